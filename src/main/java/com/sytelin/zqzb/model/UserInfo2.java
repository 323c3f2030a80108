/*
 * Serializable bean that serves two reply shapes, so a given reply fills only some fields and the
 * rest keep their empty defaults. Several getters read fields under other names: getAvatarUrl
 * returns photo, getJoinDate returns attentionTime and getNickname returns userName, each set
 * through its own setter.
 */
package com.sytelin.zqzb.model;

import com.sytelin.zqzb.v3.model.Post;
import java.io.Serializable;

/**
 * A circle user with posts (v3), or a balance reply (Dyj: email holds the status, phone the message, type the balance, name the term).
 */
public class UserInfo2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String attentionTime = "";
	private String message = "";
	private String photo = "";
	/**
	 * Starts as an empty list of Post; getPostList returns the stored list itself, and setPostList
	 * replaces it.
	 */
	private BeanList<Post> postList = new BeanList<Post>();
	/**
	 * status and message are separate from email and phone, so a reply that puts its status in
	 * email leaves status empty; the reader must pick the field that matches the reply shape.
	 */
	private String status = "";
	private String userId = "";
	private String userName = "";
	private String email = "";
	private String name = "";
	private String phone = "";
	private String type = "";

	public String getAvatarUrl() {
		return photo;
	}

	public String getEmail() {
		return email;
	}

	public String getJoinDate() {
		return attentionTime;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public BeanList<Post> getPostList() {
		return postList;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setAttentionTime(String attentionTime) {
		this.attentionTime = attentionTime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPostList(BeanList<Post> postList) {
		this.postList = postList;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(String type) {
		this.type = type;
	}
}
