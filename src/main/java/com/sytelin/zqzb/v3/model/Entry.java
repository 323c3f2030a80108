/*
 * Bean for one entry of the flip pages. FlipPageAdapter reads type to choose between a fixed cover
 * row, a blank row and a titled clickable row, and span for the row's height in cells. It then
 * uses jumpType, jumpId and title to pick and open a screen. Strings start empty and the two int
 * fields start at 0.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class Entry implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String bigImg = "";
	private String dateTime = "";
	private String img = "";
	private String img10 = "";
	private String img2 = "";
	private String img4 = "";
	private String img6 = "";
	private String img8 = "";
	private String imgBg = "";
	/**
	 * Sent as the "id" extra of the screen FlipPageAdapter opens.
	 */
	private String jumpId = "";
	/**
	 * "news", "video" and "replay" pick their own screens in FlipPageAdapter. Any other value,
	 * empty included, opens SSXQ_ZB_FragmentActivity.
	 */
	private String jumpType = "";
	private String label = "";
	private String league = "";
	private String showMid = "";
	private String showMid2 = "";
	private String showState = "";
	private String showType = "";
	private String showType2 = "";
	private int size;
	private String source = "";
	/**
	 * Row height in 48dp cells. The default of 0 is drawn as one cell, and so is any negative
	 * value.
	 */
	private int span;
	private String team1 = "";
	private String team1Logo = "";
	private String team2 = "";
	private String team2Logo = "";
	/**
	 * Row text for entries that are neither cover nor empty, and the "title" extra of the screen
	 * an entry opens.
	 */
	private String title = "";
	/**
	 * Rows of type "cover" and "empty" get no click listener. The comparison is exact, so case and
	 * spacing matter.
	 */
	private String type = "";
	private String url = "";
	private String name = "";
	private String altName = "";
	private String id = "";
	private String kind = "";

	public String getAltName() {
		return altName;
	}

	public String getId() {
		return id;
	}

	public String getKind() {
		return kind;
	}

	public int getSpan() {
		return span;
	}

	public String getType() {
		return type;
	}

	public String getBigImg() {
		return bigImg;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getImg() {
		return img;
	}

	public String getImg10() {
		return img10;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg4() {
		return img4;
	}

	public String getImg6() {
		return img6;
	}

	public String getImg8() {
		return img8;
	}

	public String getImgBg() {
		return imgBg;
	}

	public String getJumpId() {
		return jumpId;
	}

	public String getJumpType() {
		return jumpType;
	}

	public String getLabel() {
		return label;
	}

	public String getLeague() {
		return league;
	}

	public String getShowMid() {
		return showMid;
	}

	public String getShowMid2() {
		return showMid2;
	}

	public String getShowState() {
		return showState;
	}

	public String getShowType() {
		return showType;
	}

	public String getShowType2() {
		return showType2;
	}

	public int getSize() {
		return size;
	}

	public String getSource() {
		return source;
	}

	public String getTeam1() {
		return team1;
	}

	public String getTeam1Logo() {
		return team1Logo;
	}

	public String getTeam2() {
		return team2;
	}

	public String getTeam2Logo() {
		return team2Logo;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImg10(String img10) {
		this.img10 = img10;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}

	public void setImg6(String img6) {
		this.img6 = img6;
	}

	public void setImg8(String img8) {
		this.img8 = img8;
	}

	public void setImgBg(String imgBg) {
		this.imgBg = imgBg;
	}

	public void setJumpId(String jumpId) {
		this.jumpId = jumpId;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setShowMid(String showMid) {
		this.showMid = showMid;
	}

	public void setShowMid2(String showMid2) {
		this.showMid2 = showMid2;
	}

	public void setShowState(String showState) {
		this.showState = showState;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setShowType2(String showType2) {
		this.showType2 = showType2;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSpan(int span) {
		this.span = span;
	}

	public void setTeam1(String team1) {
		this.team1 = team1;
	}

	public void setTeam1Logo(String team1Logo) {
		this.team1Logo = team1Logo;
	}

	public void setTeam2(String team2) {
		this.team2 = team2;
	}

	public void setTeam2Logo(String team2Logo) {
		this.team2Logo = team2Logo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAltName(String altName) {
		this.altName = altName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}
}
