/*
 * Binds each shared betting plan in the list to a row showing the poster's avatar, name, share
 * time, recent record, fan count, stake and prize line, the counts on the action buttons, and a
 * preview of the soonest upcoming match among the plan's selections, drawn as wrapped rows of
 * option chips with odds. getView decodes the plan's result string into a per-row map from match
 * id to chosen options. That same map feeds both the preview, built by fillOptionRows through row
 * fields it shares with addNewRow and addCodeItem, and the per-row click listener. The copy action
 * turns the map into "label$odds" strings through collectOptions and hands them to the host. The
 * buy action opens a follow dialog whose widgets are kept in fields, and submitFollowOrder either
 * sends the order or routes to login when no token is held.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.activity.ActivityHost;
import com.sytelin.zqzb.jingcai.activity.JC_ShareXQActivity;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.LookOtherTask;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.jingcai.helper.ShareHelper;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.MatchRecord2;
import com.sytelin.zqzb.task.CopyPlanTask;
import com.sytelin.zqzb.task.SharePlanTask;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.NumberFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Adapter over the plan list and the match details; both lists are stored as given, not copied.
 */
public class ShareHallAdapter extends BaseAdapter {
    /**
     * Plans shown one per row; getCount, getItem and getView index into it directly, and the
     * position doubles as the item id.
     */
    BeanList<MatchRecord2> items;
    Context context;
    /**
     * Match details are looked up by match id for the row preview and on copy; a selection whose
     * id has no entry here is skipped.
     */
    private BeanList<MatchDetail4> matches;
    /**
     * Density scales every margin and fixed width below, and widthPixels bounds the chip rows.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Host that receives the option strings after a copy; it may be null, which the copy branch
     * checks.
     */
    private ActivityHost callback;
    /**
     * The next four fields are layout state shared by fillOptionRows, addNewRow and addCodeItem
     * for one preview at a time. fillOptionRows sets rowContainer and maxRowWidth, so the other
     * two must not run before it.
     */
    private LinearLayout rowContainer;
    /**
     * Row that chips are currently appended to; addNewRow replaces it.
     */
    private LinearLayout currentRow;
    private int maxRowWidth;
    /**
     * Estimated pixels already used in currentRow; addNewRow resets it to zero.
     */
    private int currentRowWidth;

    public ShareHallAdapter(Context c, BeanList<MatchRecord2> list, BeanList<MatchDetail4> match, DisplayMetrics dm,
            ActivityHost activityHost) {
        this.context = c;
        this.items = list;
        this.matches = match;
        this.displayMetrics = dm;
        this.callback = activityHost;
    }

