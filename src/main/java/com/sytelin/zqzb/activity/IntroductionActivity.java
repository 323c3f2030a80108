/*
 * Shows the introduction pager with one page per image and a row of dots that marks the current
 * page. onCreate builds the pager, creates one small dot per image, enlarges the first dot and
 * hides the skip button. It hands page changes and skip clicks to IntroPageChangeListener and
 * IntroStartClickListener, both of which receive this activity. It also calls
 * PushManager.updateTags once at startup.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.v3.login.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * IntroductionActivity.java
 *
 * 引导页
 */
public class IntroductionActivity extends Activity {

    /**
     * The length of this array sets how many dots onCreate creates; dotViews.get(0) needs at least
     * one image.
     */
    int[] pageImages = {R.drawable.introduction_0,
            R.drawable.introduction_1,
            R.drawable.introduction_2};

    private ViewPager pageViewPager;
    private LinearLayout dotsLayout;
    private PagerAdapter pagerAdapter;

    Button skipButton;
    /**
     * Dots in the same order as pageImages.
     */
    ArrayList<ImageView> dotViews = new ArrayList<ImageView>();

    private LinearLayout.LayoutParams smallDotParams;
    LinearLayout.LayoutParams pageParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.introduction_activity);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        smallDotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are 2 dp converted to pixels, e.g. density 1.5 gives (int) 3.0 = 3 px on each
        // side.
        smallDotParams.leftMargin = (int)(2 * displayMetrics.density);
        smallDotParams.rightMargin = (int)(2 * displayMetrics.density);
        pageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        skipButton = (Button) findViewById(R.id.btn_pass);
        // The skip button starts hidden even though its click listener is set below.
        skipButton.setVisibility(View.GONE);

        pageViewPager = (ViewPager) findViewById(R.id.vp);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

        pagerAdapter = new IntroPagerAdapter(this);

        pageViewPager.setAdapter(pagerAdapter);

        // 创建表示页面切换的小圆点...
        for (int i = 0; i < pageImages.length; i++) {
            ImageView dot = new ImageView(this);
            dot.setLayoutParams(smallDotParams);
            dot.setImageResource(R.drawable.v3_dot_small);
            dotViews.add(dot);
            dotsLayout.addView(dot);
        }

        // 翻页监听...
        pageViewPager.setOnPageChangeListener(new IntroPageChangeListener(this));
        skipButton.setOnClickListener(new IntroStartClickListener(this));

        // 默认显示第一页
        pageViewPager.setCurrentItem(0);
        // Page 0 is shown first, so its dot starts large while the rest stay small.
        dotViews.get(0).setImageResource(R.drawable.v3_dot_big);

        // 初始化标签
        PushManager.updateTags();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Umeng analytics
        MobclickAgent.onPageStart("引导页");
        MobclickAgent.onResume(this);

        // jpush analytics
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // umeng analytics
        MobclickAgent.onPageEnd("引导页");
        MobclickAgent.onPause(this);

        // jpush analytics
        JPushInterface.onPause(this);
    }
}
