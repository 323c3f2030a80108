/*
 * Shows a team's detail screen. onCreate reads the league, team and starting-tab ids from the
 * launching Intent, builds the views, then runs LoadTeamTask to fetch a Container from the app's
 * ApiFacade off the main thread. When the result arrives, one tab is inflated per EventGroup, and
 * each group's data is copied into shared lists by its index: matches and replies for index 1,
 * listItems for index 3. showMatches and showReplies then append one row per item to their
 * LinearLayouts, while listItems feeds the BlankAdapter behind the pull-to-refresh list. tagId
 * decides which panels are visible and which tab is highlighted.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.BlankAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Container;
import com.sytelin.zqzb.model.Event;
import com.sytelin.zqzb.model.EventGroup;
import com.sytelin.zqzb.model.TeamLineup;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TeamXQActivity extends Activity
{
    private ImageButton backButton;//btn_back
    private TextView titleView;//tv_team_name
    private LinearLayout tabsLayout;//ll_tabs
    private LinearLayout matchesLayout;//ll_saicheng
    private LinearLayout repliesLayout;//ll_retie
    WebView webView;//wv
    PullToRefreshListView refreshListView;//ptr_lv
    private ListView listView;
    private BlankAdapter adapter;

    /**
     * Groups from the fetched Container, one per tab. tagViews holds the inflated tab view at the
     * same position, so both lists must stay the same length and in the same order.
     */
    BeanList<EventGroup> tags = new BeanList<EventGroup>();
    /**
     * Filled only from groups whose index is 1, and rendered once by showMatches.
     */
    private BeanList<Event> matches = new BeanList<Event>();
    private BeanList<TeamLineup> replies = new BeanList<TeamLineup>();
    /**
     * Backing list handed to BlankAdapter in initViews. It is filled later in place, so the
     * adapter sees the new rows after notifyDataSetChanged without being replaced.
     */
    private BeanList<TeamLineup> listItems = new BeanList<TeamLineup>();

    private String leagueId;
    private String teamId;
    /**
     * Sent as the third argument of fetchOrders. Nothing in this class changes it.
     */
    private String defaultTeamKey = "";
    /**
     * dateTimeFormat parses the incoming time strings with seconds. timeFormat rewrites them as
     * date, weekday name, hours and minutes, dropping the seconds.
     */
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat timeFormat;
    /**
     * Index of the tab to show first. It defaults to 1 when the Intent has no "tagID" extra, and
     * it is compared with EventGroup.getIndex, not with tab position.
     */
    private int tagId;
    /**
     * Filled in onCreate with the display size, so each tab can be given an equal share of the
     * screen width.
     */
    private DisplayMetrics metrics;

    ArrayList<View> tagViews = new ArrayList<View>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team_xq_activity);

        // Both formats use the default locale, so the weekday name in match times follows the
        // device language.
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("yyyy-MM-dd E HH:mm");

        leagueId = getIntent().getStringExtra("leagueID");
        teamId = getIntent().getStringExtra("teamID");
        tagId = getIntent().getIntExtra("tagID",1);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The views must be found before the task starts, because its onPostExecute writes into
        // them.
        initViews();

        // The fetch runs once per activity creation; onResume does not rerun it.
        new LoadTeamTask().execute();
    }

    public void initViews()
    {
        titleView = (TextView)findViewById(R.id.tv_team_name);
        backButton = (ImageButton)findViewById(R.id.btn_back);
        tabsLayout = (LinearLayout)findViewById(R.id.ll_tabs);
        matchesLayout = (LinearLayout)findViewById(R.id.ll_saicheng);
        repliesLayout = (LinearLayout)findViewById(R.id.ll_retie);
        webView = (WebView)findViewById(R.id.wv);
        refreshListView=(PullToRefreshListView) findViewById(R.id.ptr_lv);

        backButton.setOnClickListener(new TeamXQCloseListener(this));
        adapter = new BlankAdapter(this,listItems);
        // The adapter is set on the inner ListView taken from the pull-to-refresh wrapper, not on
        // the wrapper itself.
        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
    }

    /**
     * Appends one row per entry in matches to matchesLayout. It is called once after the list is
     * filled; a second call would add the same rows again.
     */
    public void showMatches()
    {
        for(int i=0;i<matches.size();i++)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.team_saicheng_item,null);
            TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
            TextView tv_league = (TextView)view.findViewById(R.id.tv_league);
            TextView tv_home = (TextView)view.findViewById(R.id.tv_home);
            TextView tv_away = (TextView)view.findViewById(R.id.tv_away);
            TextView tv_vs = (TextView)view.findViewById(R.id.tv_vs);
            ImageView iv_status = (ImageView)view.findViewById(R.id.iv);

            Event event = matches.get(i);

            // A time that fails to parse only prints the stack trace and leaves that row's time
            // label at its layout default. The rest of the row is still filled.
            try
            {
                Date time = dateTimeFormat.parse(event.getTime());
                tv_time.setText(timeFormat.format(time));
            } catch (ParseException e)
            {
                e.printStackTrace();
            }


            // The event's score field fills the league label, and its team and player fields fill
            // the home and away names.
            tv_league.setText(event.getScore());

            tv_home.setText(event.getTeam());
            tv_away.setText(event.getPlayer());

            /*
                完场 detail -1  显示成  minute + "-" + assist
                detail 0    状态图标不显示
                其他  显示进行中图标
             */
            if(event.getDetail().equals("-1"))
            {
                // getDetail must be non-null here. For example, detail "-1" with minute 2 and
                // assist 1 shows "2-1". INVISIBLE for detail "0" hides the icon but keeps its
                // space in the row.
                tv_vs.setText(event.getMinute() + "-" + event.getAssist());
                iv_status.setBackgroundResource(R.drawable.wanchang);
            }else if(event.getDetail().equals("0"))
            {
                iv_status.setVisibility(View.INVISIBLE);
            }else
            {
                iv_status.setBackgroundResource(R.drawable.living);
            }

            // A spacer goes before every row except the first, so n rows get n-1 dividers.
            if(i!=0)
            {
                View divider = new View(this);
                divider.setBackgroundResource(R.drawable.divider_5dp_transparent);
                matchesLayout.addView(divider);
            }

            matchesLayout.addView(view);
        }
    }

    /**
     * Same pattern as showMatches, for the replies list: one inflated row per entry, with spacers
     * between rows.
     */
    public void showReplies()
    {
        for(int i=0;i<replies.size();i++)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.team_retie,null);

            ImageView iv_headPic = (ImageView)view.findViewById(R.id.iv_facelogo);
            TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
            TextView tv_time  = (TextView)view.findViewById(R.id.tv_time);
            TextView tv_source = (TextView)view.findViewById(R.id.tv_source);
            TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
            TextView tv_replyNum  = (TextView)view.findViewById(R.id.tv_replyNum);
            TextView tv_pointNum = (TextView)view.findViewById(R.id.tv_pointNum);
            LinearLayout ll_reply = (LinearLayout)view.findViewById(R.id.ll_reply);
            LinearLayout ll_point = (LinearLayout)view.findViewById(R.id.ll_point);

            TeamLineup reply = replies.get(i);

            // The avatar loads only when ImageLoader.canLoadImages allows it for this context.
            // Otherwise the image view keeps its layout default.
            if(ImageLoader.canLoadImages(this))
            {
                ImageLoader.instance.displayImage(reply.getSubtitle(), iv_headPic, ImageLoader.placeholder);
            }
            // The TeamLineup fields are shown as a post: title as name, match time as time, coach
            // as source, weather as content, and status and round in the reply-number and
            // point-number labels.
            tv_name.setText(reply.getTitle()) ;
            tv_time.setText(reply.getMatchTime());
            tv_source.setText(reply.getCoach());
            tv_content.setText(reply.getWeather());
            tv_replyNum.setText(reply.getStatus());
            tv_pointNum.setText(reply.getRound());

            if(i!=0)
            {
                View divider = new View(this);
                divider.setBackgroundResource(R.drawable.divider_5dp_transparent);
                repliesLayout.addView(divider);
            }

            repliesLayout.addView(view);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, which uses the same page name string.
        MobclickAgent.onPageStart("球队详情");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume, so that the two
        // calls pair up.
        MobclickAgent.onPageEnd("球队详情");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    class LoadTeamTask extends AsyncTask<Void, Void, Container>
    {
        final TeamXQActivity activity = TeamXQActivity.this;
        /**
         * Written on the background thread and read in showTeamDetail when the result is null. It
         * stays null if fetchOrders returned null without throwing.
         */
        protected Exception error = null;

        @Override
        protected Container doInBackground(Void... params)
        {
            return fetchTeamDetail(params);
        }

        @Override
        protected void onPostExecute(Container result)
        {
            showTeamDetail(result);
        }

        /**
         * Any exception from fetchOrders is caught and stored in error, so the task returns null
         * instead of failing on the worker thread.
         */
        protected Container fetchTeamDetail(Void... params)
        {
            SuperLiveApplication application = (SuperLiveApplication)TeamXQActivity.this.getApplicationContext();
            ApiFacade api = application.getApi();
            Container result = null;
            try
            {
                result = api.fetchOrders(leagueId,teamId,defaultTeamKey);
            } catch (Exception e)
            {
                error = e;
            }
            return result;
        }

        /**
         * Runs on the main thread via onPostExecute. Every view change and list fill happens here.
         */
        protected void showTeamDetail(Container result)
        {
            super.onPostExecute(result);

            if(result!=null)
            {
                //显示标题
                titleView.setText(result.getStaff().getName());

                // Groups are appended, not replaced. This relies on the task running only once per
                // activity instance.
                tags.addAll(result.getGroups());

                //动态生成标签 结构--EventGroup
                if(tags!=null&&tags.size()>0)
                {
                    for(int i=0;i<tags.size();i++)
                    {
                        EventGroup tag = tags.get(i);
                        View tabView = LayoutInflater.from(TeamXQActivity.this).inflate(R.layout.tag,null);
                        TextView tv = (TextView)tabView.findViewById(R.id.tv);

                        tv.setText(tag.getName());
                        tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // For example, three groups on a screen 1080 pixels wide give each tab a
                        // minimum width of 1080/3 = 360 pixels.
                        tabView.setMinimumWidth(metrics.widthPixels/tags.size());
                        // The tab's position is stored as the view's tag so it can be read back
                        // from the view.
                        tabView.setTag(i);
                        tabView.setOnClickListener(new TeamXQTabClickListener(this));
                        tagViews.add(tabView);
                        tabsLayout.addView(tabView);

                        //赛程新闻 数据处理
                        if(tag.getIndex() == 1)
                        {
                            // If more than one group has index 1, their events and rows are all
                            // appended. Groups with indexes other than 1 or 3 only get a tab.
                            matches.addAll(tag.getEvents());
                            replies.addAll(tag.getRows());
                        }

                        if(tag.getIndex() == 3)
                        {
                            listItems.addAll(tag.getRows());
                        }
                    }

                    // The rows are built only after every group has been processed, so each list
                    // is complete when rendered.
                    showMatches();

                    showReplies();

                    adapter.notifyDataSetChanged();

                    // tagId 1 hides both the web view and the list, leaving the match and reply
                    // layouts. tagId 3 shows only the list. Any other value keeps the layout's
                    // default visibility.
                    if(tagId == 1)
                    {
                        webView.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.GONE);
                    }else if(tagId == 3)
                    {
                        webView.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                    }

                    // Compares each group's index, not its position, with tagId. With groups
                    // indexed 1 and 3 and tagId 3, the second tab gets tag_bg_on_2 and the first
                    // gets tag_bg_off.
                    for(int i=0;i<tags.size();i++)
                    {
                        TextView tv = (TextView)tagViews.get(i).findViewById(R.id.tv);
                        if(tags.get(i).getIndex()==tagId)
                        {
                            tv.setBackgroundResource(R.drawable.tag_bg_on_2);
                        }else
                        {
                            tv.setBackgroundResource(R.drawable.tag_bg_off);
                        }
                    }

                }


            }else
            {
                // A null result means the fetch threw or returned nothing, and ErrorHandler
                // receives the stored exception.
                ErrorHandler.handle(TeamXQActivity.this,error);
            }
        }
    }
}
