/*
 * Hosts the app's bottom tab bar and its startup work. onCreate copies the saved token and
 * nickname into AppConfig, records the installed version code, and builds one TabHost tab per
 * screen intent. It also wires radio buttons that switch tabs by their tag. A VersionCheckTask
 * starts immediately; when it finishes it decides whether to show the upgrade dialog and then
 * always starts CategoryLoadTask, so category loading follows the version check. CategoryLoadTask
 * refreshes the cached category list in the "cates" preferences and splits it into per-section
 * lists that other screens read back. Back presses go through a double-press exit timer.
 */
package com.sytelin.zqzb.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.listener.TabBarListener;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.util.AppUtils;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.PrefsUtils;
import com.sytelin.zqzb.util.PushSettings;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class MainTabActivity_CM extends TabActivity implements CompoundButton.OnCheckedChangeListener, TabBarListener {
    private LoadingDialog loadingDialog;
    private SharedPreferences preferences;
    private SharedPreferences catesPreferences;
    /**
     * When true, the check runs silently: no waiting message, no "already latest" toast, and
     * upgrades whose flag is 0 or 1 are skipped. Nothing in this class sets it to false.
     */
    private boolean autoCheck = true;

    private RadioGroup tabGroup;
    private RadioButton tabButton0;
    private RadioButton tabButton1;
    private RadioButton tabButton2;
    private RadioButton tabButton3;
    private RadioButton tabButton4;
    private TabHost tabHost;
    private Intent saishiIntent;
    private Intent dszbIntent;
    private Intent newsIntent;
    private Intent videoIntent;
    private Intent myIntent;

    /**
     * Each title is also the TabHost tag and the radio button tag. Index i in tabTitles, tabIcons,
     * the radio buttons and the tabs added in setupTabs must refer to the same screen, or
     * onCheckedChanged opens the wrong tab.
     */
    private String[] tabTitles = {"赛事", "电视", "新闻", "视频", "我的"};
    private int[] tabIcons = {R.drawable.tab_saishi, R.drawable.tab_dianshi,
            R.drawable.tab_news, R.drawable.tab_video, R.drawable.tab_my};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConfig.debug) {
            Toast.makeText(this, "注意！Debug 版本！上线之前要转正！", 5000).show();
        }

        catesPreferences = getSharedPreferences("cates", MODE_PRIVATE);
        preferences = getSharedPreferences("preference", 0);
        // The values are held in static AppConfig so other screens can read the login. They
        // default to empty strings when nothing was saved, and onDestroy resets them to null.
        AppConfig.token = preferences.getString("token", "");
        AppConfig.nickname = preferences.getString("nickname", "");

        SharedPreferences preference = getSharedPreferences("preference", MODE_PRIVATE);
        // commit writes synchronously, so the stored version code is current before the UI is
        // built.
        preference.edit().putInt("versionCode", AppUtils.getVersionCode(this)).commit();

        setContentView(R.layout.maintabs);

        tabHost = getTabHost();

        saishiIntent = new Intent(this,BSZBFormActivity.class);
        // "caimin" is also one of the desc values that CategoryLoadTask groups and saves under its
        // own key.
        saishiIntent.putExtra("FormType","caimin");
        dszbIntent = new Intent(this, DSZBActivity.class);
        newsIntent = new Intent(this,NewsFormActivity.class);
        videoIntent = new Intent(this, VideoFormActivity.class);
        myIntent = new Intent(this, WoDeTabActivity.class);

        // execute runs onPreExecute right away on this thread, which creates loadingDialog.
        // onPostExecute can only run after onCreate returns, so the tabs exist before any upgrade
        // dialog appears.
        new VersionCheckTask().execute();

        bindViews();
        setupTabs();
        // The fifth tab stays registered in the TabHost, but its button is hidden, so the bar
        // offers only four choices.
        tabButton4.setVisibility(View.GONE);
        // Checking button 0 fires onCheckedChanged, which selects the first tab by tag. This only
        // works because bindViews has already attached the listener.
        tabButton0.setChecked(true);
    }


    /**
     * add the tabs to the host
     */
    private void setupTabs(){
        tabHost.addTab(createTabSpec(tabTitles[0],tabTitles[0], R.drawable.tab_saishi, saishiIntent));
        tabHost.addTab(createTabSpec(tabTitles[1],tabTitles[1], R.drawable.tab_huifang, dszbIntent));
        tabHost.addTab(createTabSpec(tabTitles[2],tabTitles[2], R.drawable.tab_dianshi, newsIntent));
        tabHost.addTab(createTabSpec(tabTitles[3],tabTitles[3], R.drawable.tab_media, videoIntent));
        tabHost.addTab(createTabSpec(tabTitles[4],tabTitles[4], R.drawable.tab_my, myIntent));
    }

    /**
     * The tag is the key that setCurrentTabByTag matches. The intent's activity becomes the tab's
     * content.
     */
    private TabHost.TabSpec createTabSpec(String tag,String name,int icon,Intent intent){
        return tabHost.newTabSpec(tag).setIndicator(name,getResources().getDrawable(icon))
                .setContent(intent);
    }

    private void bindViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        tabButton0 = (RadioButton) findViewById(R.id.rb_0);
        tabButton1 = (RadioButton) findViewById(R.id.rb_1);
        tabButton2 = (RadioButton) findViewById(R.id.rb_2);
        tabButton3 = (RadioButton) findViewById(R.id.rb_3);
        tabButton4 =(RadioButton) findViewById(R.id.rb_4);

        tabButton0.setText(tabTitles[0]);
        tabButton1.setText(tabTitles[1]);
        tabButton2.setText(tabTitles[2]);
        tabButton3.setText(tabTitles[3]);
        tabButton4.setText(tabTitles[4]);

        // The second argument places the icon above the text; 0 means no drawable on the other
        // sides.
        tabButton0.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[0], 0, 0);
        tabButton1.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[1], 0, 0);
        tabButton2.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[2], 0, 0);
        tabButton3.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[3], 0, 0);
        tabButton4.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[4], 0, 0);

        tabButton0.setTag(tabTitles[0]);
        tabButton1.setTag(tabTitles[1]);
        tabButton2.setTag(tabTitles[2]);
        tabButton3.setTag(tabTitles[3]);
        tabButton4.setTag(tabTitles[4]);

        tabButton0.setOnCheckedChangeListener(this);
        tabButton1.setOnCheckedChangeListener(this);
        tabButton2.setOnCheckedChangeListener(this);
        tabButton3.setOnCheckedChangeListener(this);
        tabButton4.setOnCheckedChangeListener(this);
    }

    /**
     * Checks the server for a newer release, possibly offers the upgrade dialog, and then hands
     * off to CategoryLoadTask.
     */
    class VersionCheckTask extends AsyncTask<Void, Void, LookupItem> {
        private Exception error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created even in silent mode, so handleVersionInfo can dismiss it
            // without checking.
            loadingDialog = new LoadingDialog(MainTabActivity_CM.this);
            if (!autoCheck) {
                loadingDialog.show("请稍候...");
            }
        }

        @Override
        protected LookupItem doInBackground(Void... params) {
            ApiFacade api = ((SuperLiveApplication) getApplication()).getApi();
            LookupItem result = null;
            String sysModel = AppUtils.getChannel(MainTabActivity_CM.this);
            String versionCode = String.valueOf(AppUtils.getVersionCode(MainTabActivity_CM.this));
            String deviceId = AppUtils.getUdid(MainTabActivity_CM.this);
            try {
                // Any exception is kept in error and null is returned; handleVersionInfo treats
                // null as failure and passes error to ErrorHandler.
                result = api.submitForm(sysModel, versionCode,"足球直播_android版", deviceId);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(LookupItem result) {
            handleVersionInfo(result);
        }

        protected void handleVersionInfo(LookupItem version) {
            loadingDialog.dismiss();
            if (version != null) {
                String versionCode = version.getRemark();
                // The remark holds the newest version code as a decimal string; an empty remark
                // becomes 0, which never exceeds the installed code. Example: installed 12 and
                // remark "13" gives 12 < 13, so an upgrade is considered; remark "12" counts as up
                // to date.
                int newVersion = TextUtils.isEmpty(versionCode) ? 0 : Integer.parseInt(versionCode);
                if (AppUtils.getVersionCode(MainTabActivity_CM.this) < newVersion) {
                    // The name field is read as a number here (0-1 optional, 2 forced); the
                    // download address is the type field, as showUpgradeDialog passes it.
                    int isForced = TextUtils.isEmpty(version.getName()) ? 0 : Integer.parseInt(version.getName());
                    // In silent mode only flag 2 opens the dialog. Example: name "1" is skipped
                    // quietly, while name "2" shows the dialog.
                    if (autoCheck && isForced <= 1) {
                        // ignore
                    } else {
                        showUpgradeDialog(version);
                    }
                } else {
                    if (!autoCheck) {
                        Toast.makeText(MainTabActivity_CM.this, "当前已经是最新版本.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                ErrorHandler.handle(MainTabActivity_CM.this, error);
            }
            // This runs after success, a skipped upgrade or a failure alike, so categories are
            // refreshed on every start.
            new CategoryLoadTask().execute();
        }
    }

    /**
     * Kept in a field so the button listeners can dismiss it.
     */
    Dialog dialog;

    public void showUpgradeDialog(final LookupItem version) {
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog);
        final TextView title = (TextView) dialog.findViewById(R.id.tv_title);

        final TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        content.setVisibility(View.VISIBLE);

        title.setText("升级提示");
        // The value field supplies the dialog body text.
        content.setText(version.getValue());

        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);

        btnCancel.setText("以后再说");
        btnSubmit.setText("立刻下载");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (version != null) {
                    int isForced = TextUtils.isEmpty(version.getName()) ? 0 : Integer.parseInt(version.getName());
                    // Declining a forced upgrade (flag 2) closes this activity.
                    if (isForced == 2) {
                        finish();
                    }
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent updateIntent = new Intent(MainTabActivity_CM.this, SimpleDownloaderActivity.class);
                // The address goes to SimpleDownloaderActivity under the "url" extra.
                updateIntent.putExtra("url", version.getType());
                startActivity(updateIntent);
                dialog.dismiss();
            }
        });
        // The dialog can also be dismissed by touching outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDK hooks are paired with the calls in onPause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * 0 means no back press has been recorded yet.
     */
    private long lastBackPressTime = 0;

    /**
     * The first press stores the time and shows a hint; a second press within 3000 ms finishes the
     * activity. Example: presses at 10000 and then 12500 ms give 2500 ≤ 3000, so the activity
     * finishes. A second press at 14000 instead gives 4000 > 3000, which shows the hint again and
     * restarts the window at 14000.
     */
    public void exitOnBackPress() {
        if (lastBackPressTime == 0) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(), "再按一次返回键将退出" + (getResources().getString(R.string.app_name)), 3000).show();
        } else {
            if (System.currentTimeMillis() - lastBackPressTime <= 3000) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "再按一次返回键将退出" + (getResources().getString(R.string.app_name)), 3000).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnBackPress();
            // Returning true consumes the key, so the default back handling does not close the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static login values are reloaded from preferences in the next onCreate.
        AppConfig.token = null;
        AppConfig.nickname = null;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A RadioGroup switch produces two callbacks, one unchecking the old button and one
        // checking the new one; only the checked one changes the tab.
        if (isChecked) {
            tabHost.setCurrentTabByTag((String) buttonView.getTag());
        }
    }

    /**
     * TabBarListener lets hosted screens hide or restore the bottom bar.
     */
    @Override
    public void hideTabBar() {
        tabGroup.setVisibility(View.GONE);
    }

    @Override
    public void showTabBar() {
        tabGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the category list, caches it in the "cates" preferences, and splits it into
     * per-section lists by each item's desc.
     */
    class CategoryLoadTask extends AsyncTask<Void, Void, BeanList<Option>> {

        @Override
        protected BeanList<Option> doInBackground(Void... params) {
            ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
            BeanList<Option> result = null;
            try {
                // Failures are only logged and leave result null, so the previously cached list is
                // used below.
                result = api.fetchNotices();
            }  catch (ServerException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            } catch (AppException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(BeanList<Option> result) {
            super.onPostExecute(result);
            // Stores the current AppConfig.udid in the general preferences.
            preferences.edit().putString("udid", AppConfig.udid).commit();

            // A missing cache becomes an empty list, so the split below still runs and saves empty
            // section lists.
            BeanList<Option> storedCates = (BeanList<Option>) PrefsUtils.readObject(catesPreferences, "cates");
            if (storedCates == null) {
                storedCates = new BeanList<Option>();
            }

            // A fresh list replaces the cache entirely; with null, the last known categories are
            // kept and split again.
            if (result != null) {
                storedCates.clear();
                storedCates.addAll(result);
            }

            PrefsUtils.saveObject(catesPreferences, "cates", storedCates);
            BeanList<Option> matchCates = new BeanList<Option>();
            BeanList<Option> newsCates = new BeanList<Option>();
            BeanList<Option> videoCates = new BeanList<Option>();
            BeanList<Option> storageCates = new BeanList<Option>();
            BeanList<Option> tvCates = new BeanList<Option>();
            // Each option lands in at most one list, chosen by its desc. Options with any other
            // desc stay only in the combined "cates" entry. Example: desc "news" ends up under the
            // "news" key that MediaFormActivity reads.
            for (int i = 0; i < storedCates.size(); i++) {
                Option cate = storedCates.get(i);
                String desc = cate.getDesc();
                if ("match".equals(desc)) {
                    matchCates.add(cate);
                } else if ("news".equals(desc)) {
                    newsCates.add(cate);
                } else if ("video".equals(desc)) {
                    videoCates.add(cate);
                } else if ("caimin".equals(desc)) {
                    storageCates.add(cate);
                } else if ("huifang".equals(desc)) {
                    tvCates.add(cate);
                }
            }
            PrefsUtils.saveObject(catesPreferences, "match", matchCates);
            PrefsUtils.saveObject(catesPreferences, "news", newsCates);
            PrefsUtils.saveObject(catesPreferences, "video", videoCates);
            PrefsUtils.saveObject(catesPreferences, "caimin", storageCates);
            PrefsUtils.saveObject(catesPreferences, "huifang", tvCates);
            // Expired push entries are pruned first; tags are refreshed only when some match
            // entries remain.
            PushSettings.removeExpired();
            if (PushSettings.getMatchMap().size() > 0) {
                PushSettings.refreshTags();
            }
        }
    }
}
