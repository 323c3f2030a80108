/*
 * Keeps an in-memory betting and social layer behind a request router: handle matches the path
 * after the prefix and dispatches to the hall, plan info, sharing, ranking, follow and
 * message-centre handlers, returning null for paths it does not know. placeBet checks the stated
 * money against the note count worked out by plain and notes, debits the user, stores a plan whose
 * legs are filled from server.seeds, and notifies the owner of the plan it follows. Plans,
 * comments, follows and notices live only in these lists, with ids taken from list size plus one.
 * Every other view is computed by scanning those lists. Results change only through settle, and
 * most methods synchronize on this instance.
 */
package com.sytelin.zqzb.server;

import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.server.BackendServer.Request;
import com.sytelin.zqzb.server.Users.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (see BackendServer): bets priced from their codes and kept as plans,
 * plan records and details, the share hall with shares, copies and comments, rankings, user
 * follows and the jingcai message centre.
 */
class Bets {
	final BackendServer server;
	/** plans, oldest first: {bet_id,plan_no,userid,type,term,codes,bet_items,money,multiple,notes,
	 *  time,state,prize,shared,share_str,share_num,copy_num,buy_num,from_bet} */
	final List<JSONObject> plans = new ArrayList<JSONObject>();
	/** plan comments: {id,bet_id,userid,content,comment_id,time} */
	final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** "follower>followee" user ids */
	final Set<String> follows = new LinkedHashSet<String>();
	/** jingcai messages: {to, username, userid, photo, type, content, time, bet_id, plan_no, comment_id} */
	final List<JSONObject> notices = new ArrayList<JSONObject>();

	Bets(BackendServer server) {
		this.server = server;
	}

	Object handle(Request r, String rest) throws JSONException {
		Users us = server.users;
		if (rest.startsWith("SuperBid/ShaiDanHall/")) {
			return hall(r.seg(2), us.byToken(r.seg(4)), Users.page(r.seg(5)), r.seg(6));
		}
		if (rest.startsWith("SuperBid/ShaiDanInfo/1/")) {
			return shareInfo(r.seg(3), r.seg(4), Users.page(r.seg(5)));
		}
		if (rest.equals("SuperBid/ShaiDan")) {
			JSONObject plan = byKey(r.param("planNo"));
			if (plan == null) {
				return Feeds.status("_0001", "方案不存在");
			}
			plan.put("shared", true);
			plan.put("share_str", r.param("shareStr"));
			return Users.ok("晒单成功");
		}
		if (rest.equals("SuperBid/SharePlan")) {
			return sharePlan(r, us.byToken(r.param("token")));
		}
		if (rest.startsWith("SuperBid/Rank/1/")) {
			return rank(us.byTokenOrId(r.seg(3)));
		}
		if (rest.startsWith("SuperBid/RankInfo/1/")) {
			return rankInfo(us.byTokenOrId(r.seg(4)), r.seg(3));
		}
		if (rest.startsWith("SuperBid/Attention/1/")) {
			return follow(r.seg(3), us.byTokenOrId(r.seg(4)), us.byToken(r.seg(5)));
		}
		if (rest.startsWith("SuperBid/MyAttention/1/")) {
			User viewer = us.byToken(r.seg(5));
			User target = "".equals(r.seg(6)) ? viewer : us.byTokenOrId(r.seg(6));
			if (target == null) {
				target = us.byName(r.seg(6));
			}
			return target == null ? Users.nullToken() : fans(r.seg(3), Users.page(r.seg(4)), target, viewer);
		}
		if (rest.startsWith("SuperBid/NewsNotice/1/")) {
			User u = us.byToken(r.seg(3));
			if (u == null) {
				return Users.nullToken();
			}
			int copy = 0, comment = 0;
			// types as the message centre numbers its lists: 2 comments, 3 copies (4 follows)
			for (JSONObject n : notices(u, "")) {
				if ("3".equals(n.optString("type"))) {
					copy++;
				} else if ("2".equals(n.optString("type"))) {
					comment++;
				}
			}
			return Users.ok("").put("copy", copy).put("comment", comment).put("all", copy + comment);
		}
		if (rest.startsWith("SuperBid/NewsCenter/1/")) {
			User u = us.byToken(r.seg(3));
			if (u == null) {
				return Users.nullToken();
			}
			JSONArray data = new JSONArray();
			for (JSONObject n : Feeds.page(notices(u, r.seg(4)), Users.page(r.seg(5)))) {
				data.put(n);
			}
			return Users.ok("").put("data", data);
		}
		if (rest.startsWith("SuperLive3/ResolveCodes/1/")) {
			return resolve(rest.substring("SuperLive3/ResolveCodes/1/".length()));
		}
		return null;
	}

	// ---- bets ----

