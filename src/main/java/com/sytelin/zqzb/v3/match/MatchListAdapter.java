/*
 * Drives an expandable list in which each group is a titled date header and each child row shows
 * one match, either as a single named event with a play logo or as home against away with logos
 * and a score. The constructor loads the maps of followed schedules and followed matches, and rows
 * read them to colour their star. Tapping a star opens a sliding popup whose follow button writes
 * to those same maps, to ReminderStore and to PushManager, then rebinds the list. The settings
 * dialog is opened from the popup and reads the same maps. Only one popup window is referenced at
 * a time, and each new popup is shown only after any earlier one is dismissed.
 */
package com.sytelin.zqzb.v3.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.ReminderStore;
import com.sytelin.zqzb.v3.login.PushManager;
import com.sytelin.zqzb.model.MatchInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 赛事列表适配器
 */
@SuppressLint("SimpleDateFormat")
public class MatchListAdapter extends BaseExpandableListAdapter {

	private SharedPreferences preferences;

	/**
	 * Must be an Activity, because the constructor casts it to read display metrics; it is also
	 * used for inflating views, reading resources and showing toasts.
	 */
	Context context;

	/**
	 * 二级列表
	 */
	private BeanList<BeanList<MatchInfo>> matchGroups;
	
	/**
	 * 运动类型
	 */
	private int sportType;
	
	/**
	 * 赛事频道
	 */
	private String channelKey;
	
	private String dateKey;

	/**
	 * Input format for every match time string, for both the row time and the dialog header.
	 */
	private SimpleDateFormat fullDateFormat;
	private SimpleDateFormat weekDateFormat;
	/**
	 * Output format for the time label in each row.
	 */
	private SimpleDateFormat timeOnlyFormat;
	private SimpleDateFormat slashDateFormat;
	
	/**
	 * 所有关注赛事MAP
	 */
	HashMap<String,MatchSchedule> followedSaishi;
	/**
	 * 所有关注比赛MAP
	 */
	HashMap<String,MatchFilter> followedMatches;
	
