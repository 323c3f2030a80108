/*
 * Holds the bet slip for one match as static state shared by the click listener, the view builder
 * and callers: three count arrays indexed by option code, plus betGroups, a list of per-play-type
 * OddsItem lists. buildBetGroups turns the counts into groups against an OddsHistory, and
 * restoreCounts rebuilds the counts from the groups, so one must be run after the other changes.
 * serializeBets writes the groups as a "^"-separated text plan, which parseBets reads back into
 * display items. computeOddsRange and the two counters summarize the current counts.
 */
package com.sytelin.zqzb.lottery;

import android.app.Dialog;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OddsHistory;
import com.sytelin.zqzb.model.OddsItem;
import com.sytelin.zqzb.util.NumberFormatter;

import java.util.Arrays;

public class BetStore
{
    public static Dialog dialog = null;
    
    public static String[] spfOutcomes = { "3", "1", "0" }; // “胜负” 赛果:主胜，平局，负
    /**
     * The 31 scores are laid out as 13 home wins (indices 0–12), 5 draws (13–17) and 13 away wins
     * (18–30); computeOddsRange and BetViewBuilder.addCbfRows rely on these ranges. "9:0", "9:9"
     * and "0:9" are shown as the catch-all win, draw and loss entries.
     */
    public static String[] cbfScores = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "9:0", // 胜
        "0:0", "1:1", "2:2", "3:3", "9:9", // 平
        "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "0:9" }; // 负
    /**
     * In parseBets, indices 0–5 are labelled with the away side and indices 6–11 with the home
     * side.
     */
    public static String[] sfcCodes = { "01", "02", "03", "04", "05", "06", "11", "12", "13", "14", "15", "16" }; // “分差” 选项代码
    public static String[] sfcRanges = { "1-5", "6-10", "11-15", "16-20", "21-25", "26+", "1-5", "6-10", "11-15", "16-20", "21-25", "26+" }; // “分差” 选项的分差范围
    
    /**
     * Each inner list carries a tag of 猜胜负, 猜比分 or 猜分差, which restoreCounts uses to route items
     * back to the right count array.
     */
    public static BeanList<BeanList<OddsItem>> betGroups = new BeanList<BeanList<OddsItem>>();
    
    /**
     * The array lengths match the option arrays above (3, 31 and 12) and the indices carried in
     * the cell tags.
     */
    public static int[] spfCounts = new int[3]; // 显示“胜负”所有选项的投注注数状态
    public static int[] cbfCounts = new int[31]; // 显示“比分”所有选项的投注注数状态
    public static int[] sfcCounts = new int[12]; // 显示“分差”所有选项的投注注数状态
    
    public static void clearBets()
    {
        // Clears both representations together so that groups and counts cannot disagree
        // afterwards.
        betGroups.clear();
        Arrays.fill(spfCounts, 0);
        Arrays.fill(cbfCounts, 0);
        Arrays.fill(sfcCounts, 0);
    }
    
    // 计算赔率的最大最小值
    public static String[] computeOddsRange(OddsHistory oddsHistory)
    {
        String[] oddsRange = new String[2];
        // One slot per score outcome, in cbfScores order, collecting the odds of every selected
        // option that would pay out on that score.
        double[] arrOdds = new double[31]; // 用于当前所有投注方案的赔率
        
        if (oddsHistory.getHomeOdds() != null && oddsHistory.getHomeOdds().length > 0)
        {
            // A selected result adds its odds, times its count, to every score slot of that
            // result: home win to 0–12, draw to 13–17, away win to 18–30.
            for (int i = 0; i < spfCounts.length; i++)
            {
                if (spfCounts[i] > 0)
                {
                    // 累计SPF
                    switch (i)
                    {
                    case 0:
                        // 主胜
                        for (int m = 0; m < 13; m++)
                            arrOdds[m] += spfCounts[i] * oddsHistory.getHomeOdds()[i];
                        break;
                    case 1:
                        // 平局
                        for (int m = 13; m < 18; m++)
                            arrOdds[m] += spfCounts[i] * oddsHistory.getHomeOdds()[i];
                        break;
                    case 2:
                        // 主负
                        for (int m = 18; m < 31; m++)
                            arrOdds[m] += spfCounts[i] * oddsHistory.getHomeOdds()[i];
                        break;
                    }
                }
            }
        }
        
        if (oddsHistory.getDrawOdds() != null && oddsHistory.getDrawOdds().length > 0)
        {
            // Needs drawOdds to hold at least 31 values once it is non-empty; each selected score
            // adds its own odds to its own slot.
            for (int i = 0; i < cbfCounts.length; i++)
            {
                arrOdds[i] += cbfCounts[i] * oddsHistory.getDrawOdds()[i];
            }
        }
        
        if (oddsHistory.getAwayOdds() != null && oddsHistory.getAwayOdds().length > 0)
        {
            // Selected margin options are added into slots 0–11 by their own index, and awayOdds
            // needs at least 12 values.
            for (int i = 0; i < sfcCounts.length; i++)
            {
                arrOdds[i] += sfcCounts[i] * oddsHistory.getAwayOdds()[i];
            }
        }
        
        // 根据赔率进行排序
        Arrays.sort(arrOdds);
        
        int maxIdx = arrOdds.length - 1;
        int minIdx = 0;
        
        // After the ascending sort, the minimum is the first positive slot, so unselected outcomes
        // are ignored; if no slot is positive, minIdx falls back to maxIdx.
        while (minIdx < arrOdds.length && arrOdds[minIdx] <= 0)
            minIdx++;
        
        if (minIdx >= arrOdds.length)
            minIdx = maxIdx;
        
        // Both ends are doubled before formatting. For example, selecting only the home win at
        // odds 1.8 fills slots 0–12 with 1.8, minIdx stops at 18, and both strings come from 3.6;
        // with nothing selected, both come from 0.
        oddsRange[1] = NumberFormatter.format(arrOdds[maxIdx] * 2);
        oddsRange[0] = NumberFormatter.format(arrOdds[minIdx] * 2);
        
        return oddsRange;
    }
    
