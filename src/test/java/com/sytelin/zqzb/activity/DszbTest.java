/*
 * Seeds channel and programme lists into the local server and drives DSZBActivity, waiting for the
 * lists to show seeded text. A channel's rank doubles as the last segment of its programme-list
 * path, so pressing its show-programmes button requests that path. A channel with no streams
 * refuses to play when its row is tapped.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.sytelin.zqzb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** TV channels and a channel's programmes. */
@RunWith(RobolectricTestRunner.class)
public class DszbTest extends ServerTest {

	/**
	 * The shown line is "正在播出 " plus the name; rank is used as the channel's id, and players holds
	 * the channel's streams.
	 */
	private static JSONObject channel(String name, int rank, JSONArray players) throws Exception {
		return new JSONObject().put("name", name).put("code", "正在播出 " + name).put("home", "19:30")
				.put("away", "").put("rank", rank).put("players", players);
	}

	@Test
	public void channelListThenItsProgrammes() throws Exception {
		// Both seeded channels carry an empty players array.
		server.seed("SuperLive/TVList/1", new JSONArray().put(channel("体育频道", 5, new JSONArray())));
		// Keyed by the channel's rank 5, under the channel list's path.
		server.seed("SuperLive/TVList/1/5", new JSONArray()
				.put(new JSONObject().put("name", "2026-12-14 19:30:00").put("remark", "联赛第十轮").put("sequence", 1))
				.put(new JSONObject().put("name", "2026-12-14 21:30:00").put("remark", "赛事集锦").put("sequence", 0)));
		// Launched with no extras.
		DSZBActivity a = OldScreens.launch(DSZBActivity.class, null);
		final ListView channels = (ListView) a.findViewById(R.id.lv_channel);
		// Waits until the channel list shows the seeded name.
		OldScreens.waitForText(channels, "体育频道");
		assertTrue(OldScreens.texts(channels).contains("正在播出 体育频道"));
		// The show-programmes button on the first row loads that channel's programmes.
		channels.getChildAt(0).findViewById(R.id.btn_show_play).performClick();
		final ListView plays = (ListView) a.findViewById(R.id.lv_play);
		OldScreens.waitForText(plays, "联赛第十轮");
		assertTrue(OldScreens.texts(plays).contains("赛事集锦"));
		assertEquals("体育频道", ((android.widget.TextView) a.findViewById(R.id.tv_channel)).getText().toString());
		// The last request carries the rank in its path, under /I/v1.php with a .json suffix.
		assertEquals("/I/v1.php/SuperLive/TVList/1/5.json", server.requests().get(server.requests().size() - 1).path);
	}

	@Test
	public void channelWithoutStreamsIsNotPlayed() throws Exception {
		server.seed("SuperLive/TVList/1", new JSONArray().put(channel("新闻频道", 6, new JSONArray())));
		DSZBActivity a = OldScreens.launch(DSZBActivity.class, null);
		final ListView channels = (ListView) a.findViewById(R.id.lv_channel);
		OldScreens.waitForText(channels, "新闻频道");
		// Tapping the row itself tries to play the channel.
		channels.performItemClick(channels.getChildAt(0), 0, 0);
		assertEquals("该频道暂时不支持播放,请选择其它频道或稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
