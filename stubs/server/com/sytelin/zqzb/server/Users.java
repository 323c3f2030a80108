package com.sytelin.zqzb.server;

import com.sytelin.zqzb.server.BackendServer.Request;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (see BackendServer): accounts, tokens, profiles, phone and bank card
 * binding, balance, recharge orders and withdrawals, and the WeChat token endpoint.
 */
class Users {

	static class User {
		String id, name, pwd, openid = "", nickname, photo = "", sex = "M", address = "", phone = "";
		String bank = "", bankno = "", province = "", city = "", subbranch = "", realName = "", idno = "";
		double balance;
		/** money movements: {type,state,money,in_out,balance,time,bet_id,prize} */
		final List<JSONObject> records = new ArrayList<JSONObject>();

		void setBalance(double b) {
			balance = b;
		}
	}

	final BackendServer server;
	final Map<String, User> byId = new LinkedHashMap<String, User>();
	final Map<String, String> tokens = new LinkedHashMap<String, String>();
	final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** orderNo -> {user, money, paid} */
	final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	private final Random random = new Random();

	Users(BackendServer server) {
		this.server = server;
	}

	synchronized User create(String name, String pwd, String openid) {
		User u = new User();
		u.id = String.valueOf(1001 + byId.size());
		u.name = name;
		u.nickname = name;
		u.pwd = pwd;
		u.openid = openid == null ? "" : openid;
		byId.put(u.id, u);
		return u;
	}

