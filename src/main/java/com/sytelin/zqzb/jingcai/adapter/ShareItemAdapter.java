/*
 * Feeds a list of shared betting plans, with one row per MatchRecord2. A row shows the plan's
 * slogan, stake, counters and the options it picked for the earliest not-yet-started match among
 * its matches, which it finds in matchList. Those options are laid out by fillOptions, startNewRow
 * and addOptionView. The three share the row-wrapping state currentRow, usedWidth, availableWidth
 * and containerLayout, so they only make sense inside one fillOptions call. Row clicks go to
 * ItemClickListener. Its buy action calls showFollowDialog, which stores the dialog and its views
 * in package fields that MultipleTextWatcher, DismissClickListener and ConfirmClickListener reach
 * through the adapter. submitFollow then sends the order, or opens login when there is no token.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.NumberFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ShareItemAdapter extends BaseAdapter {

	BeanList<MatchRecord2> shareList;
	Context context;
	/**
	 * Flow-layout state: the row currently being filled and the pixels already taken in it,
	 * against availableWidth. fillOptions resets all of this for each list row.
	 */
	private LinearLayout currentRow;
	private int usedWidth;
	private int availableWidth;
	/**
	 * Follow-dialog state, replaced on every showFollowDialog call. The dialog's listeners read
	 * and write these fields through the adapter reference, so only the most recent dialog is
	 * tracked.
	 */
	Dialog dialog;
	TextView moneyText;
	EditText multipleEdit;
	TextView rewardsText;
	int totalAmount, multiple;
	LoadingDialog sourceModel;
	/**
	 * Match details used to find each plan's next match and, on copy, to resolve selection keys to
	 * full match objects.
	 */
	private BeanList<MatchDetail4> matchList;
	private DisplayMetrics metrics;
	private LinearLayout containerLayout;

	public ShareItemAdapter(Context context, BeanList<MatchRecord2> shareList, BeanList<MatchDetail4> matchList,
			DisplayMetrics metrics, ActivityHost activityHost) {
		this.context = context;
		this.shareList = shareList;
		this.matchList = matchList;
		this.metrics = metrics;
	}

	public int getCount() {
		return shareList.size();
	}

	public Object getItem(int position) {
		return shareList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one plan row. It rebuilds the match header and options on every call, because recycled
	 * views still carry the previous plan's content and listeners.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jc_search_user_item, null);
			holder = new ViewHolder();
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
			holder.itemView = (View) convertView.findViewById(R.id.lottery_item);
			holder.betOrderText = (TextView) convertView.findViewById(R.id.tv_betOrder);
			holder.leagueText = (TextView) convertView.findViewById(R.id.tv_league);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.homeText = (TextView) convertView.findViewById(R.id.tv_home);
			holder.vsText = (TextView) convertView.findViewById(R.id.tv_vs);
			holder.awayText = (TextView) convertView.findViewById(R.id.tv_away);
			holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);
			holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_info);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// 广告语
		MatchRecord2 item = shareList.get(position);
		holder.adText.setText(item.getVenue());
		// A blank venue falls back to a fixed default slogan.
		if ("".equals(item.getVenue().trim()))
			holder.adText.setText("有钱一起赚，跟单中大奖！");
		// 信息
		String tip13_1 = "投注<font color='#f44336'> " + Integer.parseInt(item.getScore()) / Integer.parseInt(item.getCategory())
				+ " </font>元，最高奖金<font color='#f44336'> " + item.getHalfScore().split("\\~")[1] + " </font>元";
		holder.infoText.setText(Html.fromHtml(tip13_1));
		// 分享 评论 跟单 购买 数量
		holder.shareText.setText(NumberFormatter.formatCount(Integer.parseInt(item.getHomeWin()), 10000));
		holder.commentText.setText(NumberFormatter.formatCount(Integer.parseInt(item.getAwayWin()), 10000));
		holder.copyText.setText(NumberFormatter.formatCount(Integer.parseInt(item.getDraw()), 10000));
		holder.buyText.setText(NumberFormatter.formatCount(Integer.parseInt(item.getOdds()), 10000));
		holder.planLayout.setVisibility(LinearLayout.VISIBLE);
		// 选项
		String allSelections = item.getResult();
		HashMap<String, MarketCounts> selections = new HashMap<String, MarketCounts>();

		// The listener keeps a reference to the same selections map that decodeSelections fills
		// below, so its copy action sees the decoded entries even though it is created first.
		ItemClickListener itemClickListener = new ItemClickListener(item, selections);
		holder.shareLayout.setOnClickListener(itemClickListener);
		holder.commentLayout.setOnClickListener(itemClickListener);
		holder.infoLayout.setOnClickListener(itemClickListener);
		holder.itemView.setBackgroundColor(0xfffdfcf5);

		// Any failure in this block falls into the catch branch: decoding, no upcoming match, or a
		// string too short for the substrings. That branch clears the match header, shows the raw
		// selection string and unwires copy and buy.
		try {
			SelectionManager.decodeSelections(allSelections, selections);
			String tip13_2 = "选择<font color='#f44336'> " + selections.size() + " </font>场比赛，" + tip13_1;
			holder.infoText.setText(Html.fromHtml(tip13_2));
			// 找出最近一场尚未开赛的比赛
			MatchDetail4 nextMatch = null;
			// The outer loop runs over every selected match id and the inner loop over every
			// match. Only matches starting after now are kept, and the smallest start time wins.
			// With future starts of 18:00 and 15:00, the 15:00 match is chosen.
			for (String matchId : selections.keySet()) {
				for (MatchDetail4 match : matchList) {
					if (matchId.equals(match.getMatchId()) && match.getStartMillis() > System.currentTimeMillis()) {
						if (nextMatch == null || match.getStartMillis() < nextMatch.getStartMillis()) {
							nextMatch = match;
						}
					}
				}
			}
			// If every selected match has already started or none is in matchList, this throw
			// routes the row to the raw-text fallback.
			if (nextMatch == null)
				throw new Exception();

			// The first 6 characters of the match id go to toWeekday with "周" stripped, and the
			// rest of the id is appended unchanged.
			String betOrderNumberString = NumberFormatter.toWeekday(nextMatch.getMatchId().substring(0, 6))
					.replaceAll("周", "") + nextMatch.getMatchId().substring(6);
			// This takes the 11 characters at indices 5 through 15, so a shorter end-time string
			// throws into the fallback.
			String leagueTextString = nextMatch.getEndTime().substring(5, 16);
			String home = nextMatch.getRemark();
			String away = nextMatch.getWeather();
			// Team and referee names are cut to at most 4 characters to fit the header cells.
			String homeString = home.length() > 4 ? home.substring(0, 4) : home;
			String awayString = away.length() > 4 ? away.substring(0, 4) : away;
			String vsText = nextMatch.getReferee();
			String vsTextString = vsText.length() > 4 ? vsText.substring(0, 4) : vsText;

			holder.betOrderText.setText(betOrderNumberString);
			// The league cell shows the referee value; the vs view is not written here.
			holder.leagueText.setText(vsTextString);
			holder.timeText.setText(leagueTextString);
			holder.homeText.setText(homeString);
			holder.awayText.setText(awayString);

			holder.containerLayout.removeAllViews();
			fillOptions(selections.get(nextMatch.getMatchId()), nextMatch, home, away, nextMatch.getHalfScore(), holder.containerLayout);

			// Copy and buy are wired only when the options could be shown, and the catch branch
			// clears them so a recycled row does not keep a stale handler.
			holder.copyLayout.setOnClickListener(itemClickListener);
			holder.buyLayout.setOnClickListener(itemClickListener);
		} catch (Exception e) {
			// 无法解析时直接显示原始选项
			holder.copyLayout.setOnClickListener(null);
			holder.buyLayout.setOnClickListener(null);
			holder.betOrderText.setText("");
			holder.leagueText.setText("");
			holder.timeText.setText("");
			holder.homeText.setText("");
			holder.awayText.setText("");
			holder.containerLayout.removeAllViews();
			TextView text = new TextView(context);
			text.setText(allSelections);
			holder.containerLayout.addView(text);
		}

		return convertView;
	}

	class ViewHolder {
		TextView adText;
		TextView infoText;
		TextView shareText;
		TextView commentText;
		TextView copyText;
		TextView buyText;

		LinearLayout expandLayout;
		LinearLayout planLayout;

		LinearLayout shareLayout;
		LinearLayout commentLayout;
		LinearLayout copyLayout;
		LinearLayout buyLayout;

		RelativeLayout infoLayout;
		View itemView;
	
		TextView betOrderText;
		TextView leagueText;
		TextView timeText;
		TextView homeText;
		TextView vsText;
		TextView awayText;
		LinearLayout containerLayout;
	}

	/**
	 * Handles all clickable parts of one bound row for a single plan. getView creates a new
	 * instance on every bind, so its state lasts only until the row is rebound.
	 */
	class ItemClickListener implements OnClickListener {

		MatchRecord2 item;
		private HashMap<String, MarketCounts> selections;

		public ItemClickListener(MatchRecord2 item, HashMap<String, MarketCounts> selections2) {
			this.item = item;
			this.selections = selections2;
		}

		// the share and copy requests are sent only once per item listener
		private boolean shareRequested = false;
		private boolean copyRequested = false;

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_guanzhu:
				new FollowUserTask(this, context, AppConfig.token, item.getName(), "1").execute();
				break;
			case R.id.iv_facelogo:
				new LookOtherTask(context, AppConfig.token, item.getName(), item.getDescription()).execute();
				break;

			case R.id.ll_share:
				// The share sheet opens on every click; only the server-side share request is
				// limited to once.
				new ShareHelper().prepare(item.getCode(), item.getDescription(), context).show((Activity) context);
				if (!shareRequested) {
					shareRequested = true;
					new SharePlanTask(context, item.getCode()).execute();
				}
				break;
			case R.id.ll_comment:
				Intent intent = new Intent(context, JC_ShareXQActivity.class);
				intent.putExtra("item", item);
				intent.putExtra("showComment", true);
				context.startActivity(intent);
				break;
			case R.id.ll_copy:
				if (!copyRequested) {
					copyRequested = true;
					new CopyPlanTask(context, item.getCode()).execute();
				}
				// Each decoded selection is merged into the bet basket for every matchList entry
				// with the same id. Keys with no matching detail are skipped without notice.
				for (String key : selections.keySet()) {
					for (MatchDetail4 match : matchList) {
						if (key.equals(match.getMatchId())) {
							SelectionManager.mergeMatchBets(context, match, selections.get(key));
						}
					}
				}
				Toast.makeText(context, "选项已添加到投注篮", 1000).show();
				break;
			case R.id.ll_buy:
				showFollowDialog(item);
				break;
			case R.id.rl_info:
				Intent intent2 = new Intent(context, JC_ShareXQActivity.class);
				intent2.putExtra("item", item);
				context.startActivity(intent2);
				break;
			}

		}

	}

	/**
	 * Starts a fresh horizontal row with an 8 dp top margin, resets usedWidth and appends the row
	 * to containerLayout, which fillOptions must have set first.
	 */
	private void startNewRow() {
		currentRow = new LinearLayout(context);
		usedWidth = 0;
		LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearparams.topMargin = (int) (8 * metrics.density);
		currentRow.setLayoutParams(linearparams);
		currentRow.setOrientation(LinearLayout.HORIZONTAL);
		currentRow.setGravity(Gravity.CENTER_VERTICAL);
		containerLayout.addView(currentRow);
	}

	/**
	 * Adds one option chip (label plus odds) to the current row and wraps to a new row when the
	 * estimated width would overflow availableWidth.
	 */
	private void addOptionView(CharSequence code, Double d) {
		LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearparams.leftMargin = (int) (8 * metrics.density);
		int paddings = (int) (22 * metrics.density);
		View itemView = LayoutInflater.from(context).inflate(R.layout.jc_lot_item, null);
		itemView.setLayoutParams(linearparams);

		TextView codeView = (TextView) itemView.findViewById(R.id.tv_code);// 选项名
		TextView spView = (TextView) itemView.findViewById(R.id.tv_sp);// 赔率
		codeView.setText(code);

		// Null or zero odds display as "--".
		if (d != null && d != 0)
			spView.setText(NumberFormatter.format(d));
		else
			spView.setText("--");

		itemView.setBackgroundResource(R.drawable.jc_bg_r3_ea_full);
		codeView.setBackgroundResource(R.drawable.jc_lot_code_bg_2);
		codeView.setTextColor(0xff939393);
		spView.setTextColor(0xff939393);

		// 估算文字宽度：宽字符和大写字母按整字宽计，其余按半字宽计
		float codeTextSize = codeView.getTextSize();
		float textWidth = 0;
		for (int i = 0; i < code.length(); i++) {
			// Characters above 0x80 and capital letters count as a full text size, everything else
			// as half. At a text size of 30 and density 2, "胜其他" is 90 wide, and adding 44 of
			// padding and a 16 margin gives 150.
			if (code.charAt(i) > 0x80 || (code.charAt(i) <= 'Z' && code.charAt(i) >= 'A')) {
				textWidth += codeTextSize;
			} else
				textWidth += codeTextSize / 2;
		}
		float optionWidth = paddings + textWidth + linearparams.leftMargin;
		// The check runs before adding, so the first chip that would overflow goes to the start of
		// a new row.
		if (optionWidth + usedWidth > availableWidth) {
			startNewRow();
		}
		currentRow.addView(itemView);
		// Compound assignment to the int truncates the float width on each add.
		usedWidth += optionWidth;
	}

	/**
	 * Lays out the selected options of one match in fixed market order: result, handicap result,
	 * correct score, total goals, then half/full time. Each market's selected keys come from a
	 * MarketCounts getter. Its odds array is indexed by the code's position in the matching
	 * SelectionManager array, not by selection order.
	 */
	private void fillOptions(MarketCounts matchBets, MatchDetail4 info, String home, String away, String hanicap, LinearLayout containerLayout) {
		// The usable row width is the screen width minus 16 dp of side space.
		availableWidth = (int) (metrics.widthPixels - 16 * metrics.density);
		this.containerLayout = containerLayout;
		startNewRow();

		Set<String> result13 = matchBets.getWinCounts().keySet();
		double[] datas13 = info.getHalfFull();
		for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
			String c = SelectionManager.spfCodes[i];
			if (result13.contains(c)) {
				// "3" maps to the home team and "1" to the draw; any other code in spfCodes takes
				// the away slot.
				if ("3".equals(c)) {
					addOptionView(home, datas13[0]);
				} else if ("1".equals(c)) {
					addOptionView("平", datas13[1]);
				} else {
					addOptionView(away, datas13[2]);
				}
			}
		}

		Set<String> result14 = matchBets.getDrawCounts().keySet();
		double[] datas14 = info.getOddsWin();
		String awayHandicap = null;
		// An unsigned handicap gets a "+" for home and a "-" for away, so "1" gives +1 and -1. A
		// negative handicap has its minus turned to plus for away, so "-1" gives -1 and +1.
		if (hanicap.indexOf("-") < 0) {
			awayHandicap = "-" + hanicap;
			hanicap = "+" + hanicap;
		} else
			awayHandicap = hanicap.replaceAll("\\-", "\\+");

		String homeColor = null;
		String awayColor = null;

		// The side that gives goals (minus) is shown in orange and the other side in red.
		if (hanicap.indexOf('-') >= 0) {
			homeColor = "#ff9800";
			awayColor = "#f44336";
		} else {
			homeColor = "#f44336";
			awayColor = "#ff9800";
		}

		Spanned spanned0 = Html.fromHtml(home + "  <font color='" + homeColor + "'>" + hanicap + "</font>");
		Spanned spanned1 = Html.fromHtml("让球平");
		Spanned spanned2 = Html.fromHtml(away + "  <font color='" + awayColor + "'>" + awayHandicap + "</font>");

		for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
			String c = SelectionManager.spfCodes[i];
			if (result14.contains(c)) {
				if ("3".equals(c)) {
					addOptionView(spanned0, datas14[0]);
				} else if ("1".equals(c)) {
					addOptionView(spanned1, datas14[1]);
				} else {
					addOptionView(spanned2, datas14[2]);
				}
			}
		}

		/** 比分的选项 start */
		Set<String> result = matchBets.getLoseCounts().keySet();
		double[] datas = info.getOddsDraw();
		for (int i = 0; i < SelectionManager.scoreCodes.length; i++) {
			String c = SelectionManager.scoreCodes[i];
			if (result.contains(c)) {
				// Score codes 9:0, 9:9 and 0:9 stand for the three "other" buckets and are
				// relabeled; other codes such as "2:1" show as is.
				addOptionView(c.replaceAll("9:0", "胜其他").replaceAll("9:9", "平其他").replaceAll("0:9", "负其他"), datas[i]);
			}
		}
		/** 比分的选项 end */

		/** 进球数的选项 start */
		Set<String> result8 = matchBets.getGoalCounts().keySet();
		double[] datas8 = info.getHandicapWin();
		for (int i = 0; i < SelectionManager.goalDigits.length; i++) {
			String c = SelectionManager.goalDigits[i];
			if (result8.contains(c + "")) {
				// The goal code "7" shows as "7+", so it reads as seven or more goals.
				addOptionView("进" + c.replaceAll("7", "7+") + "球", datas8[i]);
			}
		}
		/** 进球数的选项 end */

		/** 半全场的选项 start */
		Set<String> result3 = matchBets.getScoreCounts().keySet();
		double[] datas3 = info.getHalfTimeFullTimeOdds();
		for (int i = 0; i < SelectionManager.halfFullCodes.length; i++) {
			String c = SelectionManager.halfFullCodes[i];
			if (result3.contains(c)) {
				// Each digit of a half/full code is mapped to win, draw or lose, so "31" becomes
				// "胜平".
				addOptionView(c.replaceAll("3", "胜").replaceAll("1", "平").replaceAll("0", "负"), datas3[i]);
			}
		}
		/** 半全场的选项 end */
	}

	/**
	 * Encodes one option as "label$odds", using "--" in place of zero odds, for example "平$3.2" or
	 * "平$--".
	 */
	public void addOddsEntry(ArrayList<String> sink, String code, double odds) {
		if (odds == 0)
			sink.add(code + "$--");
		else
			sink.add(code + "$" + odds);
	}

	/**
	 * Walks the same markets, codes and odds indices as fillOptions, but appends "label$odds"
	 * strings to sink instead of building views. It reads the team names and handicap from info,
	 * and the handicap labels keep their font markup as raw HTML text.
	 */
	public void collectOptions(ArrayList<String> sink, MarketCounts matchBets, MatchDetail4 info) {
		String home = info.getRemark();
		String away = info.getWeather();
		String hanicap = info.getHalfScore();

		Set<String> result13 = matchBets.getWinCounts().keySet();
		double[] datas13 = info.getHalfFull();
		for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
			String c = SelectionManager.spfCodes[i];
			if (result13.contains(c)) {
				if ("3".equals(c)) {
					addOddsEntry(sink, home, datas13[0]);
				} else if ("1".equals(c)) {
					addOddsEntry(sink, "平", datas13[1]);
				} else {
					addOddsEntry(sink, away, datas13[2]);
				}
			}
		}

		Set<String> result14 = matchBets.getDrawCounts().keySet();
		double[] datas14 = info.getOddsWin();
		String awayHandicap = null;
		// The sign handling and colors follow fillOptions exactly, so the two outputs stay aligned
		// for the same match.
		if (hanicap.indexOf("-") < 0) {
			awayHandicap = "-" + hanicap;
			hanicap = "+" + hanicap;
		} else
			awayHandicap = hanicap.replaceAll("\\-", "\\+");

		String homeColor = null;
		String awayColor = null;

		if (hanicap.indexOf('-') >= 0) {
			homeColor = "#ff9800";
			awayColor = "#f44336";
		} else {
			homeColor = "#f44336";
			awayColor = "#ff9800";
		}

		String homeOption = home + "  <font color='" + homeColor + "'>" + hanicap + "</font>";
		String awayOption = away + "  <font color='" + awayColor + "'>" + awayHandicap + "</font>";

		for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
			String c = SelectionManager.spfCodes[i];
			if (result14.contains(c)) {
				if ("3".equals(c)) {
					addOddsEntry(sink, homeOption, datas14[0]);
				} else if ("1".equals(c)) {
					addOddsEntry(sink, "让球平", datas14[1]);
				} else {
					addOddsEntry(sink, awayOption, datas14[2]);
				}
			}
		}

		/** 比分的选项 start */
		Set<String> result = matchBets.getLoseCounts().keySet();
		double[] datas = info.getOddsDraw();
		for (int i = 0; i < SelectionManager.scoreCodes.length; i++) {
			String c = SelectionManager.scoreCodes[i];
			if (result.contains(c)) {
				addOddsEntry(sink, c.replaceAll("9:0", "胜其他").replaceAll("9:9", "平其他").replaceAll("0:9", "负其他"), datas[i]);
			}
		}
		/** 比分的选项 end */

		/** 进球数的选项 start */
		Set<String> result8 = matchBets.getGoalCounts().keySet();
		double[] datas8 = info.getHandicapWin();
		for (int i = 0; i < SelectionManager.goalDigits.length; i++) {
			String c = SelectionManager.goalDigits[i];
			if (result8.contains(c + "")) {
				addOddsEntry(sink, "进" + c.replaceAll("7", "7+") + "球", datas8[i]);
			}
		}
		/** 进球数的选项 end */

		/** 半全场的选项 start */
		Set<String> result3 = matchBets.getScoreCounts().keySet();
		double[] datas3 = info.getHalfTimeFullTimeOdds();
		for (int i = 0; i < SelectionManager.halfFullCodes.length; i++) {
			String c = SelectionManager.halfFullCodes[i];
			if (result3.contains(c)) {
				addOddsEntry(sink, c.replaceAll("3", "胜").replaceAll("1", "平").replaceAll("0", "负"), datas3[i]);
			}
		}
		/** 半全场的选项 end */

	}

	/*
	 * ===========这里开始是对跟单dialog的处理(包括 dialog的关闭,购买操作,生成订单操作)
	 */
	public void showFollowDialog(final MatchRecord2 item) {

		// Each call creates a new dialog and overwrites the adapter's dialog fields, which its
		// listeners read later.
		dialog = new Dialog(context, R.style.dialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.jc_gendan_dialog, null);

		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);

		multipleEdit = (EditText) dialogView.findViewById(R.id.et_beishu);
		moneyText = (TextView) dialogView.findViewById(R.id.tv_money);
		rewardsText = (TextView) dialogView.findViewById(R.id.tv_rewards);
		String RequestChase = item.getResult();
		// totalAmount and multiple start from the plan's own score and category values.
		totalAmount = Integer.parseInt(item.getScore());
		multiple = Integer.parseInt(item.getCategory());
		// The stake for one multiple, for example 20 / 5 = 4. The watcher multiplies it by the
		// typed multiple to get the new total.
		final int star = totalAmount / multiple;

		// getHalfScore() must have the form "min~max"; a value without "~" throws here.
		final String minReward = item.getHalfScore().split("~")[0];
		final String maxReward = item.getHalfScore().split("~")[1];
		final double minRewardD = Double.parseDouble(minReward);
		final double maxRewardD = Double.parseDouble(maxReward);
		final String code = item.getCode();

		moneyText.setText(totalAmount + "");

		multipleEdit.setText(multiple + "");
		rewardsText.setText(NumberFormatter.format(multiple * minRewardD) + "~" + NumberFormatter.format(multiple * maxRewardD));
		if (minRewardD == maxRewardD) {
			rewardsText.setText(NumberFormatter.format(multiple * minRewardD) + "");
		}

		// 倍数的监听事件
		multipleEdit.addTextChangedListener(new MultipleTextWatcher(this, star, minRewardD, maxRewardD));

		dialogView.findViewById(R.id.btn_close).setOnClickListener(new DismissClickListener(this));

		// 购买按钮响应
		dialogView.findViewById(R.id.btn_touzhu).setOnClickListener(new ConfirmClickListener(this, RequestChase, minReward, maxReward, code));

		dialog.show();
	}

	/**
	 * An empty token sends the user to login and no order is sent. Otherwise SubmitFollowTask
	 * sends the follow order under the fixed title.
	 */
	public void submitFollow(String RequestChase, int shareAmount, int multiple, String minstring, String maxstring, String code) {
		String title = "竞彩足球";
		if ("".equals(AppConfig.token)) {
			LoginHelper.startLoginActivity(context);
		} else
			 new SubmitFollowTask(this, context, AppConfig.token, title, RequestChase,
			 shareAmount, multiple, minstring, maxstring, code).execute();
	}
}
