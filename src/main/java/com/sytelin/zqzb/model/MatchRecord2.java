package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchRecord2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private int rank;
	private String ad = "";
	private String amount = "";
	private String awayWin = "";
	private String beginTime = "";
	private String betId = "";
	private String bonusRange = "";
	private String category = "";
	private String code = "";
	private String commentCount = "";
	private String copyCount = "";
	private String description = "";
	private String draw = "";
	private String faceUrl = "";
	private int followStatus;
	private String halfScore = "";
	private String homeWin = "";
	private String multiple = "";
	private String name = "";
	private String notes = "";
	private String odds = "";
	private int[] range;
	private int[] record;
	private String remark = "";
	private String result = "";
	private String score = "";
	private String selections = "";
	private String shareCount = "";
	private String shareTime = "";
	private String state = "";
	private String userId = "";
	private String userName = "";
	private String venue = "";

	public String getAd() {
		return ad;
	}

	public String getAmount() {
		return amount;
	}

	public String getAwayWin() {
		return awayWin;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getBetId() {
		return betId;
	}

	public String getBonusRange() {
		return bonusRange;
	}

	public String getCategory() {
		return category;
	}

	public String getCode() {
		return code;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getCopyCount() {
		return copyCount;
	}

	public String getDescription() {
		return description;
	}

	public String getDraw() {
		return draw;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public String getHalfScore() {
		return halfScore;
	}

	public String getHomeWin() {
		return homeWin;
	}

	public String getMultiple() {
		return multiple;
	}

	public String getName() {
		return name;
	}

	public String getNotes() {
		return notes;
	}

	public String getOdds() {
		return odds;
	}

	public int[] getRange() {
		return range;
	}

	public int[] getRecord() {
		return record;
	}

	public String getRemark() {
		return remark;
	}

	public String getResult() {
		return result;
	}

	public String getScore() {
		return score;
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

	public String getVenue() {
		return venue;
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
		this.awayWin = awayWin;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setBetId(String betId) {
		this.betId = betId;
	}

	public void setBonusRange(String bonusRange) {
		this.bonusRange = bonusRange;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setCopyCount(String copyCount) {
		this.copyCount = copyCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDraw(String draw) {
		this.draw = draw;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public void setHalfScore(String halfScore) {
		this.halfScore = halfScore;
	}

	public void setHomeWin(String homeWin) {
		this.homeWin = homeWin;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	public void setRange(int[] range) {
		this.range = range;
	}

	public void setRecord(int[] record) {
		this.record = record;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setScore(String score) {
		this.score = score;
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
		this.venue = venue;
	}
}
