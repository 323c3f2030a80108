/*
 * Seeds the news list and single news items on the test backend, then opens NewsFormActivity and
 * NewsXQActivity with the extras they read. Loading is asynchronous, so each check first waits
 * through OldScreens until a text appears. A list row shows its home_name and away_shots values
 * and passes its title value as the id extra. The banner shows its value field and passes its
 * label field as the id.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sytelin.zqzb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The news list with its banner, and a news item. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ServerTest {

	@Test
	public void newsTabShowsItsPageAndBanner() throws Exception {
		JSONObject news = new JSONObject().put("title", "501").put("home_name", "国脚归队 ")
				.put("away_shots", "主帅确认伤愈").put("time", "2026-12-14 09:30:00")
				.put("home_possession", "12").put("away_possession", "3");
		JSONObject banner = new JSONObject().put("label", "502").put("rate", "").put("value", "决赛前瞻");
		server.seed("SuperLive/NewsList/0/1/1", new JSONObject().put("data", new JSONArray().put(news))
				.put("banner", new JSONArray().put(banner)).put("page_count", 1));
		final NewsFormActivity a = OldScreens.launch(NewsFormActivity.class, null);
		assertEquals("新闻", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		Fragment tab = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
		final View page = tab.getView();
		// The seeded text ends in a space; matching by substring means the check works whether or
		// not the screen trims it.
		OldScreens.waitForText(page, "国脚归队");
		assertTrue(OldScreens.texts(page).contains("主帅确认伤愈"));
		// The stored time is shown without its year and its seconds.
		assertTrue(OldScreens.texts(page).contains("12-14 09:30"));
		assertTrue(OldScreens.texts(page).contains("决赛前瞻"));
		// a tap on the banner opens its news item
		page.findViewById(R.id.iv_head_pic).performClick();
		// getNextStartedActivity removes the intent it returns, so the later call only sees the
		// start caused by the row tap.
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsXQActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("502", open.getStringExtra("id"));
		// a tap on the news row, below the pull header and the banner, opens the news item
		android.widget.ListView list = ((com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView) page
				.findViewById(R.id.ptr_lv)).getRefreshableView();
		// Reading the item at position 2 first confirms that the row clicked below holds the
		// seeded news and not the banner.
		assertEquals("501", ((com.sytelin.zqzb.model.MatchSummary) list.getItemAtPosition(2)).getTitle());
		list.performItemClick(null, 2, 2);
		open = shadowOf(a).getNextStartedActivity();
		assertEquals("501", open.getStringExtra("id"));
	}

	@Test
	public void newsItemShowsTitleSourceAndContent() throws Exception {
		// A single item is seeded as a one-element array keyed by its id. The empty image_url is
		// what hides the picture.
		server.seed("SuperLive/NewsList/77", new JSONArray().put(new JSONObject().put("title", "冬窗引援")
				.put("time", "2026-12-14 08:05:00").put("source", "体育报").put("content", "球队签下两名中场")
				.put("image_url", "")));
		Intent intent = new Intent();
		intent.putExtra("id", "77");
		final NewsXQActivity a = OldScreens.launch(NewsXQActivity.class, intent);
		OldScreens.waitForText(a.findViewById(R.id.sv), "冬窗引援");
		assertEquals("12-14 08:05", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("体育报", ((TextView) a.findViewById(R.id.tv_source)).getText().toString());
		assertEquals("球队签下两名中场", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.iv_pic).getVisibility());
	}

	@Test
	public void newsItemThatFailsTellsTheUser() {
		Intent intent = new Intent();
		intent.putExtra("id", "78");
		OldScreens.launch(NewsXQActivity.class, intent);
		// Nothing is seeded for id 78, so its load fails. Any toast ends the wait, and the toast's
		// text is not checked.
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
	}
}
