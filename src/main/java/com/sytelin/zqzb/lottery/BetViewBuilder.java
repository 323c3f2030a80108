/*
 * Builds and restyles the bet option cells for the three play types. addSpfRows and addCbfRows
 * create cells in code through fillCell, while bindSfcRows wires cells that already exist in a
 * layout. Every cell gets a "TYPE$index" tag and the same click listener, and holds two TextViews
 * tagged "tv_1" and "tv_2". The highlight methods repaint cells from BetStore's counts with the
 * same dashed or solid styling the click listener applies, so the screen can be restored after the
 * counts change elsewhere. addBetItemRow renders one OddsItem of the bet plan.
 */
package com.sytelin.zqzb.lottery;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.OddsHistory;
import com.sytelin.zqzb.model.OddsItem;
import com.sytelin.zqzb.util.NumberFormatter;

public class BetViewBuilder
{
    /**
     * The row currently being filled by addCbfCell; it carries over between calls so that a second
     * cell can join the row the previous call opened.
     */
    private static LinearLayout curBetRow = null;
    
    // 添加"猜胜负"投注行
    public static void addSpfRows(Activity context, LinearLayout ll, OddsHistory oddsHistory, View.OnClickListener listener)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // Despite the names, these are the fixed cell size: 90 x 36 dp converted to pixels.
        int screenW = (int) (90 * metrics.density);
        int screenH = (int) (36 * metrics.density);
        
        // 当前行中定义包含的Cell控件添加到该子视图对象中
        // 用于占位空间的布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, screenH, 1.0f);
        // 体彩SPF猜胜负赔率
        LinearLayout cellSpf1 = new LinearLayout(context);
        fillCell(context, cellSpf1, oddsHistory.getBookmaker(), String.valueOf(oddsHistory.getHomeOdds()[0]), screenW, screenH);
        ll.addView(cellSpf1);
        
        // 占位空间
        View vacancyView = new View(context);
        vacancyView.setLayoutParams(layoutParams);
        ll.addView(vacancyView);
        
        // 平局选项
        LinearLayout cellSpf2 = new LinearLayout(context);
        fillCell(context, cellSpf2, "平局", String.valueOf(oddsHistory.getHomeOdds()[1]), screenW, screenH);
        ll.addView(cellSpf2);
        
        // 占位空间
        vacancyView = new View(context);
        vacancyView.setLayoutParams(layoutParams);
        ll.addView(vacancyView);
        
        // 对阵的另一支球队
        LinearLayout cellSpf3 = new LinearLayout(context);
        fillCell(context, cellSpf3, oddsHistory.getRemark(), String.valueOf(oddsHistory.getHomeOdds()[2]), screenW, screenH);
        ll.addView(cellSpf3);
        