	/** Dyj action 9: prices the codes, debits the balance and keeps the plan. */
	synchronized Object placeBet(Request r, User u) throws JSONException {
		String codes = r.param("codes");
		int multiple = (int) Users.num(r.param("multiple"));
		double money = Users.num(r.param("money"));
		double one = "".equals(r.param("oneMoney")) ? 2 : Users.num(r.param("oneMoney"));
		if ("".equals(codes) || multiple < 1 || money <= 0) {
			return Feeds.status("_0001", "投注内容有误");
		}
		int notes = notes(codes);
		if (notes > 0 && Math.abs(notes * one * multiple - money) > 0.001) {
			return Feeds.status("_0001", "投注金额有误");
		}
		if (u.balance < money) {
			JSONObject o = Feeds.status("_0002", "余额不足");
			o.put("balance", Users.money(u.balance));
			return o;
		}
		u.balance -= money;
		String n = String.valueOf(plans.size() + 1);
		JSONObject plan = new JSONObject();
		plan.put("bet_id", "B" + n);
		plan.put("plan_no", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", plans.size() + 1));
		plan.put("userid", u.id);
		plan.put("type", r.param("lotteryType"));
		plan.put("term", r.param("term"));
		plan.put("codes", codes);
		plan.put("bet_items", r.param("bet_items"));
		plan.put("bet_type", r.param("betType"));
		plan.put("predict_prize", r.param("predictPrize"));
		plan.put("money", (int) money);
		plan.put("multiple", multiple);
		plan.put("notes", notes > 0 ? notes : (int) (money / one / multiple));
		plan.put("time", Users.now());
		plan.put("timestamp", String.valueOf(System.currentTimeMillis()));
		plan.put("ticket_state", "已出票");
		plan.put("state", "未开奖");
		plan.put("prize", "0");
		plan.put("shared", "1".equals(r.param("isShare")));
		plan.put("share_str", "");
		plan.put("share_num", 0);
		plan.put("copy_num", 0);
		plan.put("buy_num", 0);
		plan.put("from_bet", r.param("betId"));
		// the plan's matches as they stand now, whatever is seeded later
		plan.put("legs", matches(codes));
		plans.add(plan);
		JSONObject from = plan(r.param("betId"));
		if (from != null) {
			from.put("buy_num", from.getInt("buy_num") + 1);
			notice(from.getString("userid"), u, "3", "跟买了您的方案", from, "");
		}
		server.users.record(u, "投注", "成功", -money, plan.getString("bet_id"), "0");
		JSONObject o = Users.ok("投注成功");
		o.put("balance", Users.money(u.balance));
		o.put("type", plan.getString("type"));
		o.put("money", String.valueOf((int) money));
		o.put("bet_id", plan.getString("bet_id"));
		o.put("plan_no", plan.getString("plan_no"));
		return o;
	}

	/**
	 * Notes in codes "match=opt$n,opt$n;match=...|2*1,3*1": for each pass size, the sum over every
	 * set of that many matches of the product of their option counts. 0 when not in this form.
	 */
	static int notes(String codes) {
		codes = plain(codes);
		int bar = codes.lastIndexOf('|');
		if (bar < 0) {
			return 0;
		}
		try {
			List<Integer> legs = new ArrayList<Integer>();
			for (String leg : codes.substring(0, bar).split(";")) {
				int eq = leg.indexOf('=');
				int n = 0;
				for (String opt : leg.substring(eq + 1).split(",")) {
					String[] p = opt.split("\\$");
					n += p.length > 1 ? Integer.parseInt(p[1].trim()) : 1;
				}
				legs.add(n);
			}
			int total = 0;
			for (String pass : codes.substring(bar + 1).split(",")) {
				int k = Integer.parseInt(pass.trim().split("\\*")[0]);
				total += combos(legs, 0, k);
			}
			return total;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * The old app's codes, single options "multiple|PLAY|id=pick|1*1" joined by "^", in the form
	 * above: "id=pick$multiple$$PLAY,...;...|1*1", one leg per match. Other codes stay as they are.
	 */
	static String plain(String codes) {
		if (codes.split("\\|").length < 4) {
			return codes;
		}
		Map<String, String> legs = new LinkedHashMap<String, String>();
		for (String opt : codes.split("\\^")) {
			String[] p = opt.split("\\|");
			int eq = p.length < 3 ? -1 : p[2].indexOf('=');
			if (eq < 0) {
				return codes;
			}
			String id = p[2].substring(0, eq), had = legs.get(id);
			legs.put(id, (had == null ? "" : had + ",") + p[2].substring(eq + 1) + "$" + p[0] + "$$" + p[1]);
		}
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : legs.entrySet()) {
			b.append(b.length() > 0 ? ";" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		return b.append("|1*1").toString();
	}

	private static int combos(List<Integer> legs, int from, int k) {
		if (k == 0) {
			return 1;
		}
		int sum = 0;
		for (int i = from; i <= legs.size() - k; i++) {
			sum += legs.get(i) * combos(legs, i + 1, k - 1);
		}
		return sum;
	}

	synchronized JSONObject plan(String betId) {
		for (JSONObject p : plans) {
			if (p.optString("bet_id").equals(betId)) {
				return p;
			}
		}
		return null;
	}

	synchronized JSONObject byKey(String key) {
		for (JSONObject p : plans) {
			if (p.optString("plan_no").equals(key) || p.optString("bet_id").equals(key)) {
				return p;
			}
		}
		return null;
	}

	/** Sets a plan's result (a test's call): state "已中奖" with the prize credited, or "未中奖". */
	synchronized void settle(String key, double prize) throws JSONException {
		JSONObject p = byKey(key);
		p.put("state", prize > 0 ? "已中奖" : "未中奖");
		p.put("prize", Users.money(prize));
		if (prize > 0) {
			User u = server.users.byId.get(p.getString("userid"));
			u.balance += prize;
			server.users.record(u, "派奖", "成功", prize, p.getString("bet_id"), Users.money(prize));
		}
	}

	/** Dyj action 10: the user's plans, newest first; result "全部" or a state filters them. */
	synchronized Object plans(User u, int page, String result) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject p : plans) {
			if (p.getString("userid").equals(u.id)
					&& ("".equals(result) || "全部".equals(result) || result.equals(p.getString("state")))) {
				mine.add(0, p);
			}
		}
		JSONArray arr = new JSONArray();
		for (JSONObject p : Feeds.page(mine, page)) {
			arr.put(item(p));
		}
		return arr;
	}

	/** Dyj action 11: one plan with its matches; viewer null when asked without a token. */
	synchronized Object planDetail(String key, User viewer) throws JSONException {
		JSONObject p = byKey(key);
		if (p == null) {
			return Feeds.status("_0001", "方案不存在");
		}
		JSONObject o = Users.ok("");
		o.put("type", p.getString("type"));
		o.put("lottery_type", lotteryName(p.getString("type")));
		o.put("term_no", p.getString("term"));
		o.put("term", p.getString("term"));
		o.put("plan_no", p.getString("plan_no"));
		o.put("bet_id", p.getString("bet_id"));
		o.put("multiple", String.valueOf(p.getInt("multiple")));
		o.put("money", String.valueOf(p.getInt("money")));
		o.put("time", p.getString("time"));
		o.put("state", p.getString("state"));
		o.put("prize", p.getString("prize"));
		o.put("original_code", p.getString("codes"));
		o.put("codes", p.getString("codes"));
		String codes = p.getString("codes");
		int bar = codes.lastIndexOf('|');
		o.put("chuanguan", bar < 0 ? p.optString("bet_items") : codes.substring(bar + 1));
		JSONArray ms = p.getJSONArray("legs");
		o.put("match_list", ms);
		JSONArray events = new JSONArray(), players = new JSONArray();
		for (int i = 0; i < ms.length(); i++) {
			JSONObject m = ms.getJSONObject(i);
			String score = m.has("team1_goal") ? m.optString("team1_goal") + ":" + m.optString("team2_goal") : "";
			events.put(new JSONObject().put("title", m.getString("lottery_id")).put("home_team", m.optString("team1"))
					.put("away_team", m.optString("team2")).put("score", score).put("league", m.optString("league"))
					.put("match_time", m.optString("match_time")).put("handicap", m.optString("handicap")));
			players.put(new JSONObject().put("name", m.getString("lottery_id"))
					.put("value", bracketed(m.getString("lottery_id"), m.getString("bet"))));
		}
		o.put("events", events);
		o.put("players", players);
		return o;
	}

	/** A leg's options as the plan detail screens read them: [multiple|PLAY|id=option(odds)] each. */
	static String bracketed(String id, String bet) {
		StringBuilder b = new StringBuilder();
		for (String opt : bet.split(",")) {
			String[] p = opt.split("\\$");
			b.append('[').append(p.length > 1 ? p[1] : "1").append('|').append(p.length > 3 ? p[3] : "SPF").append('|')
					.append(id).append('=').append(p[0]).append(p.length > 2 && p[2].length() > 0 ? "(" + p[2] + ")" : "")
					.append(']');
		}
		return b.toString();
	}

	static String lotteryName(String type) {
		return "jczq".equals(type) ? "竞彩足球" : "jclq".equals(type) ? "竞彩篮球" : type;
	}

	/** The lottery app's plays, the seeded odds list of each and the picks in that list's order. */
	private static final String[] PLAYS = { "SPF", "RQSPF", "CBF", "JQS", "BQC" };
	private static final String[] SP_KEYS = { "sp_spf", "sp_rqspf", "sp_bf", "sp_jqs", "sp_bqc" };
	private static final String[][] PICKS = { SelectionManager.spfCodes, SelectionManager.spfCodes,
			SelectionManager.scoreCodes, SelectionManager.goalDigits, SelectionManager.halfFullCodes };

	/**
	 * The matches of codes, each {lottery_id, bet, ...} completed from any seeded match with that id,
	 * an option without odds given those of its sp_spf / sp_rqspf list (3, 1, 0), a "PLAY>pick" one
	 * "@odds" from its play's list.
	 */
	private JSONArray matches(String codes) throws JSONException {
		codes = plain(codes);
		JSONArray list = new JSONArray();
		int bar = codes.lastIndexOf('|');
		for (String leg : (bar < 0 ? codes : codes.substring(0, bar)).split(";")) {
			int eq = leg.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String id = leg.substring(0, eq);
			JSONObject m = new JSONObject();
			JSONObject seeded = findMatch(id);
			if (seeded != null) {
				for (String k : new String[] { "zb_id", "match_id", "handicap", "total_score", "team1", "team2",
						"league", "match_time", "match_state", "team1_goal", "team2_goal" }) {
					if (seeded.has(k)) {
						m.put(k, seeded.get(k));
					}
				}
				// a match in the lottery-list shape names its start time, teams and league otherwise
				if (!m.has("match_time") && seeded.has("start_millis")) {
					m.put("match_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seeded.getLong("start_millis"))));
					m.put("team1", seeded.optString("home_team")).put("team2", seeded.optString("away_team"));
					m.put("league", seeded.optString("league_name"));
				}
			}
			m.put("lottery_id", id);
			StringBuilder bet = new StringBuilder();
			for (String opt : leg.substring(eq + 1).split(",")) {
				String[] p = opt.split("\\$");
				int gt = p[0].indexOf('>');
				if (gt > 0) {
					// the lottery app's "PLAY>pick": the odds at the pick's place in the app's list for that play
					int t = Arrays.asList(PLAYS).indexOf(p[0].substring(0, gt));
					JSONArray sp = seeded == null || t < 0 ? null : seeded.optJSONArray(SP_KEYS[t]);
					int at = sp == null ? -1 : Arrays.asList(PICKS[t]).indexOf(p[0].substring(gt + 1));
					bet.append(bet.length() > 0 ? "," : "").append(opt).append(at >= 0 && at < sp.length() ? "@" + sp.optDouble(at) : "");
					continue;
				}
				JSONArray sp = seeded == null ? null
						: seeded.optJSONArray(p[0].startsWith("RQSPF") ? "sp_rqspf" : p[0].startsWith("SPF") ? "sp_spf" : "");
				int pick = sp == null ? -1 : "310".indexOf(p[0].charAt(p[0].length() - 1));
				if (pick >= 0 && p.length == 2) {
					opt += "$" + sp.optDouble(pick);
				}
				bet.append(bet.length() > 0 ? "," : "").append(opt);
			}
			m.put("bet", bet.toString());
			list.put(m);
		}
		return list;
	}

	private JSONObject findMatch(String id) throws JSONException {
		synchronized (server.seeds) {
			for (Object v : server.seeds.values()) {
				JSONObject found = findIn(v, id, 0);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static JSONObject findIn(Object v, String id, int depth) throws JSONException {
		if (depth > 3) {
			return null;
		}
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			// a lottery-list match has no lottery_id; it is known by its match_id
			if (id.equals(o.optString("lottery_id")) || o.has("start_millis") && id.equals(o.optString("match_id"))) {
				return o;
			}
			JSONObject info = o.optJSONObject("match_info");
			for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
				Object child = o.opt(it.next());
				JSONObject f = findIn(child, id, depth + 1);
				// a match detail's lottery takes its start time and league from the detail's match_info
				if (f != null && f == child && info != null) {
					f = Feeds.copy(f).putOpt("match_time", info.opt("time")).putOpt("league", info.opt("league"));
				}
				if (f != null) {
					return f;
				}
			}
		} else if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++) {
				JSONObject f = findIn(a.opt(i), id, depth + 1);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * ResolveCodes: a plan (by bet id or plan number) or a codes text expanded into its single
	 * tickets {codes "id=opt;id=opt", pass_type "n*1", multiple, money}.
	 */
	private Object resolve(String key) throws JSONException {
		JSONObject p = byKey(key);
		String codes = plain(p != null ? p.getString("codes") : key);
		int multiple = p != null ? p.getInt("multiple") : 1;
		JSONArray list = new JSONArray();
		int bar = codes.lastIndexOf('|');
		if (bar < 0) {
			return Feeds.status("_0001", "方案内容有误");
		}
		List<String[]> legs = new ArrayList<String[]>();
		for (String leg : codes.substring(0, bar).split(";")) {
			int eq = leg.indexOf('=');
			String[] opts = leg.substring(eq + 1).split(",");
			String[] lines = new String[opts.length];
			for (int i = 0; i < opts.length; i++) {
				lines[i] = leg.substring(0, eq + 1) + opts[i].split("\\$")[0];
			}
			legs.add(lines);
		}
		for (String pass : codes.substring(bar + 1).split(",")) {
			int k = (int) Users.num(pass.split("\\*")[0]);
			List<String> tickets = new ArrayList<String>();
			expand(legs, 0, k, "", tickets);
			for (String t : tickets) {
				list.put(new JSONObject().put("codes", t).put("pass_type", pass).put("multiple", String.valueOf(multiple))
						.put("money", String.valueOf(2 * multiple)));
			}
		}
		return list;
	}

	/** Every ticket of k legs from index from on, one option per leg. */
	private static void expand(List<String[]> legs, int from, int k, String prefix, List<String> out) {
		if (k == 0) {
			out.add(prefix);
			return;
		}
		for (int i = from; i <= legs.size() - k && out.size() < 1000; i++) {
			for (String opt : legs.get(i)) {
				expand(legs, i + 1, k - 1, prefix.length() == 0 ? opt : prefix + ";" + opt, out);
			}
		}
	}

	// ---- share hall ----

	/** A plan as listed: plan fields plus its owner and counters. */
	synchronized JSONObject item(JSONObject p) throws JSONException {
		JSONObject o = Feeds.copy(p);
		User u = server.users.byId.get(p.getString("userid"));
		o.put("username", u.name);
		o.put("photo", u.photo);
		o.put("fans", fansOf(u.id).size());
		int[] rb = redBlack(u.id);
		o.put("red", rb[0]);
		o.put("black", rb[1]);
		o.put("record", new JSONArray().put(rb[0]).put(rb[1]));
		o.put("money", String.valueOf(p.getInt("money")));
		o.put("multiple", String.valueOf(p.getInt("multiple")));
		o.put("comment_num", commentsOf(p.getString("bet_id")).size());
		o.put("lottery_name", lotteryName(p.getString("type")));
		// the payment screen sends the prize as "min~max"
		String[] prize = p.optString("predict_prize").split("~");
		double min = Users.num(prize[0]), max = Users.num(prize[prize.length - 1]);
		o.put("rewards", Users.money(min) + "~" + Users.money(max));
		// the hall shows stake and prize for one multiple
		String range = Users.money(min / p.getInt("multiple")) + "~" + Users.money(max / p.getInt("multiple"));
		// the same values under the names the share hall parser reads
		o.put("user_id", u.id).put("user_name", u.name).put("face_url", u.photo).put("share_time", p.getString("time"))
				.put("selections", p.getString("codes")).put("amount", o.getString("money"))
				.put("share_count", p.getInt("share_num")).put("comment_count", o.getInt("comment_num"))
				.put("copy_count", p.getInt("copy_num")).put("buy_count", p.getInt("buy_num")).put("odds", String.valueOf(p.getInt("buy_num")))
				.put("bonus_range", range).put("ad", p.optString("share_str")).put("notes", String.valueOf(o.getInt("fans")));
		return o;
	}

	/**
	 * ShaiDanHall: shared plans, newest first; type 1 of users the viewer follows (the hall's
	 * "我的关注"; needs a login), 2 by money, 3 the viewer's own, 4 a search: plans whose number
	 * holds the keyword or whose bet id it is, the user so named ("current", else the first whose
	 * name holds it) and that user's plans ("finished").
	 */
	private synchronized Object hall(String type, User viewer, int page, String keyword) throws JSONException {
		boolean search = "4".equals(type);
		if ("1".equals(type) && viewer == null) {
			return Users.nullToken();
		}
		User expert = null;
		for (User u : server.users.byId.values()) {
			if (search && !"".equals(keyword) && u.name.contains(keyword) && (expert == null || u.name.equals(keyword))) {
				expert = u;
			}
		}
		List<JSONObject> found = new ArrayList<JSONObject>(), byExpert = new ArrayList<JSONObject>();
		for (JSONObject p : plans) {
			if (!p.optBoolean("shared")) {
				continue;
			}
			String owner = p.getString("userid");
			if (search) {
				// the app shows a plan's bet id as its number (JC_BettingSuccessActivity's planNo)
				if (!"".equals(keyword) && (p.getString("plan_no").contains(keyword) || p.getString("bet_id").equals(keyword))) {
					found.add(0, p);
				}
				if (expert != null && expert.id.equals(owner)) {
					byExpert.add(0, p);
				}
			} else if (!"1".equals(type) && !"3".equals(type) || viewer != null
					&& ("1".equals(type) ? follows.contains(viewer.id + ">" + owner) : viewer.id.equals(owner))) {
				found.add(0, p);
			}
		}
		if ("2".equals(type)) {
			Collections.sort(found, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return b.optInt("money") - a.optInt("money");
				}
			});
		}
		JSONArray data = new JSONArray();
		for (JSONObject p : Feeds.page(found, page)) {
			JSONObject row = item(p).put("follow_status", followStatus(viewer, p.getString("userid")));
			// the search's plan header shows the owner's fans under "state"
			data.put(search ? row.put("state", row.getString("notes")) : row);
		}
		JSONObject o = Users.ok("").put("data", data);
		if (search) {
			JSONArray finished = new JSONArray();
			for (JSONObject p : Feeds.page(byExpert, page)) {
				finished.put(item(p).put("follow_status", followStatus(viewer, p.getString("userid"))));
			}
			o.put("finished", finished);
			if (expert != null) {
				JSONObject e = rankUser(expert, viewer);
				int[] rb = redBlack(expert.id);
				e.put("user_id", expert.id).put("user_name", expert.name).put("face_url", expert.photo)
						.put("fans", fansOf(expert.id).size()).put("red", rb[0]).put("black", rb[1])
						.put("record", new JSONArray().put(rb[0]).put(rb[1]));
				// the search's user header shows the fans under "state"
				e.put("state", String.valueOf(e.getInt("fans")));
				o.put("current", e);
			}
		}
		return o;
	}

	/** 0 the viewer may follow the owner, 1 follows already, 2 the viewer's own plan. */
	private synchronized int followStatus(User viewer, String owner) {
		return viewer == null ? 0 : viewer.id.equals(owner) ? 2 : follows.contains(viewer.id + ">" + owner) ? 1 : 0;
	}

	private synchronized Object shareInfo(String betId, String tab, int page) throws JSONException {
		JSONObject p = byKey(betId);
		if (p == null) {
			return Feeds.status("_0001", "方案不存在");
		}
		JSONObject o = Users.ok("");
		List<JSONObject> cs = commentsOf(p.getString("bet_id"));
		o.put("share_num", p.getInt("share_num")).put("share_count", p.getInt("share_num"));
		o.put("copy_num", p.getInt("copy_num")).put("copy_count", p.getInt("copy_num"));
		o.put("buy_num", p.getInt("buy_num")).put("buy_count", p.getInt("buy_num"));
		o.put("comment_num", cs.size()).put("comment_count", cs.size());
		o.put("plan", item(p));
		JSONArray data = new JSONArray();
		// as the detail's tabs read them (TournamentParser): 1 who shared it, 2 comments, 3 who copied it
		if ("2".equals(tab)) {
			for (JSONObject c : Feeds.page(cs, page)) {
				User u = server.users.byId.get(c.getString("userid"));
				JSONObject c2 = Feeds.copy(c).put("username", u.name).put("photo", u.photo);
				// the names the share detail's item parser reads: who, comment id, text, time, face
				c2.put("code", u.id).put("name", c.getString("id")).put("remark", c.getString("content"))
						.put("type", u.name).put("unit", c.getString("time")).put("value", u.photo);
				JSONObject to = comment(c.optString("comment_id"));
				String text = c.getString("content");
				if (to != null) {
					c2.put("reply_name", server.users.byId.get(to.getString("userid")).name);
					c2.put("reply_content", to.getString("content"));
					text = "回复" + c2.getString("reply_name") + "：" + text;
				}
				data.put(c2.put("remark", text));
			}
		} else {
			JSONArray ids = p.optJSONArray("1".equals(tab) ? "sharers" : "copiers");
			List<String> users = new ArrayList<String>();
			for (int i = 0; ids != null && i < ids.length(); i++) {
				users.add(0, ids.getString(i));
			}
			for (String id : Feeds.page(users, page)) {
				User u = server.users.byId.get(id);
				data.put(new JSONObject().put("code", u.id).put("type", u.name).put("value", u.photo));
			}
		}
		o.put("data", data);
		return o;
	}

	/** The plan's list of user ids under key, made when first needed. */
	private static JSONArray users(JSONObject plan, String key) throws JSONException {
		if (plan.optJSONArray(key) == null) {
			plan.put(key, new JSONArray());
		}
		return plan.getJSONArray(key);
	}

	private synchronized List<JSONObject> commentsOf(String betId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : comments) {
			if (betId.equals(c.optString("bet_id"))) {
				out.add(0, c);
			}
		}
		return out;
	}

	private synchronized JSONObject comment(String id) {
		for (JSONObject c : comments) {
			if (c.optString("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** SharePlan: action 1 counts a share, 3 a copy of the options, 2 posts a comment or reply. */
	private synchronized Object sharePlan(Request r, User u) throws JSONException {
		if (u == null) {
			return Users.nullToken();
		}
		JSONObject p = byKey(r.param("betId"));
		if (p == null) {
			return Feeds.status("_0001", "方案不存在");
		}
		String action = r.param("action");
		if ("1".equals(action)) {
			p.put("share_num", p.getInt("share_num") + 1);
			users(p, "sharers").put(u.id);
			return Users.ok("分享成功");
		}
		if ("3".equals(action)) {
			p.put("copy_num", p.getInt("copy_num") + 1);
			users(p, "copiers").put(u.id);
			notice(p.getString("userid"), u, "3", "抄了您的方案", p, "");
			return Users.ok("抄单成功");
		}
		if ("2".equals(action)) {
			String content = r.param("content").trim();
			if ("".equals(content)) {
				return Feeds.status("_0001", "评论内容不能为空");
			}
			JSONObject c = new JSONObject();
			c.put("id", String.valueOf(comments.size() + 1));
			c.put("bet_id", p.getString("bet_id"));
			c.put("userid", u.id);
			c.put("content", content);
			c.put("comment_id", r.param("commentId"));
			c.put("time", Users.now());
			comments.add(c);
			JSONObject to = comment(r.param("commentId"));
			notice(to != null ? to.getString("userid") : p.getString("userid"), u, "2", content, p, c.getString("id"));
			return Users.ok("评论成功");
		}
		return Feeds.status("_0009", "未知操作");
	}

	// ---- follows, rankings, messages ----

	private synchronized Object follow(String op, User target, User me) throws JSONException {
		if (me == null) {
			return Users.nullToken();
		}
		if (target == null) {
			return Feeds.status("_0001", "用户不存在");
		}
		if (target == me) {
			return Feeds.status("_0002", "不能关注自己");
		}
		String key = me.id + ">" + target.id;
		if ("1".equals(op)) {
			if (follows.add(key)) {
				notice(target.id, me, "4", "关注了您", null, "");
			}
			return Users.ok("关注成功");
		}
		follows.remove(key);
		return Users.ok("取消关注成功");
	}

	synchronized List<String> fansOf(String id) {
		List<String> out = new ArrayList<String>();
		for (String f : follows) {
			if (f.endsWith(">" + id)) {
				out.add(f.substring(0, f.indexOf('>')));
			}
		}
		return out;
	}

	synchronized List<String> followedBy(String id) {
		List<String> out = new ArrayList<String>();
		for (String f : follows) {
			if (f.startsWith(id + ">")) {
				out.add(f.substring(f.indexOf('>') + 1));
			}
		}
		return out;
	}

	/** MyAttention: action 1 the users target follows, 2 target's fans; relation as followStatus. */
	private synchronized Object fans(String action, int page, User target, User viewer) throws JSONException {
		List<String> ids = "2".equals(action) ? fansOf(target.id) : followedBy(target.id);
		Collections.reverse(ids);
		JSONArray data = new JSONArray();
		for (String id : Feeds.page(ids, page)) {
			User u = server.users.byId.get(id);
			int[] rb = redBlack(id);
			data.put(new JSONObject().put("fid", id).put("username", u.name).put("photo", u.photo)
					.put("rate", rate(rb)).put("relation", followStatus(viewer, id))
					.put("fans_no", String.valueOf(fansOf(id).size())));
		}
		return Users.ok("").put("data", data);
	}

	/** Counts of won and lost among the user's last ten settled plans. */
	synchronized int[] redBlack(String id) {
		int red = 0, black = 0;
		for (int i = plans.size() - 1; i >= 0 && red + black < 10; i--) {
			JSONObject p = plans.get(i);
			if (p.optString("userid").equals(id)) {
				if ("已中奖".equals(p.optString("state"))) {
					red++;
				} else if ("未中奖".equals(p.optString("state"))) {
					black++;
				}
			}
		}
		return new int[] { red, black };
	}

	private static String rate(int[] rb) {
		return rb[0] + rb[1] == 0 ? "0%" : (rb[0] * 100 / (rb[0] + rb[1])) + "%";
	}

	/** Money won and money spent by a user on plans since the given time (0 = all). */
	private synchronized double[] winSpent(String id, long since) {
		double win = 0, spent = 0;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (JSONObject p : plans) {
			try {
				if (p.optString("userid").equals(id) && f.parse(p.optString("time")).getTime() >= since) {
					win += Users.num(p.optString("prize"));
					spent += p.optInt("money");
				}
			} catch (java.text.ParseException e) {
				// a plan time is always written by placeBet
			}
		}
		return new double[] { win, spent };
	}

	private JSONObject rankUser(User u, User viewer) throws JSONException {
		return rankUser(u, viewer, 0);
	}

	private synchronized JSONObject rankUser(User u, User viewer, long since) throws JSONException {
		double[] ws = winSpent(u.id, since);
		return new JSONObject().put("username", u.name).put("userid", u.id).put("win_money", Users.money(ws[0]))
				.put("profit", Users.money(ws[0] - ws[1]))
				.put("attention_type", followStatus(viewer, u.id))
				.put("photo", u.photo).put("red_rate", rate(redBlack(u.id)))
				.put("fans_no", String.valueOf(fansOf(u.id).size()));
	}

	/** Users with at least one plan, as rank entries sorted by the given key (descending). */
	private synchronized JSONArray ranked(User viewer, long since, final String key, int page) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (User u : server.users.byId.values()) {
			if (winSpent(u.id, since)[1] > 0) {
				list.add(rankUser(u, viewer, since));
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(Users.num(b.optString(key).replace("%", "")), Users.num(a.optString(key).replace("%", "")));
			}
		});
		return Feeds.array(Feeds.page(list, page));
	}

	private Object rank(User viewer) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("win", ranked(viewer, 0, "red_rate", 1));
		data.put("recommend", ranked(viewer, 0, "fans_no", 1));
		data.put("profit", ranked(viewer, 0, "profit", 1));
		JSONArray tags = new JSONArray();
		// types as the rankings show them: 1 recommended, 2 by profit, 3 by win rate
		tags.put(new JSONObject().put("tag", "人气榜").put("data", "recommend").put("type", 1));
		tags.put(new JSONObject().put("tag", "盈利榜").put("data", "profit").put("type", 2));
		tags.put(new JSONObject().put("tag", "胜率榜").put("data", "win").put("type", 3));
		return Users.ok("").put("tags", tags).put("data", data);
	}

	/** RankInfo: the ranking of the given type (2 by money won, 3 by win rate) over four periods. */
	private Object rankInfo(User viewer, String type) throws JSONException {
		long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
		String key = "3".equals(type) ? "red_rate" : "win_money";
		return Users.ok("").put("all", ranked(viewer, 0, key, 1))
				.put("week", ranked(viewer, now - 7 * day, key, 1))
				.put("month", ranked(viewer, now - 30 * day, key, 1))
				.put("day", ranked(viewer, now - day, key, 1));
	}

	/** Account counters for the AccountParser shape. */
	synchronized void stats(User t, User viewer, JSONObject o) throws JSONException {
		o.put("attention", String.valueOf(followedBy(t.id).size()));
		o.put("fans", String.valueOf(fansOf(t.id).size()));
		int[] rb = redBlack(t.id);
		double[] ws = winSpent(t.id, 0);
		o.put("winning", rate(rb));
		o.put("red", String.valueOf(rb[0]));
		o.put("bonus", Users.money(ws[0]));
		o.put("profit", Users.money(ws[0] - ws[1]));
		o.put("isAttention", followStatus(viewer, t.id));
		JSONArray record = new JSONArray();
		for (int i = plans.size() - 1; i >= 0 && record.length() < 10; i--) {
			JSONObject p = plans.get(i);
			if (p.optString("userid").equals(t.id)) {
				record.put(new JSONObject().put("plan_no", p.getString("plan_no")).put("money", String.valueOf(p.getInt("money")))
						// as the profile's plan rows show them: win_prize the state, prize the money won
						.put("time", p.getString("time")).put("win_prize", p.getString("state"))
						.put("red", "已中奖".equals(p.getString("state")) ? "1" : "0")
						.put("lottery_type", lotteryName(p.getString("type"))).put("prize", p.getString("prize")));
			}
		}
		o.put("record", record);
	}

	private synchronized void notice(String to, User from, String type, String content, JSONObject plan, String commentId)
			throws JSONException {
		if (to.equals(from.id)) {
			return;
		}
		notices.add(new JSONObject().put("to", to).put("username", from.name).put("userid", from.id)
				.put("photo", from.photo).put("type", type).put("content", content).put("time", Users.now())
				.put("bet_id", plan == null ? "" : plan.getString("bet_id"))
				.put("bet_type", plan == null ? "" : plan.getString("type"))
				.put("plan_no", plan == null ? "" : plan.getString("plan_no"))
				.put("news", "").put("comment_id", commentId).put("state", "0"));
	}

	/** Messages to u, newest first; type "" or "0" for all, else 1 comments, 2 copies and buys, 3 follows. */
	synchronized List<JSONObject> notices(User u, String type) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject n : notices) {
			if (n.optString("to").equals(u.id) && ("".equals(type) || "0".equals(type) || type.equals(n.optString("type")))) {
				out.add(0, n);
			}
		}
		return out;
	}

	JSONArray jcMessages(User u) {
		return Feeds.array(Feeds.page(notices(u, ""), 1));
	}
}
