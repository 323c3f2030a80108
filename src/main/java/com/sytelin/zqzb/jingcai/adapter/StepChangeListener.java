/*
 * Fills the odds and record pages of one match row when its HorizontalStepView changes step,
 * writing each value to both the A and B copies of a page. getChildView creates a new instance on
 * every bind with that bind's match and ChildViewHolder, so the pages always show the row's
 * current match. Step 0 fills the odds page and step 2 the record page; other steps only pass the
 * step on to the match. The adapter's setOddsText and its two HTML builders do the formatting.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.text.Html;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.OddsEntry;
import com.sytelin.zqzb.model.TeamStats;
import com.sytelin.zqzb.jingcai.model.PrizeInfo;
import com.sytelin.zqzb.widget.HorizontalStepView;

/**
 * The outer reference gives access to the adapter's package-visible formatting helpers.
 */
class StepChangeListener implements HorizontalStepView.OnStepChangeListener {
    private final MatchDetail4 match;
    private final MatchListAdapter3.ChildViewHolder holder;
    final MatchListAdapter3 outer;

    StepChangeListener(MatchListAdapter3 outer, MatchDetail4 match, MatchListAdapter3.ChildViewHolder holder) {
        this.outer = outer;
        this.match = match;
        this.holder = holder;
    }

