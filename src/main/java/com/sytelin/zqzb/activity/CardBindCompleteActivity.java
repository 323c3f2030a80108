/*
 * Shows the result of a card binding: the real name, ID number, bank and card number come from a
 * UserInfo3 passed in the launching intent, shown next to the nickname held in AppConfig.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.UserInfo3;
import com.umeng.analytics.MobclickAgent;

public class CardBindCompleteActivity extends Activity {
	
	private TextView titleView;
	private ImageButton backButton;
	private TextView nameView;
	private TextView realNameView;
	private TextView idView;
	private TextView bankView;
	private TextView cardView;
	private UserInfo3 bankCardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_bind_complete_activity);
		
		// The intent must carry a UserInfo3 under "userinfo"; initViews reads it right after, so
		// this line must stay before that call.
		bankCardInfo = (UserInfo3) getIntent().getSerializableExtra("userinfo");
		initViews();
	}
	
	public void initViews(){
		titleView = (TextView)findViewById(R.id.tv_title);
		backButton = (ImageButton)findViewById(R.id.btn_back);
		bankView = (TextView)findViewById(R.id.tv_bank);
		cardView = (TextView)findViewById(R.id.tv_card);
		nameView = (TextView)findViewById(R.id.tv_name);
		realNameView = (TextView)findViewById(R.id.tv_real_name);
		idView = (TextView)findViewById(R.id.tv_id);
		
		titleView.setText("银行卡绑定");
		backButton.setOnClickListener(new CardBindCompleteCloseListener(this));
		//根据info填过程界面
		nameView.setText(AppConfig.nickname);
		realNameView.setText(bankCardInfo.getUserName());
		idView.setText(bankCardInfo.getIdNo());
		bankView.setText(bankCardInfo.getBank());
		cardView.setText(bankCardInfo.getBankNo());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking and push callbacks follow the same onResume and onPause pairing
		// as the binding form.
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
