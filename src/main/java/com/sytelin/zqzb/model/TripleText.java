/*
 * Serializable bean of three texts and three double changes, where each change belongs to the text
 * in the same position.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Three texts, each with the change it shows (odds moves: up above 0, down below).
 */
public class TripleText implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The changes start at 0.0, which reads as no move, so a text set without its change shows as
	 * unchanged.
	 */
	private double firstChange;
	private double secondChange;
	private double thirdChange;
	/**
	 * The text setters are named setFirst, setSecond and setThird, while the matching getters are
	 * getFirstText, getSecondText and getThirdText.
	 */
	private String first = "";
	private String second = "";
	private String third = "";

	public String getFirstText() {
		return first;
	}

	public String getSecondText() {
		return second;
	}

	public String getThirdText() {
		return third;
	}

	public double getFirstChange() {
		return firstChange;
	}

	public double getSecondChange() {
		return secondChange;
	}

	public double getThirdChange() {
		return thirdChange;
	}

	public void setFirstChange(double firstChange) {
		this.firstChange = firstChange;
	}

	public void setSecondChange(double secondChange) {
		this.secondChange = secondChange;
	}

	public void setThirdChange(double thirdChange) {
		this.thirdChange = thirdChange;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void setThird(String third) {
		this.third = third;
	}
}
