/*
 * One message of the user's message list, kept as a bean that the parser fills through its
 * setters. Every string starts empty and the new flag starts false. Several getters read fields
 * under other names than their setters use, so matching a reply field to a getter must go by the
 * field each method touches, not by its name.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class Message2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts false, so isNew reports false for a message whose reply set neither setNew nor
	 * setFresh.
	 */
	private boolean fresh;
	private String circleId = "";
	private String commentId = "";
	private String content = "";
	private String faceLogo = "";
	private String jumpId = "";
	private String jumpType = "";
	/**
	 * Written by setMessageType and read back through getType.
	 */
	private String messageType = "";
	/**
	 * Written by setName and read back through getSender.
	 */
	private String name = "";
	private String newsId = "";
	private String postId = "";
	private String postUser = "";
	private String replyId = "";
	private String time = "";
	private String topicId = "";
	private String userId = "";
	private String id = "";
	private String postAuthor = "";
	private String postTitle = "";
	private String postType = "";

	public String getId() {
		return id;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getPostAuthor() {
		return postAuthor;
	}

	public String getPostId() {
		return postId;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public String getPostType() {
		return postType;
	}

	public String getSender() {
		return name;
	}

	public String getType() {
		return messageType;
	}

	public boolean isNew() {
		return fresh;
	}

	public String getCircleId() {
		return circleId;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public String getFaceLogo() {
		return faceLogo;
	}

	public String getJumpId() {
		return jumpId;
	}

	public String getJumpType() {
		return jumpType;
	}

	public String getPostUser() {
		return postUser;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getTime() {
		return time;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Writes the same field as setFresh, so a parser calling either name sets what isNew returns.
	 */
	public void setNew(boolean fresh) {
		this.fresh = fresh;
	}

	public void setFresh(boolean fresh) {
		this.fresh = fresh;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFaceLogo(String faceLogo) {
		this.faceLogo = faceLogo;
	}

	public void setJumpId(String jumpId) {
		this.jumpId = jumpId;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setPostUser(String postUser) {
		this.postUser = postUser;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPostAuthor(String postAuthor) {
		this.postAuthor = postAuthor;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}
}
