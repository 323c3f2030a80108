/*
 * Lists the user's 我的竞猜 records page by page, with pull-to-refresh reloading from page 1, more
 * pages appended through loadNextPage, and rows clickable through MyDaiGouItemClickListener. Each
 * load runs in a LoadDaiGouTask created with the page it should fetch. The task calls the API in
 * the background and then updates items and the adapter on the main thread. When a later page
 * fails, the task steps the activity's page counter back so the same page is asked for again.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.ProxyOrderAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.AccountInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

public class MyDaiGouActivity extends Activity implements View.OnClickListener  {

	private TextView titleView;
	private ImageButton backButton;
	private PullToRefreshListView listView;
	private ProxyOrderAdapter adapter;
	/**
	 * Rows shown by the adapter; only refresh clears it and only handleResult adds to it.
	 */
	BeanList<AccountInfo> items=new BeanList<AccountInfo>();
	/**
	 * Last page requested, never below 1 because page 1 is never rolled back.
	 */
	private int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daigou_activity);
		initViews();
		refresh();
	}
	
	public void initViews(){
		titleView=(TextView)findViewById(R.id.tv_title);
		backButton=(ImageButton)findViewById(R.id.btn_back);
		listView=(PullToRefreshListView)findViewById(R.id.ptr_lv);
		
		titleView.setText("我的竞猜");
		backButton.setOnClickListener(this);
		listView.setOnRefreshListener(new MyDaiGouRefreshListener(this));
		ListView lv=(ListView)listView.getRefreshableView();
		// A transparent selector removes the default highlight drawn on pressed rows.
		lv.setSelector(R.color.transparent);
		adapter=new ProxyOrderAdapter(this, items);
		// The adapter and the item click listener are attached to the inner ListView from
		// getRefreshableView, not to the pull-to-refresh wrapper.
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new MyDaiGouItemClickListener(this));
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		}
	}
	/**
	 * The list is emptied before page 1 is requested, so a failed refresh leaves it empty rather
	 * than showing old rows.
	 */
	public void refresh(){
		items.clear();
		adapter.notifyDataSetChanged();
		page=1;
		new LoadDaiGouTask(page).execute();
	}
	
	public void loadNextPage(){
		page++;
		new LoadDaiGouTask(page).execute();
	}
	
	class LoadDaiGouTask extends AsyncTask<Void, Void, Entity>{

		private Exception error;
		/**
		 * Copy of the page number taken at creation, compared later with the activity's live
		 * counter.
		 */
		private int page;
		public LoadDaiGouTask(int page){
			this.page=page;
		}
		@Override
		protected Entity doInBackground(Void... params) {
			return loadPage(params);
		}

		@Override
		protected void onPostExecute(Entity result) {
			handleResult(result);
		}
		
		protected Entity loadPage(Void... params){
			SuperLiveApplication application=(SuperLiveApplication)getApplicationContext();
			ApiFacade api=application.getApi();
			Entity result=null;
			try {
				// Exceptions are swallowed into error, and a null result signals the failure to
				// handleResult.
				result=api.fetchHistoryPage(AppConfig.token, page);
			} catch (Exception e) {
				error=e;
			}
			return result;
		}
		
		protected void handleResult(Entity result){
			listView.onRefreshComplete();
			// Undoes the increment from loadNextPage only when this task still matches the current
			// counter and asked for more than page 1. Example: counter 4, page 4 fails, counter
			// becomes 3; after a refresh the counter is 1, so a late failure from page 4 changes
			// nothing.
			if((result==null||result instanceof UserInfo3)&&page>1&&page==MyDaiGouActivity.this.page){
				MyDaiGouActivity.this.page--;
			}
			if(result==null){
				ErrorHandler.handle(MyDaiGouActivity.this, error);
			}else if(result instanceof UserInfo3){
				UserInfo3 tempUserInfo=(UserInfo3)result;
				Toast.makeText(MyDaiGouActivity.this, tempUserInfo.getMessage(), 1000).show();
				if("null token".equals(tempUserInfo.getStatus())){
					new LoginHelper(MyDaiGouActivity.this).logout2();
				}
			}else{
				// Any result that is neither null nor UserInfo3 is treated as a page of
				// AccountInfo rows and appended.
				items.addAll((BeanList<AccountInfo>)result);
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的竞猜");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的竞猜");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
