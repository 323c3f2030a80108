/*
 * Drives login for an Activity: QQ client login through the Tencent SDK, then a background server
 * lookup that either opens registration with the QQ profile or stores the returned token. loginQq
 * starts the SDK flow with a QqLoginCallback, which runs a LoginTask; a server reply carrying an
 * openid leads to fetchUserInfo and a UserInfoCallback. The progress field is shared by the
 * helper, its task and the callbacks, each replacing or dismissing it. Token and nickname are kept
 * both in the "preference" SharedPreferences and in AppConfig, and logout2 clears both.
 */
package com.sytelin.zqzb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sytelin.zqzb.activity.LoginActivity;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.LoginInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class LoginHelper {
	private SharedPreferences prefs;
	Activity activity;
	/**
	 * Loading dialog shared by loginQq, LoginTask and the listeners; each start creates a new one,
	 * so dismiss calls act on the most recent.
	 */
	LoadingDialog progress;
	
	private Tencent tencent;
    private UserInfo userInfo;
    private Dialog loginDialog;

    public LoginHelper(Activity activity) {
    	this.activity = activity;
    	prefs = activity.getSharedPreferences("preference", 0);
    }
    
    /**
     * Writes empty strings rather than removing keys, so readers see "" for a logged-out user; the
     * current Activity stays open beneath the LoginActivity it starts.
     */
    public void logout2() {
    	prefs.edit().putString("token", "").putString("nickname", "").commit();
    	AppConfig.token = "";
    	AppConfig.nickname = "";
    	
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
    }
    
    public void login(String openid, String accessToken) {
    	new LoginTask(openid, accessToken).execute();
    }
    
    /**
     * Built either with openid and access token or with a nickname alone; fields not given stay
     * "", and all three are always passed to fetchRecord.
     */
    public class LoginTask extends AsyncTask<Void, Void, LoginInfo> {
    	private String openid = "";
    	private String accessToken = "";
    	private String nickname = "";
    	private Exception error;
    	
    	public LoginTask(String openid, String accessToken) {
    		this.openid = openid;
    		this.accessToken = accessToken;
    	}
    	
    	public LoginTask(String nickname) {
    		this.nickname = nickname;
    	}
    	
		@Override
		protected void onPreExecute() {
			progress = new LoadingDialog(activity);	
			progress.show("请稍候...");				
		}
		
		@Override
		protected LoginInfo doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication)SuperLiveApplication.appContext).getApi();
			LoginInfo info = null;
			try {
				// Any exception is kept in error and null is returned, so onLoginResult treats a
				// null result as failure and hands error to ErrorHandler.
				info = api.fetchRecord(openid, accessToken, this.nickname);
			} catch (Exception e) {
				error = e;
			}
			return info;
		}
		
		@Override
		protected void onPostExecute(LoginInfo info) {
			onLoginResult(info);
		}
		
		protected void onLoginResult(LoginInfo info) {
			progress.dismiss();
			if (info == null) {
				ErrorHandler.handle(activity, error);
			}
			else {
				// A non-empty openid in the reply sends the user on to registration with their QQ
				// profile; otherwise status "_0000" marks success and any other status shows the
				// server message.
				if (!"".equals(info.getOpenid())) {
					// 跳转到注册界面
					fetchUserInfo(info.getOpenid());
					
				}
				else {
					if (!"_0000".equals(info.getStatus())) {
						Toast.makeText(activity, info.getMessage(), 1000).show();
					}
					else {
						Toast.makeText(activity, "登录成功", 1000).show();
						// commit writes synchronously, so the token is stored before AppConfig is
						// updated and the Activity finishes.
						prefs.edit().putString("token", info.getToken()).putString("nickname", info.getUsername()).commit();
						AppConfig.token = info.getToken();
						AppConfig.nickname = info.getUsername();
						activity.finish();

					}
				}
			}
		}
    }
    
	public void loginQq() {
		progress = new LoadingDialog(activity);	
		progress.show("请稍候...");		
		
		// 初始化
        if (SuperLiveApplication.qqAuth == null) {
        	// qqAuth is created once per process and then reused; fetchUserInfo reads its token,
        	// so this must have run before any user info request.
        	SuperLiveApplication.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext()); 
        }
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);  
        QqLoginCallback callback = new QqLoginCallback(this);
        // 客户端登录
        tencent.login(activity, "all", callback);
	}
	
	public static void logoutQq(Context context) {
		Tencent.createInstance("YOUR_QQ_APP_ID", context).logout(context);
	}
	
	/**
	 * Base listener for Tencent SDK callbacks: error and cancel close the progress dialog and show
	 * a toast, while a completed response is cast to JSONObject and passed to onLoginSuccess,
	 * which subclasses override.
	 */
	public class LoginListener implements IUiListener {
	    public void onError(UiError e) {
			progress.dismiss();
			Toast.makeText(activity, "登录失败", 1000).show();
	    }
	    
	    public void onCancel() {
			progress.dismiss();
			Toast.makeText(activity, "登录取消", 1000).show();	    	
	    }
	    
	    public void onComplete(Object response) {
	    	onLoginSuccess((JSONObject) response);
	    }
	     
	    protected void onLoginSuccess(JSONObject response) {  	
	    }
	}
	
	// 获取用户信息
	private void fetchUserInfo(String openid) {
		UserInfoCallback callback = new UserInfoCallback(this, openid);
		// Relies on SuperLiveApplication.qqAuth having been set by loginQq.
		userInfo = new UserInfo(activity, SuperLiveApplication.qqAuth.getQQToken());
		userInfo.getUserInfo(callback);
	}
}
