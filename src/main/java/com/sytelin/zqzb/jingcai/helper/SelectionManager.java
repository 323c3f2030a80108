/*
 * Keeps the sports-lottery bet slip in static fields shared by every screen: allMatches holds the
 * matches on sale, selections the matches with picks, and enabledPlayTypes and passCounts the
 * slip's filters. Pick changes go through addSelection, which rebuilds a match's slip entry from
 * its SelectionSet. saveSelections and loadSelections store the slip in private preferences.
 * encodeSelections turns the slip into codes, and the options parser reads codes back. countBets,
 * calcMaxPassCount and computeOddsRange count only matches with picks in enabled play types.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytelin.zqzb.jingcai.model.SelectionSet;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.ContactInfo;
import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDetail;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The sports-lottery bet slip: the matches on sale, the picks made on them, the chosen passes,
 * and the text form of a selection that plans, shares and bets carry:
 * "matchId=SPF>3,SPF>1,CBF>2:1;matchId=RQSPF>0|2*1,3*1". An option may carry "@odds" (plan
 * odds) or "$n" (its multiple); the part after the last '|' lists the passes.
 */
public class SelectionManager {

	/**
	 * Option codes in odds order: a code's position in its array is the index of its odds in the
	 * array oddsOf returns.
	 */
	public static final String[] spfCodes = { "3", "1", "0" };
	public static final String[] scoreCodes = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0",
			"4:1", "4:2", "5:0", "5:1", "5:2", "9:0", "0:0", "1:1", "2:2", "3:3", "9:9", "0:1",
			"0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "0:9" };
	public static final String[] goalDigits = { "0", "1", "2", "3", "4", "5", "6", "7" };
	public static final String[] halfFullCodes = { "33", "31", "30", "13", "11", "10", "03",
			"01", "00" };

	/** The play types, in slip order; their names tag the slip's filter buttons. */
	public static final String[] playTypeNames = { "胜平负", "让球胜平负", "比分", "进球数", "半全场" };
	/**
	 * Internal type codes in the same order as playTypeNames, so index t means the same play type
	 * in both arrays.
	 */
	static final String[] TYPES = { "SPF", "RQSPF", "CBF", "JQS", "BQC" };

	/** The matches on sale, shared by the lottery screens and refilled in place. */
	public static BeanList<MatchDetail4> allMatches = new BeanList<MatchDetail4>();
	/** The matches with picks: the bet slip. */
	public static BeanList<MatchDetail4> selections = new BeanList<MatchDetail4>();
	/** Play types the slip counts; the others stay picked but out of the bet. */
	public static HashSet<String> enabledPlayTypes = new HashSet<String>();
	/** Chosen passes: 2 stands for 2串1 and so on. */
	public static ArrayList<Integer> passCounts = new ArrayList<Integer>();

	/** Puts a match with picks on the slip (once), or takes it off when it has none left. */
	public static void addSelection(Context context, MatchDetail4 match, boolean save) {
		// Removing first keeps each match id on the slip once, even when the match or a stale copy
		// with the same id is already there.
		removeFromSlip(match.getMatchId());
		// All play types count here, so a match whose picks are all in disabled types still stays
		// on the slip.
		if (pickCount(match, false) > 0) {
			selections.add(match);
		}
		if (save) {
			saveSelections(context);
		}
	}

	public static void removeSelection(Context context, String matchId) {
		removeFromSlip(matchId);
	}

	public static int selectionCount() {
		return selections.size();
	}

	/** Drops the matches that have started; their picks are cleared. */
	public static void removeExpiredSelections(Context context) {
		Iterator<MatchDetail4> it = selections.iterator();
		while (it.hasNext()) {
			MatchDetail4 match = it.next();
			// A match that started before now also has its picks cleared, so the match object
			// carries none afterwards.
			if (match.getStartMillis() < System.currentTimeMillis()) {
				match.getSelections().clear();
				it.remove();
			}
		}
	}

	public static void saveSelections(Context context) {
		// The whole list, including each match's SelectionSet, is stored under one key through
		// PrefsUtils.
		PrefsUtils.saveObject(prefs(context), "selections", selections);
	}

	@SuppressWarnings("unchecked")
	public static void loadSelections(Context context) {
		BeanList<MatchDetail4> saved = (BeanList<MatchDetail4>) PrefsUtils.readObject(
				prefs(context), "selections");
		// The slip is refilled in place rather than reassigned, so code holding the list reference
		// sees the loaded matches; when nothing is saved the slip is left empty.
		selections.clear();
		if (saved != null) {
			selections.addAll(saved);
		}
	}

