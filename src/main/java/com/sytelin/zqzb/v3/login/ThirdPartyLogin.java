/*
 * Runs QQ and WeChat sign-in for one Activity and ends with a login on the app server. In the QQ
 * flow, QqLoginListener passes the openid to LoginTask, and a reply that carries an openid leads
 * through getQqUserInfo() to QqUserInfoListener. In the WeChat flow, WxAccessTokenTask exchanges
 * an authorization code for an openid and then runs LoginTask with type "wx". A successful login
 * stores the token and profile, then handleLoginResult() rebuilds the PolicyStore sets and the
 * push tags.
 */
package com.sytelin.zqzb.v3.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLogin {

	Activity activity;
	private Tencent tencent;
	LoadingDialog progressDialog;
	private UserInfo userInfo;

	public static String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

	private SharedPreferences prefs;

	public ThirdPartyLogin(Activity activity) {
		this.activity = activity;

		prefs = activity.getSharedPreferences("preference", 0);
	}

	public void loginWeixin() {
		// 下面发起授权申请
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "superGuess";
		SuperLiveApplication.wxApi.sendReq(req);
	}

	public void loginQq() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.show("请稍候...");

		// qqAuth is created once and kept on the application; getQqUserInfo later reads its token.
		if (SuperLiveApplication.qqAuth == null) {
			SuperLiveApplication.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
					activity.getApplicationContext());
		}

		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				(Activity) activity);

		IUiListener listener = new QqLoginListener(ThirdPartyLogin.this);

		tencent.login(activity, "all", listener);
	}

	public static void logoutQq(Context context) {
		Tencent.createInstance("YOUR_QQ_APP_ID", context).logout(context);
	}

	public class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			onResult((JSONObject) response);
		}

		protected void onResult(JSONObject jsonObject) {

		}

		@Override
		public void onError(UiError e) {
			// Failure and cancel both dismiss the shared dialog and show a toast; neither one
			// retries.
			progressDialog.dismiss();
			Toast.makeText(activity, "登录失败", 1000).show();
		}

		@Override
		public void onCancel() {
			progressDialog.dismiss();
			Toast.makeText(activity, "登录取消", 1000).show();
		}

	}

	/**
	 * Logs in on the app server off the main thread. onPreExecute replaces the shared dialog,
	 * doInBackground calls saveDraft, and onPostExecute routes the LoginInfo.
	 */
	public class LoginTask extends AsyncTask<Void, Void, LoginInfo> {

		private String accountId = "";
		private String accessToken = "";
		private String openId = "";
		private String loginType = "";
		private Exception exception;

		public LoginTask(String accountId, String accessToken, String loginType) {
			this.accountId = accountId;
			this.accessToken = accessToken;
			this.loginType = loginType;
		}

		public LoginTask(String openId, String loginType) {
			this.openId = openId;
			this.loginType = loginType;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(activity);
			progressDialog.show("请稍候...");
		}

		@Override
		protected LoginInfo doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication) SuperLiveApplication.instance)
					.getApi();
			try {
				return api.saveDraft(accountId, accessToken, openId, loginType);
			} catch (Exception e) {
				// The failure is kept for onLoginResult, where a null info means this exception is
				// reported.
				exception = e;
				return null;
			}
		}

		protected void onLoginResult(LoginInfo info) {
			progressDialog.dismiss();
			if (info == null) {
				ErrorHandler.handle(activity, exception);
			} else {
				// A non-empty openId in the reply sends QQ logins on to fetch the profile for
				// registration. For "wx" only a log line is written, and the screen stays.
				if (!"".equals(info.getOpenId())) {

					if (loginType.equals("qq")) {
						getQqUserInfo(info.getOpenId());
					}
					if (loginType.equals("wx")) {
						Log.e(this.getClass().getName(), "wxLogin");
					}
				} else {
					String loginResult = info.getCode();
					// Any code other than "_0000" shows the server message; only "_0000" stores
					// the session.
					if (!"_0000".equals(loginResult)) {
						Toast.makeText(activity, info.getMessage(), 1000).show();
					} else {
						Toast.makeText(activity, "登录成功", 1000).show();
						// The token and profile are saved to preferences and mirrored in AppConfig
						// before push setup runs.
						prefs.edit()
								.putString("token", info.getToken())
								.putString("nickname",
										info.getNickname())
								.putString("headPhoto", info.getHeadPhoto()).commit();
						AppConfig.token = info.getToken();
						AppConfig.nickname = info.getNickname();
						AppConfig.headPhoto = info.getHeadPhoto();
						handleLoginResult(info);
						activity.finish();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(LoginInfo result) {
			onLoginResult(result);
		}
	}

	/**
	 * Replaces the PolicyStore id sets and policy flags from the login reply, saves them, and
	 * recomputes the push tags.
	 */
	public void handleLoginResult(LoginInfo info) {
		HashSet<String> moneyCodeSet = PolicyStore.getBookIds();
		HashSet<String> companyCodeSet = PolicyStore.getPushIds();
		HashMap<String, Boolean> pushPolicyMap = PolicyStore.getPolicyMap();

		// The sets are cleared in place, so any holder sees the new contents. Empty pieces from
		// split, such as those from "a,,b" or an empty string, are skipped.
		moneyCodeSet.clear();
		companyCodeSet.clear();
		for (String m : info.getMoneyCodes().split(",")) {
			if (!"".equals(m)) {
				moneyCodeSet.add(m);
			}
		}
		for (String c : info.getCompanyCodes().split(",")) {
			if (!"".equals(c)) {
				companyCodeSet.add(c);
			}
		}

		try {
			// Expects four comma-separated booleans in the order REMIND, POLICY_GOAL,
			// POLICY_RESULT, POLICY_QUIET. With only "true,false" the first two are set, the index
			// error is swallowed, and the last two keep their earlier values. Any text other than
			// true, in any letter case, parses as false.
			String[] pushSettingArray = info.getPushSettings().split(",");
			pushPolicyMap.put("REMIND",
					Boolean.parseBoolean(pushSettingArray[0]));
			pushPolicyMap.put("POLICY_GOAL",
					Boolean.parseBoolean(pushSettingArray[1]));
			pushPolicyMap.put("POLICY_RESULT",
					Boolean.parseBoolean(pushSettingArray[2]));
			pushPolicyMap.put("POLICY_QUIET",
					Boolean.parseBoolean(pushSettingArray[3]));
		} catch (Exception e) {
		}

		PolicyStore.save();

		// updateTags reads the policy map and push ids saved just above, so it must run after
		// them.
		PushManager.updateTags();
	}

	private void getQqUserInfo(String openId) {
		IUiListener listener = new QqUserInfoListener(ThirdPartyLogin.this,
				openId);
		// Uses the token held by SuperLiveApplication.qqAuth, so loginQq must already have created
		// it.
		userInfo = new UserInfo(activity, SuperLiveApplication.qqAuth.getQQToken());
		userInfo.getUserInfo(listener);
	}

	/**
	 * Exchanges a WeChat authorization code for an openid over HTTP GET, then starts LoginTask
	 * with type "wx".
	 */
	public class WxAccessTokenTask extends AsyncTask<Void, Void, String> {
		String appId = "";
		String code = "";
		String secret = "";
		Context context;
		StringBuffer url;

		/**
		 * This dialog shadows the outer progressDialog; only this task shows and dismisses it.
		 */
		public LoadingDialog progressDialog;
		public WxAccessTokenTask(Context context, String appId, String secret,
				String code) {
			this.appId = appId;
			this.secret = secret;
			this.code = code;
			this.context = context;

		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(context);
			progressDialog.show("请稍候...");
			// onPreExecute runs before doInBackground, so the base URL and "?" are in place before
			// the query is appended. UserSession.openId is also reset to empty here.
			url = new StringBuffer();
			url.append(ACCESS_TOKEN_URL + "?");
			UserSession.openId = "";
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			url.append("appid=").append(appId).append("&").append("secret=")
					.append(secret).append("&").append("code=").append(code)
					.append("&")
					.append("grant_type=authorization_code");
			HttpGet httpGet = new HttpGet(url.toString());

			try {
				HttpResponse httpResponse = com.sytelin.zqzb.net.HttpClientFactory.create()
						.execute(httpGet);
				// Only a 200 reply yields a body; other statuses and network errors leave the
				// result null.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		protected void handleResponse(String response) {

			progressDialog.dismiss();
			if (response == null) {
				ToastHelper.showShort(context, "获取数据失败");
			} else {
				try {
					String openId = parseOpenId(response);
					if (!openId.equals("")) {
						// 用openId登录服务器
						new LoginTask(openId, "wx").execute();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 解析出openId
		 * 
		 * @param data
		 *            JSON数据
		 * @return 获取到的openId
		 * @throws JSONException
		 */
		public String parseOpenId(String data) throws JSONException {
			String openId = "";
			// Empty, "null" and "[]" bodies return an empty openId without parsing. Other text
			// that is not JSON throws, and a body without openid returns empty.
			if (TextUtils.isEmpty(data) || data.equals("null")
					|| data.equals("[]")) {
				return openId;
			}

			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.isNull("openid")) {
				openId = jsonObject.getString("openid");
			}
			return openId;
		}

	}
}