        // Tags are set after fillCell; the index after "$" is the spfCounts slot that the listener
        // toggles and highlightSpf reads.
        cellSpf1.setTag("SPF$0");
        cellSpf2.setTag("SPF$1");
        cellSpf3.setTag("SPF$2");
        cellSpf1.setOnClickListener(listener);
        cellSpf2.setOnClickListener(listener);
        cellSpf3.setOnClickListener(listener);
    }
    
    public static void addCbfRows(Activity context, LinearLayout layout, OddsHistory oddsHistory, View.OnClickListener listener)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // Indices 0–12 go to the win container, 13–17 to the draw container and 18–30 to the loss
        // container, matching the cbfScores layout. The ascending order matters because addCbfCell
        // continues the row left by the previous call.
        for (int i = 0; i < BetStore.cbfScores.length; i++)
        {
            if (i < 13)
                addCbfCell(context, (LinearLayout) layout.findViewById(R.id.ll_cbf_sheng), i, "sheng", metrics, oddsHistory, listener);
            else if (i >= 13 && i < 18)
                addCbfCell(context, (LinearLayout) layout.findViewById(R.id.ll_cbf_ping), i, "ping", metrics, oddsHistory, listener);
            else
                addCbfCell(context, (LinearLayout) layout.findViewById(R.id.ll_cbf_fu), i, "fu", metrics, oddsHistory, listener);
        }
    }
    
    private static void addCbfCell(Context context, LinearLayout childLayout, int typeIndex, String labelType, DisplayMetrics metrics, OddsHistory oddsHistory, View.OnClickListener listener)
    {
        boolean fromNewLine = false;
        
        // Cell控件的基本信息
        int widthCell = (int) (44 * metrics.density);
        int heightCell = (int) (36 * metrics.density);
        
        // 用于占位空间的布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, heightCell, 1.0f);
        
        // Win and loss cells are paired two per row, starting a row on even offsets within their
        // section (0, 2, ..., 12 and 18, 20, ..., 30), so the 13th cell of each sits alone; draw
        // cells each get their own row. Example: index 19 has offset 1, so it joins the row that
        // index 18 opened, after a spacer.
        if ("sheng".equals(labelType))
        {
            if ((typeIndex % 2) == 0)
                fromNewLine = true;
        }
        else if ("ping".equals(labelType))
        {
            fromNewLine = true;
        }
        else if ("fu".equals(labelType))
        {
            if ((typeIndex - 18) % 2 == 0)
                fromNewLine = true;
        }
        
        if (fromNewLine)
        {
            curBetRow = new LinearLayout(context);
            // A full-width row with an 8 dp top gap and its cells centred horizontally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (8 * metrics.density);
            curBetRow.setOrientation(LinearLayout.HORIZONTAL);
            curBetRow.setGravity(Gravity.CENTER_HORIZONTAL);
            curBetRow.setLayoutParams(lp);
            childLayout.addView(curBetRow);
        }
        else
        {
            // 占位空间
            View vacantView = new View(context);
            vacantView.setLayoutParams(layoutParams);
            curBetRow.addView(vacantView);
        }
        
        // Reached with a null row only if the very first call did not start a row, in which case
        // the cell is not added.
        if (curBetRow != null)
        {
            // 体彩CBF猜比分
            LinearLayout layoutCell = new LinearLayout(context);
            // drawOdds must have an entry for every score index.
            fillCell(context, layoutCell, BetStore.cbfScores[typeIndex], String.valueOf(oddsHistory.getDrawOdds()[typeIndex]), widthCell, heightCell);
            layoutCell.setTag("CBF$" + typeIndex);
            layoutCell.setOnClickListener(listener);
            curBetRow.addView(layoutCell);
        }
    }
    
    private static void fillCell(Context context, LinearLayout cell, String itemTitle, String itemValue, int screenW, int screenH)
    {
        // 设置Cell控件的布局与背景
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenW, screenH, 0f);
        ViewGroup.LayoutParams tvLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(layoutParams);
        cell.setBackgroundResource(R.drawable.lottery_item_bg_line);
        
        // 添加一组cell子控件
        TextView textView = new TextView(context);
        // The placeholder scores for the catch-all results are swapped for their text; other
        // titles are shown unchanged.
        if ("9:0".equals(itemTitle))
            itemTitle = "胜其他";
        else if ("9:9".equals(itemTitle))
            itemTitle = "平其他";
        else if ("0:9".equals(itemTitle))
            itemTitle = "负其他";
            
        textView.setText(itemTitle);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF666666);
        textView.setLayoutParams(tvLayoutParams);
        // tv_1 and tv_2 are the tags the click listener and the highlight methods use to find the
        // two lines.
        textView.setTag("tv_1");
        cell.addView(textView);
        
        try
        {
            // Numeric values are re-formatted with NumberFormatter; a value that does not parse as
            // a double is shown as given.
            itemValue = NumberFormatter.format(Double.parseDouble(itemValue));
        }
        catch (Exception e)
        {
        }
        
        textView = new TextView(context);
        textView.setText(itemValue);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(0xFF9D8D78);
        textView.setLayoutParams(tvLayoutParams);
        textView.setTag("tv_2");
        cell.addView(textView);
    }
    
    // 高亮显示猜胜负选项
    public static void highlightSpf(View viewGroup)
    {
        if (viewGroup == null)
            return;
            
        // 根据状态设置字体颜色
        for (int j = 0; j < 3; j++)
        {
            // Missing SPF cells are skipped here, while the CBF and SFC versions expect all of
            // their cells to exist under viewGroup.
            View cellSpf = viewGroup.findViewWithTag("SPF$" + j);
            if (cellSpf == null)
                continue;
            TextView tvItem1 = (TextView) cellSpf.findViewWithTag("tv_1");
            TextView tvItem2 = (TextView) cellSpf.findViewWithTag("tv_2");
            // Any count above zero counts as selected, matching the dashed style the listener sets
            // on selection.
            if (BetStore.spfCounts[j] > 0)
            {
                cellSpf.setBackgroundResource(R.drawable.lottery_item_bg_dash); // 整个Cell控件边框变为虚线
                tvItem1.setTextColor(0xFFC9C9C9); // 内容文本变为浅灰色
                tvItem2.setTextColor(0xFFC9C9C9);
            }
            else
            {
                cellSpf.setBackgroundResource(R.drawable.lottery_item_bg_line); // 整个Cell控件边框恢复为实线
                tvItem1.setTextColor(0xFF666666); // 内容文本恢复默认颜色
                tvItem2.setTextColor(0xFF9D8D78);
            }
        }
    }
    
    // 高亮显示所有猜比分选项
    public static void highlightCbf(View viewGroup)
    {
        if (viewGroup == null)
            return;
            
        // 根据状态设置字体颜色
        for (int j = 0; j < BetStore.cbfScores.length; j++)
        {
            View viewCell = viewGroup.findViewWithTag("CBF$" + j);
            TextView tvItem1 = (TextView) viewCell.findViewWithTag("tv_1");
            TextView tvItem2 = (TextView) viewCell.findViewWithTag("tv_2");
            
            if (BetStore.cbfCounts[j] > 0)
            {
                viewCell.setBackgroundResource(R.drawable.lottery_item_bg_dash); // 整个Cell控件边框变为虚线
                tvItem1.setTextColor(0xFFC9C9C9); // 内容文本变为浅灰色
                tvItem2.setTextColor(0xFFC9C9C9);
            }
            else
            {
                viewCell.setBackgroundResource(R.drawable.lottery_item_bg_line); // 整个Cell控件边框恢复为实线
                tvItem1.setTextColor(0xFF666666); // 内容文本恢复默认颜色
                tvItem2.setTextColor(0xFF9D8D78);
            }
        }
    }
    
    // 在购买方案中生成一条投注记录项目
    public static void addBetItemRow(Context context, OddsItem oddsItem, LinearLayout linearLayout, DisplayMetrics metrics)
    {
        // Inflated without a parent; it is added to linearLayout only at the end.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.fang_an_item, null);
        TextView tvPlayType = (TextView) viewItem.findViewById(R.id.tv_playType);
        LinearLayout ll = (LinearLayout) viewItem.findViewById(R.id.ll_lottery_item);
        TextView tvBeiShu = (TextView) viewItem.findViewById(R.id.tv_beishu);
        // Shows the item's level followed by 倍.
        tvBeiShu.setText(oddsItem.getLevel() + "倍");
        ViewGroup.LayoutParams layoutParams = null;
        
        // All three play types use the same 90 x 36 dp label size; the branch only changes the
        // play-type text.
        if ("SPF".equals(oddsItem.getTitle()))
        {
            tvPlayType.setText("猜胜负");
            layoutParams = new ViewGroup.LayoutParams((int) (90 * metrics.density), (int) (36 * metrics.density));
        }
        else if ("CBF".equals(oddsItem.getTitle()))
        {
            tvPlayType.setText("猜比分");
            layoutParams = new ViewGroup.LayoutParams((int) (90 * metrics.density), (int) (36 * metrics.density));
        }
        else if ("SFC".equals(oddsItem.getTitle()))
        {
            tvPlayType.setText("猜分差");
            layoutParams = new ViewGroup.LayoutParams((int) (90 * metrics.density), (int) (36 * metrics.density));
        }
        // 在购买项中添加元素
        TextView titleView = new TextView(context);
        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER); // 文本水平和垂直居中方式显示
        titleView.setBackgroundResource(R.drawable.lottery_item_bg_line);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xFF666666);
        
        String itemLabel = oddsItem.getLabel();
        titleView.setText(itemLabel);
        // Margin labels get 分 appended after the range.
        if ("SFC".equals(oddsItem.getTitle()))
        {
            titleView.setText(itemLabel + "分");
        }
        ll.addView(titleView);
        linearLayout.addView(viewItem);
    }
    
    // 给每个控件设定显示项
    public static void bindSfcRows(Activity context, View viewGroup, OddsHistory oddsHistory, View.OnClickListener listener)
    {
        // Unlike the SPF and CBF cells, SFC cells come from the inflated layout rather than from
        // fillCell, so they must already carry the tags "SFC$0" to "SFC$11" and children tagged
        // "tv_1" and "tv_2".
        TextView tvTeam1 = (TextView) viewGroup.findViewById(R.id.tv_team_1); // 获取猜分差-左边的布局的控件引用的TextView对象
        TextView tvTeam2 = (TextView) viewGroup.findViewById(R.id.tv_team_2); // 获取猜分差-右边的布局的控件引用的TextView对象
        
        tvTeam1.setText(oddsHistory.getBookmaker() + "胜");
        tvTeam2.setText(oddsHistory.getRemark() + "胜");
        
        // awayOdds must hold at least 12 values; only the odds line is written, and the range text
        // stays as laid out.
        double[] odds = oddsHistory.getAwayOdds();
        for (int index = 0; index < 12; index++)
        {
            View cellView = (View) viewGroup.findViewWithTag("SFC$" + index);
            TextView tvOdds = (TextView) cellView.findViewWithTag("tv_2");
            tvOdds.setText(NumberFormatter.format(odds[index]));
            cellView.setOnClickListener(listener);
        }
    }
    
    // 高亮显示猜分差选项
    public static void highlightSfc(View viewGroup)
    {
        if (viewGroup == null)
            return;
            
        // 根据状态设置字体颜色
        for (int j = 0; j < 12; j++)
        {
            View viewCell = viewGroup.findViewWithTag("SFC$" + j);
            TextView tvItem1 = (TextView) viewCell.findViewWithTag("tv_1");
            TextView tvItem2 = (TextView) viewCell.findViewWithTag("tv_2");
            
            if (BetStore.sfcCounts[j] > 0)
            {
                viewCell.setBackgroundResource(R.drawable.lottery_item_bg_dash); // 整个Cell控件边框变为虚线
                tvItem1.setTextColor(0xFFC9C9C9); // 内容文本变为浅灰色
                tvItem2.setTextColor(0xFFC9C9C9);
            }
            else
            {
                viewCell.setBackgroundResource(R.drawable.lottery_item_bg_line); // 整个Cell控件边框恢复为实线
                tvItem1.setTextColor(0xFF666666); // 内容文本恢复默认颜色
                tvItem2.setTextColor(0xFF9D8D78);
            }
        }
    }
}
