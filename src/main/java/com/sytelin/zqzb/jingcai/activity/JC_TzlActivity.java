/*
 * Runs the bet basket screen. It reads the chosen matches, enabled play types and pass counts from
 * static lists in SelectionManager and edits those same objects in place, so every change is
 * shared with the rest of the app. Each recompute runs applyDefaultSelection, then refreshCells,
 * then updateBonus, then updateSummary. That chain fires on resume, when a play type filter is
 * toggled, when the match detail overlay closes, and when the adapter reports a count change.
 * Submitting first checks the scheme count and the multiple, then either sends the user to log in
 * or starts a SubmitTask.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.adapter.MatchListAdapter2;
import com.sytelin.zqzb.jingcai.bet.BetOptionClickListener;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.OddsRowBuilder;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.NumberFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Passes itself to the adapter as both ActivityHost and DialogHost, so list rows can open the
 * detail overlay and trigger recomputes here.
 */
public class JC_TzlActivity extends Activity implements OnClickListener,ActivityHost,DialogHost{
	private ImageButton   backButton;
    private TextView   titleView;
    private Button addButton;
    private Button clearButton;
    private Button   betButton; //投注
    private ListView lv;
    private SlidingDrawer sd;
    ImageButton   wanfaButton;
    ImageButton   wanfaButton2;
    EditText  multipleEdit;
	private LinearLayout   chuanguanLayout;
	private TextView         schemeCountView;
	private TextView         moneyView;
	private TextView         rewardView;
	private RelativeLayout  dialogLayout;

    /**
     * Points at the same list object as SelectionManager.selections, because loadSelection assigns
     * the reference rather than copying it.
     */
    private BeanList<MatchDetail4> matches; //所有做过选择的场次
    /**
     * Holds the enabled play type names. It is the same set object as
     * SelectionManager.enabledPlayTypes and is also shared with the adapter.
     */
    private HashSet<String>   selectedLeagues;
	/**
	 * Same list as SelectionManager.passCounts. refreshCells clears and rebuilds it from the
	 * highlighted cells.
	 */
	private ArrayList<Integer> selectedCounts;//2代表2串1，3代表3串1，.......8代表8串1
	/**
	 * Cell at index i stands for "(i+2)串1", so the seven cells cover 2 through 8.
	 */
	private ArrayList<TextView> cellViews=new ArrayList<TextView>();
	private int schemeCount;//目前可生成的方案总数
	int multiple;//用户输入的倍数
	/**
	 * Always schemeCount * multiple * 2, set by updateSummary.
	 */
	int totalAmount;
	MatchListAdapter2 matchAdapter;

    private MatchDetail4 selectedMatch;
    private int selectedIndex;     //选定场次索引

