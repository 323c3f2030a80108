/*
 * Holds one team of a match row: names, logo, club facts, the win, draw and lose odds, handicap
 * and result, all as strings that default to empty. Because status replies reuse this class, code
 * that reads one checks getName and getLogo, and a field the reply never sets stays empty.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

/**
 * Team of a match row; the jingcai status replies keep status in name and message in logo.
 */
public class TeamInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String logo = "";
	private String name = "";
	private String coach = "";
	/**
	 * The three odds are kept per team as text, unlike the single odds string of MatchDetailInfo.
	 */
	private String drawOdds = "";
	/**
	 * founded is text, so no year is checked or parsed.
	 */
	private String founded = "";
	/**
	 * handicap and result are strings as well; nothing here parses or checks them.
	 */
	private String handicap = "";
	private String lostOdds = "";
	private String result = "";
	private String shortName = "";
	private String stadium = "";
	private String winOdds = "";

	public String getCoach() {
		return coach;
	}

	public String getDrawOdds() {
		return drawOdds;
	}

	public String getFounded() {
		return founded;
	}

	public String getHandicap() {
		return handicap;
	}

	public String getLogo() {
		return logo;
	}

	public String getLostOdds() {
		return lostOdds;
	}

	public String getName() {
		return name;
	}

	public String getResult() {
		return result;
	}

	public String getShortName() {
		return shortName;
	}

	public String getStadium() {
		return stadium;
	}

	public String getWinOdds() {
		return winOdds;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCoach(String coach) {
		this.coach = coach;
	}

	public void setDrawOdds(String drawOdds) {
		this.drawOdds = drawOdds;
	}

	public void setFounded(String founded) {
		this.founded = founded;
	}

	public void setHandicap(String handicap) {
		this.handicap = handicap;
	}

	public void setLostOdds(String lostOdds) {
		this.lostOdds = lostOdds;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setStadium(String stadium) {
		this.stadium = stadium;
	}

	public void setWinOdds(String winOdds) {
		this.winOdds = winOdds;
	}
}
