/*
 * Builds the odds option views for one match from a MatchDetail4. The static add*Row methods
 * inflate one button per option of a play and tag it "PLAY$code" (SPF, RQSPF, CBF, JQS or BQC).
 * Each button goes into the given container or into fixed child rows found inside it, and
 * applyButtonStyle styles it from the selection set, the start time and one character of the state
 * string. populateRows lists only the options already chosen, as compact labels that startNewRow
 * and addItem flow into horizontal rows. Those helpers share maxRowWidth, leftContainer,
 * currentRow and usedRowWidth, so populateRows sets them before any item is added.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.util.NumberFormatter;

import java.util.HashSet;

/** 比赛赔率区域构建器 - 用于在 LinearLayout 中动态构建赔率按钮行 */
public class OddsRowBuilder {

    /**
     * Widest estimated width a row may reach; populateRows sets it to screen width minus 16dp,
     * e.g. 1080 - 48 = 1032 px at density 3.
     */
    private int maxRowWidth;
    /**
     * Receives every row created by startNewRow, so it must be set before startNewRow runs.
     */
    private LinearLayout leftContainer;
    /**
     * Row that addItem appends to, replaced whenever a new row starts.
     */
    private LinearLayout currentRow;
    /**
     * Estimated pixels already used in currentRow, reset to 0 by startNewRow and grown by each
     * item.
     */
    private int usedRowWidth;

    /** 计算子布局宽度 */
    private static int columnWidth(DisplayMetrics dm, int columns) {
        // Takes 40dp off the screen width, splits the rest into equal columns and subtracts 8dp
        // for each button's right margin; e.g. 1080 px at density 3 with 3 columns gives (1080 -
        // 120) / 3 - 24 = 296 px.
        return (int) ((dm.widthPixels - 40.0F * dm.density) / columns - 8.0F * dm.density);
    }

    /** 创建一个赔率按钮视图 */
    public static View createOptionButton(Activity ctx, String name, String tag, double odds, View.OnClickListener listener) {
        // The name is rendered as HTML, so labels may carry font colour tags; tag and listener are
        // stored on the view for the caller.
        View item = LayoutInflater.from(ctx).inflate(R.layout.jc_lottery_item_btn, null);
        TextView tvName = (TextView) item.findViewById(R.id.tv_name);
        TextView tvSp = (TextView) item.findViewById(R.id.tv_odds);
        tvName.setText(Html.fromHtml(name));
        String oddsStr = NumberFormatter.format(odds);
        // A formatted value of exactly "0" is shown as "--", which is the text applyButtonStyle
        // later reads to force the disabled look.
        tvSp.setText("0".equals(oddsStr) ? "--" : oddsStr);
        item.setTag(tag);
        item.setOnClickListener(listener);
        return item;
    }

    /** 应用按钮选中/可用/禁用样式 */
    public static void applyButtonStyle(View btnView, boolean canClick, boolean isSelected, int selectResId, int normalResId, int disableResId) {
        TextView tvName = (TextView) btnView.findViewById(R.id.tv_name);
        TextView tvSp = (TextView) btnView.findViewById(R.id.tv_odds);
        // True when the odds text is anything but the "--" placeholder, so a button without odds
        // gets the disabled style whatever canClick says.
        boolean noOdds = !"--".equals(tvSp.getText().toString());
        canClick = canClick && noOdds;
        // Clickable selected buttons get selectResId, clickable unselected ones normalResId, and
        // every other button keeps the normal text colours over disableResId.
        if (canClick) {
            if (isSelected) {
                tvName.setTextColor(-1);
                tvSp.setTextColor(-4528389);
                btnView.setBackgroundResource(selectResId);
            } else {
                tvName.setTextColor(-11513776);
                tvSp.setTextColor(-8816004);
                btnView.setBackgroundResource(normalResId);
            }
        } else {
            tvName.setTextColor(-11513776);
            tvSp.setTextColor(-8816004);
            btnView.setBackgroundResource(disableResId);
        }
    }