	/**
	 * After allMatches is refilled, the slip's matches are swapped for the new objects of the same
	 * match, which take over the picks.
	 */
	public static void relinkSelections() {
		for (int i = 0; i < selections.size(); i++) {
			MatchDetail4 old = selections.get(i);
			for (MatchDetail4 match : allMatches) {
				// The match != old test skips an entry that is already the current object. Picks
				// are added to the new object, not swapped in, so any it already has are kept.
				if (match.getMatchId().equals(old.getMatchId()) && match != old) {
					copyPicks(old.getSelections(), match.getSelections());
					selections.set(i, match);
					break;
				}
			}
		}
	}

	/** Adds the picks of a shared plan for this match to the slip. */
	public static void mergeMatchBets(Context context, MatchDetail4 match, MarketCounts bets) {
		SelectionSet set = match.getSelections();
		// Shared-plan maps carry type codes as keys: win counts hold SPF, draw counts RQSPF, lose
		// counts CBF, goal counts JQS and score counts BQC, the same mapping picksOf(MarketCounts,
		// String) uses.
		set.getSpf().addAll(bets.getWinCounts().keySet());
		set.getRqspf().addAll(bets.getDrawCounts().keySet());
		set.getCorrectScores().addAll(bets.getLoseCounts().keySet());
		set.getTotalGoals().addAll(bets.getGoalCounts().keySet());
		set.getHalfFull().addAll(bets.getScoreCounts().keySet());
		addSelection(context, match, true);
	}

	/** The slip as bet codes, e.g. "150603001=SPF>3,SPF>1;150603002=CBF>2:1|2*1". */
	public static String encodeSelections() {
		StringBuilder buffer = new StringBuilder();
		for (MatchDetail4 match : selections) {
			StringBuilder leg = new StringBuilder();
			for (int t = 0; t < TYPES.length; t++) {
				// Disabled play types are left out of the codes, though their picks are kept.
				if (!enabledPlayTypes.contains(playTypeNames[t])) {
					continue;
				}
				for (String code : picksOf(match.getSelections(), t)) {
					leg.append(leg.length() == 0 ? "" : ",").append(TYPES[t]).append('>').append(code);
				}
			}
			// A match whose picks are all disabled adds no leg, so no empty "id=" appears.
			if (leg.length() > 0) {
				buffer.append(buffer.length() == 0 ? "" : ";").append(match.getMatchId())
						.append('=').append(leg);
			}
		}
		// The '|' is always appended, e.g. passes 2 and 3 give "...|2*1,3*1", and no passes leave
		// a trailing '|'.
		buffer.append('|');
		for (int i = 0; i < passCounts.size(); i++) {
			buffer.append(i == 0 ? "" : ",").append(passCounts.get(i)).append("*1");
		}
		return buffer.toString();
	}

	/** Reads bet codes into the picks of each match, keyed by match id (the label). */
	public static void decodeSelections(String codes, HashMap<String, MarketCounts> out) {
		for (String[] option : options(codes)) {
			// Options with the same match id share one MarketCounts. Each code is stored as both
			// key and value, so a repeated code is kept once.
			MarketCounts counts = out.get(option[0]);
			if (counts == null) {
				counts = new MarketCounts();
				counts.setLabel(option[0]);
				out.put(option[0], counts);
			}
			Map<String, String> picks = picksOf(counts, option[1]);
			// An unknown type has no map, so that option is skipped.
			if (picks != null) {
				picks.put(option[2], option[2]);
			}
		}
	}

	/** Reads the plan odds of codes ("SPF>3@1.85") keyed "SPF>matchId=3". */
	public static void parseOddsMap(String codes, HashMap<String, Double> oddsMap) {
		for (String[] option : options(codes)) {
			if (option[3] != null) {
				oddsMap.put(option[1] + ">" + option[0] + "=" + option[2], Double.valueOf(option[3]));
			}
		}
	}

	/**
	 * The winning code of each play type from the final score (getAwayScore), the half-time score
	 * (getHomeScore) and the handicap (getVenue); an empty outcome while the match has no score.
	 */
	public static void deriveMatchOutcome(MatchDetail match) {
		int[] full = score(match.getAwayScore());
		int[] half = score(match.getHomeScore());
		// Only the final score decides whether there is an outcome; a missing half-time score
		// leaves just the half/full code unset.
		if (full == null) {
			match.setContact(new ContactInfo());
			return;
		}
		ContactInfo outcome = new ContactInfo();
		outcome.setContactName(result(full[0], full[1]));
		int handicap = 0;
		try {
			// The handicap is added to the first score, e.g. full 1:2 with venue "+1" gives 2:2
			// and handicap result "1". A missing or unparsable venue counts as 0, and a fractional
			// one is truncated toward zero.
			handicap = (int) Double.parseDouble(match.getVenue().replace("+", ""));
		} catch (RuntimeException e) {
			// No handicap given.
		}
		outcome.setMobile(result(full[0] + handicap, full[1]));
		String exact = full[0] + ":" + full[1];
		if (!Arrays.asList(scoreCodes).contains(exact)) {
			// Scores that are not listed fall into the other-score code of their result, e.g. 6:1
			// becomes "9:0", 4:4 becomes "9:9" and 1:6 becomes "0:9".
			exact = full[0] > full[1] ? "9:0" : full[0] == full[1] ? "9:9" : "0:9";
		}
		outcome.setAddress(exact);
		// Total goals are capped at 7, e.g. 5:3 gives "7".
		outcome.setPostcode(String.valueOf(Math.min(full[0] + full[1], 7)));
		if (half != null) {
			// The half/full code joins both results, e.g. half 1:0 and full 1:1 give "31".
			outcome.setNote(result(half[0], half[1]) + result(full[0], full[1]));
		}
		match.setContact(outcome);
	}

