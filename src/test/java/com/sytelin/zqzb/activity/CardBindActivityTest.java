/*
 * Drives the card-binding screen from the user centre against the local server. A valid bind goes
 * through bank, province and city pickers, four text fields and a confirmation dialog. The screen
 * then closes and opens the completed-card screen, and from then on the user centre's card and
 * cash buttons behave as for a bound card. Refused input is checked by toasts and by the server's
 * request count not moving.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytelin.zqzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardBindActivityTest extends BackendTestBase {

	/**
	 * Opens the picker behind the button, chooses the item at the index in the alert dialog, and
	 * lets the result settle.
	 */
	private static void pick(CardBindActivity activity, int button, int index) {
		click(activity, button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	/**
	 * Fills sub-branch, name, card and id number, then submits; only the name varies between
	 * cases.
	 */
	private static void fill(CardBindActivity activity, String realName) {
		type(activity, R.id.et_bank, "中关村支行");
		type(activity, R.id.et_name, realName);
		type(activity, R.id.et_card, "6222000011112222");
		type(activity, R.id.et_id, "110101199001011234");
		// The submit leads either to a refusal toast or to a confirmation dialog.
		click(activity, R.id.btn_submit);
	}

	/** A card is bound after the confirmation, the bound card is shown, and cash opens. */
	@Test
	public void bindCardAndSeeIt() {
		signIn("cb1");
		UserCenterActivity center = userCenter();
		click(center, R.id.btn_card_bind);
		CardBindActivity activity = open(center, CardBindActivity.class);
		// The chosen bank's label is kept to compare with what the completed screen shows.
		pick(activity, R.id.btn_draw_bank, 1);
		String bank = text(activity, R.id.btn_draw_bank);
		pick(activity, R.id.btn_province, 0);
		pick(activity, R.id.btn_city, 0);
		String city = text(activity, R.id.btn_city);
		fill(activity, "张三");
		// The confirmation dialog's own submit button sends the bind.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		idle();

		assertTrue(activity.isFinishing());
		// The bind request is second from last, because one more request follows it before these
		// checks.
		assertEquals("张三", server.requests().get(server.requests().size() - 2).param("name"));
		assertEquals("中关村支行", server.requests().get(server.requests().size() - 2).param("subbranch"));
		assertEquals(city, server.requests().get(server.requests().size() - 2).param("city"));
		CardBindCompleteActivity done = open(activity, CardBindCompleteActivity.class);
		// tv_name shows the signed-in nickname, while tv_real_name shows the name typed in.
		assertEquals("cb1", text(done, R.id.tv_name));
		assertEquals("张三", text(done, R.id.tv_real_name));
		assertEquals(bank, text(done, R.id.tv_bank));
		assertEquals("6222000011112222", text(done, R.id.tv_card));
		assertEquals("110101199001011234", text(done, R.id.tv_id));

		// From now on the card button shows the bound card and cash can be drawn.
		click(center, R.id.btn_card_bind);
		// The card button now opens the completed-card screen with the server's stored name.
		assertEquals("张三", text(open(center, CardBindCompleteActivity.class), R.id.tv_real_name));
		click(center, R.id.btn_draw_cash);
		open(center, DrawCashActivity.class);
	}

	@Test
	public void incompleteOrNonChineseNameIsRefused() {
		signIn("cb2");
		UserCenterActivity center = userCenter();
		click(center, R.id.btn_card_bind);
		CardBindActivity activity = open(center, CardBindActivity.class);
		// Every refused attempt below must leave this count unchanged.
		int sent = server.requests().size();

		// a city needs a province first; nothing picked is incomplete
		click(activity, R.id.btn_city);
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		// Filled text fields still count as incomplete while no province or city is picked.
		fill(activity, "张三");
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		pick(activity, R.id.btn_province, 0);
		pick(activity, R.id.btn_city, 0);
		// With everything else complete, a Latin-letter name is refused.
		fill(activity, "Zhang San");
		assertEquals("请输入中文名字", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests().size());
		assertFalse(activity.isFinishing());
	}
}
