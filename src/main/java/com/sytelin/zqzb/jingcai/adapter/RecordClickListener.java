/*
 * Click handler that opens JC_OneMatchFragmentActivity on its record tab for one match, starting
 * it from the host adapter's context.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.jingcai.activity.JC_OneMatchFragmentActivity;
import com.sytelin.zqzb.model.MatchDetail4;

/**
 * 战绩信息按钮点击跳转
 */
class RecordClickListener implements View.OnClickListener {
	final MatchListAdapter3 host;
	private final MatchDetail4 match;

	RecordClickListener(MatchListAdapter3 host, MatchDetail4 match) {
		this.host=host;
		this.match=match;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(host.context,JC_OneMatchFragmentActivity.class);
		// The match's score is sent as matchInfoId, and remark and weather are sent as the two
		// names, matching the stepImage2 click in MatchExpandableAdapter.
		intent.putExtra("matchInfoId", match.getScore());
		intent.putExtra("homeName", match.getRemark());
		intent.putExtra("awayName", match.getWeather());
		intent.putExtra("tagString", "record");
		intent.putExtra("perActivity", "竞猜");
		host.context.startActivity(intent);
	}

}
