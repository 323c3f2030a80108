/*
 * Robolectric tests for the chat tab of SSXQFragmentActivity, run against the backend server and
 * its WebSocket endpoint. open stores a login token, creates WsService and registers its binder so
 * the screen's bindService resolves to it, then starts the activity and selects the second tab.
 * The class seed declares that tab as chat. Messages go out by HTTP to ChatClient2 and come back
 * over the socket into lv_chat. MessageStore.matchItems is cleared before each test and the
 * service destroyed after it.
 */
package com.sytelin.zqzb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.superlive.service.WsService;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.LoginActivity;
import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.activity.ServerTest;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.util.MessageStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest extends ServerTest {

	/**
	 * Created by each open call and destroyed in tearDown; it stays null if a test never opens the
	 * screen.
	 */
	private ServiceController<WsService> chatService;

	@BeforeClass
	public static void seed() throws Exception {
		// Seeded once for the class under Z23, the same league name open puts on the MatchInfo;
		// the second tag is the chat one with a url.
		server.seed("SuperLive/OneMatchForChat/Z23/1/0", new JSONObject()
				.put("tags", new JSONArray().put(new JSONObject().put("tag", "直播").put("type", "zhibo"))
						.put(new JSONObject().put("tag", "聊天").put("type", "chat").put("url", "{ws}"))));
	}

	@Before
	public void setUp() {
		// matchItems is static, so messages from one test would otherwise show in the next test's
		// chat list.
		MessageStore.matchItems.clear();
	}

	@After
	public void tearDown() {
		if (chatService != null) {
			chatService.destroy();
		}
	}

	private SSXQFragmentActivity open(String token) {
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit()
				.putString("token", token).commit();
		// The system's part of binding: the chat service, bound with the screen's intent.
		Intent bind = new Intent("com.sytelin.zqzb.service.WsService").setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("chat_url", server.wsUrl());
		chatService = Robolectric.buildService(WsService.class, bind).create();
		// Without this registration Robolectric's bindService would find no service for the
		// screen's intent.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(RuntimeEnvironment.getApplication(), WsService.class), chatService.get().onBind(bind));

		MatchInfo info = new MatchInfo();
		info.setLeagueName("Z23");
		info.setAwayRank("曼联VS切尔西");
		Intent intent = new Intent().putExtra("FormType", "zhibo").putExtra("matchInfo", info)
				.putExtra("tabName", "足球").putExtra("tag", "defult");
		SSXQFragmentActivity activity = Robolectric.buildActivity(SSXQFragmentActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) activity.findViewById(R.id.ll_tabs)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void send(SSXQFragmentActivity activity, String text) {
		((EditText) activity.findViewById(R.id.et_chat)).setText(text);
		activity.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 100 times at 50 ms each, about five seconds, idling the main looper so that
	 * socket callbacks posted to it run. It returns without failing, and the caller's assertion
	 * then reports a list that is too short.
	 */
	private static void waitFor(ListView list, int count) throws InterruptedException {
		for (int i = 0; i < 100 && list.getAdapter().getCount() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * On the chat tab the screen joins the match's chat socket; a message sent
	 * through ChatClient2 comes back over it into the chat list and, with danmaku switched on,
	 * flies over the player.
	 */
	@Test
	public void sendAndReceiveChat() throws Exception {
		server.register("wangwu", "abc123");
		SSXQFragmentActivity activity = open(server.login("wangwu"));
		ListView chat = (ListView) activity.findViewById(R.id.lv_chat);
		// Waits, without idling the looper, for the first frame the server receives; the join
		// message begins with newinit::.
		for (int i = 0; i < 100 && server.wsReceived().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(server.wsReceived().toString(), server.wsReceived().get(0).startsWith("newinit::"));

		// The 弹幕关 text on the player is the danmaku switch, and tapping it stores tanmu as true.
		findText((ViewGroup) activity.findViewById(R.id.player), "弹幕关").performClick();
		assertTrue(activity.getSharedPreferences("preference", 0).getBoolean("tanmu", false));
		// danmaku texts put over the player, and taken off when their flight ends
		final List<String> flights = new ArrayList<String>();
		activity.getPlayer().getOverlay().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				flights.add("+" + ((TextView) child).getText());
			}

			public void onChildViewRemoved(View parent, View child) {
				flights.add("-" + ((TextView) child).getText());
			}
		});
		send(activity, "加油！");
		// The message goes out by HTTP, so the last logged request is ChatClient2, and the input
		// box is emptied afterwards.
		assertEquals("/I/v1.php/SuperLive/ChatClient2.json", server.requests().get(server.requests().size() - 1).path);
		assertEquals("", ((EditText) activity.findViewById(R.id.et_chat)).getText().toString());
		waitFor(chat, 1);

		assertEquals(1, chat.getAdapter().getCount());
		assertEquals("加油！", ((TextView) chat.getAdapter().getView(0, null, chat).findViewById(R.id.tv_content)).getText().toString());
		// One add followed by one remove shows that the echoed message flew over the player and
		// was then taken off.
		assertEquals("[+加油！, -加油！]", flights.toString());
	}

	/** A token the server no longer knows logs the user out; no token asks for a login first. */
	@Test
	public void staleOrMissingToken() {
		// The server never issued this token, so the send gets the expired-login toast and the
		// login screen, and the stored token is overwritten with an empty string.
		SSXQFragmentActivity activity = open("stale-token");
		send(activity, "你好");
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", activity.getSharedPreferences("preference", 0).getString("token", null));

		// The second send reaches no server at all and goes straight to the login screen.
		int before = server.requests().size();
		send(activity, "你好");
		assertEquals(before, server.requests().size());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Depth-first search for a TextView whose whole text equals text; returns the first one in
	 * child order, or null.
	 */
	private static TextView findText(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TextView && text.equals(((TextView) group.getChildAt(i)).getText().toString())) {
				return (TextView) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				TextView found = findText((ViewGroup) group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
