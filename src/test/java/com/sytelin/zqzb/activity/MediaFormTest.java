/*
 * Seeds one news page and one video page on the test backend, opens MediaFormActivity, and checks
 * that the news pager fills first while the video pager stays hidden until its radio button is
 * tapped. Each page is found by FragmentPagerAdapter's android:switcher:<pager id>:<position> tag,
 * so position 0 of each pager is its first page.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sytelin.zqzb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the older main screen's 头条 tab: news, and videos over them. */
@RunWith(RobolectricTestRunner.class)
public class MediaFormTest extends ServerTest {

	@Test
	public void newsFirstThenVideosOverThem() throws Exception {
		server.seed("SuperLive/NewsList/0/1/1", new JSONObject().put("page_count", 1).put("data", new JSONArray()
				.put(new JSONObject().put("title", "601").put("home_name", "赛季揭幕").put("time", "2026-12-14 07:00:00"))));
		// page_count is a string here but a number in the news seed, so the screen is shown to
		// accept both forms.
		server.seed("SuperLive/VideoList/4/1/1", new JSONObject().put("page_count", "1").put("data", new JSONArray()
				.put(new JSONObject().put("title", "门将神扑合集").put("time", "2026-12-13 22:00:00").put("url", "http://127.0.0.1/saves.mp4"))));
		MediaFormActivity a = OldScreens.launch(MediaFormActivity.class, null);
		View news = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_news + ":0").getView();
		OldScreens.waitForText(news, "赛季揭幕");
		assertEquals(View.GONE, a.findViewById(R.id.vp_video).getVisibility());
		// Tapping rb_video is what makes vp_video visible, and the video pager only creates its
		// pages after that.
		a.findViewById(R.id.rb_video).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.vp_video).getVisibility());
		final android.support.v4.app.FragmentManager fm = a.getSupportFragmentManager();
		// the video pager makes its pages once it is laid out
		OldScreens.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return fm.findFragmentByTag("android:switcher:" + R.id.vp_video + ":0") != null;
			}
		});
		View videos = fm.findFragmentByTag("android:switcher:" + R.id.vp_video + ":0").getView();
		OldScreens.waitForText(videos, "门将神扑合集");
	}
}
