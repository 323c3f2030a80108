/*
 * Hosts the app's five-tab main screen. onCreate loads the saved token and nickname into
 * AppConfig, records the installed version code, builds one Intent per tab and starts
 * CheckUpdateTask before wiring the radio buttons to the TabHost. CheckUpdateTask asks the server
 * for version info and may show an upgrade dialog. The end of its onPostExecute starts
 * LoadCatesTask, so category loading always follows the update check. LoadCatesTask caches
 * category options in the "cates" preferences, split by their desc value. Each radio button's tag
 * equals its TabHost tag, so checking a button switches to that tab.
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

public class MainTabActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener, TabBarListener {
    /**
     * Upgrade dialog built by showUpgradeDialog; each call replaces the previous instance in this
     * field.
     */
    Dialog dialog;
    private LoadingDialog progressDialog;

    /**
     * While true, the update check shows no "already latest" toast and no progress message, and it
     * offers an upgrade only when the server's update flag is above 1.
     */
    private boolean silentCheck = true;

    private Intent liveIntent,replayIntent,tvIntent,mediaIntent,myIntent;
    private SharedPreferences catesPrefs;
    private SharedPreferences preferences;

    /**
     * Each title serves as TabHost tag, indicator title, button text and button tag, so index i
     * must match tabIcons[i], tabButton i and the order in addTabs.
     */
    private String[] tabTitles = {"赛事", "回放", "电视", "头条", "我的"};
    private int[] tabIcons = {R.drawable.tab_saishi, R.drawable.tab_huifang,
            R.drawable.tab_dianshi, R.drawable.tab_media, R.drawable.tab_my};

    private TabHost tabHost;
    private RadioGroup tabGroup;
    private RadioButton tabButton0,tabButton1,tabButton2,tabButton3,tabButton4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 调试代码，禁止DEBUG上线
        if (AppConfig.debug)
            Toast.makeText(this, "注意！Debug 版本！上线之前要转正！", 5000).show();
        //初始化配置数据
        catesPrefs = getSharedPreferences("cates", MODE_PRIVATE);
        preferences = getSharedPreferences("preference", MODE_PRIVATE);
        // Missing keys read as empty strings here; onDestroy later resets both fields to null.
        AppConfig.token = preferences.getString("token", "");
        AppConfig.nickname = preferences.getString("nickname", "");

        // A second editor on the same "preference" file stores the installed version code; commit
        // writes synchronously before the layout is set.
        SharedPreferences.Editor editor = getSharedPreferences("preference", MODE_PRIVATE).edit();
        editor.putInt("versionCode", AppUtils.getVersionCode(this));
        editor.commit();

        setContentView(R.layout.maintabs);
        tabHost = getTabHost();
        liveIntent = new Intent(MainTabActivity.this, BSZBFormActivity.class);
        liveIntent.putExtra("FormType", "zhibo");
        replayIntent = new Intent(MainTabActivity.this, BSZBFormActivity.class);
        replayIntent.putExtra("FormType", "huifang");
        tvIntent = new Intent(MainTabActivity.this, DSZBActivity.class);
        mediaIntent = new Intent(MainTabActivity.this, MediaFormActivity.class);
        myIntent = new Intent(MainTabActivity.this, WoDeTabActivity.class);

        // Started before the tabs exist; onPreExecute runs on this thread first and creates the
        // LoadingDialog, and the network call runs in the background.
        new CheckUpdateTask().execute();

        initTabViews();
        addTabs();
        // Checking the first button fires onCheckedChanged, which selects the tab by tag, so the
        // tabs must already be added by addTabs.
        tabButton0.setChecked(true);

    }

    /**
     * Tag and title are the same string, which lets onCheckedChanged find each tab through the
     * matching button's tag.
     */
    private void addTabs() {
        TabHost tabHost = this.tabHost;
        tabHost.addTab(createTabSpec(tabTitles[0], tabTitles[0], R.drawable.tab_saishi,liveIntent));
        tabHost.addTab(createTabSpec(tabTitles[1], tabTitles[1], R.drawable.tab_huifang,replayIntent));
        tabHost.addTab(createTabSpec(tabTitles[2], tabTitles[2], R.drawable.tab_dianshi,tvIntent));
        tabHost.addTab(createTabSpec(tabTitles[3], tabTitles[3], R.drawable.tab_media,mediaIntent));
        tabHost.addTab(createTabSpec(tabTitles[4], tabTitles[4], R.drawable.tab_my,myIntent));
    }

    private TabHost.TabSpec createTabSpec(String tag, String title, final int picId,
                                          final Intent content) {
        return tabHost.newTabSpec(tag).
                setIndicator(title,this.getResources().getDrawable(picId)).
                setContent(content);
    }

    /**
     * Button tags copy the TabHost tags, and this activity listens to every button so a check maps
     * straight to a tab switch.
     */
    private void initTabViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        tabButton0 = (RadioButton) findViewById(R.id.rb_0);
        tabButton1 = (RadioButton) findViewById(R.id.rb_1);
        tabButton2 = (RadioButton) findViewById(R.id.rb_2);
        tabButton3 = (RadioButton) findViewById(R.id.rb_3);
        tabButton4 = (RadioButton) findViewById(R.id.rb_4);

        tabButton0.setText(tabTitles[0]);
        tabButton1.setText(tabTitles[1]);
        tabButton2.setText(tabTitles[2]);
        tabButton3.setText(tabTitles[3]);
        tabButton4.setText(tabTitles[4]);

        // Only the top drawable slot is set, putting each icon above its text; a 0 in the other
        // slots means no drawable.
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

    @Override
    protected void onResume() {
        super.onResume();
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
     * Raw AsyncTask, so the background result is a plain Object that onPostExecute casts to
     * LookupItem.
     */
    class CheckUpdateTask extends AsyncTask {

        /**
         * Set on the background thread when submitForm throws, and read on the UI thread in
         * onPostExecute when the result is null.
         */
        private Exception error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(MainTabActivity.this);
            if (!silentCheck)
                progressDialog.setMessage("请稍候...");
        }

        @Override
        protected Object doInBackground(Object[] param) {
            SuperLiveApplication application = ((SuperLiveApplication) getApplication());
            ApiFacade apiFacade = application.getApi();
            // 取得版本服务
            Object medias = null;
            String channel = AppUtils.getChannel(MainTabActivity.this);
            String vsCode = String.valueOf(AppUtils.getVersionCode(MainTabActivity.this));
            String udid = AppUtils.getUdid(MainTabActivity.this);
            try {
                // Exceptions are stored rather than rethrown, so any failure makes doInBackground
                // return null.
                medias = apiFacade.submitForm(channel, vsCode, "足球直播_android版", udid);
            } catch (Exception e) {
                error = e;
            }
            return medias;
        }

        @Override
        protected void onPostExecute(Object res) {
            progressDialog.dismiss();
            LookupItem result;
            if (res != null) {

                result = (LookupItem) res;
                // An empty server version code leaves verCode at 0. For example, with installed
                // code 5 and server "7", 5 < 7 enters the upgrade branch.
                int verCode = 0;
                if (!TextUtils.isEmpty(result.getVersionCode())) {
                    verCode = Integer.parseInt(result.getVersionCode());
                }
                // 判断是否更新
                if (AppUtils.getVersionCode(MainTabActivity.this) < verCode) {
                    int upFlag = 0;
                    if (!TextUtils.isEmpty(result.getUpdateFlag())) {
                        upFlag = Integer.parseInt(result.getUpdateFlag());
                    }
                    // In silent mode the flag decides: "2" shows the dialog, while "1" or an empty
                    // flag (0) does not.
                    if (!silentCheck || upFlag > 1)
                        showUpgradeDialog(result);
                } else if (!silentCheck) {
                    Toast.makeText(MainTabActivity.this, "当前已经是最新版本.",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                ErrorHandler.handle(MainTabActivity.this, error);
            }

            // Category loading is chained here so it starts only after the update outcome has been
            // handled, whether that was success or error.
            new LoadCatesTask().execute();

        }
    }

    // 升级提示对话框
    public void showUpgradeDialog(LookupItem spreport) {
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        tvContent.setVisibility(View.VISIBLE);
        tvTitle.setText("升级提示");
        tvContent.setText(spreport.getDescription());

        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);

        btnCancel.setText("以后再说");
        btnSubmit.setText("立刻下载");

        btnCancel.setOnClickListener(new MainTabDismissListener(this,spreport));
        btnSubmit.setOnClickListener(new MainTabUpdateListener(this,spreport));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    // 3秒内连按两次返回键退出
    private long exitTime = 0;

    /**
     * An exitTime of 0 means no back press is pending. For example, a press at t=10000 ms sets
     * exitTime and shows a toast. A press at 12000 is within 3000 ms and finishes the activity. A
     * press at 14500 instead would show the toast again and restart the window.
     */
    public void exitOnDoubleBack() {
        if(exitTime == 0){
            exitTime = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(), "再按一次返回键将退出"
                    + getResources().getString(R.string.app_name), 3000).show();
        }else if(System.currentTimeMillis() - exitTime > 3000){
            Toast.makeText(getApplicationContext(), "再按一次返回键将退出"
                    + getResources().getString(R.string.app_name), 3000).show();
            exitTime = System.currentTimeMillis();
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed by returning true, so the default finish never runs; all other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static login state; the next onCreate reloads it from preferences.
        AppConfig.token = null;
        AppConfig.nickname = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the newly checked button acts; the callback for the button being unchecked arrives
        // with b false and is ignored.
        if(b) {
            tabHost.setCurrentTabByTag((String) compoundButton.getTag());
        }
    }

    //加载分类数据
    class LoadCatesTask extends AsyncTask<Void, Void, BeanList<Option>> {
        @Override
        protected BeanList<Option> doInBackground(Void... params) {
            ApiFacade apiFacade=(((SuperLiveApplication) getApplicationContext()).getApi());
            BeanList<Option> cates = null;
            // Each failure only prints its stack trace and leaves cates null, so saveCates falls
            // back to the cached list.
            try {
               cates= apiFacade.fetchNotices();
            } catch (ServerException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            } catch (AppException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return cates;
        }

        @Override
        protected void onPostExecute(BeanList<Option> options) {

           saveCates(options);
        }

        /**
         * Runs on the UI thread from onPostExecute, and it also makes the superclass onPostExecute
         * call.
         */
        protected void saveCates(BeanList<Option> options){
            super.onPostExecute(options);

            // Stores the current AppConfig.udid in the "preference" file.
            preferences.edit().putString("udid", AppConfig.udid).commit();
            // If nothing is cached yet, the work continues with an empty list. A fetched list
            // replaces the cached entries entirely. On fetch failure the old cache is written back
            // unchanged.
            BeanList<Option> cates = (BeanList<Option>) PrefsUtils.readObject(catesPrefs, "cates");
            if (cates == null) {
                cates = new BeanList<Option>();
            }
            if (options != null) {
                cates.clear();
                cates.addAll(options);
            }
            // save
            PrefsUtils.saveObject(catesPrefs, "cates", cates);

            BeanList<Option> matchCates = new BeanList<Option>(), newsCates = new BeanList<Option>(),
                    videoCates = new BeanList<Option>(), caiminCates = new BeanList<Option>(), huifangCates = new BeanList<Option>();
            // Items are split by desc. For example, descs "match", "news" and "other" put one item
            // in matchCates and one in newsCates, and the "other" item is dropped. A null desc is
            // also dropped because "match".equals(null) is false.
            for (int i = 0; i < cates.size(); ++i) {
                Option cate = cates.get(i);
                String cateType = cate.getDesc();
                if ("match".equals(cateType)) {
                    matchCates.add(cate);
                } else if ("news".equals(cateType)) {
                    newsCates.add(cate);
                } else if ("video".equals(cateType)) {
                    videoCates.add(cate);
                } else if ("caimin".equals(cateType)) {
                    caiminCates.add(cate);
                } else if ("huifang".equals(cateType)) {
                    huifangCates.add(cate);
                }
            }
            // save
            PrefsUtils.saveObject(catesPrefs, "match", matchCates);
            PrefsUtils.saveObject(catesPrefs, "news", newsCates);
            PrefsUtils.saveObject(catesPrefs, "video", videoCates);
            PrefsUtils.saveObject(catesPrefs, "caimin", caiminCates);
            PrefsUtils.saveObject(catesPrefs, "huifang", huifangCates);
            // Expired entries are removed first, so refreshTags runs only when at least one match
            // entry remains.
            PushSettings.removeExpired();
            if (PushSettings.getMatchMap().size() > 0) {
                PushSettings.refreshTags();
            }
        }
    }

    @Override
    public void hideTabBar() {
        // GONE removes the tab bar from the layout, so unlike INVISIBLE it frees the bar's space
        // for the tab content.
        tabGroup.setVisibility(View.GONE);
    }

    @Override
    public void showTabBar() {
        tabGroup.setVisibility(View.VISIBLE);
    }

}
