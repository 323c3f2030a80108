/*
 * Builds two OddsRecord tickets with win/draw/lose picks, saves them in the static
 * TicketManager.savedTickets list and checks what a TicketManager built from them reports. Each
 * ticket needs TicketManager.computeOdds before its odds range is read. The manager's combination
 * step must run before its totals, counts and ticket string are read.
 */
package com.sytelin.football.bet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * Odds range, combinations and lines of a two-match pass bet with known picks.
 */
public class TicketManagerTest {

	/**
	 * Makes an enabled "jczq" record whose home team is the id, with one multiple-1 pick per
	 * positive odds value, in SPF3, SPF1, SPF0 order.
	 */
	private static OddsRecord ticket(String id, double... spfOdds) {
		OddsRecord record = new OddsRecord();
		record.setHomeTeam(id);
		record.setLeague("jczq");
		record.setEnabled(true);
		String[] codes = { "SPF3", "SPF1", "SPF0" };
		for (int i = 0; i < spfOdds.length; i++) {
			// An odds value of 0 means no pick for that outcome.
			if (spfOdds[i] > 0) {
				BetOption option = new BetOption();
				option.setName(codes[i]);
				option.setOdds(spfOdds[i]);
				option.setMultiple(1);
				option.setEnabled(true);
				record.getSettings().spfPicks.put(codes[i], option);
			}
		}
		// Fills in the record's minimum and maximum odds from its picks.
		TicketManager.computeOdds(record);
		return record;
	}

	@After
	public void clear() {
		// savedTickets is static, so clearing it stops one test's tickets leaking into the next.
		TicketManager.savedTickets.clear();
	}

	@Test
	public void twoMatchPassBet() {
		OddsRecord home = ticket("1001", 2.0, 0, 0);
		OddsRecord either = ticket("1002", 1.5, 3.0, 0);
		assertEquals(2.0, home.getMaxOdds(), 1e-9);
		assertEquals(3.0, either.getMaxOdds(), 1e-9);
		assertEquals(1.5, either.getMinOdds(), 1e-9);

		TicketManager.savedTickets.add(home);
		TicketManager.savedTickets.add(either);
		assertEquals(2, TicketManager.countQualified("jczq"));

		TicketManager manager = new TicketManager();
		manager.buildCombinations(2);
		// The odds range is the product of each match's lowest and highest odds: 2.0 × 1.5 = 3.0
		// and 2.0 × 3.0 = 6.0.
		assertArrayEquals(new double[] { 3.0, 6.0 }, manager.totalOdds(), 1e-9);
		// One pick on the first match times two on the second gives 2 combinations.
		assertEquals(2, manager.countCombinations());
		assertEquals(2, manager.describeTickets().split("\n").length);
		assertEquals(2, manager.sumWinnings());
		// Each match appears as its id and its picks as name$multiple, matches are joined by ';'
		// and the pass type follows '|'.
		assertEquals("1001=SPF3$1;1002=SPF3$1,SPF1$1|2*1", manager.buildTicketString(2));
	}
}
