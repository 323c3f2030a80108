/*
 * Lists the matches picked for a bet, one row per match, with each picked outcome drawn as an odds
 * cell that wraps onto new lines. getView reuses a cached holder per row, fills the text fields
 * and rebuilds the odds area through renderMatchOdds. That method drives addRow and addOddsCell
 * over shared row-layout fields. Each bind also wires fresh listeners bound to the row's match.
 * Deleting a row goes through SelectionManager, editing through the DialogHost, and count updates
 * go to the ActivityHost.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.activity.ActivityHost;
import com.sytelin.zqzb.jingcai.activity.DialogHost;
import com.sytelin.zqzb.jingcai.activity.JC_OneMatchFragmentActivity;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.util.NumberFormatter;
import com.sytelin.zqzb.widget.HorizontalStepView;

import java.util.HashSet;

/**
 * 体育彩票适配器
 */
public class MatchListAdapter2 extends BaseAdapter {

	private Context context;
	private BeanList<MatchDetail4> matches;
	/**
	 * Play-type names; a section's cells are drawn highlighted only if its name is here and the
	 * match is selected.
	 */
	private HashSet<String> filters;
	private DialogHost itemListener;
	/**
	 * Package-private so CheckedChangeListener can reach it; it may be null, and every use here
	 * checks first.
	 */
	ActivityHost changeListener;
	/**
	 * Supplies screen width and density for the front page, the delete area, margins and the
	 * row-wrap limit.
	 */
	private DisplayMetrics metrics;
	
