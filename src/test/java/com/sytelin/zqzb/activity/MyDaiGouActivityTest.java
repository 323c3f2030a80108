/*
 * Places a two-pick bet through the backend API, settles it, and follows it from the user center
 * into the proxy order list and then the plan detail. The seeded lottery day supplies the team
 * names that the detail shows for the picked match id. A balance of 10 covers the stake of 4, and
 * the settled 12.6 shows as 12.60元 in the list and as 12.60 in the detail. The detail adds one
 * pick view per option to ll_fang_an, in the order the codes list them.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.ProfileDetail;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MyDaiGouActivityTest extends BackendTestBase {

	/** The proxy orders list the bought plan; tapping it opens the plan's detail. */
	@Test
	@Config(qualifiers = "zh-rCN")
	public void proxyOrdersAndDetail() throws Exception {
		server.seed("lottery/20261214", new JSONArray().put(new JSONObject().put("lottery_id", "26121401")
				.put("team1", "切尔西").put("team2", "阿森纳").put("league", "英超")));
		signIn("dg1");
		server.setBalance("dg1", 10);
		// the old app's codes: home win and draw of one match
		ProfileDetail bet = api().submitBet(AppConfig.token, "jczq", "20261214", "1*1",
				"1|SPF|26121401=3|1*1^1|SPF|26121401=1|1*1", 1, 4);
		// Settlement is keyed by bet.getNickname(), which is the value the bet call returned, not
		// the name the user signed in with.
		server.settle(bet.getNickname(), 12.6);

		UserCenterActivity center = userCenter();
		click(center, R.id.btn_lottery);
		MyDaiGouActivity activity = open(center, MyDaiGouActivity.class);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();
		// The row is built straight from the adapter, so the bound data is checked without any
		// scrolling.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("竞彩足球", MyAccountActivityTest.text(row, R.id.tv_playType));
		assertEquals("4", MyAccountActivityTest.text(row, R.id.tv_money));
		assertEquals("已出票", MyAccountActivityTest.text(row, R.id.tv_chupiao));
		assertEquals("中奖金额", MyAccountActivityTest.text(row, R.id.tv_kaijiang));
		assertEquals("12.60元", MyAccountActivityTest.text(row, R.id.tv_win_money));

		// The list's first position is the pull-to-refresh header.
		list.performItemClick(row, 1, 0);
		DaiGouXQActivity detail = open(activity, DaiGouXQActivity.class);
		// The plan number shown is the first list item's getRealName value, whatever the backend
		// assigned.
		assertEquals(activity.items.get(0).getRealName(), text(detail, R.id.tv_planNo));
		assertEquals("竞彩足球", text(detail, R.id.tv_type));
		assertEquals("20261214", text(detail, R.id.tv_term));
		assertEquals("4", text(detail, R.id.tv_money));
		assertEquals("12.60", text(detail, R.id.tv_win_money));
		assertEquals("11", last().param("action"));
		// A one-match plan shows the match and its picks.
		assertEquals("周一01", text(detail, R.id.tv_bianhao));
		assertEquals("切尔西", text(detail, R.id.tv_home));
		assertEquals("阿森纳", text(detail, R.id.tv_away));
		// Child 0 holds the =3 pick and shows the home side; child 1 holds the =1 pick.
		View pick = ((ViewGroup) detail.findViewById(R.id.ll_fang_an)).getChildAt(0);
		assertEquals("猜胜负", MyAccountActivityTest.text(pick, R.id.tv_playType));
		assertEquals("1倍", MyAccountActivityTest.text(pick, R.id.tv_beishu));
		assertEquals("切尔西", ((TextView) ((ViewGroup) pick.findViewById(R.id.ll_lottery_item)).getChildAt(0))
				.getText().toString());
		View draw = ((ViewGroup) detail.findViewById(R.id.ll_fang_an)).getChildAt(1);
		assertEquals("平局", ((TextView) ((ViewGroup) draw.findViewById(R.id.ll_lottery_item)).getChildAt(0))
				.getText().toString());
	}
}
