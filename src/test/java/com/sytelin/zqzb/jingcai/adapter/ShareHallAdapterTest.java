/*
 * Tests the share hall's per-plan actions through the hall screen. One user shares a plan and
 * another follows it. The follow dialog prices the copy by multiple and passes the codes,
 * multiple, amount, plan id and balance to the payment screen, and paying places a bet tied to the
 * shared plan. With no session or a stale one, the dialog sends the user to the 我 tab instead.
 * Sharing and copying a plan twice must each count once on the server, and copying puts the plan's
 * options on the static bet slip.
 */
package com.sytelin.zqzb.jingcai.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.HallScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.jingcai.activity.JC_BettingSuccessActivity;
import com.sytelin.zqzb.jingcai.activity.JC_PaymentsActivity;
import com.sytelin.zqzb.jingcai.activity.JC_ShareHallActivity;
import com.sytelin.zqzb.jingcai.activity.MyCenterActivity;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Copying a shared bet (跟单), and the share and copy counts of a plan. */
@RunWith(RobolectricTestRunner.class)
public class ShareHallAdapterTest extends JcTest {

	@Before
	public void seed() throws Exception {
		// Every test needs the seeded match that the shared plans bet on.
		HallScreens.seedMatch(server);
	}

	/** The follow-bet dialog of the hall's newest plan. */
	private static Dialog followDialog(JC_ShareHallActivity hall) {
		// Tapping the hall's buy row opens the follow dialog, which is then the newest dialog.
		HallScreens.click(hall.findViewById(R.id.ll_buy));
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void copiedBetIsPaidAsTheSharedPlansFollowBet() throws Exception {
		HallScreens.Shared plan = HallScreens.share(server, "专家", 2, "跟我");
		HallScreens.signIn(server, "跟单人", 100);
		JC_ShareHallActivity hall = HallScreens.hall();

		Dialog dialog = followDialog(hall);
		// The plan was shared at multiple 2 and the dialog starts there: 8 for 2 multiples is 4
		// per multiple, and the range 7.4~14.8 is 3.7~7.4 per multiple, doubled.
		assertEquals("8", text(dialog, R.id.tv_money));
		assertEquals("2", text(dialog, R.id.et_beishu));
		assertEquals("7.4~14.8", text(dialog, R.id.tv_rewards));
		((EditText) dialog.findViewById(R.id.et_beishu)).setText("3");
		// At multiple 3 the amount is 3 × 4 = 12 and the range runs from 3 × 3.7 = 11.1 to 3 × 7.4
		// = 22.2, recomputed as the text changes.
		assertEquals("12", text(dialog, R.id.tv_money));
		assertEquals("11.1~22.2", text(dialog, R.id.tv_rewards));
		HallScreens.click(dialog.findViewById(R.id.btn_touzhu));

		Intent pay = HallScreens.next(JC_PaymentsActivity.class);
		assertNotNull(pay);
		// The shared plan's codes are passed on to the payment screen.
		assertEquals("141214001=SPF>3,SPF>1|1*1", pay.getStringExtra("codes"));
		assertEquals(3, pay.getIntExtra("beishu", 0));
		assertEquals(12, pay.getIntExtra("money", 0));
		assertEquals(plan.betId, pay.getStringExtra("betId"));
		// The follower's balance of 100, formatted with two decimals.
		assertEquals("100.00", pay.getStringExtra("balance"));
		// The dialog closes once the payment screen is started.
		assertTrue(!dialog.isShowing());

		// paying it places the follow bet against the shared plan
		JC_PaymentsActivity payment = Robolectric.buildActivity(JC_PaymentsActivity.class, pay).setup().get();
		((CheckBox) payment.findViewById(R.id.cb_daigou)).setChecked(true);
		HallScreens.click(payment.findViewById(R.id.btn_zhifu));
		assertNotNull(HallScreens.next(JC_BettingSuccessActivity.class));
		// 100 minus the 12 paid leaves 88.
		assertEquals(88.0, server.balance("跟单人"), 0.001);
		BackendServer.Request bet = server.requests().get(server.requests().size() - 1);
		assertEquals(plan.betId, bet.param("betId"));
		assertEquals("3", bet.param("multiple"));
		// the hall's range for one multiple, as the dialog hands it on
		assertEquals("3.70~7.40", bet.param("predictPrize"));
	}

	@Test
	public void copyingNeedsALoginAndAMultiple() throws Exception {
		HallScreens.share(server, "专家二", 1, "");
		HallScreens.signOut();
		JC_ShareHallActivity hall = HallScreens.hall();
		int sent = server.requests().size();

		Dialog dialog = followDialog(hall);
		((EditText) dialog.findViewById(R.id.et_beishu)).setText("");
		// An emptied multiple field reads back as 0, and the buy button refuses it with a toast.
		assertEquals("0", text(dialog, R.id.et_beishu));
		HallScreens.click(dialog.findViewById(R.id.btn_touzhu));
		assertEquals("至少跟单1倍", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.et_beishu)).setText("1");
		HallScreens.click(dialog.findViewById(R.id.btn_touzhu));
		// With no session the tap opens the 我 tab to log in and sends nothing to the server.
		assertNotNull(HallScreens.next(MyCenterActivity.class));
		assertEquals(sent, server.requests().size());

		// a token the server no longer knows is sent to log in again
		com.sytelin.zqzb.app.AppConfig.token = "stale";
		HallScreens.click(dialog.findViewById(R.id.btn_touzhu));
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNotNull(HallScreens.next(MyCenterActivity.class));
		// The payment screen is not started, and the dialog stays open for another try.
		assertNull(HallScreens.next(JC_PaymentsActivity.class));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void sharingAndCopyingAPlanAreCountedOnce() throws Exception {
		HallScreens.share(server, "专家三", 1, "抄我");
		HallScreens.signIn(server, "抄单人", 10);
		JC_ShareHallActivity hall = HallScreens.hall();

		HallScreens.click(hall.findViewById(R.id.ll_share));
		// Sharing opens the system chooser.
		Intent chooser = HallScreens.next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A second share by the same user.
		HallScreens.click(hall.findViewById(R.id.ll_share));

		HallScreens.click(hall.findViewById(R.id.ll_copy));
		// Copying twice still leaves a single match on the slip.
		HallScreens.click(hall.findViewById(R.id.ll_copy));
		// the copied options are on the bet slip
		assertEquals(1, SelectionManager.selections.size());
		assertEquals("141214001", SelectionManager.selections.get(0).getMatchId());
		assertTrue(SelectionManager.selections.get(0).getSelections().getSpf().contains("3"));
		assertTrue(SelectionManager.selections.get(0).getSelections().getSpf().contains("1"));

		// once each on the server: the hall opened again counts one share and one copy
		JC_ShareHallActivity again = HallScreens.hall();
		assertEquals("抄我", ((TextView) again.findViewById(R.id.tv_ad)).getText().toString());
		assertEquals("1", ((TextView) again.findViewById(R.id.tv_share)).getText().toString());
		assertEquals("1", ((TextView) again.findViewById(R.id.tv_copy)).getText().toString());
		assertEquals("0", ((TextView) again.findViewById(R.id.tv_comment)).getText().toString());
	}
}
