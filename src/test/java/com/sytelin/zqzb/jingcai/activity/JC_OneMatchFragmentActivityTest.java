/*
 * Builds a match detail screen whose tab strip comes from the server's "tags" list for the match
 * id in the Intent. The "tagString" extra selects the opening tab by its type. The tests wait for
 * the pager's adapter, which marks the end of loading, then read the tabs and the pager position.
 * The stream test clicks an entry built from "play_infos" and confirms the mobile-data dialog. It
 * then builds the player from the Intent the detail started and checks the video address it was
 * given.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * One match's detail builds its tabs from the server and opens the one asked for; a
 * stream picked from its play list plays, after the mobile-data confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class JC_OneMatchFragmentActivityTest extends JcTest {

	@Test
	public void opensTheOddsTabOfTheMatch() throws Exception {
		// The first tag has type "record" and a URL. The second has type "odds" and no URL, so
		// each tab's type, not its position, is what "tagString" matches.
		JSONObject detail = new JSONObject()
				.put("tags", new JSONArray()
						.put(new JSONObject().put("tag", "历史").put("type", "record").put("url", "http://api.example/h/7"))
						.put(new JSONObject().put("tag", "赔率").put("type", "odds")))
				.put("home_logo", "").put("away_logo", "").put("dyj_id", "141214001");
		server.seed("SuperBid/OneMatch/1/7", detail);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JC_OneMatchFragmentActivity.class);
		intent.putExtra("matchInfoId", "7");
		intent.putExtra("homeName", "北京");
		intent.putExtra("awayName", "上海");
		// "odds" matches the second tag, so the pager is expected to open at index 1.
		intent.putExtra("tagString", "odds");
		intent.putExtra("perActivity", "比分");
		JC_OneMatchFragmentActivity screen = Robolectric.buildActivity(JC_OneMatchFragmentActivity.class, intent)
				.setup().get();
		// The pager's adapter is set only after the detail has loaded, so its presence means the
		// tabs are built.
		JcScreens.waitFor(() -> ((ViewPager) screen.findViewById(R.id.vp)).getAdapter() != null);

		View tabs = screen.findViewById(R.id.ll_tabs);
		assertNotNull(JcScreens.findText(tabs, "历史"));
		TextView odds = JcScreens.findText(tabs, "赔率");
		// 0xff18abf3 is the colour the chosen tab's label is expected to take.
		assertEquals(0xff18abf3, odds.getCurrentTextColor());
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp)).getCurrentItem());
		assertEquals("北京", ((TextView) screen.findViewById(R.id.tv_home)).getText().toString());
	}

	@Test
	public void playsAStreamFromThePlayListAfterTheMobileDataConfirm() throws Exception {
		// One "zhibo" tag and one play entry give the play list a single row at index 0.
		JSONObject detail = new JSONObject()
				.put("tags", new JSONArray().put(new JSONObject().put("tag", "直播").put("type", "zhibo")))
				.put("play_infos", new JSONArray().put(new JSONObject().put("url", "http://127.0.0.1/live/8.m3u8")
						.put("MediaName", "体育台").put("title", "北京-上海")))
				.put("home_logo", "").put("away_logo", "").put("dyj_id", "141214002");
		server.seed("SuperBid/OneMatch/1/8", detail);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JC_OneMatchFragmentActivity.class);
		intent.putExtra("matchInfoId", "8");
		intent.putExtra("homeName", "北京");
		intent.putExtra("awayName", "上海");
		intent.putExtra("perActivity", "比分");
		JC_OneMatchFragmentActivity screen = Robolectric.buildActivity(JC_OneMatchFragmentActivity.class, intent)
				.setup().get();
		JcScreens.waitFor(() -> ((ViewPager) screen.findViewById(R.id.vp)).getAdapter() != null);
		View root = JcScreens.layout(screen);
		ListView plays = (ListView) root.findViewById(R.id.lv);
		// The row view comes from the adapter because the list may not have laid out its children
		// yet.
		plays.performItemClick(plays.getAdapter().getView(0, null, plays), 0, 0);

		// Not on Wi-Fi: the confirm comes first, and its play button opens the player.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("2G/3G网络下观看会消耗大量流量，继续观看请确认",
				((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		confirm.findViewById(R.id.btn_submit).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(JC_PlayingActivity.class.getName(), play.getComponent().getClassName());
		// "currentPlay" carries the index of the clicked row in the play list.
		assertEquals(0, play.getIntExtra("currentPlay", -1));

		JC_PlayingActivity player = Robolectric.buildActivity(JC_PlayingActivity.class, play).setup().get();
		VideoView video = (VideoView) JcScreens.find(player.getWindow().getDecorView(), VideoView.class);
		// The player hands the "url" of the chosen play entry to its VideoView unchanged.
		assertEquals("http://127.0.0.1/live/8.m3u8", shadowOf(video).getVideoURIString());
	}
}
