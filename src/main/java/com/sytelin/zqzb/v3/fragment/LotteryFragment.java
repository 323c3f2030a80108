package com.sytelin.zqzb.v3.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sytelin.football.bet.OddsRecord;
import com.sytelin.football.bet.OptionClickListener;
import com.sytelin.football.bet.SelectionState;
import com.sytelin.football.bet.TicketManager;
import com.sytelin.zqzb.bet.views.BetOptionViews;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Lottery tab of the v3 match screens: one block of options for each play the match is sold in
 * (an sp list it has), and the match's picks kept as a ticket in TicketManager.
 */
public class LotteryFragment extends Fragment implements OptionClickListener.SelectionListener {

	private OddsRecord lottery;
	private final HashMap<String, SelectionState> states = new HashMap<String, SelectionState>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lottery = (OddsRecord) getArguments().getSerializable("lottery");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(content);
		if (lottery == null) {
			return scroll;
		}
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
		return scroll;
	}

	private static boolean sold(double[] odds) {
		return odds != null && odds.length > 0;
	}

	/** The match's ticket follows its picks; with none left TicketManager drops it. */
	@Override
	public void onSelectionChanged() {
		TicketManager.addTicket(getActivity(), lottery, true);
	}

	@Override
	public void onOptionSelect(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("竞猜");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("竞猜");
	}
}
