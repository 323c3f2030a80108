/*
 * Stores the fields of one post or comment as the parser sets them and serves them to screens
 * through getters, many of which are aliases that return the same field. Every string starts empty
 * and the praise flag starts false, so a field no setter touches reads as empty. Counts such as
 * praiseNum, replyNum and browseNum are kept as the strings given; nothing here parses them.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

/**
 * A post or comment of a circle or news item.
 */
public class Post implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String browseNum = "";
	private String circleId = "";
	private String content = "";
	private String hot = "";
	private String id = "";
	/**
	 * Read by both getImages and getLargeImages.
	 */
	private String img = "";
	/**
	 * Read by both getImageBaseUrl and getImageHost.
	 */
	private String imgUrlHead = "";
	private String matchId = "";
	/**
	 * Read by four getters, getAvatarUrl, getDefaultPhoto, getPhoto and getPhotoUrl, so one
	 * setPhoto call changes what all four return.
	 */
	private String photo = "";
	/**
	 * Written by setPlatForm and read back through getFrom.
	 */
	private String platForm = "";
	/**
	 * Read by both isPraised and isZanned.
	 */
	private boolean praise;
	/**
	 * Read by both getPraiseCount and getZanCount.
	 */
	private String praiseNum = "";
	/**
	 * Written by setReplyId and read back through getParentId.
	 */
	private String replyId = "";
	/**
	 * Written by setReplyNum and read back through getCommentCount.
	 */
	private String replyNum = "";
	/**
	 * Read by both getSmallImages and getThumbnails.
	 */
	private String thumbnail = "";
	private String time = "";
	private String userId = "";
	/**
	 * Read by both getName and getUserName.
	 */
	private String userName = "";
	private String imageType = "";

	public String getAvatarUrl() {
		return photo;
	}

	public String getCircleId() {
		return circleId;
	}

	public String getCommentCount() {
		return replyNum;
	}

	public String getContent() {
		return content;
	}

	public String getDefaultPhoto() {
		return photo;
	}

	public String getFrom() {
		return platForm;
	}

	public String getId() {
		return id;
	}

	public String getImageBaseUrl() {
		return imgUrlHead;
	}

	public String getImageHost() {
		return imgUrlHead;
	}

	public String getImageType() {
		return imageType;
	}

	public String getImages() {
		return img;
	}

	public String getLargeImages() {
		return img;
	}

	public String getName() {
		return userName;
	}

	public String getParentId() {
		return replyId;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPhotoUrl() {
		return photo;
	}

	public String getPraiseCount() {
		return praiseNum;
	}

	public String getSmallImages() {
		return thumbnail;
	}

	public String getThumbnails() {
		return thumbnail;
	}

	public String getTime() {
		return time;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getZanCount() {
		return praiseNum;
	}

	public boolean isPraised() {
		return praise;
	}

	public boolean isZanned() {
		return praise;
	}

	public String getBrowseNum() {
		return browseNum;
	}

	public String getHot() {
		return hot;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setBrowseNum(String browseNum) {
		this.browseNum = browseNum;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImgUrlHead(String imgUrlHead) {
		this.imgUrlHead = imgUrlHead;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPlatForm(String platForm) {
		this.platForm = platForm;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
}
