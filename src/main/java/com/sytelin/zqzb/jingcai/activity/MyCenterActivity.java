/*
 * Runs the personal centre screen, swapping between a QQ login screen, an account login screen, a
 * registration screen and the profile screen inside one activity by calling setContentView. A
 * saved token leads to initMainView, which starts ProfileLoadTask; its onProfileLoaded binds the
 * returned MainInfo, loads the avatar and its blurred background, then starts the match list and
 * news status tasks. An empty token leads to showLoginQq, and every login or registration request
 * goes through LoginHelper tasks. One onClick serves the views of all four layouts, and the fields
 * for each layout's views are reassigned every time that layout is shown. The resumeRefresh flag
 * lets onActivityResult tell the onResume that follows not to reload the profile.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.ImageUtils;
import com.sytelin.zqzb.jingcai.helper.LoadStatusTask;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshScrollView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.LoadingDialog;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.sytelin.zqzb.v3.activity.V3_UserManagerActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Acts as the click listener for views on every layout it inflates, so a new clickable view needs
 * both setOnClickListener(this) and a case in onClick.
 */
public class MyCenterActivity extends Activity implements View.OnClickListener {

	/**
	 * Stays null until initMainView runs, which is why each onRefreshComplete call checks it
	 * first.
	 */
	PullToRefreshScrollView refreshScrollView;
	private ImageButton settingsButton;
	private ImageView avatarView;
	ImageView newsTipsView;
	private TextView userNameView;
	private TextView followingView;// 关注
	private TextView fansView;// 粉丝
	private TextView winRateView;// 连中率
	private TextView winMoneyView;// 连中金额
	private TextView winView;// 连中奖金
	private TextView streakView;// 连中场次
	private TextView projectView;// 发起方案

	TextView balanceView;
	private TextView followingCountView;// 关注
	private TextView fansCountView;// 粉丝

	private RelativeLayout projectLayout;
	private RelativeLayout rechargeLayout;
	private RelativeLayout userManagerLayout;
	private RelativeLayout bankBindLayout;
	private RelativeLayout phoneBindLayout;
	private RelativeLayout drawMoneyLayout;
	private FrameLayout newsLayout;

	/**
	 * Set to an empty MainInfo in onCreate and to null by showLoginQq. It is replaced by each
	 * successful profile load and by a MainInfo returned from a child screen.
	 */
	private MainInfo userInfo = null;// 首页信息

	/**
	 * Kept so that loadProfile and initMainView can check whether a request is still RUNNING
	 * before starting another.
	 */
	private ProfileLoadTask profileTask;// 加载首页数据
	private LoadStatusTask footballTask;// 加载有无新消息

	private InputMethodManager inputMethodManager;

	LoadingDialog loadingDialog;
	UserInfo3 loginUser;

	// 用于判断处理的
	static final int BIND_DRAW_CASH = 3;
	static final int BIND_PHONE = 4;
	static final int BIND_BANK_CARD = 5;

