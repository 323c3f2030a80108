/*
 * Bean for the circle page reply: a status read back through getCode, a message, the circles, and
 * a post list set by setPostList and read by getPosts. Both lists start empty and are never null
 * unless a setter passes null.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

/**
 * Circle page: status, message, the circles and the latest posts.
 */
public class CircleListResponse implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<CircleInfo> circles = new BeanList<CircleInfo>();
	private String message = "";
	private BeanList<Post> postList = new BeanList<Post>();
	private String status = "";

	public BeanList<CircleInfo> getCircles() {
		return circles;
	}

	public String getCode() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public BeanList<Post> getPosts() {
		return postList;
	}

	public void setCircles(BeanList<CircleInfo> circles) {
		this.circles = circles;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPostList(BeanList<Post> postList) {
		this.postList = postList;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