	/**
	 * Throws ClassCastException if context is not an Activity. The match list is kept by
	 * reference, so changes to it need notifyDataSetChanged to show up.
	 */
	public MatchListAdapter(Context context, BeanList<BeanList<MatchInfo>> matchs,int sportType,String channelKey,String dateKey) {
		this.context = context;
		this.matchGroups = matchs;
		this.sportType = sportType;
		this.channelKey = channelKey;
		this.dateKey = dateKey;
		
		fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		weekDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
		timeOnlyFormat = new SimpleDateFormat("");
		slashDateFormat = new SimpleDateFormat("yyyy-MM-dd/E/HH:mm");
		
		// 获取所有的关注赛事、比赛列表
		followedSaishi = ReminderStore.getReminders();
		// The adapter keeps the map references it gets here. Following puts into these maps and
		// unfollowing removes from them, and getChildView checks them on every bind to decide the
		// star colour.
		followedMatches = PushManager.getMatchMap();
		
		// 计算屏幕参数、浮层参数
		metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Scale factor used to turn dp sizes into pixels for the popup, the dialog seek label and
		// the row labels.
		density = metrics.density;
		
		// 脉动的动画
		pulseAnimation = new ScaleAnimation(0.7f,1.2f,0.7f,1.2f,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		// Scales from 0.7 to 1.2 around the view centre, 500 ms per pass, with eight reversing
		// repeats, so nine passes last about 4.5 s in total.
		pulseAnimation.setDuration(500);
		pulseAnimation.setRepeatCount(8);
		pulseAnimation.setRepeatMode(ScaleAnimation.REVERSE);
		pulseAnimation.setFillAfter(false);
		
		// An identity scale of 1 ms; starting it on a view replaces any running animation and
		// leaves the size unchanged.
		resetAnimation = new ScaleAnimation(1f,1f,1f,1f);
		resetAnimation.setDuration(1);
		resetAnimation.setFillAfter(false);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Positions must match the current groups; a list changed without notifying the view can
		// throw IndexOutOfBoundsException here.
		return matchGroups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the position inside the group, so the same ids repeat in every group.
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

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DateViewHolder holder;
		// Reuses recycled header views; the holder kept in the tag saves repeated findViewById
		// calls.
		if (convertView == null) {
			holder = new DateViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.v3_item_date, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		}else {
			holder = (DateViewHolder) convertView.getTag();
		}
		
		holder.dateText.setText(matchGroups.get(groupPosition).getTitle());	
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MatchViewHolder holder;
		// The first bind inflates the row and caches every child view in the holder. Later binds
		// reuse it, so every visibility below must be set again explicitly.
		if (convertView == null) {
			holder =new MatchViewHolder();
			convertView  =LayoutInflater.from(context).inflate(R.layout.v3_shaishi_item, null);
			holder.league = (TextView) convertView.findViewById(R.id.tv_league);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.matchName = (TextView) convertView.findViewById(R.id.tv_match_name);
			holder.versus = (TextView) convertView.findViewById(R.id.tv_vs);
			holder.home = (TextView) convertView.findViewById(R.id.tv_home);
			holder.away = (TextView) convertView.findViewById(R.id.tv_away);
			holder.liveTime = (TextView) convertView.findViewById(R.id.tv_live_time);
			holder.channel = (TextView) convertView.findViewById(R.id.tv_channel);
			holder.homeLogo = (ImageView) convertView.findViewById(R.id.iv_logo_home);
			holder.awayLogo = (ImageView) convertView.findViewById(R.id.iv_logo_away);
			holder.venueIcon = (ImageView) convertView.findViewById(R.id.iv_wanchang);
			holder.playLogo = (ImageView) convertView.findViewById(R.id.iv_logo_play);
			holder.popupTop = (ImageView) convertView.findViewById(R.id.iv_popup_top);
			holder.starButton = (Button) convertView.findViewById(R.id.btn_star);
			holder.homeLayout = (LinearLayout) convertView.findViewById(R.id.ll_home);
			holder.awayLayout = (LinearLayout) convertView.findViewById(R.id.ll_away);
			holder.caiLayout = (LinearLayout) convertView.findViewById(R.id.ll_cai);
			holder.venue = (TextView) convertView.findViewById(R.id.tv_wanchang);
			convertView.setTag(holder);
		}else {
			holder = (MatchViewHolder) convertView.getTag();
		}
		
		final MatchInfo match = matchGroups.get(groupPosition).get(childPosition);
		try {
			// If parsing fails, the stack trace is printed and the time label keeps whatever text
			// the recycled row last showed.
			Date desDate = fullDateFormat.parse(match.getTime());
			String text = timeOnlyFormat.format(desDate);
			holder.time.setText(text);	
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.league.setText(match.getLeague());
		
		// A row with no match key is shown as an event: the name and play logo are visible, and
		// the league, team names, team logos and score are hidden.
		if (match.getMatchKey().equals("")) {//比赛为空
			// When images may not be loaded now, a placeholder is shown and a click listener is
			// given the logo URL and the view.
			if (ImageLoader.canLoadImages(context)) {
				ImageLoader.instance.displayImage(match.getPlayLogo(), holder.playLogo, ImageLoader.placeholder);
			} else {
				holder.playLogo.setImageResource(ImageLoader.placeholder);
				holder.playLogo.setOnClickListener(new ImageClickListener(match.getPlayLogo(), holder.playLogo));
			}
			holder.matchName.setVisibility(View.VISIBLE);
			holder.matchName.setText(match.getMatchName());
			
			holder.league.setVisibility(View.GONE);
			
			holder.playLogo.setVisibility(View.VISIBLE);
			holder.awayLogo.setVisibility(View.INVISIBLE);
			holder.homeLogo.setVisibility(View.INVISIBLE);
			
			holder.home.setVisibility(View.INVISIBLE);
			holder.away.setVisibility(View.INVISIBLE);
			holder.versus.setVisibility(View.INVISIBLE);
		}else {//比赛不为空
			// A row with a match key shows the league and hides the play logo; what else shows
			// depends on whether both team names exist.
			holder.league.setText(match.getLeague());
			holder.league.setVisibility(View.VISIBLE);
			holder.playLogo.setVisibility(View.GONE);

			// Both team names must be non-empty before the team layouts, logos and score are
			// shown.
			if (!"".equals(match.getHomeName()) && !"".equals(match.getAwayName())) {//主客队名称均不为空才显示
				holder.homeLayout.setVisibility(View.VISIBLE);
				holder.awayLayout.setVisibility(View.VISIBLE);
				
				holder.awayLogo.setVisibility(View.VISIBLE);
				holder.homeLogo.setVisibility(View.VISIBLE);//重置隐藏的
				holder.versus.setVisibility(View.VISIBLE);
				
				holder.matchName.setVisibility(View.INVISIBLE);
				holder.home.setVisibility(View.VISIBLE);
				holder.away.setVisibility(View.VISIBLE);
				
				holder.home.setText(match.getHomeName());
				holder.away.setText(match.getAwayName());
				
				// Builds the score as home, dash, away, so a home score of 2 and an away score of
				// 1 give "2-1".
				if (!"".equals(match.getHomeScore()) && !"".equals(match.getAwayScore())) {//主分客分均不空
					holder.versus.setText("" + match.getHomeScore() + "-" + match.getAwayScore());
				}
				// Only the "live" branch keeps the score text, and it turns it red; every other
				// branch that runs blanks the text and sets it grey.
				if (match.getStatus().equals("")) {
					holder.versus.setText("");
					holder.versus.setTextColor(context.getResources().getColor(R.color.v3_text_66));
				}else if (match.getStatus().equals("live")) {
					holder.versus.setTextColor(context.getResources().getColor(R.color.v3_red_tab));
				}else if (match.getStatus().equals("")) {
					holder.versus.setTextColor(context.getResources().getColor(R.color.v3_text_66));
				}else {
					holder.versus.setText("");
					holder.versus.setTextColor(context.getResources().getColor(R.color.v3_text_66));
				}
				
				if (ImageLoader.canLoadImages(context)) {
					ImageLoader.instance.displayImage(match.getHomeLogo(), holder.homeLogo, ImageLoader.placeholder);
					ImageLoader.instance.displayImage(match.getAwayLogo(), holder.awayLogo, ImageLoader.placeholder);
				} else {
					holder.homeLogo.setImageResource(ImageLoader.placeholder);
					holder.homeLogo.setOnClickListener(new ImageClickListener(match.getHomeLogo(), holder.homeLogo));
					holder.awayLogo.setImageResource(ImageLoader.placeholder);
					holder.awayLogo.setOnClickListener(new ImageClickListener(match.getAwayLogo(), holder.awayLogo));
				}
			} else {//缺一队时显示比赛名称
				// When a team name is missing, the event name takes the place of the two team
				// layouts and the score.
				holder.matchName.setVisibility(View.VISIBLE);
				holder.matchName.setText(match.getMatchName());
				holder.homeLayout.setVisibility(View.INVISIBLE);
				holder.awayLayout.setVisibility(View.INVISIBLE);
				holder.versus.setVisibility(View.INVISIBLE);
			}
		}
		
		// 只保留前两个标签
		String tag = match.getTags();
		if (tag != null && !"".equals(tag.trim())) {
			// Cuts the text at the second comma, so "a,b,c" gives second comma index 3 and becomes
			// "a,b". With one comma or none, end is -1 and the text stays whole.
			int end = tag.indexOf(",", tag.indexOf(",") + 1);
			if (end > 0) {
				tag = tag.substring(0, end);
			}
		} else {
			// Null or blank tags become an empty label rather than leaving stale text from a
			// recycled row.
			tag = "";
		}
		
		holder.channel.setVisibility(View.VISIBLE);
		holder.channel.setText(tag);
		
		// Labels are added as new views on each bind, so they are cleared first or a recycled row
		// would pile them up.
		holder.caiLayout.removeAllViews();
		// Labels are appended in a fixed order; the first five flags share one colour and the last
		// four share another.
		if (match.hasLabel1()) {
			addLabel(holder.caiLayout, "", 0xFF5DC801);
		}
		if (match.hasLabel2()) {
			addLabel(holder.caiLayout, "", 0xFF5DC801);
		}
		if (match.hasLabel3()) {
			addLabel(holder.caiLayout, "", 0xFF5DC801);
		}
		
		if (match.hasLabel4()) {
			addLabel(holder.caiLayout, "", 0xFF5DC801);
		}
		if (match.hasLabel5()) {
			addLabel(holder.caiLayout, "", 0xFF5DC801);
		}
		if (match.hasLabel6()) {
			addLabel(holder.caiLayout, "", 0xFF4898EB);
		}
		if (match.hasLabel7()) {
			addLabel(holder.caiLayout, "", 0xFF4898EB);
		}
		if (match.hasLabel8()) {
			addLabel(holder.caiLayout, "", 0xFF4898EB);
		}
		if (match.hasLabel9()) {
			addLabel(holder.caiLayout, "", 0xFF4898EB);
		}

		// The status decides which one of the star button and the venue icon is visible.
		if ("".equals(match.getStatus())) {
			holder.starButton.setVisibility(View.INVISIBLE);
			holder.venueIcon.setVisibility(View.VISIBLE);
		}else {
			holder.starButton.setVisibility(View.VISIBLE);
			holder.venueIcon.setVisibility(View.GONE);
		}
		
		boolean tempFollowed;
		// A row counts as followed if its schedule key is in the schedule map or its match key is
		// in the filter map.
		if (!followedSaishi.containsKey(match.getSaishiKey()) && !followedMatches.containsKey(match.getMatchKey())) {
			tempFollowed = false;
		} else {
			tempFollowed = true;
		}
		
		if (tempFollowed) {
			holder.starButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_yellow, 0, 0);
			holder.starButton.setTextColor(context.getResources().getColor(R.color.text_color_tab_blue));
		}else {
			holder.starButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_grey, 0, 0);
			holder.starButton.setTextColor(context.getResources().getColor(R.color.text_color_grey));
		}
		
		// A new listener is made on every bind, so a recycled row never keeps the earlier match or
		// follow state.
		holder.starButton.setOnClickListener(new StarClickListener(match, tempFollowed, holder.popupTop));
		// The live clock is shown only for live matches and removed from the layout otherwise.
		if ("live".equals(match.getStatus())) {
			holder.liveTime.setVisibility(View.VISIBLE);
			holder.liveTime.setText(match.getLiveTime());
		}else {
			holder.liveTime.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Adds a coloured label with an 8 dp left margin, 2 dp padding and 12 sp text; at density 2.0
	 * that is a 16 px margin and 4 px padding.
	 */
	private void addLabel(LinearLayout layout ,String text, int color){
		
		TextView label = new TextView(context);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.leftMargin = (int)(8 * metrics.density);
		int pad = (int)(2 * metrics.density);
		label.setLayoutParams(labelParams);
		label.setPadding(pad, pad, pad, pad);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		label.setTextColor(color);
		label.setText(text);
		layout.addView(label);
	}

	/**
	 * Holds one row's views so that binding avoids repeated lookups; it is stored in the row's
	 * tag.
	 */
	class MatchViewHolder{
		TextView league;
		TextView time;
		TextView matchName;
		TextView versus;
		TextView home;
		TextView away;
		TextView liveTime;
		TextView channel;
		TextView venue;
		
		ImageView playLogo;
		ImageView homeLogo;
		ImageView awayLogo;
		ImageView venueIcon;
		
		ImageView popupTop;
		
		Button starButton;
		
		LinearLayout homeLayout;
		LinearLayout awayLayout;
		LinearLayout caiLayout;
	}
	
	class  DateViewHolder {
		TextView dateText;//日期
	}
	
	///////////////////////////////浮层开始/////////////////////////////////
	private DisplayMetrics metrics;
	float density;
	/**
	 * Only the most recent popup is referenced; dismissPopup(false) is called before each new one
	 * so an older popup is not left open.
	 */
	PopupWindow popupWindow;
	/**
	 * Popup size in dp, turned into pixels with density; for example, 220 dp at density 3.0 is 660
	 * px.
	 */
	private int popupWidth = 220;
	private int popupHeight = 40;

	
	/**
	 * 脉动的动画
	 */
	private ScaleAnimation pulseAnimation;
	/**
	 * 归位的动画
	 */
	private ScaleAnimation resetAnimation;
	
	/**
	 * Handles the popup's follow, settings and close buttons for one match. It also holds the
	 * alarm, goal and result switch states that its settings dialog shows.
	 */
	class FollowPopupListener implements View.OnClickListener{
		final MatchListAdapter adapter = MatchListAdapter.this;
		MatchInfo match;
		/**
		 * 是否关注
		 */
		private boolean following;
		/**
		 * 关注按钮
		 */
		View anchorView;
		
		/**
		 * The dialog and seek label state are kept here because this listener is passed to
		 * ReminderSeekListener and ReminderClickListener.
		 */
		Dialog dialog;
		TextView seekTimeText;
		RelativeLayout.LayoutParams seekParams;
		float seekOffset;
		
		/**
		 * v is the tapped star button; it is later cast to Button to recolour the star after a
		 * follow or unfollow.
		 */
		public FollowPopupListener(MatchInfo match, View v, boolean following) {
			super();
			this.match = match;
			this.anchorView = v;
			this.following = following;
		}
	
		/**
		 * The switch states start off and are filled in by showSettingsDialog from the stored
		 * follow data or defaults, or by a follow action.
		 */
		boolean goalOn   =false;
		boolean alarmOn  =false;
		boolean resultOn =false;

		public void showSettingsDialog(){
			// Closes the popup at once, without the slide animation, before the dialog appears.
			dismissPopup(false);
			
			dialog = new Dialog(context, R.style.v3_guanzhu_dialog);
			dialog.setContentView(R.layout.v3_guanzhu_dialog);
			dialog.setCanceledOnTouchOutside(true);
			
			((TextView)dialog.findViewById(R.id.tv_match_name)).setText(match.getMatchName());
			try {
				Date desDate = fullDateFormat.parse(match.getTime());
				String text = slashDateFormat.format(desDate);
				((TextView)dialog.findViewById(R.id.tv_time)).setText(text);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(dialogClickListener);
			dialog.findViewById(R.id.btn_submit).setOnClickListener(dialogClickListener);
			
			dialog.findViewById(R.id.btn_push_goal).setOnClickListener(dialogClickListener);
			dialog.findViewById(R.id.btn_push_alarm).setOnClickListener(dialogClickListener);
			dialog.findViewById(R.id.btn_push_result).setOnClickListener(dialogClickListener);
			
			// A match counts as not started only if now is more than 300000 ms (5 minutes) before
			// its start. At six minutes out the alarm and seek rows show; at four minutes out they
			// are hidden.
			if(System.currentTimeMillis()<match.getStartMillis()-5*60*1000){//未开赛比赛
				dialog.findViewById(R.id.rl_alarm).setVisibility(View.VISIBLE);
				dialog.findViewById(R.id.rl_seek).setVisibility(View.VISIBLE);
			}else{//进行中、已结束比赛
				dialog.findViewById(R.id.rl_alarm).setVisibility(View.GONE);
				dialog.findViewById(R.id.rl_seek).setVisibility(View.GONE);
			}
			// The goal and result rows need a match key, matching the condition the follow action
			// uses before it creates a filter.
			if(match.getMatchKey()==null||"".equals(match.getMatchKey())){
				dialog.findViewById(R.id.rl_goal).setVisibility(View.GONE);
				dialog.findViewById(R.id.rl_result).setVisibility(View.GONE);
			}else{
				dialog.findViewById(R.id.rl_goal).setVisibility(View.VISIBLE);
				dialog.findViewById(R.id.rl_result).setVisibility(View.VISIBLE);
			}
			
			seekTimeText = (TextView)dialog.findViewById(R.id.tv_seek_time);
			seekParams = (RelativeLayout.LayoutParams)seekTimeText.getLayoutParams();
			
			SeekBar sb = (SeekBar)dialog.findViewById(R.id.sb);
			sb.setOnSeekBarChangeListener(new ReminderSeekListener(this));
			
			// 为不同的项目设置cache
			int timer = ReminderStore.reminderMinutes;
			// The reminder minutes default to the store's global value; an existing schedule
			// overrides them with its sort order, which the follow action fills with the reminder
			// minutes.
			MatchSchedule schedule = followedSaishi.get(match.getSaishiKey());
			if (schedule != null) {
				alarmOn = true;
				timer = schedule.getSortOrder();
			}
			MatchFilter filter = null;
			if (match.getMatchKey() != null && !"".equals(match.getMatchKey())) {
				filter = followedMatches.get(match.getMatchKey());
				if (filter != null) {
					goalOn = filter.isShowLive();
					resultOn = filter.isShowFinished();
				}
			}
			// When there is neither a schedule nor a filter, the switches show the global defaults
			// instead of staying off.
			if (schedule == null && filter == null) {
				alarmOn = ReminderStore.alarmEnabled;
				goalOn   = PushManager.goalEnabled;
				resultOn = PushManager.resultEnabled;
			}
			
			// Maps the reminder minutes to a seek position: 15 to 33, 30 to 66 and 60 to 100; any
			// other value falls back to 0.
			int top = 0;
			if(timer==15){
				top=33;
			}else if(timer==30){
				top=66;
			}else if(timer==60){
				top=100;
			}
			sb.setProgress(top);
			seekTimeText.setText(""+timer);
			// Places the minutes label over the thumb as progress times track width divided by
			// max, plus 12 dp, where the track is 280 dp minus both side paddings minus 34 dp. At
			// density 2, padding 0, max 100 and progress 66, this is 66*492/100+24, which gives
			// 348 px.
			seekOffset = top * (280 * density - sb.getPaddingLeft() * 2 - 34 * density) / sb.getMax() + 12 * density;
			seekParams.setMargins((int)seekOffset, 0, 0, 0);
			
			if (alarmOn) {
				((ImageButton)dialog.findViewById(R.id.btn_push_alarm)).setImageResource(R.drawable.v3_switch_on);
			}else{
				((ImageButton)dialog.findViewById(R.id.btn_push_alarm)).setImageResource(R.drawable.v3_switch_off);
			}
			if (goalOn) {
				((ImageButton)dialog.findViewById(R.id.btn_push_goal)).setImageResource(R.drawable.v3_switch_on);
			}else{		
				((ImageButton)dialog.findViewById(R.id.btn_push_goal)).setImageResource(R.drawable.v3_switch_off);
			}
			if (resultOn) {
				((ImageButton)dialog.findViewById(R.id.btn_push_result)).setImageResource(R.drawable.v3_switch_on);
			}else{
				((ImageButton)dialog.findViewById(R.id.btn_push_result)).setImageResource(R.drawable.v3_switch_off);
			}
			
			dialog.show();
		}
		
		/**
		 * One listener, built with this listener, serves the cancel, submit and three switch
		 * buttons of every dialog this popup opens.
		 */
		private View.OnClickListener dialogClickListener = new ReminderClickListener(this);
		
		@Override
		public void onClick(View v) {
			// Dispatches on the id of the popup button that was tapped.
			switch(v.getId()){
			case R.id.btn_guanzhu:// 关注
				// Flips the follow state first; the branches below then apply a follow or an
				// unfollow.
				following = !following;
				if(following){
					StringBuffer buffer = new StringBuffer();
					buffer.append("");
					// 提示文字中是否已有内容，用于决定是否加逗号
					boolean appended;
					// A time reminder is stored only for a match that has not started yet, and
					// only while alarms are enabled globally. The schedule is added to the shared
					// map and to ReminderStore, then saved.
					if(match.getStartMillis()>System.currentTimeMillis()&&ReminderStore.alarmEnabled){// 设置时间提醒
						MatchSchedule schedule = new MatchSchedule();
						schedule.setTitle(match.getSaishiKey());
						schedule.setKind(MatchSchedule.ScheduleKind.SaiShi);
						schedule.setEndTime(match.getMatchName());
						schedule.setMatchId(match.getStartMillis());
						schedule.setSortOrder(ReminderStore.reminderMinutes);
						followedSaishi.put(match.getSaishiKey(), schedule);
						ReminderStore.add(context,schedule);
						ReminderStore.save();
						alarmOn = true;
						buffer.append(""+ReminderStore.reminderMinutes+"");
						appended = true;
					}else{
						appended = false;
					}
					// A score filter needs a match key and at least one of goal or result pushes
					// enabled globally; after the filter is added to the map, the push tags are
					// updated.
					if(match.getMatchKey()!=null&&!"".equals(match.getMatchKey())){
						if(PushManager.goalEnabled||PushManager.resultEnabled){// 设置比分提醒
							MatchFilter filter = new MatchFilter();
							filter.setLeague(match.getMatchKey()); // 这里存放Match Key，而不是League
							filter.setScope(MatchFilter.ScopeType.Match);
							filter.setMatchId(match.getStartMillis());
							filter.setShowLive(PushManager.goalEnabled);
							filter.setShowFinished(PushManager.resultEnabled);
							followedMatches.put(match.getMatchKey(), filter);
							PushManager.updateTags();
							goalOn   = PushManager.goalEnabled;
							resultOn = PushManager.resultEnabled;
							// The appended flag puts a comma only between parts of the toast text,
							// never before the first one.
							if (goalOn) {
								if (appended) {
									buffer.append(",");
								}
								buffer.append("");
								appended = true;
							}
							if(resultOn){
								if(appended){
									buffer.append(",");
								}
								buffer.append("");
							}
						}
					}
					// If no reminder kind was set up, the follow is undone: the star is greyed and
					// the settings dialog opens so the user can choose reminders.
					if(!alarmOn&&!goalOn&&!resultOn){
						Toast.makeText(context, "没有默认提醒项目，请进行具体设置", 500).show();
						following = false;
						((Button)anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_grey, 0, 0);
						((Button)anchorView).setTextColor(context.getResources().getColor(R.color.text_color_grey));
						showSettingsDialog();
					}else{// 弹框提示
						((Button)anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_yellow, 0, 0);
						((Button)anchorView).setTextColor(context.getResources().getColor(R.color.text_color_tab_blue));
						((Button)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.jc_guanzhu_on, 0, 0, 0);
						((Button)v).setText("");
						Toast.makeText(context, buffer.toString(), 1000).show();
					}
				}else{// 取消关注
					// Unfollowing removes the schedule from both the map and ReminderStore. The
					// store is saved even if nothing was removed, and the match filter is dropped
					// along with a push tag update.
					String saishiKey = match.getSaishiKey();
					if(followedSaishi.containsKey(saishiKey)){
						ReminderStore.remove(context,followedSaishi.remove(saishiKey));
					}
					ReminderStore.save();
					if(match.getMatchKey()!=null&&!"".equals(match.getMatchKey())){
						followedMatches.remove(match.getMatchKey());
						PushManager.updateTags();
					}
					
					((Button)anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_grey, 0, 0);
					((Button)anchorView).setTextColor(context.getResources().getColor(R.color.text_color_grey));
					((Button)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.jc_guanzhu_off, 0, 0, 0);
					((Button)v).setText("");
					
					// All three switches are cleared, so a settings dialog opened later shows
					// either stored data or the global defaults.
					alarmOn  =false;
					goalOn   =false;
					resultOn =false;
				}
				
				// Rebinding recomputes every row's star from the shared maps, so other rows of the
				// same schedule update too.
				MatchListAdapter.this.notifyDataSetChanged();
				dismissPopup(true);
				break;
			case R.id.btn_set:// 设置
				showSettingsDialog();
				break;
			case R.id.btn_close:// 关闭
				dismissPopup(true);
				break;
			}
		}
	}
	
	/**
	 * Opens the follow popup for one row's match, using the follow state that was current when the
	 * row was bound.
	 */
	class StarClickListener implements View.OnClickListener{
		private MatchInfo match;
		/**
		 * 是否关注
		 */
		private boolean following;
		/**
		 * 浮层定位视图
		 */
		private View starView;
		
		public StarClickListener(MatchInfo match, boolean following, View starView) {
			super();
			this.match = match;
			this.following = following;
			this.starView = starView;
		}

		@Override
		public void onClick(View v) {
			// Closes any open popup at once, so two popups never stay open together.
			dismissPopup(false);
			// A match that has already started and has no match key has nothing left to remind
			// about, so only a toast is shown.
			if(match.getStartMillis()<System.currentTimeMillis()&&
					(match.getMatchKey()==null||"".equals(match.getMatchKey()))){
				Toast.makeText(context, "当前比赛没有可设置的提醒服务", 500).show();
			}else{
				showFollowPopup(v, match, following, starView);
			}
		}
		
	}
	
	/**
	 * 显示关注浮层
	 * @param v 关注按钮
	 * @param match 比赛
	 * @param following 是否关注
	 * @param anchorView 浮层定位视图
	 */
	public void showFollowPopup(View v,MatchInfo match,boolean following, View anchorView) {
		// One FollowPopupListener serves all three popup buttons, so they share the same match,
		// follow flag and switch states.
		View popView = LayoutInflater.from(context).inflate(R.layout.v3_guanzhu_popup,null);
		Button follow = (Button) popView.findViewById(R.id.btn_guanzhu);
		Button set = (Button) popView.findViewById(R.id.btn_set);
		Button close = (Button) popView.findViewById(R.id.btn_close);
		FollowPopupListener listener = new FollowPopupListener(match,v,following);
		if(following){
			follow.setText("");
			follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jc_guanzhu_on, 0, 0, 0);
		}else{
			follow.setText("");
			follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jc_guanzhu_off, 0, 0, 0);
		}
		follow.setOnClickListener(listener);
		set.setOnClickListener(listener);
		close.setOnClickListener(listener);
		
		// The popup is sized in pixels from its dp constants.
		popupWindow = new PopupWindow(popView , (int)(popupWidth*density), (int)(popupHeight*density));
		// A background is set together with outside touchability so that a touch outside the popup
		// closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// An x offset of minus the popup width places the popup below the anchor, ending at the
		// anchor's left edge.
		popupWindow.showAsDropDown(anchorView, -(int)(popupWidth*density), 0);
		
		// Slides the buttons in from the right by the full popup width over 200 ms.
		TranslateAnimation animation = new TranslateAnimation(popupWidth*density, 0, 0, 0);
		animation.setDuration(200);
		popView.findViewById(R.id.ll_btn).startAnimation(animation);
	}
	
	/**
	 * 隐藏关注浮层
	 * @param needAnimation 是否播放收起动画
	 */
	public void dismissPopup(boolean needAnimation){
		// With animation, the buttons slide out and the dismissal is left to PopupDismissListener.
		// Without it, the popup closes and the reference is cleared at once.
		if(popupWindow!=null){
			if(needAnimation){
				TranslateAnimation animation = new TranslateAnimation(0, popupWidth*density, 0, 0);
				animation.setDuration(200);
				animation.setAnimationListener(new PopupDismissListener(this));
				popupWindow.getContentView().findViewById(R.id.ll_btn).startAnimation(animation);
			}else{
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
	}
/////////////////////////////////浮层结束//////////////////////////////////
}
