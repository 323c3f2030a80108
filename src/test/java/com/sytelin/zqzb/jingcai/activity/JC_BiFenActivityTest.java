/*
 * Loads the score board from two seeded endpoints: a schedule with matches and terms, and a
 * live-score feed keyed by match id. The board merges the two into its match list. The tests then
 * move the main looper's clock forward to fire the periodic refresh, read row text from the
 * laid-out list, and tick filter items to change the filtered matches. A second test shows that a
 * match with an empty away team does not stop the other rows from showing.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.model.Notice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The score board shows the term's matches and filters them by state. */
@RunWith(RobolectricTestRunner.class)
public class JC_BiFenActivityTest extends JcTest {

	/**
	 * Each match is dated today at 19:30 so it falls within the current day's board. Both scores
	 * are fixed at 2 and 1, and the status code is passed through as given.
	 */
	private static JSONObject match(String id, String home, String away, String status) throws Exception {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return new JSONObject().put("match_id", id).put("time", day + " 19:30:00").put("league", "中超")
				.put("team1", home).put("team2", away).put("team1_score", "2").put("team2_score", "1")
				.put("status", status);
	}

	@Test
	public void showsTheTermAndFiltersFinishedMatches() throws Exception {
		JSONObject schedule = new JSONObject()
				.put("matches", new JSONArray().put(match("1", "北京", "上海", "wan")).put(match("2", "广州", "深圳", "wei")))
				.put("terms", new JSONArray().put(new JSONObject().put("code", "26121").put("term_name", "current")));
		// The schedule holds one "wan" match and one "wei" match under a single term. The live
		// feed at first has an entry only for match 1.
		server.seed("SuperBid/MatchList/1/0/", schedule);
		server.seed("SuperLive/BiFenForLottery/0", new JSONArray().put(new JSONObject().put("match_id", "1")
				.put("home_score", "2").put("away_score", "1").put("state", "wan").put("minute", "")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JC_BiFenActivity.class);
		intent.putExtra("FormType", "jingcai");
		JC_BiFenActivity board = Robolectric.buildActivity(JC_BiFenActivity.class, intent).setup().get();
		// Loading is asynchronous, so the test waits until both seeded matches are in the filtered
		// list.
		JcScreens.waitFor(() -> board.filteredMatches.size() == 2);
		View root = JcScreens.layout(board);
		assertNotNull(JcScreens.findText(root, "北京"));
		// Match 2 has status "wei" and no live-feed entry yet, so its row is expected to show the
		// not-started text.
		assertNotNull(JcScreens.findText(row(root, "广州"), "未开赛"));

		// 广州 kicks off after the board loaded: the 30 s refresh has it live, leading 2:0 in the 67th minute.
		server.seed("SuperLive/BiFenForLottery/0", new JSONArray().put(new JSONObject().put("match_id", "2")
				.put("home_score", "2").put("away_score", "0").put("state", "live").put("minute", "67'")));
		// Moving the looper clock forward 30 seconds runs the refresh that was scheduled on the
		// main looper. The refresh reads the reseeded feed, where match 2 is now live.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		root = JcScreens.layout(board);
		View live = row(root, "广州");
		// The row shows the live score "2-0" and the minute, in place of the not-started text.
		assertNotNull(JcScreens.findText(live, "2-0"));
		assertNotNull(JcScreens.findText(live, "67'"));
		assertNull(JcScreens.findText(live, "未开赛"));

		// The filter drawer lists the states first; ticking 已完场 keeps the finished match only.
		board.findViewById(R.id.btn_shaixuan).performClick();
		ListView filters = (ListView) board.findViewById(R.id.lv_shaixuan);
		// the league item is named by the league text, not the match id
		assertEquals("中超", ((Notice) board.filterItems.get(board.filterItems.size() - 1)).getName());
		// Both indices stay -1 if a state name is missing from the filter items, and then the item
		// clicks below would fail.
		int finished = -1;
		int playing = -1;
		for (int i = 0; i < board.filterItems.size(); i++) {
			if ("已完场".equals(((Notice) board.filterItems.get(i)).getName())) {
				finished = i;
			}
			if ("直播中".equals(((Notice) board.filterItems.get(i)).getName())) {
				playing = i;
			}
		}
		// 直播中 takes in the match that went live on the refresh
		filters.performItemClick(null, playing, playing);
		assertEquals(1, board.filteredMatches.size());
		assertEquals("广州", board.filteredMatches.get(0).getHomeTeam());
		// Clicking the same item again unticks it. Only the finished filter is then active,
		// leaving match 1.
		filters.performItemClick(null, playing, playing);
		filters.performItemClick(null, finished, finished);
		assertEquals(1, board.filteredMatches.size());
		assertEquals("北京", board.filteredMatches.get(0).getHomeTeam());
		// With a filter ticked, the rl_huifu view is expected to be shown.
		assertEquals(View.VISIBLE, board.findViewById(R.id.rl_huifu).getVisibility());
	}

	@Test
	public void matchWithoutAnAwayTeamLeavesTheBoardShowing() throws Exception {
		// Match 1 has an empty away team. The board must still load both rows and show match 2.
		server.seed("SuperBid/MatchList/1/0/", new JSONObject()
				.put("matches", new JSONArray().put(match("1", "北京", "", "wei")).put(match("2", "广州", "深圳", "wei")))
				.put("terms", new JSONArray().put(new JSONObject().put("code", "26121").put("term_name", "current"))));
		server.seed("SuperLive/BiFenForLottery/0", new JSONArray());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JC_BiFenActivity.class);
		intent.putExtra("FormType", "jingcai");
		JC_BiFenActivity board = Robolectric.buildActivity(JC_BiFenActivity.class, intent).setup().get();
		JcScreens.waitFor(() -> board.filteredMatches.size() == 2);
		assertNotNull(JcScreens.findText(JcScreens.layout(board), "广州"));
	}

	/** The list row that shows the given text. */
	private static View row(View root, String text) {
		// Walks up from the view holding the text until its parent is the list, which returns the
		// whole row. If the text is not found, view is null and the loop throws. If the text is
		// not inside a list, the climb runs off the view tree and fails on the cast.
		View view = JcScreens.findText(root, text);
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}
}
