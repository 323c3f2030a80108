/*
 * Keeps circles, posts, likes, news and video comments, chats, messages and settings in in-memory
 * lists and maps guarded by this object's lock. Each request path is routed by its second segment
 * to one handler, which looks the caller up by token. Replies and likes also record a v3 message
 * for the post's owner through message(), and messages() later pages these newest first and marks
 * them read. chat() stores the danmu under the lock and pushes it through the server after
 * releasing it.
 */
package com.sytelin.zqzb.server;

import com.sytelin.zqzb.server.BackendServer.Request;
import com.sytelin.zqzb.server.Users.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (see BackendServer): circles, topics with images, replies and likes,
 * news comments and likes, video comments, chat messages (pushed over the websocket), the v3
 * message centre, push and media follow settings, feedback.
 */
class Social {
	final BackendServer server;
	/** topics and replies in the Post shape, plus "topic_id" ("" for a topic) and "likers" */
	final List<JSONObject> posts = new ArrayList<JSONObject>();
	/** "userId>circleId" */
	final Set<String> members = new LinkedHashSet<String>();
	/** news comments in the Post shape plus "news_id" */
	final List<JSONObject> newsComments = new ArrayList<JSONObject>();
	final Map<String, Integer> newsPraise = new LinkedHashMap<String, Integer>();
	/** video comments {video_id, play_time, D fields} */
	final List<JSONObject> videoComments = new ArrayList<JSONObject>();
	/** chat messages by match id ("" for ChatClient2) */
	final Map<String, List<JSONObject>> chats = new LinkedHashMap<String, List<JSONObject>>();
	/** v3 messages: MessageListParser item plus "to" */
	final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** push follow data by udid, media settings by user id ("0" signed out), feedback and source reports */
	final Map<String, String> pushFollows = new LinkedHashMap<String, String>();
	final Map<String, JSONObject> mediaSettings = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
	final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

	/** the scheme and host of each comma-joined upload URL */
	private static final String IMG_HOST = "(^|,)https?://[^/,]+/";

	Social(BackendServer server) {
		this.server = server;
	}

	Object handle(Request r, String rest) throws JSONException {
		Users us = server.users;
		String name = r.seg(1);
		if (rest.startsWith("SuperLive3/")) {
			if (name.equals("Circle")) {
				return circles(us.byToken(r.seg(3)));
			}
			if (name.equals("OneCircle")) {
				return circle(r.seg(3), us.byToken(r.seg(4)), Users.page(r.seg(5)), r.seg(6));
			}
			if (name.equals("OnePost")) {
				int page = Users.num(r.seg(6)) >= 1 ? Users.page(r.seg(6)) : Users.page(r.seg(4));
				return onePost(r.seg(3), us.byToken(r.seg(5)), page);
			}
			if (name.equals("CircleUser")) {
				return circleUser(us.byTokenOrId(r.seg(3)), us.byToken(r.seg(4)), Users.page(r.seg(5)));
			}
			if (name.equals("TopicSpam") || name.equals("ReplySpam")) {
				return post(r, us.byToken(r.param("token")), name.equals("ReplySpam"));
			}
			if (name.equals("AttentionCircle")) {
				return join(r, us.byToken(r.param("token")));
			}
			if (name.equals("Praise")) {
				return praise(r.param("postId"), us.byToken(r.param("token")));
			}
			if (name.equals("NewsCenter")) {
				return messages(us.byToken(r.seg(3)), Users.page(r.seg(4)));
			}
			if (name.equals("OneNews")) {
				return oneNews(r.seg(3));
			}
			if (name.equals("NewsCommentList")) {
				return newsComments(r.seg(3), Users.page(r.seg(4)));
			}
			if (name.equals("NewsPraise")) {
				return praiseNews(r.seg(3));
			}
			if (name.equals("NewsComment")) {
				return newsComment(r, us.byToken(r.param("token")));
			}
			if (name.equals("OneVideo")) {
				return oneVideo(r.seg(3), (long) Users.num(r.seg(4)));
			}
			if (name.equals("VideoComment")) {
				return videoComment(r, us.byToken(r.param("token")));
			}
			if (name.equals("ChatClient")) {
				return chat(r, us.byToken(r.param("token")), r.param("zb_id"));
			}
			if (name.equals("CustomizeMedia")) {
				return Users.ok("").put("topics", Feeds.array(server.feeds.list("medias")));
			}
			if (name.equals("MyMedia")) {
				return myMedia(r, r.seg(2));
			}
		}
		if (rest.equals("SuperLive/ChatClient2")) {
			return chat(r, us.byToken(r.param("token")), "");
		}
		if (rest.equals("SuperLive/GuanZhu")) {
			// kept as sent: the app writes its entries as raw text, not always valid JSON
			synchronized (this) {
				pushFollows.put(r.param("udid"), r.param("data"));
			}
			return Users.ok("设置成功");
		}
		if (rest.equals("InterfaceForMobile/ZB_feedback.php")) {
			if ("".equals(r.param("content").trim())) {
				return Feeds.status("_0001", "反馈内容不能为空");
			}
			synchronized (this) {
				feedback.add(r.params);
			}
			return Users.ok("感谢您的反馈");
		}
		if (rest.equals("SuperLive/SourceProblem.php") || rest.equals("SuperLive/SourceTongji.php")) {
			synchronized (this) {
				feedback.add(r.params);
			}
			return Users.ok("");
		}
		return null;
	}

