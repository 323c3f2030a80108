/*
 * Places a two-match plan through the API and follows it through the screens. It checks the plans
 * list from the 我 tab, the plan detail opened from its first row, and the JC_MyDaiGouActivity
 * list. The lottery list is seeded before the bet and emptied afterwards, so the detail must show
 * the legs as they were stored with the plan. The detail is checked field by field, including how
 * a leg's kick-off time comes from different match fields. An expired session must get the sign-in
 * toast instead of a list.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The user's plans (MyProjectActivity from the 我 tab, and JC_MyDaiGouActivity) and a
 * plan's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProjectActivityTest extends MyScreensBase {

	private static ApiFacade api() {
		return ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi();
	}

	/** A lottery match as the list and the plan detail read it. */
	private static JSONObject match(String id, String home, String away) throws Exception {
		// Adds lottery_id, team1, team2 and match_time on top of the plain match, so a leg built
		// from it has its own kick-off text.
		return JcScreens.match(id, home, away, "中超").put("lottery_id", id).put("team1", home).put("team2", away)
				.put("match_time", "2026-12-14 19:35:00");
	}

	private static String rowText(ListAdapter list, int position, int id) {
		View v = list.getView(position, null, null);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static ListAdapter adapter(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Unwraps the header adapter so counts and positions cover plans only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Taps the first plan of the list and answers the detail screen it opens. */
	private static JC_FangAnXQActivity openFirst(Activity a, int listId) {
		ListView lv = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		// Position 1 is used because the list's header sits at 0, as the unwrapping in adapter()
		// shows.
		lv.performItemClick(null, 1, 0);
		Intent detail = next(a);
		assertEquals(JC_FangAnXQActivity.class.getName(), detail.getComponent().getClassName());
		return Robolectric.buildActivity(JC_FangAnXQActivity.class, detail).setup().get();
	}

	@Test
	public void plansOfTheUserAndADetailOpenedFromThem() throws Exception {
		String name = newName();
		String token = signIn(name);
		server.setBalance(name, 100);
		// the second match as the lottery list carries it, with no plan fields
		JSONObject listed = JcScreens.match("141214002", "广州", "山东", "中超");
		// The bet is placed while both matches are on the seeded lottery list.
		server.seed("lottery/0", new JSONArray().put(match("141214001", "北京", "上海")).put(listed));
		// Multiple 2 and amount 8 are passed here; the list and the detail must both show the 8.
		api().placeBet(token, "jczq", "20261214", "141214001=RQSPF>3;141214002=SPF>3,CBF>2:1|2*1", 2, 8, "shi", "", "0", "");
		// the matches are off sale when the plan is looked at: its detail names them as they were
		server.seed("lottery/0", new JSONArray());
		MyCenterActivity tab = Robolectric.buildActivity(MyCenterActivity.class, new Intent()).setup().get();
		click(tab, R.id.myMain_rl_myProject);
		MyProjectActivity p = Robolectric.buildActivity(MyProjectActivity.class, next(tab)).setup().get();

		BackendServer.Request r = lastTo("DyjLottery");
		// Loading the plans list sends action 10.
		assertEquals("10", r.param("action"));
		ListView lv = ((PullToRefreshListView) p.findViewById(R.id.project_lv)).getRefreshableView();
		ListAdapter list = adapter(lv);
		assertEquals(1, list.getCount());
		assertTrue(rowText(list, 0, R.id.tv_money).contains("8"));

		JC_FangAnXQActivity d = openFirst(p, R.id.project_lv);
		// Opening the detail sends action 11.
		assertEquals("11", lastTo("DyjLottery").param("action"));
		assertTrue(text(d, R.id.tv_money).contains("8"));
		assertEquals("2*1", text(d, R.id.tv_chuanguan));
		assertEquals(View.VISIBLE, d.findViewById(R.id.lv).getVisibility());
		ListAdapter legs = ((ListView) d.findViewById(R.id.lv)).getAdapter();
		// The first leg's time comes from its match_time of 2026-12-14 19:35:00, cut to 12-14
		// 19:35.
		assertEquals("12-14 19:35", rowText(legs, 0, R.id.tv_time));
		// The second leg has no match_time, so its time is start_millis formatted as MM-dd HH:mm;
		// the expected text is computed the same way so it matches whatever zone the test runs in.
		assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(listed.getLong("start_millis"))),
				rowText(legs, 1, R.id.tv_time));
		assertEquals("广州", rowText(legs, 1, R.id.tv_home));
		// each pick with its handicap and the odds it was bet at: 让球 home win, home win and 2:1
		assertEquals("[北京-1, 3.5]", OldScreens.texts(legs.getView(0, null, null).findViewById(R.id.ll_container)).toString());
		assertEquals("[广州, 1.85, 2:1, 10.5]", OldScreens.texts(legs.getView(1, null, null).findViewById(R.id.ll_container)).toString());

		JC_MyDaiGouActivity g = Robolectric.buildActivity(JC_MyDaiGouActivity.class, new Intent()).setup().get();
		// The same single plan also appears on the JC_MyDaiGouActivity list.
		assertEquals(1, adapter(((PullToRefreshListView) g.findViewById(R.id.ptr_lv)).getRefreshableView()).getCount());
	}

	@Test
	public void plansOfAnExpiredSessionAskToSignIn() {
		// An unknown token makes the session expired before the screen loads.
		setToken("expired", "x");
		Robolectric.buildActivity(MyProjectActivity.class, new Intent()).setup().get();
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
