/*
 * Hosts two tabs in a TabHost: the first shows GuanZhuActivity and the second UserCenterActivity,
 * and two radio buttons switch between them. The second tab needs a login, and an AppConfig.token
 * equal to the empty string means logged out. Checking its radio while logged out opens
 * LoginActivity and sets pendingJingcai. onResume then switches to that tab only if a token exists
 * by then; if not, it rechecks the first radio.
 */
package com.sytelin.zqzb.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.util.SettingsMenu;
import com.umeng.analytics.MobclickAgent;

public class WoDeTabActivity extends TabActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RadioButton guanzhuRadio, jingcaiRadio;
    private TabHost tabHost;
    // 定义tab的名称
    private String tabTags[] = new String[] { "关注", "竞猜" };
    /**
     * Content intents must exist before setupTabs passes them to the tab specs, which is why
     * initTab runs first.
     */
    private Intent guanzhuIntent;
    /**
     * Content of the second tab, UserCenterActivity.
     */
    private Intent huifangIntent;

    private ImageButton menuButton;
    private SettingsMenu menuPopup;

    /**
     * Set when the second radio is checked while logged out; onResume acts on it after returning
     * from login and always clears it.
     */
    private boolean pendingJingcai = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wode_tabs);
        initTab();

        // 单选radioButton
        guanzhuRadio = (RadioButton)findViewById(R.id.rb_guanzhu);
        jingcaiRadio = (RadioButton)findViewById(R.id.rb_jingcai);
        menuButton = (ImageButton)findViewById(R.id.btn_menu);

        // Both radios share one handler, which ignores unchecked events, so each switch acts once.
        guanzhuRadio.setOnCheckedChangeListener(this);
        jingcaiRadio.setOnCheckedChangeListener(this);
        menuButton.setOnClickListener(this);

        // Runs after the listeners are attached; the first addTab makes tab 0 the current tab.
        setupTabs();

        // Logged in at start: open the second tab directly; checking jingcaiRadio then fires
        // onCheckedChanged, which selects the same tab again.
        if (!"".equals(AppConfig.token)) {
            tabHost.setCurrentTabByTag(tabTags[1]);
            jingcaiRadio.setChecked(true);
        } else {
            // Logged out at start: checking the first radio makes its listener select tab 0.
            guanzhuRadio.setChecked(true);
        }
    }

    /**
     * Description：初始化tab相关 <br>
     */
    private void initTab() {
        guanzhuIntent = new Intent(this, GuanZhuActivity.class);
        huifangIntent = new Intent(this, UserCenterActivity.class);
    }

    /**
     * Description：初始化tab选项卡 <br>
     */
    private void setupTabs() {
        tabHost = this.getTabHost();
        // 添加tab选项卡
        tabHost.addTab(createTabSpec(tabTags[0], tabTags[0], R.drawable.tab_saishi, guanzhuIntent));
        tabHost.addTab(createTabSpec(tabTags[1], tabTags[1], R.drawable.tab_huifang, huifangIntent));
    }

    /**
     * Description："创建tab选项卡" <br>
     * @param tag 对应ID
     * @param title tab显示的文字
     * @param iconId 图片资源ID
     * @param content 内容区域提供的Intent
     */
    private TabHost.TabSpec createTabSpec(String tag, String title, int iconId, Intent content) {
        return tabHost.newTabSpec(tag).setIndicator(title, getResources().getDrawable(iconId)).setContent(content);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);

        // Returning while logged out, e.g. after backing out of login, the first radio is
        // rechecked so the radios match the first tab, which is still shown.
        if ("".equals(AppConfig.token)) {
            guanzhuRadio.setChecked(true);
        } else {
            // Only a switch requested before login is honoured here; for a logged-in user without
            // a pending request the current tab is left as is.
            if (pendingJingcai) {
                jingcaiRadio.setChecked(true);
                tabHost.setCurrentTabByTag(tabTags[1]);
            }
        }

        // Cleared on every resume, so a pending request lasts through only one trip to the login
        // screen.
        pendingJingcai = false;
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (menuPopup != null){
            menuPopup.dismissMenu();
            menuPopup = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Inside a parent activity, Back goes to the parent; on its own, default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null){
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }





    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_menu:
            // A new menu is built on each click, and only the latest one is tracked for dismissal
            // in onDestroy.
            menuPopup = new SettingsMenu(this);
            menuPopup.createMenu();
            menuPopup.toggleMenu(menuButton);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Only the newly checked button acts; unchecked events return at once.
        if (!isChecked)
            return;
        Intent intent = null;
        switch (view.getId()) {
        case R.id.rb_guanzhu:
            tabHost.setCurrentTabByTag(tabTags[0]);
            break;
        case R.id.rb_jingcai:
            // Logged in: show the second tab now. Otherwise the tab stays where it was while the
            // radio stays checked, and onResume decides after login.
            if (!"".equals(AppConfig.token)) {
                tabHost.setCurrentTabByTag(tabTags[1]);
            } else {
                pendingJingcai = true;
                intent = new Intent(WoDeTabActivity.this, LoginActivity.class);
                startActivity(intent);
            }
            break;
        }
    }
}
