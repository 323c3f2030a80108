/*
 * Starts JC_OneMatchFragmentActivity for a row's match when its info area is tapped. The getScore
 * value goes as "matchInfoId", getRemark and getWeather as the home and away names, and
 * "tagString" is "lottery", the only extra that differs from OpenOddsClickListener; the adapter's
 * context starts it.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.jingcai.activity.JC_OneMatchFragmentActivity;
import com.sytelin.zqzb.model.MatchDetail4;

class OpenLotteryClickListener implements View.OnClickListener {
    private final MatchDetail4 match;
    final MatchListAdapter3 outer;

    OpenLotteryClickListener(MatchListAdapter3 outer, MatchDetail4 match) {
        this.outer = outer;
        this.match = match;
    }

    @Override
    public void onClick(View v) {
        //打开竞猜的页面
        Intent intent = new Intent(outer.context, JC_OneMatchFragmentActivity.class);
        intent.putExtra("matchInfoId", match.getScore()); // id
        intent.putExtra("homeName", match.getRemark()); // 主场名
        intent.putExtra("awayName", match.getWeather()); // 客场名
        intent.putExtra("tagString", "lottery"); // 打开竞猜界面

        intent.putExtra("perActivity", "竞猜");

        outer.context.startActivity(intent);
    }
}
