/*
 * Feeds an expandable list of matches grouped by date, where each group is a BeanList whose tag is
 * shown as the header. Each match row is a HorizontalStepView holding five full-width pages: the
 * match info page built from jc_pager_lottery, plus four image pages. The row is set back to step
 * 1 every time it is bound. The constructor needs an Activity context to read the screen width. It
 * decodes arrow bitmaps and inflates shared odds and record pages. Binding a row fills in its
 * order number, league, kick-off time and "more" button style, and it attaches click handlers.
 * These open JC_MatchInfoActivity or JC_OneMatchFragmentActivity, or pass the match to DialogHost
 * through MatchButtonListener.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.activity.ActivityHost;
import com.sytelin.zqzb.jingcai.activity.DialogHost;
import com.sytelin.zqzb.jingcai.activity.JC_MatchInfoActivity;
import com.sytelin.zqzb.jingcai.activity.JC_OneMatchFragmentActivity;
import com.sytelin.zqzb.jingcai.model.SelectionSet;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.util.NumberFormatter;
import com.sytelin.zqzb.widget.HorizontalStepView;

import java.util.ArrayList;

/**
 * 
 * 竞彩投注列表Adapter
 * 
 */
public class MatchExpandableAdapter extends BaseExpandableListAdapter {

	/** 数据列表 **/
	private BeanList<BeanList<MatchDetail4>> groups;
	/** 上下文 **/
	Context context;
	private ActivityHost dataSource;
	/**
	 * Bitmaps released together by recycleBitmaps.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private DisplayMetrics metrics;
	/**
	 * Decoded once in the constructor and shared by every arrow span that setDiffText creates.
	 */
	private Bitmap arrowDownBitmap;
	private Bitmap arrowUpBitmap;

	/** 单个分组视图(日期) **/
	class DateHolder {
		TextView dateText;
	}

	/** 单个子视图(比赛列表) **/
	class LotteryHolder {
		TextView orderText;
		TextView timeText;
		TextView leagueText;
		HorizontalStepView stepView;
		Button moreButton;
		ImageView stepImage1;
		ImageView stepImage2;
		ImageView stepImage3;
		ImageView stepImage4;
		LinearLayout infoLayout;
		View pagerView;
		Bitmap cachedBitmap1;
		Bitmap cachedBitmap2;

		@SuppressWarnings("deprecation")
		public void initViews() {
			stepView.setStepLength(metrics.widthPixels);
			stepView.setMaxStep(2);
			stepView.setStepSensitivity(10);
			stepView.setIsCircle(true);

			// One LayoutParams instance sizes all five pages, each one screen wide and as tall as
			// its parent.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels,
					LinearLayout.LayoutParams.FILL_PARENT);
			pagerView = LayoutInflater.from(context).inflate(
					R.layout.jc_pager_lottery, null);
			stepImage1 = new ImageView(context);
			stepImage2 = new ImageView(context);
			stepImage3 = new ImageView(context);
			stepImage4 = new ImageView(context);
			pagerView.setLayoutParams(params);
			stepImage1.setLayoutParams(params);
			stepImage2.setLayoutParams(params);
			stepImage3.setLayoutParams(params);
			stepImage4.setLayoutParams(params);
			LinearLayout container = ((LinearLayout) stepView
					.findViewById(R.id.container));
			// The order children are added sets their page positions: stepImage4, stepImage1, the
			// info page, stepImage2, stepImage3. The info page is therefore the third child.
			container.addView(stepImage4);
			container.addView(stepImage1);
			container.addView(pagerView);
			container.addView(stepImage2);
			container.addView(stepImage3);

