/*
 * Carries one user's profile as plain serializable fields: account and payment details, counts
 * shown as text, win figures and the list of bet matches. Every string starts empty and bets
 * starts as an empty BeanList, so the getters return null only when a setter was given null.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchInfo;
import java.io.Serializable;

/**
 * A jingcai user: account, counts and plans.
 */
public class MainInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String address = "";
	private String bank = "";
	private String bankno = "";
	/**
	 * bets backs both getBets and getProject, so both return the same list object and a change
	 * made through one is seen through the other.
	 */
	private BeanList<MatchInfo> bets = new BeanList<MatchInfo>();
	private String bonus = "";
	private String email = "";
	private String fans = "";
	private String guanZhu = "";
	private String idno = "";
	private String imagePath = "";
	private String lianZhong = "";
	private String message = "";
	private String name = "";
	private String phone = "";
	private String sex = "";
	private String status = "";
	/**
	 * winCount is the only int counter; the other counts, such as fans and guanZhu, are strings.
	 */
	private int winCount;
	private String winMoney = "";
	/**
	 * winOdds is stored as text, so any comparing or sorting must parse it first.
	 */
	private String winOdds = "";

	public String getAddress() {
		return address;
	}

	public BeanList<MatchInfo> getBets() {
		return bets;
	}

	public String getBonus() {
		return bonus;
	}

	public String getFans() {
		return fans;
	}

	public String getGuanZhu() {
		return guanZhu;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getLianZhong() {
		return lianZhong;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns the same list as getBets, not a copy.
	 */
	public BeanList<MatchInfo> getProject() {
		return bets;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}

	public int getWinCount() {
		return winCount;
	}

	public String getWinMoney() {
		return winMoney;
	}

	public String getWinOdds() {
		return winOdds;
	}

	public String getBank() {
		return bank;
	}

	public String getBankno() {
		return bankno;
	}

	public String getEmail() {
		return email;
	}

	public String getIdno() {
		return idno;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}

	/**
	 * Replaces the list that both getBets and getProject return.
	 */
	public void setBets(BeanList<MatchInfo> bets) {
		this.bets = bets;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setGuanZhu(String guanZhu) {
		this.guanZhu = guanZhu;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setLianZhong(String lianZhong) {
		this.lianZhong = lianZhong;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}

	public void setWinMoney(String winMoney) {
		this.winMoney = winMoney;
	}

	public void setWinOdds(String winOdds) {
		this.winOdds = winOdds;
	}
}