	private boolean firstRun  = false;
    private DisplayMetrics displayMetrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jc_tzl_activity);
		// Defaults to true when the preference has never been written, so a fresh install shows
		// the intro screen.
		firstRun = (Boolean) PreferenceHelper.getValue(this, "firstTzl", true);
        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Must run before initViews, because the league buttons and the adapter read matches and
        // selectedLeagues.
        loadSelection();
		initViews();
	}
	
	private void loadSelection(){
		matches = SelectionManager.selections;
		for(MatchDetail4 bean:matches){
			bean.setSelected(true);
		}
		// Every play type name is added back on each create, so all play types start enabled even
		// if they were filtered out on an earlier visit.
		selectedLeagues = SelectionManager.enabledPlayTypes;
		for(String s:SelectionManager.playTypeNames){
			selectedLeagues.add(s);
		}
		selectedCounts  = SelectionManager.passCounts;
	}
	
	private void initViews(){
		backButton  = (ImageButton)findViewById(R.id.btn_back);
		titleView	= (TextView)findViewById(R.id.tv_title);
		addButton	= (Button)findViewById(R.id.btn_add);
		clearButton	= (Button)findViewById(R.id.btn_clear);
		betButton   = (Button)findViewById(R.id.btn_touzhu);
		lv			= (ListView)findViewById(R.id.lv);
		sd			= (SlidingDrawer)findViewById(R.id.sd);
		wanfaButton	= (ImageButton)findViewById(R.id.btn_wanfa);
		wanfaButton2	= (ImageButton)findViewById(R.id.btn_wanfa2);
		multipleEdit	= (EditText)findViewById(R.id.et_beishu);
		chuanguanLayout = (LinearLayout)findViewById(R.id.ll_chuanguan);
		schemeCountView	= (TextView)findViewById(R.id.tv_zhushu);
		moneyView		= (TextView)findViewById(R.id.tv_money);
		rewardView		= (TextView)findViewById(R.id.tv_rewards);
        dialogLayout    = (RelativeLayout)findViewById(R.id.rl_dialog);
			
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView.setText("投注篮");
		addButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		betButton.setOnClickListener(this);
		wanfaButton.setOnClickListener(this);
		wanfaButton2.setOnClickListener(this);
		sd.setOnDrawerOpenListener(new DrawerOpenListener(this));
		sd.setOnDrawerCloseListener(new DrawerCloseListener(this));
        //联赛筛选按钮添加监听
        for(String league:SelectionManager.playTypeNames){
        	// The drawer must contain a Button tagged with each play type name; a missing tag
        	// gives null here and setTextColor would fail.
        	Button button =(Button) sd.findViewWithTag(league);
			// The highlight colour marks an enabled play type and the grey marks a disabled one;
			// LeagueClickListener keeps these colours in step when toggling.
			if(selectedLeagues.contains(league)){
				button.setTextColor(0xFFF5A623);
			}else{
				button.setTextColor(0xFF9B9B9B);
			}
			button.setOnClickListener(new LeagueClickListener(button,league));
		}
        
        //串关单元格
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);			
		// Builds the seven pass cells. They all share one weighted LayoutParams, so they split the
		// row width evenly.
		for(int i=2;i<=8;i++){
			TextView temp = new TextView(this);
			temp.setText(i+"串1");
			temp.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			temp.setGravity(Gravity.CENTER);
			temp.setBackgroundResource(R.drawable.jc_bg_press_light);
			// Each cell gets its own CellTag, which refreshCells and applyDefaultSelection read
			// back through getTag.
			temp.setTag(new CellTag());
			temp.setLayoutParams(params);
			temp.setOnClickListener(new CellClickListener(this));
			chuanguanLayout.addView(temp);
			cellViews.add((TextView)temp);
		}
		
        //投注倍数
		multipleEdit.addTextChangedListener(new MultipleTextWatcher(this));
		
		//ListView
		View footView=LayoutInflater.from(this).inflate(R.layout.jc_tzl_footer, null);
		// The footer is added before setAdapter, which older ListView versions require.
		lv.addFooterView(footView);
		
		matchAdapter=new MatchListAdapter2(this, matches, selectedLeagues, this, this, displayMetrics);
		lv.setAdapter(matchAdapter);
		
		
		//第一次进入投注篮，pop out FirstInActivity
		if (firstRun && !matches.isEmpty()) {
			Intent intent = new Intent(this, JC_FirstInActivity.class);
			intent.putExtra("action", 3);
			this.startActivity(intent);
			firstRun = !firstRun;
			PreferenceHelper.putValue(this, "firstTzl", firstRun);
		}
	}

    /**
     * Toggles one play type in the shared set, recolours its button, redraws the list, then
     * recomputes the pass cells and totals for the new filter.
     */
    class LeagueClickListener implements OnClickListener {
		private Button         button;
		private String         league;
		public LeagueClickListener(Button button, String league) {
			this.button = button;
			this.league = league;
		}
		@Override
		public void onClick(View v) {
			if(selectedLeagues.contains(league)){
				selectedLeagues.remove(league);
				button.setTextColor(0xFF9B9B9B);
			}else{
				selectedLeagues.add(league);
				button.setTextColor(0xFFF5A623);
			}
			matchAdapter.notifyDataSetChanged();
			applyDefaultSelection();
		}
    }
    
    @Override
	public void onMatchesChanged(View view, ArrayList<String> list) {
	}
    
  //结构类------------------------------------------------------------------------------
 	class CellTag {
 		boolean selected;//可选中
 		boolean chosen;//选中，高亮
 	}
 	
 	//刷新串关Cells
 	final void refreshCells() {
 		selectedCounts.clear();
 		for (int i = 0; i < cellViews.size(); i++) {
 			TextView cell = cellViews.get(i);
 			CellTag  tag  = (CellTag) cell.getTag();
 			if(tag.selected){
 				if(tag.chosen){
 					cell.setTextColor(0xFFF44336);
 					selectedCounts.add(i+2);
 				}else{
 					cell.setTextColor(0xFF505050);
 				}
 			}else{
 	            cell.setTextColor(0xFFDDDDDD);
 			}
 		}
 		//刷新奖金和方案部分
 		updateBonus();
 		updateSummary();
 	}
 	
 	/**
 	 * 按可串场次数应用默认串关选择
 	 */
	public void applyDefaultSelection(){
		int max = SelectionManager.calcMaxPassCount();
 		for (int i = 0; i < cellViews.size(); i++) {
 			TextView cell = cellViews.get(i);
 			CellTag  tag  = (CellTag) cell.getTag();
 			if(i<max-2){
 				tag.selected=true;
 				tag.chosen=false;
 			}else if(i==max-2){
 				tag.selected=true;
 				tag.chosen=true;
 			}else{
 				tag.selected=false;
 				tag.chosen=false;
 			}
 		}
 		refreshCells();
 	}
	
	double minReward;
	double maxReward;
	/**
	 * Reads the low and high odds products from index 0 and 1; updateSummary scales both by
	 * multiple * 2 for display.
	 */
	public void updateBonus(){
		double bonus[] = SelectionManager.computeOddsRange();
		minReward = bonus[0];
		maxReward = bonus[1];
	}
	
	/**
	 * An empty multiple field counts as 0, which yields a total of 0 and makes the bet button show
	 * the "至少填写1倍" toast.
	 */
	public void updateSummary(){
 		String schemeCountRich;
 		schemeCount = SelectionManager.countBets();
 		schemeCountRich = "<font color='#18abf3'>"+schemeCount+"</font>注";
 		schemeCountView.setText(Html.fromHtml(schemeCountRich));
 		if(!multipleEdit.getText().toString().equals("")){
 			multiple = Integer.parseInt(multipleEdit.getText().toString());
 		}else{
 			multiple = 0;
 		}
 		// Each bet costs 2, so 3 bets at multiple 5 gives 3*5*2 = 30.
 		totalAmount = schemeCount*multiple*2;
 		String moneyRich = "倍，共<font color='#18abf3'>"+totalAmount+"</font>元";
 		moneyView.setText(Html.fromHtml(moneyRich));
 		
 		// Example: minReward 3.5 with multiple 2 shows 3.5*2*2 = 14.
 		String minReward2 = NumberFormatter.format(minReward*multiple*2);
 		String maxReward2 = NumberFormatter.format(maxReward*multiple*2);
 		String rewardsRich = "预测奖金：<font color='#18abf3'>"+minReward2+"</font>~<font color='#18abf3'>"+maxReward2+"</font>元";
 		// When both ends match, a single amount replaces the range text.
 		if(minReward == maxReward){
 			rewardsRich = "预测奖金：<font color='#18abf3'>"+minReward2+"</font>元";
 		}
 		rewardView.setText(Html.fromHtml(rewardsRich));
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	boolean ret = false;  
        // Back first closes the detail overlay if it is showing and consumes the event; only
        // otherwise does it leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            if(View.VISIBLE == dialogLayout.getVisibility()){
            	hideDialog();
            	ret = true;
            }else{  
            	ret = super.onKeyDown(keyCode, event);
            }  
        }else{  
            ret = super.onKeyDown(keyCode, event);  
        }
        return ret;     
    } 
	
	/**
	 * Builds the confirm dialog once and binds its listeners on that first call; later calls only
	 * show the cached instance.
	 */
	public void showClearDialog(){
  		if(clearDialog==null){
  			clearDialog=new Dialog(this,R.style.mySet_dialog);
  			clearDialog.setContentView(R.layout.jc_mysetdialog);
  			TextView dialog_title=(TextView)clearDialog.findViewById(R.id.dialog_title);
  			dialog_title.setText("提示");
  			TextView dialog_message=(TextView)clearDialog.findViewById(R.id.dialog_message);
  			dialog_message.setText("确定要删除全部比赛？");
  			dialog_message.setGravity(Gravity.CENTER);
  			Button dialog_canel = (Button)clearDialog.findViewById(R.id.dialog_canel);
  			Button dialog_ok = (Button) clearDialog.findViewById(R.id.dialog_ok);
  		    dialog_canel.setText("取消");
  		    dialog_ok.setText("确定");
  		    dialog_canel.setOnClickListener(new ClearCancelListener(this));
  		    dialog_ok.setOnClickListener(new ClearConfirmListener(this));
            clearDialog.show();
  		}else{
  			clearDialog.show();
  		}
  }

	LoadingDialog bonusHelper;
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add://添加比赛
			Intent intent=new Intent(this,MainTabActivity_JC.class);
			intent.putExtra("tabId", 0);
			startActivity(intent);
			break;
		case R.id.btn_clear:
			if (!matches.isEmpty()) {
				showClearDialog();
			}
			break;
		case R.id.btn_touzhu:
			// schemeCount and multiple hold the values from the most recent updateSummary, so the
			// checks match what is on screen.
			if(schemeCount==0){
				Toast.makeText(this, "没有可生成的方案", 1000).show();
			}else if(multiple==0){
				Toast.makeText(this, "请至少填写1倍", 1000).show();
			}else{
				submitBet();
			}
			break;
		case R.id.btn_wanfa:
		// Both play type buttons toggle the same drawer.
		case R.id.btn_wanfa2:
			if(sd.isOpened()){
				sd.animateClose();
			}else{
				sd.animateOpen();
			}
			break;
		default:
			break;
		}
	}
	
	Dialog clearDialog;
    
	@Override
	public void updateTzlCount() {
		applyDefaultSelection();
	}
	
	/** 点击了某场次详情按键 */
    @Override
    public void showDialog(Object ...params) {
    	this.selectedMatch = (MatchDetail4)params[0];
    	this.selectedIndex = (Integer)params[1];
		View dialogView = LayoutInflater.from(this).inflate(R.layout.jc_lottery_dialog, null);
		TextView tv_home	= (TextView)dialogView.findViewById(R.id.tv_home);
		TextView tv_away	= (TextView)dialogView.findViewById(R.id.tv_away);
		tv_home.setText(selectedMatch.getHomeTeam());
		tv_away.setText(selectedMatch.getAwayTeam());
		BetOptionClickListener onBetOptionClickListener = new BetOptionClickListener(this, selectedMatch, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full, true, null, false);
		dialogView.findViewById(R.id.ll_spf_layout).setVisibility(View.VISIBLE);
		dialogView.findViewById(R.id.ll_rqspf_layout).setVisibility(View.VISIBLE);
    	OddsRowBuilder.addSpfRow(this, (LinearLayout)dialogView.findViewById(R.id.ll_spf), displayMetrics, selectedMatch, onBetOptionClickListener, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full);
		OddsRowBuilder.addRqspfRow(this, (LinearLayout)dialogView.findViewById(R.id.ll_rqspf), displayMetrics, selectedMatch, onBetOptionClickListener, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full);
		
		OddsRowBuilder.addCorrectScoreRows(this, (LinearLayout)dialogView.findViewById(R.id.ll_cbf_layout), displayMetrics, selectedMatch, onBetOptionClickListener, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full);               
		OddsRowBuilder.addTotalGoalsRows(this, (LinearLayout)dialogView.findViewById(R.id.ll_jqs_layout), displayMetrics, selectedMatch, onBetOptionClickListener, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full);      
		OddsRowBuilder.addHalfFullRows(this, (LinearLayout)dialogView.findViewById(R.id.ll_bqc_layout), displayMetrics, selectedMatch, onBetOptionClickListener, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full);
		
		dialogView.findViewById(R.id.btn_close).setOnClickListener(new CloseDetailListener(this));
		// The detail view is added into the overlay. hideDialog removes it again, so
		// repeated opens don't stack views.
		dialogLayout.addView(dialogView);
		dialogLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void hideDialog(){
    	dialogLayout.setVisibility(View.GONE);
		dialogLayout.removeAllViews();
		matchAdapter.notifyDataSetChanged();
		applyDefaultSelection();
    }

	@Override
	public void flyToTzl(View view, String league, String tag) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		SelectionManager.removeExpiredSelections(this);
		applyDefaultSelection();
		
	    // Pairs with onPageEnd and the pause calls in onPause for page-level analytics and push
	    // tracking.
	    MobclickAgent.onPageStart("投注篮"); //统计页面
	    MobclickAgent.onResume(this);
	    JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("投注篮"); //统计页面
	    MobclickAgent.onPause(this);
	    JPushInterface.onPause(this);
	}
	
	/**
	 * An empty token means no login, so the login screen opens instead. Otherwise SubmitTask
	 * receives this activity as both context and host, plus the token.
	 */
	public void submitBet(){
		if("".equals(AppConfig.token)){
			LoginHelper.startLoginActivity(this);
		}else{
			new SubmitTask(this,this,AppConfig.token,"竞彩足球").execute();
		}
	}

}