	// 扩散后的图片 使用
	Bitmap avatarBitmap;
	/**
	 * Holds the blurred crop whose drawable is the background of backgroundLayout.
	 */
	private Bitmap blurredBitmap;
	LinearLayout backgroundLayout;// 需要显示
	/**
	 * Cleared only in onActivityResult for request code 1 and set again by the next onResume, so
	 * exactly one resume skips the reload.
	 */
	private boolean resumeRefresh = true;

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};
	private ImageView loginBackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView call, and both branches below call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (UserSession.debug)
			ToastHelper.show(this, "Debug", 3000);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A non-null value here, together with the avatarView set by initMainView, keeps the first
		// onResume from inflating the profile layout a second time.
		userInfo = new MainInfo();

		// 先判断是否登录 才显示
		if (PreferenceHelper.getString(this, "token").equals(""))// 没有登录
			showLoginQq();
		else {// 已经登录。显示首页
			// The ProfileLoadTask started inside initMainView reads the token from preferences,
			// not from AppConfig. AppConfig.token is set here for startBindAction and
			// loadFootballList, which read it later.
			initMainView();
			AppConfig.token = PreferenceHelper.getString(this, "token");
			AppConfig.nickname = PreferenceHelper.getString(this, "nickname");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人中心");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		/*
		 * 如果没有登录，就显示登录界面
		 */
		if (resumeRefresh) {
			// 先判断是否登录 才显示
			if (PreferenceHelper.getString(this, "token").equals(""))// 没有登录
				showLoginQq();
			else {// 加载数据
					// 首页
				if (avatarView == null || userInfo == null) {// 防止 绑定错误
					// showLoginQq sets userInfo to null, so the first resume with a token after a
					// login screen re-inflates the profile layout instead of binding data into the
					// login views.
					initMainView();
				}
				// Just after onCreate, the task started by initMainView is usually still RUNNING,
				// and then loadProfile only ends any pull refresh without sending a second
				// request.
				loadProfile();// 加载用户首页信息
			}
		} else {// 更换更新用户头像的显示问题
			// This resume follows an edit result that onActivityResult has already applied, so a
			// reload from the server is skipped once.
			resumeRefresh = true;
		}
		// 登陆控件不为空
		if (wxLoginView != null && !"".equals(UserSession.wxCode)) {

			// wxLoginView is only assigned by showLoginQq. This runs when the QQ login layout has
			// been shown at least once and a WeChat code is waiting in UserSession.wxCode, and it
			// exchanges that code for a token.
			LoginHelper lh = new LoginHelper(this);
			lh.new WeChatTokenTask(
					this,
					"YOUR_WX_APP_ID",
					"YOUR_WX_APP_SECRET",
					UserSession.wxCode) {// 参数加上code
				// Closes the dialog created by loginWithQq when the token request is cancelled.
				@Override
				protected void onCancelled() {
					super.onCancelled();
					loadingDialog.dismiss();
				}
			}.execute();

		}

	}

	/**
	 * 这个是加载数据用的
	 */
	final void loadProfile() {
		// 如果已经登陆才加载
		if (!PreferenceHelper.getValue(this, "token", "").equals("")) {
			// A request already in flight is not duplicated. A pull-to-refresh that hits this
			// branch is closed at once, because the running task will complete the refresh itself.
			if (profileTask != null
					&& profileTask.getStatus() == AsyncTask.Status.RUNNING) {// 正在执行
				if (refreshScrollView != null && refreshScrollView.isRefreshing()) {
					refreshScrollView.onRefreshComplete();
				}
			} else {// 开始执行

				// Reads the token through getValue with an empty default, so a missing key is
				// handled the same way as a logged-out state.
				profileTask = new ProfileLoadTask(this,
						(String) (PreferenceHelper.getValue(this, "token", "")));
				profileTask.execute();
			}
		} else {// 重新登录
			// Returns the user to the QQ login layout even when this call came from a pull
			// refresh, so the refresh indicator is closed as well.
			showLoginQq();
			// 如果加载完成就将下拉刷新取消
			if (refreshScrollView != null && refreshScrollView.isRefreshing()) {
				refreshScrollView.onRefreshComplete();
			}
		}

	}

	/**
	 * 加载头像	 
	 */
	private void loadAvatar() {
		// An empty image path leaves the avatar and background unchanged. Otherwise ImageLoader
		// shows the image, and the bitmap for the blur is looked up in the cache directory under
		// the hashCode of the path string.
		if (!userInfo.getImagePath().equals("")) {
			ImageLoader.instance.displayImage(userInfo.getImagePath(), avatarView,
					ImageLoader.placeholder);
			// 已经在ImageLoader中处理过，现在直接去cache中找
			// 本地没有（网络异常等），则手动下载
			avatarBitmap = BitmapFactory.decodeFile(AppConfig.imageCacheDir
					+ userInfo.getImagePath().hashCode());
			// No cached file means decodeFile returned null, and DownImageTask is used instead to
			// get a bitmap for the blur.
			if (avatarBitmap == null) {
				new DownImageTask(userInfo.getImagePath()).execute();
			} else {
				applyBlurredAvatar(avatarBitmap);
			}
		}
	}

	private void applyBlurredAvatar(Bitmap b) {
		int radius = 15;
		// The crop takes a 100 by 100 square starting 25 pixels in from the top-left; a smaller
		// source is cropped from its corner and limited to its own size. Only that centre patch
		// is blurred, with radius 15, and it becomes the background of backgroundLayout.
		int x = b.getWidth() >= 125 ? 25 : 0;
		int y = b.getHeight() >= 125 ? 25 : 0;
		// For an 80 by 200 source, x is 0 because 80 < 125 and y is 25. The crop is min(100, 80) =
		// 80 wide and min(100, 175) = 100 high.
		Bitmap f=Bitmap.createBitmap(b, x, y, Math.min(100, b.getWidth() - x), Math.min(100, b.getHeight() - y));
		blurredBitmap =ImageUtils.fastBlur(f, radius, true);  
		BitmapDrawable bd = new BitmapDrawable(getResources(), blurredBitmap);
		backgroundLayout.setBackgroundDrawable(bd);
	}

	/**
	 * 初始化首页
	 */
	public final void initMainView() {
		// Replaces whichever login or register layout was showing, so every profile view field is
		// looked up again here.
		setContentView(R.layout.jc_mymain);
		// 显示首页数据
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.myMain_ps);
		refreshScrollView.setTag(Boolean.valueOf(false));
		// Pulling down only calls loadProfile, which owns both the duplicate check and the
		// onRefreshComplete call.
		refreshScrollView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase refreshView) {
				loadProfile();// 进入加载数据
			}
		});
		backgroundLayout = (LinearLayout) findViewById(R.id.myMain_ll_bg);
		newsTipsView = (ImageView) findViewById(R.id.MyMain_news_tips);// 未读消息
		settingsButton = (ImageButton) findViewById(R.id.myMain_ib_set);// 设置
		avatarView = (ImageView) findViewById(R.id.myMain_civ_photo);// 头像
		userNameView = (TextView) findViewById(R.id.myMain_tv_userName);// 用户名
		fansView = (TextView) findViewById(R.id.myMain_tv_fans);// 粉丝
		fansCountView = (TextView) findViewById(R.id.myMain_tv_fans1);// 粉丝
		followingView = (TextView) findViewById(R.id.myMain_tv_guanzhu);// 关注
		followingCountView = (TextView) findViewById(R.id.myMain_tv_guanzhu1);// 关注数据

		streakView = (TextView) findViewById(R.id.myMain_tv_lianZhong);// 连中场次
		winView = (TextView) findViewById(R.id.myMain_tv_win);// 连中奖金
		winMoneyView = (TextView) findViewById(R.id.myMain_tv_winMoney);// 连中金额
		winRateView = (TextView) findViewById(R.id.myMain_tv_winRate);// 连中率
		projectView = (TextView) findViewById(R.id.myMain_tv_myProject);// 发起方案
		balanceView = (TextView) findViewById(R.id.myMain_balance);// 余额
		// Fixed text, and nothing in this class updates it later.
		balanceView.setText("余额：0.00 元");
		newsLayout = (FrameLayout) findViewById(R.id.myMain_rl_news);// 消息点击
		projectLayout = (RelativeLayout) findViewById(R.id.myMain_rl_myProject);// 我的方案
		rechargeLayout = (RelativeLayout) findViewById(R.id.myMain_rl_recharge);// 充值
		userManagerLayout = (RelativeLayout) findViewById(R.id.myMain_rl_userManager);// 用户管理
		bankBindLayout = (RelativeLayout) findViewById(R.id.myMain_rl_bankBind);// 银行卡绑定
		phoneBindLayout = (RelativeLayout) findViewById(R.id.myMain_rl_phoneBind);// 手机绑定
		drawMoneyLayout = (RelativeLayout) findViewById(R.id.myMain_rl_drawMoney);// 提款
		settingsButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		userManagerLayout.setOnClickListener(this);
		phoneBindLayout.setOnClickListener(this);
		projectLayout.setOnClickListener(this);
		bankBindLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		drawMoneyLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		followingView.setOnClickListener(this);
		fansView.setOnClickListener(this);
		followingCountView.setOnClickListener(this);
		fansCountView.setOnClickListener(this);

		// Shows the saved nickname right away, before any profile data comes back.
		userNameView.setText(PreferenceHelper.getString(this, "nickname"));

		// Starts the first profile request unless one is already running. onResume relies on this
		// being in flight.
		if (profileTask == null
				|| profileTask.getStatus() != AsyncTask.Status.RUNNING) {
			profileTask = new ProfileLoadTask(this,
					(String) PreferenceHelper.getValue(this, "token", ""));
			profileTask.execute();
		}
	}

	/**
	 * 首页绑定数据
	 */
	private void bindProfile() {
		// userInfo can be null after showLoginQq, and then nothing is bound.
		if (userInfo != null) {
			fansView.setText(userInfo.getFans());
			followingView.setText(userInfo.getGuanZhu());
			streakView.setText(userInfo.getLianZhong());
			// Shows the number of entries in the project list, not a count supplied by the server.
			projectView.setText(String.valueOf(userInfo.getProject().size()));
			winMoneyView.setText(userInfo.getWinMoney());
			winView.setText(userInfo.getBonus());
			winRateView.setText(userInfo.getWinOdds());
			// The avatar is loaded last, after the text fields have been filled from the same
			// userInfo.
			loadAvatar();
		}
	}

	/**
	 * 动态
	 */
	int commentFlag = 0;// 评论 消息
	/**
	 * Both values are sent to MyNewsActivity as the comment and copy extras.
	 */
	int copyCount = 0;

	@Override
	public void onClick(View v) {
		// Cases come from four different layouts. Only views from the layout currently shown can
		// be clicked, and the inputs read in a case belong to that layout.
		switch (v.getId()) {
		case R.id.loginqq_tv_login:// qq 登陆界面
		case R.id.loginRe_tv_login:// 注册跳转 登录界面
			showLogin();
			break;
		case R.id.loginRe_tv_qq:// 注册里面的 显示qq
		case R.id.login_tv_qq:// qq 登陆
			showLoginQq();
			break;
		case R.id.login_tv_register:
		case R.id.loginqq_tv_register:
			showRegister();
			break;
		case R.id.login_deleteName:// 删除名
			userNameInput.setText("");
			deleteNameButton.setVisibility(View.GONE);
			break;
		case R.id.login_deletePwd:// 删除密码
			passwordInput.setText("");
			deletePasswordButton.setVisibility(View.GONE);
			break;
		case R.id.login_btn:// 登陆按钮 事件
			// Both values are trimmed. An empty name moves focus to the name field, then an empty
			// password moves focus to the password field, and only when both are filled is the
			// request sent.
			loginUserName = userNameInput.getText().toString().trim();
			loginPassword = passwordInput.getText().toString().trim();
			if (loginUserName.equals("")) {
				userNameInput.requestFocus();
			} else if (loginPassword.equals("")) {
				passwordInput.requestFocus();
			} else {
				hideKeyboard();
				// An account login passes an empty openid, while the QQ path passes empty name and
				// password with an openid.
				new LoginHelper().new LoginTask(this, loginUserName, loginPassword, "").execute();
			}
			break;
		case R.id.loginRe_register:// 注册按钮
			// The three registration fields are checked in order: the first must be non-empty,
			// then both passwords must be non-empty, then they must match. Each failure shows one
			// toast and sends nothing.
			rawPassword = registerNameInput.getText().toString().trim();
			password = registerPasswordInput.getText().toString().trim();
			passwordConfirm = registerPasswordAgainInput.getText().toString()
					.trim();
			if (rawPassword.equals("")) {// 显示原始密码不能为空
				ToastHelper.showShort(this, "原始密码不能为空");
				registerNameInput.requestFocus();
			} else if (password.equals("") || passwordConfirm.equals(""))// 密码为空
				ToastHelper.showShort(this, "密码不能为空");
			else if (!password.equals(passwordConfirm))
				ToastHelper.showShort(this, "2次密码输入不一致，请重新输入");
			else {
				LoginHelper lh = new LoginHelper(this);
				lh.new RegisterTask(this, rawPassword, password).execute();
			}

			break;
		case R.id.loginqq_tv_qq:// qq 登陆 按钮
			// Opens the QQ authorisation flow, and its result comes back through QqLoginListener.
			loginWithQq();
			break;
		case R.id.loginqq_tv_wx:// 微信暂未开通
			// The WeChat button only shows a toast here. WeChat tokens are picked up in onResume
			// instead.
			ToastHelper.show(this, "暂未开通", 1000);
			break;
		case R.id.myMain_rl_news:// 动态
			Intent newsIntent = new Intent();
			newsIntent.putExtra("comment", commentFlag);
			newsIntent.putExtra("copy", copyCount);
			newsIntent.setClass(this, MyNewsActivity.class);
			startActivity(newsIntent);
			break;
		case R.id.myMain_ib_set:// 设置
			Intent setIntent = new Intent();
			setIntent.setClass(this, MySettingActivity.class);
			startActivity(setIntent);
			break;
		case R.id.myMain_civ_photo:// 头像
			Intent photoIntent = new Intent();
			photoIntent.setClass(this, MyEditDataActivity.class);
			// Request code 1 is the one onActivityResult uses to take back the edited MainInfo and
			// reload the avatar.
			photoIntent.putExtra("mainInfo", userInfo);
			startActivityForResult(photoIntent, 1);
			break;
		case R.id.myMain_tv_guanzhu:// 关注
		case R.id.myMain_tv_guanzhu1:
			Intent focusIntent = new Intent();
			focusIntent.setClass(this, MyFansGuanZhuActivity.class);
			focusIntent.putExtra("title", "我的关注");
			// The same target activity is opened for following with action 1 and for fans with
			// action 2, with a different title each time.
			focusIntent.putExtra("action", 1);
			focusIntent.putExtra("userType", 1);
			startActivity(focusIntent);
			break;
		case R.id.myMain_tv_fans:// 粉丝
		case R.id.myMain_tv_fans1:
			Intent fansIntent = new Intent();
			fansIntent.setClass(this, MyFansGuanZhuActivity.class);
			fansIntent.putExtra("title", "我的粉丝");
			fansIntent.putExtra("action", 2);
			fansIntent.putExtra("userType", 1);
			startActivity(fansIntent);
			break;
		case R.id.myMain_rl_myProject:// 我的方案
			Intent projectIntent = new Intent();
			projectIntent.setClass(this, MyProjectActivity.class);
			startActivity(projectIntent);
			break;
		case R.id.myMain_rl_userManager:// 用户管理
			Intent managerIntent = new Intent();
			managerIntent.setClass(this, V3_UserManagerActivity.class);
			startActivity(managerIntent);
			break;
		case R.id.myMain_rl_recharge:// 充值
			Intent rechargeIntent = new Intent();
			rechargeIntent.setClass(this, MyRechargeActivity.class);
			startActivity(rechargeIntent);
			break;
		case R.id.myMain_rl_drawMoney:// 提现
			// Cash withdrawal, phone binding and bank card binding all go through startBindAction
			// and differ only in the BIND_ constant.
			startBindAction(BIND_DRAW_CASH);
			break;
		case R.id.myMain_rl_phoneBind:// 手机绑定
			startBindAction(BIND_PHONE);
			break;
		case R.id.myMain_rl_bankBind:// 银行卡绑定
			startBindAction(BIND_BANK_CARD);
			break;
		}
	}

	public void hideKeyboard() {
		// The login inputs exist only after showLogin has run, so each one is checked for null
		// before its window token is used.
		if (inputMethodManager != null && userNameInput != null) {
			inputMethodManager.hideSoftInputFromWindow(
					userNameInput.getWindowToken(), 0);
		}
		if (inputMethodManager != null && passwordInput != null) {
			inputMethodManager.hideSoftInputFromWindow(
					passwordInput.getWindowToken(), 0);
		}
	}

	/**
	 * QQ登陆
	 */
	public void loginWithQq() {
		// The dialog stays open until one of the QqLoginListener callbacks dismisses it.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show("请稍候...");
		String id = "YOUR_QQ_APP_ID";
		// 授权登录
		if (SuperLiveApplication.qqAuth == null) {
			SuperLiveApplication.qqAuth = QQAuth.createInstance(id,
					getApplicationContext());
		}
		// A fresh Tencent instance is made on every login and stored in the tencent field.
		tencent = Tencent.createInstance(id, this);

		// Subclasses QqLoginListener only to fill in onLoginData; failure and cancel keep the base
		// behaviour.
		QqLoginListener listener=new QqLoginListener() {
			@Override
			protected void onLoginData(JSONObject data) {
				// QQ has answered; the login task shows its own dialog.
				loadingDialog.dismiss();
				// Only the openid from the QQ response is passed on, with empty name and password,
				// as the login credential.
				new LoginHelper().new LoginTask(MyCenterActivity.this, "", "",
						data.optString("openid")).execute();
			}
		};
		tencent.login(this, "all", listener);
	}

	// 退出QQ
	final void logoutQq() {
		// Replaces the tencent field with a new instance before calling logout on it.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		tencent.logout(this);
	}

	// 微信登陆 微信登录获取用户的code后 可以通过获取到的code和密码去拿用户的access和unionid
	private void sendWechatAuth() {
		// Asks WeChat for user-info scope with a fixed state string. This method does not receive
		// the reply; onResume exchanges any code found in UserSession.wxCode.
		final SendAuth.Req req = new SendAuth.Req();// 新建一个认证请求结构体类
		req.scope = "snsapi_userinfo";// 应用授权作用域
		req.state = "superGuess";
		// 下面的就是发起授权
		SuperLiveApplication.wxApi.sendReq(req);
		// 请求授权之后，就会调转到微信
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs before the onResume that follows. Clearing resumeRefresh keeps that resume from
		// overwriting the edited data with a server reload.
		if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {// 返回后重新赋值
			resumeRefresh = false;
			userInfo = (MainInfo) data.getSerializableExtra("mainInfo");
			loadAvatar();
		}
		// For request codes 2 to 5, userInfo is only replaced, with no rebinding or avatar reload
		// here.
		if (resultCode == Activity.RESULT_OK && requestCode == 3 && data != null) {
			userInfo = (MainInfo) data.getSerializableExtra("mainInfo");
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 2 && data != null) {
			userInfo = (MainInfo) data.getSerializableExtra("mainInfo");
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 4 && data != null) {
			userInfo = (MainInfo) data.getSerializableExtra("mainInfo");
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 5 && data != null) {
			userInfo = (MainInfo) data.getSerializableExtra("mainInfo");
		}

		// 绑定的回调
		if (resultCode == Activity.RESULT_OK && requestCode == 10) {
			// Request code 10 carries the bind result. Missing data counts as a cancelled bind,
			// and present data starts a registration with the name, password, openId and login
			// type it contains.
			if (data != null) {
				// 跳转之前的页面
				String userName = data.getStringExtra("userName");
				String userPwd = data.getStringExtra("userPwd");
				String openId = data.getStringExtra("openId");
				String loginType = data.getStringExtra("loginType");
				LoginHelper lh = new LoginHelper(this);
				lh.new RegisterTask(this, userName, userPwd, openId, loginType).execute();

			} else {
				ToastHelper.showShort(this, "取消绑定");
			}
		}
	}

	/**
	 * 开始绑定 方法 绑定手机 银行卡
	 */
	public void startBindAction(int isWhat) {
		// Passes this activity twice, as Context and as a second argument, with the token stored
		// in AppConfig.
		new BindAsyncTask(this, this, AppConfig.token, isWhat).execute();
	}

	/**
	 * 加载赛事数据
	 */
	public void loadFootballList() {
		// Unlike the profile and news tasks, a new list task is started on every call, with no
		// running check.
		new FootballListTask(this, this, AppConfig.token, "竞彩足球").execute();
	}

	String rawPassword;
	String password;
	String passwordConfirm;
	private TextView loginRegisterLink;// 用于点击跳转到注册
	private TextView loginQqLink;
	private Button loginButton;
	EditText userNameInput;
	EditText passwordInput;
	ImageButton deletePasswordButton;
	ImageButton deleteNameButton;

	/**
	 * 加载latestTicket，判断是否有新方案
	 */
	private void loadNewsTips() {
		// Starts a status request only when none is in progress, using the token from UserSession.
		if (footballTask == null
				|| footballTask.getStatus() != AsyncTask.Status.RUNNING) {
			footballTask = new NewsStatusTask(
					this, this, UserSession.getToken(this));
			footballTask.execute();
		}
	}

	private TextView qqLoginButtonView;// QQ登陆 按钮
	private TextView wxLoginView;
	private TextView qqRegisterView;// QQ登陆注册
	private TextView qqLoginView;// QQ登录
	private ImageView qqBackView;

	/**
	 * QQ登陆 界面
	 */
	private void showLoginQq() {
		// Shown for any logged-out state, and also after the server rejects the token.
		setContentView(R.layout.jc_loginqq);
		// Setting this to null makes onResume rebuild the profile layout on the next resume that
		// finds a token.
		userInfo = null;// 清空
		qqLoginButtonView = (TextView) findViewById(R.id.loginqq_tv_login);// 登陆按钮
		qqLoginView = (TextView) findViewById(R.id.loginqq_tv_qq);// QQ登陆
		qqRegisterView = (TextView) findViewById(R.id.loginqq_tv_register);// 注册
		wxLoginView = (TextView) findViewById(R.id.loginqq_tv_wx);// 微信登陆
		qqBackView = (ImageView) findViewById(R.id.loginqq_iv_back);
		// The back arrow is hidden because this screen is the root of the login flow.
		qqBackView.setVisibility(View.GONE);
		qqLoginButtonView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		qqRegisterView.setOnClickListener(this);
		wxLoginView.setOnClickListener(this);
	}

	/**
	 * 登陆界面
	 */
	private void showLogin() {
		setContentView(R.layout.jc_loginactivity);
		// 因为不需要显示返回键， 默认不显示
		loginBackView = (ImageView) findViewById(R.id.login_iv_back);
		loginBackView.setOnClickListener(this);
		loginBackView.setVisibility(View.GONE);

		userNameInput = (EditText) findViewById(R.id.login_userName);
		passwordInput = (EditText) findViewById(R.id.login_userPwd);
		loginRegisterLink = (TextView) findViewById(R.id.login_tv_register);// 注册跳转
		loginRegisterLink.setOnClickListener(this);
		loginQqLink = (TextView) findViewById(R.id.login_tv_qq);
		loginQqLink.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		deletePasswordButton = (ImageButton) findViewById(R.id.login_deletePwd);
		deletePasswordButton.setOnClickListener(this);
		deleteNameButton = (ImageButton) findViewById(R.id.login_deleteName);
		deleteNameButton.setOnClickListener(this);
		// The watcher is attached before the prefilled name is set, so that setText call already
		// shows the name's delete button.
		userNameInput.addTextChangedListener(inputWatcher);// 输入框 有点击的时候可以删除
		passwordInput.addTextChangedListener(inputWatcher);
		// Prefills the name field with the saved nickname, or leaves it empty if none is stored.
		userNameInput.setText((CharSequence) PreferenceHelper.getValue(this,
				"nickname", ""));

	}

	String loginUserName = "";
	String loginPassword = "";
	// 输入框 监听器
	TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The check skips any text change that happens before both delete buttons have been
			// looked up in showLogin.
			if (deleteNameButton != null && deletePasswordButton != null) {
				String nameInput = userNameInput.getText().toString();
				String passwordText = passwordInput.getText().toString();
				if (!"".equals(nameInput))
					deleteNameButton.setVisibility(View.VISIBLE);
				else
					deleteNameButton.setVisibility(View.GONE);
				if (!"".equals(passwordText))
					deletePasswordButton.setVisibility(View.VISIBLE);
				else
					deletePasswordButton.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextView registerLoginLink;// 登陆
	private EditText registerNameInput;
	private EditText registerPasswordInput;
	private EditText registerPasswordAgainInput;
	private Button registerButton;
	private TextView registerQqLink;
	private ImageView registerBackView;// 取消返回

	/**
	 * 注册界面
	 */
	private void showRegister() {
		// Swaps in the registration layout, whose back arrow is hidden as on the other login
		// screens.
		setContentView(R.layout.jc_login_register);
		registerBackView = (ImageView) findViewById(R.id.loginRe_iv_back);
		registerBackView.setOnClickListener(this);
		registerBackView.setVisibility(View.GONE);
		registerLoginLink = (TextView) findViewById(R.id.loginRe_tv_login);// 登陆
		registerLoginLink.setOnClickListener(this);
		registerNameInput = (EditText) findViewById(R.id.loginRe_name);// 用户
		registerPasswordInput = (EditText) findViewById(R.id.loginRe_Pwd);// 用户的密码
		registerPasswordAgainInput = (EditText) findViewById(R.id.loginRe_pwdAgin);// 用户的密码
																					// 输入框
		registerButton = (Button) findViewById(R.id.loginRe_register);
		registerButton.setOnClickListener(this);
		registerQqLink = (TextView) findViewById(R.id.loginRe_tv_qq);
		registerQqLink.setOnClickListener(this);

	}

	/**
	 * Every callback dismisses loadingDialog, so it must only be used after loginWithQq has
	 * created that dialog.
	 */
	public class QqLoginListener implements IUiListener {
		@Override
		public void onComplete(Object arg0) {
			// Assumes that a successful QQ login returns a JSONObject.
			onLoginData((JSONObject) arg0);
		}
		/**
		 * Does nothing by default. loginWithQq overrides it to continue the login.
		 */
		protected void onLoginData(JSONObject data){}
		@Override
		public void onError(UiError arg0) {
			// Closes the progress dialog and shows a short failure toast.
			loadingDialog.dismiss();
			Toast.makeText(MyCenterActivity.this, "登录失败",
					Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel() {
			loadingDialog.dismiss();
			Toast.makeText(MyCenterActivity.this, "登录取消", Toast.LENGTH_SHORT)
					.show();
		}
		
	}
	
	/**
	 * 下载头像任务
	 */
	private class DownImageTask extends AsyncTask<Void, Void, Bitmap> {
		private String fileName;

		private DownImageTask(String fileName) {
			this.fileName = fileName;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A non-null bitmap goes through the same blur path as one read from the cache.
			if (result != null) {
				avatarBitmap = result;
				applyBlurredAvatar(avatarBitmap);
			}
		}
	}

	/**
	 * 加载首页数据
	 */
	public class ProfileLoadTask extends AsyncTask<Void, Void, MainInfo> {
		private Context context;
		private String token;
		/**
		 * Set in the background thread and read in onProfileLoaded when the result is null.
		 */
		private Exception error = null;

		public ProfileLoadTask(Context context, String token) {
			this.context = context;
			this.token = token;
		}

		@Override
		protected MainInfo doInBackground(Void... params) {
			// The API facade is taken from the application object, so holding a Context is enough.
			ApiFacade api = ((SuperLiveApplication) context
					.getApplicationContext()).getApi();
			try {
				return api.fetchTicket(token);
			} catch (Exception e) {
				// Any exception becomes a null result, and the stored error is passed to
				// ErrorHandler on the UI thread.
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(MainInfo result) {
			onProfileLoaded(result);
		}

		protected void onProfileLoaded(MainInfo result) {
			// The refresh indicator is closed first, so it ends on success, on failure and on a
			// rejected token alike.
			if (refreshScrollView != null && refreshScrollView.isRefreshing()) {
				refreshScrollView.onRefreshComplete();
			}
			// A null result means an exception. Status "" or "_0000" counts as success. For
			// example, status "null token" clears the saved session, and any other status such as
			// "_1001" only shows the server message for one second.
			if (result == null) {
				ErrorHandler.handle(MyCenterActivity.this, error);// 错误代码查找
			} else if (!"".equals(result.getStatus())
					&& !"_0000".equals(result.getStatus())) {
				if (result.getStatus().equals("null token")) {
					ToastHelper.showShort(MyCenterActivity.this, "请重新登录");
					// Clears the token and nickname both in preferences and in AppConfig, so later
					// checks in onCreate, onResume and loadProfile all see a logged-out state.
					PreferenceHelper.putValue(MyCenterActivity.this, "token",
							"");
					PreferenceHelper.putValue(MyCenterActivity.this,
							"nickname", "");
					AppConfig.token = "";
					AppConfig.nickname = "";
					showLoginQq();
				} else
					ToastHelper.show(context, result.getMessage(),
							1000);
			}
			// 请求数据处理
			else {
				// Only a successful load updates userInfo and then starts the match list and news
				// status requests.
				userInfo = result;
				bindProfile();// 绑定数据
				loadFootballList();// 加载足球数据
				loadNewsTips();// 加载有无新消息的接口
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the pull view is refreshing, back only calls onRefreshComplete() and is consumed,
		// so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (refreshScrollView != null && refreshScrollView.isRefreshing()) {
				refreshScrollView.onRefreshComplete();// 当下拉刷新时候，按返回键，停止下拉显示
				return true;
			}
		}
		// When this activity is hosted inside a parent activity, back is handed to the parent
		// instead of closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 统计 调用计算 界面生命周期初始化
	 */
	@Override
	protected void onPause() {
		// Ends the analytics page and push sessions that onResume started.
		super.onPause();
		MobclickAgent.onPageEnd("个人中心");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);

	}

	/**
	 * Reassigned by both loginWithQq and logoutQq, and holds the last instance created.
	 */
	public Tencent tencent;// QQ 操作类

}
