/*
 * Shows a match's list of play entries with an optional reminder header and a betting footer that
 * starts hidden. onCreate reads the entries, the odds record and the match identifiers from the
 * fragment arguments, and loads the match's stored reminder flags. onCreateView then builds the
 * list and always adds exactly one header, so list positions are shifted by one for the item click
 * listener. The footer's bet controls are wired only by initFooter, which must run before
 * onRejected because onRejected uses the handler initFooter creates. onRejected recomputes the
 * badge, stake and reward text from BetStore, and it also runs on each resume when odds data is
 * present.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.adapter.MatchAdapter;
import com.sytelin.zqzb.lottery.BetClickListener;
import com.sytelin.zqzb.lottery.BetCountHandler;
import com.sytelin.zqzb.lottery.BetOptionClickListener;
import com.sytelin.zqzb.lottery.BetStore;
import com.sytelin.zqzb.lottery.BetViewBuilder;
import com.sytelin.zqzb.lottery.OnRejectListener;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.OddsHistory;
import com.sytelin.zqzb.model.OrderInfo;
import com.sytelin.zqzb.v3.login.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MatchDetailFragment2 extends Fragment implements View.OnClickListener,
		OnRejectListener {
	/*
	 * 控件
	 */
	private ListView listView;
	private TextView goalRemindView;
	private TextView resultRemindView;
	private Button tzlButton;
	private TextView tzlNumView;
	private TextView payView;
	private TextView rewardView;
	private LinearLayout rowContainer;
	private BetCountHandler tzlHandler;
	private View footerView;

	/*
	 * 玩法行
	 */
	private View spfRow;

	private View otherRow;

	/*
	 * 适配器
	 */

	private MatchAdapter adapter;
	/*
	 * 数据
	 */
	private HashMap<String, MatchFilter> remindStates;
	/**
	 * Goal and final-result reminder flags, seeded from PushManager's match map in onCreate and
	 * written back to it by saveRemind.
	 */
	private boolean goalRemind = false;
	private boolean resultRemind = false;
	private String matchInfoId;
	private long matchTime;
	private String homeName;
	private String awayName;
	BeanList<OrderInfo> playInfos;
	Dialog dialog;
	private BetOptionClickListener betButtonHandler;
	private OddsHistory lottery;
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private String tab = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取得数据源
		Bundle bundle = getArguments();
		// Unchecked casts: the arguments must carry these Serializable values under exactly these
		// keys.
		playInfos = (BeanList<OrderInfo>) bundle
				.getSerializable("playInfos");
		lottery = (OddsHistory) bundle
				.getSerializable("Lottery");
		// 友盟用于统计fragment的标记
		tab = bundle.getString("myTab");

		// 取得关联的比赛id
		matchInfoId = bundle.getString("MatchInfoID");
		matchTime = bundle.getLong("MatchTimeLong");
		homeName = bundle.getString("HomeName");
		awayName = bundle.getString("AwayName");
		// 取得默认推送
		remindStates = PushManager.getMatchMap();
		// Both flags keep their false defaults when the match has no stored filter.
		if (remindStates.containsKey(matchInfoId)) {
			goalRemind = remindStates.get(matchInfoId).isShowLive();
			resultRemind = remindStates.get(matchInfoId).isShowFinished();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View fragmentView = inflater.inflate(
				R.layout.ssxq_zb_fragment, null);
		listView = (ListView) fragmentView.findViewById(R.id.lv);
		adapter = new MatchAdapter(getActivity(), playInfos);

		View headViewContainer;
		// With no match id, a hidden placeholder still fills the header slot, so entry i always
		// sits at list position i + 1; the remind views stay null in that case.
		if (matchInfoId == null || "".equals(matchInfoId)) {
			headViewContainer = new View(getActivity());
			headViewContainer.setVisibility(View.GONE);
		} else {
			headViewContainer = inflater.inflate(R.layout.ssxq_remind, null);
			goalRemindView = (TextView) headViewContainer
					.findViewById(R.id.tv_remind_goal);
			resultRemindView = (TextView) headViewContainer
					.findViewById(R.id.tv_remind_result);
			goalRemindView.setOnClickListener(this);
			resultRemindView.setOnClickListener(this);
			updateRemindIcons();
		}
		listView.addHeaderView(headViewContainer);

		// The footer is added hidden and both play rows are hidden too; updateFooterVisibility
		// reveals them once the odds data qualifies.
		footerView = inflater.inflate(R.layout.zb_lottery_footer, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		spfRow = footerView.findViewById(R.id.ll_spf_layout);
		otherRow = footerView.findViewById(R.id.ll_sfc_layout);
		spfRow.setVisibility(View.GONE);

		otherRow.setVisibility(View.GONE);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RemindItemClickListener(this));
		return fragmentView;
	}

	/**
	 * Selection is exclusive: every entry is cleared before the chosen one is marked. The host
	 * activity must be SSXQFragmentActivity, and its player seeks to the same index.
	 */
	public void selectMatch(int position) {
		// 设置所有的比赛的未选中状态
		for (OrderInfo m : playInfos) {
			m.setSelected(false);
		}
		playInfos.get(position).setSelected(
				true);
		adapter.notifyDataSetChanged();
		((SSXQFragmentActivity) getActivity()).seekPlayer(position);
	}

	public void showNetworkWarning(final int position) {
		// Kept in a field so the cancel and confirm listeners can dismiss it; the confirm listener
		// also carries the entry index to play.
		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(R.layout.dialog);

		TextView titleTv = (TextView) dialog.findViewById(R.id.tv_title);
		TextView msgTv = (TextView) dialog.findViewById(R.id.tv_content);
		msgTv.setVisibility(View.VISIBLE);
		titleTv.setText("提示");
		msgTv.setText("2G/3G网络下观看会消耗大量流量，继续观看请确认");

		Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button confirm = (Button) dialog.findViewById(R.id.btn_submit);
		cancel.setText("取消");
		confirm.setText("播放");

		cancel.setOnClickListener(new RemindCancelClickListener(this));
		confirm.setOnClickListener(new RemindConfirmClickListener(this, position));

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 更新比分提醒，重复逻辑，简单封装
	public void updateRemindIcons() {
		if (goalRemind) {
			goalRemindView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.duigou_on, 0);
		} else {
			goalRemindView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.duigou_off, 0);
		}
		if (resultRemind) {
			resultRemindView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.duigou_on, 0);
		} else {
			resultRemindView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.duigou_off, 0);
		}
	}

	// 保存比赛提醒的改变
	public void saveRemind() {
		// A filter is stored only while at least one flag is on, keyed by matchInfoId with
		// matchTime as its match id. Turning both flags off removes the entry, and
		// PushManager.updateTags runs in either case.
		if (goalRemind || resultRemind) {
			// 变化和存储
			MatchFilter matchFilter = new MatchFilter();
			matchFilter.setLeague(matchInfoId);
			matchFilter.setScope(MatchFilter.ScopeType.Match);
			matchFilter.setMatchId(matchTime);
			matchFilter.setShowLive(goalRemind);
			matchFilter.setShowFinished(resultRemind);
			remindStates.put(matchInfoId, matchFilter);
			Toast.makeText(getActivity(), "设置成功", 500).show();
		} else {
			remindStates.remove(matchInfoId);
		}
		PushManager.updateTags();
	}

	@Override
	public void onClick(View v) {
		// Each tap toggles one flag, persists it at once, then redraws both check icons.
		switch (v.getId()) {
		case R.id.tv_remind_goal:
			goalRemind = !goalRemind;
			// 自动保存
			saveRemind();
			updateRemindIcons();
			break;
		case R.id.tv_remind_result:
			// 最终结果推荐的开关功能
			resultRemind = !resultRemind;
			// 自动保存
			saveRemind();
			updateRemindIcons();
			break;
		}
	}

	public void initFooter() {
		/*
		 * 初始化footer布局
		 */
		tzlButton = (Button) footerView.findViewById(R.id.btn_tzl);
		tzlNumView = (TextView) footerView.findViewById(R.id.tv_tzl_num);

		payView = (TextView) footerView.findViewById(R.id.tv_pay);
		rewardView = (TextView) footerView.findViewById(R.id.tv_reward);

		// The bet button listener and the option listener both receive this fragment as their
		// OnRejectListener.
		tzlButton.setOnClickListener(new BetClickListener(getActivity(), lottery, this));
		tzlHandler = new BetCountHandler(tzlButton);
		betButtonHandler = new BetOptionClickListener(
				getActivity(), lottery.getTimeLong(), this, rowContainer,
				tzlButton, lottery.getMatchTitle());
		updateFooterVisibility();
	}

	public void updateFooterVisibility() {
		// For football, the win-draw-loss row is shown only when source's first character is '0'
		// or '1'; basketball checks the fourth character instead. For example, a football source
		// "1000" shows the row, while "2000" hides it and the whole footer. source must be long
		// enough for the character read.
		if ("jingcaizuqiu".equals(lottery.getMatchTitle()) && lottery.getHomeOdds() != null
				&& lottery.getHomeOdds().length > 0) {
			if ('0' != lottery.getSource().charAt(0) && '1' != lottery.getSource().charAt(0)) {
				spfRow.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
			} else {
				spfRow.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				BetViewBuilder.addSpfRows(getActivity(), (LinearLayout) spfRow.findViewById(R.id.ll_spf),
						lottery, betButtonHandler);
			}
		}
		if ("jingcailanqiu".equals(lottery.getMatchTitle()) && lottery.getAwayOdds() != null
				&& lottery.getAwayOdds().length > 0) {
			if ('0' != lottery.getSource().charAt(3) && '1' != lottery.getSource().charAt(3)) {
				otherRow.setVisibility(View.GONE);// 胜负差
				footerView.setVisibility(View.GONE);
			} else {
				otherRow.setVisibility(View.VISIBLE);// 胜负差
				footerView.setVisibility(View.VISIBLE);
				BetViewBuilder.bindSfcRows(getActivity(), otherRow,
						lottery, betButtonHandler);
			}
		}
	}


	/**
	 * 刷新投注篮界面
	 */
	@Override
	public void onRejected() {
		// Only rows whose odds arrays are non-empty are re-highlighted.
		if (this.lottery.getHomeOdds() != null
				&& this.lottery.getHomeOdds().length > 0) {
			BetViewBuilder.highlightSpf(spfRow);
		}
		if (this.lottery.getAwayOdds() != null && this.lottery.getAwayOdds().length > 0) {
			BetViewBuilder.highlightSfc(otherRow);
		}
		// Pending handler messages are dropped first, so only the latest state reaches the button:
		// 0 for no selection, 1 otherwise.
		int tzCount = BetStore.countSelectedOptions();// 注数
		if (tzCount == 0) {
			tzlHandler.removeCallbacksAndMessages(null);
			tzlHandler.sendEmptyMessage(0);
			if (tzlNumView != null) {
				tzlNumView.setVisibility(View.INVISIBLE);
			}
		} else {
			tzlHandler.removeCallbacksAndMessages(null);
			tzlHandler.sendEmptyMessage(1);
			String count = String.valueOf(tzCount);
			// The badge is capped, so 12 selections show "9+".
			if (tzCount > 9) {
				count = "9+";
			}
			if (tzlNumView != null) {
				tzlNumView.setText(count);
				tzlNumView.setVisibility(View.VISIBLE);
			}
		}
		// These views are null until initFooter has run. The stake is two per bet, so 3 bets show
		// 6; the reward shows element 1 of the computed odds range.
		if (payView != null) {
			payView.setText(String.valueOf(BetStore.totalBetCount() * 2));
		}
		if (rewardView != null) {
			rewardView.setText(BetStore.computeOddsRange(lottery)[1]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tab); // 统计页面
		if (lottery != null) {
			onRejected();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tab);
		// tzlHandler is null until initFooter runs; clearing its queue stops delayed button
		// updates while paused.
		if (tzlHandler != null) {
			tzlHandler.removeCallbacksAndMessages(null);
		}
	}
}
