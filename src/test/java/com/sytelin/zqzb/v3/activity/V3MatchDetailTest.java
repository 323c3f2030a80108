/*
 * Exercises the live match screen, its replay screen, its chat and its lottery tab against match
 * data seeded once per class. seed builds six tags and, for matches 55 and 56, a detail with a
 * stream, a score, odds, lottery prices and one chat line; it also seeds the match list both
 * matches appear in. setUp clears the static saved tickets and the login-requested flag, because
 * the chat and lottery tests change them. Helpers open a match by id, wait until its six tabs
 * exist, read a tab's label and find a view by its text. lotteryFrom reaches a lottery tab through
 * the match list, the way a user does.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.football.bet.TicketManager;
import com.sytelin.superlive.service.WsService;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.activity.PaymentsActivity;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.fragment.OddsFragment;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.util.ConfigFlags;
import com.sytelin.zqzb.util.MessageStore;
import com.sytelin.zqzb.v3.fragment.ChatFragment;
import com.sytelin.zqzb.v3.fragment.LotteryFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

/** The v3 live match screen, its chat and its lottery tab. */
@RunWith(RobolectricTestRunner.class)
public class V3MatchDetailTest extends Screens {

	@BeforeClass
	public static void seed() throws Exception {
		JSONArray tags = new JSONArray();
		// Each pair is a tab label and its type key. This order fixes the tab indexes the tests
		// click: 1 is chat, 2 lottery, 3 odds and 5 jijin.
		String[][] t = { { "直播", "zhibo" }, { "聊天", "chat" }, { "竞猜", "lottery" }, { "赔率", "odds" },
				{ "数据", "matchData" }, { "集锦", "jijin" } };
		for (String[] tag : t) {
			tags.put(new JSONObject().put("tag", tag[0]).put("type", tag[1]));
		}
		JSONObject play = new JSONObject().put("url", "http://stream.example/live.m3u8").put("media_name", "体育台")
				.put("title", "体育台");
		// the 赛事 list's two matches, each sold in the lottery under its own number
		String[][] matches = { { "55", "红队", "蓝队", "周一001" }, { "56", "白队", "黑队", "周一002" } };
		// Kickoff is one hour after the run starts, so the list time never lies in the past
		// whenever the tests run.
		String kickoff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000L));
		JSONArray list = new JSONArray();
		for (String[] m : matches) {
			list.put(new JSONObject().put("zb_id", m[0]).put("match_id", m[0]).put("time", kickoff).put("league", "中超")
					.put("team1", m[1]).put("team2", m[2]).put("state", "0"));
			// The zero third entry of sp_spf is the missing price that makes the SPF0 option
			// refused in the lottery test. The first price, 1.8, and the first rqspf price, 3.5,
			// are the prices the bet plan later shows.
			JSONObject detail = new JSONObject().put("tags", tags).put("zhibo", new JSONArray().put(play))
					.put("jijin", new JSONArray().put(play))
					.put("match_info", new JSONObject().put("match_id", m[0]).put("team1", m[1]).put("team2", m[2])
							.put("time", "2026-12-14 20:00:00").put("league", "中超").put("team1_score", "1").put("team2_score", "0"))
					.put("odds", new JSONObject().put("jc", new JSONArray()).put("op", new JSONArray()))
					.put("matchData", new JSONObject().put("matchEvent", new JSONArray()).put("matchTech", new JSONArray()))
					.put("lottery", new JSONObject().put("zb_id", m[0]).put("match_id", m[0]).put("lottery_type", "jczq")
							.put("lottery_id", m[3]).put("stop_time", "2030-12-14 19:55:00.0").put("team1", m[1])
							.put("team2", m[2]).put("sp_spf", new JSONArray().put(1.8).put(3.3).put(0)).put("handicap", "-1")
							.put("sp_rqspf", new JSONArray().put(3.5).put(3.4).put(1.9)))
					.put("chat_list", new JSONArray().put(new JSONObject().put("time", "2026-12-14 19:00:00")
							.put("username", "老球迷").put("userid", "x").put("content", "开场了")));
			// Details are stored per id, and 404 is never seeded, which the unknown-match test
			// depends on.
			server.seed("v3match/" + m[0], detail);
		}
		server.seed("v3matches", list);
	}

	@Before
	public void setUp() {
		Screens.signOut();
		// savedTickets is static and outlives a test, so a pick left behind would throw off the
		// ticket counts the lottery test asserts.
		TicketManager.savedTickets.clear();
		ConfigFlags.loginRequested = false;
	}

	private static SSXQ_ZB_FragmentActivity open(String id) {
		final SSXQ_ZB_FragmentActivity a = OldScreens.launch(SSXQ_ZB_FragmentActivity.class,
				new Intent().putExtra("id", id).putExtra("title", "红队 vs 蓝队"));
		return a;
	}

	private static SSXQ_ZB_FragmentActivity openLoaded() {
		return loaded(open("55"));
	}

	/**
	 * The ll_tabs row is filled only after the detail arrives, so six children, one per seeded
	 * tag, means the load has finished.
	 */
	private static SSXQ_ZB_FragmentActivity loaded(final SSXQ_ZB_FragmentActivity a) {
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) a.findViewById(R.id.ll_tabs)).getChildCount() == 6;
			}
		});
		return a;
	}

	private static String tabText(SSXQ_ZB_FragmentActivity a, int i) {
		return ((TextView) ((LinearLayout) a.findViewById(R.id.ll_tabs)).getChildAt(i).findViewById(R.id.tv)).getText()
				.toString();
	}

	@Test
	public void detailShowsItsTabsAndEachTabOpens() {
		SSXQ_ZB_FragmentActivity a = openLoaded();
		assertEquals("红队 vs 蓝队", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("直播", tabText(a, 0));
		assertEquals("集锦", tabText(a, 5));
		for (int i = 0; i < 6; i++) {
			((LinearLayout) a.findViewById(R.id.ll_tabs)).getChildAt(i).performClick();
			Screens.settle(50);
			// Each tab's fragment must have a view after its click, which shows every tab was
			// created and attached.
			assertTrue(a.fragments.get(i).getView() != null);
		}
		assertTrue(a.fragments.get(3) instanceof OddsFragment);
		// the history the detail brought, its time cut to the clock
		assertEquals("开场了", MessageStore.messages.get(0).getMatchDate());
		assertEquals("19:00:00", MessageStore.messages.get(0).getTime());
	}

	@Test
	public void replayShowsTheResultAndItsTabs() {
		// The replay screen loads the same detail for 55, so its header shows the seeded
		// team1_score and team2_score as 1-0.
		final SSXQ_HG_FragmentActivity a = OldScreens.launch(SSXQ_HG_FragmentActivity.class,
				new Intent().putExtra("id", "55").putExtra("title", "红队 vs 蓝队"));
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) a.findViewById(R.id.ll_tabs)).getChildCount() == 6;
			}
		});
		assertEquals("1-0", ((TextView) a.findViewById(R.id.tv_score)).getText().toString());
		assertEquals("红队", ((TextView) a.findViewById(R.id.tv_team_1)).getText().toString());
		assertEquals("蓝队", ((TextView) a.findViewById(R.id.tv_team_2)).getText().toString());
		assertEquals("集锦", ((TextView) ((LinearLayout) a.findViewById(R.id.ll_tabs)).getChildAt(5).findViewById(R.id.tv))
				.getText().toString());
	}

	/** Leaving the live or the replay screen while its match is loading loads it on return. */
	@Test
	public void detailLeftWhileLoadingLoadsOnReturn() {
		for (Class<? extends Activity> screen : Arrays.asList(SSXQ_ZB_FragmentActivity.class, SSXQ_HG_FragmentActivity.class)) {
			// the load is still under way when the user leaves: its task never gets to run
			ShadowPausedAsyncTask.overrideExecutor(r -> { });
			ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, new Intent(
					RuntimeEnvironment.getApplication(), screen).putExtra("id", "55").putExtra("title", "红队 vs 蓝队")).setup().pause();
			ShadowPausedAsyncTask.reset();
			final Activity a = c.resume().get();
			OldScreens.waitFor(() -> ((LinearLayout) a.findViewById(R.id.ll_tabs)).getChildCount() == 6);
			assertEquals(View.GONE, a.findViewById(R.id.loadingProgressBar).getVisibility());
		}
	}

	/**
	 * Searches the tree depth-first from v for the first TextView whose text equals text exactly,
	 * and returns null when none matches.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void danmakuSwitchIsKeptAndBindsTheChat() {
		SSXQ_ZB_FragmentActivity a = openLoaded();
		// No service is bound before the switch. Afterwards, one bound connection and a true tanmu
		// preference show that turning danmaku on both stores the choice and binds the chat
		// service.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		withText(a.getWindow().getDecorView(), a.getString(R.string.ui_player_danmu_off)).performClick();
		assertTrue(a.getSharedPreferences("preference", 0).getBoolean("tanmu", false));
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}

	@Test
	public void unknownMatchShowsTheMessageAndARetry() {
		// No detail exists for 404, so the load fails, the expected toast appears, and the refresh
		// button is made visible.
		SSXQ_ZB_FragmentActivity a = open("404");
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "比赛不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_refresh).getVisibility());
	}

	@Test
	public void chatLineIsPostedAndComesBackOverTheSocket() {
		// the screen reads the session from where the login stores it
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit()
				.putString("token", Screens.signIn(server, "fan9", "pw")).putString("nickname", "fan9")
				.putBoolean("tanmu", true).commit();
		// userId takes the token's value. Together with the session and tanmu stored above, this
		// means the screen opens signed in and with danmaku already on.
		AppConfig.userId = AppConfig.token;
		// the host's part: the chat service bound from the match's chat url
		Intent bind = new Intent("com.sytelin.zqzb.service.WsService").putExtra("chat_url", server.wsUrl());
		WsService service = Robolectric.buildService(WsService.class, bind).create().get();
		// The service is built by hand, and its binder is registered for WsService. Any
		// bindService the screen makes then receives this instance, which talks to server.wsUrl().
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), WsService.class), service.onBind(bind));

		final SSXQ_ZB_FragmentActivity a = openLoaded();
		((LinearLayout) a.findViewById(R.id.ll_tabs)).getChildAt(1).performClick();
		Screens.settle(300);
		ChatFragment chat = (ChatFragment) a.fragments.get(1);
		final java.util.List<String> shown = new java.util.ArrayList<String>();
		// Every child added to the danmaku layout is recorded as its text, so the test can see
		// which lines crossed the player. The cast expects each child to be a TextView.
		a.player.getDanmakuLayout().setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				shown.add(((TextView) child).getText().toString());
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		((EditText) chat.getView().findViewById(R.id.et_chat)).setText("加油");
		int from = server.requests().size();
		chat.getView().findViewById(R.id.btn_send).performClick();
		// The line is posted over HTTP with zb_id, content and token. It then reaches the list
		// only when the socket echoes it back.
		BackendServer.Request r = Screens.waitForRequest(server, "SuperLive3/ChatClient.json", from);
		assertEquals("55", r.param("zb_id"));
		assertEquals("加油", r.param("content"));
		assertEquals(AppConfig.token, r.param("token"));

		final ListView list = (ListView) chat.getView().findViewById(R.id.lv_chat);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two rows means the seeded history line at 0 plus the echoed line at 1.
				return list.getAdapter().getCount() == 2;
			}
		});
		OddsDetail line = (OddsDetail) list.getAdapter().getItem(1);
		assertEquals("加油", line.getMatchDate());
		// getComment holds the line's clock, and eight characters matches an HH:mm:ss time.
		assertEquals(8, line.getComment().length());
		// danmaku is on, so the line also crossed the player
		assertEquals("加油", shown.get(0));
		assertEquals("newinit::" + AppConfig.token + "::no", server.wsReceived().get(0));
		// Finishing the screen, destroying the service and clearing the preferences keep the
		// session and the danmaku switch from leaking into later tests.
		a.finish();
		service.onDestroy();
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit().clear().commit();
	}

	@Test
	public void chatNeedsASessionAndAStaleOneEnds() {
		final SSXQ_ZB_FragmentActivity a = openLoaded();
		((LinearLayout) a.findViewById(R.id.ll_tabs)).getChildAt(1).performClick();
		Screens.settle(100);
		ChatFragment chat = (ChatFragment) a.fragments.get(1);
		((EditText) chat.getView().findViewById(R.id.et_chat)).setText("无会话");
		chat.getView().findViewById(R.id.btn_send).performClick();
		// With no token, sending sets loginRequested and starts the login screen instead of
		// posting the line.
		assertTrue(ConfigFlags.loginRequested);
		assertEquals(V3_LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The server does not know this token, so the send fails and the app ends the session by
		// emptying AppConfig.token.
		AppConfig.token = "stale";
		chat.getView().findViewById(R.id.btn_send).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "".equals(AppConfig.token);
			}
		});
	}

	/** A row of the 赛事 list that the app filled opens its match, shown on the 竞猜 tab. */
	private static LotteryFragment lotteryFrom(SaiShiFormFragmentActivity list, int row) {
		// Flat position 0 of the expanded list is the day's group header, so row + 1 is the row-th
		// match.
		V3MatchListTest.loaded(list).performItemClick(null, row + 1, 0);
		SSXQ_ZB_FragmentActivity a = loaded(OldScreens.launch(SSXQ_ZB_FragmentActivity.class,
				shadowOf(list).getNextStartedActivity()));
		((LinearLayout) a.findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
		Screens.settle(100);
		return (LotteryFragment) a.fragments.get(2);
	}

	private static String text(LotteryFragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	/** Picks on two matches' 竞猜 tabs are counted in the footer and bet from it. */
	@Test
	public void lotteryPicksOnTwoMatchesAreBetFromTheTab() {
		String token = Screens.signIn(server, "bettor", "pw");
		server.setBalance("bettor", 50);
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit().putString("token", token).commit();
		SaiShiFormFragmentActivity list = V3MatchListTest.open();
		LotteryFragment lottery = lotteryFrom(list, 0);
		lottery.getView().findViewById(R.id.btn_tzl).performClick();
		assertEquals("请至少选择一注", ShadowToast.getTextOfLatestToast());
		View home = lottery.getView().findViewWithTag("SPF3");
		home.performClick();
		// One pick makes one ticket, and its spfPicks map holds the SPF3 key.
		assertEquals(1, TicketManager.savedTickets.size());
		assertTrue(TicketManager.savedTickets.get(0).getSettings().spfPicks.containsKey("SPF3"));
		// the ticket keeps the lottery number; the handicap play names the handicap
		assertEquals("周一001", TicketManager.savedTickets.get(0).getHomeTeam());
		View rqspf = lottery.getView().findViewWithTag("RQSPF3");
		// Climbs from the option view until an ancestor holds tv_question, the question heading
		// that play's block.
		while (rqspf.findViewById(R.id.tv_question) == null) {
			rqspf = (View) rqspf.getParent();
		}
		assertEquals("你认为本场比赛在[红队让1球]的情况下比赛结果是？",
				((TextView) rqspf.findViewById(R.id.tv_question)).getText().toString());

		// an option without odds is not sold
		lottery.getView().findViewWithTag("SPF0").performClick();
		assertEquals("该选项没有开放", ShadowToast.getTextOfLatestToast());
		// taking the only pick back drops the ticket
		home.performClick();
		assertEquals(0, TicketManager.savedTickets.size());
		// With the ticket gone, the footer count falls back to 0.
		assertEquals("0", text(lottery, R.id.tv_tzl_num));
		// Picking SPF3 again restores the ticket, which the second match's footer later counts.
		home.performClick();
		// signed out, 投注 opens the login screen
		AppConfig.token = null;
		lottery.getView().findViewById(R.id.btn_tzl).performClick();
		assertEquals(V3_LoginActivity.class.getName(),
				shadowOf(lottery.getActivity()).getNextStartedActivity().getComponent().getClassName());
		AppConfig.token = token;

		// the second match's tab counts both matches' picks as single bets
		final LotteryFragment second = lotteryFrom(list, 1);
		second.getView().findViewWithTag("RQSPF3").performClick();
		// Traced footer: the two single picks are SPF3 on 55 at 1.8 and RQSPF3 on 56 at 3.5. The
		// count is 2 and the pay is 2 × 2 = 4. The reward runs from 1.8 × 2 = 3.6 when only the
		// lower pick wins to 3.6 + 3.5 × 2 = 10.6 when both win.
		assertEquals("2", text(second, R.id.tv_tzl_num));
		assertEquals("4", text(second, R.id.tv_pay));
		assertEquals("3.6~10.6", text(second, R.id.tv_reward));
		second.getView().findViewById(R.id.btn_tzl).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(second.getActivity()).peekNextStartedActivity() != null;
			}
		});
		Intent pay = shadowOf(second.getActivity()).getNextStartedActivity();
		// Each leg is written as lottery number=option$1, with the later pick first. The legs are
		// joined by ";" and followed by "|1*1". team1 is the home team of the first leg.
		assertEquals("周一002=RQSPF3$1;周一001=SPF3$1|1*1", pay.getStringExtra("codes"));
		assertEquals("白队", pay.getStringExtra("team1"));
		final PaymentsActivity payment = OldScreens.launch(PaymentsActivity.class, pay);
		assertEquals("4", ((TextView) payment.findViewById(R.id.tv_money)).getText().toString());
		((CheckBox) payment.findViewById(R.id.cb)).setChecked(true);
		payment.findViewById(R.id.btn_zhifu).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return payment.isFinishing();
			}
		});
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
		// Paying 4 out of a balance of 50 leaves 46, and the paid tickets are cleared.
		assertEquals(46, server.balance("bettor"), 0.001);
		assertEquals(0, TicketManager.savedTickets.size());
		// back on the tab, the paid pick no longer draws as picked
		View picked = second.getView().findViewWithTag("RQSPF3");
		assertEquals(R.drawable.v3_lottery_item_bg_on, shadowOf(picked.getBackground()).getCreatedFromResId());
		// The option keeps its on background until onResume redraws the tab from the now-empty
		// ticket list.
		second.onResume();
		assertEquals(R.drawable.v3_lottery_item_bg_off, shadowOf(picked.getBackground()).getCreatedFromResId());

		final V3_FangAnXQActivity plan = OldScreens.launch(V3_FangAnXQActivity.class,
				shadowOf(payment).getNextStartedActivity());
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two entries in matches means the plan detail has loaded both legs.
				return plan.matches.size() == 2;
			}
		});
		// each leg names its match as it stood when bet, and its pick with the odds of then
		ListView legs = (ListView) plan.findViewById(R.id.lv);
		View leg = legs.getAdapter().getView(0, null, legs);
		// The league line carries match_info's seeded time rather than the list kickoff. Leg 0 is
		// match 56, the first leg in codes, priced at the seeded 3.5.
		assertEquals("中超 2026-12-14 20:00:00", ((TextView) leg.findViewById(R.id.tv_league)).getText().toString());
		assertEquals("白队-1球胜(3.5)", ((TextView) leg.findViewById(R.id.tv_options)).getText().toString());
		leg = legs.getAdapter().getView(1, null, legs);
		assertEquals("红队胜(1.8)", ((TextView) leg.findViewById(R.id.tv_options)).getText().toString());
		// Clearing the preferences drops the stored token so that later tests start signed out.
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit().clear().commit();
	}
}
