/*
 * Holds an order-shaped reply: a list of match details in items plus text fields for amount, time,
 * id, status and title. Because the reply's status arrives in remark and its message in payType,
 * code that checks a result reads getRemark and getPayType rather than getStatus.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

/**
 * Message centre page: remark holds the status, payType the message.
 */
public class OrderInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * items starts as an empty BeanList, so it can be walked even when no items were set.
	 */
	private BeanList<MatchDetailInfo> items = new BeanList<MatchDetailInfo>();
	private String payType = "";
	private String remark = "";
	/**
	 * amount is text; no currency or number handling happens here.
	 */
	private String amount = "";
	private String createTime = "";
	private String orderId = "";
	private String status = "";
	private String title = "";

	public String getAmount() {
		return amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPayType() {
		return payType;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public BeanList<MatchDetailInfo> getItems() {
		return items;
	}

	public void setItems(BeanList<MatchDetailInfo> items) {
		this.items = items;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
