/*
 * Shows the confirmation screen after a bet is paid. onCreate reads the bet details from the
 * launching Intent and takes the match list from SelectionManager.allMatches. It decodes the codes
 * extra into sorted tickets for MyLotteryAdapter, then initViews binds everything to the layout.
 * When the isShare extra is "1", a share box is shown. Its submit button runs SubmitShareTask,
 * which sends planNo and the typed text through ApiFacade.fetchWalletInfo behind a loading dialog
 * and hides the box on success. The back key and both back buttons open MainTabActivity_JC instead
 * of finishing this screen.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.adapter.MyLotteryAdapter;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.TextPair;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;

/**
 * 
 * 竞彩机读票成功页面
 * 
 */
public class JC_BettingSuccessActivity extends Activity implements
		View.OnClickListener {

	/** 头部控件 **/
	private TextView titleText;

	private ImageButton backButton;
	private Button submitButton;
	private Button homeButton;

	/** 晒单控件 **/
	private Button shareButton;
	private RelativeLayout shareLayout;
	private EditText shareInput;

	/** 总计控件 **/
	private TextView typeText;
	private TextView moneyText;
	private TextView timeText;
	private TextView multipleText;
	private TextView passText;
	private MyListView betListView;
	private DisplayMetrics metrics;
	private MyLotteryAdapter betAdapter;
	private BeanList<MatchDetail4> betList;
	/**
	 * Tickets decoded from the codes extra, sorted with TicketComparator before they reach the
	 * adapter.
	 */
	private BeanList<MarketCounts> ticketList = new BeanList<MarketCounts>();
	/**
	 * Filled by SelectionManager.decodeSelections, then copied into ticketList; a HashMap has no
	 * order, which is why the copy is sorted afterwards.
	 */
	private HashMap<String, MarketCounts> ticketMap = new HashMap<String, MarketCounts>();

	/** 投票成功扣款信息 **/
	private String betType;
	private String money;
	private String multiple;
	private String shareFlag;
	private String codes;
	private String planNo;

	/** 请等待窗口 **/
	private LoadingDialog loadingDialog;

	/** 隐藏软键盘 **/
	private InputMethodManager inputMethodManager;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jc_bettingsuccess_activity);

		// 获取传递过来的参数
		Intent intent = getIntent();
		betType = intent.getStringExtra("type");
		// Only "jczq" is turned into a display name; any other type string is shown exactly as
		// received.
		if ("jczq".equals(betType)) {
			betType = "竞彩足球";
		}
		money = intent.getStringExtra("money");
		// Missing multiplier defaults to 1 and is kept as text for display, e.g. an extra of 5
		// becomes "5".
		multiple = intent.getIntExtra("beishu", 1) + "";
		shareFlag = intent.getStringExtra("isShare");
		codes = intent.getStringExtra("codes");
		planNo = intent.getStringExtra("planNo");

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Reads the static SelectionManager.allMatches, so the adapter shows whichever matches are
		// held there when this screen is created.
		betList = SelectionManager.allMatches;
		try {
			SelectionManager.decodeSelections(codes, ticketMap);
			for (String codeKey : ticketMap.keySet()) {
				// Each decoded entry is copied into the list in the map's iteration order, and the
				// sort below then fixes the display order.
				ticketList.add(ticketMap.get(codeKey));
			}
			Collections.sort(ticketList, new TicketComparator(
					JC_BettingSuccessActivity.this));
		} catch (Exception e) {
		}
		// The adapter is built here but attached to the list only at the end of initViews, after
		// every view has been looked up.
		betAdapter = new MyLotteryAdapter(this, betList, ticketList, metrics);
		// 初始化软键盘
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		initViews();
	}

	/** 初始化控件 **/
	public void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		submitButton = (Button) findViewById(R.id.btn_submit);
		homeButton = (Button) findViewById(R.id.btn_back2);
		shareButton = (Button) findViewById(R.id.btn_share);

		typeText = (TextView) findViewById(R.id.tv_type);
		moneyText = (TextView) findViewById(R.id.tv_money);
		timeText = (TextView) findViewById(R.id.tv_time);
		multipleText = (TextView) findViewById(R.id.tv_beishu);
		passText = (TextView) findViewById(R.id.tv_chuanguan);
		betListView = (MyListView) findViewById(R.id.lv);

		shareInput = (EditText) findViewById(R.id.et);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);

		titleText.setText("支付成功-祝您好运!");
		titleText.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);

		// The share box appears only when isShare is exactly "1"; a missing extra hides it.
		if ("1".equals(shareFlag)) {
			shareLayout.setVisibility(View.VISIBLE);
		} else {
			shareLayout.setVisibility(View.GONE);
		}

		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// The share button stays invisible even though it has a click listener, so posting a share
		// goes through btn_submit only.
		shareButton.setVisibility(View.INVISIBLE);
		typeText.setText(betType);
		moneyText.setText(money);
		multipleText.setText(multiple);
		// The codes string is split on "|" and its last segment is shown as the pass type. For
		// example, "a|b|2x1" shows "2x1", and a string with no "|" is shown whole.
		String[] tempString = codes.split("\\|");
		passText.setText(tempString[tempString.length - 1]);
		betListView.setAdapter(betAdapter);
	}

	/** 用户点击事件 **/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:// 晒单
			new SubmitShareTask().execute();
			break;
		case R.id.btn_back:// 返回主界面
			// btn_back opens the main tab screen with no tab chosen, while btn_back2 below passes
			// tabId 0.
			Intent intent = new Intent(this, MainTabActivity_JC.class);
			startActivity(intent);
			break;
		case R.id.btn_back2:// 返回主界面
			Intent intent2 = new Intent(this, MainTabActivity_JC.class);
			intent2.putExtra("tabId", 0);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/** 隐藏软键盘 **/
	public void hideKeyboard() {
		// Both fields are checked because onPause calls this method, and so does the share task
		// before it posts.
		if (inputMethodManager != null && shareInput != null) {
			inputMethodManager.hideSoftInputFromWindow(
					this.shareInput.getWindowToken(), 0);
		}
	}

	/** 返回事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true and opens the main tab screen instead of
		// finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent3 = new Intent(this, MainTabActivity_JC.class);
			startActivity(intent3);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 页面启动 **/
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("支付成功"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		JPushInterface.onResume(this);
	}

	/** 页面停止 **/
	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay open over the next screen.
		hideKeyboard();
		MobclickAgent.onPageEnd("支付成功");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/** 异步投注晒单 **/
	class SubmitShareTask extends AsyncTask<Void, Void, TextPair> {

		private Exception error = null;

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request. It closes the keyboard and shows a new
			// loading dialog, and showSubmitResult later dismisses that dialog.
			hideKeyboard();
			loadingDialog = new LoadingDialog(JC_BettingSuccessActivity.this);
			loadingDialog.show("请稍候...");
		}

		protected TextPair submit(Void... aVoid) {
			SuperLiveApplication app = (SuperLiveApplication) JC_BettingSuccessActivity.this
					.getApplicationContext();
			ApiFacade api = app.getApi();
			TextPair result = null;
			try {
				// Sends the plan number with whatever text is in the share box at the moment the
				// request runs; a failure is kept in error and null is returned.
				result = api.fetchWalletInfo(planNo, shareInput.getText()
						.toString());
			} catch (Exception e) {
				this.error = e;
			}
			return result;
		}

		protected void showSubmitResult(TextPair result) {
			// The dialog is dismissed first, so it closes whatever the outcome.
			loadingDialog.dismiss();
			if (result == null) {
				ErrorHandler.handle(JC_BettingSuccessActivity.this, error);
			} else if (!"_0000".equals(result.getSecond())) {
				Toast.makeText(JC_BettingSuccessActivity.this,
						result.getFirst(), 1000).show();
			} else {
				Toast.makeText(JC_BettingSuccessActivity.this, "发表成功", 1000)
						.show();
				// After a successful post the share box is hidden, which keeps the same text from
				// being posted twice from this screen.
				shareLayout.setVisibility(View.GONE);
			}
		}

		@Override
		protected TextPair doInBackground(Void... aVoid) {
			return submit(aVoid);
		}

		@Override
		protected void onPostExecute(TextPair result) {
			showSubmitResult(result);
		}
	}

}
