/*
 * Exercises the follow and fan list screen against the test backend. API calls create users and
 * make them follow each other. The list is then opened either from a profile's fan count or from
 * an intent built the way the 我 tab builds it, with the "action" extra choosing which list. Rows
 * are found by their displayed name after the list is laid out. Each test checks a row's follow
 * button text, the toast, and the request or row change that a tap causes. A last test checks that
 * a comment left on a plan reaches the author's comment list.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.HallScreens;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Following users from the follow and fan lists. Comments on the user's plan
 * arrive in the message centre's comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFansGuanZhuActivityTest extends JcTest {

	@Before
	public void seed() throws Exception {
		// Invalid image bytes decode to nothing rather than to a placeholder bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		HallScreens.seedMatch(server);
	}

	private static MyFansGuanZhuActivity open(Intent intent) {
		MyFansGuanZhuActivity list = Robolectric.buildActivity(MyFansGuanZhuActivity.class, intent).setup().get();
		// Waits for the screen's background loads, so the list is filled before the caller reads
		// it.
		JcScreens.idle();
		return list;
	}

	/** The row of the list that shows the given user's name. */
	private static View row(MyFansGuanZhuActivity list, String name) {
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.project_lv)).getRefreshableView();
		// Lays the screen out tall so every row is attached as a child; only attached rows are
		// scanned.
		HallScreens.layoutLong(list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.fans_item_name);
			if (text != null && name.equals(text.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		// Returns null both when the name was never listed and when its row was removed, which the
		// unfollow test relies on.
		return null;
	}

	private static String followText(View row) {
		return ((TextView) row.findViewById(R.id.jcguanzhu_btn)).getText().toString();
	}

	@Test
	public void anotherUsersFansFromTheirProfile() throws Exception {
		HallScreens.Shared star = HallScreens.share(server, "明星", 1, "");
		String fanId = HallScreens.signIn(server, "老粉", 0);
		// Each call by the current user adds that user to the star's fans, which is why the
		// profile below shows 2 after two users have made it.
		HallScreens.api().fetchCouponBatch(AppConfig.token, star.userId, 1);
		HallScreens.signIn(server, "新来的", 0);
		HallScreens.api().fetchCouponBatch(AppConfig.token, star.userId, 1);

		// 新来的 signed in last, so that user is the viewer of the fan list opened from here.
		JC_LookOtherActivity profile = JC_LookOtherActivityTest.openOwner();
		assertEquals("2", profile.fansText.getText().toString());
		HallScreens.click(profile.fansText);
		Intent intent = HallScreens.next(MyFansGuanZhuActivity.class);
		// The fan list is the one asked for with action 2, the same value the 我 tab's fan list
		// uses below.
		assertEquals(2, intent.getIntExtra("action", 0));
		MyFansGuanZhuActivity fans = open(intent);

		List<String> shown = OldScreens.texts(HallScreens.layoutLong(fans));
		assertTrue(shown.toString(), shown.contains("明星的粉丝"));
		assertTrue(shown.contains("老粉"));
		// the viewer itself has no button; another fan can be followed from here
		assertEquals(View.INVISIBLE, row(fans, "新来的").findViewById(R.id.jcguanzhu_btn).getVisibility());
		assertEquals("关注", followText(row(fans, "老粉")));
		HallScreens.click(row(fans, "老粉").findViewById(R.id.jcguanzhu_ll));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已关注", followText(row(fans, "老粉")));
		// The follow request is checked one from the end because another request comes after it;
		// its path carries the followed fan's id.
		assertTrue(server.requests().get(server.requests().size() - 2).path.contains("/Attention/1/1/" + fanId + "/"));
	}

	@Test
	public void myFollowsCanBeUnfollowed() throws Exception {
		HallScreens.Shared first = HallScreens.share(server, "关注甲", 1, "");
		HallScreens.Shared second = HallScreens.share(server, "关注乙", 1, "");
		HallScreens.signIn(server, "我自己", 0);
		HallScreens.api().fetchCouponBatch(AppConfig.token, first.userId, 1);
		HallScreens.api().fetchCouponBatch(AppConfig.token, second.userId, 1);

		// as the 我 tab opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFansGuanZhuActivity.class);
		intent.putExtra("title", "我的关注");
		intent.putExtra("action", 1);
		intent.putExtra("userType", 1);
		// 我自己 followed both users above, so both rows offer unfollowing.
		MyFansGuanZhuActivity follows = open(intent);
		assertEquals("取消关注", followText(row(follows, "关注甲")));
		assertEquals("取消关注", followText(row(follows, "关注乙")));

		HallScreens.click(row(follows, "关注甲").findViewById(R.id.jcguanzhu_ll));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		// An unfollowed user is dropped from the list at once rather than left with a changed
		// button.
		assertEquals(null, row(follows, "关注甲"));
		assertNotNull(row(follows, "关注乙"));
	}

	@Test
	public void emptyExpiredAndBrokenLists() throws Exception {
		HallScreens.signIn(server, "孤独者", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFansGuanZhuActivity.class);
		intent.putExtra("title", "我的粉丝");
		intent.putExtra("action", 2);
		MyFansGuanZhuActivity fans = open(intent);
		// A user with no fans gets the empty-list text shown.
		assertEquals(View.VISIBLE, fans.findViewById(R.id.jc_pulltext).getVisibility());

		// a token the server no longer knows
		HallScreens.signOut();
		// A stored token the backend doesn't recognise must make the screen toast and send the
		// user to the 我 tab to log in.
		com.sytelin.zqzb.jingcai.helper.PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", "stale");
		open(intent);
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertNotNull(HallScreens.next(MyCenterActivity.class));

		// no list asked for
		HallScreens.signIn(server, "孤独者二", 0);
		// The same intent is reused with its list type removed, so the screen has no list to show
		// and closes.
		intent.removeExtra("action");
		assertTrue(open(intent).isFinishing());
		assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsOnMyPlanReachMyCommentList() throws Exception {
		JcScreens.login(server, "author", 100);
		String betId = JcScreens.placeBet("141214001=SPF>3;141214002=SPF>1|2*1", 2, 4, true);
		// The author's token is kept so the session can be switched back after the reader
		// comments.
		String authorToken = AppConfig.token;
		JcScreens.login(server, "reader", 0);
		HallScreens.api().fetchWalletDetail(AppConfig.token, betId, "好方案", "");
		// Both the static token and the stored one are restored, so the comment screen loads as
		// the author whichever one it reads.
		AppConfig.token = authorToken;
		com.sytelin.zqzb.jingcai.helper.PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token",
				authorToken);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class);
		// Action 2 is the value the message centre passes when it opens the comment list.
		intent.putExtra("action", 2);
		MyCommentActivity comments = Robolectric.buildActivity(MyCommentActivity.class, intent).setup().get();
		JcScreens.idle();
		assertTrue(JcScreens.findText(JcScreens.layout(comments), "好方案") != null);
		assertNotNull(JcScreens.findText(JcScreens.layout(comments), "reader"));
	}
}
