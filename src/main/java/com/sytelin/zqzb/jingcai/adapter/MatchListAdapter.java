/*
 * Binds a two-level list of matches to an expandable list. Each group is a BeanList whose tag
 * becomes the header text, and each child row shows one MatchInfo: its id, kickoff time, teams,
 * score, state badge, a reminder star and a collapsible block of odds rows. getChildView reuses
 * rows through a view holder, so it sets visibility and text explicitly on each bind instead of
 * relying on a fresh layout. The star opens a small popup whose buttons either apply default
 * reminders at once or open a settings dialog. Reminder state is held in the reminders and notices
 * maps keyed by match id, and notifyDataSetChanged makes every star re-read them.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.listener.ImageClickListener;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.NumberFormatter;
import com.sytelin.zqzb.util.ReminderStore;
import com.sytelin.zqzb.v3.login.PushManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MatchListAdapter extends BaseExpandableListAdapter {
	/**
	 * Display density read in the constructor; every dp size here is multiplied by it, e.g. a 220
	 * dp popup width at density 2.0 becomes 440 px.
	 */
	float density;
	Context context;
	/**
	 * The outer list holds the groups and each inner list holds one group's matches; group and
	 * child positions index straight into it, so size changes need a notifyDataSetChanged before
	 * the list view asks again.
	 */
	private BeanList<BeanList<MatchInfo>> matchGroups;
	private DisplayMetrics metrics;
	/** 进球动画 */
	private ScaleAnimation pulseAnimation, resetAnimation;
	/**
	 * Selects how the id column is built: 0 prefixes a weekday derived from the odds code, any
	 * other value shows the odds text alone.
	 */
	int mode;
	private String extraKeyA;
	private String extraKeyB;
	/**
	 * dateTimeFormat parses match times; hourMinuteFormat and reminderTimeFormat only reformat the
	 * parsed Date, so a time not matching yyyy-MM-dd HH:mm:ss leaves the time text unchanged.
	 */
	private SimpleDateFormat dateTimeFormat, dateWeekFormat, hourMinuteFormat,
			reminderTimeFormat;
	/**
	 * Pre-match alarms keyed by match id, obtained from ReminderStore; this adapter reads it to
	 * colour stars and also puts and removes entries.
	 */
	HashMap<String, MatchSchedule> reminders;
	/**
	 * Goal/result push filters keyed by match id, obtained from PushManager and updated here the
	 * same way as reminders.
	 */
	HashMap<String, MatchFilter> notices;

	/** 弹出窗口 */
	PopupWindow popupWindow;
	/** 弹出窗口默认宽度 */
	private int popupWidth = 220;
	/** 弹出窗口默认高度 */
	private int popupHeight = 40;
	/** 弹出窗口默认偏移 */
	private int popupOffset = 40;

	private SharedPreferences prefs;

	/**
	 * context must be an Activity, because it is cast to read the default display's metrics. mode
	 * is not assigned here, so it keeps 0 and ids get the weekday prefix.
	 */
	public MatchListAdapter(Context context,
			BeanList<BeanList<MatchInfo>> matchGroups, int mode) {
		this.context = context;
		this.matchGroups = matchGroups;
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateWeekFormat = new SimpleDateFormat("yyyy-MM-dd E");
		hourMinuteFormat = new SimpleDateFormat("HH:mm");
		reminderTimeFormat = new SimpleDateFormat("yyyy-MM-dd/E/HH:mm");
		reminders = ReminderStore.getReminders();
		notices = PushManager.getMatchMap();

		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		density = metrics.density;

		// Scales 0.7 to 1.2 about the view centre (type 1 is relative to self, pivot 0.5), 500 ms
		// per pass; REVERSE with 8 repeats gives 9 passes, about 4.5 s, and fillAfter false leaves
		// no scale applied afterwards.
		pulseAnimation = new ScaleAnimation(0.7f, 1.2f, 0.7f, 1.2f, 1,
				(float) 0.5, 1, (float) 0.5);
		pulseAnimation.setDuration(500);
		pulseAnimation.setRepeatCount(8);
		pulseAnimation.setRepeatMode(Animation.REVERSE);
		pulseAnimation.setFillAfter(false);

		// Identity scale lasting 1 ms; starting it on a reused row replaces any pulse still
		// running from the match that row showed before.
		resetAnimation = new ScaleAnimation(1f, 1f, 1f, 1f);
		resetAnimation.setDuration(1);
		resetAnimation.setFillAfter(false);
	}

	/**
	 * Same setup as the other constructor, but it also stores mode and the two extra keys.
	 */
	public MatchListAdapter(Context context,
			BeanList<BeanList<MatchInfo>> matchGroups, int mode,
			String extraKeyA, String extraKeyB) {
		this.context = context;
		this.matchGroups = matchGroups;
		this.mode = mode;
		this.extraKeyA = extraKeyA;
		this.extraKeyB = extraKeyB;
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateWeekFormat = new SimpleDateFormat("yyyy-MM-dd E");
		hourMinuteFormat = new SimpleDateFormat("HH:mm");
		reminderTimeFormat = new SimpleDateFormat("yyyy-MM-dd/E/HH:mm");
		reminders = ReminderStore.getReminders();
		notices = PushManager.getMatchMap();

		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		density = metrics.density;

		pulseAnimation = new ScaleAnimation(0.7f, 1.2f, 0.7f, 1.2f, 1,
				(float) 0.5, 1, (float) 0.5);
		pulseAnimation.setDuration(500);
		pulseAnimation.setRepeatCount(8);
		pulseAnimation.setRepeatMode(Animation.REVERSE);
		pulseAnimation.setFillAfter(false);

		resetAnimation = new ScaleAnimation(1f, 1f, 1f, 1f);
		resetAnimation.setDuration(1);
		resetAnimation.setFillAfter(false);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return matchGroups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return matchGroups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return matchGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return matchGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 设置是否可点击
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_item_date, null);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The header shows the inner list's tag, with an open or closed circle drawable on the
		// right that follows isExpanded.
		viewHolder.dateView.setText(matchGroups.get(groupPosition).getTag());
		if (isExpanded) {
			viewHolder.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.circle_open_, 0);
		} else {
			viewHolder.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.circle_close, 0);
		}

		return convertView;
	}

	class GroupViewHolder {
		TextView dateView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A holder is created only when a row is inflated; reused rows carry theirs as the view
		// tag, which avoids repeated findViewById calls.
		ChildViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_bifenactivity, null);
			viewHolder.stateView = (TextView) convertView
					.findViewById(R.id.bftv_matchState);
			viewHolder.idView = (TextView) convertView
					.findViewById(R.id.bftv_id);
			viewHolder.typeView = (TextView) convertView
					.findViewById(R.id.bftv_matchtype);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.bftv_time);
			viewHolder.vsView = (TextView) convertView
					.findViewById(R.id.bftv_vs);
			viewHolder.homeNameView = (TextView) convertView
					.findViewById(R.id.bftv_homeName);
			viewHolder.awayNameView = (TextView) convertView
					.findViewById(R.id.bftv_awayName);
			viewHolder.matchTimeView = (TextView) convertView
					.findViewById(R.id.bftv_matchTime);
			viewHolder.homePhotoView = (ImageView) convertView
					.findViewById(R.id.bfiv_homePhoto);
			viewHolder.awayPhotoView = (ImageView) convertView
					.findViewById(R.id.bfiv_awayPhoto);

			viewHolder.tvView = (TextView) convertView
					.findViewById(R.id.bftv_tv);
			viewHolder.alarmButton = (ImageButton) convertView
					.findViewById(R.id.bfib_alarm);
			viewHolder.oddsButton = (ImageButton) convertView
					.findViewById(R.id.bfib_odds);

			viewHolder.homeLayout = (LinearLayout) convertView
					.findViewById(R.id.bfll_home);
			viewHolder.awayLayout = (LinearLayout) convertView
					.findViewById(R.id.bfll_away);
			viewHolder.oddsLayout = (LinearLayout) convertView
					.findViewById(R.id.bfll_odds);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		final MatchInfo match = matchGroups.get(groupPosition).get(childPosition);

		/** 设置ID */
		if (mode == 0) {
			// In mode 0, an odds code of exactly 8 characters is shortened: characters 2–7 go
			// through NumberFormatter.toWeekday, every 周 is stripped, and the result is placed
			// before the odds text. For example, code 12345678 passes 345678. Any other length
			// shows the odds text unchanged.
			String idTxt = match.getOddsText();
			if (match.getOdds().length() == 8) {
				idTxt = NumberFormatter
						.toWeekday(match.getOdds().substring(2, 8))
						.replaceAll("周", "") + match.getOddsText();
			}
			viewHolder.idView.setText(idTxt);
		} else {
			viewHolder.idView.setText(match.getOddsText());
		}

		/** 设置时间 */
		try {
			// Only HH:mm of the parsed time is shown, so a value ending in 19:30:00 becomes 19:30.
			// On a parse failure, a reused row keeps the time of its previous match.
			Date date = dateTimeFormat.parse(match.getTime());
			String timeStr = hourMinuteFormat.format(date);
			viewHolder.timeView.setText(timeStr);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		/** 设置比赛类型 */
		viewHolder.typeView.setText(match.getMatchType());

		/** 有直播信息时显示直播标识 */
		String halfScore = match.getHalfScore();
		// A null or blank half score hides the 直播 badge; any other value shows it with the tv
		// icon. Finished matches may later turn this badge into 集锦.
		if (halfScore == null || "".equals(halfScore.trim())) {

			viewHolder.tvView.setVisibility(View.GONE);
		} else {
			int firstIndex = halfScore.indexOf(",");
			String leagueId = "";
			int secondIndex = halfScore.indexOf(",", firstIndex + 1);
			if (secondIndex > 0) {
				leagueId = halfScore.substring(0, secondIndex);
			}
			viewHolder.tvView.setVisibility(View.VISIBLE);
			viewHolder.tvView.setText("直播");
			viewHolder.tvView.setCompoundDrawablesWithIntrinsicBounds(context
					.getResources().getDrawable(R.drawable.jcbf_tv1), null,
					null, null);

		}

		/** 填充文字 */
		if ("".equals(match.getHomeName()) || "".equals(match.getAwayName())) {
			// When either team name is empty, the team blocks and score are hidden and tipView, if
			// present, shows the away rank instead.
			viewHolder.homeLayout.setVisibility(View.INVISIBLE);
			viewHolder.awayLayout.setVisibility(View.INVISIBLE);
			viewHolder.vsView.setVisibility(View.INVISIBLE);
			if (viewHolder.tipView != null) {
				viewHolder.tipView.setVisibility(View.VISIBLE);
				viewHolder.tipView.setText(match.getAwayRank());
			}
		} else {
			viewHolder.homeLayout.setVisibility(View.VISIBLE);
			viewHolder.awayLayout.setVisibility(View.VISIBLE);
			viewHolder.vsView.setVisibility(View.VISIBLE);

			// The score reads VS until both score strings are non-empty, then home-away, e.g. 2
			// and 1 give 2-1; the state wei forces VS back.
			viewHolder.vsView.setText("VS");
			if (!"".equals(match.getHomeScore())
					&& !"".equals(match.getAwayScore()))
				viewHolder.vsView.setText(match.getHomeScore() + "-"
						+ match.getAwayScore());
			// homeCorners carries the match state. wei shows the 未开赛 badge, wan shows the 已完场
			// badge, and live hides the badge; any other value leaves the badge as the reused row
			// had it.
			if (match.getHomeCorners().equals("wei")) {

				viewHolder.vsView.setText("VS");
				viewHolder.stateView.setVisibility(View.VISIBLE);
				viewHolder.stateView.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.shape_corner_bluelight));
				viewHolder.stateView.setText("未开赛");
			}
			if (match.getHomeCorners().equals("wan")) {
				viewHolder.stateView.setVisibility(View.VISIBLE);
				viewHolder.stateView.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.shape_corner_blacklight));
				viewHolder.stateView.setText("已完场");
			}
			if (match.getHomeCorners().equals("live")) {
				viewHolder.stateView.setVisibility(View.GONE);
			}
			// 设置球队名称
			viewHolder.homeNameView.setText(match.getHomeName());
			viewHolder.awayNameView.setText(match.getAwayName());

			// 设置图片
			if (ImageLoader.canLoadImages(context)) {
				// When image loading is allowed, both crests load now. Otherwise each image shows
				// the placeholder and gets an ImageClickListener holding its URL and view.
				ImageLoader.instance.displayImage(match.getVenue(),
						viewHolder.homePhotoView, ImageLoader.placeholder);
				ImageLoader.instance.displayImage(match.getReferee(),
						viewHolder.awayPhotoView, ImageLoader.placeholder);
			} else {
				viewHolder.homePhotoView.setImageResource(ImageLoader.placeholder);
				viewHolder.homePhotoView.setOnClickListener(new ImageClickListener(match.getVenue(),viewHolder.homePhotoView));
				viewHolder.awayPhotoView.setImageResource(ImageLoader.placeholder);
				viewHolder.awayPhotoView.setOnClickListener(new ImageClickListener(match.getReferee(),viewHolder.awayPhotoView));
				
			}
		}
		/** 代表提醒选项是否开启 */
		boolean starOn = false;
		// The star is lit when the match id has either a stored alarm or a push filter.
		if (reminders.containsKey(match.getMatchId())
				|| notices.containsKey(match.getMatchId())) {
			starOn = true;
		} else {
			starOn = false;
		}
		if (starOn)
			viewHolder.alarmButton.setImageResource(R.drawable.star_yellow);
		else
			viewHolder.alarmButton.setImageResource(R.drawable.star_grey);
		
		// Finished matches hide the star and drop its listener. Other matches get a listener that
		// keeps the star state computed above, so the popup opens with the matching 取消 or 提醒
		// label.
		if(match.getHomeCorners().equals("wan")){
			viewHolder.alarmButton.setVisibility(View.GONE);
			viewHolder.alarmButton.setOnClickListener(null);
		}else{
			viewHolder.alarmButton.setVisibility(View.VISIBLE);
			viewHolder.alarmButton.setOnClickListener(new StarClickListener(match,
					starOn));
		}
	

		// The time slot is hidden by default, and only the live-data branch below shows it again.
		viewHolder.matchTimeView.setVisibility(View.GONE);

		// 清除进球提醒动画
		viewHolder.homeLayout.setBackgroundColor(0x00ffffff);
		viewHolder.awayLayout.setBackgroundColor(0x00ffffff);
		viewHolder.homeLayout.startAnimation(resetAnimation);
		viewHolder.awayLayout.startAnimation(resetAnimation);

		// With non-empty awayOdds and drawOdds, drawOdds goes into the time slot and the score is
		// rebuilt as HTML. For 60 s after a side's goal time its box turns pink and its score red;
		// during the first 6 s it also pulses. For example, a bind 30 s after a home goal gives
		// pink and red, but no pulse.
		if (!"".equals(match.getAwayOdds())) {

			if (match.getDrawOdds().length() > 0) {
				viewHolder.matchTimeView.setText(match.getDrawOdds());
				viewHolder.matchTimeView.setVisibility(View.VISIBLE);
				String homeGoalsTxt = match.getHomeScore();
				String awayGoalsTxt = match.getAwayScore();
				if (System.currentTimeMillis() < match.getHomeGoalTime()
						+ 1000L * 60) {
					viewHolder.homeLayout
							.setBackgroundResource(R.drawable.bg_r8_pink_full);
					homeGoalsTxt = "<font color='#c10000'>" + homeGoalsTxt
							+ "</font>";
				}
				if (System.currentTimeMillis() < match.getAwayGoalTime()
						+ 1000L * 60) {
					viewHolder.awayLayout
							.setBackgroundResource(R.drawable.bg_r8_pink_full);
					awayGoalsTxt = "<font color='#c10000'>" + awayGoalsTxt
							+ "</font>";
				}
				viewHolder.vsView.setText(Html.fromHtml(homeGoalsTxt + "-"
						+ awayGoalsTxt));
				if (System.currentTimeMillis() < match.getHomeGoalTime()
						+ 1000L * 6) {
					viewHolder.homeLayout.startAnimation(pulseAnimation);
				}
				if (System.currentTimeMillis() < match.getAwayGoalTime()
						+ 1000L * 6) {
					viewHolder.awayLayout.startAnimation(pulseAnimation);
				}
			}
			// 完 hides the time slot and makes the star INVISIBLE, so it keeps its space.
			if (match.getAwayOdds().equals("完")) {

				viewHolder.matchTimeView.setVisibility(View.GONE);
				viewHolder.alarmButton.setVisibility(View.INVISIBLE);
			}
		}

		// The odds block is rebuilt on each bind. Old children are removed and one 25 dp row is
		// inflated per match event, so no text colour from a previous match carries over.
		viewHolder.oddsLayout.removeAllViews();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (25 * density));

		for (int i = 0; i < match.getMatchEvents().size(); i++) {
			TeamInfo team = (TeamInfo) match.getMatchEvents().get(i);
			View childView = LayoutInflater.from(context).inflate(
					R.layout.bszb_item_cm_peilv, null);

			TextView nameView = (TextView) childView.findViewById(R.id.tv_name);
			TextView homeWinView = (TextView) childView
					.findViewById(R.id.tv_win);
			TextView tieView = (TextView) childView.findViewById(R.id.tv_draw);
			TextView awayWinView = (TextView) childView
					.findViewById(R.id.tv_lost);

			// A shortName without '-' is coloured c10000 and one with '-' is coloured 37b536;
			// toHexString gives six digits here, e.g. 0x0037b536 becomes 37b536. An empty
			// shortName leaves just team.getLogo().
			int id = team.getShortName().indexOf('-') < 0 ? 0x00C10000
					: 0x0037b536;
			String homeStr = team.getLogo();
			if (!"".equals(team.getShortName())) {
				homeStr = "<font color='#" + Integer.toHexString(id) + "'>("
						+ team.getShortName() + ")</font>" + team.getLogo();
			}
			/** 主胜 */
			if (team.getFounded().equals("3"))
				homeWinView.setTextColor(0xfff44336);

			/** 平 */
			if (team.getFounded().equals("1"))
				tieView.setTextColor(0xfff44336);

			/** 主负 */
			if (team.getFounded().equals("0"))
				awayWinView.setTextColor(0xfff44336);

			// By this point, a founded value of 3, 1 or 0 has turned the win, draw or loss cell
			// red; other values keep the default colours.
			nameView.setText(team.getName());
			homeWinView.setText(Html.fromHtml(homeStr));
			tieView.setText(team.getCoach());
			awayWinView.setText(team.getStadium());
			viewHolder.oddsLayout.addView(childView, layoutParams);
		}

		// The 1 dp divider is added only after at least one odds row, while the 查看详细数据 footer is
		// always added.
		View line = new View(context);
		line.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * density)));
		line.setBackgroundDrawable(new ColorDrawable(0xffcccccc));
		if (!match.getMatchEvents().isEmpty())
			viewHolder.oddsLayout.addView(line);

		TextView intro = new TextView(context);
		intro.setText("查看详细数据");
		intro.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		intro.setTextColor(context.getResources().getColor(
				R.color.jc_text_gray));
		// A one-character string carries the arrow image span, which is appended after the footer
		// text.
		SpannableString ss = new SpannableString("i");
		ImageSpan image = new ImageSpan(context, R.drawable.arrow_right_small);
		ss.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		intro.append(ss);
		viewHolder.oddsLayout.addView(intro, layoutParams);

		// Tapping the odds block passes this adapter and the match to MatchOddsClickListener; the
		// arrow button toggles the block through OddsToggleListener.
		viewHolder.oddsLayout.setOnClickListener(new MatchOddsClickListener(
				this, match));
		viewHolder.oddsButton.setOnClickListener(new OddsToggleListener(match,
				viewHolder));

		// getFinished serves as the block's expanded flag, so a reused row shows the state of the
		// match it now binds.
		if (match.getFinished()) {
			viewHolder.oddsLayout.setVisibility(View.VISIBLE);
			viewHolder.oddsButton.setImageResource(R.drawable.arrow_up_tri);
		} else {
			viewHolder.oddsLayout.setVisibility(View.GONE);
			viewHolder.oddsButton.setImageResource(R.drawable.arrow_down_tri);
		}

		viewHolder.oddsButton.setVisibility(View.VISIBLE);

		// For finished matches, the star and time slot are hidden again, overriding earlier
		// branches. The tv badge becomes 集锦 when jijinContent is non-empty and is hidden
		// otherwise, which replaces any 直播 badge.
		if (match.getHomeCorners() != null
				&& match.getHomeCorners().equals("wan")) {
			viewHolder.alarmButton.setVisibility(View.GONE);
			viewHolder.matchTimeView.setVisibility(View.GONE);
			
			if(!"".equals(match.getJijinContent())){
				viewHolder.tvView.setVisibility(View.VISIBLE);
				viewHolder.tvView.setText("集锦");
				viewHolder.tvView.setCompoundDrawablesWithIntrinsicBounds(context
						.getResources().getDrawable(R.drawable.jcbf_jijin), null,
						null, null);	
			}else{
				viewHolder.tvView.setVisibility(View.GONE);
			}
			
		}

		return convertView;
	}

	/**
	 * Views found once per inflated child row and kept with it through reuse.
	 */
	class ChildViewHolder {
		TextView stateView;
		TextView idView;
		TextView typeView;
		TextView timeView;
		TextView spareView1;
		TextView spareView2;
		TextView spareView3;
		TextView vsView;
		TextView homeNameView;
		TextView awayNameView;
		TextView matchTimeView;
		ImageView homePhotoView;
		ImageView awayPhotoView;
		ImageView spareImageView;
		ImageView spareImageView2;

		TextView tvView;
		ImageButton alarmButton;
		ImageButton oddsButton;

		LinearLayout homeLayout;
		LinearLayout awayLayout;
		LinearLayout oddsLayout;
		TextView tipView;
	}

	/**
	 * 赔率按钮开关
	 */
	class OddsToggleListener implements View.OnClickListener {
		private MatchInfo match;
		/**
		 * The holder of the row bound when this listener was made; getChildView installs a new
		 * listener on every bind, so it matches the row on screen.
		 */
		private ChildViewHolder holder;

		public OddsToggleListener(MatchInfo match, ChildViewHolder holder) {
			this.match = match;
			this.holder = holder;
		}

		@Override
		public void onClick(View view) {
			// The expanded state lives in the MatchInfo, so it survives view recycling.
			match.setFinished(!match.getFinished());

			// The block and arrow are updated directly, without a notifyDataSetChanged.
			if (match.getFinished()) {
				holder.oddsLayout.setVisibility(View.VISIBLE);
				holder.oddsButton.setImageResource(R.drawable.arrow_up_tri);
			} else {
				holder.oddsLayout.setVisibility(View.GONE);
				holder.oddsButton.setImageResource(R.drawable.arrow_down_tri);
			}
		}
	}

	class StarClickListener implements View.OnClickListener {
		private MatchInfo match;
		/**
		 * Star state captured at bind time; it only sets the popup's initial label.
		 */
		private boolean starOn;

		public StarClickListener(MatchInfo match, boolean starOn) {
			this.match = match;
			this.starOn = starOn;
		}

		@Override
		public void onClick(View view) {
			// Any open popup is closed without animation before the decision below.
			hideReminderPopup(false);
			// A match whose start time has passed and which has no match id has nothing to set, so
			// only a toast is shown.
			if (match.getTimeLong() < System.currentTimeMillis()
					&& (match.getMatchId() == null || ""
							.equals(match.getMatchId()))) {
				Toast.makeText(context, "当前比赛没有可设置的提醒服务", 500)
						.show();
				return;
			}

			showReminderPopup(view, match, starOn);
		}
	}

	/**
	 * 提醒设置弹出框: 显示弹出
	 * */
	public void showReminderPopup(View view, MatchInfo match, boolean starOn) {

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.jc_guanzhu_popup, null);
		Button guanzhuButton = (Button) contentView
				.findViewById(R.id.btn_guanzhu);
		Button setButton = (Button) contentView.findViewById(R.id.btn_set);

		Button closeButton = (Button) contentView.findViewById(R.id.btn_close);

		// 取消 with the on icon when reminders already exist, 提醒 with the off icon otherwise.
		if (starOn) {
			guanzhuButton.setText("取消");
			guanzhuButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.jc_guanzhu_on, 0, 0, 0);
		} else {
			guanzhuButton.setText("提醒");
			guanzhuButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.jc_guanzhu_off, 0, 0, 0);
		}

		// One listener serves all three buttons and switches on the view id; the anchor is the
		// star button, so it can be recoloured.
		ReminderPopupListener listener = new ReminderPopupListener(match, view,
				starOn);

		guanzhuButton.setOnClickListener(listener);
		setButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		// Overwrites popupWindow, which hideReminderPopup(false) later dismisses and clears.
		// showAsDropDown puts the popup's top at the anchor's bottom, so -40 dp aligns the
		// bottoms. The -180 dp shift leaves the popup's right 40 dp over the anchor. At density 2
		// this gives 440×80 px at offsets -360 and -80.
		popupWindow = new PopupWindow(contentView, (int) (popupWidth * density),
				(int) (popupHeight * density)); // 宽度和高度
		// A background drawable is set so that setOutsideTouchable lets touches outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(view, (int) (-(popupWidth - popupOffset) * density),
				(int) (-popupHeight * density)); // 设置弹出的位置

		// The button row slides in from one popup width to the right over 200 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				popupWidth * density, 0, 0, 0);
		translateAnimation.setDuration(200);
		contentView.findViewById(R.id.ll_btn)
				.startAnimation(translateAnimation);
	}

	/** 隐藏弹出框 */
	public void hideReminderPopup(boolean anim) {
		if (popupWindow != null) {
			// With anim, the row slides out over 200 ms and PopupHideListener, given this adapter,
			// is attached as the animation listener. popupWindow is not dismissed or cleared in
			// this branch.
			if (anim) {
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0, popupWidth * density, 0, 0);
				translateAnimation.setDuration(200);
				translateAnimation.setAnimationListener(new PopupHideListener(this));
				popupWindow.getContentView().findViewById(R.id.ll_btn)
						.startAnimation(translateAnimation);
			} else {
				// Without anim, the popup goes at once and the field is cleared, so later calls do
				// nothing until a new popup is shown.
				popupWindow.dismiss();
				popupWindow = null;
			}

		}
	}

	class ReminderPopupListener implements View.OnClickListener {
		final MatchListAdapter adapter = MatchListAdapter.this;
		MatchInfo match;
		View anchorView;
		/**
		 * Switch states for pre-match alarm, goal push and result push. They are set by the star
		 * toggle or the dialog setup and read when the dialog opens.
		 */
		boolean goalOn = false, alarmOn = false, resultOn = false;
		Dialog dialog;

		/**
		 * A local copy of the star state, flipped on each tap of the 提醒/取消 button.
		 */
		private boolean starOn;
		TextView seekTimeView;
		/**
		 * Left margin of the minutes label above the seek bar, computed in showReminderDialog.
		 */
		float seekOffset;
		RelativeLayout.LayoutParams seekParams;

		/** 提醒对话框按钮的事件侦听器 */
		private View.OnClickListener dialogListener = new ReminderButtonClickListener(
				this);

		public ReminderPopupListener(MatchInfo match, View anchorView,
				boolean starOn) {

			this.match = match;
			this.anchorView = anchorView;
			this.starOn = starOn;
		}

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.btn_guanzhu:

				// Flipping starOn first decides between adding default reminders and removing all
				// of them.
				starOn = !starOn;
				if (starOn) {
					StringBuffer sb = new StringBuffer();
					sb.append("您设置了:");
					// alarmNeedComma records whether anything is already in the message, so later
					// items are preceded by a comma. For example, an alarm at 15 minutes plus goal
					// push gives 您设置了:赛前15分钟提醒,进球提醒.
					boolean alarmNeedComma = false;
					// An alarm is stored only for a future kickoff with the global alarm switch
					// on, using the default minutes as the schedule's sort order. It is put in
					// reminders, added to ReminderStore and saved.
					if ((match.getTimeLong() > System.currentTimeMillis() && ReminderStore.alarmEnabled)) {
						MatchSchedule schedule = new MatchSchedule();
						schedule.setTitle(match.getMatchId());
						schedule.setKind(MatchSchedule.ScheduleKind.SaiShi);
						schedule.setEndTime(match.getAwayRank());
						schedule.setMatchTime(match.getTimeLong());
						schedule.setSortOrder(ReminderStore.reminderMinutes);
						reminders.put(match.getMatchId(), schedule);
						ReminderStore.add(context, schedule);
						ReminderStore.save();
						alarmNeedComma = true;
						alarmOn = true;
						sb.append("赛前" + ReminderStore.reminderMinutes + "分钟提醒");
					}

					// A push filter needs a non-empty match id and at least one of the goal and
					// result switches. It is stored in notices, then PushManager.updateTags is
					// called.
					if (match.getMatchId() != null
							&& !"".equals(match.getMatchId())
							&& (PushManager.goalEnabled || PushManager.resultEnabled)) {
						MatchFilter filter = new MatchFilter();
						filter.setLeague(match.getMatchId());
						filter.setScope(MatchFilter.ScopeType.Match);
						filter.setMatchId(match.getTimeLong());
						filter.setShowLive(PushManager.goalEnabled);
						filter.setShowFinished(PushManager.resultEnabled);
						notices.put(match.getMatchId(), filter);
						PushManager.updateTags();

						goalOn = PushManager.goalEnabled;
						resultOn = PushManager.resultEnabled;
						if (goalOn) {
							if (alarmNeedComma) {
								sb.append(",");
							}
							alarmNeedComma = true;
							sb.append("进球提醒");
						}
						if (resultOn) {
							if (alarmNeedComma) {
								sb.append(",");
							}
							alarmNeedComma = true;
							sb.append("完场提醒");
						}
					}

					// If anything was set, the star and button show the on state. Otherwise starOn
					// is reverted and the detail dialog opens; showReminderDialog has already
					// dismissed and cleared the popup, so the hideReminderPopup(true) below then
					// finds nothing.
					if (alarmOn || goalOn || resultOn) {
						((ImageButton) anchorView)
								.setImageResource(R.drawable.star_yellow);
						((Button) view).setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.jc_guanzhu_on, 0, 0, 0);
						((Button) view).setText("取消");

						Toast.makeText(context,
								sb.toString(),
								1000).show();
					} else {
						Toast.makeText(context, "没有默认提醒项目，请进行具体设置",
								500).show();
						starOn = false;
						((ImageButton) anchorView)
								.setImageResource(R.drawable.star_grey);
						showReminderDialog();
					}
				} else {
					// 取消提醒
					String key = match.getMatchId();
					// Cancelling removes the schedule, if any, from both reminders and
					// ReminderStore and saves. It drops the push filter when the id is non-empty
					// and resets all three flags.
					if (reminders.containsKey(key)) {
						ReminderStore.remove(context,
								reminders.remove(key));
					}
					ReminderStore.save();
					if (match.getMatchId() != null
							&& !"".equals(match.getMatchId())) {
						notices.remove(match.getMatchId());
						PushManager.updateTags();
					}
					((ImageButton) anchorView)
							.setImageResource(R.drawable.star_grey);
					((Button) view).setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.jc_guanzhu_off, 0, 0, 0);
					((Button) view).setText("提醒");
					alarmOn = false;
					goalOn = false;
					resultOn = false;
				}
				// Rebinding the rows lets every star re-read the maps; then the popup slides out.
				notifyDataSetChanged();
				hideReminderPopup(true);

				break;

			// 设置
			case R.id.btn_set:
				showReminderDialog();
				break;

			// 关闭
			case R.id.btn_close:
				hideReminderPopup(true);
				break;
			}

		}

		public void showReminderDialog() {
			// The popup is closed without animation so the dialog replaces it.
			hideReminderPopup(false);
			dialog = new Dialog(context, R.style.guanzhu_dialog);
			dialog.setContentView(R.layout.jc_guanzhu_dialog);
			dialog.setCanceledOnTouchOutside(true);
			((TextView) dialog.findViewById(R.id.tv_match_name)).setText(match
					.getAwayRank());
			// The header shows the away rank and the kickoff time reformatted as
			// yyyy-MM-dd/E/HH:mm; a parse failure leaves the layout's default time text.
			try {
				Date date = dateTimeFormat.parse(match.getTime());
				String typeStr = reminderTimeFormat.format(date);
				((TextView) dialog.findViewById(R.id.tv_time)).setText(typeStr);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(
					dialogListener);
			dialog.findViewById(R.id.btn_submit).setOnClickListener(
					dialogListener);
			dialog.findViewById(R.id.btn_push_goal).setOnClickListener(
					dialogListener);
			dialog.findViewById(R.id.btn_push_alarm).setOnClickListener(
					dialogListener);
			dialog.findViewById(R.id.btn_push_result).setOnClickListener(
					dialogListener);

			// Alarm and minutes rows appear only more than 5 minutes (300000 ms) before kickoff;
			// goal and result rows appear only when there is a match id.
			if (System.currentTimeMillis() < match.getTimeLong() - 1000L * 60
					* 5L) {
				dialog.findViewById(R.id.rl_alarm).setVisibility(View.VISIBLE);
				dialog.findViewById(R.id.rl_seek).setVisibility(View.VISIBLE);
			}
			if (match.getMatchId() != null
					&& !"".equals(match.getMatchId())) {
				dialog.findViewById(R.id.rl_goal)
						.setVisibility(View.VISIBLE);
				dialog.findViewById(R.id.rl_result).setVisibility(
						View.VISIBLE);
			}

			// MarginSeekBarListener gets this object, whose seekTimeView, seekParams and
			// seekOffset are set here.
			seekTimeView = (TextView) dialog.findViewById(R.id.tv_seek_time);
			seekParams = (RelativeLayout.LayoutParams) seekTimeView
					.getLayoutParams();

			SeekBar bar = (SeekBar) dialog.findViewById(R.id.sb);
			bar.setOnSeekBarChangeListener(new MarginSeekBarListener(this));

			// Initial switches: a stored schedule turns the alarm on with its own minutes, and a
			// stored filter supplies its goal and result flags. With neither, the global defaults
			// fill all three. If only one exists, the other flags keep their current field values.
			int min = ReminderStore.reminderMinutes;
			MatchSchedule schedule = reminders.get(match.getMatchId());
			if (schedule != null) {
				alarmOn = true;
				min = schedule.getSortOrder();
			}
			MatchFilter filter = null;

			if (match.getMatchId() != null && !"".equals(match.getMatchId())) {
				filter = notices.get(match.getMatchId());
				if (filter != null) {
					goalOn = filter.isShowLive();
					resultOn = filter.isShowFinished();
				}
			}
			if (schedule == null && filter == null) {
				alarmOn = ReminderStore.alarmEnabled;
				goalOn = PushManager.goalEnabled;
				resultOn = PushManager.resultEnabled;
			}
			// Only 15, 30 and 60 minutes map to a stop (33, 66 and 100). Any other minute count
			// leaves the bar at 0 while the label still shows the number.
			int progress = 0;
			if (min == 15) {
				progress = 33;
			} else if (min == 30) {
				progress = 66;
			} else if (min == 60) {
				progress = 100;
			}
			bar.setProgress(progress);
			seekTimeView.setText("" + min);
			// The label's margin follows the thumb position. For example, density 2, padding 0,
			// progress 33 and max 100 give (560 - 68) × 33 / 100 + 24 ≈ 186 px.
			seekOffset = (280 * density - bar.getPaddingLeft() * 2 - 34
					* density)
					* progress / bar.getMax() + 12 * density;
			seekParams.setMargins((int) seekOffset, 0, 0, 0);
			// Switches that are on get the btn_switchon background; the others keep the layout's
			// default.
			if (alarmOn) {
				dialog.findViewById(R.id.btn_push_alarm).setBackgroundResource(
						R.drawable.btn_switchon);
			}
			if (goalOn) {
				dialog.findViewById(R.id.btn_push_goal).setBackgroundResource(
						R.drawable.btn_switchon);
			}
			if (resultOn) {
				dialog.findViewById(R.id.btn_push_result)
						.setBackgroundResource(R.drawable.btn_switchon);
			}
			dialog.show();
		}

	}

}
