/*
 * Shows the betting panel for one match read from the fragment arguments. It wires the bet button
 * and option listener, reveals the play sections that the match title, odds and source string
 * allow, and mirrors BetStore into the selection badge, payment and reward texts. onCreate must
 * read the arguments before onCreateView calls setupBet, and setupBet must create the count
 * handler before onRejected uses it. onRejected runs again on every resume, so the display follows
 * BetStore after the user returns to the page.
 */
package com.sytelin.zqzb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.lottery.BetClickListener;
import com.sytelin.zqzb.lottery.BetCountHandler;
import com.sytelin.zqzb.lottery.BetOptionClickListener;
import com.sytelin.zqzb.lottery.BetStore;
import com.sytelin.zqzb.lottery.BetViewBuilder;
import com.sytelin.zqzb.lottery.OnRejectListener;
import com.sytelin.zqzb.model.OddsHistory;
import com.umeng.analytics.MobclickAgent;

public class LotteryFragment extends Fragment implements OnRejectListener {

	private OddsHistory lottery;

	private String tabName;

	private LinearLayout playLayout;

	private View spfLayout;
	private View cbfLayout;
	private View basketLayout;

	private Button betButton;
	private TextView betCountText;
	private TextView payText;
	private TextView rewardText;

	private BetCountHandler bestCountHandler;
	private BetOptionClickListener betOptionClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		lottery = (OddsHistory) bundle.getSerializable("Lottery");
		tabName = bundle.getString("myTab");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ssxq_lottery_fragment, null);
		spfLayout = view.findViewById(R.id.ll_spf_layout);
		cbfLayout = view.findViewById(R.id.ll_cbf_layout);
		basketLayout = view.findViewById(R.id.ll_sfc_layout);
		betButton = (Button) view.findViewById(R.id.btn_tzl);
		betCountText = (TextView) view.findViewById(R.id.tv_tzl_num);
		payText = (TextView) view.findViewById(R.id.tv_pay);
		rewardText = (TextView) view.findViewById(R.id.tv_reward);
		if (lottery != null) {
			setupBet();
		}
		return view;
	}

	/**
	 * Builds the option listener before updateLayouts because the row builders attach it to each
	 * row; call only when lottery is non-null.
	 */
	public void setupBet() {
		View.OnClickListener betClickListener = new BetClickListener(getActivity(),
				lottery, this);
		betButton.setOnClickListener(betClickListener);
		bestCountHandler = new BetCountHandler(betButton);
		betOptionClickListener = new BetOptionClickListener(getActivity(),
				lottery.getTimeLong(), this, playLayout, betButton,
				lottery.getMatchTitle());
		updateLayouts();
	}

	/**
	 * A section is shown when its odds array is non-empty and its character of source is '0' or
	 * '1', and hidden otherwise; index 0 gates spf, 2 gates cbf, 3 gates the basketball section.
	 * Null or empty odds leave the section as inflated, and a source shorter than the index read
	 * makes charAt throw.
	 */
	public void updateLayouts() {
		if ("jingcaizuqiu".equals(lottery.getMatchTitle())) {
			if (lottery.getHomeOdds() != null && lottery.getHomeOdds().length > 0) {
				if ('0' != lottery.getSource().charAt(0)
						&& '1' != lottery.getSource().charAt(0)) {
					spfLayout.setVisibility(View.GONE);
				} else {
					spfLayout.setVisibility(View.VISIBLE);
					LinearLayout spfRowsLayout = (LinearLayout) spfLayout.findViewById(R.id.ll_spf);
					BetViewBuilder.addSpfRows(getActivity(),spfRowsLayout, lottery, betOptionClickListener);
				}
			}

			if (lottery.getDrawOdds() != null && lottery.getDrawOdds().length > 0) {
				if ('0' != lottery.getSource().charAt(2)
						&& '1' != lottery.getSource().charAt(2)) {
					cbfLayout.setVisibility(View.GONE);
				} else {
					cbfLayout.setVisibility(View.VISIBLE);
					LinearLayout cbfRowsLayout = (LinearLayout) cbfLayout.findViewById(R.id.ll_cbf_layout);
					BetViewBuilder.addCbfRows(getActivity(),cbfRowsLayout, lottery, betOptionClickListener);
				}
			}
		}
		// A separate if rather than else-if, but the two title values exclude each other, so at
		// most one branch does work.
		if ("jingcailanqiu".equals(lottery.getMatchTitle())) {
			if (lottery.getAwayOdds() != null && lottery.getAwayOdds().length > 0) {
				if ('0' != lottery.getSource().charAt(3)
						&& '1' != lottery.getSource().charAt(3)) {
					basketLayout.setVisibility(View.GONE);
				} else {
					basketLayout.setVisibility(View.VISIBLE);
					BetViewBuilder.bindSfcRows(getActivity(), basketLayout, lottery, betOptionClickListener);
				}
			}
		}
	}

	/**
	 * Re-highlights each section whose odds exist, then refreshes the summary from BetStore: the
	 * handler gets message 0 when nothing is selected and 1 otherwise, and the badge is hidden for
	 * zero and capped above nine, so 12 selections show "9+".
	 */
	@Override
	public void onRejected() {
		if (lottery.getHomeOdds() != null && lottery.getHomeOdds().length > 0) {
			BetViewBuilder.highlightSpf(spfLayout);
		}
		if (lottery.getDrawOdds() != null && lottery.getDrawOdds().length > 0) {
			BetViewBuilder.highlightCbf(cbfLayout);
		}
		if (lottery.getAwayOdds() != null && lottery.getAwayOdds().length > 0){
			BetViewBuilder.highlightSfc(basketLayout);
		}
		int selectedOptions = BetStore.countSelectedOptions();
		if (selectedOptions == 0) {
			// Pending messages are cleared first so a stale state message cannot arrive after the
			// new one.
			bestCountHandler.removeCallbacksAndMessages(null);
			bestCountHandler.sendEmptyMessage(0);
			if (betCountText != null) {
				betCountText.setVisibility(View.INVISIBLE);
			}
		} else {
			bestCountHandler.removeCallbacksAndMessages(null);
			bestCountHandler.sendEmptyMessage(1);
			String text = String.valueOf(selectedOptions);
			if (selectedOptions > 9) {
				text = "9+";
			}
			if (betCountText != null) {
				betCountText.setText(text);
				betCountText.setVisibility(View.VISIBLE);
			}
		}
		if (payText != null) {
			// Payment is two per counted bet, so 3 bets show 6.
			payText.setText(String.valueOf(BetStore.totalBetCount() * 2));
		}
		if (rewardText != null) {
			// Shows the second element of the range BetStore computes for this match.
			rewardText.setText(BetStore.computeOddsRange(lottery)[1]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tabName);
		// Without a match no listeners or handler were created, so the refresh is skipped.
		if (lottery != null) {
			onRejected();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tabName);
	}

}
