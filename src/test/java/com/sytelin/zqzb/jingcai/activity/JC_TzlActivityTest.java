/*
 * Tests the bet slip, JC_TzlActivity, which prices the picks held in SelectionManager and passes
 * them to the payment screen. pick() seeds two matches, opens the match list inside the main tab,
 * taps four options and closes the more-options dialog. This leaves picks on two matches in
 * SelectionManager before any slip is built. The slip reads the multiple from et_beishu and
 * recomputes the bets, the money and the prize range. On submit it starts JC_PaymentsActivity with
 * the codes, money, multiple, balance and reward range as extras. An empty multiple stops the
 * submit, and an unknown token sends the user to MyCenterActivity.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The bet slip prices the picks and hands them to the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class JC_TzlActivityTest extends JcTest {

	/**
	 * Two matches on the slip: handicap away win (1.90) on the first; home win (1.85), draw
	 * (3.20) and the score 2:1 (10.5) on the second.
	 */
	private void pick() throws Exception {
		// The first match carries handicap "+1", which the slip's change dialog later shows from
		// the away side.
		server.seed("lottery/0", new JSONArray().put(JcScreens.match("141214001", "北京", "上海", "中超").put("handicap", "+1"))
				.put(JcScreens.match("141214002", "广州", "深圳", "中超")));
		MainTabActivity_JC main = Robolectric.buildActivity(MainTabActivity_JC.class).setup().get();
		JC_JingCaiActivity list = JcScreens.tab(main, JC_JingCaiActivity.class, new Intent(main, JC_JingCaiActivity.class));
		// The match list loads in the background, so the test polls until both matches reach
		// SelectionManager.allMatches.
		assertTrue(JcScreens.waitFor(() -> SelectionManager.allMatches.size() == 2));
		JcScreens.layout(list);
		row(list, 0).findViewWithTag("RQSPF$0").performClick();
		row(list, 1).findViewWithTag("SPF$3").performClick();
		row(list, 1).findViewWithTag("SPF$1").performClick();
		// The score option exists only in the dialog that btn_more opens; closing the dialog keeps
		// the pick.
		row(list, 1).findViewById(R.id.btn_more).performClick();
		list.findViewById(R.id.rl_dialog).findViewWithTag("CBF$2:1").performClick();
		list.findViewById(R.id.btn_close).performClick();
		// Selections are kept per match, so four options on two matches give a size of 2.
		assertEquals(2, SelectionManager.selections.size());
	}

	/** The list row of the n-th match (the first list child is the group header). */
	private static View row(JC_JingCaiActivity list, int n) {
		// getChildAt counts only attached views, so the flat position of child n in group 0 is
		// shifted by the first visible position; with the header at flat position 0 and nothing
		// scrolled, the first match is at index 1.
		return list.expandList.getChildAt(list.expandList.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(0, n)) - list.expandList.getFirstVisiblePosition());
	}

	@Test
	public void submitOpensPaymentWithCodesMoneyAndBalance() throws Exception {
		pick();
		JcScreens.login(server, "tzl", 88);
		JC_TzlActivity slip = Robolectric.buildActivity(JC_TzlActivity.class).setup().get();
		((EditText) slip.findViewById(R.id.et_beishu)).setText("3");
		// 2串1 of 1 x 3 picks gives 3 bets; 3 bets x 3 times x 2 yuan = 18 yuan.
		assertNotNull(JcScreens.findText(slip.findViewById(R.id.tv_zhushu), "3注"));
		// Each bet costs 2 yuan at the multiple of 3, so every combination stakes 6 yuan; 3.515 ×
		// 6 = 21.09 and 19.95 × 6 = 119.7 give the range checked below.
		assertNotNull(JcScreens.findText(slip.findViewById(R.id.tv_money), "18"));
		// Prize per 6 yuan: least 1.90 x 1.85 = 3.515, most 1.90 x 10.5 = 19.95.
		assertEquals("预测奖金：21.09~119.7元", ((TextView) slip.findViewById(R.id.tv_rewards)).getText().toString());

		// The first match gives +1 at home, so its change dialog shows -1 for the away side.
		JcScreens.layout(slip).findViewById(R.id.btn_change).performClick();
		// The -1 label sits inside the dialog's RQSPF$0 option, which is the same pick as on the
		// list.
		assertNotNull(JcScreens.findText(slip.findViewById(R.id.rl_dialog).findViewWithTag("RQSPF$0"), "-1"));

		slip.findViewById(R.id.btn_touzhu).performClick();
		// The payment screen does not start at once on the click, so the test polls until an
		// activity start is recorded.
		assertTrue(JcScreens.waitFor(() -> shadowOf(slip).peekNextStartedActivity() != null));
		Intent pay = shadowOf(slip).getNextStartedActivity();
		assertEquals(JC_PaymentsActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(18, pay.getIntExtra("money", 0));
		assertEquals(3, pay.getIntExtra("beishu", 0));
		// The balance of 88 from login is passed formatted with two decimals.
		assertEquals("88.00", pay.getStringExtra("balance"));
		assertEquals("21.09~119.7", pay.getStringExtra("minRewards") + "~" + pay.getStringExtra("maxRewards"));
		String codes = pay.getStringExtra("codes");
		// The first match's code is fixed as play type and option; for the second match only its
		// id is checked, not the order of its options, followed by the trailing "|2*1".
		assertTrue(codes, codes.startsWith("141214001=RQSPF>0;141214002=") && codes.endsWith("|2*1"));
	}

	@Test
	public void noMultipleNoBet() throws Exception {
		pick();
		JC_TzlActivity slip = Robolectric.buildActivity(JC_TzlActivity.class).setup().get();
		((EditText) slip.findViewById(R.id.et_beishu)).setText("");
		// An empty multiple blocks the submit with a toast and starts nothing.
		slip.findViewById(R.id.btn_touzhu).performClick();
		assertEquals("请至少填写1倍", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(slip).getNextStartedActivity());
	}

	@Test
	public void expiredTokenSendsToLogin() throws Exception {
		pick();
		// The server does not recognise this token, so the submit fails as an expired login.
		com.sytelin.zqzb.app.AppConfig.token = "gone";
		JC_TzlActivity slip = Robolectric.buildActivity(JC_TzlActivity.class).setup().get();
		((EditText) slip.findViewById(R.id.et_beishu)).setText("1");
		slip.findViewById(R.id.btn_touzhu).performClick();
		assertTrue(JcScreens.waitFor(() -> shadowOf(slip).peekNextStartedActivity() != null));
		assertEquals(MyCenterActivity.class.getName(),
				shadowOf(slip).getNextStartedActivity().getComponent().getClassName());
	}
}
