/*
 * Builds three tabs and wires the radio bar to them. onCreate adds one tab per title with the
 * matching intent, gives each radio button its title as text and tag, and checks the first button.
 * onCheckedChanged then switches to the tab named by the checked button's tag. tabTitles,
 * buttonIds and the intents are read by the same index, so they must keep the same length and
 * order.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.util.AppUtils;

/**
 * The live app's main screen: matches, circles and the user centre, each a tab whose radio button
 * carries the tab's tag.
 */
public class MainTabActivity_V3 extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * The titles double as tab tags, so they must be unique.
	 */
	private String[] tabTitles = {"赛事", "圈子", "我的"};
	private int[] buttonIds = {R.id.rb_0, R.id.rb_1, R.id.rb_2};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Like the other main screens, marks this version as started so the guide shows only once.
		getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
				.putInt("versionCode", AppUtils.getVersionCode(this)).commit();
		setContentView(R.layout.maintabs);

		Intent saishiIntent = new Intent(this, SaiShiFormFragmentActivity.class);
		// The match tab opens the form in its "zhibo" mode.
		saishiIntent.putExtra("FormType", "zhibo");
		Intent[] intents = {saishiIntent, new Intent(this, QuanZiActivity.class),
				new Intent(this, V3_UserCenterActivity.class)};

		TabHost tabHost = getTabHost();
		for (int i = 0; i < tabTitles.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(tabTitles[i]).setIndicator(tabTitles[i]).setContent(intents[i]));
			RadioButton button = (RadioButton) findViewById(buttonIds[i]);
			button.setText(tabTitles[i]);
			button.setTag(tabTitles[i]);
			button.setOnCheckedChangeListener(this);
		}
		// The shared layout has five buttons; the live app has three tabs.
		findViewById(R.id.rb_3).setVisibility(View.GONE);
		findViewById(R.id.rb_4).setVisibility(View.GONE);
		((RadioButton) findViewById(buttonIds[0])).setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		// Unchecking also fires this callback; only the newly checked button switches the tab.
		if (checked) {
			getTabHost().setCurrentTabByTag((String) compoundButton.getTag());
		}
	}
}
