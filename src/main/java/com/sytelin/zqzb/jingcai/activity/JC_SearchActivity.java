/*
 * Runs a search screen: the typed keyword is sent by QueryTask on a background thread, and
 * showResult spreads the returned MatchGroup2 over three places: the adapter's list, a plan header
 * and a user header in the ListView, plus a separate user frame. The plan header shows the first
 * returned plan. Its encoded selections are decoded into a per-match map, the earliest
 * not-yet-started selected match is picked from SelectionManager.allMatches, and its chosen
 * options are drawn as wrapping cells by renderBetOptions, newOddsRow and addOddsCell. Those three
 * share the oddsContainer, oddsRow, currentRowWidth and maxRowWidth fields. PlanClickListener and
 * the activity's own onClick route taps to follow, share, copy, detail and navigation actions.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.adapter.ShareItemAdapter;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.LookOtherTask;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.jingcai.helper.ShareHelper;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.MatchGroup2;
import com.sytelin.zqzb.model.MatchRecord2;
import com.sytelin.zqzb.task.CopyPlanTask;
import com.sytelin.zqzb.task.SharePlanTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.NumberFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Handles its own back, search and clear buttons; header clicks go to PlanClickListener and
 * UserClickListener instances.
 */
public class JC_SearchActivity extends Activity implements View.OnClickListener {
    private EditText searchInput;//搜索框
    private ImageButton backButton;
    private ImageButton searchButton;//搜索按钮
    ImageButton clearButton;//清除按钮
    private ListView resultList;//搜索结果ListView
    FrameLayout userFrame;
    /**
     * Inflated once in initViews and reused for every search; only its height is switched between
     * 1 pixel and WRAP_CONTENT.
     */
    View planHeader;
    View userHeader;
    private AbsListView.LayoutParams planHeaderParams;
    private AbsListView.LayoutParams userHeaderParams;
    /**
     * User returned by the last query; when null the user header collapses and the rl_user part of
     * userFrame is hidden.
     */
    MatchRecord2 expertInfo;
    /**
     * Refers to the same list object as SelectionManager.allMatches, so it reflects whatever that
     * list holds when headers are filled or copy is tapped.
     */
    private BeanList<MatchDetail4> matchList;
    private ShareItemAdapter matchAdapter;
    private DisplayMetrics displayMetrics;
    private InputMethodManager inputMethodManager;
    private String keyword = "";
    /**
     * Only element 0 is ever displayed, in the plan header.
     */
    BeanList<MatchRecord2> planList = new BeanList<MatchRecord2>();
    /**
     * Backing list of matchAdapter; it is cleared and refilled in place so notifyDataSetChanged
     * picks up new results without a new adapter.
     */
    private BeanList<MatchRecord2> planExtraList = new BeanList<MatchRecord2>();
    LoadingDialog loadingDialog;
    /**
     * Row-layout state shared by renderBetOptions, newOddsRow and addOddsCell; newOddsRow must run
     * before the first addOddsCell so oddsRow is not null.
     */
    private LinearLayout oddsContainer;
    private LinearLayout oddsRow;
    private int maxRowWidth;
    private int currentRowWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jc_search_activity);
        displayMetrics = new DisplayMetrics();
        // The density from these metrics turns dp values into pixels for margins and cell widths.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        matchList = SelectionManager.allMatches;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        initViews();
    }

    public void initViews() {
        searchInput = (EditText) findViewById(R.id.et);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        searchButton = (ImageButton) findViewById(R.id.btn_search);
        clearButton = (ImageButton) findViewById(R.id.btn_clear);
        resultList = (ListView) findViewById(R.id.lv);
        userFrame = (FrameLayout) findViewById(R.id.fl_user);

        // Headers start 1 pixel tall so they take almost no space until a search result fills
        // them.
        planHeader = LayoutInflater.from(this).inflate(R.layout.jc_search_plan, null);
        planHeaderParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
        planHeader.setLayoutParams(planHeaderParams);

        userHeader = LayoutInflater.from(this).inflate(R.layout.jc_search_user, null);
        userHeaderParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
        userHeader.setLayoutParams(userHeaderParams);

        // Headers are added before setAdapter, which older Android versions require; planHeader
        // sits above userHeader.
        resultList.addHeaderView(planHeader);
        resultList.addHeaderView(userHeader);
        matchAdapter = new ShareItemAdapter(this, planExtraList, matchList, displayMetrics, null);
        resultList.setAdapter(matchAdapter);
        resultList.setOnScrollListener(new SearchScrollListener(this));

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        //设置软键盘的搜进按钮
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        //文本监听器
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

    }

    /**
     * 搜索用户
     */
    public void search() {
        // Trimming makes whitespace-only input count as empty, so it shows the toast instead of
        // querying.
        keyword = searchInput.getText().toString().trim();
        if (!"".equals(keyword)) {
            // A new task per search, since an AsyncTask instance can execute only once.
            new QueryTask().execute();
        } else {
            Toast.makeText(this, "请输入要搜索的用户名或单号", 1000).show();
        }
    }

    /**
     * 填充列表头部
     */
    private void fillPlanHeader() {
        RelativeLayout logo = (RelativeLayout) planHeader.findViewById(R.id.rl_logo);
        RelativeLayout rl_plan = (RelativeLayout) planHeader.findViewById(R.id.rl_plan);
        ImageView faceLogo = (ImageView) planHeader.findViewById(R.id.iv_facelogo);
        TextView name = (TextView) planHeader.findViewById(R.id.tv_name);
        TextView shareTime = (TextView) planHeader.findViewById(R.id.tv_share_time);
        TextView red = (TextView) planHeader.findViewById(R.id.tv_jin10chang);
        TextView fans = (TextView) planHeader.findViewById(R.id.tv_fans);
        TextView ad = (TextView) planHeader.findViewById(R.id.tv_ad);
        TextView info = (TextView) planHeader.findViewById(R.id.tv_info);
        TextView share_tv = (TextView) planHeader.findViewById(R.id.tv_share);
        TextView comment_tv = (TextView) planHeader.findViewById(R.id.tv_comment);
        TextView copy_tv = (TextView) planHeader.findViewById(R.id.tv_copy);
        TextView buy_tv = (TextView) planHeader.findViewById(R.id.tv_buy);
        LinearLayout ll_zhaiKai = (LinearLayout) planHeader.findViewById(R.id.ll_zhankai);
        LinearLayout fangan = (LinearLayout) planHeader.findViewById(R.id.ll_fang_an);
        LinearLayout share = (LinearLayout) planHeader.findViewById(R.id.ll_share);
        LinearLayout comment = (LinearLayout) planHeader.findViewById(R.id.ll_comment);
        LinearLayout copy = (LinearLayout) planHeader.findViewById(R.id.ll_copy);
        LinearLayout buy = (LinearLayout) planHeader.findViewById(R.id.ll_buy);
        View lotteryItem = planHeader.findViewById(R.id.lottery_item);
        TextView betOrder = (TextView) planHeader.findViewById(R.id.tv_betOrder);
        TextView leagueName = (TextView) planHeader.findViewById(R.id.tv_league);
        TextView matchTime = (TextView) planHeader.findViewById(R.id.tv_time);
        TextView homeTeamName = (TextView) planHeader.findViewById(R.id.tv_home);
        TextView beat = (TextView) planHeader.findViewById(R.id.tv_vs);
        TextView guestTeamName = (TextView) planHeader.findViewById(R.id.tv_away);
        LinearLayout llContainer = (LinearLayout) planHeader.findViewById(R.id.ll_container);
        // Caller only invokes this when planList is non-empty, so index 0 exists.
        final MatchRecord2 expert = planList.get(0);
        ImageLoader.instance.displayImage(expert.getRemark(), faceLogo, ImageLoader.placeholder);
        name.setText(expert.getDescription());
        // Keeps characters 5 through 15; for a "yyyy-MM-dd HH:mm:ss" string that leaves "MM-dd
        // HH:mm". The string must be at least 16 characters long.
        shareTime.setText(expert.getBeginTime().substring(5, 16));
        int[] range = expert.getRange();
        // range[0] is the red count and range[1] the black count, with their sum as the total;
        // range {6, 4} renders "近10场:6红 4黑" with the red part in a font tag.
        red.setText(Html.fromHtml("近" + (range[0] + range[1]) + "场:<font color='#f44336'>" + range[0] + "红  </font>" + range[1] + "黑"));
        fans.setText("粉丝：" + expert.getState());
        ad.setText(expert.getVenue());

        // A blank venue is replaced by a fixed slogan.
        if ("".equals(expert.getVenue().trim())) {
            ad.setText("有钱一起赚，跟单中大奖！");
        }

        // Stake is score divided by category with integer division, e.g. 200 and 2 give 100. The
        // top prize is the text after the first "~" in halfScore, e.g. "10~350" gives "350". Both
        // numbers must parse, category must be non-zero and halfScore must contain "~" with text
        // after it; this sits outside the try block.
        String infoStr = "投注<font color='#f44336'> " + (Integer.parseInt(expert.getScore()) / Integer.parseInt(expert.getCategory()))
                + " </font>元，" + "最高奖金<font color='#f44336'> "
                + expert.getHalfScore().split("\\~")[1] + " </font>元";
        info.setText(Html.fromHtml(infoStr));
        // Share, comment, copy and support counts all go through formatCount with the same 10000
        // argument.
        share_tv.setText(NumberFormatter.formatCount(Integer.parseInt(expert.getHomeWin()), 10000));//分享
        comment_tv.setText(NumberFormatter.formatCount(Integer.parseInt(expert.getAwayWin()), 10000));//评论数
        copy_tv.setText(NumberFormatter.formatCount(Integer.parseInt(expert.getDraw()), 10000));//复制
        buy_tv.setText(NumberFormatter.formatCount(Integer.parseInt(expert.getOdds()), 10000));//支持
        fangan.setVisibility(View.VISIBLE);
        //选择的内容
        String result = expert.getResult();

        // Filled by decodeSelections below and handed to the listener now, so a later copy tap
        // merges exactly the decoded selections.
        HashMap<String, MarketCounts> selections = new HashMap<String, MarketCounts>();
        // One listener serves all clickable parts. Logo, share, comment and plan areas are always
        // wired; copy and buy are wired only once a displayable match is found.
        PlanClickListener listener = new PlanClickListener(expert, selections);
        logo.setOnClickListener(listener);
        share.setOnClickListener(listener);
        comment.setOnClickListener(listener);
        rl_plan.setOnClickListener(listener);
        lotteryItem.setBackgroundColor(0xfffdfcf5);
        try {
            // Any failure in here, including no upcoming match, falls through to the catch block,
            // which shows the raw result text instead.
            SelectionManager.decodeSelections(result, selections);
            MatchDetail4 confident = null;
            // Replaces the earlier info text with the same string prefixed by the number of
            // selected matches.
            info.setText(Html.fromHtml("选择<font color='#f44336'> " + selections.size() + " </font>场比赛，" + infoStr));
            // Keeps the selected match with the smallest start time that is still in the future.
            // With candidates starting one hour and three hours from now, the first wins. Selected
            // ids missing from matchList, or matches already started, are ignored.
            for (String matchId : selections.keySet()) {
                for (MatchDetail4 match : matchList) {
                    if (matchId.equals(match.getMatchId())) {
                        if (match.getStartMillis() > System.currentTimeMillis()) {
                            if (confident == null) confident = match;
                            else if (match.getStartMillis() < confident.getStartMillis()) {
                                confident = match;
                            }
                        }
                    }
                }
            }
            if (confident == null) {
                // Throwing here reuses the catch block's fallback display when every selected
                // match has started or none is known.
                throw new Exception();
            }
            // The first six characters of the match id go through toWeekday with "周" stripped, and
            // the remaining characters are appended unchanged.
            String btOrder = NumberFormatter.toWeekday(confident.getMatchId().substring(0, 6)).replaceAll("周", "") + confident.getMatchId().substring(6);
            String matchtime = confident.getEndTime().substring(5, 16);
            String hasqz = confident.getRemark();
            String qbz = confident.getWeather();
            // Team and league names are cut to at most four characters for the header row;
            // renderBetOptions still receives the full names.
            if (hasqz.length() > 4) hasqz = hasqz.substring(0, 4);
            if (qbz.length() > 4) qbz = qbz.substring(0, 4);
            String leaguename = confident.getReferee();
            if (leaguename.length() > 4) leaguename = leaguename.substring(0, 4);
            betOrder.setText(btOrder);
            leagueName.setText(leaguename);
            matchTime.setText(matchtime);
            homeTeamName.setText(hasqz);
            guestTeamName.setText(qbz);
            // Old cells are removed first, since renderBetOptions only appends rows to the
            // container.
            llContainer.removeAllViews();
            renderBetOptions(selections.get(confident.getMatchId()), confident, confident.getRemark(), confident.getWeather(), confident.getHalfScore(), llContainer);
            copy.setOnClickListener(listener);
            buy.setOnClickListener(listener);
        } catch (Exception e) {
            llContainer.removeAllViews();
            betOrder.setText("");
            leagueName.setText("");
            matchTime.setText("");
            homeTeamName.setText("");
            guestTeamName.setText("");
            copy.setOnClickListener(null);
            buy.setOnClickListener(null);
            TextView tv = new TextView(this);
            tv.setText(result);
            llContainer.addView(tv);
        }
    }

    /**
     * 新增容器的一行
     */
    private void newOddsRow() {
        // Each new row resets the running width to 0 and is appended to oddsContainer, which must
        // already be set.
        oddsRow = new LinearLayout(this);
        currentRowWidth = 0;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 8dp top margin, e.g. 16px at density 2.
        params.topMargin = (int) (8 * displayMetrics.density);
        oddsRow.setLayoutParams(params);
        oddsRow.setOrientation(LinearLayout.HORIZONTAL);
        oddsRow.setGravity(Gravity.CENTER_VERTICAL);
        oddsContainer.addView(oddsRow);
    }

    /**
     * 添加赔率选项
     */
    private void addOddsCell(CharSequence code, Double sp) {
        // Width is estimated rather than measured: 22dp plus an 8dp left margin plus the label
        // width. Characters above code 128 or uppercase A–Z count as one text size each, all
        // others as half. With textSize 30px and density 2, label "平" costs 44 + 16 + 30 = 90px.
        // When the running row width plus this exceeds maxRowWidth, a new row is started first.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (8 * displayMetrics.density);
        int unit = (int) (22 * displayMetrics.density);
        View cell = LayoutInflater.from(this).inflate(R.layout.jc_lot_item, null);
        cell.setLayoutParams(params);

        TextView codeView = (TextView) cell.findViewById(R.id.tv_code);
        TextView spView = (TextView) cell.findViewById(R.id.tv_sp);
        codeView.setText(code);
        // Null is checked before comparing to 0.0, so the Double is never unboxed when null; both
        // cases display "--".
        if (sp == null || sp == 0.0) {
            spView.setText("--");
        } else {
            spView.setText(NumberFormatter.format(sp));
        }
        cell.setBackgroundResource(R.drawable.jc_bg_r3_ea_full);
        codeView.setBackgroundResource(R.drawable.jc_lot_code_bg_2);
        codeView.setTextColor(0xff939393);
        spView.setTextColor(0xff939393);
        float textSize = codeView.getTextSize();
        float textWidth = 0;
        // For a Spanned label from Html.fromHtml the tags are already gone, so only the visible
        // characters are counted.
        for (int j = 0; j < code.length(); j++) {
            if (code.charAt(j) > 128 || (code.charAt(j) <= 'Z' && code.charAt(j) >= 'A')) {
                textWidth += textSize;
            } else {
                textWidth += textSize / 2;
            }
        }
        float width = unit + textWidth + params.leftMargin;
        if (currentRowWidth + width > maxRowWidth) {
            newOddsRow();
        }
        oddsRow.addView(cell);
        // The float width is added to an int field, so the fraction is dropped on each cell.
        currentRowWidth += width;
    }

    /**
     * 渲染选项
     *
     * @param hasqz        主队
     * @param qbz          客队
     * @param disVal       让球数
     */
    private void renderBetOptions(MarketCounts optionCounts, MatchDetail4 match, String hasqz, String qbz, String disVal, LinearLayout container) {
        // Available width is the screen width minus 16dp, e.g. 1080 - 16*3 = 1032px at density 3.
        maxRowWidth = (int) (displayMetrics.widthPixels - 16 * displayMetrics.density);
        oddsContainer = container;
        newOddsRow();

        // 胜平负
        Set<String> spfSet = optionCounts.getWinCounts().keySet();
        double[] spf = match.getHalfFull();
        for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
            String code = SelectionManager.spfCodes[i];
            if (spfSet.contains(code)) {
                // Code "3" uses odds index 0 with the home name, "1" uses index 1 labelled 平, and
                // any other code uses index 2 with the away name.
                if ("3".equals(code)) {
                    addOddsCell(hasqz, spf[0 + 0]);
                } else if ("1".equals(code)) {
                    addOddsCell("平", spf[0 + 1]);
                } else {
                    addOddsCell(qbz, spf[0 + 2]);
                }
            }
        }
        // 让球胜平负
        Set<String> rspfSet = optionCounts.getDrawCounts().keySet();
        double[] rspf = match.getHandicapLose();
        String guestDisVal;
        // An unsigned handicap such as "1" becomes "+1" for home and "-1" for guest. A negative
        // one such as "-1" stays "-1" for home and becomes "+1" for guest.
        if (disVal.indexOf("-") < 0) {
            guestDisVal = "-" + disVal;
            disVal = "+" + disVal;
        } else {
            guestDisVal = disVal.replaceAll("\\-", "\\+");
        }
        String hto = "#ff9800", gto = "#f44336";
        // After the sign fix, disVal contains "-" only when the home handicap was negative, and
        // that decides which of the two colours goes to home and which to guest.
        if (disVal.indexOf('-') < 0) {
            hto = "#f44336";
            gto = "#ff9800";
        }
        Spanned htext = Html.fromHtml(hasqz + "  <font color='" + hto + "'>" + disVal + "</font>");
        Spanned ptext = Html.fromHtml("让球平");
        Spanned gtext = Html.fromHtml(qbz + "  <font color='" + gto + "'>" + guestDisVal + "</font>");
        for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
            String code = SelectionManager.spfCodes[i];
            if (rspfSet.contains(code)) {
                if ("3".equals(code)) {
                    addOddsCell(htext, rspf[0 + 0]);
                } else if ("1".equals(code)) {
                    addOddsCell(ptext, rspf[0 + 1]);
                } else {
                    addOddsCell(gtext, rspf[0 + 2]);
                }
            }
        }

        // 比分
        Set<String> scSet = optionCounts.getLoseCounts().keySet();
        double[] sc = match.getOddsWin();
        for (int i = 0; i < SelectionManager.scoreCodes.length; i++) {
            String code = SelectionManager.scoreCodes[i];
            if (scSet.contains(code)) {
                // The odds index is the code's position in scoreCodes, so sc must be ordered the
                // same way. Catch-all codes 9:0, 9:9 and 0:9 are shown as win, draw or loss
                // "other".
                String icode = code.replaceAll("9:0", "胜其他")
                        .replaceAll("9:9", "平其他")
                        .replaceAll("0:9", "负其他");
                addOddsCell(icode, sc[0 + i]);
            }
        }

        // 总进球
        Set<String> gnSet = optionCounts.getGoalCounts().keySet();
        double[] gn = match.getHandicapWin();
        for (int i = 0; i < SelectionManager.goalDigits.length; i++) {
            String code = SelectionManager.goalDigits[i];
            // The lookup uses the digit string itself. Label "7" becomes "进7+球" and "2" becomes
            // "进2球".
            if (gnSet.contains(new StringBuilder().append(code).toString())) {
                code = "进" + code.replaceAll("7", "7+") + "球";
                addOddsCell(code, gn[0 + i]);
            }
        }

        // 半全场胜平负
        Set<String> hfSet = optionCounts.getScoreCounts().keySet();
        double[] hf = match.getOddsDraw();
        for (int i = 0; i < SelectionManager.halfFullCodes.length; i++) {
            String code = SelectionManager.halfFullCodes[i];
            if (hfSet.contains(code)) {
                // Each digit of a half/full code becomes a word, e.g. "31" becomes "胜平" and "00"
                // becomes "负负".
                String icode = code.replaceAll("3", "胜")
                        .replaceAll("1", "平")
                        .replaceAll("0", "负");
                addOddsCell(icode, hf[0 + i]);
            }
        }
    }

    /**
     * Stores "label$odds", e.g. "平$3.2"; zero odds are stored as "label$--".
     */
    public void addOddsItem(ArrayList<String> list, String code, double sp) {
        if (sp == 0) {
            list.add(code + "$--");
        } else {
            list.add(code + "$" + sp);
        }
    }

    /**
     * Follows the same market order, code checks and handicap sign rules as renderBetOptions, but
     * writes "label$odds" strings instead of views. Team names and the handicap come from the
     * match itself, untruncated, and the handicap labels keep their font-tag markup inside the
     * string.
     */
    public void collectOddsItems(ArrayList<String> infos, MarketCounts optionCounts, MatchDetail4 match) {
        String hasqz = match.getRemark();
        String qbz = match.getWeather();
        String disVal = match.getHalfScore();

        // 胜平负
        Set<String> spfSet = optionCounts.getWinCounts().keySet();
        double[] spf = match.getHalfFull();
        for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
            String code = SelectionManager.spfCodes[i];
            if (spfSet.contains(code)) {
                if ("3".equals(code)) {
                    addOddsItem(infos, hasqz, spf[0 + 0]);
                } else if ("1".equals(code)) {
                    addOddsItem(infos, "平", spf[0 + 1]);
                } else {
                    addOddsItem(infos, qbz, spf[0 + 2]);
                }
            }
        }
        // 让球胜平负
        Set<String> rspfSet = optionCounts.getDrawCounts().keySet();
        double[] rspf = match.getHandicapLose();
        String guestDisVal;
        if (disVal.indexOf("-") < 0) {
            guestDisVal = "-" + disVal;
            disVal = "+" + disVal;
        } else {
            guestDisVal = disVal.replaceAll("\\-", "\\+");
        }
        String hto = "#ff9800", gto = "#f44336";
        if (disVal.indexOf('-') < 0) {
            hto = "#f44336";
            gto = "#ff9800";
        }
        for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
            String code = SelectionManager.spfCodes[i];
            if (rspfSet.contains(code)) {
                if ("3".equals(code)) {
                    addOddsItem(infos, hasqz + "  <font color='" + hto + "'>" + disVal + "</font>", rspf[0 + 0]);
                } else if ("1".equals(code)) {
                    addOddsItem(infos, "让球平", rspf[0 + 1]);
                } else {
                    addOddsItem(infos, qbz + "  <font color='" + gto + "'>" + guestDisVal + "</font>", rspf[0 + 2]);
                }
            }
        }
        // 比分
        Set<String> scSet = optionCounts.getLoseCounts().keySet();
        double[] sc = match.getOddsWin();
        for (int i = 0; i < SelectionManager.scoreCodes.length; i++) {
            String code = SelectionManager.scoreCodes[i];
            if (scSet.contains(code)) {
                String icode = code.replaceAll("9:0", "胜其他")
                        .replaceAll("9:9", "平其他")
                        .replaceAll("0:9", "负其他");
                addOddsItem(infos, icode, sc[0 + i]);
            }
        }
        // 总进球
        Set<String> gnSet = optionCounts.getGoalCounts().keySet();
        double[] gn = match.getHandicapWin();
        for (int i = 0; i < SelectionManager.goalDigits.length; i++) {
            String code = SelectionManager.goalDigits[i];
            if (gnSet.contains(new StringBuilder().append(code).toString())) {
                code = "进" + code.replaceAll("7", "7+") + "球";
                addOddsItem(infos, code, gn[0 + i]);
            }
        }
        // 半全场胜平负
        Set<String> hfSet = optionCounts.getScoreCounts().keySet();
        double[] hf = match.getOddsDraw();
        for (int i = 0; i < SelectionManager.halfFullCodes.length; i++) {
            String code = SelectionManager.halfFullCodes[i];
            if (hfSet.contains(code)) {
                String icode = code.replaceAll("3", "胜")
                        .replaceAll("1", "平")
                        .replaceAll("0", "负");
                addOddsItem(infos, icode, hf[0 + i]);
            }
        }
    }

    /**
     * 填充用户信息
     */
    private void fillUserHeader(View userInfo, MatchRecord2 expert) {
        // Called for both userHeader and userFrame, so both layouts must contain these view ids.
        ImageView faceLogo = (ImageView) userInfo.findViewById(R.id.iv_facelogo);
        TextView name = (TextView) userInfo.findViewById(R.id.tv_name);
        TextView red = (TextView) userInfo.findViewById(R.id.tv_jin10chang);
        TextView fans = (TextView) userInfo.findViewById(R.id.tv_fans);
        ImageLoader.instance.displayImage(expert.getRemark(), faceLogo, ImageLoader.placeholder);
        name.setText(expert.getDescription());
        int[] range = expert.getRange();
        red.setText(Html.fromHtml("近" + (range[0] + range[1]) + "场:<font color='#f44336'>" + range[0] + "红  </font>" + range[1] + "黑"));
        fans.setText("粉丝：" + expert.getState());

        String logname = expert.getName();
        String disname = expert.getDescription();
        // Tapping anywhere on the user block hands the user name and display name to
        // UserClickListener.
        userInfo.setOnClickListener(new UserClickListener(this, logname, disname));
        // The plan listener's btn_guanzhu case follows this user.
        userInfo.findViewById(R.id.btn_guanzhu).setOnClickListener(new PlanClickListener(expert, null));
    }

    /**
     * 关注专家
     *
     * @param userId
     */
    public void followExpert(String userId) {
        // Uses the token held in AppConfig at call time; the user id is passed both as the target
        // and as the final argument.
        FollowExpertTask task = new FollowExpertTask(this, this, AppConfig.token, userId, "1", userId);
        task.execute();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Guards against calls made before onCreate has fetched the input manager or initViews has
        // found the input.
        if (inputMethodManager != null) {
            if (searchInput != null) {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                search();
                break;
            case R.id.btn_clear:
                searchInput.setText("");
                break;
        }
    }

    /*******************************************************
     * 自定义监听器
     *******************************************************/
    /*方案点击监听器*/
    class PlanClickListener implements View.OnClickListener {
        /**
         * Per-listener flags, so the share and copy tasks run at most once per filled header. The
         * share dialog and the basket merge still run on every tap, and a new search builds a new
         * listener with fresh flags.
         */
        private boolean shared = false;
        private boolean copied = false;
        private MatchRecord2 expert;
        private HashMap<String, MarketCounts> oddsByOption;

        public PlanClickListener(MatchRecord2 expert, HashMap<String, MarketCounts> oddsByOption) {
            this.expert = expert;
            this.oddsByOption = oddsByOption;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Reached only from the user blocks' follow button; that listener is built with a
                // null map, which is safe because the copy branch never runs for it.
                case R.id.btn_guanzhu:
                    followExpert(expert.getName());
                    break;
                case R.id.rl_logo:
                    LookOtherTask task = new LookOtherTask(JC_SearchActivity.this, AppConfig.token,expert.getName(),expert.getDescription());
                    task.execute();

                    break;
                case R.id.rl_plan:
                    Intent intent1 = new Intent(JC_SearchActivity.this, JC_ShareXQActivity.class);
                    intent1.putExtra("item", expert);
                    startActivity(intent1);
                    break;
                case R.id.ll_share:
                    new ShareHelper().prepare(expert.getCode(), expert.getDescription(), JC_SearchActivity.this).show(JC_SearchActivity.this);
                    if (!shared) {
                        shared = true;
                        new SharePlanTask(JC_SearchActivity.this, expert.getCode()).execute();
                    }
                    break;
                case R.id.ll_comment:
                    Intent intent2 = new Intent(JC_SearchActivity.this, JC_ShareXQActivity.class);
                    intent2.putExtra("item", expert);
                    intent2.putExtra("showComment", true);
                    startActivity(intent2);
                    break;
                case R.id.ll_copy:
                    if (!copied) {
                        copied = true;
                        new CopyPlanTask(JC_SearchActivity.this, expert.getCode()).execute();
                    }
                    // Each selected match found in matchList has its decoded selections merged
                    // into the betting basket; ids not in matchList are skipped without notice.
                    for (String matchId : oddsByOption.keySet()) {
                        for (MatchDetail4 match : matchList) {
                            if (matchId.equals(match.getMatchId())) {//过滤到要解析的那场比赛
                                SelectionManager.mergeMatchBets(JC_SearchActivity.this, match, oddsByOption.get(matchId));
                            }
                        }
                    }
                    Toast.makeText(JC_SearchActivity.this, "选项已添加到投注篮", 1000).show();
                    break;
            }

        }
    }

    /*******************************************************
     * 网络请求
     *******************************************************/
    class QueryTask extends AsyncTask<Void, Void, MatchGroup2> {
        /**
         * Set on the background thread and read in onPostExecute; AsyncTask makes the write
         * visible on the main thread.
         */
        private Exception error;

        @Override
        protected void onPreExecute() {
            hideKeyboard();
            // A new dialog is created for each search and stored in the shared field that
            // showResult later dismisses.
            loadingDialog = new LoadingDialog(JC_SearchActivity.this);
            loadingDialog.show("请稍候");
        }

        @Override
        protected MatchGroup2 doInBackground(Void... params) {
            ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
            MatchGroup2 result = null;
            try {
                // Any exception leaves result null, which showResult treats as a failure and
                // passes the stored error to ErrorHandler.
                result = api.fetchWalletBalance("4", AppConfig.token, 1, keyword);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(MatchGroup2 result) {
            showResult(result);
        }

        /**
         * Three outcomes: null result reports the error; a "null token" title shows the subtitle
         * and opens login; otherwise all lists and headers are refreshed.
         */
        protected void showResult(MatchGroup2 result) {
            loadingDialog.dismiss();
            if (result == null) {
                loadingDialog.dismiss();
                ErrorHandler.handle(JC_SearchActivity.this, error);
            } else if ("null token".equals(result.getTitle())) {
                loadingDialog.dismiss();
                Toast.makeText(JC_SearchActivity.this, result.getSubtitle(), 1000).show();
                LoginHelper.startLoginActivity(JC_SearchActivity.this);
            } else {
                // Both lists are cleared before refilling so results from an earlier search never
                // remain.
                planList.clear();
                planExtraList.clear();
                planList.addAll(result.getMatches());
                expertInfo = result.getCurrentMatch();
                planExtraList.addAll(result.getFinishedMatches());
                /*-----------------------------------------填充planFrame----------------------------------------------*/
                if (planList.size() == 0) {
                    // An empty plan list collapses the header back to 1 pixel instead of removing
                    // it, so the header order stays fixed.
                    planHeaderParams.height = 1;
                    planHeader.setLayoutParams(planHeaderParams);
                } else {
                    // Filled before its height is opened so the header is drawn with current
                    // content.
                    fillPlanHeader();
                    planHeaderParams.height = AbsListView.LayoutParams.WRAP_CONTENT;
                    planHeader.setLayoutParams(planHeaderParams);
                }
                /*--------------------------------------------填充userFrame-----------------------------------------------------*/
                if (expertInfo != null) {
                    // The same expert is shown twice: in the list header and in the separate
                    // userFrame, whose rl_user block is shown or hidden to match.
                    fillUserHeader(userHeader, expertInfo);
                    fillUserHeader(userFrame, expertInfo);
                    userHeaderParams.height = AbsListView.LayoutParams.WRAP_CONTENT;
                    userHeader.setLayoutParams(userHeaderParams);
                    userFrame.findViewById(R.id.rl_user).setVisibility(View.VISIBLE);
                } else {
                    userHeaderParams.height = 1;
                    userHeader.setLayoutParams(userHeaderParams);
                    userFrame.findViewById(R.id.rl_user).setVisibility(View.GONE);
                }
                // Refreshes the rows from planExtraList after the in-place refill.
                matchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page and resumes push; onPause ends the same page name so the two
        // calls stay paired.
        MobclickAgent.onPageStart("搜索");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
}
