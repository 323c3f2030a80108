/*
 * Covers the settings screen and the account records screen reached from the 我 tab. Settings must
 * report and clear the app's cache, show an update dialog with the seeded version text, and log
 * out. After logout the tab shows the login view on resuming, which is why the tab's controller is
 * kept. The records test first pays a recharge order on the backend, so the list has one entry to
 * check.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.v3.activity.V3_UserManagerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The 我 tab's settings (cache, update, logout) and its account records; recharge is
 * in MyRechargeActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest extends MyScreensBase {

	/** The 我 tab of a signed-in user and the screen that one of its rows opens. */
	private static Intent fromTab(MyCenterActivity tab, int row) {
		// Taps the row on the tab and returns the intent that tap started.
		click(tab, row);
		return next(tab);
	}

	private static MyCenterActivity tab() {
		return Robolectric.buildActivity(MyCenterActivity.class, new Intent()).setup().get();
	}

	@Test
	public void settingsClearTheCacheOfferTheUpdateAndLogOut() throws Exception {
		signIn(newName());
		// The controller is kept, not just the activity, so the tab can be paused and resumed
		// after logout.
		ActivityController<MyCenterActivity> c = Robolectric.buildActivity(MyCenterActivity.class, new Intent()).setup();
		Intent intent = fromTab(c.get(), R.id.myMain_ib_set);
		// Writes a 4096-byte file into the cache directory, which the screen reports as 4096 /
		// 1024 = 4.0KB.
		FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "x"));
		out.write(new byte[4096]);
		out.close();
		MySettingActivity s = Robolectric.buildActivity(MySettingActivity.class, intent).setup().get();
		assertEquals("4.0KB", text(s, R.id.setting_tv_cache));
		click(s, R.id.setting_rl_cache);
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming the dialog clears the cache; idle lets that finish before the size is read
		// again.
		d.findViewById(R.id.dialog_ok).performClick();
		idle();
		assertEquals("0.0KB", text(s, R.id.setting_tv_cache));

		// With this version record seeded, tapping the version row opens a dialog that shows its
		// content text.
		server.seed("version", new JSONObject().put("version_code", "9999").put("content", "新版本上线"));
		click(s, R.id.setting_rl_version);
		d = ShadowDialog.getLatestDialog();
		assertEquals("新版本上线", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());

		click(s, R.id.setting_btn_exit);
		assertTrue(s.isFinishing());
		assertEquals("", storedToken());
		// Pausing and resuming the tab makes it show the login view now that the session is gone.
		c.pause().resume();
		assertNotNull(c.get().findViewById(R.id.loginqq_tv_qq));
	}

	@Test
	public void accountManagementListsTheRecords() throws Exception {
		String name = newName();
		String token = signIn(name);
		server.setBalance(name, 10);
		String orderNo = ((com.sytelin.zqzb.app.SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi()
				.fetchOdds(token, "zfb", 30).getPosition();
		server.markOrderPaid(orderNo);
		Intent intent = fromTab(tab(), R.id.myMain_rl_userManager);
		V3_UserManagerActivity m = Robolectric.buildActivity(V3_UserManagerActivity.class, intent).setup().get();
		idle();
		// lastTo matches any path containing Dyj, so this is the newest such request, and it must
		// carry action 12.
		assertEquals("12", lastTo("Dyj").param("action"));
		ListAdapter list = ((PullToRefreshListView) m.findViewById(R.id.user_lv)).getRefreshableView().getAdapter();
		if (list instanceof HeaderViewListAdapter) {
			list = ((HeaderViewListAdapter) list).getWrappedAdapter();
		}
		// Only the paid recharge of 30 is listed, shown as 充值 with +30.00.
		assertEquals(1, list.getCount());
		android.view.View row = list.getView(0, null, null);
		assertEquals("充值", ((TextView) row.findViewById(R.id.user_item_type)).getText().toString());
		assertEquals("+30.00", ((TextView) row.findViewById(R.id.user_item_money)).getText().toString());
	}
}
