/*
 * Checks the account record list against a balance built through the backend API, and checks that
 * a stale token sends the user back to login. row() builds one list row straight from the adapter
 * and skips the pull-to-refresh header. text() reads a TextView inside such a row. Other tests in
 * this package reuse both helpers.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest extends BackendTestBase {

	static View row(android.app.Activity activity, int position) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();
		// Positions are shifted by the header count, so position 0 is the first record and not the
		// refresh header.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The account records list money in and out, newest first, with the balance after each. */
	@Test
	public void accountRecords() throws Exception {
		signIn("ma1");
		// After the three calls the account has taken in 50 and paid out 20. Newest first, the
		// list shows -20.00 leaving 30.00, then +50.00 leaving 50.00.
		server.markOrderPaid(api().fetchOdds(AppConfig.token, "zfb", 50).getMessage());
		api().fetchMatchOdds(AppConfig.token, "招商银行", "北京", "北京", "李四", "海淀支行", "6225880011112222", "110101199001011234");
		api().fetchStats(AppConfig.token, "20");

		UserCenterActivity center = userCenter();
		click(center, R.id.btn_account);
		MyAccountActivity activity = open(center, MyAccountActivity.class);

		View withdrawal = row(activity, 0);
		assertEquals("提现", text(withdrawal, R.id.tv_content));
		assertEquals("-20.00", text(withdrawal, R.id.tv_money));
		assertEquals("30.00", text(withdrawal, R.id.tv_balance));
		// Only the length is checked, ten characters, because the actual day depends on when the
		// test runs.
		assertEquals(10, text(withdrawal, R.id.tv_time).length());
		View recharge = row(activity, 1);
		assertEquals("充值", text(recharge, R.id.tv_content));
		assertEquals("+50.00", text(recharge, R.id.tv_money));
		assertEquals("50.00", text(recharge, R.id.tv_balance));
		assertEquals("12", last().param("action"));
	}

	@Test
	public void expiredSessionLogsOut() {
		AppConfig.token = "stale";
		MyAccountActivity activity = org.robolectric.Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		idle();
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
	}
}