	/**
	 * The largest pass the slip allows: one leg per match, at most 8, at most 6 with total goals
	 * and at most 4 with exact scores or half/full time picked.
	 */
	public static int calcMaxPassCount() {
		// Each match gives one leg, so the pass can never exceed the counted matches; an empty
		// slip gives 0, and 5 matches with one exact-score pick give 4.
		int max = Math.min(countedMatches().size(), 8);
		for (MatchDetail4 match : countedMatches()) {
			SelectionSet set = match.getSelections();
			// The limit of 4 is checked first, so a match with both exact-score and total-goals
			// picks is capped at 4.
			if (counts(2) && !set.getCorrectScores().isEmpty()
					|| counts(4) && !set.getHalfFull().isEmpty()) {
				max = Math.min(max, 4);
			} else if (counts(3) && !set.getTotalGoals().isEmpty()) {
				max = Math.min(max, 6);
			}
		}
		return max;
	}

	/** Bets (notes) of the slip: for each chosen pass, every set of that many matches. */
	public static int countBets() {
		List<MatchDetail4> matches = countedMatches();
		double[] picks = new double[matches.size()];
		for (int i = 0; i < picks.length; i++) {
			// Each match contributes the number of its picks in enabled types.
			picks[i] = pickCount(matches.get(i), true);
		}
		int total = 0;
		for (int k : passCounts) {
			// Summing the products of pick counts over every k-match subset gives the bet count,
			// e.g. picks {2,3,1} with pass 2 give 2*3 + 2*1 + 3*1 = 11.
			total += (int) combine(picks, 0, k, false);
		}
		return total;
	}

	/**
	 * The least and the most a 1-unit bet can return: the smallest odds products of the
	 * smallest pass, and the sum over all passes of the largest odds products.
	 */
	public static double[] computeOddsRange() {
		List<MatchDetail4> matches = countedMatches();
		double[] low = new double[matches.size()];
		double[] high = new double[matches.size()];
		for (int i = 0; i < matches.size(); i++) {
			// MAX_VALUE marks that no odds have been found yet; high starts at 0.
			low[i] = Double.MAX_VALUE;
			MatchDetail4 match = matches.get(i);
			for (int t = 0; t < TYPES.length; t++) {
				if (!counts(t)) {
					continue;
				}
				double[] odds = oddsOf(match, t);
				String[] codes = codesOf(t);
				for (String code : picksOf(match.getSelections(), t)) {
					int index = Arrays.asList(codes).indexOf(code);
					// Codes with no odds, and odds arrays too short for the code's index, are
					// skipped.
					if (odds != null && index >= 0 && index < odds.length) {
						low[i] = Math.min(low[i], odds[index]);
						high[i] = Math.max(high[i], odds[index]);
					}
				}
			}
		}
		double min = 0;
		double max = 0;
		for (int k : passCounts) {
			// The minimum multiplies the k lowest per-match odds, e.g. lows {1.5, 2.0, 3.0} with
			// pass 2 give 3.0; a pass larger than the match count gives 0.
			double[] sorted = low.clone();
			Arrays.sort(sorted);
			double product = k <= sorted.length ? 1 : 0;
			for (int i = 0; i < k && i < sorted.length; i++) {
				product *= sorted[i];
			}
			// 0 stands for not yet set, so the first pass's product is taken as it is.
			min = min == 0 ? product : Math.min(min, product);
			// For each pass, the maximum adds the sum of the highest-odds products over all
			// k-match subsets, e.g. highs {2, 3} with pass 2 add 6.
			max += combine(high, 0, k, true);
		}
		return new double[] { min, max };
	}

	private static void removeFromSlip(String matchId) {
		Iterator<MatchDetail4> it = selections.iterator();
		while (it.hasNext()) {
			// Every entry with this id is removed, not just the first.
			if (it.next().getMatchId().equals(matchId)) {
				it.remove();
			}
		}
	}

