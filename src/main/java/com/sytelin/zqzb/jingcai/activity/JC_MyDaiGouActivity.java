/*
 * Lists the logged-in user's past betting orders page by page. onCreate wires the pull-to-refresh
 * list to dataList through ProxyOrderAdapter and calls loadFirstPage, which clears the rows and
 * starts LoadDaiGouTask for page 1; loadNextPage starts the task for the following page. The task
 * fetches a page with AppConfig.token on a background thread. Back on the UI thread it appends
 * rows, shows a server message, or reports an error. The page field is shared between the activity
 * and its tasks, and handleResult may roll it back.
 */
package com.sytelin.zqzb.jingcai.activity;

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
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.model.AccountInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的竞猜历史代购方案页面
 * 
 * 
 */
public class JC_MyDaiGouActivity extends Activity implements View.OnClickListener
{
	private ImageButton backButton;
	private TextView titleText;
	private PullToRefreshListView listView;
	/**
	 * Wraps dataList, so every change to that list must be followed by notifyDataSetChanged.
	 */
	private ProxyOrderAdapter adapter;
	//开始获取历史方案的页面数
	private int page = 1;
	//数据源
	BeanList<AccountInfo> dataList = new BeanList<AccountInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daigou_activity);
		initViews();
		loadFirstPage();
	}

	public void initViews()
	{
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		listView = (PullToRefreshListView) findViewById(R.id.ptr_lv);
		titleText.setText("我的竞猜");
		backButton.setOnClickListener(this);

		listView.setOnRefreshListener(new MyDaiGouRefreshListener(this));
		ListView xListView = listView.getRefreshableView();
		xListView.setSelector(R.color.transparent);
		adapter = new ProxyOrderAdapter(this, dataList);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new MyDaiGouItemListener(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * 第一次加载列表
	 */
	public void loadFirstPage()
	{
		// Rows are cleared and the adapter is notified at once, so old rows disappear while page 1
		// loads.
		dataList.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		new LoadDaiGouTask(page).execute();
	}

	/**
	 * 加载下一页
	 */
	public void loadNextPage()
	{
		// The page number is raised before the request and given back if it fails, so the next
		// load asks for that page again.
		page++;
		new LoadDaiGouTask(page).execute();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("我的竞猜");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("我的竞猜");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * 获取历史竞猜方案
	 * 
	 * 
	 */
	class LoadDaiGouTask extends AsyncTask<Void, Void, Entity>
	{
		private Exception error;
		/**
		 * The page this task asked for, kept apart from the activity's field, which can change
		 * while the task runs.
		 */
		private int page;

		public LoadDaiGouTask(int page)
		{
			this.page = page;
		}

		@Override
		protected Entity doInBackground(Void... params)
		{
			// Runs off the UI thread; only the network call belongs here, and all view work waits
			// for onPostExecute.
			return fetchData();
		}

		@Override
		protected void onPostExecute(Entity result)
		{
			handleResult(result);
		}

		protected Entity fetchData()
		{
			SuperLiveApplication app = (SuperLiveApplication) getApplicationContext();
			ApiFacade apiFacade = app.getApi();
			try
			{
				Entity result = apiFacade.fetchHistoryPage(AppConfig.token, page);
				return result;
			}
			catch (Exception e)
			{
				// The exception is kept for handleResult, which receives only null.
				error = e;
			}
			return null;
		}

		protected void handleResult(Entity result2)
		{
			// Called on every outcome so the refresh indicator always stops.
			listView.onRefreshComplete();
			// Rollback applies only when the failing page is above 1, which keeps page at least 1,
			// and only when this task asked for the current page. For example, a page 3 failure
			// while page is 3 sets it to 2, but the same failure after loadFirstPage has reset
			// page to 1 leaves it alone.
			if ((result2 == null || result2 instanceof UserInfo3) && page > 1
					&& page == JC_MyDaiGouActivity.this.page)
			{
				JC_MyDaiGouActivity.this.page--;
			}
			if (result2 == null)
			{
				ErrorHandler.handle(JC_MyDaiGouActivity.this, error);
			}
			else if (result2 instanceof UserInfo3)
			{
				UserInfo3 userInfo3 = (UserInfo3) result2;
				Toast.makeText(JC_MyDaiGouActivity.this, userInfo3.getMessage(), 1000)
						.show();
				// A status of "null token" means the session is missing, so the login screen opens
				// after the message.
				if ("null token".equals(userInfo3.getStatus()))
				{
					LoginHelper.startLoginActivity(JC_MyDaiGouActivity.this);
				}
			}
			else
			{
				// Any other Entity is taken as a page of AccountInfo rows and appended after the
				// rows already shown.
				dataList.addAll((BeanList<AccountInfo>) result2);
				adapter.notifyDataSetChanged();
			}

		}
	}

}
