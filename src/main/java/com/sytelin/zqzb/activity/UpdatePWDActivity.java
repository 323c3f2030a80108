/*
 * Lets a logged-in user change their password by reusing the login layout. It relabels the
 * layout's two fields as old and new password and hides the register button and the rl_qq block.
 * Tapping submit checks for a token and non-empty input, then UpdatePasswordTask sends the token
 * and both passwords through ApiFacade off the main thread while a LoadingDialog is shown. The
 * reply's status decides the outcome: "null token" calls LoginHelper.logout2, "_0000" closes the
 * screen, and any other status only shows the server message.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

public class UpdatePWDActivity extends Activity implements View.OnClickListener
{
    private ImageButton backButton; //btn_back
    private TextView titleView;//tv_title
    /**
     * The ids come from the login layout, so the username widgets hold the original password and
     * the password widgets hold the new one.
     */
    private TextView originalPwdLabel;//tv_username
    private TextView newPwdLabel;//tv_password
    private EditText originalPwdInput;//et_username
    private EditText newPwdInput;//et_password
    private Button submitButton;//btn_login
    private Button registButton;//btn_regist
    /**
     * Created anew in each task's onPreExecute and dismissed in showResult.
     */
    private LoadingDialog loadingDialog;
    private RelativeLayout qqLayout;//rl_qq

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);
        initViews();

    }

    public void initViews()
    {
        qqLayout = (RelativeLayout)findViewById(R.id.rl_qq);
        backButton = (ImageButton)findViewById(R.id.btn_back);
        titleView = (TextView)findViewById(R.id.tv_title);
        originalPwdLabel = (TextView)findViewById(R.id.tv_username);
        newPwdLabel = (TextView)findViewById(R.id.tv_password);
        originalPwdInput = (EditText)findViewById(R.id.et_username);
        newPwdInput = (EditText)findViewById(R.id.et_password);
        submitButton = (Button)findViewById(R.id.btn_login);
        registButton = (Button)findViewById(R.id.btn_regist);


        originalPwdLabel.setText("原始密码");
        newPwdLabel.setText("新  密  码");
        submitButton.setText("提交");

        registButton.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);

        originalPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Hints from the login layout are cleared so that the inputs start blank.
        originalPwdInput.setHint("");
        newPwdInput.setHint("");
        titleView.setText("修改密码");

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                // An empty token means no login. LoginHelper.logout2 runs instead of the request,
                // and the inputs are not read.
                if("".equals(AppConfig.token))
                {
                    new LoginHelper(this).logout2();
                    break;
                }

                // Both inputs are trimmed, so a value of only spaces counts as empty, and leading
                // or trailing spaces are never sent.
                String originalPwd = originalPwdInput.getText().toString().trim();
                String newPwd = newPwdInput.getText().toString().trim();

                if("".equals(originalPwd))
                {
                    Toast.makeText(UpdatePWDActivity.this,"请输入原始密码",1000).show();
                    break;
                }

                if("".equals(newPwd))
                {
                    Toast.makeText(UpdatePWDActivity.this,"请输入新密码",1000).show();
                    break;
                }

                // Each valid tap starts its own task, and the trimmed values are captured in its
                // constructor.
                new UpdatePasswordTask(originalPwd,newPwd).execute();
                break;
            default:
                break;

        }
    }

    /**
     * Shows the dialog before the request, calls the API on the worker thread, and handles the
     * reply on the main thread.
     */
    class UpdatePasswordTask extends AsyncTask<Void, Void, LoginInfo>
    {
        /**
         * Set only when the API call throws, and read by showResult when the result is null.
         */
        private Exception error;
        private String oldPassword;//原始密码
        private String newPassword;//新密码

        public UpdatePasswordTask(String oldPassword , String newPassword)
        {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        protected void onPreExecute()
        {
            // onPreExecute runs on the main thread before doInBackground, so the dialog is up
            // before the request starts.
            loadingDialog = new LoadingDialog(UpdatePWDActivity.this);
            loadingDialog.show("请稍候...");
        }

        @Override
        protected LoginInfo doInBackground(Void... params)
        {
            return changePassword(params);
        }

        @Override
        protected void onPostExecute(LoginInfo result)
        {
            showResult(result);
        }

        protected LoginInfo changePassword(Void... params)
        {
            SuperLiveApplication application = (SuperLiveApplication)UpdatePWDActivity.this.getApplicationContext();
            ApiFacade api = application.getApi();
            LoginInfo result = null;
            try
            {
                // Arguments go in the order token, old password, new password. An exception is
                // stored in error and null is returned.
                result = api.fetchRecordByCode(AppConfig.token,oldPassword,newPassword);
            } catch (Exception e)
            {
                error = e;
            }
            return result;
        }

        protected void showResult(LoginInfo result)
        {
            // 关闭加载对话框
            loadingDialog.dismiss();

            // Null means the call threw or returned nothing, and ErrorHandler receives the saved
            // exception.
            if(result==null)
            {
                ErrorHandler.handle(UpdatePWDActivity.this,error);
            }else
            {
                // The server message is shown for every non-null reply before its status is
                // checked.
                Toast.makeText(UpdatePWDActivity.this,result.getMessage(),1000).show();
                // Any status other than these two leaves the screen open, so the user can edit and
                // resubmit.
                if("null token".equals(result.getStatus()))
                {
                    new LoginHelper(UpdatePWDActivity.this).logout2();
                }else if("_0000".equals(result.getStatus()))
                {
                    finish();
                }

            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Pairs with onPageEnd in onPause, which uses the same page name.
        MobclickAgent.onPageStart("修改密码");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

}