    /** 添加胜平负赔率行 */
    public static void addSpfRow(Activity ctx, LinearLayout container, DisplayMetrics dm, MatchDetail4 detail, View.OnClickListener listener, int selectResId, int normalResId, int disableResId) {
        // The first and third labels come from getRemark and getWeather, cut to at most four
        // characters.
        String win = detail.getRemark();
        String lose = detail.getWeather();
        if (win.length() > 4) win = win.substring(0, 4);
        if (lose.length() > 4) lose = lose.substring(0, 4);

        // Buttons are 36dp high and one of three columns wide; a single LayoutParams instance is
        // shared by all three.
        int h = (int) (36.0F * dm.density);
        int width = columnWidth(dm, 3);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, h);
        lp.rightMargin = (int) (8.0F * dm.density);

        // Odds come from getHalfFull indexes 0, 1 and 2 for codes 3, 1 and 0.
        View b1 = createOptionButton(ctx, win, "SPF$3", detail.getHalfFull()[0], listener);
        View b2 = createOptionButton(ctx, "平", "SPF$1", detail.getHalfFull()[1], listener);
        View b3 = createOptionButton(ctx, lose, "SPF$0", detail.getHalfFull()[2], listener);

        b1.setLayoutParams(lp); b2.setLayoutParams(lp); b3.setLayoutParams(lp);
        container.addView(b1); container.addView(b2); container.addView(b3);
        b1.setOnClickListener(listener); b2.setOnClickListener(listener); b3.setOnClickListener(listener);

