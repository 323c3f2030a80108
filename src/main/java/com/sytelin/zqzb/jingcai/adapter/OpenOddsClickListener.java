/*
 * Starts JC_OneMatchFragmentActivity for a row's match when its first odds page is tapped. The
 * extras match OpenLotteryClickListener's, getScore as "matchInfoId" and getRemark and getWeather
 * as home and away names, except that "tagString" is "odds"; the adapter's context starts it.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.jingcai.activity.JC_OneMatchFragmentActivity;
import com.sytelin.zqzb.model.MatchDetail4;

class OpenOddsClickListener implements View.OnClickListener {
    private final MatchDetail4 match;
    final MatchListAdapter3 outer;

    OpenOddsClickListener(MatchListAdapter3 outer, MatchDetail4 match) {
        this.outer = outer;
        this.match = match;
    }

    @Override
    public void onClick(View v) {
        //打开赔率的页面
        Intent intent = new Intent(outer.context, JC_OneMatchFragmentActivity.class);
        intent.putExtra("matchInfoId", match.getScore()); // id
        intent.putExtra("homeName", match.getRemark()); // 主场名
        intent.putExtra("awayName", match.getWeather()); // 客场名
        intent.putExtra("tagString", "odds"); // 打开赔率界面

        intent.putExtra("perActivity", "竞猜");

        outer.context.startActivity(intent);
    }
}
