/*
 * Holds one order as a plain serializable bean: every text field starts as an empty string, and
 * the numeric and flag fields start at zero or false, so a new instance can be read before any
 * setter runs. Values are only stored and returned. No field is checked, converted or derived from
 * another, and a setter given null replaces the empty-string default with null.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class OrderInfo implements Entity, Serializable {

	/**
	 * Version id that Java serialization checks when an instance is read back; a stream written
	 * under a different id fails to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String address = "";
	/**
	 * Amount and shipping fee are kept as text, so any sum or comparison must parse them first; an
	 * empty string means the value was never set.
	 */
	private String amount = "";
	private String couponCode = "";
	private String createTime = "";
	/**
	 * Zero until setExpireTime is called; the unit is whatever the caller stores.
	 */
	private long expireTime;
	private String note = "";
	private String orderNo = "";
	/**
	 * paid and selected both start false, and each changes only through its own setter; neither is
	 * worked out from status or any other field.
	 */
	private boolean paid;
	private String payMethod = "";
	private String phone = "";
	private String productName = "";
	private int quantity;
	private String receiverName = "";
	private String remark = "";
	private boolean selected;
	private String shippingFee = "";
	private String status = "";
	private String trackingNo = "";

	public String getCouponCode() {
		return couponCode;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getNote() {
		return note;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getShippingFee() {
		return shippingFee;
	}

	public String getAddress() {
		return address;
	}

	public String getAmount() {
		return amount;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public boolean isPaid() {
		return paid;
	}

	public String getPhone() {
		return phone;
	}

	public String getProductName() {
		return productName;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getStatus() {
		return status;
	}

	public String getTrackingNo() {
		return trackingNo;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTrackingNo(String trackingNo) {
		this.trackingNo = trackingNo;
	}
}