	synchronized User byName(String name) {
		for (User u : byId.values()) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	synchronized User byToken(String token) {
		String id = tokens.get(token);
		return id == null ? null : byId.get(id);
	}

	/** A token or a user id, as some paths carry either. */
	synchronized User byTokenOrId(String key) {
		User u = byToken(key);
		return u != null ? u : byId.get(key);
	}

	synchronized String newToken(User u) {
		String t = md5(u.id + ":" + System.nanoTime() + ":" + random.nextInt());
		tokens.put(t, u.id);
		return t;
	}

	Object handle(Request r, String rest) throws JSONException {
		if (rest.equals("SuperLive/UserAction2") || rest.equals("SuperLive3/User") || rest.equals("SuperBid/User")) {
			return account(r);
		}
		if (rest.equals("SuperLive3/Dyj") || rest.equals("SuperBid/DyjLottery")) {
			return dyj(r, false);
		}
		if (rest.equals("SuperLive3/EditUserInfo")) {
			User u = byToken(r.param("token"));
			if (u == null) {
				return nullToken();
			}
			if (!"".equals(r.param("photo"))) {
				u.photo = r.param("photo");
			}
			JSONObject o = ok("修改成功");
			o.put("user_info", new JSONObject().put("photo", u.photo));
			return o;
		}
		if (rest.equals("SuperBid/EditUserInfo")) {
			return editJc(r);
		}
		if (rest.startsWith("SuperBid/UserInfo/1")) {
			if ("2".equals(r.seg(3))) {
				User target = byTokenOrId(r.seg(5));
				target = target != null ? target : byName(r.seg(5));
				return target == null ? Feeds.status("_0001", "用户不存在") : account(target, byToken(r.seg(4)));
			}
			User u = byToken("POST".equals(r.method) && "".equals(r.seg(4)) ? r.param("token") : r.seg(4));
			return u == null ? nullToken() : account(u, u);
		}
		return null;
	}

	/** UserAction2 / User.json: action 1 register, 2 login, 3 change password. */
	private Object account(Request r) throws JSONException {
		String action = r.param("action");
		String name = r.param("UserName"), pwd = r.param("PassWord"), openid = r.param("OpenID");
		if ("3".equals(action)) {
			User u = byToken(r.param("Token"));
			if (u == null) {
				return nullToken();
			}
			if (!u.pwd.equalsIgnoreCase(pwd)) {
				return Feeds.status("_0002", "原密码错误");
			}
			u.pwd = r.param("NewPassWord");
			return loginInfo(u, "修改成功", newToken(u));
		}
		if ("1".equals(action)) {
			if ("".equals(name)) {
				return Feeds.status("_0001", "用户名不能为空");
			}
			if ("".equals(pwd) && "".equals(openid)) {
				return Feeds.status("_0001", "密码不能为空");
			}
			User u = byName(name);
			if (u != null) {
				// registering an existing name with its password binds the openid to it
				if (!"".equals(openid) && u.pwd.equalsIgnoreCase(pwd)) {
					u.openid = openid;
					return loginInfo(u, "绑定成功", newToken(u));
				}
				return Feeds.status("_0003", "用户名已存在");
			}
			if (!"".equals(openid) && byOpenId(openid) != null) {
				return Feeds.status("_0003", "该账号已绑定");
			}
			u = create(name, pwd, openid);
			return loginInfo(u, "注册成功", newToken(u));
		}
		if ("2".equals(action)) {
			User u;
			if (!"".equals(openid)) {
				u = byOpenId(openid);
				User named = "".equals(name) ? null : byName(name);
				if (u == null && named != null && named.pwd.equalsIgnoreCase(pwd)) {
					// an account's name and password with a new openid bind it to the account
					named.openid = openid;
					u = named;
				}
				if (u == null) {
					// unknown openid: no message, so the app goes on to register or bind it
					JSONObject o = Feeds.status("_0004", "");
					o.put("openid", openid);
					return o;
				}
			} else {
				u = byName(name);
				if (u == null) {
					return Feeds.status("_0001", "用户不存在");
				}
				if (!u.pwd.equalsIgnoreCase(pwd)) {
					return Feeds.status("_0002", "密码错误");
				}
			}
			return loginInfo(u, "登录成功", newToken(u));
		}
		return Feeds.status("_0009", "未知操作");
	}

	private synchronized User byOpenId(String openid) {
		for (User u : byId.values()) {
			if (openid.equals(u.openid)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * LoginInfo: {status,message,token,username,userid,nickname,photo,head_photo,money_codes,
	 * company_codes,push_settings}, the last three the user's MyMedia id_list_book, id_list_push
	 * and push_policy (none saved: "", "" and the app's first policy); openid only when unbound.
	 */
	private JSONObject loginInfo(User u, String msg, String token) throws JSONException {
		JSONObject o = ok(msg);
		JSONObject set = server.social.mediaSettings.get(u.id);
		o.put("money_codes", set == null ? "" : set.getString("id_list_book"));
		o.put("company_codes", set == null ? "" : set.getString("id_list_push"));
		o.put("push_settings", set == null ? "true,false,true,true" : set.getString("push_policy"));
		o.put("token", token);
		o.put("username", u.name);
		o.put("userid", u.id);
		o.put("nickname", u.nickname);
		o.put("photo", u.photo);
		o.put("head_photo", u.photo);
		return o;
	}

	/** The Dyj actions (SuperLive3/Dyj.json, SuperBid/DyjLottery.json and the posts to ""). */
	Object dyj(Request r, boolean noUrl) throws JSONException {
		String action = r.param("action");
		if ("11".equals(action) && !r.params.containsKey("token")) {
			return server.bets.planDetail(r.param("bet_id"), null);
		}
		User u = byToken(r.param("token"));
		if (u == null) {
			return nullToken();
		}
		int a;
		try {
			a = Integer.parseInt(action);
		} catch (NumberFormatException e) {
			return Feeds.status("_0009", "未知操作");
		}
		switch (a) {
		case 3: {
			String phone = r.param("phone");
			if (!phone.matches("1\\d{10}")) {
				return Feeds.status("_0001", "手机号码格式不正确");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			synchronized (this) {
				smsCodes.put(phone, code);
			}
			return ok("验证码已发送");
		}
		case 4: {
			String code = smsCodes.get(r.param("phone"));
			if (code == null || !code.equals(r.param("vphone"))) {
				return Feeds.status("_0002", "验证码错误");
			}
			u.phone = r.param("phone");
			smsCodes.remove(u.phone);
			return ok("绑定成功");
		}
		case 5: {
			if ("".equals(r.param("bankNumber")) || "".equals(r.param("idno"))) {
				return Feeds.status("_0001", "请填写完整的银行卡信息");
			}
			u.bank = r.param("bank");
			u.province = r.param("province");
			u.city = r.param("city");
			u.subbranch = r.param("subbranch");
			u.bankno = r.param("bankNumber");
			u.realName = r.param("name");
			u.idno = r.param("idno");
			return ok("绑定成功");
		}
		case 6: {
			JSONObject o = ok("");
			o.put("bank", u.bank);
			o.put("bankno", u.bankno);
			o.put("bank_no", u.bankno);
			o.put("name", u.realName);
			o.put("user_name", u.realName);
			o.put("subbranch", u.subbranch);
			o.put("province", u.province);
			o.put("city", u.city);
			o.put("idno", u.idno);
			o.put("id_no", u.idno);
			o.put("phone", u.phone);
			if (noUrl) {
				o.put("data", server.bets.jcMessages(u));
			}
			return o;
		}
		case 7: {
			double money = num(r.param("money"));
			if (money <= 0) {
				return Feeds.status("_0001", "充值金额有误");
			}
			String no;
			synchronized (this) {
				no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1);
				orders.put(no, new JSONObject().put("user", u.id).put("money", money)
						.put("channel", r.param("channel")).put("paid", false));
			}
			JSONObject o = ok(no);
			o.put("order_no", no);
			o.put("money", money(money));
			return o;
		}
		case 8: {
			double money = num(r.param("money"));
			if ("".equals(u.bankno)) {
				return Feeds.status("_0001", "请先绑定银行卡");
			}
			if (money <= 0) {
				return Feeds.status("_0001", "提现金额有误");
			}
			synchronized (this) {
				if (money > u.balance) {
					return Feeds.status("_0002", "余额不足");
				}
				u.balance -= money;
				record(u, "提现", "处理中", -money, "", "0");
			}
			JSONObject o = ok("提现申请已提交");
			o.put("balance", money(u.balance));
			return o;
		}
		case 9:
			return server.bets.placeBet(r, u);
		case 10:
			return server.bets.plans(u, page(r.param("page")), r.param("result"));
		case 11: {
			Object d = server.bets.planDetail(r.param("planNo"), u);
			if (r.path.contains("DyjLottery") && d instanceof JSONObject && ((JSONObject) d).has("codes")) {
				// the lottery app's plan detail reads the codes whole, its matches as kept with their odds:
				// as remark and as its one play
				JSONObject o = (JSONObject) d;
				JSONArray legs = o.getJSONArray("match_list");
				StringBuilder kept = new StringBuilder();
				for (int i = 0; i < legs.length(); i++) {
					JSONObject leg = legs.getJSONObject(i);
					kept.append(i > 0 ? ";" : "").append(leg.getString("lottery_id")).append('=').append(leg.getString("bet"));
				}
				String codes = o.getString("codes");
				int bar = codes.lastIndexOf('|');
				kept.append(bar < 0 ? "" : codes.substring(bar));
				o.put("remark", kept.toString());
				o.put("players", new JSONArray().put(new JSONObject().put("name", o.getString("lottery_type"))
						.put("value", kept.toString())));
			}
			return d;
		}
		case 12: {
			JSONArray arr = new JSONArray();
			synchronized (this) {
				List<JSONObject> recs = new ArrayList<JSONObject>(u.records);
				java.util.Collections.reverse(recs);
				for (JSONObject rec : Feeds.page(recs, page(r.param("page")))) {
					arr.put(rec);
				}
			}
			return arr;
		}
		case 14: {
			JSONObject o = ok("");
			o.put("balance", money(u.balance));
			JSONObject plan = server.bets.plan(r.param("type"));
			Object term = server.seeds.get("term");
			o.put("term", plan != null ? plan.optString("term")
					: term != null ? term.toString() : new SimpleDateFormat("yyyyMMdd").format(new Date()));
			return o;
		}
		default:
			return Feeds.status("_0009", "未知操作");
		}
	}

	/** A money movement: in_out "0" income, "1" expense; money unsigned; balance after it. */
	synchronized void record(User u, String type, String state, double money, String betId, String prize)
			throws JSONException {
		u.records.add(new JSONObject().put("type", type).put("state", state).put("money", money(Math.abs(money)))
				.put("in_out", money >= 0 ? "0" : "1").put("balance", money(u.balance)).put("time", now())
				.put("bet_id", betId).put("prize", prize));
	}

	synchronized void markOrderPaid(String orderNo) {
		JSONObject o = orders.get(orderNo);
		if (o == null || o.optBoolean("paid")) {
			return;
		}
		try {
			o.put("paid", true);
			User u = byId.get(o.getString("user"));
			u.balance += o.getDouble("money");
			record(u, "充值", "成功", o.getDouble("money"), "", "0");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** SuperBid/EditUserInfo: str is the new sex (M/F), else the new address; a photo part sets the photo. */
	private Object editJc(Request r) throws JSONException {
		User u = byToken(r.param("token"));
		if (u == null) {
			return nullToken();
		}
		String str = r.param("str");
		byte[] photo = r.files.get("photo");
		if (photo != null && photo.length > 0) {
			String path;
			synchronized (server.images) {
				path = "/img/" + (server.images.size() + 1) + ".jpg";
				server.images.put(path, photo);
			}
			u.photo = server.baseUrl(r.host) + path;
		}
		if ("M".equals(str) || "F".equals(str)) {
			u.sex = str;
		} else if ("男".equals(str) || "女".equals(str)) {
			u.sex = "男".equals(str) ? "M" : "F";
		} else if (!"".equals(str)) {
			u.address = str;
		}
		JSONObject o = account(u, u);
		o.put("message", "保存成功");
		return o;
	}

	/** AccountParser shape for target as seen by viewer (viewer may be null). */
	JSONObject account(User t, User viewer) throws JSONException {
		JSONObject o = ok("");
		o.put("userid", t.id);
		o.put("username", t.name);
		o.put("name", t.realName);
		o.put("bank", t.bank);
		o.put("bankno", t.bankno);
		o.put("idno", t.idno);
		o.put("phone", t.phone);
		o.put("email", "");
		o.put("photo", t.photo);
		o.put("sex", t.sex);
		o.put("address", t.address);
		o.put("balance", money(t.balance));
		server.bets.stats(t, viewer, o);
		return o;
	}

	/** WeChat sign-in stand-in: any non-empty code gives a stable openid. */
	Object wxToken(Request r) throws JSONException {
		String code = r.param("code");
		if ("".equals(code)) {
			return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
		}
		// WeChat's OAuth token endpoint checks the code against its own records and accepts each
		// code only once and for a short time. This stub never checks or consumes the code, so
		// repeating a code always yields the same access and refresh tokens. It also always fills
		// unionid from the same openId call as openid, where WeChat returns a unionid only for
		// apps tied to an open-platform account.
		return new JSONObject().put("access_token", md5("at:" + code)).put("expires_in", 7200)
				.put("refresh_token", md5("rt:" + code)).put("openid", server.openId(code))
				.put("scope", "snsapi_userinfo").put("unionid", server.openId(code));
	}

	// ---- helpers shared by the areas ----

	static JSONObject ok(String message) throws JSONException {
		return Feeds.status("_0000", message);
	}

	static JSONObject nullToken() throws JSONException {
		return Feeds.status("null token", "登录已过期，请重新登录");
	}

	static String money(double d) {
		return String.format(java.util.Locale.US, "%.2f", d);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static int page(String s) {
		int p = (int) num(s);
		return p < 1 ? 1 : p;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
