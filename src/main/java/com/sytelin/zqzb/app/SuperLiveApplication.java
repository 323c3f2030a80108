/*
 * Application start-up that fills AppConfig's device id and image cache path, initialises the push
 * stores, creates and registers the IWXAPI, and builds the ApiFacade once; screens reach the
 * facade through getApi.
 */
package com.sytelin.zqzb.app;

import android.app.Application;
import android.content.Context;

import com.sytelin.zqzb.util.AppUtils;
import com.sytelin.zqzb.util.PushSettings;
import com.sytelin.zqzb.v3.login.PolicyStore;
import com.sytelin.zqzb.v3.login.PushManager;
import com.sytelin.zqzb.wxapi.WXEntryActivity;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Creates the two API services and hands them to the screens as one facade.
 */
public class SuperLiveApplication extends Application {

	public static Context instance;
	public static Context appContext;
	public static QQAuth qqAuth;
	public static IWXAPI wxApi;

	private ApiFacade api;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics point at the application and not at an activity, so they outlive any
		// screen.
		instance = this;
		appContext = this;

		AppConfig.udid = AppUtils.getUdid(this);
		File cacheDir = new File(getCacheDir(), "images");
		// mkdirs returns false when the folder already exists, and that result is ignored; the
		// stored path ends with a separator so file names can be appended directly.
		cacheDir.mkdirs();
		AppConfig.imageCacheDir = cacheDir.getAbsolutePath() + File.separator;

		// The push stores read their saved follows; PushSettings shares PushManager's tags.
		PolicyStore.init(this);
		PushManager.init(this);
		PushSettings.init(this);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
		// WeChat hands its sign-in answers to the app's entry activity.
		wxApi.setEventHandler(new WXEntryActivity());

		// Built last; both clients read AppConfig.debug as it is at this moment and each uses its
		// own host.
		api = new ApiFacade(ApiFacade.newApiService("http://api.example", AppConfig.debug),
				ApiFacade.newApiClient("http://www.scoreapp.example", AppConfig.debug));
	}

	public ApiFacade getApi() {
		return api;
	}
}
