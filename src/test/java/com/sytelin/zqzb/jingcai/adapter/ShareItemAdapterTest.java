/*
 * Drives the share hall end to end under Robolectric. A seeded match and a shared plan are put on
 * the JcTest server, and a buyer signs in. The search screen then finds the plan's sharer, and
 * tapping buy on a result row opens the multiplier dialog, whose confirm starts the payment
 * screen. HallScreens performs each step and hands the next started intent to the following one.
 * The assertions pin the money shown in the dialog and every extra the payment intent carries.
 */
package com.sytelin.zqzb.jingcai.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.HallScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.jingcai.activity.JC_PaymentsActivity;
import com.sytelin.zqzb.jingcai.activity.JC_SearchActivity;
import com.sytelin.zqzb.jingcai.activity.JC_ShareHallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** From the search: following a found expert's plan opens its payment. */
@RunWith(RobolectricTestRunner.class)
public class ShareItemAdapterTest extends JcTest {

	@Before
	public void seed() throws Exception {
		HallScreens.seedMatch(server);
	}

	@Test
	public void followingAFoundPlanOpensItsPayment() throws Exception {
		// The betId of this shared plan is what the payment intent must carry back.
		HallScreens.Shared plan = HallScreens.share(server, "搜到的专家", 3, "");
		HallScreens.signIn(server, "跟买者", 50);
		JC_ShareHallActivity hall = HallScreens.hall();
		// Takes one started intent before the search click, so the intent read below is the one
		// that click starts.
		HallScreens.next();
		HallScreens.click(hall.findViewById(R.id.btn_search));
		JC_SearchActivity search = Robolectric.buildActivity(JC_SearchActivity.class,
				HallScreens.next(JC_SearchActivity.class)).setup().get();
		((EditText) search.findViewById(R.id.et)).setText("搜到的专家");
		HallScreens.click(search.findViewById(R.id.btn_search));
		// Lays the result list out tall enough that row index 2 exists as a child view to click.
		HallScreens.layoutLong(search);

		ListView found = (ListView) search.findViewById(R.id.lv);
		HallScreens.click(found.getChildAt(2).findViewById(R.id.ll_buy));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows 12 before the multiplier is typed and 4 once it reads 1, so the money
		// follows the multiplier field.
		assertEquals("12", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_beishu)).setText("1");
		assertEquals("4", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
		HallScreens.click(dialog.findViewById(R.id.btn_touzhu));

		Intent pay = HallScreens.next(JC_PaymentsActivity.class);
		assertEquals(plan.betId, pay.getStringExtra("betId"));
		assertEquals(1, pay.getIntExtra("beishu", 0));
		assertEquals(4, pay.getIntExtra("money", 0));
		// Same leg=PLAY>option|pass layout that SelectionManager encodes, here for the seeded
		// match with a single pass.
		assertEquals("141214001=SPF>3,SPF>1|1*1", pay.getStringExtra("codes"));
		assertEquals("50.00", pay.getStringExtra("balance"));
	}
}
