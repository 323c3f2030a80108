/*
 * Opens the single-match page from an odds item of MatchListAdapter, passing the item's match id
 * and team names with tagString odds. It adds a perActivity label chosen by the adapter's mode.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.jingcai.activity.JC_OneMatchFragmentActivity;
import com.sytelin.zqzb.model.MatchInfo;

class MatchOddsClickListener implements View.OnClickListener {
	
	final MatchListAdapter holder;
    private final MatchInfo item;

    MatchOddsClickListener(MatchListAdapter holder, MatchInfo item) {
		this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
		Intent pushIntent = new Intent(holder.context,
				JC_OneMatchFragmentActivity.class);
		pushIntent.putExtra("matchInfoId", item.getMatchId());
		pushIntent.putExtra("homeName", item.getHomeName());
		pushIntent.putExtra("awayName", item.getAwayName());
		pushIntent.putExtra("tagString", "odds");
		// Modes 0, 1 and 2 each pick one label; any other mode sends no perActivity extra.
		if(holder.mode == 0){
			pushIntent.putExtra("perActivity", "竞猜");
		}
		if(holder.mode == 1){
			pushIntent.putExtra("perActivity", "北单");
		}
		if(holder.mode == 2){
			pushIntent.putExtra("perActivity", "足彩");
		}
		holder.context.startActivity(pushIntent);
    }
}
