/*
 * Binds an expandable list in which each group is a titled BeanList of MatchInfo rows, showing per
 * row the teams, score, live time, logos, a follow star and a collapsible list of odds lines.
 * Tapping the star opens a sliding popup anchored to the row. From it the user either follows the
 * match, which puts a MatchSchedule into the reminder map and a MatchFilter into the subscription
 * map, or unfollows by removing both, after which the list is redrawn. getChildView reads the same
 * two maps to choose each star's look, so popup changes show on the next rebind. The single
 * popupWindow field is shared by the show and hide methods; hidePopup runs before any new popup or
 * dialog opens so the earlier window is dismissed.
 */
package com.sytelin.zqzb.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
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
import com.sytelin.zqzb.activity.TeachingActivity;
import com.sytelin.zqzb.listener.ImageClickListener;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.PushSettings;
import com.sytelin.zqzb.util.ReminderStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MatchListAdapter2 extends BaseExpandableListAdapter {

    /**
     * Outer list holds the groups and each inner list holds that group's rows; positions from the
     * list view index straight into these lists, so an out-of-range position throws.
     */
    private BeanList<BeanList<MatchInfo>> groups;
    int type;
    String date;
    String title;
    Context context;

    /**
     * dateTimeFormat parses the match time string, and the other formats render the parsed Date
     * for the row and for the reminder dialog.
     */
    private SimpleDateFormat dateTimeFormat, weekdayFormat, timeFormat, dateWeekTimeFormat;
    /**
     * Keyed by match id; a key in this map or in subscriptionMap makes a row's star show as
     * followed, and the popup handler adds or removes entries here.
     */
    HashMap<String, MatchSchedule> alarmMap;
    HashMap<String, MatchFilter> subscriptionMap;
    private DisplayMetrics displayMetrics;
    /**
     * Converts dp to pixels wherever sizes are built in code, e.g. a 25 dp odds line at density
     * 2.0 becomes 50 px.
     */
    float density;
    /**
     * pulseAnimation briefly enlarges a team block after a goal, and noAnimation is started on
     * every bind to replace any pulse still running on a recycled view.
     */
    private ScaleAnimation pulseAnimation, noAnimation;
    /**
     * The popup currently on screen, or null when none is shown or it was dismissed without
     * animation.
     */
    PopupWindow popupWindow;
    /**
     * Sizes in dp; they are multiplied by density when the popup and its slide animations are
     * built.
     */
    private int popupWidthDp = 220,
            popupHeightDp = 40, popupPaddingDp = 40;
    private SharedPreferences preferences;

    /**
     * The context must be an Activity, because the constructor casts it to read display metrics.
     * Both follow maps are fetched once here and then read and changed for the adapter's whole
     * life.
     */
    public MatchListAdapter2(Context context,
                             BeanList<BeanList<MatchInfo>> groups,
                             int type,
                             String date,
                             String title) {
        this.context = context;
        this.groups = groups;
        this.type = type;
        this.date = date;
        this.title = title;
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        weekdayFormat = new SimpleDateFormat("yyyy-MM-dd E");
        timeFormat = new SimpleDateFormat("");
        dateWeekTimeFormat = new SimpleDateFormat("yyyy-MM-dd/E/HH:mm");
        alarmMap = ReminderStore.getReminders();
        subscriptionMap = PushSettings.getMatchMap();
        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        pulseAnimation = new ScaleAnimation(0.7f, 1.2f, 0.7f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(500);
        // Eight repeats in REVERSE mode give nine 500 ms passes (4.5 s), alternating 0.7→1.2 and
        // 1.2→0.7 and ending on a grow pass; with fillAfter false the view then returns to normal
        // size.
        pulseAnimation.setRepeatCount(8);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setFillAfter(false);
        // Identity scale lasting 1 ms; starting it cancels a running pulse without visibly
        // changing the view.
        noAnimation = new ScaleAnimation(1f, 1f, 1f, 1f);
        noAnimation.setDuration(1);
        noAnimation.setFillAfter(false);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns the MatchInfo at the given group and child indices.
        return groups.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is just its index within the group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    /**
     * 分组
     */
    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the inner BeanList itself; its getTitle supplies the header text.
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

    /**
     * Caches the header's date TextView so a recycled header view needs no findViewById.
     */
    class GroupViewHolder {
        TextView tvDate;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // On first use the header layout is inflated and its holder stored as the tag; a recycled
        // view returns its holder from getTag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.bszb_item_date, null);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvDate.setText(groups.get(groupPosition).getTitle());
        return convertView;

    }

    /**
     * One holder per inflated row, stored as the row view's tag; it is also handed to
     * ExpandToggleListener so a click can change the views of the row it was bound to.
     */
    class ChildViewHolder {
        // 排序
        TextView tvOrder;
        // 联赛区域
        TextView tvLeague;
        TextView tvTime;
        // 对战双方
        TextView tvMatchName;
        TextView tvVs;
        TextView tvHome;
        TextView tvRq;
        TextView tvAway;
        // 滚动时间
        TextView tvLiveTime;
        TextView tvChannel;
        ImageView ivLogoHome;
        ImageView ivLogoAway;
        // 完 场
        ImageView ivWanchang;
        // 轮播
        ImageView ivLive;
        // 箭头
        ImageView ivPopupTop;
        // 关注按钮
        Button btnStar;
        // 展开按钮
        ImageButton btnExpand;
        LinearLayout llHome;
        LinearLayout llAway;
        // 赔率列表
        LinearLayout llPeilv;

        TextView tvWanchang;
    }

    /**
     * Binds one match row. Every visibility, colour and animation is set again on each call
     * because convertView may still carry the previous match's state. The later blocks override
     * earlier ones: the live-score block can replace the plain score, and the final block driven
     * by an empty getHomeCorners hides the star and live markers.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.bszb_item_cm, null);
            holder.tvOrder = (TextView) convertView.findViewById(R.id.tv_order);

            holder.tvLeague = (TextView) convertView.findViewById(R.id.tv_league);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvMatchName = (TextView) convertView
                    .findViewById(R.id.tv_match_name);
            holder.tvVs = (TextView) convertView.findViewById(R.id.tv_vs);
            holder.tvHome = (TextView) convertView.findViewById(R.id.tv_home);
            holder.tvRq = (TextView) convertView.findViewById(R.id.tv_rq);
            holder.tvAway = (TextView) convertView.findViewById(R.id.tv_away);
            holder.tvLiveTime = (TextView) convertView
                    .findViewById(R.id.tv_live_time);
            holder.tvChannel = (TextView) convertView.findViewById(R.id.tv_channel);
            holder.ivLogoHome = (ImageView) convertView
                    .findViewById(R.id.iv_logo_home);
            holder.ivLogoAway = (ImageView) convertView
                    .findViewById(R.id.iv_logo_away);
            holder.ivWanchang = (ImageView) convertView
                    .findViewById(R.id.iv_wanchang);
            holder.ivLive = (ImageView) convertView.findViewById(R.id.iv_live);
            holder.ivPopupTop = (ImageView) convertView
                    .findViewById(R.id.iv_popup_top);
            holder.btnStar = (Button) convertView.findViewById(R.id.btn_star);
            holder.btnExpand = (ImageButton) convertView
                    .findViewById(R.id.btn_expand);
            holder.llHome = (LinearLayout) convertView.findViewById(R.id.ll_home);
            holder.llAway = (LinearLayout) convertView.findViewById(R.id.ll_away);
            holder.llPeilv = (LinearLayout) convertView.findViewById(R.id.ll_peilv);
            holder.tvWanchang = (TextView) convertView.findViewById(R.id.tv_wanchang);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final MatchInfo match = groups.get(groupPosition).get(childPosition);
        // 排序
        holder.tvOrder.setText(match.getOddsText());
        // If the time string fails to parse, the stack trace is printed and tvTime keeps the text
        // from its previous binding.
        try {
            Date d = dateTimeFormat.parse(match.getTime());
            String t = timeFormat.format(d);
            holder.tvTime.setText(t);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tvLeague.setText(match.getHomeRank());
        String channel = match.getHalfScore();

        // Keeps the text before the second comma. For "A,B,C" the first search gives 1, the search
        // from 2 gives 3, and the result is "A,B". With one comma or none, the second search
        // returns -1 and the whole string stays. The live icon shows for any non-blank value.
        if (channel != null && !"".equals(channel.trim())) {
            int index = channel.indexOf(",");
            index = channel.indexOf(",", index + 1);
            if (index > 0)
                channel = channel.substring(0, index);
            holder.ivLive.setVisibility(View.VISIBLE);
        } else {
            channel = "";
            holder.ivLive.setVisibility(View.GONE);
        }
        holder.tvChannel.setVisibility(View.VISIBLE);

        holder.tvChannel.setText(channel);

        // logo
        if (match.getAwayName() == null
                || "".equals(match.getAwayName())
                || match.getHomeName() == null
                || "".equals(match.getHomeName())) {
            holder.llHome.setVisibility(View.INVISIBLE);
            holder.llAway.setVisibility(View.INVISIBLE);
            holder.tvVs.setVisibility(View.INVISIBLE);
            holder.tvMatchName.setVisibility(View.VISIBLE);
            holder.tvMatchName.setText(match.getAwayRank());
        } else {
            holder.llHome.setVisibility(View.VISIBLE);
            holder.llAway.setVisibility(View.VISIBLE);
            holder.tvVs.setVisibility(View.VISIBLE);
            holder.tvMatchName.setVisibility(View.INVISIBLE);
            holder.tvVs.setText("");
            // The score is shown only when both goal strings are non-empty, e.g. "2" and "1" give
            // "2-1".
            if (!"".equals(match.getHomeGoals())
                    && !"".equals(match.getAwayGoals())) {
                holder.tvVs.setText(match.getHomeGoals() + "-"
                        + match.getAwayGoals());
            }
            // An empty, non-null getHomeCorners clears the score that was just set.
            if (match.getHomeCorners() != null && match.getHomeCorners().equals("")) {
                holder.tvVs.setText("");
            }

            holder.tvHome.setText(match.getHomeName());
            holder.tvAway.setText(match.getAwayName());
            // When image loading is allowed, both logos load at once; otherwise placeholders are
            // shown and each logo gets an ImageClickListener built from its URL and view.
            if (ImageLoader.canLoadImages(context)) {
                ImageLoader.instance.displayImage(match.getHomeLogo(),
                        holder.ivLogoHome, ImageLoader.placeholder);
                ImageLoader.instance.displayImage(match.getAwayLogo(),
                        holder.ivLogoAway, ImageLoader.placeholder);
            } else {
                holder.ivLogoHome.setImageResource(ImageLoader.placeholder);
                holder.ivLogoHome.setOnClickListener(new ImageClickListener(
                        match.getHomeLogo(), holder.ivLogoHome));
                holder.ivLogoAway.setImageResource(ImageLoader.placeholder);
                holder.ivLogoAway.setOnClickListener(new ImageClickListener(
                        match.getAwayLogo(), holder.ivLogoAway));
            }
        }
        // 让球
        holder.tvRq.setText(match.getSummary());
        // A summary without '-' is drawn red and one with '-' is drawn green, e.g. "0.5" is red
        // and "-0.5" is green; a null summary throws here.
        if (match.getSummary().indexOf('-') < 0) {
            holder.tvRq.setTextColor(0xffc10000);
        } else {
            holder.tvRq.setTextColor(0xff37b536);
        }
        // The row counts as followed when its match id is a key in either the reminder map or the
        // subscription map.
        boolean containsStar = alarmMap.containsKey(match.getMatchId())
                || subscriptionMap.containsKey(match.getMatchId());

        if (containsStar) {
            holder.btnStar.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.star_1, 0, 0);
            holder.btnStar.setTextColor(context.getResources().getColor(R.color.text_color_tab_blue));
        } else {
            holder.btnStar.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.star_0, 0, 0);
            holder.btnStar.setTextColor(context.getResources().getColor(R.color.text_color_grey));

        }
        final boolean checked = containsStar;
        // A new listener is set on every bind so that a recycled star button acts on this match
        // with its current follow state, using ivPopupTop as the popup anchor.
        holder.btnStar.setOnClickListener(new StarClickListener(match, checked,
                holder.ivPopupTop));

        // Reset to the default state before the live-score block, since a recycled row may still
        // show a previous match's markers, highlight or pulse.
        holder.btnStar.setVisibility(View.VISIBLE);
        holder.tvWanchang.setVisibility(View.GONE);
        holder.tvLiveTime.setVisibility(View.GONE);
        holder.ivWanchang.setVisibility(View.GONE);
        holder.llHome.setBackgroundColor(0x00ffffff);
        holder.llAway.setBackgroundColor(0x00ffffff);
        holder.llHome.startAnimation(noAnimation);
        holder.llAway.startAnimation(noAnimation);
        // matchEvent
        if (!"".equals(match.getAwayOdds())) {
            if (match.getDrawOdds().length() > 0) {
                holder.tvLiveTime.setText(match.getDrawOdds());
                holder.tvLiveTime.setVisibility(View.VISIBLE);
                String home = match.getHomeGoals(), away = match.getAwayGoals();
                // For 60 s after a side's goal time, that side gets a pink background and its goal
                // count turns red; the pulse starts only within the first 6 s. For a home goal at
                // time t, a bind at t+10 s highlights without pulsing and a bind at t+70 s does
                // neither.
                if (System.currentTimeMillis() < match.getHomeGoalTime() + 60 * 1000) {
                    holder.llHome.setBackgroundResource(R.drawable.bg_r8_pink_full);
                    home = "<font color='#c10000'>" + home
                            + "</font>";
                }
                if (System.currentTimeMillis() < match.getAwayGoalTime() + 60 * 1000) {
                    holder.llAway.setBackgroundResource(R.drawable.bg_r8_pink_full);
                    away = "<font color='#c10000'>" + away
                            + "</font>";
                }
                // Html.fromHtml renders the font tags so only the recent scorer's number is red.
                holder.tvVs.setText(Html.fromHtml(home + "-" + away));
                if (System.currentTimeMillis() < match.getHomeGoalTime() + 6 * 1000) {
                    holder.llHome.startAnimation(pulseAnimation);
                }
                if (System.currentTimeMillis() < match.getAwayGoalTime() + 6 * 1000) {
                    holder.llAway.startAnimation(pulseAnimation);
                }
            }
            if (match.getAwayOdds().equals("")) {
                holder.tvVs.setText(match.getHomeGoals() + "-"
                        + match.getAwayGoals());
                holder.tvLiveTime.setVisibility(View.GONE);
                holder.btnStar.setVisibility(View.INVISIBLE);
                holder.ivWanchang.setVisibility(View.VISIBLE);
            }
        }
        // Odds lines are rebuilt from scratch on each bind because a recycled row may hold another
        // match's lines; each line is 25 dp high.
        holder.llPeilv.removeAllViews();
        for (int i = 0; i < match.getMatchEvents().size(); i++) {
            TeamInfo teamInfo = match.getMatchEvents().get(i);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (25 * density));
            View vieww = LayoutInflater.from(context).inflate(
                    R.layout.bszb_item_cm_peilv, null);
            TextView tvName = (TextView) vieww.findViewById(R.id.tv_name);
            TextView tvWin = (TextView) vieww.findViewById(R.id.tv_win);
            TextView tvNorm = (TextView) vieww.findViewById(R.id.tv_draw);
            TextView tvLost = (TextView) vieww.findViewById(R.id.tv_lost);
            String color = "";
            if (teamInfo.getHandicap().indexOf('-') < 0) {
                color = "";
            } else {
                color = "";
            }
            String team = teamInfo.getWinOdds();
            // A non-empty handicap is put in front of the win odds in parentheses, e.g. handicap
            // "-1" with win odds "1.85" becomes "(-1)1.85".
            if (!"".equals(teamInfo.getHandicap())) {
                team = "<font color='" + color + "'>"
                        + "(" + teamInfo.getHandicap()
                        + ")" + "</font>" + teamInfo.getWinOdds();
            }
            // Result "3", "1" or "0" colours the win, draw or lost cell red. Each line view is
            // freshly inflated, so this colour never carries over to another match.
            if (teamInfo.getResult().equals("3")) {
                tvWin.setTextColor(0xfff44336);
            }
            if (teamInfo.getResult().equals("1")) {
                tvNorm.setTextColor(0xfff44336);
            }
            if (teamInfo.getResult().equals("0")) {
                tvLost.setTextColor(0xfff44336);
            }
            tvName.setText(teamInfo.getName());
            tvWin.setText(Html.fromHtml(team));
            tvNorm.setText(teamInfo.getDrawOdds());
            tvLost.setText(teamInfo.getLostOdds());

            holder.llPeilv.addView(vieww, params);
        }
        {
            // A trailing button line is always appended after the odds lines, even when the match
            // has no events.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (25 * density));
            View vieww = LayoutInflater.from(context).inflate(
                    R.layout.bszb_item_cm_peilv_btn, null);
            holder.llPeilv.addView(vieww, params);
        }
        // A click anywhere in the odds area goes to MatchDetailClickListener, built from this
        // adapter and the match.
        holder.llPeilv.setOnClickListener(new MatchDetailClickListener(this,
                match));
        holder.btnExpand.setOnClickListener(new ExpandToggleListener(match,
                holder));
        // The flag read by isFinished decides whether the odds area is expanded.
        // ExpandToggleListener flips that flag on the MatchInfo, so the expanded state stays with
        // the match across view recycling and rebinds.
        if (match.isFinished()) {
            holder.llPeilv.setVisibility(View.VISIBLE);
            holder.btnExpand.setImageResource(R.drawable.arrow_expand_up);
        } else {
            holder.llPeilv.setVisibility(View.GONE);
            holder.btnExpand.setImageResource(R.drawable.arrow_expand_down);
        }
        holder.btnExpand.setVisibility(View.VISIBLE);

        // Runs last so it overrides earlier visibility: an empty getHomeCorners hides the star,
        // live time and live icon. isHot then chooses between a text label with the remark shown
        // in the channel view and the plain icon with the channel hidden.
        if (match.getHomeCorners() != null && match.getHomeCorners().equals("")) {
            holder.btnStar.setVisibility(View.GONE);
            holder.tvLiveTime.setVisibility(View.GONE);
            holder.ivLive.setVisibility(View.GONE);
            if (match.isHot()) {
                holder.ivWanchang.setVisibility(View.GONE);
                holder.tvWanchang.setVisibility(View.VISIBLE);
                holder.tvWanchang.setText(match.getJijinContent());
                holder.tvChannel.setText(match.getRemark());
                holder.tvChannel.setVisibility(View.VISIBLE);
            } else {
                holder.ivWanchang.setVisibility(View.VISIBLE);
                holder.tvWanchang.setVisibility(View.GONE);
                holder.tvChannel.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Flips the match's expand flag and updates the held row views directly, without
     * notifyDataSetChanged, so only the clicked row changes.
     */
    class ExpandToggleListener implements View.OnClickListener {
        private MatchInfo match;
        private ChildViewHolder holder;

        public ExpandToggleListener(MatchInfo match, ChildViewHolder holder) {
            this.match = match;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            match.setFinished(!match.isFinished());
            if (match.isFinished()) {
                holder.llPeilv.setVisibility(View.VISIBLE);
                holder.btnExpand.setImageResource(R.drawable.arrow_expand_up);
            } else {
                holder.llPeilv.setVisibility(View.GONE);
                holder.btnExpand.setImageResource(R.drawable.arrow_expand_down);
            }
        }

    }

    /**
     * Carries the row's match, its follow state at bind time and the popup anchor view into the
     * click.
     */
    class StarClickListener implements View.OnClickListener {
        private MatchInfo match;
        private boolean checked;
        private View anchorView;

        public StarClickListener(MatchInfo match, boolean checked,
                                 View anchorView) {
            this.match = match;
            this.checked = checked;
            this.anchorView = anchorView;
        }

        @Override
        public void onClick(View v) {
            // Any open popup is dismissed at once so that only one popup exists at a time.
            hidePopup(false);
            SharedPreferences preferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
            // On the first star click ever, the "firstClick" flag is stored as false with commit
            // and TeachingActivity starts with a drawable id extra; the popup logic below still
            // runs on that same click.
            if (preferences.getBoolean("firstClick", true)) {
                context.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putBoolean("firstClick", false).commit();
                Intent intent = new Intent(context, TeachingActivity.class);
                intent.putExtra("id", R.drawable.teaching);
                context.startActivity(intent);
            }
            // The toast appears only when the match has already started and has no id; a future
            // match without an id still opens the popup, where only the alarm options can apply.
            if (match.getTimeLong() < System.currentTimeMillis() && (match.getMatchId() == null || "".equals(match.getMatchId()))) {
                Toast.makeText(context, "当前比赛没有可设置的提醒服务", 500).show();
            } else {
                showGuanzhuPopup(v, match, checked, anchorView);
            }
        }
    }

    /**
     * Builds and shows the follow popup. When the match is already followed, the follow button
     * shows the "on" star. One GuanzhuPopupHandler serves all three buttons and tells them apart
     * by view id. The clicked star button is passed to it as its anchor so it can restyle that
     * button later.
     */
    public void showGuanzhuPopup(View v, final MatchInfo match, boolean checked, View anchorView) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.guanzhu_popup, null);
        Button btnGuanzhu = (Button) view.findViewById(R.id.btn_guanzhu);
        Button btnSet = (Button) view.findViewById(R.id.btn_set);
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        if (checked) {
            btnGuanzhu.setText("");
            btnGuanzhu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_star_on,
                    0, 0, 0);
        }

        GuanzhuPopupHandler handler = new GuanzhuPopupHandler(match, v, checked);
        btnGuanzhu.setOnClickListener(handler);
        btnSet.setOnClickListener(handler);
        btnClose.setOnClickListener(handler);

        // At density 2.0 the popup is 440 by 80 px.
        popupWindow = new PopupWindow(view, (int) ((popupWidthDp) * density),
                (int) ((popupHeightDp) * density));
        // A background drawable is set together with setOutsideTouchable so that touches outside
        // the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The x offset of minus the popup width shifts the popup left of the anchor's bottom-left
        // corner, so it opens beside the anchor rather than below it.
        popupWindow.showAsDropDown(anchorView, (int) ((-popupWidthDp)
                * density), 0);
        // 加载动画效果
        TranslateAnimation translateAnimation = new TranslateAnimation(
                (popupWidthDp) * density, 0, 0, 0);
        translateAnimation.setDuration(200);
        view.findViewById(R.id.ll_btn).startAnimation(translateAnimation);

    }

    /**
     * With animation, the button bar slides out and PopupHideAnimationListener, given this
     * adapter, handles the end, so popupWindow is not cleared here. Without animation, the window
     * is dismissed and the field set to null at once. Does nothing when no popup is open.
     */
    public void hidePopup(boolean withAnimation) {
        if (popupWindow != null) {
            if (withAnimation) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0, popupWidthDp * density, 0, 0);
                translateAnimation.setDuration(200);
                translateAnimation
                        .setAnimationListener(new PopupHideAnimationListener(
                                this));
                popupWindow.getContentView().findViewById(R.id.ll_btn)
                        .startAnimation(translateAnimation);
            } else {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Handles the popup's follow, settings and close buttons, and builds the reminder dialog.
     * goalOn, alarmOn and resultOn hold the three option states for the match; they are set here
     * and used by the dialog and seek bar listeners, which receive this handler. anchorView is the
     * row's star button, which the casts below depend on.
     */
    class GuanzhuPopupHandler implements View.OnClickListener {
        /**
         * Kept so the helper listeners built from this handler can reach the adapter.
         */
        final MatchListAdapter2 adapter = MatchListAdapter2.this;
        MatchInfo match;
        View anchorView;
        private boolean checked;
        Dialog dialog;
        boolean goalOn = false, alarmOn = false, resultOn = false;
        TextView seekTimeView;
        RelativeLayout.LayoutParams seekTimeParams;
        float seekX;

        public GuanzhuPopupHandler(MatchInfo match, View anchorView,
                                   boolean checked) {
            this.match = match;
            this.anchorView = anchorView;
            this.checked = checked;
        }

        /**
         * Closes the popup and shows a dialog for this match's reminder options. The option states
         * start from the stored alarm and subscription, or from the global defaults when neither
         * exists.
         */
        public void showReminderDialog() {
            hidePopup(false);
            dialog = new Dialog(context, R.style.guanzhu_dialog);
            dialog.setContentView(R.layout.guanzhu_dialog);
            dialog.setCanceledOnTouchOutside(true);
            ((TextView) dialog.findViewById(R.id.tv_match_name)).setText(match
                    .getAwayRank());
            try {
                Date d = dateTimeFormat.parse(match.getTime());
                String t = dateWeekTimeFormat.format(d);
                ((TextView) dialog.findViewById(R.id.tv_time)).setText(t);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            dialog.findViewById(R.id.btn_cancel).setOnClickListener(
                    dialogClickListener);
            dialog.findViewById(R.id.btn_submit).setOnClickListener(
                    dialogClickListener);
            dialog.findViewById(R.id.btn_push_goal).setOnClickListener(
                    dialogClickListener);
            dialog.findViewById(R.id.btn_push_alarm).setOnClickListener(
                    dialogClickListener);
            dialog.findViewById(R.id.btn_push_result).setOnClickListener(
                    dialogClickListener);
            // 只有在赛前5分钟之前才允许关闭开启提醒，之后只能关闭进球推送相关
            if (System.currentTimeMillis() < match.getTimeLong() - 5 * 60 * 1000) {
                dialog.findViewById(R.id.rl_alarm).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.rl_seek).setVisibility(View.VISIBLE);
            }
            // Goal and result push rows need a match id, since subscriptions are keyed by it.
            if (match.getMatchId() != null && !"".equals(match.getMatchId())) {

                dialog.findViewById(R.id.rl_goal).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.rl_result).setVisibility(View.VISIBLE);
            }
            seekTimeView = (TextView) dialog.findViewById(R.id.tv_seek_time);
            seekTimeParams = (RelativeLayout.LayoutParams) seekTimeView
                    .getLayoutParams();
            SeekBar sb = (SeekBar) dialog.findViewById(R.id.sb);
            sb.setOnSeekBarChangeListener(new ItemStakeSeekBarListener(this));
            // Minutes default to the global reminder setting, and a stored alarm's getSortOrder
            // replaces that value.
            int progress = 0, minutes = ReminderStore.reminderMinutes;
            MatchSchedule alarm = alarmMap.get(match.getMatchId());
            if (alarm != null) {
                alarmOn = true;
                minutes = alarm.getSortOrder();
            }

            MatchFilter notify = null;
            if (match.getMatchId() != null
                    && !"".equals(match.getMatchId())) {
                notify = subscriptionMap.get(match.getMatchId());
                if (notify != null) {
                    goalOn = notify.isShowLive();
                    resultOn = notify.isShowFinished();
                }
            }

            // Only when the match has neither an alarm nor a subscription do the global defaults
            // decide the three toggles.
            if (alarm == null && notify == null) {
                // initial setting
                alarmOn = ReminderStore.alarmEnabled;
                goalOn = PushSettings.goalNotify;
                resultOn = PushSettings.resultNotify;
            }
            // 15分钟的时候为33，30分钟的时候是66，60分钟的时候是100，用户只能选择其中3个分钟点，那么seekBar的位置也是3个固定的值
            if (minutes == 15) {
                progress = 33;
            } else if (minutes == 30) {
                progress = 66;
            } else if (minutes == 60) {
                progress = 100;
            } else {
                progress = 0;
            }
            sb.setProgress(progress);
            seekTimeView.setText("" + minutes);
            // Moves the minutes label with the thumb: 12 dp plus the usable track width (280 dp
            // less twice the left padding less 34 dp) times progress/max. At density 2.0 with no
            // padding, progress 66 and max 100, this gives 24 + 492 × 0.66 ≈ 348 px.
            seekX = (12f * density + (280f * density - sb.getPaddingLeft() * 2 - 34
                    * density)
                    * ((float) progress) / ((float) sb.getMax()));
            seekTimeParams.setMargins((int) seekX, 0, 0, 0);
            if (alarmOn) {
                dialog.findViewById(R.id.btn_push_alarm).setBackgroundResource(
                        R.drawable.btn_select_on);
            }

            if (goalOn) {
                dialog.findViewById(R.id.btn_push_goal).setBackgroundResource(
                        R.drawable.btn_select_on);
            }
            if (resultOn) {
                dialog.findViewById(R.id.btn_push_result)
                        .setBackgroundResource(R.drawable.btn_select_on);
            }


            dialog.show();
        }

        /**
         * Field initialisers run before the constructor body, so this listener is created with the
         * handler before match and anchorView are assigned. It is shared by all five dialog
         * buttons.
         */
        private View.OnClickListener dialogClickListener = new ItemAlarmClickListener(this);

        /**
         * Dispatches by view id among the popup's follow, settings and close buttons.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_guanzhu:
                    // Flips the follow state. Following adds whichever reminders the global
                    // defaults allow, and unfollowing removes both kinds.
                    checked = !checked;
                    if (checked) {
                        StringBuffer stringBuffer = new StringBuffer();
                        { // 赛前提醒
                            boolean addNum = false;
                            stringBuffer.append("");
                            // A pre-match alarm is added only for a future match when alarms are
                            // globally enabled. It is stored in the map under the match id and in
                            // ReminderStore, which is then saved.
                            if (match.getTimeLong() > System.currentTimeMillis()
                                    && ReminderStore.alarmEnabled) {
                                MatchSchedule alarm = new MatchSchedule();
                                alarm.setTitle(match.getMatchId());
                                alarm.setKind(MatchSchedule.ScheduleKind.SaiShi);
                                alarm.setEndTime(match.getAwayRank());
                                alarm.setMatchId(match.getTimeLong());
                                alarm.setSortOrder(ReminderStore.reminderMinutes);
                                alarmMap.put(match.getMatchId(), alarm);
                                ReminderStore.add(context, alarm);
                                ReminderStore.save();
                                alarmOn = true;
                                stringBuffer.append("" + ReminderStore.reminderMinutes
                                        + "");
                                addNum = true;
                            }
                            // 关注比赛 进球通知
                            if (match.getMatchId() != null
                                    && !"".equals(match.getMatchId())
                                    && (PushSettings.goalNotify || PushSettings.resultNotify)) {
                                MatchFilter notify = new MatchFilter();
                                notify.setLeague(match.getMatchId());
                                notify.setScope(MatchFilter.ScopeType.Match);
                                notify.setMatchId(match.getTimeLong());
                                notify.setShowLive(PushSettings.goalNotify);
                                notify.setShowFinished(PushSettings.resultNotify);
                                subscriptionMap.put(match.getMatchId(),
                                        notify);
                                PushSettings.refreshTags();
                                goalOn = PushSettings.goalNotify;
                                resultOn = PushSettings.resultNotify;
                                if (goalOn) {
                                    // addNum inserts a comma between the parts of the confirmation
                                    // text only when an earlier part was added.
                                    if (addNum) {
                                        stringBuffer.append(",");
                                    }
                                    stringBuffer
                                            .append("");
                                    addNum = true;
                                }
                                if (resultOn) {
                                    if (addNum) {
                                        stringBuffer.append(",");
                                    }
                                    stringBuffer
                                            .append("");
                                }
                            }
                        }
                        // When no option could be turned on, the follow is undone: the star
                        // returns to grey, checked is reset so the next tap tries again, and the
                        // settings dialog opens for a manual choice.
                        if (!(alarmOn || goalOn || resultOn)) {
                            Toast.makeText(context, "没有默认提醒项目，请进行具体设置",
                                    500).show();
                            checked = false;
                            ((Button) anchorView)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            0, R.drawable.star_0, 0, 0);
                            ((Button) anchorView)
                                    .setTextColor(context.getResources().getColor(R.color.text_color_grey));
                            showReminderDialog();
                        } else {
                            ((Button) anchorView)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            0, R.drawable.star_1, 0, 0);
                            ((Button) anchorView).setTextColor(context.getResources().getColor(R.color.text_color_tab_blue));

                            ((Button) v)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.guanzhu_star_on, 0, 0, 0);
                            ((Button) v).setText("");
                            Toast.makeText(context, stringBuffer.toString(), 1000)
                                    .show();
                        }

                    } else {
                        // 取消提醒
                        String matchId = match.getMatchId();
                        if (alarmMap.containsKey(matchId)) {
                            ReminderStore.remove(context,
                                    alarmMap.remove(matchId));
                        }
                        ReminderStore.save();
                        if (match.getMatchId() != null
                                && !"".equals(match.getMatchId())) {

                            subscriptionMap.remove(match.getMatchId());
                            PushSettings.refreshTags();

                        }
                        ((Button) anchorView)
                                .setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.star_0, 0, 0);
                        ((Button) anchorView)
                                .setTextColor(context.getResources().getColor(R.color.text_color_grey));
                        ((Button) v)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.guanzhu_star_off, 0, 0, 0);

                        ((Button) v).setText("");
                        // All three option states are cleared so a dialog opened later from this
                        // handler starts empty.
                        alarmOn = goalOn = resultOn = false;
                    }
                    // The rebind recomputes every star from the maps. In the branch that opened
                    // the dialog, popupWindow is already null, so hidePopup(true) then does
                    // nothing.
                    notifyDataSetChanged();
                    hidePopup(true);
                    break;
                case R.id.btn_set:
                    // Opens the reminder dialog, which first dismisses the popup without
                    // animation.
                    showReminderDialog();
                    break;
                case R.id.btn_close:
                    hidePopup(true);
                    break;
            }
        }

    }
}
