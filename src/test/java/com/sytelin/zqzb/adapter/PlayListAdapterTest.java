/*
 * Robolectric test for following a TV programme from DSZBActivity. It seeds a channel list and
 * that channel's programme list on the backend server, opens the programmes and taps the follow
 * button twice. Programme alarms are read from ReminderStore.getAlarms(), and the test checks that
 * they never appear in getReminders(), where the match lists keep theirs.
 */
package com.sytelin.zqzb.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.DSZBActivity;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.activity.ServerTest;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.util.ReminderStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

/** A reminder for a TV programme, kept apart from the match reminders. */
@RunWith(RobolectricTestRunner.class)
public class PlayListAdapterTest extends ServerTest {

	@Test
	public void followingAProgrammeKeepsAnAlarmUntilUnfollowed() throws Exception {
		// Three hours ahead, so the programme is neither over nor on air when the list is built.
		long start = System.currentTimeMillis() + 3 * 3600 * 1000L;
		server.seed("SuperLive/TVList/1", new JSONArray().put(new JSONObject().put("name", "体育频道").put("rank", 8)
				.put("code", "").put("home", "").put("away", "")));
		// The programme list is seeded under the channel's rank 8. The programme code p8 becomes
		// the alarm key, and the name field carries the start time as text.
		server.seed("SuperLive/TVList/1/8", new JSONArray().put(new JSONObject().put("code", "p8")
				.put("name", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start)).put("remark", "德比大战")
				.put("timestamp", start).put("sequence", 2)));
		DSZBActivity a = OldScreens.launch(DSZBActivity.class, null);
		ListView channels = (ListView) a.findViewById(R.id.lv_channel);
		OldScreens.waitForText(channels, "体育频道");
		// Opening the first channel's programmes fills the separate lv_play list.
		channels.getChildAt(0).findViewById(R.id.btn_show_play).performClick();
		ListView plays = (ListView) a.findViewById(R.id.lv_play);
		OldScreens.waitForText(plays, "德比大战");
		PlayListAdapter adapter = (PlayListAdapter) plays.getAdapter();
		// a programme still to come (neither over nor on air) offers the star

		adapter.getView(0, null, plays).findViewById(R.id.iv_playing).performClick();
		adapter.popup.getContentView().findViewById(R.id.btn_guanzhu).performClick();
		MatchSchedule alarm = ReminderStore.getAlarms().get("p8");
		assertNotNull(alarm);
		assertEquals(MatchSchedule.ScheduleKind.DianShi, alarm.getKind());
		// The alarm keeps the timestamp field exactly, to the millisecond, rather than a value
		// parsed back from the name string.
		assertEquals(start, alarm.getMatchTime());
		assertNull(ReminderStore.getReminders().get("p8"));

		// Tapping follow again removes the entry, so the button works as a toggle.
		adapter.getView(0, null, plays).findViewById(R.id.iv_playing).performClick();
		adapter.popup.getContentView().findViewById(R.id.btn_guanzhu).performClick();
		assertNull(ReminderStore.getAlarms().get("p8"));
	}
}