    @Override
    public int getCount() {
        int count = items.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in the tag. Recycled rows reuse the
        // holder, so every field set below must be set on every bind, or values from another plan
        // remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jc_sharehall_item, null);
            holder = new ViewHolder();
            holder.faceLogo = (ImageView) convertView.findViewById(R.id.iv_facelogo);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.shareTimeText = (TextView) convertView.findViewById(R.id.tv_share_time);
            holder.jin10Text = (TextView) convertView.findViewById(R.id.tv_jin10chang);
            holder.fansText = (TextView) convertView.findViewById(R.id.tv_fans);
            holder.adText = (TextView) convertView.findViewById(R.id.tv_ad);

            holder.infoText = (TextView) convertView.findViewById(R.id.tv_info);
            holder.shareText = (TextView) convertView.findViewById(R.id.tv_share);
            holder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.copyText = (TextView) convertView.findViewById(R.id.tv_copy);
            holder.buyText = (TextView) convertView.findViewById(R.id.tv_buy);
            holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhankai);
            holder.planLayout = (LinearLayout) convertView.findViewById(R.id.ll_fang_an);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.ll_share);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.copyLayout = (LinearLayout) convertView.findViewById(R.id.ll_copy);
            holder.buyLayout = (LinearLayout) convertView.findViewById(R.id.ll_buy);
            holder.lotteryItem = convertView.findViewById(R.id.lottery_item);
            holder.betOrderText = (TextView) convertView.findViewById(R.id.tv_betOrder);
            holder.leagueText = (TextView) convertView.findViewById(R.id.tv_league);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.homeText = (TextView) convertView.findViewById(R.id.tv_home);
            holder.vsText = (TextView) convertView.findViewById(R.id.tv_vs);
            holder.awayText = (TextView) convertView.findViewById(R.id.tv_away);
            holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.faceLogoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_facelogo);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MatchRecord2 item = items.get(position);
        ImageLoader.instance.displayImage(item.getRemark(), holder.faceLogo, ImageLoader.placeholder);
        holder.nameText.setText(item.getDescription());
        // Keeps characters 5 through 15 of the begin time; a string shorter than 16 characters
        // throws here, outside the try, and the exception leaves getView.
        String shareTime = item.getBeginTime().substring(5, 16);
        holder.shareTimeText.setText(shareTime);
        // The total shown is range[0] plus range[1], and only the first count is wrapped in red;
        // for range {7, 3} the line shows 10, then 7 in red, then 3.
        int[] range = item.getRange();
        String jin10 = "\u8fd1" + (range[0] + range[1]) + "\u573a:" + "<font color='#f44336'>" + range[0] + "\u7ea2  " + "</font>"
                + range[1] + "\u9ed1";
        holder.jin10Text.setText(Html.fromHtml(jin10));
        holder.fansText.setText("\u7c89\u4e1d\uff1a" + item.getNotes());
        holder.adText.setText(item.getVenue());
        // A venue that is empty or only whitespace is replaced by a fixed default line,
        // overwriting the setText above.
        if ("".equals(item.getVenue().trim())) {
            holder.adText.setText("\u6709\u94b1\u4e00\u8d77\u8d5a\uff0c\u8ddf\u5355\u4e2d\u5927\u5956\uff01");
        }

        // The stake is score divided by category in integer division, so score 20 and category 3
        // shows 6. The prize is the part after the tilde in halfScore, so "12.5~80" shows 80.
        // Non-numeric values or a halfScore without a tilde throw here, outside the try.
        String info = "\u6295\u6ce8" + "<font color='#f44336'> " + Integer.parseInt(item.getScore()) / Integer.parseInt(item.getCategory())
                + " </font>" + "\u5143\uff0c" + "\u6700\u9ad8\u5956\u91d1" + "<font color='#f44336'> "
                + item.getHalfScore().split("\\~")[1] + " </font>" + "\u5143";
        holder.infoText.setText(Html.fromHtml(info));
        // Each of the four counters is parsed as an int and passed through formatCount with the
        // threshold 10000.
        holder.shareText.setText(NumberFormatter.formatCount(Integer.parseInt(item.getHomeWin()), 10000));
        holder.commentText.setText(NumberFormatter.formatCount(Integer.parseInt(item.getAwayWin()), 10000));
        holder.copyText.setText(NumberFormatter.formatCount(Integer.parseInt(item.getDraw()), 10000));
        holder.buyText.setText(NumberFormatter.formatCount(Integer.parseInt(item.getOdds()), 10000));

        holder.planLayout.setVisibility(View.VISIBLE);

        String result = item.getResult();
        // Filled by decodeSelections below with match id to chosen options; the listener holds
        // this same map, so a later copy uses whatever the decode put in.
        HashMap<String, MarketCounts> queue = new HashMap<String, MarketCounts>();
        // A fresh listener is made on every bind, so its once-only flags for share and copy start
        // over each time the row is rebound.
        ItemClickListener listener = new ItemClickListener(item, queue);
        // These four listeners are set on every bind, while copy and buy are attached only when
        // the preview succeeds.
        holder.faceLogoLayout.setOnClickListener(listener);
        holder.shareLayout.setOnClickListener(listener);
        holder.commentLayout.setOnClickListener(listener);
        holder.infoLayout.setOnClickListener(listener);
        holder.lotteryItem.setBackgroundColor(0xfffdfcf5);

        // Any failure in decoding, lookup or layout falls to the catch, which shows the raw result
        // text instead. This includes the explicit throw when no selected match is still upcoming.
        try {
            SelectionManager.decodeSelections(result, queue);
            // Prefixes the number of selected matches, which is the number of distinct ids in the
            // map, to the stake line built above.
            String info2 = "\u9009\u62e9" + "<font color='#f44336'>" + " " + queue.size() + " </font>" + "\u573a\u6bd4\u8d5b\uff0c" + info;
            holder.infoText.setText(Html.fromHtml(info2));
            // the selected match that starts soonest and has not started yet
            MatchDetail4 earliestMatch = null;
            // Every selected id is compared with every match, keeping the smallest start time
            // still in the future. For selections A starting in two hours, B in one hour and C
            // already started, B is chosen; ids with no matching detail are ignored.
            for (String matchId : queue.keySet()) {
                for (MatchDetail4 m : matches) {
                    if (matchId.equals(m.getMatchId()) && (m.getStartMillis() > System.currentTimeMillis())) {
                        if (earliestMatch == null || m.getStartMillis() < earliestMatch.getStartMillis()) {
                            earliestMatch = m;
                        }
                    }
                }
            }
            if (earliestMatch != null) {
                // The first six characters of the match id go through toWeekday, and the rest
                // is appended as the order number. The id must be at least six characters long.
                String matchOrder = NumberFormatter.toWeekday(earliestMatch.getMatchId().substring(0, 6)).replaceAll("周", "")
                        + earliestMatch.getMatchId().substring(6);
                // The time label comes from getEndTime, cut the same way as the share time.
                String time = earliestMatch.getEndTime().substring(5, 16);
                String home = earliestMatch.getRemark();
                String away = earliestMatch.getWeather();
                // Home, away and league labels are cut to four characters for the header, while
                // fillOptionRows receives the full getRemark and getWeather values.
                if (home.length() > 4) {
                    home = home.substring(0, 4);
                }
                if (away.length() > 4) {
                    away = away.substring(0, 4);
                }
                String match = earliestMatch.getReferee();

                if (match.length() > 4) {
                    match = match.substring(0, 4);
                }
                holder.betOrderText.setText(matchOrder);
                holder.leagueText.setText(match);
                holder.timeText.setText(time);
                holder.homeText.setText(home);
                holder.awayText.setText(away);
                // Clears chips left by an earlier bind before this match's rows are built.
                holder.containerLayout.removeAllViews();
                // Only the earliest upcoming match is previewed; its options come from the map
                // entry under its id.
                this.fillOptionRows(queue.get(earliestMatch.getMatchId()), earliestMatch, earliestMatch.getRemark(),
                        earliestMatch.getWeather(), earliestMatch.getHalfScore(), holder.containerLayout);
            } else {
                // Jumps to the catch so the row falls back to the raw result text.
                throw new Exception();
            }
            // Copy and buy become clickable only when a preview was built.
            holder.copyLayout.setOnClickListener(listener);
            holder.buyLayout.setOnClickListener(listener);
        } catch (Exception e) {
            // Every header field is reset and the copy and buy listeners are removed, so a
            // recycled row keeps nothing from the plan it showed before.
            holder.containerLayout.removeAllViews();
            holder.betOrderText.setText("");
            holder.leagueText.setText("");
            holder.timeText.setText("");
            holder.homeText.setText("");
            holder.awayText.setText("");
            holder.copyLayout.setOnClickListener(null);
            holder.buyLayout.setOnClickListener(null);
            // A plain TextView holding the undecoded result string stands in for the chips.
            TextView textView = new TextView(context);
            textView.setText(result);
            holder.containerLayout.addView(textView);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        ImageView faceLogo;
        TextView nameText;
        TextView shareTimeText;
        TextView jin10Text;
        TextView fansText;
        TextView adText;
        TextView infoText;
        TextView shareText;
        TextView commentText;
        TextView copyText;
        TextView buyText;

        LinearLayout expandLayout;
        LinearLayout planLayout;
        LinearLayout containerLayout;
        LinearLayout shareLayout;
        LinearLayout commentLayout;
        LinearLayout copyLayout;
        LinearLayout buyLayout;
        RelativeLayout faceLogoLayout;
        RelativeLayout infoLayout;
        View lotteryItem;
        TextView betOrderText;
        TextView leagueText;
        TextView timeText;
        TextView homeText;
        TextView vsText;
        TextView awayText;
    }

    /**
     * Handles clicks for one bound row, dispatching on the clicked view's id; it carries the plan
     * and its decoded selection map.
     */
    class ItemClickListener implements View.OnClickListener {
        final ShareHallAdapter adapter = ShareHallAdapter.this;
        MatchRecord2 item;
        /**
         * Per-listener flags make the share and copy tasks run at most once per bind, while the
         * share sheet and the hand-off to the host still happen on every click.
         */
        private boolean hasShared = false;
        private boolean hasCopied = false;
        /**
         * The map built in getView, from match id to the options chosen for that match.
         */
        private HashMap<String, MarketCounts> matchMap;

        public ItemClickListener(MatchRecord2 item, HashMap<String, MarketCounts> matchMap) {
            this.item = item;
            this.matchMap = matchMap;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ll_share:
                ShareHelper helper = new ShareHelper();
                // The context is cast to Activity to show the share sheet, so the adapter must be
                // built with an Activity context or this click throws.
                helper.prepare(item.getCode(), item.getDescription(), context).show((Activity) context);
                
                if (!hasShared) {
                    hasShared = true;
                    new SharePlanTask(context,item.getCode()).execute();
                }
                break;
            case R.id.ll_buy:
                showFollowDialog(item);
                break;
            case R.id.btn_guanzhu:
                // Runs ShareTask with the token, the plan's name and the literal "1".
                new ShareTask(this, context, AppConfig.token, item.getName(), "1").execute();
                break;
            case R.id.ll_comment:
                // Opens the detail screen with the plan and a flag asking for comments; the
                // rl_info case below opens the same screen without the flag.
                Intent commentIntent = new Intent(context, JC_ShareXQActivity.class);
                commentIntent.putExtra("item", item);
                commentIntent.putExtra("showComment", true);
                context.startActivity(commentIntent);
                break;
            case R.id.rl_info:
                Intent intent = new Intent(context, JC_ShareXQActivity.class);
                intent.putExtra("item", item);
                context.startActivity(intent);
                break;
            case R.id.ll_copy:
                if (!hasCopied) {
                    hasCopied = true;
                    new CopyPlanTask(context, item.getCode()).execute();
                }
                ArrayList<String> codes = new ArrayList<String>();
                // Uses every match with a matching id, started or not, unlike the preview. For
                // each one, mergeMatchBets receives the selections and collectOptions appends
                // their label$odds strings in market order.
                for (String matchId : matchMap.keySet()) {
                    for (MatchDetail4 m : matches) {
                        if (matchId.equals(m.getMatchId())) {
                            SelectionManager.mergeMatchBets(context, m, matchMap.get(matchId));
                            collectOptions(codes, matchMap.get(matchId), m);
                        }
                    }
                }
                // Without a host the merge still happens, but no list is delivered.
                if (callback != null) {
                    callback.onMatchesChanged(v, codes);
                }
                break;
            case R.id.rl_facelogo:
                // Avatar clicks run LookOtherTask with the token, the plan's name and its
                // description.
                new LookOtherTask(context, AppConfig.token, item.getName(), item.getDescription()).execute();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Starts an empty horizontal row with an 8dp top margin, appends it to rowContainer and resets
     * the running width, so later chips are measured from zero.
     */
    private void addNewRow() {
        currentRow = new LinearLayout(context);
        currentRowWidth = 0;

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = (int) (8 * displayMetrics.density);
        currentRow.setLayoutParams(rowParams);
        currentRow.setOrientation(LinearLayout.HORIZONTAL);
        currentRow.setGravity(Gravity.CENTER_VERTICAL);
        rowContainer.addView(currentRow);
    }

    /**
     * Inflates one chip with a label and odds, estimates its width and wraps to a new row when it
     * would pass maxRowWidth.
     */
    private void addCodeItem(CharSequence code, Double sp) {
        LinearLayout.LayoutParams itemRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemRowParams.leftMargin = (int) (8 * displayMetrics.density);

        int fixedWidth = (int) (22 * displayMetrics.density);

        View v = LayoutInflater.from(context).inflate(R.layout.jc_lot_item, null);
        v.setLayoutParams(itemRowParams);

        TextView codeView = (TextView) v.findViewById(R.id.tv_code);
        TextView spView = (TextView) v.findViewById(R.id.tv_sp);

        codeView.setText(code);
        // A null sp is checked first, so the comparison with zero only unboxes a real value; null
        // or zero odds both show "--".
        if (sp == null || sp == 0) {
            spView.setText("--");
        } else {
            spView.setText(NumberFormatter.format(sp));
        }

        v.setBackgroundResource(R.drawable.jc_bg_r3_ea_full);
        codeView.setBackgroundResource(R.drawable.jc_lot_code_bg_2);

        codeView.setTextColor(0xff939393);
        spView.setTextColor(0xff939393);

        // estimated text width: wide characters and capitals count full, other ASCII half
        float textSize = codeView.getTextSize();
        float itemTextWidth = 0;
        // For a Spanned label from Html.fromHtml, length counts only the visible characters, not
        // the font markup. With a 24px text size, "3:1" counts 12 for each character, 36 in all.
        for (int i = 0; i < code.length(); i++) {
            if (code.charAt(i) > 128 || (code.charAt(i) <= 'Z' && code.charAt(i) >= 'A')) {
                itemTextWidth += textSize;
            } else {
                itemTextWidth += textSize / 2;
            }
        }
        // Adds the 22dp fixed width and the 8dp margin; at density 2 that is 44 plus 16, so "3:1"
        // totals 96.
        itemTextWidth += fixedWidth + itemRowParams.leftMargin;
        // With maxRowWidth 1048 and 1000 already used, a 96-pixel chip overflows and starts a new
        // row.
        if (currentRowWidth + itemTextWidth > maxRowWidth) {
            addNewRow();
        }
        currentRow.addView(v);

        // Compound assignment narrows the float sum back to int, dropping the fraction each time.
        currentRowWidth += itemTextWidth;
    }

    /**
     * Builds the preview chips for one match in five groups, in fixed order. These are spf codes
     * from getWinCounts priced by getHalfFull, then handicap spf codes from getDrawCounts with
     * getHandicapLose, score codes from getLoseCounts with getOddsWin, goal digits from
     * getGoalCounts with getHandicapWin, and half/full codes from getScoreCounts with getOddsDraw.
     * Within each group, chips follow the order of the SelectionManager arrays, not the map.
     */
    private void fillOptionRows(MarketCounts bets, MatchDetail4 m, String home, String away, String key, LinearLayout containerLayout) {
        // Usable row width is the screen width minus 16dp; at 1080 pixels and density 2 that is
        // 1048.
        maxRowWidth = (int) (displayMetrics.widthPixels - 16 * displayMetrics.density);
        rowContainer = containerLayout;
        // The first row must exist before addCodeItem runs, because it appends to currentRow.
        addNewRow();

        Set<String> set = bets.getWinCounts().keySet();
        double[] halfFullData = m.getHalfFull();
        for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
            String code = SelectionManager.spfCodes[i];
            if (set.contains(code)) {
                // Code "3" uses the home name and odds index 0, "1" uses the fixed draw label and
                // index 1, and any other spf code uses the away name and index 2.
                if ("3".equals(code)) {
                    addCodeItem(home, halfFullData[0]);
                } else if ("1".equals(code)) {
                    addCodeItem("平", halfFullData[1]);
                } else {
                    addCodeItem(away, halfFullData[2]);
                }
            }
        }

        set = bets.getDrawCounts().keySet();
        double[] data = m.getHandicapLose();

        String key2 = "";
        String color1 = "", color2 = "";
        // Handicap signs: a key "1" becomes "+1" for home and "-1" for away, while a key "-1"
        // stays "-1" for home and becomes "+1" for away.
        if (key.indexOf("-") < 0) {
            key2 = "-" + key;
            key = "+" + key;
        } else {
            key2 = key.replaceAll("\\-", "\\+");
        }
        // Tested after the sign is added, so a positive handicap colours home red #f44336 and away
        // orange #ff9800, and a negative one does the reverse.
        if (key.indexOf('-') < 0) {
            color1 = "#f44336";
            color2 = "#ff9800";
        } else {
            color1 = "#ff9800";
            color2 = "#f44336";
        }

        // Html.fromHtml turns the font tags into spans, so addCodeItem measures only the visible
        // text.
        CharSequence homeText = Html.fromHtml(home + "  <font color='" + color1 + "'>" + key + "</font>");
        CharSequence drawText = Html.fromHtml("让球平");
        CharSequence awayText = Html.fromHtml(away + "  <font color='" + color2 + "'>" + key2 + "</font>");
        for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
            String code = SelectionManager.spfCodes[i];
            if (set.contains(code)) {
                if ("3".equals(code)) {
                    addCodeItem(homeText, data[0]);
                } else if ("1".equals(code)) {
                    addCodeItem(drawText, data[1]);
                } else {
                    addCodeItem(awayText, data[2]);
                }
            }
        }

        set = bets.getLoseCounts().keySet();
        data = m.getOddsWin();
        for (int i = 0; i < SelectionManager.scoreCodes.length; i++) {
            String code = SelectionManager.scoreCodes[i];
            if (set.contains(code)) {
                String text = code.replaceAll("9:0", "胜其他").replaceAll("9:9", "平其他").replaceAll("0:9", "负其他");
                // Odds are read at the code's index in scoreCodes, so getOddsWin must be ordered
                // like that array; the three catch-all codes 9:0, 9:9 and 0:9 get text labels.
                addCodeItem(text, data[i]);
            }
        }

        set = bets.getGoalCounts().keySet();
        data = m.getHandicapWin();
        for (int i = 0; i < SelectionManager.goalDigits.length; i++) {
            String code = SelectionManager.goalDigits[i];
            if (set.contains(code + "")) {
                // Each digit gets fixed text before and after it, and "7" becomes "7+"; odds come
                // from the same index in getHandicapWin.
                String text = "进" + code.replaceAll("7", "7+") + "球";
                addCodeItem(text, data[i]);
            }
        }

        set = bets.getScoreCounts().keySet();
        data = m.getOddsDraw();
        for (int i = 0; i < SelectionManager.halfFullCodes.length; i++) {
            String code = SelectionManager.halfFullCodes[i];
            if (set.contains(code)) {
                // Each digit 3, 1 and 0 in a half/full code is swapped for its display character,
                // so "31" becomes two characters; odds come from getOddsDraw at the code's index.
                String text = code.replaceAll("3", "胜").replaceAll("1", "平").replaceAll("0", "负");
                addCodeItem(text, data[i]);
            }
        }
    }

    /**
     * Appends the head and the odds joined by "$". Zero odds give "head$--"; otherwise the
     * double's string form is used, so 3.0 appears as "3.0".
     */
    public void addOption(ArrayList<String> options, String head, double data) {
        if (data == 0) {
            options.add(head + "$--");
        } else {
            options.add(head + "$" + data);
        }
    }

    /**
     * Mirrors fillOptionRows for one match but appends strings instead of chips, in the same group
     * and array order. Handicap entries keep their font markup as raw text, since nothing here
     * parses it.
     */
    public void collectOptions(ArrayList<String> options, MarketCounts bets, MatchDetail4 m) {
        String home = m.getRemark();
        String away = m.getWeather();
        // The handicap key is the match's getHalfScore, signed and coloured the same way as in
        // fillOptionRows.
        String key = m.getHalfScore();

        Set<String> set = bets.getWinCounts().keySet();
        double[] data = m.getHalfFull();
        for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
            String code = SelectionManager.spfCodes[i];
            if (set.contains(code)) {
                if ("3".equals(code)) {
                    addOption(options, home, data[0]);
                } else if ("1".equals(code)) {
                    addOption(options, "平", data[1]);
                } else {
                    addOption(options, away, data[2]);
                }
            }
        }

        set = bets.getDrawCounts().keySet();
        data = m.getHandicapLose();

        String key2 = "";
        String color1 = "", color2 = "";
        if (key.indexOf("-") < 0) {
            key2 = "-" + key;
            key = "+" + key;
        } else {
            key2 = key.replaceAll("\\-", "\\+");
        }
        if (key.indexOf('-') < 0) {
            color1 = "#f44336";
            color2 = "#ff9800";
        } else {
            color1 = "#ff9800";
            color2 = "#f44336";
        }

        String homeText = (home + "  <font color='" + color1 + "'>" + key + "</font>");
        String awayText = (away + "  <font color='" + color2 + "'>" + key2 + "</font>");
        for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
            String code = SelectionManager.spfCodes[i];
            if (set.contains(code)) {
                if ("3".equals(code)) {
                    addOption(options, homeText, data[0]);
                } else if ("1".equals(code)) {
                    addOption(options, "让球平", data[1]);
                } else {
                    addOption(options, awayText, data[2]);
                }
            }
        }

        set = bets.getLoseCounts().keySet();
        data = m.getOddsWin();
        for (int i = 0; i < SelectionManager.scoreCodes.length; i++) {
            String code = SelectionManager.scoreCodes[i];
            if (set.contains(code)) {
                String text = code.replaceAll("9:0", "胜其他").replaceAll("9:9", "平其他").replaceAll("0:9", "负其他");
                addOption(options, text, data[i]);
            }
        }

        set = bets.getGoalCounts().keySet();
        data = m.getHandicapWin();
        for (int i = 0; i < SelectionManager.goalDigits.length; i++) {
            String code = SelectionManager.goalDigits[i];
            if (set.contains(code + "")) {
                String text = "进" + code.replaceAll("7", "7+") + "球";
                addOption(options, text, data[i]);
            }
        }

        set = bets.getScoreCounts().keySet();
        data = m.getOddsDraw();
        for (int i = 0; i < SelectionManager.halfFullCodes.length; i++) {
            String code = SelectionManager.halfFullCodes[i];
            if (set.contains(code)) {
                String text = code.replaceAll("3", "胜").replaceAll("1", "平").replaceAll("0", "负");
                addOption(options, text, data[i]);
            }
        }
    }

    /**
     * Follow-dialog state lives in fields, and this adapter is passed to the watcher and button
     * listeners; each showFollowDialog call replaces every one of these fields.
     */
    Dialog gendanDialog;
    EditText betMultipleEdit;
    TextView moneyText;
    TextView rewardsText;
    /**
     * Parsed from the score and category of the plan last opened in the dialog.
     */
    int totalAmount;
    int unitCount;

    LoadingDialog loadingDialog;

    /**
     * Opens a dialog that does not close on outside touches, prefilled with the plan's amount, its
     * multiple and the reward range scaled by that multiple.
     */
    public void showFollowDialog(MatchRecord2 item) {
        gendanDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.jc_gendan_dialog, null);
        gendanDialog.setContentView(view);
        gendanDialog.setCanceledOnTouchOutside(false);

        betMultipleEdit = (EditText) view.findViewById(R.id.et_beishu);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        rewardsText = (TextView) view.findViewById(R.id.tv_rewards);

        String cs = item.getResult();
        totalAmount = Integer.parseInt(item.getScore());
        unitCount = Integer.parseInt(item.getCategory());
        // betNum is the stake per unit, score divided by category in integer division; score 20
        // and category 2 give 10, and a category of 0 throws.
        int betNum = totalAmount / unitCount;
        // halfScore must hold "min~max". Without a tilde the index 1 below throws, and non-numeric
        // parts throw when parsed.
        String minRewardsStr = item.getHalfScore().split("~")[0];
        String maxRewardsStr = item.getHalfScore().split("~")[1];
        double minRewards = Double.parseDouble(minRewardsStr);
        double maxRewards = Double.parseDouble(maxRewardsStr);
        String mainOrder = item.getCode();

        moneyText.setText(totalAmount + "");
        betMultipleEdit.setText(unitCount + "");
        // Rewards are scaled by the starting multiple; for "5~40" with category 2 the range reads
        // 10 to 80, and equal bounds are replaced by a single figure.
        rewardsText.setText(NumberFormatter.format(unitCount * minRewards) + "~" + NumberFormatter.format(unitCount * maxRewards));
        if (minRewards == maxRewards) {
            rewardsText.setText(NumberFormatter.format(unitCount * minRewards));
        }

        // The watcher receives the unit stake and the unscaled bounds, so it has what it needs to
        // recompute from whatever multiple is typed.
        betMultipleEdit.addTextChangedListener(new MultipleWatcher(this, betNum, minRewards, maxRewards));

        view.findViewById(R.id.btn_close).setOnClickListener(new DismissListener(this));
        view.findViewById(R.id.btn_touzhu)
                .setOnClickListener(new BetClickListener(this, cs, minRewardsStr, maxRewardsStr, mainOrder));

        gendanDialog.show();
    }

    /**
     * With an empty token the user is sent to login and nothing is submitted; otherwise
     * BetSubmitTask runs with the order fields and a fixed lottery-name literal.
     */
    public void submitFollowOrder(String cs, int num, int totalAmount, String minRewardsStr, String maxRewardsStr, String mainOrder) {
        if ("".equals(AppConfig.token)) {
            LoginHelper.startLoginActivity(context);
        } else {
            BetSubmitTask task = new BetSubmitTask(this, context, AppConfig.token, "竞彩足球", cs, num, totalAmount, minRewardsStr,
                    maxRewardsStr, mainOrder);
            task.execute();
        }
    }
}