	private static List<MatchDetail4> countedMatches() {
		List<MatchDetail4> list = new ArrayList<MatchDetail4>();
		for (MatchDetail4 match : selections) {
			// A counted match has at least one pick in an enabled play type.
			if (pickCount(match, true) > 0) {
				list.add(match);
			}
		}
		return list;
	}

	private static boolean counts(int type) {
		return enabledPlayTypes.contains(playTypeNames[type]);
	}

	private static int pickCount(MatchDetail4 match, boolean enabledOnly) {
		int n = 0;
		for (int t = 0; t < TYPES.length; t++) {
			if (!enabledOnly || counts(t)) {
				n += picksOf(match.getSelections(), t).size();
			}
		}
		return n;
	}

	// Sum over the k-sets of values from index from of their products (or only the count).
	private static double combine(double[] values, int from, int k, boolean product) {
		// The empty product is 1, which ends the recursion. The loop stops at length - k so enough
		// values remain to finish the subset.
		if (k == 0) {
			return 1;
		}
		double sum = 0;
		for (int i = from; i <= values.length - k; i++) {
			sum += values[i] * combine(values, i + 1, k - 1, product);
		}
		return sum;
	}

	private static HashSet<String> picksOf(SelectionSet set, int type) {
		switch (type) {
		case 0:
			return set.getSpf();
		case 1:
			return set.getRqspf();
		case 2:
			return set.getCorrectScores();
		case 3:
			return set.getTotalGoals();
		// Any index other than 0 to 3 maps to the half/full set.
		default:
			return set.getHalfFull();
		}
	}

	private static Map<String, String> picksOf(MarketCounts counts, String type) {
		switch (Arrays.asList(TYPES).indexOf(type)) {
		case 0:
			return counts.getWinCounts();
		case 1:
			return counts.getDrawCounts();
		case 2:
			return counts.getLoseCounts();
		case 3:
			return counts.getGoalCounts();
		case 4:
			return counts.getScoreCounts();
		default:
			// An unknown type name gives null, and callers skip it.
			return null;
		}
	}

	private static String[] codesOf(int type) {
		switch (type) {
		case 0:
		case 1:
			return spfCodes;
		case 2:
			return scoreCodes;
		case 3:
			return goalDigits;
		default:
			return halfFullCodes;
		}
	}

	private static double[] oddsOf(MatchDetail4 match, int type) {
		switch (type) {
		case 0:
			return match.getHalfFull();
		case 1:
			return match.getHandicapLose();
		case 2:
			return match.getOddsWin();
		case 3:
			return match.getHandicapWin();
		default:
			return match.getHalfTimeFullTimeOdds();
		}
	}

	private static void copyPicks(SelectionSet from, SelectionSet to) {
		for (int t = 0; t < TYPES.length; t++) {
			// Picks are added rather than replaced, so those already on the target object are
			// kept.
			picksOf(to, t).addAll(picksOf(from, t));
		}
	}

	// Each option of codes as {matchId, type, code, odds or null}.
	private static List<String[]> options(String codes) {
		List<String[]> list = new ArrayList<String[]>();
		// The last '|' separates the legs from the passes; codes without any '|' are all legs.
		int bar = codes.lastIndexOf('|');
		String legs = bar < 0 ? codes : codes.substring(0, bar);
		for (String leg : legs.split(";")) {
			int eq = leg.indexOf('=');
			// Legs without '=' and options without '>' are skipped silently.
			if (eq < 0) {
				continue;
			}
			String matchId = leg.substring(0, eq).trim();
			for (String option : leg.substring(eq + 1).split(",")) {
				int gt = option.indexOf('>');
				if (gt < 0) {
					continue;
				}
				String code = option.substring(gt + 1);
				String odds = null;
				if (code.indexOf('$') >= 0) {
					code = code.substring(0, code.indexOf('$'));
				}
				if (code.indexOf('@') >= 0) {
					odds = code.substring(code.indexOf('@') + 1);
					code = code.substring(0, code.indexOf('@'));
				}
				list.add(new String[] { matchId, option.substring(0, gt).trim(), code.trim(), odds });
			}
		}
		return list;
	}

	private static String result(int home, int away) {
		// Results are read from the first score's side: 3 when it is higher, 1 for a draw, 0 when
		// it is lower.
		return home > away ? "3" : home == away ? "1" : "0";
	}

	private static int[] score(String text) {
		// Null, text without ':' or non-numeric parts give null. Only the first two parts are
		// read, e.g. " 2 : 1 " gives {2, 1}.
		if (text == null || text.indexOf(':') < 0) {
			return null;
		}
		try {
			String[] parts = text.split(":");
			return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static SharedPreferences prefs(Context context) {
		// A private preferences file used only for the slip.
		return context.getSharedPreferences("jc_selections", Context.MODE_PRIVATE);
	}
}