    @Override
    public void onStepChanged(int step) {
        // Runs on every step, including 1, before any page is filled.
        match.setMultiplier(step); // 设置倍数

        if (step == 0) { // 赔率页
            // Entry 0 is required: get(0) on an empty list throws.
            BeanList<OddsEntry> odds = match.getOptions(); // 赔率记录

            holder.oddsNameA.setText(odds.get(0).getName()); // 公司名
            holder.oddsNameB.setText(odds.get(0).getName());
            // Each entry gives three home values, written to cells 0 to 2, and three away values,
            // written to cells 3 to 5; the change value sets the colour and arrow, the text value
            // the shown number.
            outer.setOddsText(holder.oddsTextsA.get(0), odds.get(0).getHomeOdds().getFirstChange(), odds.get(0).getHomeOdds().getFirstText()); // 主队
            outer.setOddsText(holder.oddsTextsA.get(1), odds.get(0).getHomeOdds().getSecondChange(), odds.get(0).getHomeOdds().getSecondText());
            outer.setOddsText(holder.oddsTextsA.get(2), odds.get(0).getHomeOdds().getThirdChange(), odds.get(0).getHomeOdds().getThirdText());
            outer.setOddsText(holder.oddsTextsA.get(3), odds.get(0).getAwayOdds().getFirstChange(), odds.get(0).getAwayOdds().getFirstText()); // 客队
            outer.setOddsText(holder.oddsTextsA.get(4), odds.get(0).getAwayOdds().getSecondChange(), odds.get(0).getAwayOdds().getSecondText());
            outer.setOddsText(holder.oddsTextsA.get(5), odds.get(0).getAwayOdds().getThirdChange(), odds.get(0).getAwayOdds().getThirdText());

            // Copy B gets exactly the same values, so both copies look the same.
            outer.setOddsText(holder.oddsTextsB.get(0), odds.get(0).getHomeOdds().getFirstChange(), odds.get(0).getHomeOdds().getFirstText()); // 主队
            outer.setOddsText(holder.oddsTextsB.get(1), odds.get(0).getHomeOdds().getSecondChange(), odds.get(0).getHomeOdds().getSecondText());
            outer.setOddsText(holder.oddsTextsB.get(2), odds.get(0).getHomeOdds().getThirdChange(), odds.get(0).getHomeOdds().getThirdText());
            outer.setOddsText(holder.oddsTextsB.get(3), odds.get(0).getAwayOdds().getFirstChange(), odds.get(0).getAwayOdds().getFirstText()); // 客队
            outer.setOddsText(holder.oddsTextsB.get(4), odds.get(0).getAwayOdds().getSecondChange(), odds.get(0).getAwayOdds().getSecondText());
            outer.setOddsText(holder.oddsTextsB.get(5), odds.get(0).getAwayOdds().getThirdChange(), odds.get(0).getAwayOdds().getThirdText());

            // The second odds row is filled only when a second entry exists. Otherwise it is
            // cleared, so a recycled view does not keep the text from an earlier match.
            if (odds.size() >= 2) { // 至少有2条数据
                holder.volumeNameA.setText(odds.get(1).getName()); // 公司名
                holder.volumeNameB.setText(odds.get(1).getName());
                outer.setOddsText(holder.volumeTextsA.get(0), odds.get(1).getHomeOdds().getFirstChange(), odds.get(1).getHomeOdds().getFirstText()); // 主队
                outer.setOddsText(holder.volumeTextsA.get(1), odds.get(1).getHomeOdds().getSecondChange(), odds.get(1).getHomeOdds().getSecondText());
                outer.setOddsText(holder.volumeTextsA.get(2), odds.get(1).getHomeOdds().getThirdChange(), odds.get(1).getHomeOdds().getThirdText());
                outer.setOddsText(holder.volumeTextsA.get(3), odds.get(1).getAwayOdds().getFirstChange(), odds.get(1).getAwayOdds().getFirstText()); // 客队
                outer.setOddsText(holder.volumeTextsA.get(4), odds.get(1).getAwayOdds().getSecondChange(), odds.get(1).getAwayOdds().getSecondText());
                outer.setOddsText(holder.volumeTextsA.get(5), odds.get(1).getAwayOdds().getThirdChange(), odds.get(1).getAwayOdds().getThirdText());

                outer.setOddsText(holder.volumeTextsB.get(0), odds.get(1).getHomeOdds().getFirstChange(), odds.get(1).getHomeOdds().getFirstText()); // 主队
                outer.setOddsText(holder.volumeTextsB.get(1), odds.get(1).getHomeOdds().getSecondChange(), odds.get(1).getHomeOdds().getSecondText());
                outer.setOddsText(holder.volumeTextsB.get(2), odds.get(1).getHomeOdds().getThirdChange(), odds.get(1).getHomeOdds().getThirdText());
                outer.setOddsText(holder.volumeTextsB.get(3), odds.get(1).getAwayOdds().getFirstChange(), odds.get(1).getAwayOdds().getFirstText()); // 客队
                outer.setOddsText(holder.volumeTextsB.get(4), odds.get(1).getAwayOdds().getSecondChange(), odds.get(1).getAwayOdds().getSecondText());
                outer.setOddsText(holder.volumeTextsB.get(5), odds.get(1).getAwayOdds().getThirdChange(), odds.get(1).getAwayOdds().getThirdText());
            } else {
                holder.volumeNameA.setText("");
                holder.volumeNameB.setText("");
                for (int i = 0; i < holder.volumeTextsA.size(); i++) {
                    holder.volumeTextsA.get(i).setText("");
                }
                for (int i = 0; i < holder.volumeTextsB.size(); i++) {
                    holder.volumeTextsB.get(i).setText("");
                }
            }
        }

        if (step == 2) { // 近期战绩
            String homeName = match.getRemark(); // 主队名中文缩写
            String awayName = match.getWeather(); // 客队名中文缩写
            // Same four-character cut as on the betting page, so the names match across pages.
            if (homeName.length() > 4) {
                homeName = homeName.substring(0, 4); // 截取4个字符作为简称
            }
            if (awayName.length() > 4) {
                awayName = awayName.substring(0, 4);
            }

            TeamStats slip = match.getSlip(); // 近期战绩数据
            // The header reads "近" plus the total plus "场", e.g. a total of 10 gives 近10场.
            holder.nearMatchA.setText("近" + slip.getTotal() + "场"); // 近X场
            holder.recordNameA.setText(homeName); // 主队名
            holder.recordName1A.setText(homeName); // 球队名
            holder.recordName2A.setText(awayName);
            // Wins 3, draws 2 and losses 5 give "3胜 2平 5负", each part in its own colour.
            holder.recordResultA.setText(Html.fromHtml(outer.buildResultSummary(slip.getWins() + "胜 ", slip.getDraws() + "平 ", slip.getLosses() + "负"))); // 统计数据

            holder.nearMatchB.setText("近" + slip.getTotal() + "场"); // 近X场
            holder.recordNameB.setText(homeName); // 主队名
            holder.recordName1B.setText(homeName); // 球队名
            holder.recordName2B.setText(awayName);
            holder.recordResultB.setText(Html.fromHtml(outer.buildResultSummary(slip.getWins() + "胜 ", slip.getDraws() + "平 ", slip.getLosses() + "负"))); // 统计数据

            // Cells 0 to 4 take home matches 0 to 4 and cells 5 to 9 take away matches 0 to 4,
            // e.g. cell 7 shows away match 2. Both lists need at least five entries, each cast to
            // PrizeInfo; getName picks the colour and getAmount fills the second line.
            for (int i = 0; i < holder.recordResultsA.size(); i++) {
                if (i < 5) { // 主队战绩
                    holder.recordResultsA.get(i).setText(Html.fromHtml(outer.buildRecordCell(((PrizeInfo) slip.getHomeMatches().get(i)).getName(), ((PrizeInfo) slip.getHomeMatches().get(i)).getAmount())));
                    holder.recordResultsB.get(i).setText(Html.fromHtml(outer.buildRecordCell(((PrizeInfo) slip.getHomeMatches().get(i)).getName(), ((PrizeInfo) slip.getHomeMatches().get(i)).getAmount())));
                } else {
                    holder.recordResultsA.get(i).setText(Html.fromHtml(outer.buildRecordCell(((PrizeInfo) slip.getAwayMatches().get(i - 5)).getName(), ((PrizeInfo) slip.getAwayMatches().get(i - 5)).getAmount())));
                    holder.recordResultsB.get(i).setText(Html.fromHtml(outer.buildRecordCell(((PrizeInfo) slip.getAwayMatches().get(i - 5)).getName(), ((PrizeInfo) slip.getAwayMatches().get(i - 5)).getAmount())));
                }
            }
        }
    }
}
