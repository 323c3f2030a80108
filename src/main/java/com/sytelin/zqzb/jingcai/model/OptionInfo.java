/*
 * Holds one selectable option: a label to show, a value that MatchDayInfo uses as the key of its
 * row lists, and an int index that defaults to 0.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class OptionInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private int index;
	private String label = "";
	private String value = "";

	public int getIndex() {
		return index;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
