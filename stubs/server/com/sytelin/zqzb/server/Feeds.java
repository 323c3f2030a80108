/*
 * Answers read-only paths from the seeds map, with fixed routes filtering and paging seeded arrays
 * ten at a time. Any other GET falls through to seed(), which tries the exact key and then a
 * same-length key with "*" segments. fill() copies the seed, swaps "{ws}" for the websocket URL
 * and wraps it in the status shape. A path with no seed gives null.
 */
package com.sytelin.zqzb.server;

import com.sytelin.zqzb.server.BackendServer.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (see BackendServer): the read-only feeds, answered from what the
 * caller seeded (BackendServer.seed), filtered and paged here.
 */
class Feeds {
	static final int PAGE_SIZE = 10;

	final BackendServer server;

	Feeds(BackendServer server) {
		this.server = server;
	}

	Object handle(Request r, String rest) throws JSONException {
		if (rest.equals("InterfaceForMobile/ZB_ver.php")) {
			Object v = server.seeds.get("version");
			return v == null ? status("_0001", "暂无版本信息") : fill(v);
		}
		if (rest.startsWith("SuperLive/ReturnCate/")) {
			Object c = server.seeds.get("categories");
			return c == null ? new JSONArray() : fill(c);
		}
		if (rest.startsWith("SuperLive3/MatchList/1/")) {
			String cat = r.seg(3);
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject m : list("v3matches")) {
				if ("0".equals(cat) || "".equals(m.optString("cat")) || cat.equals(m.optString("cat"))) {
					all.add(m);
				}
			}
			int page = Users.page(r.seg(4));
			JSONObject o = Users.ok("");
			o.put("list", array(page(all, page)));
			o.put("cover", page == 1 ? array(list("v3covers")) : new JSONArray());
			return o;
		}
		if (rest.startsWith("SuperLive3/ScoreRefresh/")) {
			JSONArray data = new JSONArray();
			for (JSONObject m : list("v3matches")) {
				JSONObject d = new JSONObject();
				for (String k : new String[] { "match_id", "team1_score", "team2_score", "state", "show_state" }) {
					d.put(k, m.optString(k));
				}
				data.put(d);
			}
			return Users.ok("").put("data", data);
		}
		if (rest.startsWith("SuperLive3/Media/1/")) {
			Object m = seed("media/" + r.seg(3));
			return m == null ? status("_0001", "暂无数据！") : fill(m);
		}
		if (rest.startsWith("SuperLive3/OneMatch/1/")) {
			Object m = seed("v3match/" + r.seg(3));
			if (m == null) {
				return status("_0001", "比赛不存在");
			}
			JSONObject o = (JSONObject) fill(m);
			JSONArray tags = o.optJSONArray("tags");
			for (int i = 0; tags != null && i < tags.length(); i++) {
				if ("chat".equals(tags.getJSONObject(i).optString("type"))) {
					tags.getJSONObject(i).put("url", server.wsUrl());
				}
			}
			JSONArray chats = server.social.chats(r.seg(3));
			if (chats.length() > 0) {
				o.put("chat_list", chats);
			}
			return o;
		}
		if (rest.startsWith("SuperBid/LotteryList/")) {
			Object l = seed("lottery/" + r.seg(2));
			return l == null ? new JSONArray() : fill(l);
		}
		if (rest.startsWith("SuperLive/OddsInfo/")) {
			Object l = seed("odds/" + r.seg(2) + "/" + r.seg(3) + "/" + r.seg(4));
			return l == null ? new JSONArray() : fill(l);
		}
		Object seed = "GET".equals(r.method) ? seed(rest) : null;
		return seed == null ? null : fill(seed);
	}

	/** The seed under key, else one whose key has "*" for each differing segment (e.g. a date). */
	Object seed(String key) {
		Object v = server.seeds.get(key);
		if (v != null) {
			return v;
		}
		String[] want = key.split("/");
		synchronized (server.seeds) {
			for (String k : server.seeds.keySet()) {
				String[] have = k.split("/");
				boolean match = k.contains("*") && have.length == want.length;
				for (int i = 0; match && i < have.length; i++) {
					match = have[i].equals("*") || have[i].equals(want[i]);
				}
				if (match) {
					return server.seeds.get(k);
				}
			}
		}
		return null;
	}

	/**
	 * A copy of a seed with "{ws}" replaced: an object gets status "_0000" unless set, an array
	 * is answered as {status, message, data: array}.
	 */
	Object fill(Object seed) throws JSONException {
		String text = seed.toString().replace("{ws}", server.wsUrl());
		if (seed instanceof JSONObject) {
			JSONObject o = new JSONObject(text);
			if (!o.has("status")) {
				o.put("status", "_0000");
				o.put("message", "");
			}
			return o;
		}
		if (seed instanceof JSONArray) {
			return Users.ok("").put("data", new JSONArray(text));
		}
		return text;
	}

	/** The objects of a seeded array (empty when not seeded). */
	List<JSONObject> list(String key) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		Object o = server.seeds.get(key);
		if (o instanceof JSONArray) {
			JSONArray a = (JSONArray) o;
			for (int i = 0; i < a.length(); i++) {
				JSONObject item = a.optJSONObject(i);
				if (item != null) {
					out.add(item);
				}
			}
		}
		return out;
	}

	JSONObject find(String key, String id) {
		for (JSONObject o : list(key)) {
			if (id.equals(o.optString("id"))) {
				return o;
			}
		}
		return null;
	}

	static JSONObject status(String status, String message) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("status", status);
		o.put("message", message);
		return o;
	}

	static <T> List<T> page(List<T> all, int page) {
		int from = (page - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	static int pages(int count) {
		return (count + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	static JSONArray array(List<JSONObject> items) {
		JSONArray a = new JSONArray();
		for (JSONObject o : items) {
			a.put(o);
		}
		return a;
	}

	static JSONObject copy(JSONObject o) throws JSONException {
		JSONObject c = new JSONObject();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			c.put(k, o.get(k));
		}
		return c;
	}
}
