/*
 * Bean for one post's page. base holds the post itself and is read by getPosts, while data holds
 * its comments and is read by getComments. The status and the like and reply counts come back as
 * strings through getCode, getZanCount and getCommentCount. Every field starts empty rather than
 * null.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

/**
 * One post (base) with its comments (data) and counts.
 */
public class CommentPage implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<Post> base = new BeanList<Post>();
	private BeanList<Post> data = new BeanList<Post>();
	private String message = "";
	private String praiseNum = "";
	private String replyNum = "";
	private String status = "";

	public String getCode() {
		return status;
	}

	public String getCommentCount() {
		return replyNum;
	}

	public BeanList<Post> getComments() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public BeanList<Post> getPosts() {
		return base;
	}

	public String getZanCount() {
		return praiseNum;
	}

	public void setBase(BeanList<Post> base) {
		this.base = base;
	}

	public void setData(BeanList<Post> data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
