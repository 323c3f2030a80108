/*
 * Shows the logged-in user's bank details and submits a withdrawal amount. The user record comes
 * from the launching intent under "userinfo" and fills the name, bank and card fields. loadBalance
 * starts a DrawCashTask with this activity and the current token, and pull-to-refresh gets its own
 * listener. Submitting runs WithdrawTask, which shows a blocking dialog, sends the token and
 * amount to the API and toasts the server message. It then logs out on a "null token" status, or
 * otherwise reloads through loadBalance.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshScrollView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 提款页面
 * 
 */
public class DrawCashActivity extends Activity implements View.OnClickListener {
	private TextView titleView;
	private ImageButton backButton;
	PullToRefreshScrollView refreshView;

	private TextView nameView;
	private TextView bankView;
	private TextView cardView;
	TextView balanceView;
	private EditText amountInput;
	private Button submitButton;

	private UserInfo3 userInfo;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw_cash_activity);

		// initViews reads userInfo's fields, so the intent must carry a UserInfo3 under
		// "userinfo", and it must be read before initViews runs.
		userInfo = (UserInfo3) getIntent().getSerializableExtra("userinfo");
		initViews();

		loadBalance();
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.ptr_sv);

		nameView = (TextView) findViewById(R.id.tv_name);
		bankView = (TextView) findViewById(R.id.tv_bank);
		cardView = (TextView) findViewById(R.id.tv_card);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		amountInput = (EditText) findViewById(R.id.et_money);
		submitButton = (Button) findViewById(R.id.btn_submit);

		titleView.setText("我的账户");
		backButton.setOnClickListener(this);
		refreshView.setOnRefreshListener(new DrawCashRefreshListener(this));

		nameView.setText(userInfo.getUserName());
		bankView.setText(userInfo.getBank());
		cardView.setText(userInfo.getBankNo());

		submitButton.setOnClickListener(this);
	}

	/**
	 * Runs once on creation and again after each withdrawal response that does not log the user
	 * out.
	 */
	public void loadBalance() {
		new DrawCashTask(this, this, AppConfig.token, "竞彩足球").execute();
	}

	/**
	 * Sends one withdrawal request; the amount goes to the API as the typed string, with no local
	 * parsing.
	 */
	public class WithdrawTask extends AsyncTask<Void, Void, UserInfo3> {

		private Exception error;
		private String amount;

		public WithdrawTask(String amount) {
			this.amount = amount;
		}

		@Override
		protected void onPreExecute() {
			// A new dialog is created for each request and kept in the field, so onWithdrawResult
			// can dismiss it.
			loadingDialog = new LoadingDialog(DrawCashActivity.this);
			loadingDialog.show("请稍候...");
		}

		@Override
		protected UserInfo3 doInBackground(Void... args) {
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			UserInfo3 result = null;
			try {
				result = api.fetchStats(AppConfig.token, amount);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserInfo3 result) {
			onWithdrawResult(result);
		}

		protected void onWithdrawResult(UserInfo3 result) {
			loadingDialog.dismiss();

			// A null result means the call threw; otherwise the server message is shown whether or
			// not the withdrawal succeeded.
			if (result == null) {
				ErrorHandler.handle(DrawCashActivity.this, error);
			} else {
				Toast.makeText(DrawCashActivity.this, result.getMessage(), 1000)
						.show();
				// A "null token" status sends the user through logout instead of reloading the
				// balance.
				if ("null token".equals(result.getStatus())) {
					new LoginHelper(DrawCashActivity.this).logout2();
				} else {
					loadBalance();
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// An empty token goes straight to logout; an empty amount only shows a prompt;
			// anything else starts a withdrawal.
			if ("".equals(AppConfig.token)) {
				LoginHelper loginHelper = new LoginHelper(this);
				loginHelper.logout2();
			} else {
				if ("".equals(amountInput.getText().toString())) {
					Toast.makeText(this, "请输入提款金额", 1000).show();
				} else {
					new WithdrawTask(amountInput.getText().toString()).execute();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("提款");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("提款");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