			// These text views and the button are found inside the inflated info page, not in the
			// row layout.
			orderText = (TextView) pagerView.findViewById(R.id.tv_order);
			leagueText = (TextView) pagerView.findViewById(R.id.tv_league);
			timeText = (TextView) pagerView.findViewById(R.id.tv_time);
			moreButton = (Button) pagerView.findViewById(R.id.btn_more);
			infoLayout = (LinearLayout) pagerView.findViewById(R.id.ll_info);
		}
	}

	/** 单个三页视图 **/
	private class PagerHolder {
		TextView titleText;
	}

	/** 三页视图 **/
	private View oddsView;
	private View recordView;
	private PagerHolder pagerHolder;

	/**
	 * 构造函数
	 */
	@SuppressWarnings("deprecation")
	public MatchExpandableAdapter(Context context,
			BeanList<BeanList<MatchDetail4>> groups, ActivityHost dataSource,
			DialogHost listener) {
		super();
		this.context = context;
		this.groups = groups;
		this.dataSource = dataSource;
		this.listener = listener;

		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		arrowDownBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ssxq_odds_arrow_down);
		arrowUpBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ssxq_odds_arrow_up);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The odds and record pages are inflated once per adapter and sized to the screen width,
		// not once per row.
		oddsView = LayoutInflater.from(context).inflate(
				R.layout.jc_pager_odds, null);
		recordView = LayoutInflater.from(context).inflate(
				R.layout.jc_pager_record, null);
		oddsView.setLayoutParams(params);
		recordView.setLayoutParams(params);

		pagerHolder = new PagerHolder();
		pagerHolder.titleText = (TextView) oddsView.findViewById(R.id.app_name);
	}

	/** 比赛列表点击回调监听 **/
	DialogHost listener;

	/*
	 * 以下为ExpandableListView.Adapter重载方法
	 */

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, so a child's id changes whenever the list above it changes.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DateHolder dateHolder;
		// View-holder reuse: a new header layout is inflated only when no recycled view is
		// offered, and otherwise the holder is taken from the tag.
		if (convertView == null) {
			dateHolder = new DateHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_item_date, null);
			dateHolder.dateText = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(dateHolder);
		} else {
			dateHolder = (DateHolder) convertView.getTag();
		}

		dateHolder.dateText.setText(groups.get(groupPosition).getTag());
		if (isExpanded) {
			// The right-hand icon follows the expand state on every bind, so recycled headers
			// never keep the wrong icon.
			dateHolder.dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.circle_open_, 0);
		} else {
			dateHolder.dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.circle_close, 0);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final LotteryHolder lotteryHolder;
		if (convertView == null) {
			lotteryHolder = new LotteryHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_lottery_list_item, null);

			// stepView has to be set before initViews, which builds the pages inside it.
			lotteryHolder.stepView = (HorizontalStepView) convertView
					.findViewById(R.id.hsv);
			lotteryHolder.initViews();

			convertView.setTag(lotteryHolder);
		} else {
			lotteryHolder = (LotteryHolder) convertView.getTag();
		}
		final MatchDetail4 match = groups.get(groupPosition).get(childPosition);
		// Resetting the step on every bind keeps a recycled row from showing the page its previous
		// match was scrolled to.
		lotteryHolder.stepView.setCurrentStep(1);

		// 序号格式化
		String matchOrderNum = match.getMatchId().substring(0,6);
		matchOrderNum = NumberFormatter.toWeekday(matchOrderNum);
		matchOrderNum = matchOrderNum.replaceAll("周", "");
		matchOrderNum += match.getMatchId().substring(6);
		lotteryHolder.orderText.setText(matchOrderNum);
		lotteryHolder.leagueText.setText(match.getReferee());
		// Characters 11 to 15 of the end time are shown; for a "yyyy-MM-dd HH:mm:ss" string that
		// is the HH:mm part, and shorter strings throw.
		lotteryHolder.timeText.setText(match.getEndTime().substring(11, 16));

		String homeShort = match.getRemark();
		String awayShort = match.getWeather();
		// Names are cut to at most four characters, e.g. a six-character name keeps its first
		// four.
		if (homeShort.length() > 4) {
			homeShort = homeShort.substring(0, 4);
		}
		if (awayShort.length() > 4) {
			awayShort = awayShort.substring(0, 4);
		}
		// 让球数字带颜色的文字
		String handicapWinText = "";
		String handicapLoseText = "";
		String handicapNumNum = match.getHalfScore();
		// A value that already has a sign is kept as the win text, and every "-" is turned into
		// "+" for the lose text. So "-1" gives win "-1" and lose "+1", and "+1" gives "+1" for
		// both. An unsigned "1" gets "+1" and "-1".
		if (handicapNumNum.indexOf("+") >= 0 || handicapNumNum.indexOf("-") >= 0) {
			handicapLoseText = handicapNumNum.replaceAll("-", "+");
			handicapWinText = handicapNumNum;
		} else {
			handicapWinText = "+" + handicapNumNum;
			handicapLoseText = "-" + handicapNumNum;
		}
		String homeNameColor = "#f44336";
		String awayNumColor = "#f44336";
		// With no '-' in the win text, the home number is red and the away number orange, so "+1"
		// gives red and orange. Otherwise the two colors are swapped.
		if (handicapWinText.indexOf('-') < 0) {
			awayNumColor = "#ff9800";
		} else {
			homeNameColor = "#ff9800";
		}
		String homeNameHtml = homeShort + "  <font color='" + homeNameColor
				+ "'>" + handicapWinText + "</font>";
		String awayNameHtml = awayShort + "  <font color='" + awayNumColor +
				"'>" + handicapLoseText + "</font>";
		handicapWinText = match.getHalfFull();
		handicapLoseText = match.getHandicapLose();

		// 按钮中的各种信息
		lotteryHolder.moreButton.setOnClickListener(new MatchButtonListener(
				this, match));

		SelectionSet selection = match.getSelections();
		// Handicap-win, away-win and total-goal picks are added together. Any pick at all turns
		// the button blue with white text; none turns it white with gray text.
		int handicapWinSelectionCount = selection.getHandicapWin().size()
				+ selection.getAwayWin().size();
		int totalGoalSelectionCount = selection.getTotalGoals().size();
		if (handicapWinSelectionCount + totalGoalSelectionCount > 0) {
			lotteryHolder.moreButton.setTextColor(Color.WHITE);
			lotteryHolder.moreButton
					.setBackgroundResource(R.drawable.jc_bg_r3_blue_full);
		} else {
			lotteryHolder.moreButton.setTextColor(0xFF505050);
			lotteryHolder.moreButton
					.setBackgroundResource(R.drawable.jc_btn_white);
		}

		// 不重用的时候就一个一个设置复制了~
		// 第一页LL的点击事件
		lotteryHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, JC_MatchInfoActivity.class);
				intent.putExtra("homeName", match.getAwayName());
				intent.putExtra("awayName", match.getHomeName());
				intent.putExtra("matchId", match.getMatchId());
				intent.putExtra(
						"matchId2",
						match.getLeagueName()
								+ match.getMatchId().substring(6));
				intent.putExtra("beginTime", match.getEndTime());
				intent.putExtra("perActivity", "竞猜");
				context.startActivity(intent);
			}
		});

		// Opens the same details screen as the info page does, but this matchId2 has a space
		// between the league name and the id.
		lotteryHolder.stepImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						JC_MatchInfoActivity.class);
				intent.putExtra("homeName", match.getAwayName());
				intent.putExtra("awayName", match.getHomeName());
				intent.putExtra("matchId", match.getMatchId());
				intent.putExtra("matchId2", match.getLeagueName() + " "
						+ match.getMatchId().substring(6));
				intent.putExtra("beginTime", match.getEndTime());
				intent.putExtra("perActivity", "竞猜");
				context.startActivity(intent);			
				}
		});

		// Opens the match's record tab with the same extras that RecordClickListener sends.
		lotteryHolder.stepImage2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, JC_OneMatchFragmentActivity.class);
				intent.putExtra("matchInfoId", match.getScore());
				intent.putExtra("homeName", match.getRemark());
				intent.putExtra("awayName", match.getWeather());
				intent.putExtra("tagString", "record");
				intent.putExtra("perActivity", "竞猜");
				context.startActivity(intent);		
			}
		});
		return convertView;
	}

	/**
	 * Builds HTML with three font spans in red, green and blue, placed one after another with no
	 * separator.
	 */
	private String formatThreeColors(String ball, String loseOdds, String win) {
		StringBuffer string = new StringBuffer();
		string.append("<font color=\"#f44336\">" + ball + "</font>");
		string.append("<font color=\"#A3C25A\">" + loseOdds + "</font>");
		string.append("<font color=\"#18ABF3\">" + win + "</font>");
		return string.toString();
	}

	/**
	 * Colors the result by its text: "负" blue, "平" green, anything else red. A line break follows,
	 * then the odds in gray.
	 */
	private String formatResultText(String scoreText, String oddsText) {
		StringBuffer buffer = new StringBuffer();
		if (scoreText.equals("负")) {
			buffer.append("<font color=\"#18ABF3\">" + scoreText + "</font>"
					+ "<br>");
		} else if (scoreText.equals("平")) {
			buffer.append("<font color=\"#A3C25A\">" + scoreText + "</font>"
					+ "<br>");
		} else {
			buffer.append("<font color=\"#f44336\">" + scoreText + "</font>"
					+ "<br>");
		}
		buffer.append("<font color=\"#939393\">" + oddsText + "</font>");
		return buffer.toString();
	}

	/**
	 * A negative difference shows the odds in blue followed by a down-arrow image, and a positive
	 * one in red followed by an up arrow. Zero sets only the text, so the view keeps whatever
	 * color it had before.
	 */
	private void setDiffText(TextView view, double difference,
			String oddsText) {
		if (difference < 0) {
			view.setTextColor(context.getResources().getColor(
					R.color.jc_head_bg_blue));
			view.setText(oddsText);

			ImageSpan span = new ImageSpan(context, arrowDownBitmap);
			// The single "i" is a placeholder character that the ImageSpan draws as the arrow
			// bitmap.
			SpannableString spannable = new SpannableString("i");
			spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			view.append(spannable);
		} else if (difference > 0) {
			view.setTextColor(context.getResources().getColor(
					R.color.jc_text_red));
			view.setText(oddsText);

			ImageSpan span = new ImageSpan(context, arrowUpBitmap);
			SpannableString spannable = new SpannableString("i");
			spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			view.append(spannable);
		} else {
			view.setText(oddsText);
		}
	}

	public void recycleBitmaps() {
		// Recycled bitmaps can no longer be drawn, and the list is not cleared, so a second call
		// recycles the same bitmaps again.
		for (Bitmap bitmap : bitmaps) {
			bitmap.recycle();
		}
	}

}
