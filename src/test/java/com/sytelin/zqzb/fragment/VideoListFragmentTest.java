/*
 * Tests the video list and the play flow. openVideos seeds one page with a single video, launches
 * VideoFormActivity and waits for the title to appear in the list fragment. tapFirstVideo clicks
 * that video, which brings up the warning dialog. Confirming the warning starts PlayingActivity
 * with the video's url and source, and its back button finishes it. Cancelling starts no screen.
 */
package com.sytelin.zqzb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.activity.PlayingActivity;
import com.sytelin.zqzb.activity.ServerTest;
import com.sytelin.zqzb.activity.VideoFormActivity;
import com.sytelin.zqzb.model.OrderInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The video list and playing a video (off Wi-Fi, after the data warning). */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest extends ServerTest {

	private static VideoListFragment openVideos() throws Exception {
		// Each test calls this, so the page is seeded again every time. page_count "1" means a
		// single page holding one video with no image.
		server.seed("SuperLive/VideoList/1/1/1", new JSONObject().put("page_count", "1").put("data", new JSONArray()
				.put(new JSONObject().put("title", "本周十佳进球").put("time", "2026-12-14 08:00:00").put("img", "")
						.put("url", "http://127.0.0.1/goals.mp4").put("media_name", "精选"))));
		// The list fragment is the pager's position 0, found by FragmentPagerAdapter's tag.
		VideoFormActivity a = OldScreens.launch(VideoFormActivity.class, null);
		VideoListFragment f = (VideoListFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp + ":0");
		// Waiting for the title ensures the seeded page has loaded before the fragment is
		// returned.
		OldScreens.waitForText(f.getView(), "本周十佳进球");
		return f;
	}

	private static void tapFirstVideo(VideoListFragment f) {
		ListView list = (ListView) ((com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView) f.getView()
				.findViewById(R.id.ptr_lv)).getRefreshableView();
		// the pull-to-refresh header is row 0
		assertEquals("本周十佳进球", ((OrderInfo) list.getItemAtPosition(1)).getNote());
		// Position and id 1 select the video, because the header takes row 0.
		list.performItemClick(null, 1, 1);
	}

	@Test
	public void playingAVideoAfterTheWarningOpensThePlayer() throws Exception {
		VideoListFragment f = openVideos();
		assertTrue(OldScreens.texts(f.getView()).contains("2026-12-14 08:00:00"));
		tapFirstVideo(f);
		Dialog warning = ShadowDialog.getLatestDialog();
		warning.findViewById(R.id.btn_submit).performClick();
		assertFalse(warning.isShowing());
		// getNextStartedActivity takes the started intent off the activity's queue.
		Intent play = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(PlayingActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("精选视频", play.getStringExtra("PlayFrom"));
		// The video's url travels in the order number of the OrderInfo passed as playInfo.
		assertEquals("http://127.0.0.1/goals.mp4", ((OrderInfo) play.getSerializableExtra("playInfo")).getOrderNo());
		PlayingActivity player = OldScreens.launch(PlayingActivity.class, play);
		player.findViewById(R.id.btn_back).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void cancellingTheWarningPlaysNothing() throws Exception {
		VideoListFragment f = openVideos();
		tapFirstVideo(f);
		Dialog warning = ShadowDialog.getLatestDialog();
		warning.findViewById(R.id.btn_cancel).performClick();
		assertFalse(warning.isShowing());
		// Once the warning is cancelled, nothing is left on the queue.
		assertEquals(null, shadowOf(f.getActivity()).getNextStartedActivity());
	}
}