        HashSet<String> selected = detail.getSelection().getSpfSet();
        // Buttons stay enabled only until the start time passes, and a state character of '1' or
        // '3' disables them; this play reads state index 0, while the other plays read 4 (RQSPF),
        // 2 (CBF), 1 (JQS) and 3 (BQC).
        boolean enabled = System.currentTimeMillis() <= detail.getStartMillis();
        if ('1' == detail.getState().charAt(0) || '3' == detail.getState().charAt(0)) enabled = false;
        // Splitting the tag on a literal '$' yields the code, e.g. "SPF$3" gives "3", which is
        // checked against the selection set to pick the selected style.
        applyButtonStyle(b1, enabled, selected.contains(((String) b1.getTag()).split("\\$")[1]), selectResId, normalResId, disableResId);
        applyButtonStyle(b2, enabled, selected.contains(((String) b2.getTag()).split("\\$")[1]), selectResId, normalResId, disableResId);
        applyButtonStyle(b3, enabled, selected.contains(((String) b3.getTag()).split("\\$")[1]), selectResId, normalResId, disableResId);
    }

    /** 添加让球胜平负赔率行 */
    public static void addRqspfRow(Activity ctx, LinearLayout container, DisplayMetrics dm, MatchDetail4 detail, View.OnClickListener listener, int selectResId, int normalResId, int disableResId) {
        int h = (int) (36.0F * dm.density);
        int width = columnWidth(dm, 3);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, h);
        lp.rightMargin = (int) (8.0F * dm.density);

        String win = detail.getRemark();
        String lose = detail.getWeather();
        if (win.length() > 4) win = win.substring(0, 4);
        if (lose.length() > 4) lose = lose.substring(0, 4);

        String hs = detail.getHalfScore();
        String winHs, loseHs;
        // A handicap that already carries a sign is kept for the home side, and the away side gets
        // the other sign. An unsigned value gets '+' for home and '-' for away.
        if (hs.indexOf("+") >= 0 || hs.indexOf("-") >= 0) {
            // For example "-1" stays "-1" for home and becomes "+1" for away, "+1" gives "-1" to
            // away, and an unsigned "1" becomes "+1" and "-1".
            loseHs = hs.indexOf("-") >= 0 ? hs.replace("-", "+") : hs.replace("+", "-");
            winHs = hs;
        } else {
            winHs = "+" + hs;
            loseHs = "-" + hs;
        }

        String winColor, loseColor;
        // Character 45 is '-': a home handicap without a minus uses #f44336 for home and #ff9800
        // for away, and a minus swaps the two.
        if (winHs.indexOf(45) < 0) {
            winColor = "#f44336"; loseColor = "#ff9800";
        } else {
            winColor = "#ff9800"; loseColor = "#f44336";
        }

        // The label is the team text, two spaces, then the handicap wrapped in a font colour tag,
        // which createOptionButton renders through Html.fromHtml.
        String displayWin = new StringBuilder(String.valueOf(win)).append("  <font color='").append(winColor).append("'>").append(winHs).append("</font>").toString();
        String displayLose = new StringBuilder(String.valueOf(lose)).append("  <font color='").append(loseColor).append("'>").append(loseHs).append("</font>").toString();

        View b1 = createOptionButton(ctx, displayWin, "RQSPF$3", detail.getHandicapLose()[0], listener);
        View b2 = createOptionButton(ctx, "让球平", "RQSPF$1", detail.getHandicapLose()[1], listener);
        View b3 = createOptionButton(ctx, displayLose, "RQSPF$0", detail.getHandicapLose()[2], listener);

        b1.setLayoutParams(lp); b2.setLayoutParams(lp); b3.setLayoutParams(lp);
        container.addView(b1); container.addView(b2); container.addView(b3);
        b1.setOnClickListener(listener); b2.setOnClickListener(listener); b3.setOnClickListener(listener);

        HashSet<String> selected = detail.getSelection().getRqspfSet();
        boolean enabled = System.currentTimeMillis() <= detail.getStartMillis();
        if ('1' == detail.getState().charAt(4) || '3' == detail.getState().charAt(4)) enabled = false;
        applyButtonStyle(b1, enabled, selected.contains(((String) b1.getTag()).split("\\$")[1]), selectResId, normalResId, disableResId);
        applyButtonStyle(b2, enabled, selected.contains(((String) b2.getTag()).split("\\$")[1]), selectResId, normalResId, disableResId);
        applyButtonStyle(b3, enabled, selected.contains(((String) b3.getTag()).split("\\$")[1]), selectResId, normalResId, disableResId);
    }

    /** 添加比分赔率行 */
    public static void addCorrectScoreRows(Activity ctx, LinearLayout container, DisplayMetrics dm, MatchDetail4 detail, View.OnClickListener listener, int selectResId, int normalResId, int disableResId) {
        int h = (int) (36.0F * dm.density);
        // Seven columns per row; lp1 is one cell and lp2 spans two cells plus the 8dp gap, e.g. at
        // 1080 px and density 3 a cell is 960 / 7 - 24 = 113 px and lp2 is 2 * 113 + 24 = 250 px.
        int width = columnWidth(dm, 7);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, h);
        lp1.rightMargin = (int) (8.0F * dm.density);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) (width * 2 + 8.0F * dm.density), h);

        HashSet<String> selected = detail.getSelection().getCbfSet();
        boolean enabled = System.currentTimeMillis() <= detail.getStartMillis();
        if ('1' == detail.getState().charAt(2) || '3' == detail.getState().charAt(2)) enabled = false;

        // Indexes 0-6 fill the first win row and 7-11 the second, with 12 as a double cell; 13-16
        // plus double-width 17 form the draw row; 18-24, 25-29 and double-width 30 form the lose
        // rows. An index of 31 or more leaves target null, so scoreCodes may hold at most 31
        // entries.
        for (int i = 0; i < SelectionManager.scoreCodes.length; i++) {
            // Codes 9:0, 9:9 and 0:9 get the win-other, draw-other and lose-other labels; odds are
            // read from getOddsWin at the same index, so that array must line up with scoreCodes.
            String displayName = SelectionManager.scoreCodes[i].replaceAll("9:0", "胜其他").replaceAll("9:9", "平其他").replaceAll("0:9", "负其他");
            String tag = "CBF$" + SelectionManager.scoreCodes[i];
            double odds = detail.getOddsWin()[i];
            LinearLayout target = null;
            LinearLayout.LayoutParams lp = null;

            if (i < 7) {
                target = (LinearLayout) container.findViewById(R.id.ll_cbf_sheng_1); lp = lp1;
            } else if (i < 12) {
                target = (LinearLayout) container.findViewById(R.id.ll_cbf_sheng_2); lp = lp1;
            } else if (i < 13) {
                target = (LinearLayout) container.findViewById(R.id.ll_cbf_sheng_2); lp = lp2;
            } else if (i < 17) {
                target = (LinearLayout) container.findViewById(R.id.ll_cbf_ping); lp = lp1;
            } else if (i < 18) {
                target = (LinearLayout) container.findViewById(R.id.ll_cbf_ping); lp = lp2;
            } else if (i < 25) {
                target = (LinearLayout) container.findViewById(R.id.ll_cbf_fu_1); lp = lp1;
            } else if (i < 30) {
                target = (LinearLayout) container.findViewById(R.id.ll_cbf_fu_2); lp = lp1;
            } else if (i < 31) {
                target = (LinearLayout) container.findViewById(R.id.ll_cbf_fu_2); lp = lp2;
            }

            View btn = createOptionButton(ctx, displayName, tag, odds, listener);
            btn.setLayoutParams(lp);
            target.addView(btn);
            applyButtonStyle(btn, enabled, selected.contains(tag.split("\\$")[1]), selectResId, normalResId, disableResId);
        }
    }

    /** 添加总进球数赔率行 */
    public static void addTotalGoalsRows(Activity ctx, LinearLayout container, DisplayMetrics dm, MatchDetail4 detail, View.OnClickListener listener, int selectResId, int normalResId, int disableResId) {
        int h = (int) (36.0F * dm.density);
        // Four columns per row; indexes 0-3 go to the first goals row and 4-7 to the second, and
        // an index of 8 or more leaves target null.
        int width = columnWidth(dm, 4);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, h);
        lp.rightMargin = (int) (8.0F * dm.density);

        HashSet<String> selected = detail.getSelection().getJqsSet();
        boolean enabled = System.currentTimeMillis() <= detail.getStartMillis();
        if ('1' == detail.getState().charAt(1) || '3' == detail.getState().charAt(1)) enabled = false;

        for (int i = 0; i < SelectionManager.goalDigits.length; i++) {
            // Digit 7 is labelled "7+", so code "7" shows "7+球"; odds come from getHandicapWin at
            // the same index.
            String name = new StringBuilder(String.valueOf(SelectionManager.goalDigits[i].replaceAll("7", "7+"))).append("球").toString();
            String tag = "JQS$" + SelectionManager.goalDigits[i];
            double odds = detail.getHandicapWin()[i];
            LinearLayout target = null;
            if (i < 4) target = (LinearLayout) container.findViewById(R.id.ll_jqs_1);
            else if (i < 8) target = (LinearLayout) container.findViewById(R.id.ll_jqs_2);

            View btn = createOptionButton(ctx, name, tag, odds, listener);
            btn.setLayoutParams(lp);
            target.addView(btn);
            applyButtonStyle(btn, enabled, selected.contains(tag.split("\\$")[1]), selectResId, normalResId, disableResId);
        }
    }

    /** 添加半全场赔率行 */
    public static void addHalfFullRows(Activity ctx, LinearLayout container, DisplayMetrics dm, MatchDetail4 detail, View.OnClickListener listener, int selectResId, int normalResId, int disableResId) {
        int h = (int) (36.0F * dm.density);
        int width = columnWidth(dm, 3);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, h);
        lp.rightMargin = (int) (8.0F * dm.density);

        HashSet<String> selected = detail.getSelection().getBqcSet();
        boolean enabled = System.currentTimeMillis() <= detail.getStartMillis();
        if ('1' == detail.getState().charAt(3) || '3' == detail.getState().charAt(3)) enabled = false;

        for (int i = 0; i < SelectionManager.halfFullCodes.length; i++) {
            // Each digit becomes a result word, e.g. "31" shows "胜平"; because the replacements are
            // Chinese characters, later replacements cannot alter earlier ones, and odds come from
            // getOddsDraw.
            String name = SelectionManager.halfFullCodes[i].replaceAll("3", "胜").replaceAll("1", "平").replaceAll("0", "负");
            String tag = "BQC$" + SelectionManager.halfFullCodes[i];
            double odds = detail.getOddsDraw()[i];
            LinearLayout target = null;
            // Three columns; indexes 0-2, 3-5 and 6-8 fill the three rows, and an index of 9 or
            // more leaves target null.
            if (i < 3) target = (LinearLayout) container.findViewById(R.id.ll_bqc_1);
            else if (i < 6) target = (LinearLayout) container.findViewById(R.id.ll_bqc_2);
            else if (i < 9) target = (LinearLayout) container.findViewById(R.id.ll_bqc_3);

            View btn = createOptionButton(ctx, name, tag, odds, listener);
            btn.setLayoutParams(lp);
            target.addView(btn);
            applyButtonStyle(btn, enabled, selected.contains(tag.split("\\$")[1]), selectResId, normalResId, disableResId);
        }
    }

    /** 将已选的各玩法选项按行排列到容器中，超出行宽时换行 */
    public void populateRows(Context context, DisplayMetrics dm, HashSet<String> selectedTypes, MatchDetail4 match, LinearLayout container) {
        double[] oddsArray;
        String hs;
        boolean enabled = false;

        // A first row is created before any item because addItem always appends to currentRow.
        this.maxRowWidth = (int)(dm.widthPixels - 16.0F * dm.density);
        this.leftContainer = container;
        startNewRow(context, dm);

        String win = match.getRemark();
        String lose = match.getWeather();

        // This flag covers the plain win/draw/lose loop; each later section sets its own.
        enabled = (match.isSelected() && selectedTypes.contains("胜平负"));

        HashSet<String> wdlSet = match.getSelection().getSpfSet();
        oddsArray = match.getHalfFull();

        // Only codes present in the selection set are listed, with odds from getHalfFull at the
        // code's index; here 3 and 0 are replaced by the full, untruncated team texts.
        for (int i = 0; i < SelectionManager.spfCodes.length; ++i) {
            String code = SelectionManager.spfCodes[i];
            if (wdlSet.contains(code)) {
                String label = code.replaceAll("3", win).replaceAll("1", "平").replaceAll("0", lose);
                addItem(context, dm, label, NumberFormatter.format(oddsArray[i]), enabled);
            }
        }

        enabled = (match.isSelected() && selectedTypes.contains("让球胜平负"));
        HashSet<String> rspfSet = match.getSelection().getRqspfSet();
        oddsArray = match.getHandicapLose();
        hs = match.getHalfScore();
        String hsCopy = match.getHalfScore();
        String winHs;
        String loseHs;
        // Only '-' counts as a sign here: "-1" stays for home and every '-' turns into '+' for
        // away, while any other value gets '+' for home and '-' for away, e.g. "1" gives "+1" and
        // "-1".
        if (hs.indexOf("-") < 0) {
            loseHs = "-" + hs;
            winHs = "+" + hs;
        } else {
            winHs = hs;
            loseHs = hsCopy.replaceAll("\\-", "\\+");
        }

        String winColor, loseColor;
        // Disabled sections show both handicaps in #dddddd; otherwise the colours follow the same
        // minus rule as addRqspfRow.
        if (enabled) {
            if (winHs.indexOf(45) < 0) {
                winColor = "#f44336"; loseColor = "#ff9800";
            } else {
                winColor = "#ff9800"; loseColor = "#f44336";
            }
        } else {
            winColor = "#dddddd"; loseColor = "#dddddd";
        }

        String displayWin = new StringBuilder(String.valueOf(win)).append("  <font color='").append(winColor).append("'>").append(winHs).append("</font>").toString();
        Spanned labelRqPing = Html.fromHtml("让球平");
        String displayLose = new StringBuilder(String.valueOf(lose)).append("  <font color='").append(loseColor).append("'>").append(loseHs).append("</font>").toString();
        Spanned winHtml = Html.fromHtml(displayWin);
        Spanned loseHtml = Html.fromHtml(displayLose);
        // Labels are parsed once and chosen per code: 3 takes the home label, 1 the draw label,
        // any other code the away label, each with odds from getHandicapLose.
        for (int i = 0; i < SelectionManager.spfCodes.length; ++i) {
            String code = SelectionManager.spfCodes[i];
            if (rspfSet.contains(code)) {
                if ("3".equals(code)) {
                    addItem(context, dm, winHtml, NumberFormatter.format(oddsArray[i]), enabled);
                } else if ("1".equals(code)) {
                    addItem(context, dm, labelRqPing, NumberFormatter.format(oddsArray[i]), enabled);
                } else {
                    addItem(context, dm, loseHtml, NumberFormatter.format(oddsArray[i]), enabled);
                }
            }
        }

        enabled = (match.isSelected() && selectedTypes.contains("比分"));
        HashSet<String> scoreSet = match.getSelection().getCbfSet();
        oddsArray = match.getOddsWin();

        for (int i = 0; i < SelectionManager.scoreCodes.length; ++i) {
            String code = SelectionManager.scoreCodes[i];
            if (scoreSet.contains(code)) {
                code = code.replaceAll("9:0", "胜其他").replaceAll("9:9", "平其他").replaceAll("0:9", "负其他");
                addItem(context, dm, code, NumberFormatter.format(oddsArray[i]), enabled);
            }
        }

        enabled = (match.isSelected() && selectedTypes.contains("进球数"));
        HashSet<String> goalSet = match.getSelection().getJqsSet();
        oddsArray = match.getHandicapWin();

        for (int i = 0; i < SelectionManager.goalDigits.length; ++i) {
            String code = SelectionManager.goalDigits[i];
            if (goalSet.contains(String.valueOf(code))) {
                // Labels read "进", the digit and "球", with 7 shown as "7+"; odds come from
                // getHandicapWin.
                StringBuilder sb = new StringBuilder("进");
                sb.append(String.valueOf(code).replaceAll("7", "7+"));
                sb.append("球");
                String displayLabel = sb.toString();
                addItem(context, dm, displayLabel, NumberFormatter.format(oddsArray[i]), enabled);
            }
        }

        enabled = (match.isSelected() && selectedTypes.contains("半全场"));
        HashSet<String> halfSet = match.getSelection().getBqcSet();
        oddsArray = match.getOddsDraw();

        for (int i = 0; i < SelectionManager.halfFullCodes.length; ++i) {
            String code = SelectionManager.halfFullCodes[i];
            if (halfSet.contains(code)) {
                code = code.replaceAll("3", "胜").replaceAll("1", "平").replaceAll("0", "负");
                addItem(context, dm, code, NumberFormatter.format(oddsArray[i]), enabled);
            }
        }
    }

    private void startNewRow(Context context, DisplayMetrics dm) {
        // Rows match the container width (-1), wrap their height (-2), sit 8dp below the previous
        // row and centre items vertically.
        this.currentRow = new LinearLayout(context);
        this.usedRowWidth = 0;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = (int)(8.0F * dm.density);
        this.currentRow.setLayoutParams(lp);
        this.currentRow.setOrientation(LinearLayout.HORIZONTAL);
        this.currentRow.setGravity(Gravity.CENTER_VERTICAL);
        this.leftContainer.addView(this.currentRow);
    }

    private void addItem(Context context, DisplayMetrics dm, CharSequence text, String odds, boolean enabled) {
        // Items wrap their content with an 8dp left margin; paddingH is a fixed 22dp added to
        // every width estimate.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.leftMargin = (int)(8.0F * dm.density);
        int paddingH = (int)(22.0F * dm.density);

        View item = LayoutInflater.from(context).inflate(R.layout.jc_lot_item, null);
        item.setLayoutParams(lp);
        TextView tvCode = (TextView)item.findViewById(R.id.tv_code);
        TextView tvSp = (TextView)item.findViewById(R.id.tv_sp);

        tvCode.setText(text);
        tvSp.setText(odds);
        // Enabled items get jc_bg_r3_blue_full and white code text; others get jc_bg_r3_f7_full
        // and other colours.
        if (enabled) {
            item.setBackgroundResource(R.drawable.jc_bg_r3_blue_full);
            tvCode.setTextColor(-1);
            tvSp.setTextColor(-4528389);
        } else {
            item.setBackgroundResource(R.drawable.jc_bg_r3_f7_full);
            tvCode.setTextColor(-2236963);
            tvSp.setTextColor(-1776412);
        }

        // 估算文字宽度：非大写字母的 ASCII 字符按半个字宽计算
        float textW = 0.0F;
        float charWidth = tvCode.getTextSize();
        // Example: with a 42 px text size, "进2球" counts 42 + 21 + 42 = 105 px, and at density 3
        // the item totals 66 + 105 + 24 = 195 px; characters up to U+0080 other than A-Z count
        // half.
        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) <= '\u0080' && ('Z' < text.charAt(i) || text.charAt(i) < 'A')) {
                textW = textW + charWidth / 2.0F;
            } else {
                textW = textW + charWidth;
            }
        }
        float totalW = paddingH + textW + lp.leftMargin;
        // When the item would push the row past maxRowWidth a new row starts first; an item wider
        // than maxRowWidth alone still starts a new row, even after an empty one, and is added
        // there.
        if (usedRowWidth + totalW > maxRowWidth) {
            startNewRow(context, dm);
        }
        currentRow.addView(item);
        // The running width is truncated to whole pixels after each item.
        usedRowWidth = (int)(totalW + usedRowWidth);
    }

}