    // 计算总的投注注数
    public static int totalBetCount()
    {
        // Sums the counts, so the result can exceed countSelectedOptions when restoreCounts sets a
        // level above 1: spfCounts[0]=3 and cbfCounts[5]=1 give 4 here and 2 there.
        int betCount = 0;
        
        for (int i : spfCounts)
        {
            betCount += i;
        }
        
        for (int i : cbfCounts)
        {
            betCount += i;
        }
        
        for (int i : sfcCounts)
        {
            betCount += i;
        }
        
        return betCount;
    }
    
    // 统计投注的选项数目
    public static int countSelectedOptions()
    {
        int count = 0;
        for (int i : spfCounts)
        {
            if (i > 0)
                count++;
        }
        
        for (int i : cbfCounts)
        {
            if (i > 0)
                count++;
        }
        
        for (int i : sfcCounts)
        {
            if (i > 0)
                count++;
        }
        
        return count;
    }
    
    // 基于此赔率对象, 构造投注方案列表
    public static void buildBetGroups(OddsHistory oddsHistory)
    {
        // Rebuilds from scratch in SPF, CBF, SFC order and skips empty groups; the odds arrays
        // must cover every selected index.
        betGroups.clear();
        
        // add bet items of SPF into group
        BeanList<OddsItem> group = new BeanList<OddsItem>();
        group.setTag("猜胜负");
        for (int i = 0; i < spfCounts.length; i++)
        {
            if (spfCounts[i] > 0)
            {
                OddsItem betItem = new OddsItem();
                betItem.setTitle("SPF");
                betItem.setLevel(spfCounts[i]); // 投注注数
                betItem.setCode(i); // 0表示主胜，1表示平，2表示主负
                betItem.setSubtitle(oddsHistory.getLeague());
                betItem.setRemark(spfOutcomes[i]); // 3表示主胜，1表示平，0表示主负
                
                // Indices 0 and 2 take the same team strings that addSpfRows shows on the SPF$0
                // and SPF$2 cells.
                switch (i)
                {
                case 0:
                    betItem.setLabel(oddsHistory.getBookmaker());
                    break;
                case 1:
                    betItem.setLabel("平局");
                    break;
                case 2:
                    betItem.setLabel(oddsHistory.getRemark());
                    break;
                }
                
                betItem.setRate(oddsHistory.getHomeOdds()[i]);
                group.add(betItem);
            }
        }
        if (group.size() > 0)
            betGroups.add(group);
            
        // add bet items of CBF into group
        group = new BeanList<OddsItem>();
        group.setTag("猜比分");
        for (int i = 0; i < cbfCounts.length; i++)
        {
            if (cbfCounts[i] > 0)
            {
                OddsItem betItem = new OddsItem();
                betItem.setTitle("CBF");
                betItem.setLevel(cbfCounts[i]); // 投注注数
                betItem.setCode(i); // 投注比分数组索引值
                betItem.setSubtitle(oddsHistory.getLeague());
                betItem.setRemark(cbfScores[i]); // 比分
                betItem.setLabel(cbfScores[i]);
                betItem.setRate(oddsHistory.getDrawOdds()[i]);
                group.add(betItem);
            }
        }
        if (group.size() > 0)
            betGroups.add(group);
            
        // add bet items of SFC into group
        group = new BeanList<OddsItem>();
        group.setTag("猜分差");
        for (int i = 0; i < sfcCounts.length; i++)
        {
            if (sfcCounts[i] > 0)
            {
                OddsItem betItem = new OddsItem();
                betItem.setTitle("SFC");
                betItem.setLevel(sfcCounts[i]); // 投注注数
                betItem.setCode(i);
                betItem.setSubtitle(oddsHistory.getLeague());
                betItem.setRemark(sfcCodes[i]); // 分差代码
                betItem.setLabel(sfcRanges[i]);
                betItem.setRate(oddsHistory.getAwayOdds()[i]);
                group.add(betItem);
            }
        }
        if (group.size() > 0)
            betGroups.add(group);
    }
    
