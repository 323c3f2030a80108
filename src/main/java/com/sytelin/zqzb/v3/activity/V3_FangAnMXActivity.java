/*
 * Shows the plan items of one bet. onCreate reads the bet id and plan number from the launching
 * intent, builds the list around the shared plans collection and starts a PlanListTask at once.
 * The task fetches entries off the main thread. Back on the main thread it does one of three
 * things: reports an error, shows the message of a user-info reply (sending the user to login when
 * its status is "null token"), or replaces the contents of plans and refreshes the adapter. The
 * refresh button starts a fresh task, and the loading flag and dialog fields always hold the state
 * of the task started last.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.football.bet.PlanItem;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.match.PlanAdapter;

public class V3_FangAnMXActivity extends Activity implements View.OnClickListener{

	private TextView planNoView;
	private ListView listView;
	private PlanAdapter planAdapter;
	private Button refreshButton;
	private String betId,planNo;
	
	private LoadingDialog loadingDialog;
	boolean loading;
	private PlanListTask planListTask;
	/**
	 * The adapter holds this same instance, so the task changes it in place with clear and addAll;
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	private BeanList<PlanItem> plans = new BeanList<PlanItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_fangan_mx_activity);
		betId = getIntent().getStringExtra("bet_id");
		planNo = getIntent().getStringExtra("plan_no");
		initViews();
		planListTask = new PlanListTask();
		planListTask.execute();
	}
	
	private void initViews(){
		planNoView = (TextView) findViewById(R.id.tv_planNo);
		listView = (ListView) findViewById(R.id.lv);
		// If the intent carried no plan_no extra, string concatenation renders it as "[null]".
		planNoView.setText("[" + planNo + "]");
		planAdapter = new PlanAdapter(this, plans);
		listView.setAdapter(planAdapter);
		findViewById(R.id.btn_back).setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
	}
	
	/**
	 * Shows the refresh button only when no plans are loaded, giving the user a way to retry after
	 * an empty or cancelled load.
	 */
	public void updateRefreshVisibility(){
		if (plans.size() == 0) {
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_refresh:
			// An AsyncTask instance can be executed only once, so each refresh builds a new one.
			planListTask = new PlanListTask();
			planListTask.execute();
			break;

		default:
			break;
		}
	}
	
	class PlanListTask extends AsyncTask<Void, Void, Entity> {

		private Exception error;
		private ApiFacade apiService;

		@Override
		protected void onPreExecute() {
			// 显示进度条
			loading = true;
			loadingDialog = new LoadingDialog(V3_FangAnMXActivity.this);
			loadingDialog.show("请稍候...", true); // 是否可以返回取消
			// Backing out of the cancellable dialog hands this task to the cancel listener.
			loadingDialog.setOnCancelListener(new PlanListCancelListener(this));
		}

		@Override
		protected Entity doInBackground(Void... params) {
			return loadPlans(params);
		}

		protected Entity loadPlans(Void... params) {
			// Kept in a field only while the request runs, so cancelTask can abort it from the
			// main thread; it is cleared afterwards, so a later cancel leaves the client alone.
			apiService = ((SuperLiveApplication) getApplicationContext()).getApi();
			Entity entity = null;
			try {
				// A thrown exception is stored and null is returned, so showResult detects failure
				// by a null entity and passes the stored error to ErrorHandler.
				entity = apiService.fetchBonusMeta(betId );
			} catch (Exception e) {
				error = e;
			}
			apiService = null;
			return entity;
		}

		@Override
		protected void onPostExecute(Entity entity) {
			showResult(entity);
		}

		protected void showResult(Entity entity) {
			loading = false;
			loadingDialog.dismiss();
			if (entity == null) {
				ErrorHandler.handle(V3_FangAnMXActivity.this, error);
			} else {
				// A UserInfo3 reply carries a message instead of plans; only its status "null
				// token" also opens the login page.
				if(entity instanceof UserInfo3){
					UserInfo3 userInfo = (UserInfo3)entity;
					ToastHelper.showShort(V3_FangAnMXActivity.this, userInfo.getMessage());
					if("null token".equals(userInfo.getStatus())){
						//无token到登录页
						ImageLoader.startLogin(V3_FangAnMXActivity.this);
					}
					
				}else{
				plans.clear();
				// Any entity that is not a UserInfo3 is cast to a list of PlanItem, and it
				// replaces the whole previous list.
				plans.addAll((BeanList<PlanItem>)entity);
				planAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			loading = false;
			// After cancel(true) this runs in place of onPostExecute, so the refresh button is
			// re-evaluated here and shows if plans is still empty.
			updateRefreshVisibility();
		}

		public void cancelTask() {
			// cancel(true) interrupts the worker thread, and aborting the GET request also stops
			// the network call itself.
			super.cancel(true);

			if (apiService != null) {
				apiService.abortGetRequest();
				apiService = null;
			}
		}

	}
	
}