	public MatchListAdapter2(Context context, BeanList<MatchDetail4> list,
			HashSet<String> filters, DialogHost itemListener,
			ActivityHost changeListener,DisplayMetrics metrics) {
		super();
		this.context = context;
		this.matches = list;
		this.filters = filters;
		this.itemListener = itemListener;
		this.changeListener = changeListener;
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
		// The position doubles as the id, so ids do not stay with a match when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchItemHolder holder = null;
		if (convertView == null) { // 无首次缓存，新建ItemView
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_tzl_item, null);
			// 创建ItemView的控件组合包
			holder = new MatchItemHolder();
			// 初始化所有控件
			holder.stepView = (HorizontalStepView) convertView.findViewById(R.id.hsv);
			// The step view's inner container holds a front page as wide as the screen, followed
			// by an 80dp by 40dp delete area. The step length equals the delete width and max step
			// is 1, so the view has two positions.
			LinearLayout container = (LinearLayout) holder.stepView.findViewById(R.id.container);
			LayoutParams params = new LinearLayout.LayoutParams(
					metrics.widthPixels,
					LayoutParams.WRAP_CONTENT);
			// Sizes are scaled by density; e.g. at density 2 the delete area is 160 by 80 pixels.
			int deleteWidth = (int) (80 * metrics.density);
			int deleteHeight = (int) (40 * metrics.density);
			View pageItem1 = LayoutInflater.from(context).inflate(
					R.layout.jc_tzl_item_front, null);
			pageItem1.setLayoutParams(params);
			container.addView(pageItem1);
			holder.stepView.setStepLength(deleteWidth);
			holder.stepView.setMaxStep(1);
				
			holder.separatorView = new View(context);
			LayoutParams dparams = new LinearLayout.LayoutParams(deleteWidth, deleteHeight);
			holder.separatorView.setLayoutParams(dparams);
			// The tag lets MatchClickListener recognise this view as a delete target, since it has
			// no id.
			holder.separatorView.setTag("v_delete");
			container.addView(holder.separatorView);

			holder.betOrderText = (TextView) convertView
					.findViewById(R.id.tv_betOrder);
			holder.leagueText = (TextView) convertView
					.findViewById(R.id.tv_league);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.homeText = (TextView) convertView.findViewById(R.id.tv_home);
			holder.vsText = (TextView) convertView.findViewById(R.id.tv_vs);
			holder.awayText = (TextView) convertView.findViewById(R.id.tv_away);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btn_delete);
			holder.changeButton = (Button) convertView
					.findViewById(R.id.btn_change);
			holder.dataButton = (Button) convertView.findViewById(R.id.btn_data);
			holder.joinCheckBox = (CheckBox) convertView.findViewById(R.id.cb_join);
			holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);
			// 将holder设置为隐藏式ItemView的Tag，方便下次读取
			convertView.setTag(holder);
		} else { 
			// 读取隐藏式holder
			holder = (MatchItemHolder) convertView.getTag();
		}
		// A recycled row still holds the previous match's odds cells, so they are cleared before
		// renderMatchOdds adds new ones.
		holder.containerLayout.removeAllViews();
		MatchDetail4 match = matches.get(position);
		// A match with no picked outcomes is put on step 1; all others are put on step 0.
		if(match.countSelections() == 0){
			holder.stepView.setCurrentStep(1);
		}else {
			holder.stepView.setCurrentStep(0);
		}
		// 实际填充数据代码
		String betOrderId = NumberFormatter
				.toWeekday(match.getMatchId().substring(0, 6)).replaceAll("周",
						"")
				+ match.getMatchId().substring(6);
		// The match id above needs at least six characters: they go through toWeekday with 周
		// stripped, and the rest is appended. Likewise EndTime needs at least 16 characters: the
		// first ten are formatted as a date and characters 11 to 15 give the time.
		String timeString = NumberFormatter.formatDate(match
				.getEndTime().substring(0, 10))
				+ match.getEndTime().substring(11, 16);

		String homeName = match.getRemark();
		String awayName = match.getWeather();
		// Team names are cut to four characters.
		if (homeName.length() > 4) {
			homeName = homeName.substring(0, 4);
		}
		if (awayName.length() > 4) {
			awayName = awayName.substring(0, 4);
		}
		holder.betOrderText.setText(betOrderId);
		holder.leagueText.setText(match.getReferee());
		holder.timeText.setText(timeString);
		holder.homeText.setText(homeName);
		holder.awayText.setText(awayName);
		// Rebuilds the odds rows into this row's container, using the adapter's shared row state.
		this.renderMatchOdds(match,holder.containerLayout);

		// 给ItemView所有相关控件添加点击事件
		MatchClickListener listener = new MatchClickListener(match, position);
		// One listener per bind carries this match and position; the delete button, delete area,
		// change and data buttons and the odds area all share it.
		holder.deleteButton.setOnClickListener(listener);
		holder.separatorView.setOnClickListener(listener);
		holder.changeButton.setOnClickListener(listener);
		holder.dataButton.setOnClickListener(listener);
		holder.containerLayout.setOnClickListener(listener);
		
		holder.joinCheckBox.setOnCheckedChangeListener(null);
		holder.joinCheckBox.setChecked(match.isSelected());
		// The old listener from a recycled view is detached before setChecked, so it cannot fire
		// with the previous match.
		holder.joinCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, match));
		// 设置背景
		if (match.isSelected()) {
			// Every bind sets one of the two backgrounds, so a recycled row never keeps another
			// match's badge.
			holder.betOrderText.setBackgroundResource(R.drawable.jc_bg_r4_green_full);
		}else {
			holder.betOrderText.setBackgroundResource(R.drawable.jc_bg_r4_93_full);
		}
		return convertView;
	}

	/**
	 * Row-building state shared by renderMatchOdds, addRow and addOddsCell. It is reset for each
	 * match, so calls for different matches must not interleave.
	 */
	private LinearLayout currentRow;
	private LinearLayout container;
	private int currentRowWidth;
	private int maxRowWidth;

	/**
	 * Starts a new horizontal row with an 8dp top margin in the current container and resets the
	 * running width; addOddsCell always appends to the latest row.
	 */
	private void addRow() {
		currentRow = new LinearLayout(context);
		currentRowWidth = 0;
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) (8 * metrics.density);
		currentRow.setLayoutParams(params);
		currentRow.setOrientation(LinearLayout.HORIZONTAL);
		currentRow.setGravity(Gravity.CENTER_VERTICAL);
		container.addView(currentRow);
	}

	/**
	 * Inflates one code-and-odds cell and colours it by on. It then estimates the cell's width and
	 * starts a new row when the cell would push the current one past maxRowWidth.
	 */
	private void addOddsCell(CharSequence code, String sp, boolean on) {
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		int baseCode = (int) (8 * metrics.density);
		params.leftMargin = baseCode;
		int baseSp = (int) (22 * metrics.density);
		View view = LayoutInflater.from(context).inflate(
				R.layout.jc_lot_item, null);
		view.setLayoutParams(params);
		TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
		TextView tvSp = (TextView) view.findViewById(R.id.tv_sp);
		tvCode.setText(code);
		tvSp.setText(sp);
		if (on) {
			view.setBackgroundResource(R.drawable.jc_bg_r3_blue_full);
			tvCode.setTextColor(0xFFFFFFFF);
			tvSp.setTextColor(0xFFBAE6FB);
		}else {
			view.setBackgroundResource(R.drawable.jc_bg_r3_f7_full);
			tvCode.setTextColor(0xFFDDDDDD);
			tvSp.setTextColor(0xFFE4E4E4);
		}
		float textSize = tvCode.getTextSize();
		float totalWidth = 0;
		// 估算文字宽度：全角字符和大写字母按整字宽，其余按半字宽
		for (int i = 0; i < code.length(); i++) {
			if ((code.charAt(i) > 128) || (code.charAt(i) <= 'Z' && code.charAt(i) >= 'A')) {
				totalWidth += textSize;
			}else {
				totalWidth += textSize / 2;
			}
		}
		// Estimated width is 22dp for the odds, plus the code text, plus the 8dp left margin. E.g.
		// density 2, text size 20 and code "2:1" (three half-width characters) give 44 + 30 + 16 =
		// 90.
		float current = baseSp + totalWidth + baseCode;
		// 当前行放不下时换行
		if(currentRowWidth + current > maxRowWidth) {
			addRow();
		}
		currentRow.addView(view);
		// The running width is truncated to int after each cell.
		currentRowWidth = (int) (currentRowWidth + current);
	}

	/**
	 * Fills the container with the match's picked outcomes in five sections: win/draw/lose,
	 * handicap, score, goals and half/full. Each section follows the order of a SelectionManager
	 * code array and pairs the i-th code with the i-th entry of an odds array, so that array needs
	 * an entry at every picked index.
	 */
	private void renderMatchOdds(MatchDetail4 match,LinearLayout container){
		int baseWidth = 16;
		// Rows may use the screen width less 16dp; e.g. 1080px at density 3 gives 1032.
		maxRowWidth = (int) (metrics.widthPixels - baseWidth * metrics.density);
		this.container = container;
		// Each match starts on a fresh row in the newly set container.
		addRow();
		String matchHome = match.getRemark();
		String matchAway = match.getWeather();
		boolean on = match.isSelected() && filters.contains("胜平负");
		// Win/draw/lose odds are read from getHalfFull, indexed like spfCodes.
		HashSet<String> codes = match.getSelections().selectedWinDrawLose();
		double[] odds = match.getHalfFull();
		for(int i=0; i<SelectionManager.spfCodes.length; i++){
			String code = SelectionManager.spfCodes[i];
			if(codes.contains(code)){
				// The digits 3, 1 and 0 become the home name, 平 and the away name, so code 3 shows
				// the home team.
				addOddsCell(
						code
								.replaceAll("3", matchHome)
								.replaceAll("1", "平")
								.replaceAll("0", matchAway),
						NumberFormatter.format(odds[i]), on);
			}
		}
		
		on = match.isSelected() && filters.contains("让球胜平负");
		codes = match.getSelections().selectedHandicap();
		odds = match.getHandicapLose();
		// The handicap text comes from getHalfScore. Without a minus sign, home shows +h and away
		// shows -h; e.g. "1" gives "+1" and "-1". With a minus, as in "-1", home keeps "-1" and
		// away gets "+1".
		String handicap = match.getHalfScore();
		String negativeHandicap = match.getHalfScore();
		if(handicap.indexOf("-") < 0){
			negativeHandicap = "-" + handicap;
			handicap = "+" + handicap;
		}else {
			negativeHandicap = negativeHandicap.replaceAll("\\-", "\\+");
		}
		// Colours stay #dddddd unless the section is on; then the side carrying the minus gets
		// #ff9800 and the other side #f44336.
		String homeColor = "#dddddd";
		String awayColor = "#dddddd";
		if(on){
			homeColor = "#f44336";
			awayColor = "#ff9800";
			if(handicap.indexOf('-') >= 0){
				homeColor = "#ff9800";
				awayColor = "#f44336";
			}
		}
		// Html.fromHtml styles the label so that only the handicap part is coloured.
		Spanned handicapHome = Html.fromHtml(matchHome
				+ "  <font color='"
				+ homeColor
				+ "'>"
				+ handicap
				+ "</font>");
		Spanned handicapDraw = Html.fromHtml("让球平");
		Spanned handicapAway = Html.fromHtml(matchAway
				+ "  <font color='"
				+ awayColor
				+ "'>"
				+ negativeHandicap
				+ "</font>");

		// Uses the same spfCodes order: 3 is home, 1 is the draw, and any other code is away.
		for(int i=0; i<SelectionManager.spfCodes.length; i++){
			String code = SelectionManager.spfCodes[i];
			if(codes.contains(code)){
				if("3".equals(code)){
					addOddsCell(handicapHome,
							NumberFormatter.format(odds[i]), on);
				}else if("1".equals(code)){
					addOddsCell(handicapDraw,
							NumberFormatter.format(odds[i]), on);
				}else {
					addOddsCell(handicapAway, 
							NumberFormatter.format(odds[i]), on);
				}
			}
		}
		
		on = match.isSelected() && filters.contains("比分");
		codes = match.getSelections().selectedScores();
		// Score odds come from getOddsWin, indexed like scoreCodes; 9:0, 9:9 and 0:9 are shown as
		// 胜其他, 平其他 and 负其他.
		odds = match.getOddsWin();
		for(int i=0; i<SelectionManager.scoreCodes.length; i++){
			String code = SelectionManager.scoreCodes[i];
			if(codes.contains(code)){
				addOddsCell(
						code
								.replaceAll("9:0",
										"胜其他")
								.replaceAll("9:9",
										"平其他")
								.replaceAll("0:9",
										"负其他"),
						NumberFormatter.format(odds[i]), on);
			}
		}

		on = match.isSelected() && filters.contains("进球数");
		codes = match.getSelections().selectedGoals();
		odds = match.getHandicapWin();
		for(int i=0; i<SelectionManager.goalDigits.length; i++){
			String code = SelectionManager.goalDigits[i];
			// Goal cells read 进n球, with 7 shown as 7+, e.g. 进7+球; odds come from getHandicapWin.
			if(codes.contains(code + "")){
				addOddsCell(
						"进"
								+ code
										.replaceAll("7", "7+")
								+ "球",
						NumberFormatter.format(odds[i]), on);
			}
		}

		on = match.isSelected() && filters.contains("半全场");
		codes = match.getSelections().selectedHalfFull();
		// Half/full odds come from getOddsDraw; each digit becomes 胜, 平 or 负, so a code "31" would
		// read 胜平.
		odds = match.getOddsDraw();
		for(int i=0; i<SelectionManager.halfFullCodes.length; i++){
			String code = SelectionManager.halfFullCodes[i];
			if(codes.contains(code)){
				addOddsCell(
						code
								.replaceAll("3", "胜")
								.replaceAll("1", "平")
								.replaceAll("0", "负"),
						NumberFormatter.format(odds[i]), on);
			}
		}
	}

	/**
	 * Kept in the row view's tag so a recycled row skips the findViewById lookups.
	 */
	class MatchItemHolder {
		HorizontalStepView stepView;
		View separatorView;
		TextView betOrderText;
		TextView leagueText;
		TextView timeText;
		TextView homeText;
		TextView vsText;
		TextView awayText;
		Button deleteButton;
		Button changeButton;
		Button dataButton;
		CheckBox joinCheckBox;
		LinearLayout containerLayout;
	}

	/**
	 * Handles clicks on a row's controls for the match and position captured at bind time.
	 */
	class MatchClickListener implements View.OnClickListener {

		private MatchDetail4 match;
		private int position;

		public MatchClickListener(MatchDetail4 match, int position) {
			this.match = match;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The delete area has no id, so it is matched by its tag, and its id then falls to the
			// switch's default branch.
			if("v_delete".equals(v.getTag())){
				// Removes the match from SelectionManager by match id, redraws the list, then lets
				// the host refresh its count.
				SelectionManager.removeSelection(context, match.getMatchId());
				notifyDataSetChanged();
				if (changeListener != null) {
					changeListener.updateTzlCount();
				}
			}
			switch (v.getId()) {
			case R.id.btn_delete:
				SelectionManager
						.removeSelection(context, match.getMatchId());
				notifyDataSetChanged();
				if (changeListener != null) {
					changeListener.updateTzlCount();
				}
				break;
			// Tapping the odds area and tapping the change button both open the host's edit dialog
			// for this match.
			case R.id.ll_container:
			case R.id.btn_change:
				if (itemListener != null) {
					itemListener.showDialog(match,position);
				}
				break;
			case R.id.btn_data:
				// Opens the match page with tagString record; getScore supplies the match info id,
				// and getRemark and getWeather supply the team names, as in getView.
				Intent intent = new Intent(context, JC_OneMatchFragmentActivity.class);
				intent.putExtra("matchInfoId", match.getScore());
				intent.putExtra("homeName", match.getRemark());
				intent.putExtra("awayName", match.getWeather());
				intent.putExtra("tagString", "record");
				intent.putExtra("perActivity", "投注篮");
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
