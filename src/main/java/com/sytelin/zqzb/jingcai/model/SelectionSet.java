/*
 * Holds the picks on one match as five sets of option codes, one per play, each reached through
 * several aliases. Being sets, they drop duplicates, so adding the same pick twice counts once.
 * size sums all five, and clear empties them in place, so any caller holding one of the sets sees
 * it emptied.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;
import java.util.HashSet;

/**
 * The options picked on one match, one set of option codes per play: win/draw/lose (spf),
 * handicap win/draw/lose (rqspf), correct score (cbf), total goals (jqs) and half/full time
 * (bqc). Screens name the sets by play, by their first outcome or by what they hold.
 */
public class SelectionSet implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private HashSet<String> spf = new HashSet<String>();
	private HashSet<String> rqspf = new HashSet<String>();
	private HashSet<String> cbf = new HashSet<String>();
	private HashSet<String> jqs = new HashSet<String>();
	private HashSet<String> bqc = new HashSet<String>();

	public HashSet<String> getSpf() {
		return spf;
	}

	/**
	 * getHomeWin, getSpfSet and selectedWinDrawLose all return this same spf set object.
	 */
	public HashSet<String> getHomeWin() {
		return spf;
	}

	public HashSet<String> getSpfSet() {
		return spf;
	}

	public HashSet<String> selectedWinDrawLose() {
		return spf;
	}

	public HashSet<String> getRqspf() {
		return rqspf;
	}

	/**
	 * getDraw is another alias of rqspf, not a separate draw set.
	 */
	public HashSet<String> getDraw() {
		return rqspf;
	}

	public HashSet<String> getRqspfSet() {
		return rqspf;
	}

	public HashSet<String> selectedHandicap() {
		return rqspf;
	}

	public HashSet<String> getCorrectScores() {
		return cbf;
	}

	/**
	 * getHandicapWin returns cbf, the correct-score set.
	 */
	public HashSet<String> getHandicapWin() {
		return cbf;
	}

	public HashSet<String> getCbfSet() {
		return cbf;
	}

	public HashSet<String> selectedScores() {
		return cbf;
	}

	public HashSet<String> getTotalGoals() {
		return jqs;
	}

	public HashSet<String> getJqsSet() {
		return jqs;
	}

	public HashSet<String> selectedGoals() {
		return jqs;
	}

	public HashSet<String> getHalfFull() {
		return bqc;
	}

	/**
	 * getAwayWin returns bqc, the half/full-time set.
	 */
	public HashSet<String> getAwayWin() {
		return bqc;
	}

	public HashSet<String> getBqcSet() {
		return bqc;
	}

	public HashSet<String> selectedHalfFull() {
		return bqc;
	}

	/**
	 * Example: two spf codes and three cbf codes, with the other sets empty, give 5.
	 */
	public int size() {
		return spf.size() + rqspf.size() + cbf.size() + jqs.size() + bqc.size();
	}

	public void clear() {
		spf.clear();
		rqspf.clear();
		cbf.clear();
		jqs.clear();
		bqc.clear();
	}
}
