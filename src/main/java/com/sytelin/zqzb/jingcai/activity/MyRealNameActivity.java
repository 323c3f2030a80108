/*
 * Collects a real name and an ID card number, and closes the screen once both are non-empty after
 * trimming; otherwise it shows a toast and stays open. The only check is that each value is
 * non-empty, so the format of neither value is tested.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.jingcai.view.HeadLayout;

/**
 * 用户交互
 * 更改用户信息
 */
public class MyRealNameActivity extends Activity implements OnClickListener{
private HeadLayout headLayout;
private EditText nameInput;
private EditText idInput;
private Button okButton;
private String name,idCard;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.jc_realname);
	initViews();
}
private void initViews(){
	headLayout=(HeadLayout) findViewById(R.id.realName_head);
	headLayout.setTitle("实名认证");
	headLayout.getBackLayout().setOnClickListener(this);  
	nameInput=(EditText) findViewById(R.id.realName_et_realName);
	idInput=(EditText) findViewById(R.id.realName_et_idCard);
	okButton=(Button) findViewById(R.id.realName_ok);
	okButton.setOnClickListener(this);
}
@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.jc_head_back:
		finish();
		break;
	case R.id.realName_ok:
		submit();
		// finish() runs only when validation passes, so the screen stays open after the error
		// toast appears.
		if(isInputValid()){
			finish();
		}
		break;
		default:
			break;
	}
}
private void submit(){
	if(!isInputValid()){
		Toast.makeText(this, "姓名和身份证号不能为空", 2000).show();
	}
}
/**
 * Reads both fields again on each call and stores the trimmed values in name and idCard; onClick
 * calls it once through submit and once more to decide whether to finish.
 */
private boolean isInputValid(){
	name=nameInput.getText().toString().trim();
	idCard=idInput.getText().toString().trim();
	if(name==null||name.equals("")){
		return false;
	}
	if(idCard==null||idCard.equals("")){
		return false;
	}
	return true;
}
}
