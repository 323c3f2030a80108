/*
 * Shows the lottery options of one match and keeps the user's picks as that match's ticket.
 * onCreate reads the match record from the arguments. onCreateView adds one option block for each
 * non-empty odds array; all blocks share the states map and report back to this fragment, and the
 * bet bar goes under them. Every selection change recomputes the odds, stores the ticket through
 * TicketManager and redraws the bar's totals. onResume also redraws each option cell from the
 * record's settings, so picks changed elsewhere show again.
 */
package com.sytelin.zqzb.v3.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytelin.football.bet.BetOption;
import com.sytelin.football.bet.MatchOddsView;
import com.sytelin.football.bet.OddsRecord;
import com.sytelin.football.bet.OptionClickListener;
import com.sytelin.football.bet.SelectionState;
import com.sytelin.football.bet.TicketManager;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.bet.views.BetOptionViews;
import com.sytelin.zqzb.lottery.BetClickListener;
import com.sytelin.zqzb.util.NumberFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Lottery tab of the v3 match screens: one block of options for each play the match is sold in
 * (an sp list it has), and the match's picks kept as a ticket in TicketManager.
 */
public class LotteryFragment extends Fragment implements OptionClickListener.SelectionListener {

	/**
	 * Match record from the "lottery" argument. It is null when that argument is missing, and then
	 * no options, bar or listener are built.
	 */
	private OddsRecord lottery;
	/**
	 * Selection state of each option cell, keyed by the cell's key. It is handed to every
	 * BetOptionViews call and walked again by showPicks.
	 */
	private final HashMap<String, SelectionState> states = new HashMap<String, SelectionState>();
	/**
	 * Created in onCreateView only when lottery is set. showBets reads its count and tickets, so
	 * showBets must not run before then.
	 */
	private BetClickListener betClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments bundle.
		lottery = (OddsRecord) getArguments().getSerializable("lottery");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(content);
		// Without a record the page is only the empty scroll view, with no bar. onResume skips its
		// redraws for the same reason.
		if (lottery == null) {
			return scroll;
		}
		// A block is added only when the odds array tested before it holds at least one value. A
		// match sold in few plays therefore shows only those blocks, always in this fixed order.
		if (sold(lottery.getWinOdds()))
			BetOptionViews.addSpfOptions(getActivity(), lottery, content, states, this);
		if (sold(lottery.getDrawOdds()))
			BetOptionViews.addRqspfOptions(getActivity(), lottery, content, states, this);
		if (sold(lottery.getHandicapWin()))
			BetOptionViews.addJqsOptions(getActivity(), lottery, content, states, this);
		if (sold(lottery.getHandicapDraw()))
			BetOptionViews.addBqcOptions(getActivity(), lottery, content, states, this);
		if (sold(lottery.getLoseOdds()))
			BetOptionViews.addCbfOptions(getActivity(), lottery, content, states, this);
		if (sold(lottery.getHandicapLose()))
			BetOptionViews.addSfOptions(getActivity(), lottery, content, states, this);
		if (sold(lottery.getOddsHistory()))
			BetOptionViews.addRfsfOptions(getActivity(), lottery, content, states, this);
		if (sold(lottery.getProbabilities()))
			BetOptionViews.addDxfOptions(getActivity(), lottery, content, states, this);
		if (sold(lottery.getOddsTrend()))
			BetOptionViews.addSfcOptions(getActivity(), lottery, content, states, this);
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the scroll view take whatever height the bar below it
		// leaves.
		page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// Inflating with page as root attaches the bar as page's last child, so it sits under the
		// options.
		inflater.inflate(R.layout.lottery_bar, page);
		betClickListener = new BetClickListener(getActivity(), lottery);
		page.findViewById(R.id.btn_tzl).setOnClickListener(betClickListener);
		return page;
	}

	/** Bets, money (2 a bet) and prize range of the kept tickets, as single bets. */
	private void showBets() {
		// Each bet costs 2, so 3 bets show 6 to pay. Total odds of {1.5, 4.2} show a prize of 3 to
		// 8.4 before NumberFormatter formats them.
		int count = betClickListener.betCount();
		double[] odds = betClickListener.tickets.totalOdds();
		// The bet button looks selected only while at least one bet is kept.
		getView().findViewById(R.id.btn_tzl).setSelected(count > 0);
		((TextView) getView().findViewById(R.id.tv_tzl_num)).setText(String.valueOf(count));
		((TextView) getView().findViewById(R.id.tv_pay)).setText(String.valueOf(count * 2));
		((TextView) getView().findViewById(R.id.tv_reward)).setText(
				NumberFormatter.format(odds[0] * 2) + "~" + NumberFormatter.format(odds[1] * 2));
	}

	/** Draws each option cell picked or not as the match's ticket now stands (paying clears it). */
	private void showPicks() {
		for (Map.Entry<String, SelectionState> cell : states.entrySet()) {
			// A cell counts as picked when any category map in the record's settings holds its
			// key. The flag is reset first, so a pick dropped since the last redraw is cleared.
			cell.getValue().selected = false;
			for (HashMap<String, BetOption> play : lottery.getSettings().categories) {
				cell.getValue().selected |= play.containsKey(cell.getKey());
			}
			// The cell view is found by its tag, which has to equal the state's key.
			MatchOddsView.setOddsText((TextView) getView().findViewWithTag(cell.getKey()), cell.getValue());
		}
	}

	private static boolean sold(double[] odds) {
		// Null and empty arrays both mean the play is not offered.
		return odds != null && odds.length > 0;
	}

	/** The match's ticket follows its picks; with none left TicketManager drops it. */
	@Override
	public void onSelectionChanged() {
		// Records whose league is "jclq" use the basket odds calculation, and all others the
		// default one. The odds are recomputed first, then the ticket is stored and the bar
		// redrawn.
		if ("jclq".equals(lottery.getLeague())) {
			TicketManager.computeBasketOdds(lottery);
		} else {
			TicketManager.computeOdds(lottery);
		}
		TicketManager.addTicket(getActivity(), lottery, true);
		showBets();
	}

	/**
	 * Nothing happens per click; this fragment reacts only through onSelectionChanged.
	 */
	@Override
	public void onOptionSelect(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired under the same name so Umeng can time the page.
		MobclickAgent.onPageStart("竞猜");
		// This guard also covers betClickListener, which exists only when the record does.
		if (lottery != null) {
			showBets();
			showPicks();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("竞猜");
	}
}
