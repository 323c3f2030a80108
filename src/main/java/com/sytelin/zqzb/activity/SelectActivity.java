/*
 * Shows the selection layout and gives each of its three buttons (zhibo, caimin and jingcai) its
 * own click listener built with this activity.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sytelin.zqzb.R;

public class SelectActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_activity);

		findViewById(R.id.btn_zhibo).setOnClickListener(
				new SelectZhiboClickListener(this));
		findViewById(R.id.btn_caimin).setOnClickListener(
				new SelectCaiminClickListener(this));
		findViewById(R.id.btn_jingcai).setOnClickListener(
				new SelectJingcaiClickListener(this));
	}
}
