/*
 * Parses news articles into a BeanList of NoticeInfo, taking the list from "data" in an object
 * reply or from a bare top-level array. Both entry points share parseNoticeInfoList, which calls
 * parseNoticeInfo once per element.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.NoticeInfo;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News articles.
 */
public class NoticeInfoListParser extends BaseParser {

	/**
	 * An object reply carries the list under "data"; a top-level array is the list itself.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		// A missing or null "data" gives an empty list, never null.
		if (json.isNull("data")) {
			return new BeanList<NoticeInfo>();
		}
		return parseNoticeInfoList(json.getJSONArray("data"));
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseNoticeInfoList(array);
	}

	/**
	 * Keeps the article order of the array. Any non-object element throws, so the whole list is
	 * lost.
	 */
	public BeanList<NoticeInfo> parseNoticeInfoList(JSONArray array) throws JSONException {
		BeanList<NoticeInfo> list = new BeanList<NoticeInfo>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseNoticeInfo(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * All five keys are optional strings; an article missing any of them still yields a NoticeInfo
	 * with only the present setters called.
	 */
	public NoticeInfo parseNoticeInfo(JSONObject json) throws JSONException {
		NoticeInfo item = new NoticeInfo();
		if (!json.isNull("content")) {
			item.setContent(json.getString("content"));
		}
		if (!json.isNull("image_url")) {
			item.setImageUrl(json.getString("image_url"));
		}
		if (!json.isNull("source")) {
			item.setSource(json.getString("source"));
		}
		if (!json.isNull("time")) {
			item.setTime(json.getString("time"));
		}
		if (!json.isNull("title")) {
			item.setTitle(json.getString("title"));
		}
		return item;
	}
}
