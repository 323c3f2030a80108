/*
 * Drives sign-in: QQ login through the Tencent SDK, WeChat login by exchanging an authorization
 * code for an openid, and account registration, each ending in an ApiFacade call. The QQ path runs
 * login(), then QqLoginListener, then LoginTask with "qq"; the WeChat path runs WeChatTokenTask,
 * then LoginTask with "wx". On success, LoginTask and RegisterTask store the token and nickname in
 * PreferenceHelper and AppConfig, then call showProfile. The progressDialog and activity fields
 * are shared state that login(), the listeners and LoginTask read and replace.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.activity.MyCenterActivity;
import com.sytelin.zqzb.jingcai.activity.MyUserBindActivity;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

	/**
	 * Replaced by a fresh Tencent.createInstance on every login() and logout() call.
	 */
	public Tencent tencent;
	/**
	 * Shared dialog: login() creates it, the LoginUiListener callbacks and QqLoginListener dismiss
	 * it, and LoginTask overwrites and dismisses it. RegisterTask and WeChatTokenTask use their
	 * own dialogs instead.
	 */
	LoadingDialog progressDialog;
	/**
	 * Stays null with the no-arg constructor. login(), logout(), the listener callbacks and the
	 * LoginTask started by WeChatTokenTask all use it, so those paths need the Activity
	 * constructor.
	 */
	Activity activity = null;
	public static String WX_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

	public LoginHelper() {

	}

	public LoginHelper(Activity context) {
		this.activity = context;
	}

	/**
	 * Static so the load tasks can send the user to MyCenterActivity when a response carries "null
	 * token"; the plain Intent has no extras or flags.
	 */
	public static void startLoginActivity(Context context){
		
		Intent intent =new Intent();
		intent.setClass(context, MyCenterActivity.class);
		context.startActivity(intent);
	}
	
	public void login() {

		// The dialog must exist before tencent.login runs, because every listener callback
		// dismisses it without a null check.
		this.progressDialog = new LoadingDialog(activity);
		this.progressDialog.show("请稍候...");
		// 创建实例
		if (SuperLiveApplication.qqAuth == null) {
			SuperLiveApplication.qqAuth = QQAuth.createInstance(
					"YOUR_QQ_APP_ID", activity.getApplicationContext());
		}
		this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		QqLoginListener IUl = new QqLoginListener(this);
		// The result reaches QqLoginListener. Its handleResult starts a LoginTask with "qq", logs
		// out when the openid is empty, or restarts this method when no openid is present.
		tencent.login(activity, "all", IUl);
	}

	/**
	 * Package-private so QqLoginListener can end the session after an unusable QQ result.
	 */
	final void logout() {
		this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		this.tencent.logout(activity);
	}
	
	public class LoginUiListener implements IUiListener {
		
		@Override
		public void onComplete(Object obj) {
			// The SDK result is cast to JSONObject and passed to handleResult, which is empty here
			// and overridden by QqLoginListener.
			handleResult((JSONObject) obj);
		}

		protected void handleResult(JSONObject jsonObject) {
		}

		@Override
		public void onError(UiError uiError) {
			// Both failure callbacks only close the dialog that login() opened and show a toast;
			// no task is started.
			progressDialog.dismiss();
			Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			progressDialog.dismiss();
			Toast.makeText(activity, "登录取消", Toast.LENGTH_SHORT).show();
		}
		
	}

	/** The 我 tab signs in in place: it shows the profile once the token is kept. */
	static void showProfile(Activity activity) {
		if (activity instanceof MyCenterActivity) {
			((MyCenterActivity) activity).initMainView();
		}
	}

	/**
	 * Sends the third-party identity to fetchAccountBalance. On a "_0000" status it persists the
	 * returned token and username. On any other status it either opens the bind screen or shows
	 * the server message.
	 */
	public class LoginTask extends AsyncTask<Void, Void, LoginInfo> {
		private String unionId = "";
		private String nickname = "";
		private String openId = "";
		private String loginType = "";
		private Activity activity;
		private Exception error;

		/**
		 * Used by the QQ ("qq") and WeChat ("wx") flows. unionId and nickname stay "" and are
		 * still sent.
		 */
		public LoginTask(Activity activity_, String openId_, String loginType_) {
			this.openId = openId_;
			this.activity = activity_;
			this.loginType = loginType_;
		}

		/**
		 * Leaves loginType as "", and that empty value is passed to fetchAccountBalance.
		 */
		public LoginTask(Activity activity_, String unionId_, String nickname_,
				String openId_) {
			this.unionId = unionId_;
			this.nickname = nickname_;
			this.activity = activity_;
			this.openId = openId_;
		}

		protected void onPreExecute() {
			// Assigns the helper's shared dialog, not a field of this task, replacing the one
			// login() opened. onPostExecute dismisses it through LoginHelper.this.
			progressDialog = new LoadingDialog(activity);
			progressDialog.show("正在登录...");
		}

		@Override
		protected LoginInfo doInBackground(Void... params) {
			// Reads the API from the static application instance, so no Context is touched on the
			// background thread.
			ApiFacade apiFacade = ((SuperLiveApplication) SuperLiveApplication.instance)
					.getApi();
			LoginInfo loginInfo = null;
			try {
				loginInfo = apiFacade.fetchAccountBalance(unionId, nickname,
						openId, loginType);
			} catch (Exception exception) {
				error = exception;
			}
			return loginInfo;
		}

		@Override
		protected void onPostExecute(LoginInfo loginInfo) {
			LoginHelper.this.progressDialog.dismiss();
			if (loginInfo == null) {
				ErrorHandler.handle(activity, error);
			} else if (!"_0000".equals(loginInfo.getStatus())) {
				// A non-"_0000" status with an empty message opens MyUserBindActivity for result,
				// with request code 10 and the returned openid as an extra. The calling activity's
				// onActivityResult has to match code 10.
				if ("".equals(loginInfo.getMessage())) {
					// no message: the account still has to be bound
					ToastHelper.showShort(activity, "请进行账户绑定");
					Intent intent = new Intent();
					intent.setClass(activity, MyUserBindActivity.class);
					intent.putExtra("openId", loginInfo.getOpenid());
					activity.startActivityForResult(intent,
							10);
					return;
				}
				ToastHelper.showShort(activity, loginInfo.getMessage());
				return;
			}else{
				// 1 is the value of Toast.LENGTH_LONG.
				Toast.makeText(activity, "登录成功", 1).show();
				if(UserSession.debug){
					Log.e(this.getClass().getName(), loginInfo.toString());
					
				}
				
				// The token and nickname are written to preferences, so they survive a restart,
				// and to the static AppConfig fields that are read in memory.
				PreferenceHelper.putValue(activity, "token", loginInfo.getToken());
				PreferenceHelper.putValue(activity, "nickname", loginInfo.getUsername());
				AppConfig.token = loginInfo.getToken();
				AppConfig.nickname = loginInfo.getUsername();
				showProfile(activity);
			}
		}
	}

	/**
	 * Calls fetchAccountHistory with the nickname, account, verifyCode and password, then handles
	 * the response like LoginTask but without the bind branch. Any non-"_0000" status just toasts
	 * its message.
	 */
	public class RegisterTask extends AsyncTask<Void, Void, LoginInfo> {

		private String nickname = "";
		private String account = "";
		private String verifyCode = "";
		private String password = "";
		private Activity activity;
		private Exception error;
		/**
		 * Shadows the helper's progressDialog, so registration never touches the dialog used by
		 * login() or LoginTask.
		 */
		private LoadingDialog progressDialog;

		/**
		 * Leaves verifyCode and password as "", and both are still sent.
		 */
		public RegisterTask(Activity activity_, String nickname_,
				String account_) {
			this.activity = activity_;
			this.nickname = nickname_;
			this.account = account_;
		}

		public RegisterTask(Activity activity_, String nickname_,
				String account_, String verifyCode_, String password_) {
			this.activity = activity_;
			this.nickname = nickname_;
			this.account = account_;
			this.verifyCode = verifyCode_;
			this.password = password_;
		}

		protected void onPreExecute() {
			progressDialog = new LoadingDialog(activity);
			progressDialog.show("请稍候...");
		}

		@Override
		protected LoginInfo doInBackground(Void... params) {
			LoginInfo loginInfo = null;

			ApiFacade apiFacade = ((SuperLiveApplication) SuperLiveApplication.instance)
					.getApi();
			try {

				loginInfo = apiFacade.fetchAccountHistory(nickname, account,
						verifyCode, password);

			} catch (Exception e) {
				error = e;
			}

			return loginInfo;
		}

		@Override
		protected void onPostExecute(LoginInfo loginInfo) {
			progressDialog.dismiss();
			if (loginInfo == null) {
				ErrorHandler.handle(activity, error);
			} else if (!"_0000".equals(loginInfo.getStatus())) {
				Toast.makeText(activity, loginInfo.getMessage(),
						Toast.LENGTH_SHORT).show();
				return;
			}else{
				Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
				PreferenceHelper.putValue(activity, "token", loginInfo.getToken());
				PreferenceHelper.putValue(activity, "nickname", loginInfo.getUsername());
				
				AppConfig.token = loginInfo.getToken();
				AppConfig.nickname = loginInfo.getUsername();
				showProfile(activity);
			}
		}

	}

	/**
	 * Exchanges a WeChat authorization code for the token response over HTTP GET, reads the openid
	 * from that response, and chains into a LoginTask with loginType "wx".
	 */
	public class WeChatTokenTask extends AsyncTask<Void, Void, String> {

		public LoadingDialog progressDialog;
		Context context;
		String appId = "";
		String code = "";
		String secret = "";
		/**
		 * Created in onPreExecute with the base URL plus "?" and completed in doInBackground, so
		 * the task must go through execute for the buffer to exist.
		 */
		StringBuffer url;

		public WeChatTokenTask(Context context, String appId, String secret,
				String code) {
			this.appId = appId;
			this.secret = secret;
			this.code = code;
			this.context = context;
		}

		protected void onPreExecute() {
			progressDialog = new LoadingDialog(context);
			progressDialog.show("请稍后...");
			url = new StringBuffer();
			url.append(WX_TOKEN_URL + "?");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			// Example: appId "a", secret "s" and code "c" give
			// WX_TOKEN_URL?appid=a&secret=s&code=c&grant_type=authorization_code.
			url.append("appid=").append(this.appId).append("&secret=")
					.append(secret).append("&code=").append(this.code)
					.append("&grant_type=authorization_code");
			HttpGet getMethod = new HttpGet(url.toString());
			try {
				HttpClient httpClient = com.sytelin.zqzb.net.HttpClientFactory.create();

				HttpResponse response = httpClient.execute(getMethod);
				// A non-200 status or a caught protocol or I/O error leaves result null, and
				// onPostExecute reports that with a long toast.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
				}
			} catch (ClientProtocolException e) {
				// 协议错误
				e.printStackTrace();
			} catch (IOException e) {
				// I/O错误
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * The parameter holds the whole response body, not only the token.
		 */
		protected void onPostExecute(String accessToken) {
			progressDialog.dismiss();

			if (accessToken == null) {
				ToastHelper.showLong(context, "获取数据失败");
			} else {
				try {

					String openId = parseOpenId(accessToken);
					if (!openId.equals("")) {
						// Uses the helper's activity field, not this task's context, so the helper
						// must have been built with an Activity. An empty openid starts nothing
						// and shows no message.
						new LoginTask(activity, openId, "wx").execute();
					}

				} catch (JSONException e) {
					// Malformed JSON is only logged; the dialog is already closed and the user
					// sees no message.
					e.printStackTrace();
				}

			}
		}

		/**
		 * Returns "" for empty, "null" or "[]" input, and for an object whose openid is missing or
		 * JSON null. For example, {"openid":"x1"} gives "x1". Any other non-JSON text throws
		 * JSONException to the caller.
		 */
		public String parseOpenId(String resultStr) throws JSONException {
			String result = "";

			if (TextUtils.isEmpty(resultStr) || resultStr.equals("null")
					|| resultStr.equals("[]")) {
			} else {
				JSONObject jsonObject = new JSONObject(resultStr);

				if(UserSession.debug){
					Log.e(this.getClass().getName(), resultStr);
					
				}
				if (!jsonObject.isNull("openid")) {
					result = jsonObject.getString("openid");
				}
			}

			return result;
		}
	}

}
