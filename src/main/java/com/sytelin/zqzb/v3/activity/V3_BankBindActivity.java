/*
 * Collects bank card binding details, validates them, asks for confirmation in a bottom popup and
 * then submits them with BankBindTask. The bank list comes from a string array resource. Provinces
 * and cities come from an assets JSON file that a thread started in onCreate loads and parses into
 * provinces and cityMap, which the address picker reads. The popup dims the window to 0.4 alpha
 * and its dismiss listener restores 1. A successful bind starts ModifyUserInfoTask to refresh the
 * user's info.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.activity.PickerDialog;
import com.sytelin.zqzb.jingcai.helper.KeyboardUtil;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.util.StringChecker;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V3_BankBindActivity extends Activity implements OnClickListener {

	private TextView addressView;
	private EditText openNameEdit;
	private EditText openBankEdit;
	private EditText codeEdit;
	private EditText idCardEdit;
	private Button submitButton;
	private ImageButton backButton;
	private TextView titleView;
	private PickerDialog picker;
	@SuppressWarnings("unused")
	private Map<String, String[]> cityMap = new HashMap<String, String[]>();
	/**
	 * provinces stays null until the background parse finishes, and stays null if the file fails
	 * to load or parse.
	 */
	private String[] provinces, cities;
	private JSONObject cityJson = null;
	LoadingDialog progressDialog;
	private String[] bankNames;
	/**
	 * The window attributes are captured once and reused, both to dim the window for the popup and
	 * to restore it.
	 */
	WindowManager.LayoutParams windowParams;
	
	private String address = "";
	String bankName = "";
	String province = "";
	String city = "";
	String openName = "";
	String openBank = "";
	String bankCode = "";
	String idCard = "";
	private TextView bankNameView;
	PopupWindow popup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_bankbind);
		windowParams = getWindow().getAttributes();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Order matters: parseCityJson works on the cityJson that loadCityJson sets, and
				// it does nothing if cityJson is still null.
				loadCityJson();
				parseCityJson();
			}
		}).start();
		
		initViews();
	}
	
	private void initViews(){
		bankNames = getResources().getStringArray(R.array.array_yinang);
		bankNameView = (TextView)findViewById(R.id.bank_tv_bank);
		addressView = (TextView)findViewById(R.id.bank_tv_address);
		openBankEdit = (EditText)findViewById(R.id.bank_et_openBank);
		openNameEdit = (EditText)findViewById(R.id.bank_et_openName);
		codeEdit = (EditText)findViewById(R.id.bank_et_code);
		idCardEdit = (EditText)findViewById(R.id.bank_et_idCard);
		submitButton = (Button)findViewById(R.id.bank_ok);
		submitButton.setOnClickListener(this);
		backButton = (ImageButton)findViewById(R.id.ib_v3title_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.tv_v3title);
		titleView.setText("银行卡绑定");
		titleView.setVisibility(View.VISIBLE);
		bankNameView.setOnClickListener(this);
		addressView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_tv_bank:
			//隐藏键盘
			KeyboardUtil.hideKeyboard(idCardEdit, this);
			// The bank picker gets only the flat name list and null for the map, while the address
			// picker below also gets cityMap.
			picker = new PickerDialog(this, bankNames, null);
			picker.show(bankNameView, ScreenUtil.getScreenWidth((Context)V3_BankBindActivity.this), 40, this);
			break;
		case R.id.bank_tv_address:
			//隐藏键盘
			KeyboardUtil.hideKeyboard(idCardEdit, this);
			picker = new PickerDialog(this, provinces, cityMap);
			picker.show(addressView, ScreenUtil.getScreenWidth((Context)V3_BankBindActivity.this), 40, this);
			break;
		case R.id.bank_ok:
			// An empty AppConfig.token opens V3_LoginActivity instead of submitting.
			if("".equals(AppConfig.token)){
				startActivity(new Intent(this, V3_LoginActivity.class));
			}else{
				submit();
			}
			break;
		case R.id.ib_v3title_left:
			finish();
		default:
			break;
		}
	}
	
	private void submit(){
		bankName = bankNameView.getText().toString().trim();
		address = addressView.getText().toString().trim();
		openName = openNameEdit.getText().toString().trim();
		openBank = openBankEdit.getText().toString().trim();
		bankCode = codeEdit.getText().toString().trim();
		idCard = idCardEdit.getText().toString().trim();
		// The picked address is expected as two parts separated by a single space. For example, "A
		// B" gives province "A" and city "B", while one part or three parts show a toast. An empty
		// address skips this step and leaves province and city at their earlier values, which are
		// "" on the first submit.
		if(address.length() > 0){
			String[] addressArr = address.split(" ");
			if(addressArr.length != 2){
				ToastHelper.show(V3_BankBindActivity.this, "请填写所在地", 1000);
				return;
			}
			province = addressArr[0];
			city = addressArr[1];
		}
		
		if(!allNotEmpty(bankName, 
				province, city,
				openName, openBank, bankCode, idCard)){
			Toast.makeText(V3_BankBindActivity.this, "请填写完整信息", Toast.LENGTH_LONG).show();
		}else{
			// The holder name must consist only of characters accepted by isChineseChar.
			if(!this.isChineseName(openName)){
				Toast.makeText(V3_BankBindActivity.this, "请输入中文名字", Toast.LENGTH_SHORT).show();
			}else{
				pop(submitButton);
			}
		}
		
		
		
	}
	
	/**
	 * Returns false at the first string that StringChecker.isEmpty flags; with no arguments it
	 * returns true.
	 */
	public boolean allNotEmpty(String...strings){
		for (String str : strings) {
			if(StringChecker.isEmpty(str)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Besides CJK ideographs, this also accepts general punctuation, CJK symbols and the halfwidth
	 * and fullwidth forms block, so full-width Latin letters pass too.
	 */
	public boolean isChineseChar(char c) {
		Character.UnicodeBlock ub=Character.UnicodeBlock.of(c);
		if(ub==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
		 ||ub==Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
		 ||ub==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
		 ||ub==Character.UnicodeBlock.GENERAL_PUNCTUATION
		 ||ub==Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
		 ||ub==Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
		  return true;
		}
		return false;
	   }
	/**
	 * The check works on UTF-16 units, so a character outside the BMP is split into surrogates,
	 * and those fail the block test. An empty string returns true, but allNotEmpty rejects it
	 * first.
	 */
	public boolean isChineseName(String str) {
		char[] st = str.toCharArray();
	   for(int i=0;i<str.length();i++){
	    if(!isChineseChar(st[i])){
	     return false;
	    }
	   }
	   return true;
	 }
	
	/**
	 * Shows a full-width confirmation popup at the bottom of the screen; the OK button submits and
	 * the cancel button only closes it.
	 */
	public void pop(View v){
		View popWindow = LayoutInflater.from(this).inflate(R.layout.jc_pop_hint, null);
		popup = new PopupWindow(popWindow, ScreenUtil.getScreenWidth((Context)this),
				
				LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.jcbg_edit_bmline));
		popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		 Button cancelButton = (Button)popWindow.findViewById(R.id.jc_pop_hint_cancel);
		 Button okButton = (Button)popWindow.findViewById(R.id.jc_pop_hint_ok);
		 popup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				windowParams.alpha = 1f;
				getWindow().setAttributes(windowParams);
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popup.isShowing()){
					popup.dismiss();
				}
				// The task is built from the fields that the most recent submit() stored, not from
				// a fresh read of the inputs.
				new BankBindTask(bankName, province, city, openName, openBank, bankCode, idCard).execute();
			}
		});
		 cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popup.isShowing()){
					popup.dismiss();
				}
			}
		});
		windowParams.alpha = 0.4f;
		getWindow().setAttributes(windowParams);
		
	}
	
	
	
	/**
	 * 解析地区json数据
	 */
	final void parseCityJson() {
		// Expects {"citylist":[{"p":province,"c":[{"n":city},...]},...]}. A province without "c"
		// gets no map entry, and a city object without "n" leaves a null slot in that province's
		// array.
		if(cityJson != null){
			try {
				JSONArray tempArray = cityJson.getJSONArray("citylist");
				provinces = new String[tempArray.length()];
				for (int i = 0; i < tempArray.length(); i++) {
					JSONObject provinceObj = tempArray.getJSONObject(i);
					String province = provinceObj.getString("p");
					provinces[i] = province;
					if(!provinceObj.isNull("c")){
						JSONArray cityArray = provinceObj.getJSONArray("c");
						cities = new String[cityArray.length()];
						for (int j = 0; j < cityArray.length(); j++) {
							JSONObject cityObj = cityArray.getJSONObject(j);
							if(!cityObj.isNull("n")){
								String city = cityObj.getString("n");
								cities[j] = city;
							}
							cityMap.put(province, cities);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The parsed JSON is released in every case, because only provinces and cityMap are needed
		// afterwards.
		cityJson = null;
	}
	
	/**
	 * 加载json数据
	 */
	final void loadCityJson(){
		try{
			ByteArrayOutputStream jsonString = new ByteArrayOutputStream();
			// The asset is read in 1 KB chunks into memory and then decoded as GBK before parsing;
			// any IO or JSON error leaves cityJson null.
			InputStream inputStream = getAssets().open("city.json");
			byte[] buffer = new byte[1024];
			int readBytes = 0;
			while ((readBytes = inputStream.read(buffer)) != -1) {
				jsonString.write(buffer, 0, readBytes);
			}
			inputStream.close();
			cityJson = new JSONObject(new String(jsonString.toByteArray(), "gbk"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public Integer dpToPx(int dp) {
	      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	      // Converts density-independent pixels using the current display density; for example, 40
	      // dp at density 2.0 gives 80 px.
	      int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
	          displayMetrics);
	      return px;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("银行卡绑定"); //统计页面
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("银行卡绑定"); //统计页面
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	/**
	 * 提交银行卡绑定信息
	 */
	public class BankBindTask extends AsyncTask<Void, Void, UserInfo3> {
		/**
		 * error holds the exception thrown by request(); a null result together with this error
		 * goes to ErrorHandler.
		 */
		private Exception error;
		private String bankName, province, city, accountName, openBank, cardCode, idCard;
		
		@Override
		protected UserInfo3 doInBackground(Void... params) {
			return request(params);
		}
		
		@Override
		protected void onPostExecute(UserInfo3 result) {
			handleResult(result);
		}

		public BankBindTask(String bankName, String province, String city, String accountName, String openBank, String cardCode, String idCard){
			this.bankName = bankName;
			this.province = province;
			this.city = city;
			this.accountName = accountName;
			this.openBank = openBank;
			this.cardCode = cardCode;
			this.idCard = idCard;
		}
		@Override
		protected void onPreExecute() {
			// The shared progressDialog is created for each task and dismissed in handleResult.
			progressDialog = new LoadingDialog(V3_BankBindActivity.this);
			progressDialog.show("请稍候...");
		}
		
		public UserInfo3 request(Void... params){
			ApiFacade service = ((SuperLiveApplication)getApplicationContext()).getApi();
			UserInfo3 r = null;
			try{
				// Sends the login token with all seven fields; any exception leaves r null.
				r = service.fetchMatchOdds(AppConfig.token, bankName, province, city, accountName, openBank, cardCode, idCard);
				
			}catch (Exception e) {
				error = e;
			}
			return r;
		}
		
		public void handleResult(UserInfo3 result){
			progressDialog.dismiss();
			if(result == null){
				ErrorHandler.handle(V3_BankBindActivity.this, error);
			}else{
				// Any status other than "_0000" shows the server message, and a "null token"
				// status also opens the login screen.
				if(!"_0000".equals(result.getStatus())){
					Toast.makeText(V3_BankBindActivity.this, result.getMessage(), 1000).show();
					if("null token".equals(result.getStatus())){
						ImageLoader.startLogin(V3_BankBindActivity.this);
					}
				}else{
					// On success the activity stays open and only the user profile is refreshed in
					// the background.
					new ModifyUserInfoTask(V3_BankBindActivity.this, AppConfig.token).execute(); //刷新用户个人信息
				}
			}
		}
	}

}
