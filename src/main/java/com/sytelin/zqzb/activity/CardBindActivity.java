/*
 * Collects bank card details for binding. The bank, province and city are chosen from list dialogs
 * that write the chosen text onto their buttons, while the branch, real name, card number and ID
 * number are typed. On submit the button and field texts are read, checked for completeness and
 * for an all-Chinese real name, and a confirmation dialog is shown. BindCardTask sends the values
 * with the stored token in the background and, on a success status, hands itself to CardBindTask.
 * The province picker loads RegionProvider into a field that the city picker later reads.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.sytelin.zqzb.data.RegionProvider;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;
import com.sytelin.zqzb.util.StringChecker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CardBindActivity extends Activity implements View.OnClickListener{
	
	private TextView titleView;
	private ImageButton backButton;
	
	private Button drawBankButton;
	Button provinceButton;
	Button cityButton;
	private Button submitButton;
	
	private EditText bankEditText;
	private EditText nameEditText;
	private EditText cardEditText;
	private EditText idEditText;
	
	private ArrayAdapter<String> bankTypeAdapter;
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	
	private ArrayList<String> provinceNames;
	private String[] bankNames;
	Dialog confirmDialog;
	
	/**
	 * Set only when the province picker opens; the city branch of onClick reads it to list cities.
	 */
	RegionProvider regionData;
	/**
	 * Snapshot of the form taken by submitBinding; BindCardTask keeps its own copies of these
	 * values.
	 */
	String bankName;
	String province;
	String city;
	String realName;
	String branchName;
	String cardNumber;
	String idNumber;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_bind_activity);
		// Bank names come from a string array resource, which needs at least one entry because
		// initViews shows item 0.
		bankNames = getResources().getStringArray(R.array.array_yinang);
		initViews();
	}
	
	public void initViews(){
		titleView = (TextView)findViewById(R.id.tv_title);
		backButton = (ImageButton)findViewById(R.id.btn_back);
		
		drawBankButton = (Button)findViewById(R.id.btn_draw_bank);
		provinceButton = (Button)findViewById(R.id.btn_province);
		cityButton = (Button)findViewById(R.id.btn_city);
		submitButton = (Button)findViewById(R.id.btn_submit);
		
		bankEditText = (EditText)findViewById(R.id.et_bank);
		nameEditText = (EditText)findViewById(R.id.et_name);
		cardEditText = (EditText)findViewById(R.id.et_card);
		idEditText = (EditText)findViewById(R.id.et_id);
		
		titleView.setText("银行卡绑定");
		backButton.setOnClickListener(this);
		drawBankButton.setOnClickListener(this);
		provinceButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		bankTypeAdapter = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.list_item_csd, R.id.textView, bankNames);
		
		// The bank button starts on the first bank, so the bank value is already filled when
		// submitBinding reads it; the province and city buttons keep their layout text until
		// something is picked.
		drawBankButton.setText(bankTypeAdapter.getItem(0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_draw_bank:
			showPicker(bankTypeAdapter,"请选择银行",drawBankButton);
			break;
		case R.id.btn_province:
			// The region data is reloaded and a new adapter built each time the province picker
			// opens, and the loaded provider stays in regionData for the city branch.
			regionData = new RegionProvider(this);
			regionData.load();
			provinceNames = regionData.getProvinces();
			provinceAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item_csd, R.id.textView, provinceNames);
			showPicker(provinceAdapter,"请选择省份",provinceButton);
			break;
		case R.id.btn_city:
			// The province is read from the button text, so the city list follows whatever
			// province the picker last wrote there; empty text shows a toast instead of a picker.
			province = provinceButton.getText().toString();
			if(!TextUtils.isEmpty(province)){
				ArrayList<String> cityNames = regionData.getCities(province);
				cityAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item_csd, R.id.textView, cityNames);
				showPicker(cityAdapter,"请选择城市",cityButton);
			}else{
				Toast.makeText(this, "请先选择省份", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_submit:
			// With an empty AppConfig.token the form is not submitted, and LoginHelper.logout2 is
			// called instead.
			if("".equals(AppConfig.token)){
				new LoginHelper(this).logout2();
			}else{
				submitBinding();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	public void submitBinding(){
		// All seven values are read at submit time from the buttons and fields, not from the
		// picker callbacks.
		bankName = drawBankButton.getText().toString();
		province = provinceButton.getText().toString();
		city = cityButton.getText().toString();
		realName = nameEditText.getText().toString();
		branchName = bankEditText.getText().toString();
		cardNumber = cardEditText.getText().toString();
		idNumber = idEditText.getText().toString();
		// The checks run in order: any blank value stops with a fill-in toast before the name is
		// tested, and only a form passing both checks opens the confirmation dialog.
		if(!areAllFilled(bankName,province,city,realName,branchName,cardNumber,idNumber)){
			Toast.makeText(this, "请填写完整信息", Toast.LENGTH_LONG).show();
		}else if(!isChineseText(realName)){
			Toast.makeText(this, "请输入中文名字", Toast.LENGTH_SHORT).show();
		}else{
			showConfirmDialog();
		}
	}
	
	/**
	 * Runs the bind request off the main thread: onPreExecute shows a loading dialog,
	 * doInBackground calls the API and keeps any exception, and onPostExecute dismisses the dialog
	 * and branches on the result.
	 */
	public class BindCardTask extends AsyncTask<Void, Void, UserInfo3>{
		final CardBindActivity activity = CardBindActivity.this;
		private Exception error;
		/**
		 * These shadow the activity's fields, so the request uses the values passed at
		 * construction even if the form changes afterwards.
		 */
		private String bankName;
		private String province;
		private String city;
		private String branchName;
		private String realName;
		private String cardNumber;
		private String idNumber;
		
		public BindCardTask(String bankName,String province,String city,String branchName,
				String realName,String cardNumber,String idNumber){
			this.bankName=bankName;
			this.province=province;
			this.city=city;
			this.branchName=branchName;
			this.realName=realName;
			this.cardNumber=cardNumber;
			this.idNumber=idNumber;
		}

		@Override
		public void onPreExecute() {
			loadingDialog = new LoadingDialog(CardBindActivity.this);
			loadingDialog.show("请稍候...");
		}
		
		@Override
		public UserInfo3 doInBackground(Void... params) {
			ApiFacade apiFacade = ((SuperLiveApplication)getApplicationContext()).getApi();
			UserInfo3 userInfo = null;
			try{
				// Any exception is kept in error and null is returned, so onPostExecute sees a
				// failure as a null result.
				userInfo = apiFacade.fetchMatchOdds(AppConfig.token,bankName,province,city,realName,branchName,cardNumber,idNumber);
			}catch(Exception e){
				error = e;
			}
			return userInfo;
		}
		
		@Override
		public void onPostExecute(UserInfo3 userInfo) {
			loadingDialog.dismiss();
			// A null result goes to ErrorHandler together with the stored exception.
			if(userInfo == null){
				ErrorHandler.handle(CardBindActivity.this, error);
			}else{
				// Any status other than "_0000" shows the server message, and the "null token"
				// status also logs the user out.
				if(!"_0000".equals(userInfo.getStatus())){
					Toast.makeText(CardBindActivity.this,userInfo.getMessage(),1000).show();
					if("null token".equals(userInfo.getStatus())){
						new LoginHelper(CardBindActivity.this).logout2();
					}
				}else{
					// On success CardBindTask runs with this task, the activity and the current
					// token.
					new CardBindTask(this,CardBindActivity.this,AppConfig.token).execute(new Void[0]);
				}
			}
		}
	}
	
	public void showConfirmDialog(){
		confirmDialog = new Dialog(this, R.style.dialog);
		confirmDialog.setContentView(R.layout.dialog);
		TextView titleText = (TextView)confirmDialog.findViewById(R.id.tv_title);
		TextView contentText = (TextView)confirmDialog.findViewById(R.id.tv_content);
		titleText.setText("提示");
		contentText.setText("请务必填写正确，以保证提现成功。");
		confirmDialog.findViewById(R.id.btn_cancel).setOnClickListener(new CardBindCancelListener(this));
		confirmDialog.findViewById(R.id.btn_submit).setOnClickListener(new CardBindSubmitListener(this));
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.show();
	}
	
	/**
	 * Returns false at the first value that StringChecker.isEmpty flags; with no arguments it
	 * returns true.
	 */
	public boolean areAllFilled( String... values) {
		boolean allFilled = true;
		for (String value : values) {
			if (StringChecker.isEmpty(value)) {
				allFilled = false;
				break;
			}
		}
		return allFilled;
	}
	
	 /**
	  * Accepts a char whose Unicode block is one of the six listed. Besides ideographs, this also
	  * passes general and CJK punctuation and full-width letters and digits, while ASCII letters
	  * and spaces fail.
	  */
	 public boolean isChineseChar(char c){
         Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
         if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                         ||ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                         ||ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                         ||ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                         ||ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                         ||ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
                 return true;
         }
         return false;
	 }
	 
	 //判断全部字符是否中文
	 public boolean isChineseText(String text){
		// Each char is tested on its own, so a character outside the Basic Multilingual Plane
		// arrives as two surrogate halves, whose block is not listed, and fails. An empty string
		// returns true because the loop never runs.
		char[] ch = text.toCharArray();
		for(int i=0;i<text.length();i++){
			if(!isChineseChar(ch[i])){
				return false;
			}
		}
		return true;
	 }
	
	/**
	 * The picker lists the adapter's items, and the chosen item is handled by
	 * CardBindBankListener, which gets the target button and the adapter.
	 */
	public void showPicker(ArrayAdapter adapter,String title,final Button button){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
		.setCancelable(true)
		.setAdapter(adapter,new CardBindBankListener(this,button,adapter));
		builder.create().show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end calls are paired between onResume and onPause under the same page
		// name.
		MobclickAgent.onPageStart("银行卡绑定"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长

	    //推送
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("银行卡绑定");
	    MobclickAgent.onPause(this);
	    
	    //推送
	    JPushInterface.onPause(this);
	}

}