    // 根据投注方案列表恢复各选项的投注注数
    public static void restoreCounts()
    {
        // Counts that appear in no group end at zero; an item code outside its array's bounds
        // throws, and groups with other tags are skipped.
        Arrays.fill(BetStore.spfCounts, 0);
        Arrays.fill(BetStore.cbfCounts, 0);
        Arrays.fill(BetStore.sfcCounts, 0);
        
        for (BeanList<OddsItem> brr : betGroups)
        {
            if ("猜胜负".equals(brr.getTag()))
            {
                for (OddsItem item : brr)
                {
                    BetStore.spfCounts[item.getCode()] = item.getLevel();
                }
            }
            else if ("猜比分".equals(brr.getTag()))
            {
                for (OddsItem item : brr)
                {
                    BetStore.cbfCounts[item.getCode()] = item.getLevel();
                }
            }
            else if ("猜分差".equals(brr.getTag()))
            {
                for (OddsItem item : brr)
                {
                    BetStore.sfcCounts[item.getCode()] = item.getLevel();
                }
            }
        }
    }
    
    // 序列化所有投注为文本方案格式化的字符
    public static String serializeBets()
    {
        // Each item becomes "level|title|league=remark|1*1", and items are joined by "^"; e.g. two
        // items give "1|SPF|L=3|1*1^2|CBF|L=2:1|1*1".
        StringBuffer sbBet = new StringBuffer("");
        for (BeanList<OddsItem> brr : betGroups)
        {
            for (OddsItem item : brr)
            {
                if (sbBet.length() != 0)
                    sbBet.append("^");
                
                sbBet.append(item.getLevel());
                sbBet.append("|");
                sbBet.append(item.getTitle());
                sbBet.append("|");
                sbBet.append(item.getSubtitle());
                sbBet.append("=");
                sbBet.append(item.getRemark());
                sbBet.append("|");
                sbBet.append("1*1");
            }
        }
        return sbBet.toString();
    }
    
    public static void parseBets(String betValue, String homeName, String awayName, BeanList<OddsItem> oddsGroup)
    {
        // Expects the serializeBets layout. The part after "=" in the third field may carry a
        // "(...)" suffix, which is split off into the note and re-appended to the label at the
        // end. Example: "2|SPF|L=3|1*1" gives level 2, title SPF, remark "3" and label homeName.
        String[] arr = betValue.split("\\^");
        for (String keyvalue : arr)
        {
            String[] pairValue = keyvalue.split("\\|");
            OddsItem item = new OddsItem();
            // Fewer than three "|" fields, or no "=" in the third field, throws here.
            String[] rmk = pairValue[2].split("\\=")[1].split("\\(");
            item.setRemark(rmk[0]);
            if (rmk.length == 2)
                item.setNote("(" + rmk[1]);
            item.setLevel(Integer.parseInt(pairValue[0]));
            item.setTitle(pairValue[1]);
            item.setLabel(item.getRemark());
            
            if ("SPF".equals(item.getTitle()))
            {
                if ("3".equals(item.getRemark()))
                    item.setLabel(homeName);
                else if ("1".equals(item.getRemark()))
                    item.setLabel("平局");
                else if ("0".equals(item.getRemark()))
                    item.setLabel(awayName);
            }
            
            if ("CBF".equals(item.getTitle()))
            {
                item.setLabel(item.getRemark().replace("9:0", "胜其他").replace("9:9", "平其他").replace("0:9", "负其他"));
            }
            
            if ("SFC".equals(item.getTitle()))
            {
                // The remark is looked up in sfcCodes; a code that is not found keeps the raw
                // remark as its label.
                for (int i = 0; i < sfcCodes.length; i++)
                {
                    if (sfcCodes[i].equals(item.getRemark()))
                    {
                        if (i < 6)
                            item.setLabel(awayName + "胜" + sfcRanges[i]);
                        else
                            item.setLabel(homeName + "胜" + sfcRanges[i]);
                        break;
                    }
                }
            }
            
            item.setLabel(item.getLabel() + item.getNote());
            oddsGroup.add(item);
        }
    }
}
