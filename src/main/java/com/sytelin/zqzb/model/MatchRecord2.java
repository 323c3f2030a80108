/*
 * Stores one shared record's fields, many of them reachable under two names: each older-named
 * getter and setter reads or writes the same field as its newer partner, so writing through either
 * name changes what both return. No conversion happens between names; the value passes through
 * unchanged. Strings start empty, record starts null and the two ints start at 0.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * A shared plan. The share hall and search read it under older names, each the same value as its
 * share-detail name: score is the amount, category the multiple, halfScore the bonus range,
 * homeWin/awayWin/draw the share/comment/copy counts, result the selections, venue the ad, name
 * and description the user's id and name, remark the face URL, beginTime the share time, range
 * the red/black record and code the bet id.
 */
public class MatchRecord2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * rank and followStatus are the only int fields; they read 0 until set and have no second
	 * name.
	 */
	private int rank;
	private String ad = "";
	private String amount = "";
	private String betId = "";
	private String bonusRange = "";
	private String commentCount = "";
	private String copyCount = "";
	private String faceUrl = "";
	private int followStatus;
	private String multiple = "";
	private String notes = "";
	private String odds = "";
	/**
	 * record has no initializer, so getRecord and getRange both return null until setRecord or
	 * setRange is called; the array is stored by reference, so later edits to the caller's array
	 * show through both getters.
	 */
	private int[] record;
	private String selections = "";
	private String shareCount = "";
	private String shareTime = "";
	private String state = "";
	private String userId = "";
	private String userName = "";

	public String getAd() {
		return ad;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * Second name for getCommentCount; setAwayWin and setCommentCount write the same field, so
	 * whichever runs last decides both.
	 */
	public String getAwayWin() {
		return commentCount;
	}

	/**
	 * Second name for getShareTime, reading the one shareTime field.
	 */
	public String getBeginTime() {
		return shareTime;
	}

	public String getBetId() {
		return betId;
	}

	public String getBonusRange() {
		return bonusRange;
	}

	/**
	 * Second name for getMultiple; setCategory and setMultiple overwrite each other.
	 */
	public String getCategory() {
		return multiple;
	}

	/**
	 * Reads betId, so getCode and getBetId can never disagree.
	 */
	public String getCode() {
		return betId;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getCopyCount() {
		return copyCount;
	}

	/**
	 * Second name for getUserName.
	 */
	public String getDescription() {
		return userName;
	}

	/**
	 * Second name for getCopyCount; setDraw writes the same field.
	 */
	public String getDraw() {
		return copyCount;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	/**
	 * Second name for getBonusRange.
	 */
	public String getHalfScore() {
		return bonusRange;
	}

	/**
	 * Second name for getShareCount; setHomeWin writes the same field.
	 */
	public String getHomeWin() {
		return shareCount;
	}

	public String getMultiple() {
		return multiple;
	}

	/**
	 * Reads userId, the same field getUserId returns.
	 */
	public String getName() {
		return userId;
	}

	public String getNotes() {
		return notes;
	}

	public String getOdds() {
		return odds;
	}

	/**
	 * Same array object as getRecord, not a copy.
	 */
	public int[] getRange() {
		return record;
	}

	public int[] getRecord() {
		return record;
	}

	/**
	 * Second name for getFaceUrl.
	 */
	public String getRemark() {
		return faceUrl;
	}

	/**
	 * Second name for getSelections.
	 */
	public String getResult() {
		return selections;
	}

	/**
	 * Second name for getAmount; setScore and setAmount share the field.
	 */
	public String getScore() {
		return amount;
	}

	public String getSelections() {
		return selections;
	}

	public String getShareCount() {
		return shareCount;
	}

	public String getShareTime() {
		return shareTime;
	}

	public String getState() {
		return state;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Second name for getAd.
	 */
	public String getVenue() {
		return ad;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAwayWin(String awayWin) {
		this.commentCount = awayWin;
	}

	public void setBeginTime(String beginTime) {
		this.shareTime = beginTime;
	}

	public void setBetId(String betId) {
		this.betId = betId;
	}

	public void setBonusRange(String bonusRange) {
		this.bonusRange = bonusRange;
	}

	public void setCategory(String category) {
		this.multiple = category;
	}

	public void setCode(String code) {
		this.betId = code;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setCopyCount(String copyCount) {
		this.copyCount = copyCount;
	}

	public void setDescription(String description) {
		this.userName = description;
	}

	public void setDraw(String draw) {
		this.copyCount = draw;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public void setHalfScore(String halfScore) {
		this.bonusRange = halfScore;
	}

	public void setHomeWin(String homeWin) {
		this.shareCount = homeWin;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public void setName(String name) {
		this.userId = name;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	/**
	 * Stores the caller's array itself; setRecord and setRange replace the same reference.
	 */
	public void setRange(int[] range) {
		this.record = range;
	}

	public void setRecord(int[] record) {
		this.record = record;
	}

	public void setRemark(String remark) {
		this.faceUrl = remark;
	}

	public void setResult(String result) {
		this.selections = result;
	}

	public void setScore(String score) {
		this.amount = score;
	}

	public void setSelections(String selections) {
		this.selections = selections;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVenue(String venue) {
		this.ad = venue;
	}
}
