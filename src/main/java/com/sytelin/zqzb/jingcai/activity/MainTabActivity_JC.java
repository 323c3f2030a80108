/*
 * Hosts the four-tab main screen (guess, score, share hall, personal centre), each tab running its
 * own activity through a TabHost driven by a row of radio buttons. onCreate loads the saved login
 * fields into AppConfig, builds the tabs, then starts an update check whose completion always
 * starts a category fetch, so the two network tasks run one after the other. It also owns an
 * overlay layer that animates chosen bet items flying to a bet-slip button and keeps that button's
 * count badge in sync with SelectionManager. Back presses need a second press within three seconds
 * to close the screen.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.listener.TabBarListener;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.util.AppUtils;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.PrefsUtils;
import com.sytelin.zqzb.v3.login.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Beyond its own lifecycle, it exposes tab bar visibility, the bet-slip badge and the fly-in
 * animations through TabBarListener and ActivityHost.
 */
@SuppressWarnings("deprecation")
public class MainTabActivity_JC extends TabActivity implements CompoundButton.OnCheckedChangeListener, TabBarListener, ActivityHost {
	
	private TabHost tabHost;
	private Intent jingcaiIntent, biFenIntent, shareIntent, centerIntent;
	private RadioGroup tabGroup;
	private RadioButton rbJingcai, rbBifen,rbChaodan,rbWo;	
	/**
	 * Each title is the tab tag, the tab label and the radio button tag, so index order must match
	 * tabIcons and the rb_0 to rb_3 buttons.
	 */
	private String[] tabTitles = new String[] { "竞猜", "比分","抄单","我" };
	private int[] tabIcons = new int[] { R.drawable.jc_tab_jingcai,
			R.drawable.jc_tab_bifen,R.drawable.jc_tab_chaodan,R.drawable.jc_tab_wo };
	private BeanList<MatchDetail4> categories;
	private LoadingDialog progressDialog;
	/**
	 * catePrefs stores the serialized category lists, while prefs ("preference") holds token,
	 * nickname, versionCode and udid.
	 */
	private SharedPreferences catePrefs, prefs ;

	Dialog upgradeDialog;

	/**
	 * When true, the update check shows no progress dialog or "already latest" toast and only
	 * shows the dialog for app_type above 1; nothing in this class sets it to false.
	 */
	private boolean silent = true;
	/**
	 * Zero means no back press has been recorded yet.
	 */
	private long lastBackTime = 0;
	
	RelativeLayout animLayer; 

	Handler handler = new MainTabHandler(this);

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A tabId extra of 0 to 3 checks the matching radio button, and onCheckedChanged then
		// switches the tab; a missing extra gives -1 and changes nothing.
		int tabId = intent.getIntExtra("tabId", -1);
		switch (tabId) {
		case 0:
			rbJingcai.setChecked(true);
			break;
		case 1:
			rbBifen.setChecked(true);
			break;
		case 2:
			rbChaodan.setChecked(true);
			break;
		case 3:
			rbWo.setChecked(true);
			break;
		}	
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if(AppConfig.debug){
			Toast.makeText(this, "注意！Debug 版本！上线之前要转正！", 5000).show();
		}
		catePrefs = MainTabActivity_JC.this.getSharedPreferences("cates",0);
		prefs = MainTabActivity_JC.this.getSharedPreferences("preference", 0);
		// Login state lives in static AppConfig fields for the life of this screen and is cleared
		// again in onDestroy.
		AppConfig.token = prefs.getString("token", "");
		AppConfig.nickname = prefs.getString("nickname", "");

		SharedPreferences preference = getSharedPreferences("preference",Context.MODE_PRIVATE);
		// Writes to the same "preference" file as prefs, recording the installed version code on
		// every launch.
		preference.edit().putInt("versionCode", AppUtils.getVersionCode(this)).commit();

		categories = SelectionManager.allMatches;
		
		setContentView(R.layout.jc_maintabs);
		tabHost = getTabHost();
		
