/*
 * Shows the user-centre screen. onCreate reads three on/off flags from the "preference"
 * SharedPreferences and wires every row and button to onClick. onClick opens other screens, flips
 * a flag and writes it back at once, asks for confirmation before clearing the cache, or starts a
 * version check. onResume rebuilds the rows that depend on login, the balance, the cache size, the
 * version and the head photo each time the screen comes back to the front. Background work runs in
 * AsyncTasks kept in fields, so an earlier version check can be cancelled and a running balance
 * request is left to finish.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.FanKuiActivity;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.util.AppUtils;
import com.sytelin.zqzb.util.CacheUtils;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.v3.task.ProgressTask;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.login.PushManager;
import com.umeng.analytics.MobclickAgent;

public class V3_UserCenterActivity extends Activity implements
		OnClickListener {
	/**
	 * Request code passed through showConfirmDialog to ConfirmClickListener so the confirm button
	 * knows the dialog was about clearing the cache.
	 */
	private static final int REQUEST_ACTION_CLEAR_CACHE = 0;

	/**
	 * Created in ClearCacheTask.onPreExecute and dismissed in its onPostExecute; it stays null
	 * until the first cache clear starts.
	 */
	private LoadingDialog loadingDialog;
	TextView balanceView;

	private TextView titleView;
	private Button guanzhuButton;
	private RelativeLayout newsLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout userLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout versionCheckLayout;
	private Button pushNewsButton;
	private Button exitButton;
	private Button optionButton;
	private Button scoreButton;
	private Button loadPhotoButton;

	private TextView nameView;
	private TextView cacheView;
	private TextView versionView;
	ImageView tipView;

	private ImageView photoView;

	private boolean pending = false;

	/**
	 * In-memory copies of the stored flags. They are read once in onCreate, each defaulting to
	 * true when unset, and written back by onClick every time a switch is tapped.
	 */
	private boolean loadOnCellular;
	private boolean autoScore;
	private boolean pushNews;
	private SharedPreferences preferences;
	ClearCacheTask clearCacheTask;
	/**
	 * Kept so checkVersion can cancel the previous check before starting a new one.
	 */
	private ProgressTask versionCheckTask;
	/**
	 * Kept so loadBalance can tell whether a balance request is still running.
	 */
	DetailLoadTask balanceTask;
	LookupItem userData;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_usercenter);
		preferences = getSharedPreferences("preference", MODE_PRIVATE);
		loadOnCellular = preferences.getBoolean("load2G3G", true);
		autoScore = preferences.getBoolean("autoBiFen", true);
		pushNews = preferences.getBoolean("pushNews", true);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_v3title);
		titleView.setText("个人中心");
		titleView.setVisibility(View.VISIBLE);

		guanzhuButton = (Button) this.findViewById(R.id.btn_guanzhu);
		guanzhuButton.setOnClickListener(this);
		newsLayout = (RelativeLayout) this.findViewById(R.id.rl_news);
		newsLayout.setOnClickListener(this);
		tipView = (ImageView) this.findViewById(R.id.iv_tip);
		pushNewsButton = (Button) this.findViewById(R.id.btn_push_news);
		pushNewsButton.setOnClickListener(this);

		loadPhotoButton = (Button) this.findViewById(R.id.btn_loadPhoto);
		loadPhotoButton.setOnClickListener(this);
		scoreButton = (Button) this.findViewById(R.id.btn_score);
		scoreButton.setOnClickListener(this);
		optionButton = (Button) this.findViewById(R.id.btn_option);
		optionButton.setOnClickListener(this);

		accountLayout = (RelativeLayout) this.findViewById(R.id.rl_account);
		accountLayout.setOnClickListener(this);
		balanceView = (TextView) this.findViewById(R.id.tv_balance);
		exitButton = (Button) this.findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(this);
		clearCacheLayout = (RelativeLayout) this
				.findViewById(R.id.rl_clearCache);
		clearCacheLayout.setOnClickListener(this);
		userLayout = (RelativeLayout) this.findViewById(R.id.rl_user);
		userLayout.setOnClickListener(this);
		versionCheckLayout = (RelativeLayout) this
				.findViewById(R.id.rl_versionCheck);
		versionCheckLayout.setOnClickListener(this);

		nameView = (TextView) this.findViewById(R.id.tv_name);
		versionView = (TextView) this.findViewById(R.id.tv_version);
		cacheView = (TextView) this.findViewById(R.id.tv_cache);
		photoView = (ImageView) this.findViewById(R.id.iv_photo);

		// The switch drawables mirror the stored flags. Push news shows the on drawable when its
		// flag is true, while the photo and score switches show the off drawable when their flags
		// are true; onClick keeps the same mapping.
		if (pushNews) {
			pushNewsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.btn_switchon_small, 0);
		} else {
			pushNewsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.btn_switchoff_small, 0);
		}
		if (loadOnCellular) {
			loadPhotoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.btn_switchoff_small, 0);
		} else {
			loadPhotoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.btn_switchon_small, 0);
		}
		if (autoScore) {
			scoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.btn_switchoff_small, 0);
		} else {
			scoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.btn_switchon_small, 0);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_guanzhu:
			startActivity(new Intent(this, GuanZhuActivity.class));
			break;
		case R.id.rl_user:

			// With an AppConfig.token equal to the empty string this row opens V3_LoginActivity;
			// any other token opens V3_EditDataActivity.
			if ("".equals(AppConfig.token)) {
				startActivity(new Intent(this, V3_LoginActivity.class));
			} else {
				startActivity(new Intent(this, V3_EditDataActivity.class));
			}
			break;

		case R.id.rl_news:
			startActivity(new Intent(this, V3_MyMessageActivity.class));
			break;

		case R.id.rl_account:
			startActivity(new Intent(this, V3_MyMainActivity.class));
			break;

		case R.id.btn_push_news:
			// The flag is flipped first, then drawn and saved, so the field, the icon and the
			// stored value agree; commit() writes synchronously, so the value is stored before
			// PushManager.updateTags() is called.
			pushNews = !pushNews;
			if (pushNews) {
				pushNewsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_switchon_small, 0);

			} else {
				pushNewsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_switchoff_small, 0);
			}
			preferences.edit().putBoolean("pushNews", pushNews).commit();
			PushManager.updateTags();

			break;

		case R.id.btn_loadPhoto:
			// This branch tests the old value: true becomes false and shows the on drawable, and
			// false becomes true and shows the off drawable.
			if (loadOnCellular) {
				loadPhotoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_switchon_small, 0);
				loadOnCellular = false;
			} else {
				loadPhotoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_switchoff_small, 0);
				loadOnCellular = true;
			}
			preferences.edit().putBoolean("load2G3G", loadOnCellular).commit();
			break;

		case R.id.btn_score:
			if (autoScore) {
				scoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_switchon_small, 0);
				autoScore = false;
			} else {
				scoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_switchoff_small, 0);
				autoScore = true;
			}
			preferences.edit().putBoolean("autoBiFen", autoScore).commit();
			break;

		case R.id.rl_clearCache:
			// Nothing is cleared here; only the dialog's confirm button, which receives
			// REQUEST_ACTION_CLEAR_CACHE, acts on the choice.
			showConfirmDialog("提示", "确定清除缓存吗？", "确定", "取消",
					REQUEST_ACTION_CLEAR_CACHE);
			break;

		case R.id.btn_option:
			startActivity(new Intent(this, FanKuiActivity.class));
			break;

		case R.id.rl_versionCheck:
			checkVersion();
			break;

		case R.id.btn_exit:
			ImageLoader.logout(this);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics and push calls pair with the ones in onPause under the same page name.
		MobclickAgent.onPageStart("个人中心");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// With an empty token the message, account and exit rows are hidden and the balance text
		// is cleared. Otherwise they are shown, the nickname is set and a fresh balance is
		// requested.
		if (AppConfig.token.equals("")) {
			nameView.setText("点击登录");
			newsLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
			balanceView.setText("");
			exitButton.setVisibility(View.GONE);
		} else {
			newsLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.VISIBLE);
			exitButton.setVisibility(View.VISIBLE);
			nameView.setText(AppConfig.nickname);
			loadBalance();
		}

		cacheView.setText("当前缓存" + CacheUtils.getCacheSize(this));
		versionView.setText("当前版本 " + AppUtils.getVersionName(this));
		new ImageLoader().display(this, AppConfig.headPhoto, photoView, "");

	}

	/**
	 * An AsyncTask can execute only once, so each check needs a new ProgressTask; cancel(true)
	 * first asks any previous check to stop so two checks do not overlap.
	 */
	private void checkVersion() {
		if (versionCheckTask != null) {
			versionCheckTask.cancel(true);
		}
		versionCheckTask = new ProgressTask(this, false);
		versionCheckTask.execute();
	}

	/**
	 * Builds a three-part HTML string: a grey label, the balance in a red font, then a grey unit.
	 * For balance "12.5" the middle part is <font color="#f44336">12.5</font>.
	 */
	final String formatBalance(String balance) {
		String red_span = "<font color=\"" + "#f44336" + "\">" + balance
				+ "</font>";
		String all = "<font color=\"" + "#7f000000" + "\">"
				+ "余额:" + "</font>" + red_span + "<font color=\"" + "#7f000000"
				+ "\">" + "元" + "</font>";
		return all;
	}

	public void loadBalance() {

		// A new BalanceLoadTask2 starts only when there is no task yet or the last one is not
		// RUNNING. Repeated onResume calls therefore never run two balance requests at once, and a
		// FINISHED task is replaced because it cannot run again.
		if (balanceTask == null
				|| balanceTask.getStatus() != AsyncTask.Status.RUNNING) {
			balanceTask = new BalanceLoadTask2(this, this, AppConfig.token,
					"竞彩足球");
			balanceTask.execute();
		}
	}

	/**
	 * 弹出确认窗口
	 */
	public void showConfirmDialog(String title, String message, String confirm,
			String cancel, final int requestCode) {
		// Builds a new dialog on every call. The requestCode goes only to ConfirmClickListener, so
		// one dialog layout can serve different confirmed actions, and both listeners receive this
		// dialog instance.
		final Dialog dialog = new Dialog(this, R.style.v3_setdialog);
		dialog.setContentView(R.layout.v3_setdialog);

		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		titleView.setText(title);

		TextView messageView = (TextView) dialog
				.findViewById(R.id.dialog_message);
		messageView.setText(message);

		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_canel);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);

		cancelButton.setText(cancel);
		okButton.setText(confirm);

		cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
		okButton.setOnClickListener(new ConfirmClickListener(this, dialog,
				requestCode));

		dialog.show();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Clears the cache off the UI thread: onPreExecute shows the shared loadingDialog,
	 * doInBackground calls CacheUtils.clearCache, and onPostExecute runs back on the UI thread to
	 * dismiss the dialog and read the cache size again into cacheView.
	 */
	class ClearCacheTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(V3_UserCenterActivity.this);
			loadingDialog.show("正在删除");
		}

		protected Void doInBackground(Void... params) {
			CacheUtils.clearCache(V3_UserCenterActivity.this);
			return null;
		}

		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			cacheView.setText("当前缓存" + CacheUtils.getCacheSize(V3_UserCenterActivity.this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this activity is hosted inside a parent activity, the back key goes to that parent
		// so the container decides what back does; otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
