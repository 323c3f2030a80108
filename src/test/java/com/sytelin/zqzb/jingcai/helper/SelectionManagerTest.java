/*
 * Exercises SelectionManager's static slip. Picks on MatchDetail4 objects are added, encoded as
 * bet codes, decoded into MarketCounts per match and merged back onto fresh matches. The pass
 * limit, bet count, odds range and pruning of started matches are then checked. Because
 * selections, passCounts and enabledPlayTypes are static and shared by every test, emptySlip
 * resets them first. The code text is match=PLAY>option legs joined by semicolons, then a bar and
 * the pass such as 2*1.
 */
package com.sytelin.zqzb.jingcai.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDetail4;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lottery bet slip: picks become bet codes and come back from a shared plan's codes, and the
 * slip's passes and bet count follow the pass rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionManagerTest {

	private Application app;

	/**
	 * Fills every odds array a pick may read, with one correct-score price of 8.0 per entry of
	 * SelectionManager.scoreCodes.
	 */
	private static MatchDetail4 match(String id, long kickoff) {
		MatchDetail4 match = new MatchDetail4();
		match.setMatchId(id);
		match.setStartMillis(kickoff);
		match.setHalfFull(new double[] { 1.5, 3.2, 5.0 });
		match.setHandicapLose(new double[] { 2.1, 3.0, 2.9 });
		double[] scores = new double[SelectionManager.scoreCodes.length];
		Arrays.fill(scores, 8.0);
		match.setOddsWin(scores);
		return match;
	}

	@Before
	public void emptySlip() {
		app = RuntimeEnvironment.getApplication();
		// Clears the static slip and turns every play type back on, since the second test removes
		// one and the set outlives a single test.
		SelectionManager.selections.clear();
		SelectionManager.passCounts.clear();
		SelectionManager.enabledPlayTypes.addAll(Arrays.asList(SelectionManager.playTypeNames));
	}

	@Test
	public void picksGoOutAsCodesAndComeBackFromASharedPlan() {
		// A kickoff one hour ahead keeps these matches from counting as started.
		long later = System.currentTimeMillis() + 3600000L;
		MatchDetail4 a = match("150603001", later);
		a.getSelections().getSpf().addAll(Arrays.asList("3", "1"));
		a.getSelections().getCorrectScores().add("2:1");
		MatchDetail4 b = match("150603002", later);
		b.getSelections().getRqspf().add("0");
		SelectionManager.addSelection(app, a, false);
		SelectionManager.addSelection(app, b, false);
		SelectionManager.passCounts.add(2);

		String codes = SelectionManager.encodeSelections();
		// Under 2*1, each of the first match's three options pairs with the second match's one
		// pick, so 3 x 1 = 3 bets.
		assertEquals("150603001=SPF>3,SPF>1,CBF>2:1;150603002=RQSPF>0|2*1", sorted(codes));
		assertEquals(3, SelectionManager.countBets());

		HashMap<String, MarketCounts> plan = new HashMap<String, MarketCounts>();
		// Per the asserts, result picks land in the win counts, correct scores in the lose counts
		// and handicap picks in the draw counts.
		SelectionManager.decodeSelections(codes, plan);
		assertEquals(2, plan.size());
		assertTrue(plan.get("150603001").getWinCounts().keySet().containsAll(Arrays.asList("3", "1")));
		assertTrue(plan.get("150603001").getLoseCounts().containsKey("2:1"));
		assertTrue(plan.get("150603002").getDrawCounts().containsKey("0"));

		// Copying the plan onto fresh matches rebuilds the same slip.
		SelectionManager.selections.clear();
		MatchDetail4 a2 = match("150603001", later);
		MatchDetail4 b2 = match("150603002", later);
		SelectionManager.mergeMatchBets(app, a2, plan.get("150603001"));
		SelectionManager.mergeMatchBets(app, b2, plan.get("150603002"));
		// Compared with the raw codes string, so the merge must restore the same slip text.
		assertEquals(codes, SelectionManager.encodeSelections());

		HashMap<String, Double> odds = new HashMap<String, Double>();
		// Each option@price entry is keyed as PLAY>matchId=option.
		SelectionManager.parseOddsMap("150603001=SPF>3@1.85,CBF>2:1@9.5|2*1", odds);
		assertEquals(1.85, odds.get("SPF>150603001=3"), 1e-9);
		assertEquals(9.5, odds.get("CBF>150603001=2:1"), 1e-9);
	}

	@Test
	public void passesAndBetsFollowThePassRules() {
		long later = System.currentTimeMillis() + 3600000L;
		for (int i = 1; i <= 5; i++) {
			MatchDetail4 m = match("15060300" + i, later);
			m.getSelections().getSpf().add("3");
			SelectionManager.addSelection(app, m, false);
		}
		// Five matches with only result picks allow passes up to 5.
		assertEquals(5, SelectionManager.calcMaxPassCount());
		// An exact score limits the whole slip to four legs.
		SelectionManager.selections.get(0).getSelections().getCorrectScores().add("1:0");
		assertEquals(4, SelectionManager.calcMaxPassCount());

		// With 3*1 over five matches there are C(5,3) = 10 sets. The C(4,2) = 6 sets that include
		// the first match count twice because that match has two options, giving 10 + 6.
		SelectionManager.passCounts.add(3);
		// Ten sets of three matches; the first match counts its two picks.
		assertEquals(10 + 6, SelectionManager.countBets());
		// Without the score play type the exact score is left out.
		SelectionManager.enabledPlayTypes.remove("比分");
		// Dropping the score play type returns the count to 10 and lifts the four-leg limit back
		// to 5.
		assertEquals(10, SelectionManager.countBets());
		assertEquals(5, SelectionManager.calcMaxPassCount());
		// Odds range of 3串1 on 1.5 each.
		assertEquals(1.5 * 1.5 * 1.5, SelectionManager.computeOddsRange()[0], 1e-9);

		// This started match is put straight into selections, not through addSelection. Pruning
		// drops it and clears its picks, leaving the five.
		MatchDetail4 started = match("150603009", System.currentTimeMillis() - 1000L);
		started.getSelections().getSpf().add("0");
		SelectionManager.selections.add(started);
		SelectionManager.removeExpiredSelections(app);
		assertEquals(5, SelectionManager.selectionCount());
		assertTrue(started.getSelections().getSpf().isEmpty());
	}

	// Option order within a match follows a HashSet; sorting makes the text comparable.
	private static String sorted(String codes) {
		String[] parts = codes.split("\\|");
		StringBuilder out = new StringBuilder();
		for (String leg : parts[0].split(";")) {
			String[] kv = leg.split("=");
			String[] options = kv[1].split(",");
			// Reverse order puts SPF before CBF and 3 before 1, the order of the expected text.
			Arrays.sort(options, java.util.Collections.reverseOrder());
			out.append(out.length() == 0 ? "" : ";").append(kv[0]).append('=');
			for (int i = 0; i < options.length; i++) {
				out.append(i == 0 ? "" : ",").append(options[i]);
			}
		}
		// parts[1] is the pass and is kept as is.
		return out.append('|').append(parts[1]).toString();
	}
}
