/*
 * Shows the teams the user follows and lets the user edit the team push settings. The list starts
 * from a copy cached in SharedPreferences. Each onResume runs FollowLoadTask, which fetches groups
 * through the application's ApiFacade, replaces the list in place, writes it back to the cache and
 * refreshes the adapter. The settings dialog copies the static PushSettings flags into four
 * working fields; toggles change only those fields and the button backgrounds, cancel drops them,
 * and submit writes them back to PushSettings, copies them into every MatchFilter from the team
 * map and calls refreshTags. The dialog is built on getParent() and back presses are forwarded to
 * the parent, so the screen expects to run inside a parent activity.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.MyTeamAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Group;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.util.PrefsUtils;
import com.sytelin.zqzb.util.PushSettings;
import com.sytelin.zqzb.util.SettingsMenu;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;

/**
 * GuanZhuActivity.java
 * <p/>
 * 我的关注页面，用户订制的球队列表以及关注的设置
 */
public class GuanZhuActivity extends Activity implements View.OnClickListener {
    private ImageButton menuButton;
    private Button followButton;
    private Button settingsButton;
    private TextView titleView;
    private ListView listView;
    private ImageView emptyView;

    /**
     * Backing list for followAdapter; onPostExecute clears and refills this same instance before
     * notifyDataSetChanged, so it is changed in place and never reassigned.
     */
    private BeanList<Group> followList = new BeanList<Group>();
    private MyTeamAdapter followAdapter;
    private SharedPreferences prefs;
    private SettingsMenu menuPopup;

    /* 关注设置弹出框 */
    private Dialog settingsDialog;
    /**
     * Team filters from PushSettings.getTeamMap(); on submit each entry gets the same four flags.
     */
    private HashMap<String, MatchFilter> settingsItems;
    /* loading bar */
    private ProgressBar loadingBar;

    /* 关注设置 */
    private boolean goalEnabled;      // 设置：进球提示
    /**
     * These four flags are working copies of the PushSettings values, reloaded each time the
     * dialog opens and written back only by the submit button.
     */
    private boolean resultEnabled;    // 设置：赛果提示
    private boolean reminderEnabled;
    private boolean quietEnabled;     // 设置：免打扰模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guanzhu_activity);
        settingsItems = PushSettings.getTeamMap();
        // The preferences file and the object key share the name wode_teaminfo_history;
        // onPostExecute saves under the same key.
        prefs = getSharedPreferences("wode_teaminfo_history", Context.MODE_PRIVATE);

        // 加载已有的订制历史列表，本地缓存
        BeanList<Group> groups = (BeanList<Group>)
                PrefsUtils.readObject(prefs, "wode_teaminfo_history");
        // A null result leaves followList empty, and initViews then shows the empty image.
        if (groups != null) {
            followList.addAll(groups);
        }