	// ---- circles and posts ----

	private synchronized JSONObject circleInfo(JSONObject c, User viewer) throws JSONException {
		JSONObject o = Feeds.copy(c);
		String id = c.optString("id");
		int n = 0, topics = 0;
		for (String m : members) {
			if (m.endsWith(">" + id)) {
				n++;
			}
		}
		for (JSONObject p : posts) {
			if (id.equals(p.optString("circle_id")) && "".equals(p.optString("topic_id"))) {
				topics++;
			}
		}
		o.put("attention", viewer != null && members.contains(viewer.id + ">" + id));
		o.put("attention_num", String.valueOf(n));
		o.put("topic_num", String.valueOf(topics));
		return o;
	}

	private synchronized Object circles(User viewer) throws JSONException {
		JSONArray cs = new JSONArray();
		for (JSONObject c : server.feeds.list("circles")) {
			cs.put(circleInfo(c, viewer));
		}
		List<JSONObject> topics = topics(null, null);
		JSONObject o = Users.ok("");
		o.put("circle", cs);
		o.put("post_list", view(Feeds.page(topics, 1), viewer));
		return o;
	}

	/** Topics, newest first, of a circle and/or a user (null = any). */
	private synchronized List<JSONObject> topics(String circleId, String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : posts) {
			if ("".equals(p.optString("topic_id")) && (circleId == null || circleId.equals(p.optString("circle_id")))
					&& (userId == null || userId.equals(p.optString("userid")))) {
				out.add(0, p);
			}
		}
		return out;
	}

	private synchronized Object circle(String id, User viewer, int page, String sort) throws JSONException {
		if (server.feeds.find("circles", id) == null) {
			return Feeds.status("_0001", "圈子不存在");
		}
		List<JSONObject> list = topics(id, null);
		if ("2".equals(sort)) {
			Collections.sort(list, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return b.optInt("reply_num") - a.optInt("reply_num");
				}
			});
		}
		return Users.ok("").put("data", view(Feeds.page(list, page), viewer));
	}

	/** Copies of posts as a viewer sees them (praise = viewer liked it). */
	private JSONArray view(List<JSONObject> list, User viewer) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject p : list) {
			JSONObject o = Feeds.copy(p);
			JSONArray likers = (JSONArray) o.remove("likers");
			o.remove("topic_id");
			boolean liked = false;
			for (int i = 0; viewer != null && likers != null && i < likers.length(); i++) {
				liked |= viewer.id.equals(likers.getString(i));
			}
			o.put("praise", liked);
			User u = server.users.byId.get(p.optString("userid"));
			if (u != null) {
				o.put("user_name", u.nickname);
				o.put("photo", u.photo);
			}
			a.put(o);
		}
		return a;
	}

	private synchronized JSONObject postById(String id) {
		for (JSONObject p : posts) {
			if (p.optString("id").equals(id)) {
				return p;
			}
		}
		return null;
	}

	private synchronized Object onePost(String id, User viewer, int page) throws JSONException {
		JSONObject p = postById(id);
		if (p == null) {
			return Feeds.status("_0001", "帖子不存在");
		}
		p.put("browse_num", String.valueOf(p.optInt("browse_num") + 1));
		List<JSONObject> replies = new ArrayList<JSONObject>();
		for (JSONObject q : posts) {
			if (id.equals(q.optString("topic_id"))) {
				replies.add(q);
			}
		}
		List<JSONObject> base = new ArrayList<JSONObject>();
		base.add(p);
		JSONObject o = Users.ok("");
		o.put("base", view(base, viewer));
		o.put("data", view(Feeds.page(replies, page), viewer));
		o.put("praise_num", p.optString("praise_num"));
		o.put("reply_num", p.optString("reply_num"));
		return o;
	}

	private synchronized Object circleUser(User u, User viewer, int page) throws JSONException {
		if (u == null) {
			return Feeds.status("_0001", "用户不存在");
		}
		JSONObject o = Users.ok("");
		o.put("user", new JSONObject().put("user_name", u.nickname).put("photo", u.photo).put("userid", u.id)
				.put("attention_time", ""));
		o.put("post_list", view(Feeds.page(topics(null, u.id), page), viewer));
		return o;
	}

	/** TopicSpam (a topic with images) or ReplySpam (a reply to a topic or to one of its replies). */
	private synchronized Object post(Request r, User u, boolean reply) throws JSONException {
		if (u == null) {
			return Users.nullToken();
		}
		String content = r.param("content").trim();
		if ("".equals(content)) {
			return Feeds.status("_0001", "内容不能为空");
		}
		JSONObject topic = null;
		if (reply) {
			topic = postById(r.param("topicId"));
			if (topic == null) {
				return Feeds.status("_0001", "帖子不存在");
			}
		} else if (server.feeds.find("circles", r.param("circleId")) == null) {
			return Feeds.status("_0001", "圈子不存在");
		}
		JSONObject p = new JSONObject();
		p.put("id", String.valueOf(posts.size() + 1));
		p.put("time", Users.now());
		p.put("match_id", "");
		p.put("circle_id", reply ? topic.optString("circle_id") : r.param("circleId"));
		p.put("userid", u.id);
		p.put("reply_id", reply ? r.param("replyId") : "");
		p.put("topic_id", reply ? topic.getString("id") : "");
		p.put("content", content);
		p.put("praise_num", "0");
		p.put("reply_num", "0");
		p.put("plat_form", "android");
		p.put("browse_num", "0");
		// kept as paths under one image head, which the app puts before each; every host serves them
		p.put("img", r.param("imgUrl").replaceAll(IMG_HOST, "$1"));
		p.put("thumbnail", r.param("thumbnail").replaceAll(IMG_HOST, "$1"));
		p.put("img_url_head", server.baseUrl("upload.example") + "/");
		p.put("hot", "0");
		p.put("likers", new JSONArray());
		posts.add(p);
		if (reply) {
			topic.put("reply_num", String.valueOf(topic.optInt("reply_num") + 1));
			JSONObject to = postById(r.param("id"));
			message(to != null ? to.getString("userid") : topic.getString("userid"), u, "1", content, p, topic);
		}
		return Users.ok(reply ? "回复成功" : "发表成功");
	}

	private synchronized Object join(Request r, User u) throws JSONException {
		if (u == null) {
			return Users.nullToken();
		}
		if (server.feeds.find("circles", r.param("circleId")) == null) {
			return Feeds.status("_0001", "圈子不存在");
		}
		String key = u.id + ">" + r.param("circleId");
		if ("1".equals(r.param("action"))) {
			members.add(key);
			return Users.ok("关注成功");
		}
		members.remove(key);
		return Users.ok("取消关注成功");
	}

	private synchronized Object praise(String postId, User u) throws JSONException {
		if (u == null) {
			return Users.nullToken();
		}
		JSONObject p = postById(postId);
		if (p == null) {
			return Feeds.status("_0001", "帖子不存在");
		}
		JSONArray likers = p.getJSONArray("likers");
		for (int i = 0; i < likers.length(); i++) {
			if (u.id.equals(likers.getString(i))) {
				return Feeds.status("_0002", "您已经赞过了").put("praise_num", p.getString("praise_num"));
			}
		}
		likers.put(u.id);
		p.put("praise_num", String.valueOf(likers.length()));
		JSONObject topic = "".equals(p.optString("topic_id")) ? p : postById(p.getString("topic_id"));
		message(p.getString("userid"), u, "2", "赞了您的帖子", p, topic);
		return Users.ok("点赞成功").put("praise_num", p.getString("praise_num"));
	}

	// ---- news ----

	private synchronized Object oneNews(String id) throws JSONException {
		JSONObject n = server.feeds.find("news", id);
		if (n == null) {
			return Feeds.status("_0001", "新闻不存在");
		}
		JSONObject o = Feeds.copy(n);
		o.put("comment_num", String.valueOf(commentsOf(id).size()));
		return Users.ok("").put("info", new JSONArray().put(o));
	}

	private synchronized List<JSONObject> commentsOf(String newsId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : newsComments) {
			if (newsId.equals(c.optString("news_id"))) {
				out.add(0, c);
			}
		}
		return out;
	}

	/** hot_list: up to three liked comments, most liked first; list: newest first, paged. */
	private synchronized Object newsComments(String id, int page) throws JSONException {
		if (server.feeds.find("news", id) == null) {
			return Feeds.status("_0001", "新闻不存在");
		}
		List<JSONObject> all = commentsOf(id);
		List<JSONObject> hot = new ArrayList<JSONObject>();
		for (JSONObject c : all) {
			if (c.optInt("praise_num") > 0) {
				hot.add(c);
			}
		}
		Collections.sort(hot, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("praise_num") - a.optInt("praise_num");
			}
		});
		JSONObject o = Users.ok("");
		o.put("hot_list", view(page == 1 ? hot.subList(0, Math.min(3, hot.size())) : new ArrayList<JSONObject>(), null));
		o.put("list", view(Feeds.page(all, page), null));
		return o;
	}

	private synchronized Object praiseNews(String id) throws JSONException {
		JSONObject n = server.feeds.find("news", id);
		if (n == null) {
			return Feeds.status("_0001", "新闻不存在");
		}
		Integer c = newsPraise.get(id);
		c = (c == null ? n.optInt("praise_num") : c) + 1;
		newsPraise.put(id, c);
		return Users.ok("点赞成功").put("praise_num", String.valueOf(c));
	}

	private synchronized Object newsComment(Request r, User u) throws JSONException {
		if (u == null) {
			return Users.nullToken();
		}
		String id = r.param("newsId");
		if (server.feeds.find("news", id) == null) {
			return Feeds.status("_0001", "新闻不存在");
		}
		String content = r.param("content").trim();
		if ("".equals(content)) {
			return Feeds.status("_0001", "内容不能为空");
		}
		JSONObject c = new JSONObject();
		c.put("id", "n" + (newsComments.size() + 1));
		c.put("news_id", id);
		c.put("time", Users.now());
		c.put("userid", u.id);
		c.put("reply_id", r.param("reply_id"));
		c.put("content", content);
		c.put("praise_num", "0");
		c.put("reply_num", "0");
		c.put("likers", new JSONArray());
		newsComments.add(c);
		for (JSONObject to : newsComments) {
			if (to.getString("id").equals(r.param("reply_id"))) {
				to.put("reply_num", String.valueOf(to.optInt("reply_num") + 1));
				JSONObject m = message(to.getString("userid"), u, "3", content, c, null);
				if (m != null) {
					m.put("news_id", id).put("jump_id", id).put("comment_id", c.getString("id"));
				}
			}
		}
		return Users.ok("评论成功");
	}

	// ---- video comments and chat ----

	private synchronized Object oneVideo(String id, long start) throws JSONException {
		JSONObject v = server.feeds.find("videos", id);
		if (v == null) {
			return Feeds.status("_0001", "视频不存在");
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : videoComments) {
			if (id.equals(c.optString("video_id")) && c.optLong("play_time") >= start) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(a.optLong("play_time"), b.optLong("play_time"));
			}
		});
		JSONObject o = Users.ok("");
		o.put("play_info", v.optJSONObject("play_info") != null ? v.getJSONObject("play_info") : v);
		o.put("chat_list", Feeds.array(list.subList(0, Math.min(50, list.size()))));
		return o;
	}

	private synchronized Object videoComment(Request r, User u) throws JSONException {
		if (u == null) {
			return Users.nullToken();
		}
		if (server.feeds.find("videos", r.param("id")) == null) {
			return Feeds.status("_0001", "视频不存在");
		}
		String content = r.param("content").trim();
		if ("".equals(content)) {
			return Feeds.status("_0001", "内容不能为空");
		}
		JSONObject d = danmu(u, r.param("token"), content, r.param("play_time"));
		d.put("video_id", r.param("id"));
		d.put("play_time", (long) Users.num(r.param("play_time")));
		videoComments.add(d);
		return Users.ok("发送成功");
	}

	/** A chat object (api.md section 4); userid carries the sender's token, which the app compares. */
	private JSONObject danmu(User u, String token, String content, String time) throws JSONException {
		return new JSONObject().put("userid", token).put("username", u.nickname).put("portrait", u.photo)
				.put("content", content).put("tanmu_content", content).put("time", time)
				.put("is_show", true).put("color", 0xffffffff).put("size", 18)
				.put("startX", 1.0).put("startY", 0.1 + 0.1 * (videoComments.size() % 6)).put("endX", -0.5)
				.put("endY", 0.1 + 0.1 * (videoComments.size() % 6)).put("keeptime", 8000);
	}

	private Object chat(Request r, User u, String matchId) throws JSONException {
		if (u == null) {
			return Users.nullToken();
		}
		String content = r.param("content").trim();
		if ("".equals(content)) {
			return Feeds.status("_0001", "内容不能为空");
		}
		JSONObject d = danmu(u, r.param("token"), content, Users.now());
		synchronized (this) {
			List<JSONObject> list = chats.get(matchId);
			if (list == null) {
				list = new ArrayList<JSONObject>();
				chats.put(matchId, list);
			}
			list.add(d);
		}
		server.push(d);
		return Users.ok("发送成功");
	}

	synchronized JSONArray chats(String matchId) {
		List<JSONObject> list = chats.get(matchId);
		return list == null ? new JSONArray() : Feeds.array(list.subList(Math.max(0, list.size() - 100), list.size()));
	}

	// ---- messages and settings ----

	/** Records a v3 message to user "to" about post p of topic (null for news); null when to is the sender. */
	private synchronized JSONObject message(String to, User from, String type, String content, JSONObject p, JSONObject topic)
			throws JSONException {
		if (to.equals(from.id)) {
			return null;
		}
		JSONObject m = new JSONObject().put("to", to).put("face_logo", from.photo).put("name", from.nickname)
				.put("message_type", type).put("time", Users.now()).put("content", content).put("is_new", true)
				.put("jump_id", topic == null ? "" : topic.getString("id")).put("jump_type", topic == null ? "news" : "post")
				.put("user_id", from.id).put("news_id", "").put("comment_id", p.optString("id"))
				.put("circle_id", p.optString("circle_id")).put("topic_id", topic == null ? "" : topic.getString("id"))
				.put("post_id", p.optString("id")).put("reply_id", p.optString("reply_id"))
				.put("post_user", topic == null ? "" : topic.getString("userid"));
		messages.add(m);
		return m;
	}

	private synchronized Object messages(User u, int page) throws JSONException {
		if (u == null) {
			return Users.nullToken();
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject m : messages) {
			if (u.id.equals(m.optString("to"))) {
				mine.add(0, m);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject m : Feeds.page(mine, page)) {
			JSONObject c = Feeds.copy(m);
			c.remove("to");
			list.put(c);
			m.put("is_new", false);
		}
		return Users.ok("").put("list", list);
	}

	/** MyMedia: GET reads the user's settings, POST stores them; login answers them too. */
	private synchronized Object myMedia(Request r, String token) throws JSONException {
		User u = server.users.byToken(token);
		if (!"0".equals(token) && u == null) {
			return Users.nullToken();
		}
		String key = u == null ? token : u.id;
		if ("POST".equals(r.method)) {
			mediaSettings.put(key, new JSONObject().put("id_list_book", r.param("id_list_book"))
					.put("id_list_push", r.param("id_list_push")).put("push_policy", r.param("push_policy")));
			return Users.ok("保存成功");
		}
		JSONObject set = mediaSettings.get(key);
		JSONObject o = Users.ok("");
		String book = set == null ? "" : set.getString("id_list_book");
		o.put("id_list_book", book);
		o.put("id_list_push", set == null ? "" : set.getString("id_list_push"));
		o.put("push_policy", set == null ? "" : set.getString("push_policy"));
		JSONArray topics = new JSONArray();
		List<String> ids = java.util.Arrays.asList(book.split(","));
		for (JSONObject group : server.feeds.list("medias")) {
			JSONArray items = group.optJSONArray("item");
			for (int i = 0; items != null && i < items.length(); i++) {
				if (ids.contains(items.getJSONObject(i).optString("id"))) {
					topics.put(items.getJSONObject(i));
				}
			}
		}
		return o.put("topics", topics);
	}
}
