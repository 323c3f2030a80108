/*
 * Builds the betting-option panels for one match and turns stored option names into readable
 * labels. Each add…Options method inflates a layout and sets its question text. It then walks a
 * TicketManager code array and finds the option view tagged with each code. For each option it
 * builds a BetOption and a SelectionState from one of the record's odds arrays, stores the state
 * in the caller's map under the code, and attaches an OptionClickListener that shares the record's
 * picks map for that play. The filled panel is appended to the given LinearLayout last.
 * fillOptionLabel works on its own: it rewrites a BetOption's code from its name, the two team
 * names and a bonus value.
 */
package com.sytelin.zqzb.bet.views;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.football.bet.BetOption;
import com.sytelin.football.bet.OddsRecord;
import com.sytelin.football.bet.OptionClickListener;
import com.sytelin.football.bet.OptionClickListener.SelectionListener;
import com.sytelin.football.bet.SelectionState;
import com.sytelin.football.bet.TicketManager;
import com.sytelin.zqzb.util.NumberFormatter;

import java.util.HashMap;

/**
 * 根据当前赔率绘制投注选项
 */
public class BetOptionViews {

	/** 胜平负 */
	public static void addSpfOptions(Context context, OddsRecord record, LinearLayout content,
			HashMap<String, SelectionState> states, SelectionListener listener) {

		// The layout is inflated with a null root, so its root layout params only take effect once
		// addView at the end attaches it. Nothing is on screen before that call.
		View view = LayoutInflater.from(context).inflate(R.layout.joy_spf, null);
		TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
		tvQuestion.setText( "你认为本场比赛的比赛结果是？");

		// The bound is fixed at three rather than read from the array, so spfCodes and
		// getWinOdds() must each hold at least three entries or indexing throws.
		for (int j = 0; j < 3; j++) {

			// Options are found by tag, not by id, so joy_spf must tag each option TextView with
			// the matching spfCodes string. A missing tag gives null, and setOnClickListener below
			// then throws.
			TextView tvOption = (TextView) view.findViewWithTag(TicketManager.spfCodes[j]);

			// j 0 labels with getResult(), j 1 is the draw and j 2 labels with getScore();
			// spfCodes and getWinOdds() are assumed to follow this same order.
			String name = j == 0 ? record.getResult()+"胜" : (j== 1 ? "平局" : record.getScore()+"胜");
            double odds = record.getWinOdds()[j];

			BetOption option = new BetOption();
			// The name holds the TicketManager code and the code holds the display label.
			// fillOptionLabel later branches on getName() values such as "SPF3".
			option.setName(TicketManager.spfCodes[j]);
			option.setCode(name);
			option.setIndex(j);
			option.setOdds(odds);

            SelectionState state = new SelectionState();
            // Title and subtitle share the label half and differ only in the odds colour: green
            // for title, brown for subtitle. Each colour int is concatenated as its decimal value.
            state.title = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_green) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.subtitle = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_brown) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.detail = state.subtitle;
            // rowIndex and columnIndex hold drawable resource ids for the on and off backgrounds,
            // and count is then set to the off id.
            state.rowIndex = R.drawable.v3_lottery_item_bg_on;
            state.columnIndex = R.drawable.v3_lottery_item_bg_off;
            state.count = state.columnIndex;
            // enabled is true only when odds is exactly 0.0. Any other value, including a negative
            // one, leaves it false.
            if (odds == 0) {
                state.enabled = true;
            } else {
                state.enabled = false;
            }

            // Selection is restored from spfPicks, so redrawing the panel for the same record
            // shows earlier picks as selected.
            if(record.getSettings().spfPicks.containsKey(option.getName()))
                state.selected = true;
            else
                state.selected = false;

