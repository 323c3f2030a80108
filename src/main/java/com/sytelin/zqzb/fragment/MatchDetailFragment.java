/*
 * Shows a match's play sources in a list and lets the user pick one to play in the host
 * SSXQFragmentActivity, toggle goal and result reminders, and, when lottery odds were passed in,
 * make picks in a betting footer. Arguments read in onCreate drive everything else: a non-empty
 * match id adds the reminder header, and a non-null lottery builds the footer through
 * initBetViews. Reminder toggles edit the map from PushSettings and then ask it to refresh tags.
 * The footer's count, cost and reward are redrawn by onRejected, which runs on every resume and is
 * the listener handed to the bet helpers.
 */
package com.sytelin.zqzb.fragment;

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
import com.sytelin.zqzb.util.PushSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MatchDetailFragment extends Fragment implements View.OnClickListener, OnRejectListener {

    /**
     * Package-visible because MatchItemClickListener checks taps against this list's size.
     */
    BeanList<OrderInfo> playInfos;
    private ListView listView;
    private MatchAdapter adapter;
    /**
     * Package-visible so the dialog's button listeners can dismiss it; replaced each time
     * showMobileDataWarning runs.
     */
    Dialog dialog;

    private TextView goalRemindView;
    private TextView resultRemindView;
    /**
     * 比赛id
     */
    private String matchInfoId;
    private String tabName="";
    /**
     * 比赛时间
     */
    private long matchTime;

    /**
     * 主场
     */
    private String homeName;
    /**
     * 客场
     */
    private String awayName;
    /**
     * 进球提醒
     */
    private boolean goalChecked = false;

    /**
     * 结果提醒
     */
    private boolean resultChecked = false;

    /**
     * The map returned by PushSettings.getMatchMap(), edited in place by saveRemind before
     * refreshTags is called.
     */
    private HashMap<String, MatchFilter> reminders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must have been set by whoever created the fragment; a null bundle throws
        // on the next line.
        Bundle args = getArguments();
        playInfos= (BeanList<OrderInfo>) args.getSerializable("playInfos");
        lottery= (OddsHistory) args.getSerializable("Lottery");
        tabName= args.getString("myTab");
        matchInfoId = args.getString("MatchInfoID");
        matchTime = args.getLong("MatchTimeLong");
        homeName = args.getString("HomeName");
        awayName = args.getString("AwayName");
        reminders = PushSettings.getMatchMap();
        // Restores both reminder flags from a filter saved earlier for this match; with no entry
        // both stay false.
        if (reminders.containsKey(matchInfoId)) {
            goalChecked = reminders.get(matchInfoId).isShowLive();
            resultChecked = reminders.get(matchInfoId).isShowFinished();
        }
    }

    private View footerView;
    private View footballView;
    private View basketballView;
    private OddsHistory lottery;
    private BetCountHandler countHandler;
    private Button betButton;
    private TextView betCountText;
    private TextView payText;
    private TextView rewardText;
    private LinearLayout oddsLayout;
    private BetOptionClickListener betHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ssxq_zb_fragment, null);
        listView = (ListView) view.findViewById(R.id.lv);
        adapter = new MatchAdapter(getActivity(), playInfos);

        View header = null;
        // Reminders are keyed by match id, so without one an invisible placeholder header is added
        // instead.
        if (matchInfoId != null && !"".equals(matchInfoId)) {
            header = inflater.inflate(R.layout.ssxq_remind, null);
            goalRemindView = (TextView) header.findViewById(R.id.tv_remind_goal);
            resultRemindView = (TextView) header.findViewById(R.id.tv_remind_result);
            goalRemindView.setOnClickListener(this);
            resultRemindView.setOnClickListener(this);
            refreshRemindIcons();
        } else {
            // The placeholder keeps exactly one header in the list, so MatchItemClickListener's
            // position - 1 still maps taps onto playInfos.
            header = new View(getActivity());
            header.setVisibility(View.GONE);
        }
        listView.addHeaderView(header);

        // The footer is always added but starts hidden; only updateBetVisibility makes it visible,
        // when there are odds to show.
        footerView = inflater.inflate(R.layout.zb_lottery_footer, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        footballView = footerView.findViewById(R.id.ll_spf_layout);
        basketballView = footerView.findViewById(R.id.ll_sfc_layout);
        footballView.setVisibility(View.GONE);
        basketballView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MatchItemClickListener(this));
        // initBetViews uses footerView and the two sections looked up above, so it has to run
        // after them.
        if (lottery != null) {
            initBetViews();
        }
        return view;
    }

    /**
     * 选中指定播放项
     */
    public void selectItem(int position) {
        // Only one source is marked at a time: all are cleared, then the chosen one is set, and
        // the adapter redraws before the player seeks to the same index.
        for (OrderInfo info : playInfos) {
            info.setPaid(false);
        }
        playInfos.get(position).setPaid(true);
        adapter.notifyDataSetChanged();
        ((SSXQFragmentActivity) getActivity()).seekPlayer(position);
    }

    /**
     * position is an index into playInfos; it is handed to PlayClickListener so the play button
     * starts that source.
     */
    public void showMobileDataWarning(final int position) {
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        content.setVisibility(View.VISIBLE);
        title.setText("提示");
        content.setText("2G/3G网络下观看会消耗大量流量，继续观看请确认");
        Button cancleButton = (Button) dialog.findViewById(R.id.btn_cancel);
        Button submitButton = (Button) dialog.findViewById(R.id.btn_submit);
        cancleButton.setText("取消");
        submitButton.setText("播放");
        cancleButton.setOnClickListener(new CancelClickListener2(this));
        submitButton.setOnClickListener(new PlayClickListener(this,position));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * goalRemindView and resultRemindView exist only when the reminder header was inflated, so
     * this may only be called when matchInfoId is non-empty.
     */
    public void refreshRemindIcons() {
        if (goalChecked) {
            goalRemindView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.duigou_on, 0);
        } else {
            goalRemindView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.duigou_off, 0);
        }

        if (resultChecked) {
            resultRemindView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.duigou_on, 0);
        } else {
            resultRemindView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.duigou_off, 0);
        }
    }

    public void saveRemind() {
        // A filter is kept only while at least one reminder is on; with both off the match's entry
        // is removed, so no empty filter stays in the map.
        if (goalChecked || resultChecked) {
            MatchFilter filter = new MatchFilter();
            // The match id is stored through setLeague and the match time through setMatchId under
            // ScopeType.Match; anything reading this filter has to use the same mapping.
            filter.setLeague(matchInfoId);
            filter.setScope(MatchFilter.ScopeType.Match);
            filter.setMatchId(matchTime);

            filter.setShowLive(goalChecked);
            filter.setShowFinished(resultChecked);
            // Overwrites any earlier filter for the match, so the map holds at most one entry per
            // match id.
            reminders.put(matchInfoId, filter);
            Toast.makeText(getActivity(), "设置成功", 500).show();
        } else {
            reminders.remove(matchInfoId);
        }
        // Runs in both branches, so the tag refresh always sees the added or removed entry.
        PushSettings.refreshTags();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_remind_goal: {
                // The flag is flipped first, then saved, then the icons are redrawn, so the stored
                // filter and the icons both show the new state.
                goalChecked = !goalChecked;
                saveRemind();
                refreshRemindIcons();
                break;
            }
            case R.id.tv_remind_result: {
                resultChecked = !resultChecked;
                saveRemind();
                refreshRemindIcons();
                break;
            }
        }
    }
    /**
     * Must run after footerView has been inflated; it wires the footer's button and labels, then
     * decides which bet section to show.
     */
    public void initBetViews() {
        betButton = (Button) footerView.findViewById(R.id.btn_tzl);
        betCountText = (TextView) footerView.findViewById(R.id.tv_tzl_num);
        payText = (TextView) footerView.findViewById(R.id.tv_pay);
        rewardText = (TextView) footerView.findViewById(R.id.tv_reward);
        betButton.setOnClickListener(new BetClickListener(getActivity(), lottery, this));
        // onRejected drives this handler with message 0 when nothing is selected and message 1
        // otherwise.
        countHandler = new BetCountHandler(betButton);
        betHelper = new BetOptionClickListener(getActivity(), lottery.getTimeLong(), this, oddsLayout, betButton, lottery.getMatchTitle());
        updateBetVisibility();
    }

    /**
     * Only the two match titles below are handled; for any other title, or when the matching odds
     * array is null or empty, the footer keeps its current visibility.
     */
    public void updateBetVisibility() {
        //竞足
        if("jingcaizuqiu".equals(lottery.getMatchTitle())){
            if(lottery.getHomeOdds()!=null&&lottery.getHomeOdds().length>0){
                // Character 0 of the source string gates the football section: '0' or '1' shows it
                // and adds the odds rows, while any other character hides the whole footer. The
                // source must be non-empty here.
                if( '0' == lottery.getSource().charAt(0) || "1".equals(String.valueOf(lottery.getSource().charAt(0)))){
                    footballView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    LinearLayout spfBox = (LinearLayout) footballView.findViewById(R.id.ll_spf);
                    BetViewBuilder.addSpfRows(getActivity(), spfBox, lottery, betHelper);
                }else{
                    footballView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                }
            }
        }
        if("jingcailanqiu".equals(lottery.getMatchTitle())){
            if(lottery.getAwayOdds()!=null&&lottery.getAwayOdds().length>0){
                // Basketball reads character 3 of the same source string, so the source must be at
                // least four characters long on this branch.
                if('0' == lottery.getSource().charAt(3) || "1".equals(String.valueOf(lottery.getSource().charAt(3)))){
                    basketballView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    BetViewBuilder.bindSfcRows(getActivity(), basketballView, lottery, betHelper);
                }else{
                    basketballView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRejected() {
        // Each section is highlighted only when its odds array is non-empty, matching the checks
        // in updateBetVisibility.
        if(this.lottery.getHomeOdds() != null && this.lottery.getHomeOdds().length > 0) {
            BetViewBuilder.highlightSpf(footballView);
        }
        if(this.lottery.getAwayOdds() != null && this.lottery.getAwayOdds().length > 0) {
            BetViewBuilder.highlightSfc(basketballView);
        }

        int count = BetStore.countSelectedOptions();
        if(count == 0) {
            // Pending messages are cleared first, so only the newest state message reaches the
            // handler.
            this.countHandler.removeCallbacksAndMessages(null);
            this.countHandler.sendEmptyMessage(0);
            if(this.betCountText != null) {
                this.betCountText.setVisibility(View.INVISIBLE);
            }
        } else {
            this.countHandler.removeCallbacksAndMessages(null);
            this.countHandler.sendEmptyMessage(1);
            String countLabel = String.valueOf(count);
            // The badge shows at most two characters: 12 selections show as 9+, 7 shows as 7.
            if(count > 9) {
                countLabel = "9+";
            }
            if(this.betCountText != null) {
                this.betCountText.setText(countLabel);
                this.betCountText.setVisibility(View.VISIBLE);
            }
        }

        if(this.payText != null) {
            // Cost is two per counted bet: 5 bets show 10.
            this.payText.setText(String.valueOf(BetStore.totalBetCount() * 2));
        }

        if(this.rewardText != null) {
            // Uses the second element of the range, so computeOddsRange must return at least two
            // values.
            this.rewardText.setText(BetStore.computeOddsRange(this.lottery)[1]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tabName);
        // onRejected dereferences lottery, so it runs only when odds were passed in; this redraws
        // the footer every time the fragment resumes.
        if(this.lottery != null) {
            this.onRejected();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tabName);
        // countHandler exists only after initBetViews, so it is null when no lottery was passed;
        // clearing its messages stops pending updates while paused.
        if(this.countHandler != null) {
            this.countHandler.removeCallbacksAndMessages(null);
        }
    }

}
