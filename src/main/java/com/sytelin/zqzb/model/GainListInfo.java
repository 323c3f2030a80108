/*
 * Carries a status string and a message string next to four BangDanInfo lists: bonus, mixed, pass
 * and single, each created empty. The setters replace a whole list, and the getters return the
 * held list, so changes made through it stay in this object.
 */
package com.sytelin.zqzb.model;

import com.sytelin.zqzb.jingcai.model.BangDanInfo;
import java.io.Serializable;

public class GainListInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<BangDanInfo> bonusMatches = new BeanList<BangDanInfo>();
	private String message = "";
	private BeanList<BangDanInfo> mixedMatches = new BeanList<BangDanInfo>();
	private BeanList<BangDanInfo> passMatches = new BeanList<BangDanInfo>();
	private BeanList<BangDanInfo> singleMatches = new BeanList<BangDanInfo>();
	private String status = "";

	public BeanList<BangDanInfo> getBonusMatches() {
		return bonusMatches;
	}

	public String getMessage() {
		return message;
	}

	public BeanList<BangDanInfo> getMixedMatches() {
		return mixedMatches;
	}

	public BeanList<BangDanInfo> getPassMatches() {
		return passMatches;
	}

	public BeanList<BangDanInfo> getSingleMatches() {
		return singleMatches;
	}

	public String getStatus() {
		return status;
	}

	public void setBonusMatches(BeanList<BangDanInfo> bonusMatches) {
		this.bonusMatches = bonusMatches;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMixedMatches(BeanList<BangDanInfo> mixedMatches) {
		this.mixedMatches = mixedMatches;
	}

	public void setPassMatches(BeanList<BangDanInfo> passMatches) {
		this.passMatches = passMatches;
	}

	public void setSingleMatches(BeanList<BangDanInfo> singleMatches) {
		this.singleMatches = singleMatches;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