        // initViews must run after the cache is read, because its empty-view check uses the size
        // of followList.
        initViews();
    }

    /* 初始化各个控件 */
    public void initViews() {
        menuButton = (ImageButton) findViewById(R.id.btn_menu);
        followButton = (Button) findViewById(R.id.btn_guanzhu);
        settingsButton = (Button) findViewById(R.id.btn_shezhi);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv);
        emptyView = (ImageView) findViewById(R.id.iv_index);

        titleView.setText("我的关注");
        menuButton.setVisibility(View.VISIBLE);

        menuButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        followAdapter = new MyTeamAdapter(this, followList);
        listView.setAdapter(followAdapter);

        if (followList.size() == 0) {
            /* 如果缓存中关注列表为 0 ，显示一个空页面 */
            emptyView.setVisibility(View.VISIBLE);
        }

        // loadingBar is used only by FollowLoadTask, which onResume starts after onCreate, so it
        // is set by then.
        loadingBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
    }

    /* 创建、显示关注设置面板Dialog */
    public void showSettingsDialog() {
        // Reseeding from PushSettings on every open discards toggles from a dialog that was closed
        // with cancel.
        goalEnabled = PushSettings.teamGoalNotify;
        reminderEnabled = PushSettings.teamReminder;
        resultEnabled = PushSettings.teamResultNotify;
        quietEnabled = PushSettings.teamQuiet;

        // The dialog is attached to the parent activity, so this screen is expected to run inside
        // one.
        settingsDialog = new Dialog(getParent(), R.style.guanzhu_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View shezhiview = inflater.inflate(R.layout.wode_shezhi_dialog, null);
        // 关注设置面板的子控件
        ImageButton reminderButton = (ImageButton) shezhiview.findViewById(R.id.btn_reminder);
        ImageButton goalButton = (ImageButton) shezhiview.findViewById(R.id.btn_goal);
        ImageButton resultButton = (ImageButton) shezhiview.findViewById(R.id.btn_result);
        ImageButton quietButton = (ImageButton) shezhiview.findViewById(R.id.btn_quiet);
        Button cancelButton = (Button) shezhiview.findViewById(R.id.btn_cancel);
        Button submitButton = (Button) shezhiview.findViewById(R.id.btn_submit);

        // All six dialog buttons share this activity's onClick, which tells them apart by view id.
        reminderButton.setOnClickListener(this);
        goalButton.setOnClickListener(this);
        resultButton.setOnClickListener(this);
        quietButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // set button states...
        if (goalEnabled) {
            goalButton.setBackgroundResource(R.drawable.btn_select_on);
        } else {
            goalButton.setBackgroundResource(R.drawable.btn_select_off);
        }

        if (reminderEnabled) {
            reminderButton.setBackgroundResource(R.drawable.btn_select_on);
        } else {
            reminderButton.setBackgroundResource(R.drawable.btn_select_off);
        }

        if (resultEnabled) {
            resultButton.setBackgroundResource(R.drawable.btn_select_on);
        } else {
            resultButton.setBackgroundResource(R.drawable.btn_select_off);
        }

        if (quietEnabled) {
            quietButton.setBackgroundResource(R.drawable.btn_select_on);
        } else {
            quietButton.setBackgroundResource(R.drawable.btn_select_off);
        }

        // Outside touches do not close the dialog, so it ends only through cancel or submit, both
        // of which dismiss it and clear settingsDialog.
        settingsDialog.setCanceledOnTouchOutside(false);
        settingsDialog.setContentView(shezhiview);
        settingsDialog.show();
    }

    /* 响应按钮点击事件 */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            // 侧边栏菜单按钮
            case R.id.btn_menu:
                // A new SettingsMenu is built on each tap; only the latest is kept and dismissed
                // in onDestroy.
                menuPopup = new SettingsMenu(this);
                menuPopup.createMenu();
                menuPopup.toggleMenu(menuButton);
                break;
            // 我的关注菜单下，跳转到订制页面
            case R.id.btn_guanzhu:
                startActivity(new Intent(this, DingZhiActivity.class));
                break;
            // 我的关注菜单下，打开设置按钮
            case R.id.btn_shezhi:
                showSettingsDialog();
                break;
            // 关注设置面板，进球提示按钮
            case R.id.btn_goal:
                // Each toggle flips only the working flag and the tapped button's background, e.g.
                // goalEnabled true becomes false and the button shows btn_select_off; nothing is
                // saved until submit.
                goalEnabled = !goalEnabled;

                if (goalEnabled) {
                    view.setBackgroundResource(R.drawable.btn_select_on);
                } else {
                    view.setBackgroundResource(R.drawable.btn_select_off);
                }
                break;
            // 关注设置面板，赛果提示按钮
            case R.id.btn_result:
                resultEnabled = !resultEnabled;

                if (resultEnabled) {
                    view.setBackgroundResource(R.drawable.btn_select_on);
                } else {
                    view.setBackgroundResource(R.drawable.btn_select_off);
                }
                break;
            // 关注设置面板，免打扰模式按钮
            case R.id.btn_quiet:
                quietEnabled = !quietEnabled;

                if (quietEnabled) {
                    view.setBackgroundResource(R.drawable.btn_select_on);
                } else {
                    view.setBackgroundResource(R.drawable.btn_select_off);
                }
                break;
            // 关注设置面板，开赛提醒按钮
            case R.id.btn_reminder:
                reminderEnabled = !reminderEnabled;

                if (reminderEnabled) {
                    view.setBackgroundResource(R.drawable.btn_select_on);
                } else {
                    view.setBackgroundResource(R.drawable.btn_select_off);
                }
                break;
            // 关注设置面板，关闭按钮
            case R.id.btn_cancel:
                // Cancel leaves PushSettings untouched, so the flipped flags are dropped and
                // reseeded on the next open.
                settingsDialog.dismiss();
                settingsDialog = null;

                break;
            // 关注设置面板，提交按钮
            case R.id.btn_submit:
                // Submit first copies the working flags into the shared static PushSettings
                // fields, which the filter loop and refreshTags below use.
                PushSettings.teamGoalNotify = goalEnabled;
                PushSettings.teamReminder = reminderEnabled;
                PushSettings.teamResultNotify = resultEnabled;
                PushSettings.teamQuiet = quietEnabled;

                // 关闭dialog
                settingsDialog.dismiss();
                settingsDialog = null;

                // 更新全局的过滤规则...
                for (String key : settingsItems.keySet()) {
                    MatchFilter filter = settingsItems.get(key);
                    filter.setGoalNotify(PushSettings.teamGoalNotify);
                    filter.setReminder(PushSettings.teamReminder);
                    filter.setResultNotify(PushSettings.teamResultNotify);
                    filter.setQuiet(PushSettings.teamQuiet);
                }

                // refreshTags runs after all filters are updated, so the new values are already in
                // place.
                PushSettings.refreshTags();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Umeng Analytics
        MobclickAgent.onPageStart("我的关注");
        MobclickAgent.onResume(this);

        // Jpush notification analytics
        JPushInterface.onResume(this);

        // 加载我关注的队伍列表
        new FollowLoadTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("我的关注");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (menuPopup != null) {
            menuPopup.dismissMenu();
            menuPopup = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When hosted in a parent activity, back presses go to the parent's onKeyDown instead of
        // this activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the followed groups off the UI thread and, on success, replaces the list and the
     * cache; a failed fetch keeps the cached list on screen.
     */
    class FollowLoadTask extends AsyncTask<Void, Void, BeanList<Group>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 显示loading bar
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected BeanList<Group> doInBackground(Void... voids) {
            ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
            BeanList<Group> list = null;

            // Each exception type is only printed, so any failure ends with a null result.
            try {
                list = api.fetchSchedules();
            } catch (ServerException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            } catch (AppException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return list;
        }

        @Override
        protected void onPostExecute(BeanList<Group> groups) {
            super.onPostExecute(groups);

            // 关闭loading bar
            loadingBar.setVisibility(View.GONE);

            // Null means the fetch failed; the previous list and cache stay as they were.
            if (groups != null) {
                // Clearing and refilling the adapter's own list keeps the adapter in step, e.g. 3
                // cached groups and 5 fetched leave 5.
                followList.clear();
                followList.addAll(groups);

                // 更新关注列表中的数据到本地缓存
                PrefsUtils.saveObject(prefs, "wode_teaminfo_history", followList);
                followAdapter.notifyDataSetChanged();
            }

            // The empty image follows the final list, so a failed fetch with a non-empty cache
            // still hides it.
            if (followList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
