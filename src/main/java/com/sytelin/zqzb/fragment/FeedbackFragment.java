/*
 * Shows a feedback form with content and phone fields and submits it in the background. A submit
 * tap with blank content only shows a toast; otherwise FeedbackSubmitTask shows a loading dialog,
 * sends both fields through the application's ApiFacade, and back on the UI thread either reports
 * success and finishes the host activity or passes the caught exception to ErrorHandler. The back
 * button finishes the host activity directly, and MobclickAgent is told the page starts on resume
 * and ends on pause.
 */
package com.sytelin.zqzb.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.EmptyBean;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class FeedbackFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private EditText contentEdit;
    private EditText telEdit;
    private LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the toasts and the task's dialog; it is null until onCreate has run.
        context=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        View view=inflater.inflate(R.layout.fankui_fragment,null);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        contentEdit=(EditText) view.findViewById(R.id.et_content);
        telEdit=(EditText) view.findViewById(R.id.et_tel);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                String content=contentEdit.getText().toString();
                // trim() makes whitespace-only content count as empty; the phone field is not
                // checked, so it may be submitted blank.
                if(content==null||content.trim().equals("")){
                    Toast.makeText(context,"不能提交空的反馈信息",1000).show();
                }else{
                    new FeedbackSubmitTask().execute();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("反馈");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("反馈");
    }

    /**
     * Raw AsyncTask: doInBackground runs on a worker thread while onPreExecute and onPostExecute
     * run on the UI thread; error carries a failure from the worker over to showResult.
     */
    class FeedbackSubmitTask extends AsyncTask {
        private Exception error;

        protected EmptyBean submitFeedback(Void... params) {
            ApiFacade api = ((SuperLiveApplication) SuperLiveApplication.instance).getApi();
            EmptyBean resbean = null;
            try {
                resbean = api.fetchAccount(contentEdit.getText().toString(), telEdit.getText().toString());
            } catch (Exception e) {
                // On failure resbean stays null, which showResult reads as the failure signal.
                error = e;
            }
            return resbean;
        }


        @Override
        protected Object doInBackground(Object... params) {
            // Delegates to submitFeedback with no arguments; the params passed to execute() are
            // ignored.
            Object resbean = submitFeedback();
            return resbean;
        }

        @Override
        protected void onPostExecute(Object resbean) {
            showResult((EmptyBean) resbean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showResult dismisses this same dialog, which relies on AsyncTask running
            // onPreExecute before onPostExecute.
            progressDialog = new LoadingDialog(context);
            progressDialog.setMessage("请稍候...");
        }

        protected void showResult(EmptyBean bean) {
            progressDialog.dismiss();
            if (bean != null) {
                Toast.makeText(context, "提交成功", 2000).show();
                // getActivity() is null if the fragment was detached while the request ran, so it
                // is checked before finishing.
                if (FeedbackFragment.this.getActivity() != null) {
                    FeedbackFragment.this.getActivity().finish();
                }
            } else {
                // A null result with no caught exception passes a null error here.
                ErrorHandler.handle(context, error);
            }
        }
    }
}
