/*
 * Builds the profile screen once in onCreate and fills name and avatar in onResume from AppConfig,
 * so values changed by the screens it opens show on return. The back button and the two rows all
 * go to onClick, which closes the screen or starts the avatar or password screen. Analytics and
 * push tracking are started in onResume and stopped in onPause as a pair.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * The signed-in user's profile: name and avatar, with the ways to change the avatar and the
 * password.
 */
public class V3_EditDataActivity extends Activity implements View.OnClickListener {
	/**
	 * Kept as fields because onResume refills them each time.
	 */
	private TextView nameView;
	private ImageView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android refuses window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_editdata);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_v3title_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		TextView titleView = (TextView) findViewById(R.id.tv_v3title);
		titleView.setText("编辑资料");
		titleView.setVisibility(View.VISIBLE);
		nameView = (TextView) findViewById(R.id.tv_name);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		findViewById(R.id.rl_photo).setOnClickListener(this);
		findViewById(R.id.rl_pwd).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every onPageStart here is matched by onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("编辑资料");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Read again on every resume, so a new avatar shows when the upload screen closes.
		nameView.setText(AppConfig.nickname);
		new ImageLoader().display(this, AppConfig.headPhoto, photoView, "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("编辑资料");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_v3title_left:
			finish();
			break;
		case R.id.rl_photo:
			startActivity(new Intent(this, V3_UpdataPhotoActivity.class));
			break;
		case R.id.rl_pwd:
			startActivity(new Intent(this, V3_UpdataPwdActivity.class));
			break;
		default:
			break;
		}
	}
}