            // States are keyed by code, so a second call with the same states map replaces the
            // entries from the first.
            states.put(option.getName(), state);
			// The listener receives the same spfPicks map and the same state object just stored in
			// states, so any change it makes is visible through both.
			tvOption.setOnClickListener(new OptionClickListener(context, record.getSettings().spfPicks, option,
                    state, record.getStartMillis(), listener));
		}
		content.addView(view);
	}

	/** 让球胜平负 */
	public static void addRqspfOptions(Context context, OddsRecord record, LinearLayout content,
			HashMap<String, SelectionState> states, SelectionListener listener) {

        View view = LayoutInflater.from(context).inflate(R.layout.joy_rqspf, null);
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        // A positive handicap puts getScore() first with getAwayTeam() as is. Zero or negative
        // puts getResult() first and drops the first character of getAwayTeam(), so that string
        // must be non-empty, since substring(1) on "" throws.
        String qs = record.getHandicap() > 0 ? record.getScore() + "让" + record.getAwayTeam() + "球" : record.getResult() + "让" + record.getAwayTeam().substring(1) + "球";
        // Only the bracketed part is coloured with v3_red_tab. Html.fromHtml turns the markup into
        // styled text, unlike the plain setText used in addSpfOptions.
        tvQuestion.setText(Html.fromHtml("你认为本场比赛在[<font color='" + context.getResources().getColor(R.color.v3_red_tab) + "'>" + qs + "</font>]的情况下比赛结果是？"));

        for (int j = 0; j < 3; j++) {

            TextView tvOption = (TextView) view.findViewWithTag(TicketManager.rqspfCodes[j]);

            // Labels match addSpfOptions, but the odds come from getDrawOdds() and the tags from
            // rqspfCodes.
            String name = j == 0 ? record.getResult()+"胜" : (j== 1 ? "平局" : record.getScore()+"胜");
            double odds = record.getDrawOdds()[j];

            BetOption option = new BetOption();
            option.setName(TicketManager.rqspfCodes[j]);
            option.setCode(name);
            option.setIndex(j);
            option.setOdds(odds);

            SelectionState state = new SelectionState();
            state.title = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_green) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.subtitle = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_brown) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.detail = state.subtitle;
            state.rowIndex = R.drawable.v3_lottery_item_bg_on;
            state.columnIndex = R.drawable.v3_lottery_item_bg_off;
            state.count = state.columnIndex;
            if (odds == 0) {
                state.enabled = true;
            } else {
                state.enabled = false;
            }

            // Picks are read from rqspfPicks, so handicap selections stay apart from the plain
            // result picks in spfPicks.
            if(record.getSettings().rqspfPicks.containsKey(option.getName()))
                state.selected = true;
                else
                state.selected = false;

            states.put(option.getName(), state);
            tvOption.setOnClickListener(new OptionClickListener(context, record.getSettings().rqspfPicks, option,
                    state, record.getStartMillis(), listener));
        }
        content.addView(view);
	}

	/** 进球数 */
	public static void addJqsOptions(Context context, OddsRecord record, LinearLayout content,
			HashMap<String, SelectionState> states, SelectionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.joy_jqs, null);
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        tvQuestion.setText("你认为本场比赛两队的总进球数是？");

        // The loop length comes from jqsCodes, so goalLabels and getHandicapWin() must each be at
        // least as long.
        for (int j = 0; j < TicketManager.jqsCodes.length; j++) {

            TextView tvOption = (TextView) view.findViewWithTag(TicketManager.jqsCodes[j]);

            // Codes, labels and odds are parallel arrays matched by index; for example, index 2
            // pairs jqsCodes[2] with goalLabels[2] and getHandicapWin()[2].
            String name = TicketManager.goalLabels[j];
            double odds = record.getHandicapWin()[j];

            BetOption option = new BetOption();
            option.setName(TicketManager.jqsCodes[j]);
            option.setCode(name);
            option.setIndex(j);
            option.setOdds(odds);

            SelectionState state = new SelectionState();
            state.title = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_green) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.subtitle = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_brown) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.detail = state.subtitle;
            state.rowIndex = R.drawable.v3_lottery_item_bg_on;
            state.columnIndex = R.drawable.v3_lottery_item_bg_off;
            state.count = state.columnIndex;
            if (odds == 0) {
                state.enabled = true;
            } else {
                state.enabled = false;
            }

            if(record.getSettings().jqsPicks.containsKey(option.getName()))
                state.selected = true;
            else
                state.selected = false;

            states.put(option.getName(), state);
            // This listener shares jqsPicks, the map that decided the selected flag above.
            tvOption.setOnClickListener(new OptionClickListener(context, record.getSettings().jqsPicks, option,
                    state, record.getStartMillis(), listener));
        }
        content.addView(view);
	}

	/** 半全场 */
	public static void addBqcOptions(Context context, OddsRecord record, LinearLayout content,
			HashMap<String, SelectionState> states, SelectionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.joy_bqc, null);
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        tvQuestion.setText("你认为本场比赛半场赛果和全场赛果的组合是？");

        // The loop length comes from bqcCodes; halfFullLabels and getHandicapDraw() are indexed by
        // the same j and must be at least as long.
        for (int j = 0; j < TicketManager.bqcCodes.length; j++) {

            TextView tvOption = (TextView) view.findViewWithTag(TicketManager.bqcCodes[j]);

            // The label is shown unchanged, with no team names mixed in.
            String name = TicketManager.halfFullLabels[j];
            double odds = record.getHandicapDraw()[j];

            BetOption option = new BetOption();
            option.setName(TicketManager.bqcCodes[j]);
            option.setCode(name);
            option.setIndex(j);
            option.setOdds(odds);

            SelectionState state = new SelectionState();
            state.title = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_green) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.subtitle = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_brown) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.detail = state.subtitle;
            state.rowIndex = R.drawable.v3_lottery_item_bg_on;
            state.columnIndex = R.drawable.v3_lottery_item_bg_off;
            state.count = state.columnIndex;
            if (odds == 0) {
                state.enabled = true;
            } else {
                state.enabled = false;
            }

            if(record.getSettings().bqcPicks.containsKey(option.getName()))
                state.selected = true;
            else
                state.selected = false;

            states.put(option.getName(), state);
            tvOption.setOnClickListener(new OptionClickListener(context, record.getSettings().bqcPicks, option,
                    state, record.getStartMillis(), listener));
        }
        content.addView(view);
	}

	/** 比分 */
	public static void addCbfOptions(Context context, OddsRecord record, LinearLayout content,
			HashMap<String, SelectionState> states, SelectionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.joy_cbf, null);
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        tvQuestion.setText("你认为本场比赛的完场比分是？");

        for (int j = 0; j < TicketManager.cbfCodes.length; j++) {

            TextView tvOption = (TextView) view.findViewWithTag(TicketManager.cbfCodes[j]);

            // Labels come from scoreLabels and odds from getLoseOdds(), both indexed in step with
            // cbfCodes.
            String name = TicketManager.scoreLabels[j];
            double odds = record.getLoseOdds()[j];

            BetOption option = new BetOption();
            option.setName(TicketManager.cbfCodes[j]);
            option.setCode(name);
            option.setIndex(j);
            option.setOdds(odds);

            SelectionState state = new SelectionState();
            state.title = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_green) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.subtitle = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_brown) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.detail = state.subtitle;
            state.rowIndex = R.drawable.v3_lottery_item_bg_on;
            state.columnIndex = R.drawable.v3_lottery_item_bg_off;
            state.count = state.columnIndex;
            if (odds == 0) {
                state.enabled = true;
            } else {
                state.enabled = false;
            }

            // Score picks live in bfPicks, and the same map is handed to the listener below.
            if(record.getSettings().bfPicks.containsKey(option.getName()))
                state.selected = true;
            else
                state.selected = false;

            states.put(option.getName(), state);
            tvOption.setOnClickListener(new OptionClickListener(context, record.getSettings().bfPicks, option,
                    state, record.getStartMillis(), listener));
        }
        content.addView(view);
	}

	/** 胜负 */
	public static void addSfOptions(Context context, OddsRecord record, LinearLayout content,
			HashMap<String, SelectionState> states, SelectionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.joy_sf, null);
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        tvQuestion.setText("你认为本场比赛的比赛结果是？");

        for (int j = 0; j < TicketManager.sfCodes.length; j++) {

            TextView tvOption = (TextView) view.findViewWithTag(TicketManager.sfCodes[j]);

            // The order is reversed from addSpfOptions: j 0 uses getScore(), and every other index
            // uses getResult().
            String name = j == 0 ? record.getScore()+"胜" : record.getResult()+"胜";
            // Odds come from getHandicapLose(), which must be at least as long as sfCodes.
            double odds = record.getHandicapLose()[j];

			BetOption option = new BetOption();
			option.setName(TicketManager.sfCodes[j]);
			option.setCode(name);
			option.setIndex(j);
			option.setOdds(odds);

            SelectionState state = new SelectionState();
            state.title = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_green) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.subtitle = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_brown) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.detail = state.subtitle;
            state.rowIndex = R.drawable.v3_lottery_item_bg_on;
            state.columnIndex = R.drawable.v3_lottery_item_bg_off;
            state.count = state.columnIndex;
            if (odds == 0) {
                state.enabled = true;
            } else {
                state.enabled = false;
            }

            if(record.getSettings().sfPicks.containsKey(option.getName()))
                state.selected = true;
            else
                state.selected = false;

            states.put(option.getName(), state);
            tvOption.setOnClickListener(new OptionClickListener(context, record.getSettings().sfPicks, option,
                    state, record.getStartMillis(), listener));
        }
        content.addView(view);
	}

	/** 让分胜负 */
	public static void addRfsfOptions(Context context, OddsRecord record, LinearLayout content,
			HashMap<String, SelectionState> states, SelectionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.joy_rfsf, null);
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        // The sides are reversed from addRqspfOptions: a positive handicap puts getResult() first,
        // otherwise getScore() comes first with getAwayTeam() minus its first character. The unit
        // here is 分 instead of 球.
        String qs = record.getHandicap() > 0 ? record.getResult() + "让" + record.getAwayTeam() + "分" : record.getScore() + "让" + record.getAwayTeam().substring(1) + "分";
        tvQuestion.setText(Html.fromHtml("你认为本场比赛在[<font color='" + context.getResources().getColor(R.color.v3_red_tab) + "'>" + qs + "</font>]的情况下比赛结果是？"));

        for (int j = 0; j < TicketManager.rfsfCodes.length; j++) {

            TextView tvOption = (TextView) view.findViewWithTag(TicketManager.rfsfCodes[j]);

            // This follows the same index-to-team order as addSfOptions: getScore() at j 0,
            // getResult() otherwise.
            String name = j == 0 ? record.getScore()+"胜" : record.getResult()+"胜";
            // Odds come from getOddsHistory(), indexed in step with rfsfCodes.
            double odds = record.getOddsHistory()[j];

            BetOption option = new BetOption();
            option.setName(TicketManager.rfsfCodes[j]);
            option.setCode(name);
            option.setIndex(j);
            option.setOdds(odds);

            SelectionState state = new SelectionState();
            state.title = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_green) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.subtitle = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_brown) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.detail = state.subtitle;
            state.rowIndex = R.drawable.v3_lottery_item_bg_on;
            state.columnIndex = R.drawable.v3_lottery_item_bg_off;
            state.count = state.columnIndex;
            if (odds == 0) {
                state.enabled = true;
            } else {
                state.enabled = false;
            }

            if(record.getSettings().rfsfPicks.containsKey(option.getName()))
                state.selected = true;
            else
                state.selected = false;

            states.put(option.getName(), state);
            tvOption.setOnClickListener(new OptionClickListener(context, record.getSettings().rfsfPicks, option,
                    state, record.getStartMillis(), listener));
        }
        content.addView(view);
	}

	/** 大小分 */
	public static void addDxfOptions(Context context, OddsRecord record, LinearLayout content,
			HashMap<String, SelectionState> states, SelectionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.joy_dxf, null);
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        tvQuestion.setText("你认为本场比赛两队的得分相加会？");

        for (int j = 0; j < TicketManager.dxfCodes.length; j++) {

            TextView tvOption = (TextView) view.findViewWithTag(TicketManager.dxfCodes[j]);

            // The threshold shown is getPlayType(). j 0 reads 大于, and every other index reads 小于.
            String name = j == 0 ? "大于" + record.getPlayType() + "分" : "小于" + record.getPlayType() + "分";
            // Odds come from getProbabilities(), indexed in step with dxfCodes.
            double odds = record.getProbabilities()[j];

            BetOption option = new BetOption();
            option.setName(TicketManager.dxfCodes[j]);
            option.setCode(name);
            option.setIndex(j);
            option.setOdds(odds);

            SelectionState state = new SelectionState();
            state.title = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_green) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.subtitle = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_brown) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.detail = state.subtitle;
            state.rowIndex = R.drawable.v3_lottery_item_bg_on;
            state.columnIndex = R.drawable.v3_lottery_item_bg_off;
            state.count = state.columnIndex;
            if (odds == 0) {
                state.enabled = true;
            } else {
                state.enabled = false;
            }

            if(record.getSettings().dxfPicks.containsKey(option.getName()))
                state.selected = true;
            else
                state.selected = false;

            states.put(option.getName(), state);
            tvOption.setOnClickListener(new OptionClickListener(context, record.getSettings().dxfPicks, option,
                    state, record.getStartMillis(), listener));
        }
        content.addView(view);
	}

	/** 胜分差 */
	public static void addSfcOptions(Context context, OddsRecord record, LinearLayout content,
			HashMap<String, SelectionState> states, SelectionListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.joy_sfc, null);
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        tvQuestion.setText("你认为本场比赛两队的得分差是？");
        // These two views are found by id rather than tag, so joy_sfc must define tv_team_1 and
        // tv_team_2 as well as the tagged options.
        TextView tvTeam1 = (TextView) view.findViewById(R.id.tv_team_1);
        TextView tvTeam2 = (TextView) view.findViewById(R.id.tv_team_2);
        // tv_team_1 shows the getResult() side and tv_team_2 the getScore() side.
        tvTeam1.setText(record.getResult()+"胜");
        tvTeam2.setText(record.getScore()+"胜");

        for (int j = 0; j < TicketManager.sfcCodes.length; j++) {

            TextView tvOption = (TextView) view.findViewWithTag(TicketManager.sfcCodes[j]);

            // Labels come from sfcRanges and odds from getOddsTrend(), each matched to sfcCodes by
            // index.
            String name = TicketManager.sfcRanges[j];
            double odds = record.getOddsTrend()[j];

            BetOption option = new BetOption();
            option.setName(TicketManager.sfcCodes[j]);
            option.setCode(name);
            option.setIndex(j);
            option.setOdds(odds);

            SelectionState state = new SelectionState();
            state.title = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_green) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.subtitle = "<font color='" + context.getResources().getColor(R.color.v3_text_66) + "'>" + name + "</font><br/><font color='" + context.getResources().getColor(R.color.v3_lottery_brown) + "'>" + NumberFormatter.format(odds) + "</font>";
            state.detail = state.subtitle;
            state.rowIndex = R.drawable.v3_lottery_item_bg_on;
            state.columnIndex = R.drawable.v3_lottery_item_bg_off;
            state.count = state.columnIndex;
            if (odds == 0) {
                state.enabled = true;
            } else {
                state.enabled = false;
            }

            if(record.getSettings().sfcPicks.containsKey(option.getName()))
                state.selected = true;
            else
                state.selected = false;

            states.put(option.getName(), state);
            tvOption.setOnClickListener(new OptionClickListener(context, record.getSettings().sfcPicks, option,
                    state, record.getStartMillis(), listener));
        }
        content.addView(view);
	}

	/** 根据类型补充选中项的名称 */
	public static void fillOptionLabel(BetOption entry, String host, String away, double bonus) {
		// name must be non-null, since equals and indexOf are called on it directly.
		String name = entry.getName();

		// minus is only ever "+" or "". Any minus sign in the label comes from NumberFormatter's
		// output for a negative number.
		String minus = "";
		if (name.equals("SPF3")) {
			entry.setCode(host + "胜");
		} else if (name.equals("SPF1")) {
			entry.setCode("平局");
		} else if (name.equals("SPF0")) {
			entry.setCode(away + "胜");
		} else if (name.equals("RQSPF3")) {
			// Example with host "A": bonus 1 gives minus "+" and the code "A+" + format(1) + "球胜".
			// Bonus -1 gives no prefix and format(-1).
			minus = bonus > 0 ? "+" : "";
			entry.setCode(host + minus + NumberFormatter.format(bonus) + "球胜");
			// A zero bonus replaces the formatted label just set with the fixed 让球 wording.
			if (bonus == 0) {
				entry.setCode(host + "让球胜");
			}
		} else if (name.equals("RQSPF1")) {
			minus = bonus > 0 ? "+" : "";
			entry.setCode(host + minus + NumberFormatter.format(bonus) + "球平局");
			if (bonus == 0) {
				entry.setCode(host + "让球平局");
			}
		} else if (name.equals("RQSPF0")) {
			// The away side flips the sign. With away "B", bonus -1 gives "+" and formats 1, so
			// the code is "B+" + format(1) + "球胜". Bonus 1 formats -1 with no prefix.
			minus = bonus < 0 ? "+" : "";
			entry.setCode(away + minus + NumberFormatter.format(-bonus) + "球胜");
			if (bonus == 0) {
				entry.setCode(away + "让球胜");
			}
		} else {
			// 未匹配到具体选项时继续按后续类型检查
			if (name.indexOf("JQS") > -1) {
				for (int i = 0; i < TicketManager.jqsCodes.length; i++) {
					if (name.equals(TicketManager.jqsCodes[i])) {
						// The goal label gets the 进 prefix. The return skips every check below,
						// since a code cannot belong to two plays.
						entry.setCode("进" + TicketManager.goalLabels[i]);
						return;
					}
				}
			}
			if (name.indexOf("BQC") > -1) {
				for (int i = 0; i < TicketManager.bqcCodes.length; i++) {
					if (name.equals(TicketManager.bqcCodes[i])) {
						// The half/full label from the same index is used unchanged.
						entry.setCode(TicketManager.halfFullLabels[i]);
						return;
					}
				}
			}
			if (name.indexOf("CBF") > -1) {
				for (int i = 0; i < TicketManager.cbfCodes.length; i++) {
					if (name.equals(TicketManager.cbfCodes[i])) {
						// Score names map straight to scoreLabels by index, and the method returns
						// at once.
						entry.setCode(TicketManager.scoreLabels[i]);
						return;
					}
				}
			}
			// SF1 and SF2 are exact matches checked only after the three substring blocks above
			// have not returned.
			if (name.equals("SF1")) {
				entry.setCode(host + "胜");
			} else if (name.equals("SF2")) {
				entry.setCode(away + "胜");
			} else if (name.equals("RFSF1")) {
				// The RFSF and DXF branches read entry.getBonus(), not the bonus parameter, so the
				// entry must already carry its value. Example with host "A" and entry bonus -3:
				// minus "+", so the code is "A+" + format(3) + "分胜".
				minus = entry.getBonus() < 0 ? "+" : "";
				entry.setCode(host + minus + NumberFormatter.format(-entry.getBonus()) + "分胜");
				if (entry.getBonus() == 0) {
					entry.setCode(host + "让分胜");
				}
			} else if (name.equals("RFSF2")) {
				// This is the mirror of RFSF1. An entry bonus of 3 gives "+" and format(3); a
				// bonus of -3 gives no prefix and format(-3).
				minus = entry.getBonus() > 0 ? "+" : "";
				entry.setCode(away + minus + NumberFormatter.format(entry.getBonus()) + "分胜");
				if (entry.getBonus() == 0) {
					entry.setCode(away + "让分胜");
				}
			} else if (name.equals("DXF3")) {
				// The entry bonus is used as the points line, and a zero bonus falls back to the
				// bare 大分 label.
				entry.setCode("大于" + NumberFormatter.format(entry.getBonus()) + "分");
				if (entry.getBonus() == 0) {
					entry.setCode("大分");
				}
			} else if (name.equals("DXF0")) {
				// This mirrors DXF3, and a zero bonus gives 小分.
				entry.setCode("小于" + NumberFormatter.format(entry.getBonus()) + "分");
				if (entry.getBonus() == 0) {
					entry.setCode("小分");
				}
			} else if (name.indexOf("SFC") > -1) {
				for (int i = 0; i < TicketManager.sfcCodes.length; i++) {
					if (name.equals(TicketManager.sfcCodes[i])) {
						// Indices 0 to 5 name the away side as the winner and later indices name
						// the host. For example, i 7 gives host + "胜" + sfcRanges[7] + "分".
						if (i < 6) {
							entry.setCode(away + "胜" + TicketManager.sfcRanges[i] + "分");
						} else {
							entry.setCode(host + "胜" + TicketManager.sfcRanges[i] + "分");
						}
						// The loop stops at the first match. A name matching no branch anywhere
						// leaves the entry's code as it was.
						break;
					}
				}
			}
		}
	}
}
