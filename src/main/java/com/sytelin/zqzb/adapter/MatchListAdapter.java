/*
 * Binds a two-level list of football matches: each outer BeanList is a date group whose tag is the
 * header text, and each inner MatchInfo is one match row with a star button for following it.
 * getChildView reads the two reminder maps to colour the star. A StarClickListener opens a sliding
 * PopupWindow whose RemindPopup either toggles following with default settings or opens a detailed
 * reminder Dialog. Following writes a league-keyed MatchSchedule through ReminderStore and a
 * matchId-keyed MatchFilter followed by PushSettings.refreshTags, then notifyDataSetChanged
 * rebinds the rows so the stars match the maps. The popupWindow field is the adapter's only popup
 * reference, and each star click dismisses the previous popup without animation before opening a
 * new one.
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
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.PushSettings;
import com.sytelin.zqzb.util.ReminderStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MatchListAdapter extends BaseExpandableListAdapter
{

    /**
     * Current follow popup, or null after hidePopup(false); showPopup assigns it and hidePopup
     * reads it.
     */
    PopupWindow                     popupWindow;

    /**
     * Outer list has one entry per date header, whose getTag() is the header text; inner lists are
     * the match rows under it. Held by reference, not copied.
     */
    private BeanList<BeanList<MatchInfo>> matchGroups;

    /**
     * Parser for the match time string in year-month-day hour:minute:second form; both the row and
     * the reminder dialog parse with it before reformatting.
     */
    private SimpleDateFormat        dateTimeFormat;
    private SimpleDateFormat        weekDateFormat;
    private SimpleDateFormat        timeOnlyFormat;
    private SimpleDateFormat        dateTimeSlashFormat;
    /**
     * Keyed by league name; a key here means the league has an alarm schedule, and getChildView
     * then stars every row of that league.
     */
    HashMap<String, MatchSchedule>  reminderMap;                              // 比赛提醒

    /**
     * Keyed by match id; an entry marks push reminders for one match, and its live and finished
     * flags are read back into the dialog as the goal and result choices.
     */
    HashMap<String, MatchFilter>    matchReminderMap;                         // 指定场次的赛况提醒

    private DisplayMetrics          displayMetrics;
    private SharedPreferences       prefs;

    /**
     * Pixels per dp from the display metrics, used to turn popupWidth, popupHeight and the seek
     * bar label offset into pixels.
     */
    float                           density;

    private ScaleAnimation          pulseAnimation;                           // 进球特效
    private ScaleAnimation          flashAnimation;

    private int                     sourceType;
    private String                  userKey;
    private String                  sessionKey;

    /**
     * The context must be an Activity, because its window manager supplies the display metrics;
     * any other Context fails the cast below.
     */
    public MatchListAdapter(Context context, BeanList<BeanList<MatchInfo>> matchGroups, int sourceType, String userKey, String sessionKey)
    {
        this.context = context;
        this.matchGroups = matchGroups;
        this.sourceType = sourceType;
        this.userKey = userKey;
        this.sessionKey = sessionKey;
        this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.weekDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
        this.timeOnlyFormat = new SimpleDateFormat("");
        this.dateTimeSlashFormat = new SimpleDateFormat("yyyy-MM-dd/E/HH:mm");

        // Both maps are fetched once here; the popup writes into these same fields, so the stars
        // computed in getChildView follow every change made through it.
        reminderMap = ReminderStore.getReminders();
        matchReminderMap = PushSettings.getMatchMap();
        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;

        // Scales from 0.7 to 1.2 about the centre in 500 ms, then reverses and repeats eight more
        // times: nine plays, about 4.5 s in all, after which fillAfter false leaves the view at
        // its normal size.
        pulseAnimation = new ScaleAnimation(0.7f, 1.2f, 0.7f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        pulseAnimation.setDuration(500);
        pulseAnimation.setRepeatCount(8);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setFillAfter(false);

        // Identity scale lasting 1 ms; getChildView starts it on both team layouts of every bound
        // row, so a pulse still running on a recycled view is replaced.
        flashAnimation = new ScaleAnimation(1f, 1f, 1f, 1f);
        flashAnimation.setDuration(1);
        flashAnimation.setFillAfter(false);

    }

    /**
     * Used to inflate layouts, read resources and preferences and start the teaching screen; the
     * constructor also casts it to Activity.
     */
    Context context;

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return matchGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return matchGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return matchGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return matchGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // Reuses convertView through its DateHolder tag when one is given and inflates only on
        // first use; the header text is the group's tag.
        DateHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new DateHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bszb_item_date, null);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (DateHolder) convertView.getTag();
        }

        viewHolder.dateText.setText(matchGroups.get(groupPosition).getTag());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // Holder pattern: each child view is looked up once at inflation and kept in the tag.
        // Because rows are recycled, most branches below set the opposite visibility or text too,
        // so no state from an earlier match survives.
        ItemHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bszb_item, null);

            viewHolder.leagueText = (TextView) convertView.findViewById(R.id.tv_league);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.matchNameText = (TextView) convertView.findViewById(R.id.tv_match_name);
            viewHolder.vsText = (TextView) convertView.findViewById(R.id.tv_vs);
            viewHolder.homeText = (TextView) convertView.findViewById(R.id.tv_home);
            viewHolder.cbfQuizText = (TextView) convertView.findViewById(R.id.tv_isQuiz_cbf);
            viewHolder.spfQuizText = (TextView) convertView.findViewById(R.id.tv_isQuiz_spf);
            viewHolder.sfcQuizText = (TextView) convertView.findViewById(R.id.tv_isQuiz_sfc);
            viewHolder.awayText = (TextView) convertView.findViewById(R.id.tv_away);
            viewHolder.liveTimeText = (TextView) convertView.findViewById(R.id.tv_live_time);
            viewHolder.channelText = (TextView) convertView.findViewById(R.id.tv_channel);
            viewHolder.homeLogo = (ImageView) convertView.findViewById(R.id.iv_logo_home);
            viewHolder.awayLogo = (ImageView) convertView.findViewById(R.id.iv_logo_away);
            viewHolder.wanchangIcon = (ImageView) convertView.findViewById(R.id.iv_wanchang);
            viewHolder.playLogo = (ImageView) convertView.findViewById(R.id.iv_logo_play);
            viewHolder.popupTopLogo = (ImageView) convertView.findViewById(R.id.iv_popup_top);
            viewHolder.starButton = (Button) convertView.findViewById(R.id.btn_star);
            viewHolder.homeLayout = (LinearLayout) convertView.findViewById(R.id.ll_home);
            viewHolder.awayLayout = (LinearLayout) convertView.findViewById(R.id.ll_away);
            viewHolder.wanchangText = (TextView) convertView.findViewById(R.id.tv_wanchang);// 完场

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ItemHolder) convertView.getTag();
        }
        MatchInfo item = matchGroups.get(groupPosition).get(childPosition);
        // A time string that fails to parse is only logged; the rest of the row still binds.
        try
        {
            Date date = dateTimeFormat.parse(item.getTime());
            String dateTime = timeOnlyFormat.format(date);
            viewHolder.timeText.setText(dateTime);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        viewHolder.leagueText.setText(item.getHomeRank());

        // Favourite rows show an image from getCity() in place of the league text. When
        // ImageLoader.canLoadImages is false, the placeholder is shown and an ImageClickListener
        // is given the source and the view instead of loading now.
        if (item.getFavorite())
        {
            if (ImageLoader.canLoadImages(context))
            {
                ImageLoader.instance.displayImage(item.getCity(), viewHolder.playLogo, ImageLoader.placeholder);
            }
            else
            {
                viewHolder.playLogo.setImageResource(ImageLoader.placeholder);
                viewHolder.playLogo.setOnClickListener(new ImageClickListener(item.getCity(), viewHolder.playLogo));
            }
            viewHolder.leagueText.setVisibility(View.GONE);
            viewHolder.playLogo.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.leagueText.setText(item.getHomeRank());
            viewHolder.leagueText.setVisibility(View.VISIBLE);
            viewHolder.playLogo.setVisibility(View.GONE);
        }

        // 频道信息最多保留逗号分隔的前两项
        String channel = item.getHalfScore();
        if (channel != null && !"".equals(channel.trim()))
        {

            // Cuts at the second comma: for "A,B,C" the first comma is at 1, the search resumes at
            // 2 and finds 3, giving "A,B". With one comma or none, the second search returns -1
            // and the string is kept whole.
            int index = channel.indexOf(",", channel.indexOf(",") + 1);// 先取一级index，再由未知的第一级index的位置获取第二级的index位置时，要把第一级的位置加上
            if (index > 0)
            {
                channel = channel.substring(0, index);
            }
        }
        else
        {
            channel = "";
        }
        viewHolder.channelText.setVisibility(View.VISIBLE);
        viewHolder.channelText.setText(channel);

        // 观察猜球信息
        if (item.getMatchNo() == 0)
        {
            // Match number picks the quiz tags: 0 shows none, 1 cbf, 2 spf, 3 cbf and spf, 4 sfc.
            viewHolder.cbfQuizText.setVisibility(View.GONE);
            viewHolder.spfQuizText.setVisibility(View.GONE);
            viewHolder.sfcQuizText.setVisibility(View.GONE);
        }
        else if (item.getMatchNo() == 1)
        {
            viewHolder.cbfQuizText.setVisibility(View.VISIBLE);
            viewHolder.spfQuizText.setVisibility(View.GONE);
            viewHolder.sfcQuizText.setVisibility(View.GONE);
        }
        else if (item.getMatchNo() == 2)
        {
            viewHolder.cbfQuizText.setVisibility(View.GONE);
            viewHolder.spfQuizText.setVisibility(View.VISIBLE);
            viewHolder.sfcQuizText.setVisibility(View.GONE);
        }
        else if (item.getMatchNo() == 3)
        {
            viewHolder.cbfQuizText.setVisibility(View.VISIBLE);
            viewHolder.spfQuizText.setVisibility(View.VISIBLE);
            viewHolder.sfcQuizText.setVisibility(View.GONE);
        }
        else if (item.getMatchNo() == 4)
        {
            viewHolder.cbfQuizText.setVisibility(View.GONE);
            viewHolder.spfQuizText.setVisibility(View.GONE);
            viewHolder.sfcQuizText.setVisibility(View.VISIBLE);
        }

        // 比分
        if (item.getAwayName() == null || "".equals(item.getAwayName()) || item.getHomeName() == null || "".equals(item.getHomeName()))
        {
            // 无主客队时只显示比赛名称
            viewHolder.homeLayout.setVisibility(View.INVISIBLE);
            // When either team name is null or empty, the whole score area is hidden and the
            // away-rank text stands in as the match title.
            viewHolder.awayLayout.setVisibility(View.INVISIBLE);
            viewHolder.vsText.setVisibility(View.INVISIBLE);
            viewHolder.matchNameText.setVisibility(View.VISIBLE);
            viewHolder.matchNameText.setText(item.getAwayRank());
        }
        else
        {
            viewHolder.homeLayout.setVisibility(View.VISIBLE);
            viewHolder.awayLayout.setVisibility(View.VISIBLE);
            viewHolder.vsText.setVisibility(View.VISIBLE);
            viewHolder.matchNameText.setVisibility(View.INVISIBLE);

            // The score is cleared first, then set to home-away only when both goal strings are
            // non-empty (goals "2" and "1" give "2-1"), and cleared again when getHomeCorners() is
            // an empty, non-null string.
            viewHolder.vsText.setText("");
            if (!"".equals(item.getHomeGoals()) && !"".equals(item.getAwayGoals()))
            {
                viewHolder.vsText.setText(item.getHomeGoals() + "-" + item.getAwayGoals());
            }
            if (item.getHomeCorners() != null && item.getHomeCorners().equals(""))
            {
                viewHolder.vsText.setText("");
            }

            viewHolder.homeText.setText(item.getHomeName());
            viewHolder.awayText.setText(item.getAwayName());

            // Team logos follow the same rule as the favourite image: load now from getVenue() and
            // getReferee(), or show the placeholder and defer to an ImageClickListener.
            if (ImageLoader.canLoadImages(context))
            {
                ImageLoader.instance.displayImage(item.getVenue(), viewHolder.homeLogo, ImageLoader.placeholder);
                ImageLoader.instance.displayImage(item.getReferee(), viewHolder.awayLogo, ImageLoader.placeholder);

            }
            else
            {
                viewHolder.homeLogo.setImageResource(ImageLoader.placeholder);
                viewHolder.homeLogo.setOnClickListener(new ImageClickListener(item.getVenue(), viewHolder.homeLogo));
                viewHolder.awayLogo.setImageResource(ImageLoader.placeholder);
                viewHolder.awayLogo.setOnClickListener(new ImageClickListener(item.getReferee(), viewHolder.awayLogo));
            }

        }

        // reminderMap包含以联赛名为key键存储数据，matchRemidnerMap以matchId为key键存储数据
        boolean star;
        // A row is starred if its league has a schedule or its match id has a filter, so following
        // one match of a league through an alarm stars every match of that league.
        if ((reminderMap.containsKey(item.getLeagueName()) || matchReminderMap.containsKey(item.getMatchId())))
        {
            star = true;
        }
        else
        {
            star = false;
        }
        if (star)
        {
            viewHolder.starButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_1, 0, 0);
            viewHolder.starButton.setTextColor(context.getResources().getColor(R.color.text_color_tab_blue));
        }
        else
        {
            viewHolder.starButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_0, 0, 0);
            viewHolder.starButton.setTextColor(context.getResources().getColor(R.color.text_color_grey));
        }
        // The star state at bind time goes to the listener so the popup opens with the follow
        // button in the matching on or off state.
        viewHolder.starButton.setOnClickListener(new StarClickListener(item, star, viewHolder.popupTopLogo));

        // Resets the live, finished and goal-highlight state of the recycled row before the odds
        // block below can turn parts of it on again.
        viewHolder.starButton.setVisibility(View.VISIBLE);
        viewHolder.wanchangText.setVisibility(View.GONE);
        viewHolder.liveTimeText.setVisibility(View.GONE);
        viewHolder.wanchangIcon.setVisibility(View.GONE);
        viewHolder.homeLayout.setBackgroundColor(0xffffff);
        viewHolder.awayLayout.setBackgroundColor(0xffffff);
        viewHolder.homeLayout.startAnimation(flashAnimation);
        viewHolder.awayLayout.startAnimation(flashAnimation);

        // A non-empty odds text marks a match with live data; a non-empty draw-odds text is then
        // shown as the live time, and the score is rebuilt as HTML so a recent scorer's goals can
        // be coloured.
        if (!"".equals(item.getOddsText()))
        {
            if (item.getDrawOdds().length() > 0)
            {
                viewHolder.liveTimeText.setText(item.getDrawOdds());
                viewHolder.liveTimeText.setVisibility(View.VISIBLE);

                String home = item.getHomeGoals();
                String away = item.getAwayGoals();

                // 进球效果
                if (System.currentTimeMillis() < item.getHomeGoalTime() + 60000)
                {
                    viewHolder.homeLayout.setBackgroundResource(R.drawable.bg_r8_pink_full);
                    home = "<font color='#c10000'>" + home + "</font>";
                }
                if (System.currentTimeMillis() < item.getAwayGoalTime() + 60000)
                {
                    viewHolder.awayLayout.setBackgroundResource(R.drawable.bg_r8_pink_full);
                    away = "<font color='#c10000'>" + away + "</font>";
                }

                viewHolder.vsText.setText(Html.fromHtml(home + "-" + away));

                // 进球特效
                if (System.currentTimeMillis() < item.getHomeGoalTime() + 6000)
                {
                    viewHolder.homeLayout.startAnimation(pulseAnimation);
                }
                if (System.currentTimeMillis() < item.getAwayGoalTime() + 6000)
                {
                    viewHolder.awayLayout.startAnimation(pulseAnimation);
                }

            }
            // 完场显示完场图标

            if (item.getOddsText().equals(""))
            {
                viewHolder.vsText.setText(item.getHomeGoals() + "-" + item.getAwayGoals());
                viewHolder.liveTimeText.setVisibility(View.GONE);
                viewHolder.starButton.setVisibility(View.INVISIBLE);
                viewHolder.wanchangIcon.setVisibility(View.VISIBLE);
            }
        }

        // 热点项隐藏关注按钮，显示推荐内容
        if (item.getHot())
        {
            // Runs last, so for hot rows it overrides the star, live time, finished icon and
            // channel set above; the recommended content goes into the finished label.
            viewHolder.starButton.setVisibility(View.GONE);
            viewHolder.liveTimeText.setVisibility(View.GONE);
            viewHolder.wanchangIcon.setVisibility(View.GONE);
            viewHolder.wanchangText.setVisibility(View.VISIBLE);
            viewHolder.wanchangText.setText(item.getJijinContent());
            viewHolder.channelText.setText(item.getRemark());
            viewHolder.channelText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * anchorView is the row's star button, which RemindPopup later repaints; popAnchorView is the
     * view the window hangs from. The window is popupWidth by popupHeight dp, shifted left by its
     * own width so its right edge meets the anchor's left edge. With remind true, the follow
     * button starts in its on state.
     */
    public void showPopup(View anchorView, MatchInfo matchInfo, boolean remind, View popAnchorView)
    {
        View popupView = LayoutInflater.from(context).inflate(R.layout.guanzhu_popup, null);
        Button guanzhuButton = (Button) popupView.findViewById(R.id.btn_guanzhu);
        Button setButton = (Button) popupView.findViewById(R.id.btn_set);
        Button closeButton = (Button) popupView.findViewById(R.id.btn_close);

        if (remind)
        {
            guanzhuButton.setText("");
            guanzhuButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_star_on, 0, 0, 0);
        }

        RemindPopup remindPopup = new RemindPopup(matchInfo, anchorView, remind);
        guanzhuButton.setOnClickListener(remindPopup);
        setButton.setOnClickListener(remindPopup);
        closeButton.setOnClickListener(remindPopup);

        popupWindow = new PopupWindow(popupView, (int) (popupWidth * density), (int) (popupHeight * density));
        // An empty drawable background together with outside-touchable lets a touch outside the
        // window dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAsDropDown(popAnchorView, (int) (-popupWidth * density), 0);
        // The button bar starts one popup width to the right and slides into place over 200 ms;
        // hidePopup plays the reverse.
        TranslateAnimation animation = new TranslateAnimation(popupWidth * density, 0, 0, 0);
        animation.setDuration(200);
        popupView.findViewById(R.id.ll_btn).startAnimation(animation);
    }

    /**
     * With animate true, the bar slides out to the right over 200 ms and a
     * PopupHideAnimationListener receives this adapter, while this method itself leaves
     * popupWindow set. Without animation, the window is dismissed and the field cleared at once,
     * which showDialog and StarClickListener rely on before opening something new.
     */
    public void hidePopup(boolean animate)
    {
        if (popupWindow != null)
        {
            if (animate)
            {
                TranslateAnimation animation = new TranslateAnimation(0, popupWidth * density, 0, 0);
                animation.setDuration(200);
                animation.setAnimationListener(new PopupHideAnimationListener(this));
                popupWindow.getContentView().findViewById(R.id.ll_btn).startAnimation(animation);
            }
            else
            {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    class DateHolder
    {
        TextView dateText;
    }

    /**
     * Views of one match row, found once at inflation and cached in the row's tag.
     */
    class ItemHolder
    {
        TextView leagueText;
        TextView timeText;
        TextView matchNameText;
        TextView vsText;
        TextView homeText;
        TextView awayText;
        TextView liveTimeText;
        TextView channelText;
        TextView wanchangText;// 完场图标下斜的文字
        TextView cbfQuizText;
        TextView spfQuizText;
        TextView sfcQuizText;
        ImageView playLogo;
        ImageView homeLogo;
        ImageView awayLogo;
        ImageView wanchangIcon;
        ImageView popupTopLogo;
        Button starButton;
        LinearLayout homeLayout;
        LinearLayout awayLayout;
    }

    /**
     * Click handler for the popup's three buttons and owner of the detailed reminder dialog.
     * goalChecked, alarmChecked and resultChecked hold the on/off state that the follow toggle
     * sets and the dialog shows, and star mirrors whether the match is followed.
     */
    class RemindPopup implements View.OnClickListener
    {
        final MatchListAdapter adapter = MatchListAdapter.this;
        Dialog dialog;

        boolean goalChecked = false;
        boolean alarmChecked = false;
        boolean resultChecked = false;
        MatchInfo match;
        View anchorView;
        TextView seekTimeText;
        RelativeLayout.LayoutParams seekTimeParams;
        float seekOffset;                                                // 滑动条提示框的水平偏移量

        private boolean star;

        public RemindPopup(MatchInfo match, View anchorView, boolean remind)
        {
            this.match = match;
            this.anchorView = anchorView;
            star = remind;
        }

        /**
         * Closes the popup at once, then fills the dialog from saved entries. The league's
         * schedule sets the alarm flag and the lead minutes, and the match's filter sets the goal
         * and result flags; the global defaults apply only when neither entry exists.
         */
        public void showDialog()
        {
            hidePopup(false);
            dialog = new Dialog(context, R.style.guanzhu_dialog);
            dialog.setContentView(R.layout.guanzhu_dialog);
            dialog.setCanceledOnTouchOutside(true);

            ((TextView) dialog.findViewById(R.id.tv_match_name)).setText(match.getAwayRank());
            try
            {
                Date date = dateTimeFormat.parse(match.getTime());
                String dateTime = dateTimeSlashFormat.format(date);
                ((TextView) dialog.findViewById(R.id.tv_time)).setText(dateTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            dialog.findViewById(R.id.btn_cancel).setOnClickListener(buttonListener);
            dialog.findViewById(R.id.btn_submit).setOnClickListener(buttonListener);
            dialog.findViewById(R.id.btn_push_goal).setOnClickListener(buttonListener);
            dialog.findViewById(R.id.btn_push_alarm).setOnClickListener(buttonListener);
            dialog.findViewById(R.id.btn_push_result).setOnClickListener(buttonListener);

            // 比赛开始前五分钟以上才显示闹钟提醒设置
            if (System.currentTimeMillis() < (match.getTimeLong() - (5 * 60 * 1000)))
            {
                // 5 * 60 * 1000 = 300000 ms, so a match starting four minutes from now shows no
                // alarm or seek rows.
                dialog.findViewById(R.id.rl_alarm).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.rl_seek).setVisibility(View.VISIBLE);
            }
            if (match.getMatchId() != null && !"".equals(match.getMatchId()))
            {
                // Goal and result push rows need a match id, because filters are keyed by it.
                dialog.findViewById(R.id.rl_goal).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.rl_result).setVisibility(View.VISIBLE);
            }

            seekTimeText = (TextView) dialog.findViewById(R.id.tv_seek_time);
            seekTimeParams = (RelativeLayout.LayoutParams) seekTimeText.getLayoutParams();

            SeekBar seek = (SeekBar) dialog.findViewById(R.id.sb);
            seek.setOnSeekBarChangeListener(new StakeSeekBarListener(this));

            int progress, time;
            time = ReminderStore.reminderMinutes;
            MatchSchedule schedule = reminderMap.get(match.getLeagueName());

            if (schedule != null)
            {
                alarmChecked = true;
                // The schedule's sort order holds the lead minutes it was saved with, as set in
                // the follow branch of onClick.
                time = schedule.getSortOrder();

            }
            MatchFilter filter = null;
            if (match.getMatchId() != null && !"".equals(match.getMatchId()))
            {
                filter = matchReminderMap.get(match.getMatchId());
                if (filter != null)
                {
                    goalChecked = filter.isShowLive();
                    resultChecked = filter.isShowFinished();
                }
            }
            if (schedule == null && filter == null)
            {

                alarmChecked = ReminderStore.alarmEnabled;
                goalChecked = PushSettings.goalNotify;
                resultChecked = PushSettings.resultNotify;
            }
            // Maps lead minutes onto seek bar positions: 15 gives 33, 30 gives 66, 60 gives 100,
            // and any other value, including a default that is none of these, gives 0.
            if (time == 15)
            {
                progress = 33;
            }
            else if (time == 30)
            {
                progress = 66;

            }
            else if (time == 60)
            {
                progress = 100;

            }
            else
            {
                progress = 0;
            }
            seek.setProgress(progress);
            seekTimeText.setText("" + time);
            // The label's left margin grows linearly with progress across the track width scaled
            // by density, plus a fixed 12 dp; at progress 0 it is just 12 * density pixels.
            seekOffset = (progress * (280 * density - seek.getPaddingLeft() * 2 - 0X22 * density) / seek.getMax())
                    + 12 * density;
            seekTimeParams.setMargins((int) (seekOffset), 0, 0, 0);

            if (alarmChecked)
            {
                dialog.findViewById(R.id.btn_push_alarm).setBackgroundResource(R.drawable.btn_select_on);
            }
            if (goalChecked)
            {
                dialog.findViewById(R.id.btn_push_goal).setBackgroundResource(R.drawable.btn_select_on);
            }
            if (resultChecked)
            {
                dialog.findViewById(R.id.btn_push_result).setBackgroundResource(R.drawable.btn_select_on);
            }
            dialog.show();

        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.btn_guanzhu:

                // The follow button toggles star; true means follow now with the default reminder
                // settings, false means remove every saved reminder for this match.
                star = !star;
                if (star)
                {

                    int i = 0;
                    StringBuffer info = new StringBuffer();
                    info.append("");

                    // An alarm is created only for a match still in the future and only when
                    // alarms are on by default. It stores the league as title, the start millis as
                    // id and the default lead minutes as sort order, then saves the store.
                    if (match.getTimeLong() > System.currentTimeMillis() && ReminderStore.alarmEnabled)
                    {
                        MatchSchedule schedule = new MatchSchedule();
                        schedule.setTitle(match.getLeagueName());
                        schedule.setKind(MatchSchedule.ScheduleKind.SaiShi);
                        schedule.setEndTime(match.getAwayRank());
                        schedule.setMatchId(match.getTimeLong());
                        schedule.setSortOrder(ReminderStore.reminderMinutes);

                        reminderMap.put(match.getLeagueName(), schedule);
                        ReminderStore.add(context, schedule);
                        ReminderStore.save();
                        alarmChecked = true;

                        info.append(ReminderStore.reminderMinutes + "");
                        i = 1;
                    }

                    // A match filter is added only when there is a match id and goal or result
                    // pushes are on by default; its flags copy those defaults, and refreshTags is
                    // called after the filter is put in the map.
                    if (match.getMatchId() != null && !"".equals(match.getMatchId()) && (PushSettings.goalNotify || PushSettings.resultNotify))
                    {
                        MatchFilter filter = new MatchFilter();
                        filter.setLeague(match.getMatchId());
                        filter.setScope(MatchFilter.ScopeType.Match);
                        filter.setMatchId(match.getTimeLong());

                        filter.setShowLive(PushSettings.goalNotify);
                        filter.setShowFinished(PushSettings.resultNotify);
                        matchReminderMap.put(match.getMatchId(), filter);
                        PushSettings.refreshTags();
                        goalChecked = PushSettings.goalNotify;
                        resultChecked = PushSettings.resultNotify;
                        if (goalChecked)
                        {
                            // i records whether the toast text already holds an item, so a comma
                            // is inserted only between items.
                            if (i == 1)
                            {
                                info.append(",");
                            }
                            info.append("");
                            i = 1;

                        }
                        if (resultChecked)
                        {
                            if (i == 1)
                            {
                                info.append(",");
                            }
                            info.append("");
                            i = 1;

                        }
                    }
                    // 如果默认提醒项目都为空的情况下提示未开启提醒。
                    if (!(alarmChecked || goalChecked || resultChecked))
                    {

                        Toast.makeText(context, "没有默认提醒项目，请进行具体设置", 500).show();
                        // When nothing could be turned on, the star rolls back to off and the
                        // dialog opens so the user can pick items by hand.
                        star = false;
                        ((Button) anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_0, 0, 0);
                        ((Button) anchorView).setTextColor(context.getResources().getColor(R.color.text_color_grey));
                        showDialog();
                    }
                    else
                    {
                        ((Button) anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_1, 0, 0);
                        ((Button) anchorView).setTextColor(context.getResources().getColor(R.color.text_color_tab_blue));
                        ((Button) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_star_on, 0, 0, 0);
                        ((Button) v).setText("");
                        Toast.makeText(context, info.toString(), 1000).show();
                    }

                }
                else
                {
                    // Unfollowing removes both the league schedule and the match filter, saves the
                    // store even when the league had no schedule, and clears all three flags.
                    String league = match.getLeagueName();
                    if (reminderMap.containsKey(league))
                    {
                        MatchSchedule schedule = reminderMap.remove(league);
                        ReminderStore.remove(context, schedule);
                    }
                    ReminderStore.save();

                    if (match.getMatchId() != null && !"".equals(match.getMatchId()))
                    {
                        matchReminderMap.remove(match.getMatchId());
                        PushSettings.refreshTags();
                    }

                    ((Button) anchorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_0, 0, 0);
                    ((Button) anchorView).setTextColor(context.getResources().getColor(R.color.text_color_grey));
                    ((Button) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_star_off, 0, 0, 0);
                    ((Button) v).setText("");

                    alarmChecked = false;
                    goalChecked = false;
                    resultChecked = false;
                }
                // Rebinds every row, so all rows of the same league or match show the new star
                // state, and then slides the popup out.
                notifyDataSetChanged();
                hidePopup(true);
                break;

            case R.id.btn_set:
                showDialog();
                break;

            case R.id.btn_close:

                hidePopup(true);
                break;

            default:
                break;
            }

        }

        /**
         * One listener shared by the dialog's five buttons; it is created during field
         * initialisation, so it exists before showDialog runs.
         */
        private View.OnClickListener buttonListener = new AlarmSettingClickListener(this);
    }

    /**
     * Popup size in dp, multiplied by density wherever it is used: at density 2, a width of 220
     * becomes 440 px.
     */
    private int popupWidth  = 220;
    private int popupHeight = 40;
    private int popupPadding = 40;
    
    /**
     * Created on each bind with the row's match, its star state and the row's popup anchor image.
     */
    class StarClickListener implements View.OnClickListener
    {
        private MatchInfo match;
        private boolean   star;
        private View 	  anchorView;

        public StarClickListener(MatchInfo match, boolean star, View anchorView)
        {
            this.match = match;
            this.star = star;
            this.anchorView = anchorView;

        }

        @Override
        public void onClick(View v)
        {
            // Any open popup is dismissed first, so a click on another row's star never leaves two
            // popups showing.
            hidePopup(false);
            // The first click ever writes false before starting the teaching screen, so that
            // screen appears once; the popup logic below still runs on that same click.
            boolean firstClick = context.getSharedPreferences("preference", Context.MODE_PRIVATE).getBoolean("firstClick", true);
            if (firstClick)
            {
                context.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putBoolean("firstClick", false).commit();// 仅第一次点击时显示教学页
                Intent intent = new Intent(context, TeachingActivity.class);
                intent.putExtra("id", R.drawable.teaching);
                context.startActivity(intent);
            }

            // A match that has already started and has no match id can take neither an alarm nor a
            // push filter, so only a toast is shown.
            if (match.getTimeLong() < System.currentTimeMillis()
                    && (match.getMatchId() == null || "".equals(match.getMatchId())))
            {
                Toast.makeText(context, "当前比赛没有可设置的提醒服务", 500).show();
            }
            else
            {
                showPopup(v, match, star, anchorView);
            }
        }

    }

}
