/*
 * Feeds an ExpandableListView with match rows grouped under headers, from a two-level BeanList
 * where each inner list is one group and its getTag text is the header. Each child row is a
 * HorizontalStepView holding five screen-wide pages. ChildViewHolder builds them once per new row;
 * getChildView then rebinds the betting page for the current match and installs a fresh
 * StepChangeListener, which fills the odds and record pages when the row changes step. The six bet
 * options are found again by string tags, so the tags set in initialize must match those used in
 * getChildView. Taps go out through the listener classes, which read this adapter's context and
 * clickCallback fields.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.activity.ActivityHost;
import com.sytelin.zqzb.jingcai.activity.DialogHost;
import com.sytelin.zqzb.jingcai.bet.BetOptionClickListener;
import com.sytelin.zqzb.jingcai.model.SelectionSet;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.util.NumberFormatter;
import com.sytelin.zqzb.widget.HorizontalStepView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MatchListAdapter3 extends BaseExpandableListAdapter {

    /**
     * Receives the match when the more button is tapped, through PredictClickListener; it may be
     * null, and then that tap does nothing.
     */
    DialogHost clickCallback;

    /**
     * Read by the click listener classes to start activities; the constructor casts it to
     * Activity, so any other kind of Context throws ClassCastException there.
     */
    Context context;
    private DisplayMetrics displayMetrics;
    /**
     * The outer index is groupPosition and the inner index is childPosition; each inner list's
     * getTag supplies its group's header text.
     */
    private BeanList<BeanList<MatchDetail4>> matchList;
    /**
     * Handed to every BetOptionClickListener built in getChildView; the adapter itself never calls
     * it.
     */
    private ActivityHost callback;

    /**
     * Decoded once here and shared by every row; setOddsText appends one of them after an odds
     * value whose change is non-zero.
     */
    private Bitmap arrowDownBitmap, arrowUpBitmap; // 下降、上升箭头

    public MatchListAdapter3(Context context, BeanList<BeanList<MatchDetail4>> list, ActivityHost callback,
                             DialogHost clickCallback) {
        this.context = context;
        this.matchList = list;
        this.callback = callback;
        this.clickCallback = clickCallback;

        // These metrics feed the page width (widthPixels) and the dp-to-pixel sizes of the option
        // buttons in ChildViewHolder.initialize.
        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); // 屏幕尺寸数据

        arrowDownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ssxq_odds_arrow_down);
        arrowUpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ssxq_odds_arrow_up);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return matchList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return matchList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return matchList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return matchList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // The holder stored in the tag lets a recycled header skip findViewById on later
            // binds.
            convertView = LayoutInflater.from(context).inflate(R.layout.jc_item_date, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.dateText.setText(matchList.get(groupPosition).getTag());

        // The indicator is set on every bind, because a recycled header may come from a group in
        // the other state.
        if (isExpanded) {
            holder.dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_open_, 0);
        } else {
            holder.dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_close, 0);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /* 创建选项视图 */
    private View createOptionView(String tag, LinearLayout.LayoutParams layoutParams) {
        // Inflated once per option when a holder is built; the tag is what bindOptionView later
        // looks up with findViewWithTag, so it must match the strings used in getChildView
        // exactly.
        View frameLayout = LayoutInflater.from(context).inflate(R.layout.jc_lottery_item_btn, null);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setTag(tag); // 设置标签
        return frameLayout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // Building a row inflates five pages and six options, so it happens only when there is no
        // view to recycle; otherwise the holder's cached views are reused and only the data is
        // rebound.
        if (convertView == null) {
            holder = new ChildViewHolder(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.jc_lottery_list_item, null);
            holder.stepView = (HorizontalStepView) convertView.findViewById(R.id.hsv); // find stepView
            holder.initialize(); // initialize stepView
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The listeners created below capture this match and are built anew on each bind, so a
        // recycled row never points at an earlier match.
        final MatchDetail4 match = matchList.get(groupPosition).get(childPosition);

        // 翻页时填充赔率页和战绩页
        holder.stepView.setOnStepChangeListener(new StepChangeListener(this, match, holder));
        // Every bind returns the row to step 1, the betting page; StepChangeListener fills the
        // odds page on step 0 and the record page on step 2.
        holder.stepView.setCurrentStep(1);

        // The first six characters of the match id go through NumberFormatter.toWeekday, every "周"
        // is stripped from that result, and the rest of the id is appended; an id shorter than six
        // characters makes substring throw.
        String matchIdCom = NumberFormatter.toWeekday(match.getMatchId().substring(0, 6)).replaceAll("周", "")
                + match.getMatchId().substring(6); // 编号
        holder.orderText.setText(matchIdCom);
        holder.leagueText.setText(match.getReferee()); // 联赛名
        // Characters 11 to 15 of the end time; for text laid out as yyyy-MM-dd HH:mm:ss this gives
        // HH:mm, and a string shorter than 16 characters throws.
        holder.timeText.setText(match.getEndTime().substring(11, 16)); // 时间

        /* 获取主客队名及让球指标 */
        String homeName = match.getRemark(); // 主队名中文缩写
        String awayName = match.getWeather(); // 客队名中文缩写
        // Names longer than four characters are cut to their first four, the same rule
        // StepChangeListener uses for the record page.
        if (homeName.length() > 4) {
            homeName = homeName.substring(0, 4); // 截取4个字符作为简称
        }
        if (awayName.length() > 4) {
            awayName = awayName.substring(0, 4);
        }

        String handicapWin = match.getHalfScore(); // 主让球
        String handicapLose; // 客让球
        // A signed value has its sign turned for the away side ("-1" gives "+1", "+1" gives
        // "-1"). An unsigned "1" becomes "+1" for home and "-1" for away.
        if (handicapWin.indexOf("+") >= 0 || handicapWin.indexOf("-") >= 0) { // 存在正负号
            handicapLose = handicapWin.indexOf("-") >= 0 ? handicapWin.replace("-", "+") : handicapWin.replace("+", "-");
        } else {
            handicapLose = "-" + handicapWin;
            handicapWin = "+" + handicapWin;
        }

        String handicapWinColor = "#f44336";
        String handicapLoseColor = "#ff9800";

        // After the step above the home value always carries a sign; when it is negative, e.g.
        // "-1", the two colours swap, so home and away never share a colour.
        if (handicapWin.indexOf("-") >= 0) { // 存在负号
            handicapWinColor = "#ff9800";
            handicapLoseColor = "#f44336";
        }

        // The font tags are not shown as text, since bindOptionView passes the name through
        // Html.fromHtml.
        handicapWin = homeName + "  <font color='" + handicapWinColor + "'>" + handicapWin + "</font>"; // 主队名加让球数
        handicapLose = awayName + "  <font color='" + handicapLoseColor + "'>" + handicapLose + "</font>"; // 客队名加让球数

        // Keys "3", "1" and "0" in these sets mark chosen options and match the suffixes of the
        // option tags below.
        HashSet<String> matchHomeWinSelect = match.getSelections().getHomeWin(); // 胜平负的选择结果
        HashSet<String> matchHandicapDrawSelect = match.getSelections().getDraw(); // 让球胜平负的选择结果
        // Indexes 0, 1 and 2 of each odds array feed the options tagged $3, $1 and $0, so each
        // array needs at least three entries.
        double[] spfOdds = match.getHalfFull(); // 胜平负赔率
        double[] handicapOdds = match.getHandicapLose(); // 让球胜平负赔率
        // One listener instance serves all six options of the row; it gets the match, the three
        // backgrounds and the ActivityHost.
        BetOptionClickListener betLisener = new BetOptionClickListener(context, match, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white,
                R.drawable.jc_bg_r3_nodo_full, true, callback, true); // 投注按钮监听器
        boolean spfAllowSale = true; // 是否允许销售胜平负

        // Sales stop once the current time passes getStartMillis, or when the first character of
        // getState is '1' or '3'.
        if (System.currentTimeMillis() > match.getStartMillis())
            spfAllowSale = false;
        if ('1' == match.getState().charAt(0) || '3' == match.getState().charAt(0))
            spfAllowSale = false;
        bindOptionView(holder.lotteryPageView, "SPF$3", homeName, spfOdds[0], spfAllowSale, matchHomeWinSelect.contains("3"), betLisener); // 主胜
        bindOptionView(holder.lotteryPageView, "SPF$1", "平", spfOdds[1], spfAllowSale, matchHomeWinSelect.contains("1"), betLisener);
        bindOptionView(holder.lotteryPageView, "SPF$0", awayName, spfOdds[2], spfAllowSale, matchHomeWinSelect.contains("0"), betLisener); // 主负

        boolean handicapAllowSale = true; // 是否允许销售让球胜平负
        // The same time rule applies here, but the state character checked is the one at index 4,
        // so getState must be at least five characters long.
        if (System.currentTimeMillis() > match.getStartMillis())
            handicapAllowSale = false;
        if ('1' == match.getState().charAt(4) || '3' == match.getState().charAt(4))
            handicapAllowSale = false;
        bindOptionView(holder.lotteryPageView, "RQSPF$3", handicapWin, handicapOdds[0], handicapAllowSale, matchHandicapDrawSelect.contains("3"), betLisener); // 主胜
        bindOptionView(holder.lotteryPageView, "RQSPF$1", "让球平", handicapOdds[1], handicapAllowSale, matchHandicapDrawSelect.contains("1"), betLisener);
        bindOptionView(holder.lotteryPageView, "RQSPF$0", handicapLose, handicapOdds[2], handicapAllowSale, matchHandicapDrawSelect.contains("0"), betLisener); // 主负

        holder.moreButton.setOnClickListener(new PredictClickListener(this, match));

        SelectionSet selection = match.getSelections(); // 投注选择结果
        // The more button turns blue when any option is chosen in the three sets counted here;
        // e.g. one total-goals pick gives preoccupy 1 and the blue style, while zero picks give
        // the white style.
        int preoccupy = selection.getHandicapWin().size() + selection.getAwayWin().size();
        preoccupy += selection.getTotalGoals().size(); // 计算已选数
        if (preoccupy > 0) {
            holder.moreButton.setTextColor(0xffffffff); // 背景蓝色
            holder.moreButton.setBackgroundResource(R.drawable.jc_bg_r3_blue_full);
        } else {
            holder.moreButton.setTextColor(0xff505050); // 背景白色
            holder.moreButton.setBackgroundResource(R.drawable.jc_btn_white);
        }

        // The info area opens the betting tab of the detail screen and odds page A its odds tab;
        // record page A gets a RecordClickListener.
        holder.infoLayout.setOnClickListener(new OpenLotteryClickListener(this, match));
        holder.oddsPageAView.setOnClickListener(new OpenOddsClickListener(this, match));
        holder.recordPageView.setOnClickListener(new RecordClickListener(this, match));
        return convertView;
    }

    /**
     * Stored in a header view's tag so recycled headers skip findViewById.
     */
    class GroupViewHolder { // 日期项
        TextView dateText; // 日期
    }

    /**
     * Holds every view of one match row; initialize builds the step view's pages once, and
     * getChildView and StepChangeListener then write into the cached views.
     */
    class ChildViewHolder { // 比赛项
        Context context;

        public ChildViewHolder(Context context) {
            this.context = context;
        }

        HorizontalStepView stepView; // 步进器控件
        Button moreButton; // 更多玩法按钮
        TextView orderText, leagueText, timeText; // 场次,联赛,比赛时间
        LinearLayout infoLayout, spfLayout, rqspfLayout; // 信息，胜平负，让球胜平负三个布局
        View lotteryPageView, oddsPageAView, recordPageView; // 竞猜，赔率，战绩
        View oddsPageBView, recordPageBView; // 赔率+，战绩+

        TextView oddsNameA, volumeNameA; // 赔率公司名
        TextView recordNameA, recordName1A, recordName2A, recordResultA, nearMatchA; // 近X场、球队名、战绩
        /**
         * Six cells per odds row in tag order 1 to 6; StepChangeListener writes home values into
         * indexes 0 to 2 and away values into 3 to 5.
         */
        List<TextView> oddsTextsA = new ArrayList<TextView>(); // 赔率数值
        List<TextView> volumeTextsA = new ArrayList<TextView>();
        /**
         * Ten cells: indexes 0 to 4 for the home side, 5 to 9 for the away side.
         */
        List<TextView> recordResultsA = new ArrayList<TextView>(); // 赛果记录
        /**
         * The B fields mirror the A fields on the second copies of the odds and record pages, and
         * StepChangeListener fills both with the same data.
         */
        TextView oddsNameB, volumeNameB; // 赔率公司名
        TextView recordNameB, recordName1B, recordName2B, recordResultB, nearMatchB; // 近X场、球队名、战绩
        List<TextView> oddsTextsB = new ArrayList<TextView>(); // 赔率数值
        List<TextView> volumeTextsB = new ArrayList<TextView>();
        List<TextView> recordResultsB = new ArrayList<TextView>(); // 赛果记录

        TextView oddsDetailA, recordDetailA, oddsDetailB, recordDetailB; // 详情

        /**
         * Finds the cells by tag on both copies of each page; the lists are appended to, so this
         * must run only once per holder, as it does from initialize.
         */
        private void bindPageViews() {
            String tag;
            // Tags run from ...tv1 to ...tv6, so i starts at 1 while the lists stay zero-based:
            // tag jcodds_ao_tv1 lands at index 0.
            for (int i = 1; i < 7; i++) { // 6个表格数据位置
                tag = "jcodds_ao_tv" + i;
                oddsTextsA.add((TextView) oddsPageAView.findViewWithTag(tag));
                oddsTextsB.add((TextView) oddsPageBView.findViewWithTag(tag));

                tag = "jcodds_av_tv" + i;
                volumeTextsA.add((TextView) oddsPageAView.findViewWithTag(tag));
                volumeTextsB.add((TextView) oddsPageBView.findViewWithTag(tag));
            }

            oddsNameA = (TextView) oddsPageAView.findViewById(R.id.jcodds_ao_name); // 公司名
            volumeNameA = (TextView) oddsPageAView.findViewById(R.id.jcodds_av_name);

            nearMatchA = (TextView) recordPageView.findViewById(R.id.jcrecord_nearMatch); // 近X场
            recordNameA = (TextView) recordPageView.findViewById(R.id.jcrecord_name); // 球队名等信息
            recordName1A = (TextView) recordPageView.findViewById(R.id.jcrecord_name1);
            recordName2A = (TextView) recordPageView.findViewById(R.id.jcrecord_name2);
            recordResultA = (TextView) recordPageView.findViewById(R.id.jcrecord_result);

            for (int i = 0; i < 10; i++) { // result0-4 主队，result5-9 客队
                recordResultsA.add((TextView) recordPageView.findViewWithTag("jcrecord_result" + i));
                recordResultsB.add((TextView) recordPageBView.findViewWithTag("jcrecord_result" + i));
            }

            oddsDetailA = (TextView) oddsPageAView.findViewById(R.id.jcodds_detail); // 详情
            recordDetailA = (TextView) recordPageView.findViewById(R.id.jcrecord_detail);
            oddsNameB = (TextView) oddsPageBView.findViewById(R.id.jcodds_ao_name); // 公司名
            volumeNameB = (TextView) oddsPageBView.findViewById(R.id.jcodds_av_name);
            nearMatchB = (TextView) recordPageBView.findViewById(R.id.jcrecord_nearMatch); // 近X场
            recordNameB = (TextView) recordPageBView.findViewById(R.id.jcrecord_name); // 球队名等信息
            recordName1B = (TextView) recordPageBView.findViewById(R.id.jcrecord_name1);
            recordName2B = (TextView) recordPageBView.findViewById(R.id.jcrecord_name2);
            recordResultB = (TextView) recordPageBView.findViewById(R.id.jcrecord_result);
            oddsDetailB = (TextView) oddsPageBView.findViewById(R.id.jcodds_detail); // 详情
            recordDetailB = (TextView) recordPageBView.findViewById(R.id.jcrecord_detail);
        }

        /**
         * Must run after stepView is set and before the holder is bound, since every other field
         * is found inside the pages added here.
         */
        public void initialize() {
            // One step equals the screen width, the same width given to each page below, so each
            // step shows one whole page.
            stepView.setStepLength(displayMetrics.widthPixels); // set snapping scrolling
            stepView.setMaxStep(2); // stepNum is 3
            stepView.setStepSensitivity(10); // 灵敏度
            stepView.setIsCircle(true); // open circular

            // One params object is shared by all five pages; each is exactly one screen wide and
            // takes the row's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, LinearLayout.LayoutParams.MATCH_PARENT);
            oddsPageAView = LayoutInflater.from(context).inflate(R.layout.jc_pager_odds, null); // 赔率1
            lotteryPageView = LayoutInflater.from(context).inflate(R.layout.jc_pager_lottery, null); // 竞猜
            recordPageView = LayoutInflater.from(context).inflate(R.layout.jc_pager_record, null); // 战绩1
            oddsPageAView.setLayoutParams(layoutParams); // 设置宽度＝屏幕宽度
            lotteryPageView.setLayoutParams(layoutParams);
            recordPageView.setLayoutParams(layoutParams);

            oddsPageBView = LayoutInflater.from(context).inflate(R.layout.jc_pager_odds, null); // 赔率2
            recordPageBView = LayoutInflater.from(context).inflate(R.layout.jc_pager_record, null); // 战绩2
            oddsPageBView.setLayoutParams(layoutParams); // 设置宽度＝屏幕宽度
            recordPageBView.setLayoutParams(layoutParams);

            // The order is record copy B, odds A, betting page, record A, odds copy B, so the B
            // copies at the two ends hold the same content as the A pages on the far side of the
            // betting page.
            LinearLayout container = (LinearLayout) stepView.findViewById(R.id.container); // 容器
            container.addView(recordPageBView); // index=0
            container.addView(oddsPageAView); // 1
            container.addView(lotteryPageView); // 2
            container.addView(recordPageView); // 3
            container.addView(oddsPageBView); // 4
            bindPageViews(); // 绑定

            // 初始化竞猜
            orderText = (TextView) lotteryPageView.findViewById(R.id.tv_order);
            leagueText = (TextView) lotteryPageView.findViewById(R.id.tv_league);
            timeText = (TextView) lotteryPageView.findViewById(R.id.tv_time);
            moreButton = (Button) lotteryPageView.findViewById(R.id.btn_more);
            infoLayout = (LinearLayout) lotteryPageView.findViewById(R.id.ll_info); // 信息
            spfLayout = (LinearLayout) lotteryPageView.findViewById(R.id.ll_spf); // 胜平负
            rqspfLayout = (LinearLayout) lotteryPageView.findViewById(R.id.ll_rqspf); // 让球胜平负
            // Sizes are in dp converted by density; at density 2.0 an outer option is 156 by 76
            // pixels and the middle one 108 by 76, with a 10 pixel left margin on the second and
            // third.
            LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams((int) (78 * displayMetrics.density),
                    (int) (38 * displayMetrics.density));
            LinearLayout.LayoutParams lastOptionParams = new LinearLayout.LayoutParams((int) (54 * displayMetrics.density),
                    (int) (38 * displayMetrics.density));
            lastOptionParams.leftMargin = (int) (5 * displayMetrics.density);
            LinearLayout.LayoutParams allotedOptionParams = new LinearLayout.LayoutParams((int) (78 * displayMetrics.density),
                    (int) (38 * displayMetrics.density));
            allotedOptionParams.leftMargin = (int) (5 * displayMetrics.density);
            // These tags are the keys bindOptionView searches for, each once in the betting page;
            // the SPF and RQSPF rows share the same three params objects.
            spfLayout.addView(createOptionView("SPF$3", optionParams));
            spfLayout.addView(createOptionView("SPF$1", lastOptionParams));
            spfLayout.addView(createOptionView("SPF$0", allotedOptionParams));
            rqspfLayout.addView(createOptionView("RQSPF$3", optionParams));
            rqspfLayout.addView(createOptionView("RQSPF$1", lastOptionParams));
            rqspfLayout.addView(createOptionView("RQSPF$0", allotedOptionParams));
        }
    }

    /**
     * Returns HTML for Html.fromHtml with the win, draw and loss texts each in its own colour, in
     * that order, with no separator added.
     */
    String buildResultSummary(String win, String draw, String lose) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<font color=\"#f44336\">" + win + "</font>");
        buffer.append("<font color=\"#A3C25A\">" + draw + "</font>");
        buffer.append("<font color=\"#18ABF3\">" + lose + "</font>");
        return buffer.toString();
    }

    /**
     * The colour depends on the result text: "负" and "平" each have their own, anything else gets
     * the win colour; the date follows on a new line in grey.
     */
    String buildRecordCell(String name, String date) {
        StringBuffer buffer = new StringBuffer();
        if (name.equals("负")) {
            buffer.append("<font color=\"#18ABF3\">" + name + "</font><br>");
        } else if (name.equals("平")) {
            buffer.append("<font color=\"#A3C25A\">" + name + "</font><br>");
        } else {
            buffer.append("<font color=\"#f44336\">" + name + "</font><br>");
        }
        buffer.append("<font color=\"#939393\">" + date + "</font>");
        return buffer.toString();
    }

    /**
     * The sign of odds picks the style: below zero the text turns blue with the down arrow, above
     * zero red with the up arrow, and at zero only the text is set.
     */
    void setOddsText(TextView view, double odds, String text) {
        if (odds < 0) {
            view.setTextColor(context.getResources().getColor(R.color.jc_head_bg_blue)); // 变蓝
            view.setText(text);
            ImageSpan span = new ImageSpan(context, arrowDownBitmap); // 拼接文字与箭头图片
            // The one-letter string is a placeholder covered by the ImageSpan, so the arrow image
            // appears right after the text.
            SpannableString spannableString = new SpannableString("i");
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.append(spannableString);
        } else if (odds > 0) {
            view.setTextColor(context.getResources().getColor(R.color.jc_text_red)); // 变红
            view.setText(text);
            ImageSpan span = new ImageSpan(context, arrowUpBitmap);
            SpannableString spannableString = new SpannableString("i");
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.append(spannableString);
        } else { // 无升降
            view.setText(text);
        }
    }

    /* 绑定选项视图 */
    private void bindOptionView(View parentView, String tag, String nameText, double odds, boolean allowSale, boolean chosen, View.OnClickListener lisener) {
        // An option under this tag must exist in parentView, as created in initialize; otherwise
        // findViewWithTag returns null and the next line throws.
        View optionView = parentView.findViewWithTag(tag); // 获取按钮
        TextView nameTextView = (TextView) optionView.findViewById(R.id.tv_name); // 名称
        TextView oddsTextView = (TextView) optionView.findViewById(R.id.tv_odds); // 赔率
        nameTextView.setText(Html.fromHtml(nameText));
        // When the formatter returns "0" the option shows "--" and is treated as not for sale,
        // whatever allowSale was.
        String oddsText = NumberFormatter.format(odds);
        if (("0").equals(oddsText)) {
            oddsText = "--";
            allowSale = false; // 不可购买
        }
        oddsTextView.setText(oddsText);
        optionView.setOnClickListener(lisener); // 设置监听器
        // Three looks result: on sale and chosen, on sale and not chosen, and not on sale, where
        // chosen is ignored.
        if (allowSale) { // 可销售
            if (chosen) {
                nameTextView.setTextColor(0xffffffff); // 纯白色
                oddsTextView.setTextColor(0xffbae6fb); // 浅蓝色
                optionView.setBackgroundResource(R.drawable.jc_bg_r3_blue_full); // 选中
            } else {
                nameTextView.setTextColor(0xff505050); // 深灰色
                oddsTextView.setTextColor(0xff797a7c); // 灰色
                optionView.setBackgroundResource(R.drawable.jc_btn_white);
            }

        } else {
            nameTextView.setTextColor(0xff505050); // 深灰色
            oddsTextView.setTextColor(0xff797a7c); // 灰色
            optionView.setBackgroundResource(R.drawable.jc_bg_r3_nodo_full);
        }
    }
}
