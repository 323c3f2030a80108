/*
 * Lists a user's bets, one row per MarketCounts entry, and joins each bet to its match by
 * comparing the match id with the bet's label. getView clears the row's option container, fills
 * the header texts from the match and then calls bindLotteryItem. bindLotteryItem walks the
 * SelectionManager code arrays in order and hands each chosen option to addCodeView. addCodeView
 * flows the option chips into horizontal rows and opens a new row through startNewRow whenever the
 * estimated width would pass the limit. The row-layout fields are shared by these three methods,
 * so one row's options must be fully bound before the next row starts.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.util.NumberFormatter;

import java.util.Iterator;
import java.util.Set;

/**
 * 我的投注
 */
public class MyLotteryAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Matches that bets are joined to by id; getItem and getCount use bets, not these.
	 */
	private BeanList<MatchDetail4> results;

	private BeanList<MarketCounts> bets;

	/**
	 * Converts dp values to pixels and supplies the screen width for the row limit.
	 */
	private DisplayMetrics metrics;

	public MyLotteryAdapter(Context context, BeanList<MatchDetail4> results,
			BeanList<MarketCounts> bets, DisplayMetrics metrics) {
		this.context = context;
		this.results = results;
		this.bets = bets;
		this.metrics = metrics;
	}

	@Override
	public int getCount() {
		return bets.size();
	}

	@Override
	public Object getItem(int position) {
		return bets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryItemHolder holder = null;

		// A view is inflated only when none is recycled. The holder stored as the tag lets reused
		// rows skip the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_mylottery_item, null);
			holder = new LotteryItemHolder();

			holder.orderText = (TextView) convertView
					.findViewById(R.id.tv_betOrder);
			holder.leagueText = (TextView) convertView
					.findViewById(R.id.tv_league);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

			holder.homeText = (TextView) convertView.findViewById(R.id.tv_home);
			holder.vsText = (TextView) convertView.findViewById(R.id.tv_vs);
			holder.awayText = (TextView) convertView.findViewById(R.id.tv_away);

			holder.codeContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_container);

			convertView.setTag(holder);

		} else {
			holder = (LotteryItemHolder) convertView.getTag();
		}

		// A recycled row still holds the option chips of its previous bet, so they are removed
		// before new ones are added.
		holder.codeContainer.removeAllViews();

		MarketCounts bet = bets.get(position);
		MatchDetail4 result = null;
		// Linear search for each row: the first match whose id equals the bet label is used.
		for (MatchDetail4 res : results) {
			if (res.getMatchId().equals(bet.getLabel())) {
				result = res;
				break;
			}
		}

		// With no match, a toast names the label, and neither the header texts nor the option
		// chips are set for this row.
		if (result == null) {
			Toast.makeText(context, "lottery" + bet.getLabel() + " null", 2000)
					.show();
		} else {
			// The first six characters of the match id go through NumberFormatter.toWeekday with 周
			// removed, and the rest of the id is appended. The id must therefore be at least six
			// characters long.
			String order = NumberFormatter.toWeekday(
					result.getMatchId().substring(0, 6)).replaceAll("周", "");
			order += result.getMatchId().substring(6);

			String leagueStr = result.getReferee();

			// The end time is read by position: characters 0–9 are passed to formatDate and
			// characters 11–15 form the time. The string needs at least 16 characters, and the
			// time is appended with no separator.
			String date = NumberFormatter
					.formatDate(result.getEndTime().substring(0, 10));
			String time = result.getEndTime().substring(11, 16);
			date += time;

			String localTeamStr = result.getRemark();
			String visitingTeamStr = result.getWeather();

			// Team names longer than four characters are cut to their first four; a six-character
			// name shows its first four.
			if (localTeamStr.length() > 4) {
				localTeamStr = localTeamStr.substring(0, 4);
			}
			if (visitingTeamStr.length() > 4) {
				visitingTeamStr = visitingTeamStr.substring(0, 4);
			}

			holder.orderText.setText(order);
			holder.leagueText.setText(leagueStr);
			holder.timeText.setText(date);

			holder.homeText.setText(localTeamStr);
			holder.awayText.setText(visitingTeamStr);

			bindLotteryItem(result, bet, holder.codeContainer);
		}

		return convertView;
	}

	class LotteryItemHolder {
		TextView orderText;
		TextView leagueText;
		TextView timeText;

		TextView homeText;
		TextView vsText;
		TextView awayText;

		LinearLayout codeContainer;

	}

	/**
	 * Layout state shared by bindLotteryItem, startNewRow and addCodeView: the container being
	 * filled, the current row, the width estimated as used in it, and the row limit in pixels. It
	 * is reset on each bind.
	 */
	private LinearLayout containerLayout;
	private LinearLayout rowLayout;
	private int rowWidth;
	private int maxWidth;

	/**
	 * Appends an empty horizontal row with an 8dp top margin to the current container and makes it
	 * addCodeView's target, resetting the used width to zero.
	 */
	private void startNewRow() {
		rowLayout = new LinearLayout(context);
		rowWidth = 0;
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		layoutParams.topMargin = (int) (8 * metrics.density);

		rowLayout.setLayoutParams(layoutParams);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		containerLayout.addView(rowLayout);
	}

	/**
	 * Inflates one option chip with its price text hidden. It adds the chip to the current row,
	 * first opening a new row when the estimated width does not fit.
	 */
	private void addCodeView(CharSequence label) {

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		layoutParams.leftMargin = (int) (8 * metrics.density);

		int padding = (int) (22 * metrics.density);

		View item = LayoutInflater.from(context).inflate(R.layout.jc_lot_item,
				null);
		item.setLayoutParams(layoutParams);
		item.setBackgroundResource(R.drawable.jc_bg_r3_ea_full);

		TextView codeText = (TextView) item.findViewById(R.id.tv_code);
		TextView spText = (TextView) item.findViewById(R.id.tv_sp);
		spText.setVisibility(View.GONE);
		codeText.setText(label);
		codeText.setTextColor(0xffa09393);

		float fontSize = codeText.getTextSize();

		// 估算文字宽度：宽字符和大写字母按整字计，其余按半字计
		float baseWidth = 0;
		for (int i = 0; i < label.length(); i++) {
			if (label.charAt(i) > 128) {
				baseWidth += fontSize;
			} else if (label.charAt(i) <= 'Z' && label.charAt(i) >= 'A') {
				baseWidth += fontSize;
			} else {
				baseWidth += fontSize / 2;
			}
		}

		// Each chip also reserves 22dp of padding plus its 8dp left margin. At density 2 with 24px
		// text, 进2球 estimates 24+12+24=60px, and adding 44 padding and 16 margin gives 120px.
		baseWidth += padding + layoutParams.leftMargin;
		// With a limit of 1048 and 960 already used, a 120px chip gives 1080 > 1048, so it starts
		// a new row and rowWidth becomes 120.
		if (rowWidth + baseWidth > maxWidth) {
			startNewRow();
		}
		rowLayout.addView(item);
		rowWidth += baseWidth;
	}

	private void bindLotteryItem(MatchDetail4 result, MarketCounts bet,
			LinearLayout containerLayout) {
		// The limit is the screen width less 16dp; at 1080px and density 2 that is 1048px.
		maxWidth = (int) (metrics.widthPixels - 16 * metrics.density);

		// Kept in a field because startNewRow and addCodeView read it. The first row is opened
		// before any chip is added, so rowLayout is set when addCodeView runs.
		this.containerLayout = containerLayout;
		startNewRow();

		String home = result.getRemark();
		String away = result.getWeather();

		// 显示用户的投注选项
		// 胜平负
		Set<String> spfs = bet.getWinCounts().keySet();
		for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
			String code = SelectionManager.spfCodes[i];
			if (spfs.contains(code)) {
				// Each 3, 1 and 0 in the code is replaced, in that order, by the home team, 平 and
				// the away team.
				addCodeView(code.replaceAll("3", home).replaceAll("1", "平")
						.replaceAll("0", away));
			}
		}

		// Handicap options use the same codes as the win/draw/lose set but are read from
		// getDrawCounts.
		Set<String> rqs = bet.getDrawCounts().keySet();

		// The half-score field holds the handicap. Without a minus sign, home shows +n and away
		// -n; with one, home shows it as given and away gets every minus turned into plus. For
		// example, 1 gives +1 and -1, while -1 gives -1 and +1.
		String rq = result.getHalfScore();
		String str = result.getHalfScore();
		String negRq = "";
		if (rq.indexOf("-") < 0) {
			negRq = "-" + rq;
			rq = "+" + rq;
		} else {
			negRq = str.replaceAll("\\-", "\\+");
		}

		String color1 = "#ff9800";
		String color0 = "#ff9800";

		// The side whose handicap is positive is drawn in #f44336 and the other side in #ff9800.
		if (rq.indexOf('-') < 0) {
			color1 = "#f44336";
		} else {
			color0 = "#f44336";
		}

		Spanned rq3 = Html.fromHtml(home + "  <font color='" + color1 + "'>"
				+ rq + "</font>");
		Spanned rq1 = Html.fromHtml("让球平");
		Spanned rq0 = Html.fromHtml(away + "  <font color='" + color0 + "'>"
				+ negRq + "</font>");

		for (int i = 0; i < SelectionManager.spfCodes.length; i++) {
			String code = SelectionManager.spfCodes[i];
			if (rqs.contains(code)) {

				// Code 3 shows home with its handicap and 1 shows the handicap draw; any other
				// code shows the away side.
				if ("3".equals(code)) {
					addCodeView(rq3);
				} else if ("1".equals(code)) {
					addCodeView(rq1);
				} else {
					addCodeView(rq0);
				}
			}
		}

		Set<String> scores = bet.getLoseCounts().keySet();
		for (int i = 0; i < SelectionManager.scoreCodes.length; i++) {
			String code = SelectionManager.scoreCodes[i];
			if (scores.contains(code)) {

				// Score codes 9:0, 9:9 and 0:9 are shown as 胜其他, 平其他 and 负其他; other scores are
				// shown as they are.
				String scoreText = code.replaceAll("9:0", "胜其他")
						.replaceAll("9:9", "平其他").replaceAll("0:9", "负其他");

				addCodeView(scoreText);
			}
		}

		Set<String> goals = bet.getGoalCounts().keySet();
		for (int i = 0; i < SelectionManager.goalDigits.length; i++) {
			String code = SelectionManager.goalDigits[i];
			if (goals.contains(code + "")) {
				// A 7 is shown as 7+ inside 进…球, so a 7 entry reads 进7+球.
				String goalText = "进" + code.replaceAll("7", "7+") + "球";
				addCodeView(goalText);
			}
		}

		Set<String> hals = bet.getScoreCounts().keySet();
		for (int i = 0; i < SelectionManager.halfFullCodes.length; i++) {
			String code = SelectionManager.halfFullCodes[i];
			if (hals.contains(code)) {
				// Each 3, 1 and 0 maps to 胜, 平 and 负, so a code 31 would read 胜平.
				String halText = code.replaceAll("3", "胜").replaceAll("1", "平")
						.replaceAll("0", "负");
				addCodeView(halText);
			}
		}
	}
}