		jingcaiIntent = new Intent(this, JC_JingCaiActivity.class);
		biFenIntent = new Intent(this,JC_BiFenActivity.class);
		// The "FormType" extra is read by the score activity, which is shared with other screens.
		biFenIntent.putExtra("FormType", "jingcai");
		shareIntent = new Intent(this,JC_ShareHallActivity.class);
		centerIntent = new Intent(this, MyCenterActivity.class);
		
		// Runs in parallel with the tab setup below; its onPostExecute starts LoadCatesTask.
		new CheckUpdateTask().execute();
		// Buttons must be bound and tabs added before checking rbJingcai, because checking fires
		// onCheckedChanged, which looks the tab up by its tag.
		bindTabButtons();
		addTabs();
		rbJingcai.setChecked(true);
		
		initAnimViews();
		
		// metrics is first set here, after the tabs; the animation methods depend on it and must
		// not run before onCreate finishes.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	private void initAnimViews() {
		animLayer = (RelativeLayout) findViewById(R.id.rl_anim);
		betButton = (ImageButton) findViewById(R.id.btn_tzl);
		betCountView = (TextView) findViewById(R.id.tv_tzl_num);
		// Tapping the bet-slip button opens the bet-slip screen; initAnimViews must run before
		// onResume, whose updateTzlCount uses betCountView.
		betButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabActivity_JC.this, JC_TzlActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * The tags passed here equal tabTitles, which is what the radio button tags are matched
	 * against.
	 */
	private void addTabs() {
		// 竞猜
		tabHost.addTab(createTabSpec(tabTitles[0], tabTitles[0],
				R.drawable.tab_saishi, jingcaiIntent));
		// 比分
		tabHost.addTab(createTabSpec(tabTitles[1], tabTitles[1],
				R.drawable.tab_huifang, biFenIntent));
		// 抄单大厅
		tabHost.addTab(createTabSpec(tabTitles[2], tabTitles[2],
				R.drawable.tab_dianshi, shareIntent));
		// 我
		tabHost.addTab(createTabSpec(tabTitles[3], tabTitles[3],
				R.drawable.tab_media, centerIntent));
	}
	private TabHost.TabSpec createTabSpec(String tag, String label, int iconId,
			Intent content) {
		// The indicator is set for TabHost, but the visible bar is the RadioGroup bound in
		// bindTabButtons.
		return tabHost.newTabSpec(tag).setIndicator(label,getResources().getDrawable(iconId))
				.setContent(content);
	}
	/**
	 * bind buttons to listeners
	 */
	private void bindTabButtons() {
		tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
		rbJingcai = (RadioButton) findViewById(R.id.rb_0);
		rbBifen = (RadioButton) findViewById(R.id.rb_1);
		rbChaodan = (RadioButton) findViewById(R.id.rb_2);
		rbWo = (RadioButton) findViewById(R.id.rb_3);
		
		rbJingcai.setText(tabTitles[0]);
		rbBifen.setText(tabTitles[1]);
		rbChaodan.setText(tabTitles[2]);
		rbWo.setText(tabTitles[3]);
		
		rbJingcai.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[0], 0, 0);
		rbBifen.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[1], 0, 0);
		rbChaodan.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[2], 0, 0);
		rbWo.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[3], 0, 0);
		
		rbJingcai.setTag(tabTitles[0]);
		rbBifen.setTag(tabTitles[1]);
		rbChaodan.setTag(tabTitles[2]);
		rbWo.setTag(tabTitles[3]);
		
		rbJingcai.setOnCheckedChangeListener(this);
		rbBifen.setOnCheckedChangeListener(this);
		rbChaodan.setOnCheckedChangeListener(this);
		rbWo.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics and push sessions are paired with the calls in onPause.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Expired selections are dropped before the badge is counted, so returning to the screen
		// never shows stale picks.
		SelectionManager.removeExpiredSelections(this);
		updateTzlCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	/**
	 * 检查升级
	 */
	class CheckUpdateTask extends AsyncTask<Void, Void, LookupItem> {
		/**
		 * Set by doInBackground when the request throws, and passed to ErrorHandler when the
		 * result is null.
		 */
		private Exception error;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is always created, even when silent hides it, because onPostExecute
			// always dismisses it.
			progressDialog = new LoadingDialog(MainTabActivity_JC.this);
			if (!silent)
				progressDialog.show("请稍候...");
		}

		@Override
		protected LookupItem doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication) MainTabActivity_JC.this.getApplication())
					.getApi();
			LookupItem result = null;
			String channel = AppUtils.getChannel(MainTabActivity_JC.this);
			String versionCode = String.valueOf(AppUtils
					.getVersionCode(MainTabActivity_JC.this));
			String name = "足球直播_android版";
			String udid = AppUtils.getUdid(MainTabActivity_JC.this);	
			try {
				// Any exception is caught and stored, so a failed check never crashes the task and
				// still reaches onPostExecute.
				result = api.submitForm(channel, versionCode, name, udid);
			} catch (Exception e) {
				error = e;
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(LookupItem result) {
			progressDialog.dismiss();
			if (result != null) {
				// Remark carries the server's version code and name carries the app_type; an empty
				// remark leaves serverCode 0, so no update is offered.
				int versionCode = 0;
				int serverCode = 0;
				int app_type = 0;
				versionCode = AppUtils
						.getVersionCode(MainTabActivity_JC.this);
				if (!TextUtils.isEmpty(result.getRemark())) {
					serverCode = Integer.parseInt(result.getRemark());
				}
				if (versionCode < serverCode) {// 如果服务器端版本号大于本地的版本号，则显示更新
					app_type = TextUtils.isEmpty(result.getName()) ? 0 : Integer.parseInt(result.getName());
					// With silent on, app_type 0 or 1 is skipped, and only 2 or more shows the
					// dialog; for example, local 10, remark "11", name "2" shows it.
					if (silent && app_type <= 1) {
						// do nothing.
					} else {
						showUpgradeDialog(result);
					}
				} else {
					if (!silent) {
						Toast.makeText(MainTabActivity_JC.this, "当前已经是最新版本.",
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				ErrorHandler.handle(MainTabActivity_JC.this, error);
			}
			// Runs whatever the check's outcome, so the categories load even after an error.
			new LoadCatesTask().execute();
		}

	}
	/**
	 * Builds the upgrade dialog from a LookupItem; app_type (parsed from name, 0 when empty)
	 * decides whether cancelling closes the screen and whether downloading dismisses the dialog.
	 */
	public void showUpgradeDialog(final LookupItem result) {
		upgradeDialog = new Dialog(MainTabActivity_JC.this, R.style.dialog);
		upgradeDialog.setContentView(R.layout.dialog);
		final TextView title = (TextView) upgradeDialog.findViewById(R.id.tv_title);
		final TextView tv_content = (TextView) upgradeDialog.findViewById(R.id.tv_content);
		tv_content.setVisibility(View.VISIBLE);

		title.setText("升级提示");
		tv_content.setText(result.getContent());
		Button cancel = (Button) upgradeDialog.findViewById(R.id.btn_cancel);
		Button submit = (Button) upgradeDialog.findViewById(R.id.btn_submit);

		cancel.setText("以后再说");
		submit.setText("立刻下载");

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For app_type above 1 the cancel button finishes this activity, forcing the
				// upgrade; lower values leave the dialog open, since this listener never dismisses
				// it.
				int app_type = TextUtils.isEmpty(result.getName()) ? 0 : Integer.parseInt(result.getName());
				if (app_type > 1) {
					finish();// 强制升级
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "app" hands the account URL to DownloadService; any other type opens that
				// URL with ACTION_VIEW.
				if (result.getType().equals("app")) {
					Intent intent = new Intent(MainTabActivity_JC.this, DownloadService.class);
					intent.putExtra("url", result.getAccount());
					startService(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getAccount()));
					startActivity(intent);
				}
				int app_type = TextUtils.isEmpty(result.getName()) ? 0 : Integer.parseInt(result.getName());
				// Only app_type 0 closes the dialog after a download starts; types 1 and above
				// keep it on screen.
				if (app_type < 1) {
					upgradeDialog.dismiss();
				}
			}
		});
		// Touching outside still cancels the dialog, whatever the app_type.
		upgradeDialog.setCanceledOnTouchOutside(true);
		upgradeDialog.show();
	}
	/**
	 * load categories
	 */
	class LoadCatesTask extends AsyncTask<Void, Void, BeanList<Option>> {

		@Override
		protected BeanList<Option> doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication) MainTabActivity_JC.this.getApplicationContext())
					.getApi();
			BeanList<Option> result = null;
			try {
				// Failures are only printed, and the result stays null, which keeps the cached
				// categories below.
				result = api.fetchNotices();
			} catch (ServerException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			} catch (AppException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(BeanList<Option> result) {
			super.onPostExecute(result);
			// Saves AppConfig.udid into prefs each time the category load finishes.
			prefs.edit().putString("udid", AppConfig.udid).commit();
			// A fresh list replaces the cache completely; on failure the last saved list is
			// reused, or an empty one on first run.
			BeanList<Option> cachedCats = (BeanList<Option>) PrefsUtils.readObject(catePrefs, "cates");
			if (cachedCats == null) {
				cachedCats = new BeanList<Option>();
			}
			// 缓存数据处理
			if (result != null) {
				cachedCats.clear();
				cachedCats.addAll(result);
			}
			PrefsUtils.saveObject(catePrefs, "cates",cachedCats);
			BeanList<Option> matchList = new BeanList<Option>();
			BeanList<Option> newsList = new BeanList<Option>();
			BeanList<Option> videoList = new BeanList<Option>();
			BeanList<Option> caiminList = new BeanList<Option>();
			BeanList<Option> huifangList = new BeanList<Option>();
			// Categories are bucketed by their desc; any desc outside the five known values is
			// dropped from every bucket but kept in "cates".
			for (int i = 0 ; i < cachedCats.size(); i++){
				Option category = cachedCats.get(i);
				String type = category.getDesc();
				if ("match".equals(type)) {
					matchList.add(category);
				}else if ("news".equals(type)) {
					newsList.add(category);
				}else if ("video".equals(type)) {
					videoList.add(category);
				}else if ("caimin".equals(type)) {
					caiminList.add(category);
				}else if ("huifang".equals(type)) {
					huifangList.add(category);
				}
			}
			// Every bucket is rewritten on each run, so a type that vanished from the server is
			// saved as an empty list.
			PrefsUtils.saveObject(catePrefs, "match",matchList);
			PrefsUtils.saveObject(catePrefs, "news",newsList);
			PrefsUtils.saveObject(catePrefs, "video",videoList);
			PrefsUtils.saveObject(catePrefs, "caimin",caiminList);
			PrefsUtils.saveObject(catePrefs, "huifang",huifangList);
			// Push tags are refreshed only when subscribed matches remain after expired ones are
			// removed.
			PushManager.removeExpired();
			if (PushManager.getMatchMap().size() > 0) {
				PushManager.updateTags();
			}
		}
	}
	/* 
	 * 轮循返回按钮事件
	 */
	public void handleBackPress() {
		// The first press, or a press more than 3000 ms after the last, shows the hint and
		// restarts the window; for example, presses at t=0 and t=2000 finish, while t=0 and t=4000
		// only restart it.
		if (lastBackTime == 0) {
			lastBackTime = System.currentTimeMillis();
			Toast.makeText(getApplicationContext(), "再按一次返回键将退出"
					+ getResources().getString(R.string.app_name), 3000).show();
		} else if ((System.currentTimeMillis() - lastBackTime) > 3000) {
			Toast.makeText(getApplicationContext(), "再按一次返回键将退出"
					+ getResources().getString(R.string.app_name), 3000).show();
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the child tab activities never handle it; other keys keep their
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);	
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Selections are saved when the screen is destroyed, and the static login fields are
		// cleared so they are not reused after this screen.
		SelectionManager.saveSelections(this);
		AppConfig.token = null;
		AppConfig.nickname = null;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		if (checked) {
			String tag = (String) buttonView.getTag();
			// Only the newly checked button switches tabs; the uncheck event of the previous
			// button is ignored.
			tabHost.setCurrentTabByTag(tag);
		}
	}
	@Override
	public void hideTabBar() {
		tabGroup.setVisibility(View.GONE);
	}
	@Override
	public void showTabBar() {
		tabGroup.setVisibility(View.VISIBLE);
	}

	private ImageButton betButton;
	private TextView betCountView;

	private DisplayMetrics metrics;

	@Override
	public void flyToTzl(View view, String label, String remark) {
		// Animates a copy of the tapped bet option from the source view to the bet-slip button,
		// shrinking it to half size on the way, and removes the copy when the animation ends.
		int width = view.getWidth();
		int height = view.getHeight();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		final View flyingView = LayoutInflater.from(this).inflate(R.layout.jc_lottery_item_btn, null);
		flyingView.setLayoutParams(params);
		animLayer.addView(flyingView);
		((TextView) flyingView.findViewById(R.id.tv_name)).setText(label);
		((TextView) flyingView.findViewById(R.id.tv_odds)).setText(remark);
		
		int[] leftTop = new int[2];
		int[] leftBottom = new int[2];
		int[] rightTop = new int[2];
		flyingView.getLocationOnScreen(leftTop);
		view.getLocationOnScreen(leftBottom);
		betButton.getLocationOnScreen(rightTop);
		ScaleAnimation scale = new ScaleAnimation(1.0f,0.5f,1.0f,0.5f);
		// Speed is 0.5 dp per millisecond, so at density 2, a 300 by 400 pixel offset (500 px)
		// takes 500 ms.
		double speed = 0.5 * metrics.density;
		int duration = (int) (Math.sqrt(Math.pow(leftBottom[0]-rightTop[0], 2) 
				+ Math.pow(leftBottom[1]-rightTop[1], 2)) / speed);
		scale.setDuration(duration);
		// Offsets are measured from the copy's own screen position, so it starts over the source
		// view and ends near the button, lowered by 5 dp.
		TranslateAnimation trans = new TranslateAnimation(
				leftBottom[0]-leftTop[0], 
				rightTop[0]-leftTop[0]-(view.getWidth()/2-betButton.getWidth())/2, 
				leftBottom[1]-leftTop[1], 
				rightTop[1]-leftTop[1]+5*metrics.density);
		trans.setDuration(duration);
		// Passing false lets scale and translation keep their own interpolators while sharing the
		// same duration.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(scale);
		set.addAnimation(trans);
		set.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				animLayer.removeView(flyingView);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		flyingView.startAnimation(set);

	}


	@Override
	public void updateTzlCount() {
		// Counts above 9 show "9+"; for example, 12 selections show "9+" and zero hides the badge.
		int count = SelectionManager.selectionCount();
		if (count == 0) {
			betCountView.setVisibility(View.GONE);
		} else {
			String text = String.valueOf(count);
			if (count > 9) {
				text = "9+";
			}
			betCountView.setText(text);
			betCountView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMatchesChanged(View view , ArrayList<String> betOptions) {
		// Each entry in betOptions is "code$bonus", with HTML allowed in the code part; one item
		// is inflated per entry, and each takes off 100 ms after the previous one.
		int transX = (int) (8*metrics.density);
		long aniDiveration = 1;
		int[] buttonPos = new int[2];
		betButton.getLocationOnScreen(buttonPos);
		int[] viewPos = new int[2];
		view.getLocationOnScreen(viewPos);
		boolean goLeft =true;
		// width of the previously placed item, used to step the start position
		int lastWidth = 0;
		for (String string : betOptions) {
			// Input must contain "$", because codeInfo[1] is read without a length check.
			String[] codeInfo = string.split("\\$");
			CharSequence code = Html.fromHtml(codeInfo[0]);
			CharSequence bonus = codeInfo[1];
			final View flyingView = LayoutInflater.from(this).inflate(R.layout.jc_lot_item, null);
			TextView tv_code = (TextView) flyingView.findViewById(R.id.tv_code);
			TextView tv_sp = (TextView) flyingView.findViewById(R.id.tv_sp);
			tv_code.setText(code);
			tv_sp.setText(bonus);

			flyingView.setBackgroundResource(R.drawable.jc_bg_r3_golden_full);
			tv_code.setBackgroundResource(R.drawable.jc_lot_code_bg);
			tv_code.setTextColor(0xFF505050);
			tv_sp.setTextColor(0xFF797A7C);

			animLayer.addView(flyingView);


			// Width is estimated before layout: characters above 128 or uppercase A to Z count a
			// full text size, others half; for example, two Chinese characters at 20 px give 40,
			// plus 60 px padding at density 2, for 100.
			float textSize = tv_code.getTextSize();
			float approxWidth = 0;
			for (int i = 0;i< code.length();i ++){
				if (code.charAt(i)>128 || code.charAt(i)<= 'Z' && code.charAt(i)>= 'A'){
					approxWidth += textSize;
				}else {
					approxWidth += textSize/2;
				}
			}
			int flyViewWidth = (int) (approxWidth + 30*metrics.density);

			int[] flyViewPost = new int[2];
			flyingView.getLocationOnScreen(flyViewPost);
			int[] midXY = new int[2];
			// Every item starts 36 dp above the tapped view.
			midXY[1] = (int) (viewPos[1] - 36 * metrics.density);

			// Items are laid out side by side, starting 8 dp in and stepping by the previous
			// item's width; for example, at density 2 they start at 16, then 116 after a 100 px
			// item.
			if (goLeft) {
				transX = lastWidth + transX;
			}else {
				transX = transX - lastWidth;
			}
			// Reaching the left edge resets to 8 dp and steps rightward again.
			if (transX <= 0) {
				transX = (int) (8 * metrics.density);
				goLeft =true;
			}
			// Passing the screen width puts the item at the right edge and reverses the stepping
			// to move left.
			if (transX >= metrics.widthPixels){
				transX  = (int) (metrics.widthPixels - flyViewWidth - 8*metrics.density);
				goLeft = false;
			}

			midXY[0] = transX;
			double speed = 0.5 * metrics.density;
			// Same speed rule as flyToTzl: 0.5 dp per millisecond over the straight-line distance
			// to the bet-slip button.
			int duration = (int) (Math.sqrt(Math.pow(midXY[0]-buttonPos[0], 2)
					+ Math.pow(midXY[1]-buttonPos[1], 2)) / speed);

			final TranslateAnimation transAnim = new TranslateAnimation(
					midXY[0]-flyViewPost[0],
					buttonPos[0]-flyViewPost[0]-(view.getWidth()/2-betButton.getWidth())/2,
					midXY[1]-flyViewPost[1],
					buttonPos[1]-flyViewPost[1]+5*metrics.density);
			transAnim.setDuration(duration);
			transAnim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					animLayer.removeView(flyingView);
				}
			});
			
			final ScaleAnimation scaleAnim2 = new ScaleAnimation(1000,1000,1000,1000);
			scaleAnim2.setDuration(1);
			scaleAnim2.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					flyingView.startAnimation(transAnim);
				}
			});
			// The chain runs scaleAnim1 for aniDiveration ms (1, 101, 201 and so on), then
			// scaleAnim2 for 1 ms, and only then the translation.
			ScaleAnimation scaleAnim1 = new ScaleAnimation(0.001f,0.001f,0.001f,0.001f);
			scaleAnim1.setDuration(aniDiveration);
			scaleAnim1.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					flyingView.startAnimation(scaleAnim2);
				}
			});
			flyingView.startAnimation(scaleAnim1);
			// Adds 100 ms to each item's delay and records its width for the next item's position.
			aniDiveration = aniDiveration + 100;
			lastWidth = flyViewWidth;
		}
	}
}
