/*
 * Holds one named group from a reply: plain strings for code, desc, kind and name, a list of
 * TeamLineup details, a list of integer indexes and a list of RankedItem sub items. Every field
 * starts non-null, as an empty string or an empty list. The getters hand back the stored lists
 * themselves, so a caller that adds to them changes this group.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String code = "";
	private String desc = "";
	private BeanList<TeamLineup> details = new BeanList<TeamLineup>();
	private ArrayList<Integer> indexes = new ArrayList<Integer>();
	private String kind = "";
	private String name = "";
	private BeanList<RankedItem> subItems = new BeanList<RankedItem>();

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public BeanList<TeamLineup> getDetails() {
		return details;
	}

	public ArrayList<Integer> getIndexes() {
		return indexes;
	}

	public String getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public BeanList<RankedItem> getSubItems() {
		return subItems;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDetails(BeanList<TeamLineup> details) {
		this.details = details;
	}

	/**
	 * Replaces the list reference outright without copying it; passing null leaves getIndexes
	 * returning null.
	 */
	public void setIndexes(ArrayList<Integer> indexes) {
		this.indexes = indexes;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubItems(BeanList<RankedItem> subItems) {
		this.subItems = subItems;
	}
}
