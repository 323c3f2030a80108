/*
 * Lets the user edit sex, province/city address and head photo, and opens the password screen.
 * onCreate fills the views from the MainInfo passed in the intent, remembers the starting sex and
 * address, and starts a worker thread that turns the city.json asset into the province array and
 * province-to-cities map used by the address picker. A new photo comes back from a separate
 * activity in onActivityResult. On save, the shown values are compared with the remembered ones to
 * set change flags, and submitData sends each changed field off the main thread, then posts the
 * outcome to handler so the dialog, toast and finish run on the UI thread.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.HttpUtil;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.jingcai.parser.AccountParser;
import com.sytelin.jingcai.view.HeadLayout;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEditDataActivity extends Activity implements
		android.view.View.OnClickListener {

	// 头部
	private HeadLayout headLayout;
	/**
	 * Form fields and file parts for the multipart photo upload; prepareRequest replaces both maps
	 * with new ones on every call.
	 */
	Map<String, String> requestParams;
	Map<String, Bitmap> requestFiles;
	// 需要自定义的View
	private RelativeLayout photoLayout;
	private RelativeLayout pwdLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout sexLayout;
	private TextView addressText;
	private TextView sexText;
	private TextView nameText;
	private ImageView headPhotoView; // 头像
	// 用于联动的城市
	private String[] cityNames;
	/**
	 * Scratch reference used while parsing; each province with a "c" array gets a new array here,
	 * which becomes its value in cityMap.
	 */
	private String[] currentCities;
	/**
	 * A new dialog is built on each sex or address click.
	 */
	private PickerDialog pickerDialog;
	// 接收mainInfo
	MainInfo userInfo;
	// 保存按钮
	private Button okButton;
	/**
	 * Taken after initViews fills the views, so the save-time comparison is between display
	 * strings (e.g. "男", not "M").
	 */
	private String originalSex;
	private String originalAddress;

	// 需要读取的json城市文件,分析城市json
	private JSONObject cityJson = null;
	/**
	 * Province name to its city names, filled by parseCityJson on a worker thread; provinces
	 * without a "c" array get no entry.
	 */
	private Map<String, String[]> cityMap = new HashMap<String, String[]>();

	// 性别选项
	private String[] sexOptions = { "男", "女" };

	// 请求码
	private final int photoRequestCode = 1;

	// 用户新设置的性别和地址
	String newSex;
	/**
	 * Read from the text views when save is pressed and sent as-is.
	 */
	String newAddress;

	// 提交用户信息等待框
	LoadingDialog loadingDialog;

	// 本地头像bitmap和转码后的字节数组
	Bitmap headBitmap;
	/**
	 * Raw photo bytes returned by the photo activity; headBitmap is decoded from them.
	 */
	private byte[] photoBytes = null;

	// 标记是否更改了userinfo
	boolean sexChanged = false;
	/**
	 * submitData sends one request for each of these flags that is true.
	 */
	boolean photoChanged = false;
	boolean addressChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_editdata);
		// 解析json
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread because it reads and parses the whole asset; cityNames
				// and cityMap are only filled once it finishes.
				parseCityJson();
			}
		}).start();
		// Expected under the "mainInfo" extra; initViews reads sex, address and image path from
		// it.
		userInfo = (MainInfo) getIntent().getSerializableExtra("mainInfo");
		initViews();
	}

	private void initViews() {
		headLayout = (HeadLayout) findViewById(R.id.editData_head);
		headLayout.getBackLayout().setOnClickListener(this);
		headLayout.setTitle("编辑资料");

		photoLayout = (RelativeLayout) findViewById(R.id.editData_rl_photo);
		photoLayout.setOnClickListener(this);

		pwdLayout = (RelativeLayout) findViewById(R.id.editData_rl_pwd);
		pwdLayout.setOnClickListener(this);

		addressLayout = (RelativeLayout) findViewById(R.id.editData_rl_address);
		addressLayout.setOnClickListener(this);

		sexLayout = (RelativeLayout) findViewById(R.id.editData_rl_sex);
		sexLayout.setOnClickListener(this);

		// 需要赋值的
		nameText = (TextView) findViewById(R.id.editData_et_name);
		addressText = (TextView) findViewById(R.id.editData_tv_address);
		sexText = (TextView) findViewById(R.id.editData_tv_sex);
		headPhotoView = (ImageView) findViewById(R.id.editData_headPhoto);

		okButton = (Button) findViewById(R.id.editData_ok);
		okButton.setOnClickListener(this);

		// The nickname comes from stored preferences, not from the intent's MainInfo.
		nameText.setText((String) PreferenceHelper.getValue(this, "nickname",
				""));
		// "M" shows 男 and "F" shows 女; any other value leaves the layout's default text, which
		// then becomes originalSex.
		if (userInfo.getSex().equals("M")) {
			sexText.setText("男");
		}
		if (userInfo.getSex().equals("F")) {
			sexText.setText("女");
		}
		addressText.setText(userInfo.getAddress());

		// 保存原来的性别
		originalSex = sexText.getText().toString().trim();

		originalAddress = userInfo.getAddress();

		loadHeadPhoto();

	}

	// 加载头像
	private void loadHeadPhoto() {
		// Shows the placeholder until the image at the stored path is loaded.
		ImageLoader.instance.displayImage(userInfo.getImagePath(), headPhotoView,
				ImageLoader.placeholder);
	}

	private void submitData() {
		// 在后台线程提交修改
		new Thread(new Runnable() {

			@Override
			public void run() {
				ApiFacade apiFacade = ((SuperLiveApplication) getApplicationContext())
						.getApi();
				// Each changed field is saved as the edit's text; the last answer counts.
				RequestResult<MainInfo> answer = null;
				String token = PreferenceHelper.getString(MyEditDataActivity.this, "token");
				try {
					// Example: changing sex from 男 to 女 with the address unchanged sends one
					// request whose reply decides the toast; with all three flags set, three
					// requests go out and the photo reply decides.
					if (sexChanged) {
						answer = RequestResult.of(apiFacade.fetchTicketByTime(token, "", newSex, ""));
					}
					if (addressChanged) {
						answer = RequestResult.of(apiFacade.fetchTicketByTime(token, "", newAddress, ""));
					}
					if (photoChanged) {
						// The photo goes as a file part of the same edit, which the facade cannot send.
						prepareRequest("0", "", headBitmap);
						// The response body is parsed into a MainInfo the same way as the facade
						// calls' results.
						String body = HttpUtil.postMultipart(
								"http://api.example/I/v1.php/SuperBid/EditUserInfo.json", requestParams, requestFiles);
						answer = RequestResult.of(new AccountParser().parse(new JSONObject(body)));
					}
				} catch (Exception e) {
					// An exception in any request reports failure, even if earlier requests in
					// this run succeeded.
					answer = null;
				}
				final RequestResult<MainInfo> result = answer;
				// handler was created on the main thread, so this runnable can touch the dialog
				// and views.
				handler.post(new Runnable() {

					@Override
					public void run() {
						loadingDialog.dismiss();
						// null means an exception was thrown; a code other than NORMAL_CODE also
						// fails; only the normal code updates the session and stored image path
						// and closes the screen.
						if (result == null) {
							Toast.makeText(MyEditDataActivity.this,
									"提交失败！", Toast.LENGTH_SHORT).show();
						} else if (result.code == RequestResult.NORMAL_CODE) {
							// Replaces the shared session copy so other screens see the edited
							// data.
							UserSession.mainInfo = result.data;
							// 保存头像
							PreferenceHelper.putValue(MyEditDataActivity.this,
									"imagePath", result.data.getImagePath());
							Toast.makeText(MyEditDataActivity.this, "保存成功！",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(MyEditDataActivity.this, "提交失败！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		}).start();
	}

	/**
	 * Builds the parameters for one multipart call: fixed "version" and "phone" values of "1", the
	 * given action and string, the stored token, and the bitmap as the "photo" part. The photo
	 * upload calls it with action "0" and an empty string.
	 */
	final void prepareRequest(String action, String str, Bitmap photo) {
		requestParams = new HashMap<String, String>();
		requestFiles = new HashMap<String, Bitmap>();
		requestParams.put("version", "1");
		requestParams.put("phone", "1");
		requestParams.put("action", action);
		requestParams.put("str", str);
		requestParams.put("token",
				PreferenceHelper.getString(MyEditDataActivity.this, "token"));
		requestFiles.put("photo", photo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editData_rl_photo:
			Intent intent = new Intent();
			intent.setClass(this, MyUpdataPhotoActivity.class);
			// The returned photo is handled in onActivityResult under photoRequestCode (1).
			startActivityForResult(intent, photoRequestCode);
			break;
		case R.id.editData_rl_sex:
			// 创建PickerDialog并设置其选项
			pickerDialog = new PickerDialog(MyEditDataActivity.this,
					sexOptions, null);
			// Preselects index 1, which is 女 in sexOptions.
			pickerDialog.setSelectedIndex(1);
			int dialogWidth = ScreenUtil.getScreenWidth((Context) this);
			// Passes the full screen width and the sex text view, whose text is read on save.
			pickerDialog.show(sexText, dialogWidth, 40, this);
			break;
		case R.id.editData_rl_address:
			// Two-level picker: provinces from cityNames, cities from cityMap keyed by province
			// name.
			pickerDialog = new PickerDialog(MyEditDataActivity.this,
					cityNames, cityMap);
			int dialogWidth2 = ScreenUtil.getScreenWidth((Context) this);
			pickerDialog.show(addressText, dialogWidth2, 40, this);
			break;
		case R.id.editData_rl_pwd:
			// 修改密码
			Intent intent1 = new Intent(this, MyAlterPwdActivity.class);
			startActivity(intent1);
			break;
		case R.id.editData_ok:

			// Only values that differ from the ones shown at startup are marked for sending.
			newSex = sexText.getText().toString();
			newAddress = addressText.getText().toString();
			// 性别和原来不一样
			if (!newSex.equals(originalSex)) {
				sexChanged = true;
			}
			if (!newAddress.equals(originalAddress)) {
				addressChanged = true;
			}
			// The worker thread starts before the dialog is created; it is dismissed from the
			// posted result runnable.
			submitData();
			loadingDialog = new LoadingDialog(MyEditDataActivity.this);
			loadingDialog.show("正在提交...");
			break;
		case R.id.jc_head_back:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 系统常量， 返回码
		final int RESULT_OK = -1;
		if ((resultCode == RESULT_OK) && (requestCode == photoRequestCode)
				&& (null != data)) {
			// The photo activity returns the image as a byte array under "headPhoto"; decoding it
			// here shows the new photo at once, and photoChanged makes the next save upload it.
			photoBytes = data.getByteArrayExtra("headPhoto");
			headBitmap = BitmapFactory.decodeByteArray(photoBytes, 0,
					photoBytes.length);
			headPhotoView.setImageBitmap(headBitmap);
			photoChanged = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onPageStart("修改资料");
		MobclickAgent.onResume(this);
		// JPush统计
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 统计时长
		MobclickAgent.onPageEnd("修改资料");
		MobclickAgent.onPause(this);
		// JPush统计
		JPushInterface.onPause(this);
	}
	
	/**
	 * No messages are handled; it is only used to post result runnables onto the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
	};

	/**
	 * 提交请求的异步任务
	 */
	private class SaveInfoTask extends AsyncTask<Void, Void, MainInfo> {

		/**
		 * Kept from doInBackground so onSaveResult can pass it to ErrorHandler when the result is
		 * null.
		 */
		private Exception error;

		// 参数变量
		String action = "";
		String str = "";
		String key = "";
		byte[] photo;

		/**
		 * Stores the request values that doInBackground sends.
		 */
		public SaveInfoTask(String action, String str, String key, byte[] photo) {
			this.action = action;
			this.str = str;
			this.key = key;
			this.photo = photo;
		}

		@Override
		public void onPreExecute() {
			// Runs on the UI thread before doInBackground.
			loadingDialog = new LoadingDialog(MyEditDataActivity.this);
			loadingDialog.show("请稍候...");
		}

		@Override
		public MainInfo doInBackground(Void... params) {
			ApiFacade apiFacade = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			MainInfo result = null;
			try {
				// Passes action, key and str to the facade in that order, with an empty last
				// argument; an exception leaves result null.
				result = apiFacade.fetchTicketByTime(action, key, str, "");
			} catch (Exception error) {
				this.error = error;
			}
			return result;
		}

		@Override
		public void onPostExecute(MainInfo result) {
			onSaveResult(result);
		}

		/**
		 * 处理提交结果
		 */
		public void onSaveResult(MainInfo result) {
			loadingDialog.dismiss();
			if (result == null) {
				ErrorHandler.handle(MyEditDataActivity.this, error);
				return;
			}
			// Status "_0000" is success; "null token" opens MyCenterActivity to sign in again; any
			// other status shows the server message with 1000 passed as the duration.
			if (!"_0000".equals(result.getStatus())) {
				if ("null token".equals(result.getStatus())) {
					// 令牌过期重新登陆
					Intent intent = new Intent(MyEditDataActivity.this,
							MyCenterActivity.class);
					startActivity(intent);
					return;
				} else {
					ToastHelper.show(MyEditDataActivity.this,
							result.getMessage(), 1000);
					return;
				}
			}
			// 绑定成功
			ToastHelper.show(MyEditDataActivity.this, "手机绑定成功",
					1000);
			// 更新UserSession.mainInfo
			UserSession.mainInfo = result;
			// The screen closes only on success.
			finish();
		}
	}

	// 解析城市json
	final void parseCityJson() {
		// Expected shape: {"citylist":[{"p":province,"c":[{"n":city},...]},...]}. Example: a
		// province "江苏" with two cities gives cityNames[i] = "江苏" and cityMap.get("江苏") a
		// two-element array.
		loadCityJson();
		if (cityJson != null) {
			try {
				// 取得城市列表
				JSONArray cityArray = cityJson.getJSONArray("citylist");

				// 第一层级的省份名字如"江苏"
				String sName;
				// 初始化存储第一层级数组
				cityNames = new String[cityArray.length()];

				// 遍历第一层
				for (int i = 0; i < cityArray.length(); i++) {
					// 取出一个省的JSON
					JSONObject sObject = cityArray.getJSONObject(i);
					sName = sObject.getString("p");
					cityNames[i] = sName;
					// 解析出第二层级的数组
					if (!sObject.isNull("c")) {
						JSONArray cArray = sObject.getJSONArray("c");
						currentCities = new String[cArray.length()];
						// 遍历第二层 解析出currentCities
						for (int j = 0; j < cArray.length(); j++) {
							JSONObject cObject = cArray.getJSONObject(j);
							String cName;
							// A city without "n" leaves a null slot in that province's array.
							if (!cObject.isNull("n")) {
								cName = cObject.getString("n");
								currentCities[j] = cName;
							}
							// 将二级数组put到map中
							cityMap.put(sName, currentCities);
						}
					}
				}
			} catch (JSONException e) {
				// A malformed entry stops parsing; provinces read before it keep their names and
				// map entries.
				e.printStackTrace();
			}
		}
		// Released after parsing; only cityNames and cityMap are kept.
		cityJson = null;
	}

	// 加载json文件
	private void loadCityJson() {
		// On an IO or JSON error cityJson stays null and parseCityJson skips building the arrays.
		try {
			// 先读取全部字节再解码，避免多字节字符被分块截断
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			InputStream is = getAssets().open("city.json");
			byte[] buffer = new byte[1024];
			while (true) {
				int length = is.read(buffer);
				// read returns -1 at end of stream; otherwise only the first length bytes of
				// buffer are valid.
				if (length == -1) {
					break;
				}
				bytes.write(buffer, 0, length);
			}
			is.close();
			// city.json文件编码为gbk，故以gbk解码
			cityJson = new JSONObject(new String(bytes.toByteArray(), "gbk"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
