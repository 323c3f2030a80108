/*
 * Reads a paged list reply into a BetSlip: the "data" array becomes OrderInfo items through
 * parseOrderInfoList, and "page_count" is stored through setNote. Each item is first filled by
 * NewsItemParser and then given the list's own fields.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.BetSlip;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.OrderInfo;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.parser.NewsItemParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video list page: the videos under "data", the page count under "page_count".
 */
public class BetSlipParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseBetSlip(json);
	}

	public BetSlip parseBetSlip(JSONObject json) throws JSONException {
		BetSlip item = new BetSlip();
		if (!json.isNull("data")) {
			item.setBets(parseOrderInfoList(json.getJSONArray("data")));
		}
		// With page_count absent the note stays unset, so paging code must handle a missing count.
		if (!json.isNull("page_count")) {
			item.setNote(json.getString("page_count"));
		}
		return item;
	}

	public BeanList<OrderInfo> parseOrderInfoList(JSONArray array) throws JSONException {
		BeanList<OrderInfo> list = new BeanList<OrderInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// A new NewsItemParser per element fills the base fields before the list fields are
			// applied.
			OrderInfo video = new NewsItemParser().parseNewsItem(o);
			// what the video list shows: title, time and picture
			video.setNote(o.optString("title"));
			// These calls run after parseNewsItem, so they replace whatever it set for note,
			// shipping fee and coupon code, and optString gives an empty string for a missing key
			// instead of throwing.
			video.setShippingFee(o.optString("time"));
			video.setCouponCode(o.optString("img"));
			list.add(video);
		}
		return list;
	}
}
