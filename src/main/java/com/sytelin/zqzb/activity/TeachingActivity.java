/*
 * Shows one full-screen image, taken from the drawable resource id in the "id" extra, and reports
 * the page to analytics and push while it is visible.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class TeachingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = new View(this);
		// With no "id" extra the resource is 0, which clears the background and leaves a blank
		// view.
		int resource = getIntent().getIntExtra("id", 0);
		view.setBackgroundResource(resource);
		setContentView(view);
		view.setOnClickListener(new TeachingCloseListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This page start is paired with the page end in onPause.
		MobclickAgent.onPageStart("教学页");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("教学页");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
