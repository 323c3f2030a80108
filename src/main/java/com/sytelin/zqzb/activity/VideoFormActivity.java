/*
 * Shows video lists by category in swipeable pages under a row of tabs. Categories come from the
 * object saved as "video" in the "cates" preferences, falling back to two built-in ones when that
 * is missing or empty. Each category yields one VideoListFragment, given its code as the "type"
 * argument, and one tab view tagged with its index. The pager adapter, tab clicks and page changes
 * are handled by separate listener classes that receive this activity, so fragments and tabViews
 * are filled before the pager is attached.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.fragment.VideoListFragment;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.util.PrefsUtils;
import com.sytelin.zqzb.util.SettingsMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class VideoFormActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Created anew on each menu-button click; onDestroy dismisses only the latest one.
     */
    private SettingsMenu menuPopup;

    private ImageButton menuButton;
    private TextView titleView;
    private LinearLayout typeContainer;
    ViewPager viewPager;
    private SharedPreferences prefs;

    /**
     * Index i in fragments and in tabViews belongs to the same category; both lists are filled in
     * the same loop, so they stay the same length.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    ArrayList<View> tabViews = new ArrayList<View>();
    private FragmentPagerAdapter adapter;
    /**
     * Filled in onCreate before the tabs are built; the minimum tab widths are derived from its
     * widthPixels.
     */
    DisplayMetrics metrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("cates", Activity.MODE_PRIVATE);
        // The stored object is cast unchecked; a null or empty result is replaced by two
        // categories with codes 1 and 2.
        BeanList<Option> cates = (BeanList<Option>)PrefsUtils.readObject(prefs, "video");
        if (cates == null || cates.size() == 0) {
            cates = new BeanList<Option>();
            Option opt = new Option();
            opt.setTitle("足球");
            opt.setCode(1);
            cates.add(opt);

            opt = new Option();
            opt.setTitle("篮球");
            opt.setCode(2);
            cates.add(opt);
        }

        // Metrics must be read before the loop, which divides the screen width among the tabs.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.bszb_form_activity);
        // Must run after setContentView, because it looks up views in that layout, and before the
        // loop, which adds tabs to typeContainer.
        initViews();

        for(int i=0;i<cates.size();i++) {
            Fragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            // A fragment learns its category only through the "type" argument, which holds the
            // option's code.
            bundle.putInt("type", cates.get(i).getCode());
            fragment.setArguments(bundle);
            fragments.add(fragment);

            View view = LayoutInflater.from(this).inflate(R.layout.tag, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(cates.get(i).getTitle());
            // Tabs wrap their text in width and fill the row's height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // With fewer than five categories each tab is at least an equal share of the screen,
            // e.g. 2 tabs on a 1080-pixel-wide screen get 540 each; with five or more, tabs keep
            // their natural width.
            if (cates.size() < 5) {
                view.setMinimumWidth(metrics.widthPixels/cates.size());
            }
            // Each tab carries its category index as an Integer tag, next to a click listener that
            // receives this activity.
            view.setTag(i);
            view.setOnClickListener(new VideoFormTabClickListener(this));
            tabViews.add(view);
            typeContainer.addView(view);
        }

        adapter = new VideoFormPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The page-change listener is attached after the adapter, so it is not called for the
        // initial page; the first tab is therefore highlighted by hand below.
        viewPager.setOnPageChangeListener(new VideoFormPageChangeListener(this));

        // Only the first tab is highlighted at start, matching the pager's initial page 0;
        // tabViews is never empty here because of the fallback categories.
        TextView tv = (TextView) tabViews.get(0).findViewById(R.id.tv);
        tv.setBackgroundResource(R.drawable.tag_bg_on);
        tv.setTextColor(getResources().getColor(R.color.text_color_tab_blue));
    }

    private void initViews() {
        menuButton = (ImageButton)findViewById(R.id.btn_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("精选视频");

        typeContainer = (LinearLayout)findViewById(R.id.ll_type);
        viewPager = (ViewPager)findViewById(R.id.vp);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);

        viewPager.getCurrentItem();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the open popup so it is not left showing on a destroyed window.
        if (menuPopup != null){
            menuPopup.dismissMenu();
            menuPopup = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_menu:
            // A fresh SettingsMenu is built on every click; only the latest is kept for onDestroy
            // to dismiss.
            menuPopup = new SettingsMenu(this);
            menuPopup.createMenu();
            menuPopup.toggleMenu(menuButton);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this activity is hosted inside a parent activity, Back is forwarded so the parent
        // decides what happens; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null){
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
