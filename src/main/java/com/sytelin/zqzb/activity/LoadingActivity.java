/*
 * Runs startup work behind the splash layout and then opens the next screen. onCreate starts
 * LoadingRequestTask with cancel and retry listeners and marks a first run when the stored
 * versionCode is below the installed one. It then clears five bszbbfls caches, removes expired
 * reminders and alarms, loads saved selections and posts message 1 to LoadingHandler after 2.5
 * seconds. navigateToMain opens the introduction on a first run, otherwise the main tab screen
 * chosen by AppConfig.appType, and then finishes. CatesLoadTask fetches the top-level categories
 * and caches the full list plus five per-type lists in the cates preferences; onPause cancels both
 * tasks.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.activity.MainTabActivity_JC;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.util.AppUtils;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.PrefsUtils;
import com.sytelin.zqzb.util.ReminderStore;
import com.sytelin.zqzb.v3.activity.MainTabActivity_V3;
import com.sytelin.zqzb.v3.task.ProgressTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;

import net.youmi.android.spot.SpotManager;

public class LoadingActivity extends Activity {
    CatesLoadTask catesTask;
    private ProgressTask startupTask;
    private SharedPreferences catesPrefs;
    private SharedPreferences prefs;

    Handler handler = new LoadingHandler(this);

    /**
     * Set in onCreate when the app version is newer than the stored one; navigateToMain reads it
     * to choose the introduction screen.
     */
    private boolean isFirstRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // disable Umeng auto session tracking
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.loading_activity);

        catesPrefs = getSharedPreferences("cates", Context.MODE_PRIVATE);

        // setup tasks ...
        startupTask = new LoadingRequestTask(this, this, true);
        startupTask.setCancelListener(new LoadingCancelListener(this));
        startupTask.setRetryListener(new LoadingRetryListener(this));
        startupTask.execute();

        // 版本更新后首次启动，标记为首次进入
        prefs = getSharedPreferences("preference", Context.MODE_PRIVATE);
        // A missing versionCode reads as 0, so on a fresh install any positive version code marks
        // a first run, e.g. stored 0 < 12.
        int versionCode = prefs.getInt("versionCode", 0);
        if (versionCode < AppUtils.getVersionCode(this)) {
            isFirstRun = true;
            prefs.edit().putBoolean("isFirst", isFirstRun).commit();
        }

        // 清空 bszbbfls 缓存...
        for (int i = 0; i < 5; ++i) {
            getSharedPreferences("bszbbfls" + i, Context.MODE_PRIVATE).edit().clear().commit();
        }

        // 删除过期的比赛提醒信息
        HashMap<String, MatchSchedule> map = ReminderStore.getReminders();
        HashSet<String> matches = new HashSet<String>();

        if (map != null) {
            matches.clear();

            // Expired keys are collected first and removed in a second loop, since removing from
            // the map while iterating its keySet would throw ConcurrentModificationException.
            for (String key : map.keySet()) {
                MatchSchedule sh = map.get(key);
                if (sh.getMatchTime() < System.currentTimeMillis()) {
                    matches.add(key);
                }
            }

            for (String matchId : matches) {
                // Each expired entry leaves the map and is also passed to ReminderStore.remove
                // with this context.
                MatchSchedule sh = map.remove(matchId);
                ReminderStore.remove(this, sh);
            }
        }

        // Same expiry sweep for alarms; both sweeps use remove.
        map = ReminderStore.getAlarms();
        matches = new HashSet<String>();

        if (map != null) {
            matches.clear();

            for (String key : map.keySet()) {
                MatchSchedule sh = map.get(key);
                if (sh.getMatchTime() < System.currentTimeMillis()) {
                    matches.add(key);
                }
            }

            for (String matchId : matches) {
                MatchSchedule sh = map.remove(matchId);
                ReminderStore.remove(this, sh);
            }
        }

        // Saved once, after both the reminder and the alarm sweeps.
        ReminderStore.save();

        SelectionManager.loadSelections(this);

        // set a timer
        handler.sendEmptyMessageDelayed(1, 2500);
    }

    /**
     * 导航到主界面...
     */
    final void navigateToMain() {
        /*
         * 判断是否首次进入客户端，显示引导页面
         */
        if (isFirstRun) {
            // A first run goes to the introduction regardless of appType.
            startActivity(new Intent(this, IntroductionActivity.class));
        } else {
            // Any appType other than caimin or jingcai, including zhibo, opens MainTabActivity_V3.
            if ("caimin".equals(AppConfig.appType)) {
                startActivity(new Intent(this, MainTabActivity_CM.class));
            } else if ("jingcai".equals(AppConfig.appType)) {
                startActivity(new Intent(this, MainTabActivity_JC.class));
            } else if ("zhibo".equals(AppConfig.appType)) {
                startActivity(new Intent(this, MainTabActivity_V3.class));
            } else {
                // default activity
                startActivity(new Intent(this, MainTabActivity_V3.class));
            }
        }

        // finish removes the loading screen, so back from the next screen does not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // youmi ads...
        SpotManager spotManager = SpotManager.getInstance(this);
        // Default back handling runs only when disMiss() returns false.
        if (!spotManager.disMiss()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        SpotManager.getInstance(this).onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SpotManager.getInstance(this).onDestroy();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // umeng analytics
        MobclickAgent.onPageStart("打开");
        MobclickAgent.onResume(this);

        // jpush analytics
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // umeng analytics
        MobclickAgent.onPageEnd("打开");
        MobclickAgent.onPause(this);

        // jpush analytics
        JPushInterface.onPause(this);

        // Both tasks are cancelled when the screen leaves the foreground, e.g. after
        // navigateToMain starts the next activity.
        if (catesTask != null) {
            catesTask.cancelLoad();
        }

        if (startupTask != null) {
            startupTask.cancelTask();
        }
    }

    /**
     * 加载一级栏目列表...
     */
    class CatesLoadTask extends AsyncTask<Void, Void, BeanList<Option>> {
        /**
         * Held only while loadCates runs, so cancelLoad can abort the request in flight.
         */
        private ApiFacade api;
        public boolean loaded = false;
        /**
         * Set by loadCates on failure and passed to ErrorHandler when saveCates gets null.
         */
        protected Exception loadError = null;

        @Override
        protected BeanList<Option> doInBackground(Void... voids) {
            return loadCates(voids);
        }

        @Override
        protected void onPostExecute(BeanList<Option> options) {
            saveCates(options);
        }

        /**
         * 执行实际的一级栏目加载...
         */
        protected BeanList<Option> loadCates(Void... params) {
            api = ((SuperLiveApplication) getApplicationContext()).getApi();

            BeanList<Option> options = null;

            try {
                options = api.fetchNewsList();
            } catch (Exception e) {
                loadError = e;
            }

            api = null;

            return options;
        }

        /**
         * 保存一级栏目数据到本地缓存...
         * @param options 网络拉取的一级栏目列表
         */
        protected void saveCates(BeanList<Option> options) {
            super.onPostExecute(options);

            // 保存应用中的udid...
            prefs.edit().putString("udid", AppConfig.udid).commit();

            BeanList<Option> cates;
            cates = (BeanList<Option>) PrefsUtils.readObject(catesPrefs, "cates");

            // A failed fetch keeps the previously cached categories; when nothing was cached, an
            // empty list is used and saved.
            if (cates == null) {
                cates = new BeanList<Option>();
            }

            if (options != null) {
                cates.clear();
                cates.addAll(options);
            } else {
                ErrorHandler.handle(LoadingActivity.this, loadError);
            }

            // 本地缓存
            PrefsUtils.saveObject(catesPrefs, "cates", cates);

            // 分别缓存各个分类
            BeanList<Option> matchCates = new BeanList<Option>();
            BeanList<Option> newsCates = new BeanList<Option>();
            BeanList<Option> videoCates = new BeanList<Option>();
            BeanList<Option> caiminCates = new BeanList<Option>();
            BeanList<Option> huifangCates = new BeanList<Option>();

            // Each option goes to the bucket matching its desc, e.g. desc news goes to newsCates;
            // other desc values are kept only in the full list.
            for (int i = 0; i < cates.size(); ++i) {
                Option o = cates.get(i);
                String name = o.getDesc();

                if ("match".equals(name)) {
                    matchCates.add(o);
                } else if ("news".equals(name)) {
                    newsCates.add(o);
                } else if ("video".equals(name)) {
                    videoCates.add(o);
                } else if ("caimin".equals(name)) {
                    caiminCates.add(o);
                } else if ("huifang".equals(name)) {
                    huifangCates.add(o);
                }
            }

            PrefsUtils.saveObject(catesPrefs, "match", matchCates);
            PrefsUtils.saveObject(catesPrefs, "news", newsCates);
            PrefsUtils.saveObject(catesPrefs, "video", videoCates);
            PrefsUtils.saveObject(catesPrefs, "caimin", caiminCates);
            PrefsUtils.saveObject(catesPrefs, "huifang", huifangCates);

            // loaded becomes true after saving, even when the fetch failed.
            loaded = true;
        }

        public void cancelLoad() {
            // cancel(true) keeps onPostExecute from running if it has not run yet, so nothing is
            // cached after a cancel; the request is also aborted while loadCates still holds api.
            cancel(true);

            if (api != null) {
                api.abortPostRequest();
                api = null;
            }
        }
    }
}
