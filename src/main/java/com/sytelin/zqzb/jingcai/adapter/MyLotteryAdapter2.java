/*
 * A list adapter for bet matches. Each row shows the bet order, start time, shortened team names
 * and the score or "VS", then a block of option chips that wrap. addOptionViews walks five markets
 * in a fixed code order and adds a chip for each code found in that match's MarketCounts maps.
 * Each chip's SP value is looked up in spValues under "MARKET>label=code", and the chip is
 * highlighted when its code equals the matching ContactInfo field. newRow and addCodeItem work
 * through the shared row, rowWidth, maxRowWidth and container fields, so addOptionViews must set
 * these before any chip is added.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.ContactInfo;
import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDetail;
import com.sytelin.zqzb.util.NumberFormatter;

import java.util.HashMap;
import java.util.Set;

public class MyLotteryAdapter2 extends BaseAdapter{

	class ViewHolder{
		TextView betOrderText;
		TextView leagueText;
		TextView timeText;
		TextView homeText;
		TextView vsText;
		TextView awayText;
		
		LinearLayout codeContainer;
	}
	
	/**
	 * Used to turn dp into pixels and to read the screen width for wrapping.
	 */
	private  DisplayMetrics metrics;
	/**
	 * rowWidth is the estimated pixel width already used in the current chip row. maxRowWidth is
	 * the limit that starts a new row.
	 */
	private int rowWidth;
	private int maxRowWidth;
	/**
	 * The key is the match title, the same key getView uses.
	 */
	private HashMap<String, MarketCounts> oddsByMatch;
	/**
	 * Keys look like "SPF>" + label + "=3", as built in addOptionViews.
	 */
	private HashMap<String, Double> spValues;
	/**
	 * row and container hold layout state for the row being bound. They are overwritten on each
	 * getView call.
	 */
	private LinearLayout row;
	private Context context;
	private BeanList<MatchDetail> matches;
	private LinearLayout container;
	public MyLotteryAdapter2(Context context,BeanList<MatchDetail> matches,HashMap<String, MarketCounts> oddsByMatch,HashMap<String, Double> spValues,DisplayMetrics metrics) {
		this.context = context;
		this.matches = matches;
		this.oddsByMatch = oddsByMatch;
		this.spValues = spValues;
		this.metrics = metrics;
	}
	
	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public Object getItem(int position) {
		return matches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.jc_mylottery_item, null);
			convertView.setBackgroundResource(R.drawable.jc_bg_white_under_line_ec);
			holder = new ViewHolder();
			
			holder.betOrderText = (TextView) convertView.findViewById(R.id.tv_betOrder);
			holder.leagueText = (TextView) convertView.findViewById(R.id.tv_league);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			
			holder.homeText = (TextView) convertView.findViewById(R.id.tv_home);
			holder.vsText = (TextView) convertView.findViewById(R.id.tv_vs);
			holder.awayText = (TextView) convertView.findViewById(R.id.tv_away);
			
			holder.codeContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled row still holds the chips of the match it last showed, so they are cleared
		// first.
		holder.codeContainer.removeAllViews();
		MatchDetail match = matches.get(position);
		// The first six title characters go through toWeekday and the rest is appended
		// unchanged, so titles shorter than six characters throw.
		String bc = NumberFormatter.toWeekday(match.getTitle().substring(0, 6));
		// Every 周 is stripped from the weekday text before the rest of the title is appended.
		bc = bc.replaceAll("周", "");
		bc = bc +match.getTitle().substring(6);
		String league = "";
		// Characters 5 to 15 of the start time are kept, so a string shorter than 16 characters
		// throws.
		String time = match.getStartTime().substring(5, 16);
		
		CharSequence home = match.getHomeTeam();
		CharSequence away = match.getAwayTeam();
		// Only the header names are cut to four characters. The chips get the full team names.
		if (home.length() > 4) home = home.subSequence(0, 4);
		if (away.length() > 4) away = away.subSequence(0, 4);
		
		
		holder.betOrderText.setText(bc);
		holder.leagueText.setText(league);
		holder.timeText.setText(time);
		
		holder.homeText.setText(home);
		holder.awayText.setText(away);
		
		// "VS" is shown when either score is empty. Otherwise the two scores are shown as coloured
		// HTML.
		if("".equals(match.getHomeScore())||"".equals(match.getAwayScore())){
			holder.vsText.setText("VS");
		}else{
			String home_score = String.format("<font color='#f44336'>%s</font><font color='#a3c25a'>(半%s)</font>", match.getAwayScore(),match.getHomeScore());
			holder.vsText.setText(Html.fromHtml(home_score));
		}
		
		MarketCounts odds = oddsByMatch.get(match.getTitle());
		
		addOptionViews(odds,match.getContact(),match.getHomeTeam(),match.getAwayTeam(),match.getVenue(),holder.codeContainer);
		
		return convertView;
	}
	
	/**
	 * Starts a horizontal row with an 8 dp top margin, resets the width count and appends the row
	 * to container.
	 */
	private void newRow() {
		row = new LinearLayout(context);
		rowWidth = 0;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (8 * metrics.density);
		row.setLayoutParams(lp);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		container.addView(row);
	}
	
	/**
	 * Inflates one chip, sets its code and SP text, styles it as picked when bold is set, then
	 * either puts it on the current row or wraps.
	 */
	private void addCodeItem(CharSequence code, Double sp, boolean bold) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (8 * metrics.density);
		int pd = (int) (22 * metrics.density);
		View inflate = LayoutInflater.from(context).inflate(R.layout.jc_lot_item, null);
		inflate.setLayoutParams(lp);
		TextView mCodeNumber = (TextView) inflate.findViewById(R.id.tv_code);
		TextView mCodeOdd = (TextView) inflate.findViewById(R.id.tv_sp);
		mCodeNumber.setText(code);
		// The null check runs first, so the unboxing in the zero test can't throw.
		if (sp == null||sp == 0.00) {
			mCodeOdd.setText("--");	
		} else {
			
			mCodeOdd.setText(NumberFormatter.format(sp));
		}
		
		if(bold){
			inflate.setBackgroundResource(R.drawable.jc_bg_r3_red_full);
			mCodeNumber.setBackgroundResource(R.drawable.jc_lot_code_bg);
			mCodeNumber.setTextColor(Color.WHITE);
			mCodeOdd.setTextColor(0xfff8c3c3);
			
		}else{
			inflate.setBackgroundResource(R.drawable.jc_bg_r3_ea_full);
			mCodeNumber.setBackgroundResource(R.drawable.jc_lot_code_bg_2);
			mCodeNumber.setTextColor(0xff939393);
			mCodeOdd.setTextColor(0xff939393);
			
		}
		
		float cs = mCodeNumber.getTextSize();
		
		// estimated text width: narrow characters count as half the text size
		float w = 0.0f;
		for (int i=0; i<code.length(); i++) {
			// ASCII characters outside A–Z count as half the text size, and other characters as
			// the full size. With a 30 px text size and density 2, "3:1" gives 45, plus 44 padding
			// and 16 margin, for 105.
			if (code.charAt(i) <= 0x80 && (code.charAt(i)>'Z'||code.charAt(i)<'A')) {
				w += cs / 2.0f;
			} else {
				w += cs;
			}
		}
		w += pd;
		w += lp.leftMargin;
		
		// A chip that would pass maxRowWidth starts a new row, where it then goes alone even if it
		// is wider than the limit.
		if (rowWidth + w>maxRowWidth) 
			newRow();
		
		row.addView(inflate);
		rowWidth += w;
		
	}
	
	/**
	 * The ContactInfo fields hold the picked code for each market: contactName for SPF, mobile for
	 * RQSPF, address for CBF, postcode for JQS and note for BQC. The handicap argument is the
	 * match venue. For example, 1080 px at density 3 gives a maxRowWidth of 1032.
	 */
	private void addOptionViews(MarketCounts odds,ContactInfo code,String homeTeam,String awayTeam,String handicap,LinearLayout container) {
		
		this.maxRowWidth = (int) (metrics.widthPixels - 16 * metrics.density);
		this.container = container;
		newRow();
		
		int i;
		Set<String> sets;
		
		// 胜平负 codes
		sets = odds.getWinCounts().keySet();
		// Walking the fixed code array rather than the key set keeps the chip order stable. Codes
		// missing from the map are skipped.
		for (i=0; i<SelectionManager.spfCodes.length; i++) {
			String code2 = SelectionManager.spfCodes[i];
			if (!sets.contains(code2)) continue;
			if ("3".equals(code2)) {
				addCodeItem(homeTeam, spValues.get("SPF>"+odds.getLabel()+"="+"3"),"3".equals(code.getContactName()));
			} else if ("1".equals(code2)) {
				addCodeItem("平", spValues.get("SPF>"+odds.getLabel()+"="+"1"),"1".equals(code.getContactName()));
			} else {
				addCodeItem(awayTeam, spValues.get("SPF>"+odds.getLabel()+"="+"0"),"0".equals(code.getContactName()));
			}
			
		}
		
		// 让球胜平负
		sets = odds.getDrawCounts().keySet();
		
		String awayHandicap;
		String homeHandicap;
		// A handicap without "-" such as "1" gives home "+1" and away "-1". For "-1", home keeps
		// "-1" and away gets "+1".
		if(handicap.indexOf("-") < 0){
			awayHandicap = "-" + handicap;
			homeHandicap = "+" + handicap;
		}else{
			awayHandicap = handicap.replaceAll("\\-", "\\+");
			homeHandicap = handicap;
		}
		
		String homeColor;
		String awayColor;
		
		// The home side gets the first colour unless its handicap is negative, and the colours
		// swap then.
		if(homeHandicap.indexOf('-') < 0){
			homeColor = "#f44336";
			awayColor = "#ff9800";
		}else{
			homeColor = "#ff9800";
			awayColor = "#f44336";
		}
		
		Spanned t1 = Html.fromHtml("" + homeTeam + "  " + "<font color='" + homeColor + "'>" + homeHandicap + "</font>");
		Spanned t2 = Html.fromHtml("让球平");
		Spanned t3 = Html.fromHtml("" + awayTeam + "  " + "<font color='" + awayColor + "'>" + awayHandicap + "</font>");
		// The chips use the team name followed straight by its handicap, with no colour.
		Spanned t4 = Html.fromHtml("" + homeTeam + homeHandicap);
		Spanned t5 = Html.fromHtml("" + awayTeam + awayHandicap);
		
		for (i=0; i<SelectionManager.spfCodes.length; i++) {
			String code2 = SelectionManager.spfCodes[i];
			if (!sets.contains(code2)) continue;
			if ("3".equals(code2))
			{
				
				addCodeItem(t4, spValues.get("RQSPF>"+odds.getLabel()+"="+"3"),"3".equals(code.getMobile()));
				
			}
			else if ("1".equals(code2))
			{
				
				addCodeItem(t2, spValues.get("RQSPF>"+odds.getLabel()+"="+"1"),"1".equals(code.getMobile()));
			}
			else
			{
				
				addCodeItem(t5, spValues.get("RQSPF>"+odds.getLabel()+"="+"0"),"0".equals(code.getMobile()));
			}
			
		}
	
		// 比分 codes
		sets = odds.getLoseCounts().keySet();
		for (i=0; i<SelectionManager.scoreCodes.length; i++) {
			String code2 = SelectionManager.scoreCodes[i];
			if (!sets.contains(code2)) continue;

			Double sp = spValues.get("CBF>"+odds.getLabel()+"="+code2);
			// The catch-all scores 9:0, 9:9 and 0:9 are shown as their "other" labels.
			String display = code2.replaceAll("9:0", "胜其他").replaceAll("9:9", "平其他").replaceAll("0:9", "负其他");
			
			addCodeItem(display, sp,code2.equals(code.getAddress()));
			
		}
		
		// 总进球数
		sets = odds.getGoalCounts().keySet();
		for (i=0; i<SelectionManager.goalDigits.length; i++) {
			String code2 = SelectionManager.goalDigits[i];
			// The StringBuilder round trip yields the same string, so this is a plain key check.
			if (!sets.contains(new StringBuilder(code2).toString())) continue;
			
			Double sp = spValues.get("JQS>"+odds.getLabel()+"="+code2);
			CharSequence t;
			
			// Every "7" becomes "7+", so code "7" shows as 进7+球.
			t = code2.replaceAll("7", "7+");
			t = "进" + t +"球";
			
			addCodeItem(t, sp,code2.equals(code.getPostcode()));
			
		}
		
		// 半全场 codes
		sets = odds.getScoreCounts().keySet();
		for (i=0; i<SelectionManager.halfFullCodes.length; i++) {
			String code2 = SelectionManager.halfFullCodes[i];
			if (!sets.contains(code2)) continue;
			
			Double sp = spValues.get("BQC>"+odds.getLabel()+"="+code2);
			// Each digit maps to a word in turn, so "31" shows as 胜平. The inserted words hold no
			// digits, so later replacements leave them alone.
			String display = code2.replaceAll("3", "胜").replaceAll("1", "平").replaceAll("0", "负");
			addCodeItem(display, sp,code2.equals(code.getNote()));
			
		}
		
	}

}
