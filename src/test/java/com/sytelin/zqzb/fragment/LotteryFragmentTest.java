/*
 * Robolectric tests for the lottery tab of the match detail screen in its caimin form. seedMatch
 * puts a lottery header with three win/draw/lose odds and a stop time on the backend server. open
 * stores the token and starts SSXQFragmentActivity for that match. Picks are made by clicking
 * views tagged SPF$0 to SPF$2 and are kept in the static BetStore, which setUp clears so each test
 * starts at zero bets.
 */
package com.sytelin.zqzb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.LoginActivity;
import com.sytelin.zqzb.activity.PaymentsActivity;
import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.activity.ServerTest;
import com.sytelin.zqzb.lottery.BetStore;
import com.sytelin.zqzb.model.MatchInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LotteryFragmentTest extends ServerTest {

	@Before
	public void setUp() {
		BetStore.clearBets();
	}

	/** A lottery match of the caimin list, on sale until stopTime. */
	private static void seedMatch(String id, String stopTime) throws Exception {
		// Seeded under the match id and page 1; the dyjID, D followed by the id, is what the bet
		// codes later carry.
		server.seed("SuperLive/OneMatchForLottery2/" + id + "/1", new JSONObject()
				.put("tags", new JSONArray().put(new JSONObject().put("tag", "竞猜").put("type", "lottery")))
				.put("header", new JSONObject().put("lotteryType", "jingcaizuqiu").put("dyjID", "D" + id)
						.put("GFbianhao", "20261214").put("stopTime", stopTime).put("saleState", "0000")
						.put("spfArray", new JSONArray().put(1.85).put(3.2).put(4.1))));
	}

	private static SSXQFragmentActivity open(String id, String token) {
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit().putString("token", token).commit();
		MatchInfo info = new MatchInfo();
		info.setMatchId(id);
		info.setAwayRank("曼联VS切尔西");
		info.setHomeName("曼联");
		info.setAwayName("切尔西");
		Intent intent = new Intent().putExtra("FormType", "caimin").putExtra("matchInfo", info)
				.putExtra("tabName", "彩民").putExtra("tag", "defult");
		SSXQFragmentActivity activity = Robolectric.buildActivity(SSXQFragmentActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(SSXQFragmentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The lottery detail's (caimin) win/draw/lose options are picked, the footer
	 * counts stake and reward, and the bet button opens the payment screen with the picked codes.
	 */
	@Test
	public void betOnHomeWin() throws Exception {
		seedMatch("C62", "2099-01-01 20:00:00.0");
		server.register("lisi", "abc123");
		server.setBalance("lisi", 50);
		SSXQFragmentActivity activity = open("C62", server.login("lisi"));
		View root = activity.getWindow().getDecorView();

		View home = root.findViewWithTag("SPF$0");
		// The first option is labelled with the home team's name.
		assertEquals("曼联", ((TextView) home.findViewWithTag("tv_1")).getText().toString());
		home.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One pick is one bet at a stake of 2, and the reward 3.7 is 2 times the home-win odds of
		// 1.85.
		assertEquals("1", text(activity, R.id.tv_tzl_num));
		assertEquals("2", text(activity, R.id.tv_pay));
		assertEquals("3.7", text(activity, R.id.tv_reward));
		// Adding the draw makes two single bets.
		root.findViewWithTag("SPF$1").performClick();
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.btn_tzl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentsActivity.class.getName(), pay.getComponent().getClassName());
		// Each pick becomes 1|SPF|D<id>=<result>|1*1, joined with ^ in pick order; the home win
		// codes as 3 and the draw as 1.
		assertEquals("1|SPF|DC62=3|1*1^1|SPF|DC62=1|1*1", pay.getStringExtra("codes"));
		// Two bets at 2 each make 4.
		assertEquals(4, pay.getIntExtra("money", 0));
		assertEquals("jczq", pay.getStringExtra("lottery_type"));
		assertEquals("20261214", pay.getStringExtra("term"));
		assertEquals("曼联", pay.getStringExtra("team1"));
		assertEquals("切尔西", pay.getStringExtra("team2"));
		// The balance is the 50 set on the server before the screen opened, passed along as a
		// string.
		assertEquals(50.0, Double.parseDouble(pay.getStringExtra("balance")), 0.001);

		PaymentsActivity payment = Robolectric.buildActivity(PaymentsActivity.class, pay).setup().get();
		assertEquals("竞彩足球", ((TextView) payment.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("4", ((TextView) payment.findViewById(R.id.tv_money)).getText().toString());
		((CheckBox) payment.findViewById(R.id.cb)).setChecked(true);
		payment.findViewById(R.id.btn_zhifu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
	}

	/** Past the match's stop time nothing can be picked. */
	@Test
	public void closedMatch() throws Exception {
		// A stop time far in the past closes the match before any pick.
		seedMatch("C63", "2000-01-01 20:00:00.0");
		SSXQFragmentActivity activity = open("C63", "");
		activity.getWindow().getDecorView().findViewWithTag("SPF$1").performClick();
		assertEquals("本场比赛竞猜已截止", ShadowToast.getTextOfLatestToast());
		// The refused pick leaves BetStore empty.
		assertEquals(0, BetStore.totalBetCount());
	}

	/** Without a login the bet button asks for one instead of loading the balance. */
	@Test
	public void betNeedsLogin() throws Exception {
		seedMatch("C64", "2099-01-01 20:00:00.0");
		SSXQFragmentActivity activity = open("C64", "");
		activity.getWindow().getDecorView().findViewWithTag("SPF$2").performClick();
		// Counting from here shows that the bet button sends no request at all.
		int before = server.requests().size();
		activity.findViewById(R.id.btn_tzl).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(before, server.requests().size());
		// The login screen is the only activity started; nothing is queued after it.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
