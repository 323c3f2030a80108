/*
 * Keeps the betting slip as static lists of odds records, persists the saved list to shared
 * preferences, and turns selections into odds ranges, combinations and order strings. Records
 * reach savedTickets through addTicket or loadTickets, and the add, remove, expire and clear
 * methods write the list back through saveTickets. computeOdds and computeBasketOdds set a
 * record's min and max odds from its picks, and totalOdds multiplies these along each combination.
 * The instance methods share state in order: buildCombinations fills index combinations that
 * countCombinations, totalOdds and describeTickets read, and describeTickets builds the per-line
 * lists that sumWinnings totals.
 */
package com.sytelin.football.bet;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.util.MathUtil;
import com.sytelin.zqzb.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class TicketManager {
	/**
	 * Records currently offered; removeExpired drops from it, and loadTickets takes its saved
	 * entries from it, so saved and offered entries are the same instances after a load.
	 */
	public static BeanList<OddsRecord> tickets = new BeanList<>();
	/**
	 * Every index in combinations points into this list, so changing it between buildCombinations
	 * and the readers shifts which records they read.
	 */
	public static BeanList<OddsRecord> savedTickets = new BeanList<>();

	/**
	 * Codes are keys in the pick maps, and each array's order fixes the index applyOdds uses into
	 * the matching odds array.
	 */
	public static String[] spfCodes = new String[]{"SPF3", "SPF1", "SPF0"};
	public static String[] rqspfCodes = new String[]{"RQSPF3", "RQSPF1", "RQSPF0"};
	public static String[] jqsCodes = new String[]{"JQS0", "JQS1", "JQS2", "JQS3", "JQS4", "JQS5", "JQS6", "JQS7"};
	/**
	 * Same order as scoreLabels: slots 0–12 are home wins with 12 the other-win entry, 13–17
	 * draws, 18–30 away wins with 30 the other-loss entry; computeOdds relies on these slot
	 * ranges.
	 */
	public static String[] cbfCodes = new String[]{"CBF10", "CBF20", "CBF21", "CBF30", "CBF31", "CBF32", "CBF40", "CBF41",
		"CBF42", "CBF50", "CBF51", "CBF52", "CBF90", "CBF00", "CBF11", "CBF22", "CBF33", "CBF99", "CBF01", "CBF02", "CBF12",
		"CBF03", "CBF13", "CBF23", "CBF04", "CBF14", "CBF24", "CBF05", "CBF15", "CBF25", "CBF09"};

	/**
	 * computeOdds reads slots 0, 3, 6 as full-time home wins, 1, 4, 7 as draws and 2, 5, 8 as
	 * losses, matching halfFullLabels.
	 */
	public static String[] bqcCodes = new String[]{"BQC33", "BQC31", "BQC30", "BQC13", "BQC11", "BQC10", "BQC03", "BQC01", "BQC00"};
	public static String[] scoreLabels = new String[]{"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2",
		"5:0", "5:1", "5:2", "胜其他", "0:0", "1:1", "2:2", "3:3", "平其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3",
		"0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其他"};
	public static String[] goalLabels = new String[]{"0球", "1球", "2球", "3球", "4球", "5球", "6球", "7+球"};
	public static String[] halfFullLabels = new String[]{"胜-胜", "胜-平", "胜-负", "平-胜", "平-平", "平-负", "负-胜", "负-平", "负-负"};

	// goal difference of each correct-score outcome, in cbfCodes order
	public static int[] spfGoalDiffs = new int[31];

	static {
		// Draw slots 13–17 keep the default 0; slots 12 and 30 hold ±90 so any handicap under 90
		// in size leaves their sign unchanged. Example: slot 2 (2:1) holds 1, and with handicap -1
		// it sums to 0, a handicap draw.
		spfGoalDiffs[0] = 1;
		spfGoalDiffs[1] = 2;
		spfGoalDiffs[2] = 1;
		spfGoalDiffs[3] = 3;
		spfGoalDiffs[4] = 2;
		spfGoalDiffs[5] = 1;
		spfGoalDiffs[6] = 4;
		spfGoalDiffs[7] = 3;
		spfGoalDiffs[8] = 2;
		spfGoalDiffs[9] = 5;
		spfGoalDiffs[10] = 4;
		spfGoalDiffs[11] = 3;
		spfGoalDiffs[12] = 90;
		spfGoalDiffs[18] = -1;
		spfGoalDiffs[19] = -2;
		spfGoalDiffs[20] = -1;
		spfGoalDiffs[21] = -3;
		spfGoalDiffs[22] = -2;
		spfGoalDiffs[23] = -1;
		spfGoalDiffs[24] = -4;
		spfGoalDiffs[25] = -3;
		spfGoalDiffs[26] = -2;
		spfGoalDiffs[27] = -5;
		spfGoalDiffs[28] = -4;
		spfGoalDiffs[29] = -3;
		spfGoalDiffs[30] = -90;
	}

	// total goals of each correct-score outcome, in cbfCodes order
	public static int[] jqsIndexes = new int[31];

	static {
		// Slot 13 (0:0) keeps 0 and maps to "JQS0"; seven or more goals map to 7, the last
		// total-goals code. Example: slot 4 (3:1) maps to "JQS4".
		jqsIndexes[0] = 1;
		jqsIndexes[1] = 2;
		jqsIndexes[2] = 3;
		jqsIndexes[3] = 3;
		jqsIndexes[4] = 4;
		jqsIndexes[5] = 5;
		jqsIndexes[6] = 4;
		jqsIndexes[7] = 5;
		jqsIndexes[8] = 6;
		jqsIndexes[9] = 5;
		jqsIndexes[10] = 6;
		jqsIndexes[11] = 7;
		jqsIndexes[12] = 7;
		jqsIndexes[14] = 2;
		jqsIndexes[15] = 4;
		jqsIndexes[16] = 6;
		jqsIndexes[17] = 7;
		jqsIndexes[18] = 1;
		jqsIndexes[19] = 2;
		jqsIndexes[20] = 3;
		jqsIndexes[21] = 3;
		jqsIndexes[22] = 4;
		jqsIndexes[23] = 5;
		jqsIndexes[24] = 4;
		jqsIndexes[25] = 5;
		jqsIndexes[26] = 6;
		jqsIndexes[27] = 5;
		jqsIndexes[28] = 6;
		jqsIndexes[29] = 7;
		jqsIndexes[30] = 7;
	}

	public static String[] sfCodes = new String[]{"SF2", "SF1"};
	public static String[] rfsfCodes = new String[]{"RFSF2", "RFSF1"};
	public static String[] dxfCodes = new String[]{"DXF3", "DXF0"};
	public static String[] sfcCodes = new String[]{"SFC201", "SFC206", "SFC211", "SFC216", "SFC221",
		"SFC226", "SFC101", "SFC106", "SFC111", "SFC116", "SFC121", "SFC126"};

	/**
	 * Band label of each sfcCodes entry by index; the two halves repeat the same bands for the two
	 * sides.
	 */
	public static String[] sfcRanges = new String[]{"1-5", "6-10", "11-15", "16-20", "21-25",
		"26+", "1-5", "6-10", "11-15", "16-20", "21-25", "26+"};

	/**
	 * Margin endpoints for the 22 winLose slots of computeBasketOdds: slots 0–10 are the first
	 * side's margins, 11–21 the same magnitudes negated.
	 */
	public static int[] rfsfDiffs = new int[]{1, 5, 6, 10, 11, 15, 16, 20, 21, 25, 26,
		-1, -5, -6, -10, -11, -15, -16, -20, -21, -25, -26};

	/**
	 * Stores the record only when no saved record has the same home team and league (league
	 * compared ignoring case), sorts, then removes the passed record if checkDuplicate is set and
	 * it has no selections, and persists.
	 */
	public static void addTicket(Context context, OddsRecord ticket, boolean checkDuplicate) {
		boolean exists = false;
		for (OddsRecord item : savedTickets) {
			if (item.getHomeTeam().equals(ticket.getHomeTeam()) && item.getLeague().equalsIgnoreCase(ticket.getLeague())) {
				exists = true;
				break;
			}
		}
		if (!exists) {
			savedTickets.add(ticket);
		}

		sortTickets(savedTickets);
		if (checkDuplicate && ticket.getSettings().totalSize() == 0) {
			savedTickets.remove(ticket);
		}

		saveTickets(context);
	}

	/**
	 * Matches on home team and exact league; the found record's selections are cleared before
	 * removal, and nothing is written when there is no match.
	 */
	public static void removeTicket(Context context, OddsRecord ticket) {
		OddsRecord found = null;
		for (OddsRecord item : savedTickets) {
			if (item.getHomeTeam().equals(ticket.getHomeTeam()) && item.getLeague().equals(ticket.getLeague())) {
				found = item;
				break;
			}
		}

		if (found != null) {
			found.getSettings().clearAll();
			savedTickets.remove(found);
			saveTickets(context);
		}
	}

	/**
	 * Selects records whose start time is not later than now and drops them from both lists,
	 * then persists the saved list.
	 */
	public static void removeExpired(Context context) {
		long currentTime = System.currentTimeMillis();
		ArrayList<OddsRecord> toRemove = new ArrayList<>();

		for (OddsRecord item : tickets) {
			if (item.getStartMillis() <= currentTime) {
				toRemove.add(item);
			}
		}

		for (OddsRecord item : toRemove) {
			tickets.remove(item);
			savedTickets.remove(item);
		}

		saveTickets(context);
	}

	/**
	 * Clearing each record's selections, not just the list, also empties picks of records shared
	 * with tickets.
	 */
	public static void clearTickets(Context context) {
		for (OddsRecord item : savedTickets) {
			item.getSettings().clearAll();
		}
		savedTickets.clear();
		saveTickets(context);
	}

	public static void saveTickets(Context context) {
		// Mode 0 is the private mode; the whole list is written as one object under "tzl",
		// replacing the previous copy.
		SharedPreferences prefs = context.getSharedPreferences("tzl", 0);
		PrefsUtils.saveObject(prefs, "tzl", savedTickets);
	}

	public static void loadTickets(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("tzl", 0);
		// Rebuilds savedTickets from offered records, not stored ones: each offered record
		// matching a stored one by home team and league gets the stored picks re-priced with its
		// current odds and is added. When nothing is stored the list is left as it is and saved
		// again.
		BeanList<OddsRecord> loaded = (BeanList<OddsRecord>) PrefsUtils.readObject(prefs, "tzl");

		if (loaded != null) {
			savedTickets.clear();
			for (OddsRecord current : tickets) {
				for (OddsRecord saved : loaded) {
					if (saved.getHomeTeam().equals(current.getHomeTeam()) && saved.getLeague().equals(current.getLeague())) {
						// Each applyOdds call pairs a pick map with a code array and an odds
						// array, and the odds array is read at the same index as the code.
						if ("jczq".equals(current.getLeague())) {
							applyOdds(saved.getSettings().spfPicks, current.getSettings().spfPicks, spfCodes, current.getWinOdds());
							applyOdds(saved.getSettings().jqsPicks, current.getSettings().jqsPicks, cbfCodes, current.getLoseOdds());
							applyOdds(saved.getSettings().bqcPicks, current.getSettings().bqcPicks, jqsCodes, current.getHandicapWin());
							applyOdds(saved.getSettings().bfPicks, current.getSettings().bfPicks, bqcCodes, current.getHandicapDraw());
							applyOdds(saved.getSettings().rqspfPicks, current.getSettings().rqspfPicks, rqspfCodes, current.getDrawOdds());
						}

						if ("jclq".equals(current.getLeague())) {
							applyOdds(saved.getSettings().sfPicks, current.getSettings().sfPicks, sfCodes, current.getHandicapLose());
							applyOdds(saved.getSettings().rfsfPicks, current.getSettings().rfsfPicks, rfsfCodes, current.getOddsHistory());
							applyOdds(saved.getSettings().sfcPicks, current.getSettings().sfcPicks, dxfCodes, current.getProbabilities());
							applyOdds(saved.getSettings().dxfPicks, current.getSettings().dxfPicks, sfcCodes, current.getOddsTrend());
						}

						savedTickets.add(current);
					}
				}
			}
		}

		saveTickets(context);
	}

	/**
	 * Copies only picks present in saved under the listed codes, setting each to rates[i]; rates
	 * must be at least as long as codes. The same option object is put into current, so its new
	 * odds show in both maps.
	 */
	private static void applyOdds(HashMap<String, BetOption> saved, HashMap<String, BetOption> current, String[] codes, double[] rates) {
		for (int i = 0; i < codes.length; i++) {
			if (saved.containsKey(codes[i])) {
				BetOption option = saved.get(codes[i]);
				option.setOdds(rates[i]);
				current.put(codes[i], option);
			}
		}
	}

	/**
	 * TicketComparator orders home-team strings descending.
	 */
	public static void sortTickets(BeanList<OddsRecord> list) {
		Collections.sort(list, new TicketComparator());
	}

	public static int ticketCount() {
		return savedTickets.size();
	}

	/**
	 * Compares type with each saved record's home-team string and adds the selection totals of the
	 * matches.
	 */
	public static int sumByType(String type) {
		int total = 0;
		for (OddsRecord item : savedTickets) {
			if (type.equals(item.getHomeTeam())) {
				total += item.getSettings().totalSize();
			}
		}
		return total;
	}

	/**
	 * Counts enabled records of the given leagues that have a selection, then caps the count by
	 * the play types chosen. Example: seven qualifying records, one a jczq record whose settings
	 * report hasJqsSelected, give 4.
	 */
	public static int countQualified(String... types) {
		boolean hasJQS = false;
		boolean hasBQC = false;
		boolean hasCBF = false;
		boolean hasDXF = false;

		HashSet<String> typeSet = new HashSet<>();
		for (String type : types) {
			typeSet.add(type);
		}

		int count = 0;
		for (OddsRecord item : savedTickets) {
			if (item.isEnabled() && typeSet.contains(item.getLeague()) && item.getSettings().hasSelected()) {
				count++;
				if ("jczq".equals(item.getLeague())) {
					hasJQS = hasJQS | item.getSettings().hasJqsSelected();
					hasBQC = hasBQC | item.getSettings().hasBqcSelected();
					hasCBF = hasCBF | item.getSettings().hasBfSelected();
				}
				if ("jclq".equals(item.getLeague())) {
					hasDXF = hasDXF | item.getSettings().hasDxfSelected();
				}
			}
		}

		// hasCBF, hasJQS or hasDXF cap at 4; otherwise hasBQC caps at 6; with none of these the
		// cap is 8.
		if (hasCBF || hasJQS || hasDXF) {
			if (count > 4) {
				count = 4;
			}
		} else if (hasBQC) {
			if (count > 6) {
				count = 6;
			}
		} else if (count > 8) {
			count = 8;
		}
		return count;
	}

	/**
	 * Format is "team=name$multiple,...;team=...|n*1,m*1". Each deleteCharAt drops the trailing
	 * separator. With no indices, it removes a character that was never a separator.
	 */
	public String buildTicketString(int... indices) {
		StringBuffer buffer = new StringBuffer();
		for (OddsRecord item : savedTickets) {
			if (item.isEnabled() && item.getSettings().countSelected() > 0) {
				buffer.append(item.getHomeTeam());
				buffer.append("=");
				for (BetOption opt : item.getSettings().getSelectedItems()) {
					buffer.append(opt.getName());
					buffer.append("$");
					buffer.append(opt.getMultiple());
					buffer.append(",");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				buffer.append(";");
			}
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append("|");
		// Example: indices 2 and 3 give "...|2*1,3*1" after the final comma is removed.
		for (int index : indices) {
			buffer.append(index);
			buffer.append("*1,");
		}
		buffer.deleteCharAt(buffer.length() - 1);
		return buffer.toString();
	}

	/**
	 * Builds two candidate arrays for one football record, each pick worth odds times multiple and
	 * disabled picks adding nothing. scores holds, per correct-score slot, the summed value of all
	 * picks winning with that score, and its maximum is the best case. goals copies those values
	 * before half/full picks are added and appends nine half/full totals; its smallest positive
	 * entry becomes the minimum.
	 */
	public static void computeOdds(OddsRecord ticket) {
		double[] scores = new double[31];
		double[] goals = new double[40];
		double[] results = new double[9];

		HashMap<String, BetOption> spfPicks = ticket.getSettings().spfPicks;
		for (String key : spfPicks.keySet()) {
			BetOption option = spfPicks.get(key);
			if (option.isEnabled()) {
				double value = option.getOdds() * option.getMultiple();
				// A result pick wins with every score on its side and every half/full outcome
				// ending in that result.
				if (key.equals("SPF3")) {
					for (int i = 0; i < 13; i++) {
						scores[i] += value;
					}
					results[0] += value;
					results[3] += value;
					results[6] += value;
				}
				if (key.equals("SPF1")) {
					for (int i = 13; i < 18; i++) {
						scores[i] += value;
					}
					results[1] += value;
					results[4] += value;
					results[7] += value;
				}
				if (key.equals("SPF0")) {
					for (int i = 18; i < 31; i++) {
						scores[i] += value;
					}
					results[2] += value;
					results[5] += value;
					results[8] += value;
				}
			}
		}

		// jqsPicks is read with the correct-score codes, so slot i gains the pick stored under
		// cbfCodes[i].
		HashMap<String, BetOption> cbfPicks = ticket.getSettings().jqsPicks;
		for (int i = 0; i < 31; i++) {
			if (cbfPicks.keySet().contains(cbfCodes[i])) {
				BetOption option = cbfPicks.get(cbfCodes[i]);
				if (option.isEnabled()) {
					scores[i] += option.getOdds() * option.getMultiple();
				}
			}
		}

		// bqcPicks is looked up by total-goals code, so each slot gains the pick for its own goal
		// total.
		HashMap<String, BetOption> jqsPicks = ticket.getSettings().bqcPicks;
		for (int i = 0; i < 31; i++) {
			if (jqsPicks.keySet().contains("JQS" + jqsIndexes[i])) {
				BetOption option = jqsPicks.get("JQS" + jqsIndexes[i]);
				if (option.isEnabled()) {
					scores[i] += option.getOdds() * option.getMultiple();
				}
			}
		}

		HashMap<String, BetOption> rqspfPicks = ticket.getSettings().rqspfPicks;
		for (String key : rqspfPicks.keySet()) {
			BetOption option = rqspfPicks.get(key);
			if (option.isEnabled()) {
				double value = option.getOdds() * option.getMultiple();
				if (key.equals("RQSPF3")) {
					for (int i = 0; i < 31; i++) {
						// Example: with handicap -1, slot 0 (1:0) sums to 0, so RQSPF1 gains there
						// and RQSPF3 does not.
						if (spfGoalDiffs[i] + ticket.getHandicap() > 0) {
							scores[i] += value;
						}
					}
				}
				if (key.equals("RQSPF1")) {
					for (int i = 0; i < 31; i++) {
						if (spfGoalDiffs[i] + ticket.getHandicap() == 0) {
							scores[i] += value;
						}
					}
				}
				if (key.equals("RQSPF0")) {
					for (int i = 0; i < 31; i++) {
						if (spfGoalDiffs[i] + ticket.getHandicap() < 0) {
							scores[i] += value;
						}
					}
				}
			}
		}

		// Copying before half/full values are added keeps them out of slots 0–30 of the minimum
		// candidates.
		for (int i = 0; i < scores.length; i++) {
			goals[i] = scores[i];
		}

		// The other-win and other-loss slots lose their handicap win and loss values in the
		// minimum candidates only; scores keeps them.
		if (rqspfPicks.keySet().contains("RQSPF3")) {
			BetOption option = rqspfPicks.get("RQSPF3");
			if (option.isEnabled()) {
				goals[12] -= option.getOdds() * option.getMultiple();
			}
		}

		if (rqspfPicks.keySet().contains("RQSPF0")) {
			BetOption option = rqspfPicks.get("RQSPF0");
			if (option.isEnabled()) {
				goals[30] -= option.getOdds() * option.getMultiple();
			}
		}

		HashMap<String, BetOption> bfPicks = ticket.getSettings().bfPicks;
		double[] bfValues = new double[9];
		for (int i = 0; i < 9; i++) {
			if (bfPicks.keySet().contains(bqcCodes[i])) {
				BetOption option = bfPicks.get(bqcCodes[i]);
				if (option.isEnabled()) {
					bfValues[i] = option.getOdds() * option.getMultiple();
					results[i] += option.getOdds() * option.getMultiple();
				}
			}
		}

		// only one half-time result can happen, so the best of the possible ones counts
		double sum1 = MathUtil.max(bfValues[0], bfValues[3]);
		double sum2 = MathUtil.max(bfValues[0], bfValues[3], bfValues[6]);

		// Slots 0, 1, 3, 6, 9 are scores with no away goal, so a half-time loss cannot lead to
		// them and BQC03 is left out.
		for (int i = 0; i < 13; i++) {
			switch (i) {
				case 0:
				case 1:
				case 3:
				case 6:
				case 9:
					scores[i] += sum1;
					break;
				default:
					scores[i] += sum2;
					break;
			}
		}

		// 0:0 can only be a draw at both half-time and full-time, so BQC11 is its only half/full
		// pick, and it also enters the minimum candidates.
		scores[13] += bfValues[4];
		goals[13] += bfValues[4];

		// Other draws may follow any half-time result.
		double sum3 = MathUtil.max(bfValues[1], bfValues[4], bfValues[7]);
		for (int i = 14; i < 18; i++) {
			scores[i] += sum3;
		}

		// Slots 18, 19, 21, 24, 27 have no home goal, so BQC30 is left out for them.
		double sum4 = MathUtil.max(bfValues[5], bfValues[8]);
		double sum5 = MathUtil.max(bfValues[2], bfValues[5], bfValues[8]);

		for (int i = 18; i < 31; i++) {
			switch (i) {
				case 18:
				case 19:
				case 21:
				case 24:
				case 27:
					scores[i] += sum4;
					break;
				default:
					scores[i] += sum5;
					break;
			}
		}

		// Slots 31–39 carry the half/full totals, including the result picks added earlier.
		for (int i = 0; i < results.length; i++) {
			goals[i + 31] = results[i];
		}

		ticket.setMinOdds(MathUtil.minPositive(goals));
		ticket.setMaxOdds(MathUtil.max(scores));
	}

	/**
	 * Basketball version: winLose has one slot per margin in rfsfDiffs, each pick adding odds
	 * times multiple to every slot it wins with, and the two total-points odds are added on top of
	 * the margin range.
	 */
	public static void computeBasketOdds(OddsRecord ticket) {
		double[] winLose = new double[22];

		HashMap<String, BetOption> sfPicks = ticket.getSettings().sfPicks;
		for (String key : sfPicks.keySet()) {
			BetOption option = sfPicks.get(key);
			if (option.isEnabled()) {
				double value = option.getOdds() * option.getMultiple();
				if (key.equals("SF2")) {
					for (int i = 0; i < 11; i++) {
						winLose[i] += value;
					}
				}
				if (key.equals("SF1")) {
					// The loop covers the second side's slots 11 to 21.
					for (int i = 11; i < 22; i++) {
						winLose[i] += value;
					}
				}
			}
		}

		HashMap<String, BetOption> rfsfPicks = ticket.getSettings().rfsfPicks;
		for (String key : rfsfPicks.keySet()) {
			BetOption option = rfsfPicks.get(key);
			if (option.isEnabled()) {
				double value = option.getOdds() * option.getMultiple();
				// Example: with handicap -3, slot 2 (margin 6) sums to 3 and gains RFSF2, while
				// slot 0 (margin 1) sums to -2 and gains RFSF1; a sum of exactly 0 gains neither.
				if (key.equals("RFSF2")) {
					for (int i = 0; i < 22; i++) {
						if (rfsfDiffs[i] + ticket.getHandicap() > 0) {
							winLose[i] += value;
						}
					}
				}
				if (key.equals("RFSF1")) {
					for (int i = 0; i < 22; i++) {
						if (rfsfDiffs[i] + ticket.getHandicap() < 0) {
							winLose[i] += value;
						}
					}
				}
			}
		}

		HashMap<String, BetOption> sfcPicks = ticket.getSettings().dxfPicks;
		for (int i = 0; i < 12; i++) {
			if (sfcPicks.keySet().contains(sfcCodes[i])) {
				BetOption option = sfcPicks.get(sfcCodes[i]);
				if (option.isEnabled()) {
					// Code i fills its band's slots, starting at i*2 for the first side and i*2-1
					// for the second; the open-ended 26+ bands fill a single slot.
					int slot = i < 6 ? i * 2 : i * 2 - 1;
					winLose[slot] += option.getOdds() * option.getMultiple();
					if (i != 5 && i != 11) {
						winLose[slot + 1] += option.getOdds() * option.getMultiple();
					}
				}
			}
		}

		// Over and under values are plain odds without multiple; an absent one stays 0.0, so the
		// minimum then adds 0.
		HashMap<String, BetOption> dxfPicks = ticket.getSettings().sfcPicks;
		double dxf3Odds = 0.0;
		double dxf0Odds = 0.0;
		if (dxfPicks.containsKey("DXF3")) {
			dxf3Odds = dxfPicks.get("DXF3").getOdds();
		}

		if (dxfPicks.containsKey("DXF0")) {
			dxf0Odds = dxfPicks.get("DXF0").getOdds();
		}

		ticket.setMinOdds(1.0);
		ticket.setMaxOdds(1.0);
		ticket.setMinOdds(MathUtil.minPositive(winLose) + MathUtil.min(dxf3Odds, dxf0Odds));
		double sum = MathUtil.max(winLose);
		ticket.setMaxOdds(MathUtil.max(dxf3Odds, dxf0Odds) + sum);
	}

	/**
	 * Indices into savedTickets of enabled records with a selection, split by isFinished.
	 */
	private ArrayList<Integer> singleIndexes = new ArrayList<>();
	private ArrayList<Integer> multiIndexes = new ArrayList<>();
	/**
	 * Each entry is one list of savedTickets indices forming a combined bet.
	 */
	private ArrayList<ArrayList<Integer>> combinations = new ArrayList<>();
	/**
	 * Parallel lists with one entry per bet line: text, odds product, the last leg's multiple and
	 * leg count.
	 */
	private ArrayList<String> lineStrings = new ArrayList<>();
	private ArrayList<Double> lineOdds = new ArrayList<>();
	private ArrayList<Integer> lineMultipliers = new ArrayList<>();
	private ArrayList<Integer> lineSizes = new ArrayList<>();

	/**
	 * For each pattern size, takes the isFinished records together with CombinationGenerator
	 * combinations of the others sized pattern minus the finished count; a combination already of
	 * full size stands alone. Example: pattern 3 with one finished record asks for pairs of the
	 * others, each prefixed by the finished index. Clearing lineStrings makes describeTickets
	 * rebuild lines.
	 */
	public void buildCombinations(int... patterns) {
		combinations.clear();
		singleIndexes.clear();
		multiIndexes.clear();
		lineStrings.clear();

		for (int i = 0; i < savedTickets.size(); i++) {
			OddsRecord item = savedTickets.get(i);
			if (item.isEnabled() && item.getSettings().hasSelected()) {
				if (item.isFinished()) {
					singleIndexes.add(i);
				} else {
					multiIndexes.add(i);
				}
			}
		}

		for (int pattern : patterns) {
			ArrayList<ArrayList<Integer>> singleCombos = new ArrayList<>();
			ArrayList<ArrayList<Integer>> multiCombos = new ArrayList<>();

			CombinationGenerator.combine(singleCombos, singleIndexes, singleIndexes.size());
			CombinationGenerator.combine(multiCombos, multiIndexes, pattern - singleIndexes.size());

			for (ArrayList<Integer> multi : multiCombos) {
				if (multi.size() == pattern) {
					combinations.add(multi);
				} else {
					for (ArrayList<Integer> single : singleCombos) {
						ArrayList<Integer> combined = new ArrayList<>();
						combined.addAll(single);
						combined.addAll(multi);
						combinations.add(combined);
					}
				}
			}
		}

		for (ArrayList<Integer> combo : combinations) {
			StringBuffer buffer = new StringBuffer();
			for (int idx : combo) {
				OddsRecord ticket = savedTickets.get(idx);
				buffer.append(ticket.getHomeTeam() + ";");
			}
		}
	}

	/**
	 * Returns the smallest per-combination product of min odds and the sum of the max products;
	 * 0.0 marks the minimum as unset. Example: min products 2.0 and 3.5, max products 4.0 and 6.0
	 * give {2.0, 10.0}; no combinations give {0.0, 0.0}.
	 */
	public double[] totalOdds() {
		double minRateSum = 0.0;
		double maxRateSum = 0.0;

		for (int i = 0; i < combinations.size(); i++) {
			ArrayList<Integer> combo = combinations.get(i);
			double minRate = 1.0;
			double maxRate = 1.0;

			for (int idx : combo) {
				OddsRecord ticket = savedTickets.get(idx);
				minRate *= ticket.getMinOdds();
				maxRate *= ticket.getMaxOdds();
			}

			if (minRateSum == 0.0 || minRateSum > minRate) {
				minRateSum = minRate;
			}
			maxRateSum += maxRate;
		}

		return new double[]{minRateSum, maxRateSum};
	}

	/**
	 * Sums, over combinations, the product over the legs of each leg's selected options (their
	 * multiples added): two options on one leg are two bets.
	 */
	public int countCombinations() {
		int total = 0;
		for (ArrayList<Integer> combo : combinations) {
			int product = 1;
			for (int idx : combo) {
				OddsRecord ticket = savedTickets.get(idx);
				int options = 0;
				for (BetOption opt : ticket.getSettings().getSelectedItems()) {
					options += opt.getMultiple();
				}
				// Example: a leg with two options and one with three, each multiple 1, give 6.
				product *= options;
			}
			total += product;
		}
		return total;
	}

	/**
	 * Expands each combination into one line per choice of one option on every leg.
	 */
	private void buildLineStrings() {
		lineStrings.clear();
		lineOdds.clear();
		lineMultipliers.clear();
		lineSizes.clear();

		for (ArrayList<Integer> combo : combinations) {
			StringBuffer buffer = new StringBuffer();
			appendLeg(combo, buffer, 1.0, 1, 0);
		}
	}

	/**
	 * Each level takes one option of leg index, appends "team=name$1;" and multiplies the odds;
	 * multiplier is replaced by that option's multiple, so a finished line carries the last leg's
	 * multiple.
	 */
	private void appendLeg(ArrayList<Integer> combo, StringBuffer buffer, double odds, int multiplier, int index) {
		if (index == combo.size()) {
			StringBuffer fixed = new StringBuffer(buffer);
			fixed.deleteCharAt(fixed.length() - 1);
			lineStrings.add(buffer.toString());
			lineOdds.add(odds);
			lineMultipliers.add(multiplier);
			lineSizes.add(combo.size());
		} else {
			OddsRecord ticket = savedTickets.get(combo.get(index));
			for (BetOption opt : ticket.getSettings().getSelectedItems()) {
				StringBuffer newBuffer = new StringBuffer(buffer);
				newBuffer.append(ticket.getHomeTeam()).append("=").append(opt.getName()).append("$").append(1).append(";");
				appendLeg(combo, newBuffer, opt.getOdds() * odds, opt.getMultiple(), index + 1);
			}
		}
	}

	public String describeTickets() {
		// Lines are built only while empty, so they stay fixed until buildCombinations clears
		// them.
		if (lineStrings.size() == 0) {
			buildLineStrings();
		}

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < lineStrings.size(); i++) {
			// Lines whose multiple is 0 are left out.
			if (lineMultipliers.get(i) > 0) {
				// A single-leg line drops its trailing "1;" and puts the multiplier after "$".
				// Example: "A=SPF3$1;" with multiplier 2 becomes "A=SPF3$2|1*1|1".
				if (lineSizes.get(i) == 1) {
					buffer.append(lineStrings.get(i));
					buffer.deleteCharAt(buffer.length() - 1);
					buffer.deleteCharAt(buffer.length() - 1);
					buffer.append(lineMultipliers.get(i));
					buffer.append("|1*1|1\n");
				} else {
					// Multi-leg lines keep their trailing ";", for example "A=x$1;B=y$1;|2*1|3".
					buffer.append(lineStrings.get(i));
					buffer.append("|");
					buffer.append(lineSizes.get(i));
					buffer.append("*1|");
					buffer.append(lineMultipliers.get(i));
					buffer.append("\n");
				}
			}
		}

		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Totals the multiples of the lines built by describeTickets; on a new instance before that
	 * call it returns 0.
	 */
	public int sumWinnings() {
		int total = 0;
		for (int multiplier : lineMultipliers) {
			total += multiplier;
		}
		return total;
	}
}
