/*
 * Shows the user's account history as a pull-to-refresh list, fetched page by page through
 * ApiFacade.fetchHistory with AppConfig.token. onCreate loads page 1, and reloadFirstPage,
 * loadNextPage and a tap on the fail view start further LoadAccountTasks, each carrying the page
 * it asked for. showResult applies each result on the UI thread. It rolls the shared page counter
 * back on failure, fills accountItems (the same list the adapter draws) and switches between the
 * list and the fail view. UserAccountAdapter turns each AppSettings record into a row of time,
 * type, signed amount and balance.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.AppSettings;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase.Mode;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class V3_UserManagerActivity extends Activity implements
		OnClickListener, OnItemClickListener {
	private PullToRefreshListView listView;
	private ImageButton backButton;
	private TextView titleView;
	private UserAccountAdapter adapter;

	/**
	 * Shared with UserAccountAdapter by reference, so showResult changes this list and then calls
	 * notifyDataSetChanged.
	 */
	private BeanList<AppSettings> accountItems;

	private View failView;
	/**
	 * Page last requested. It is increased before the result arrives and is rolled back if that
	 * page fails to load.
	 */
	private int page = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_usermanager);
		initViews();
		reloadFirstPage();
	}

	private void initViews() {
		backButton = (ImageButton) this.findViewById(R.id.ib_v3title_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_v3title);
		titleView.setText("我的账户");
		titleView.setVisibility(View.VISIBLE);

		listView = (PullToRefreshListView) findViewById(R.id.user_lv);
		listView.setMode(Mode.BOTH);
		// RefreshListener is given this activity; the list is set to Mode.BOTH just above.
		listView.setOnRefreshListener(new RefreshListener(this));

		accountItems = new BeanList<AppSettings>();
		adapter = new UserAccountAdapter(accountItems, this);

		((ListView) listView.getRefreshableView()).setAdapter(adapter);

		failView = this.findViewById(R.id.user_fail);
		failView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_v3title_left:
			this.finish();
			break;

		case R.id.user_fail:
			// Retries the page held in the field. The fail view appears only while accountItems is
			// empty, so this is normally page 1.
			new LoadAccountTask(page).execute();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void reloadFirstPage() {
		// Setting the page to 1 makes showResult clear accountItems before adding the new rows.
		page = 1;
		new LoadAccountTask(page).execute();
	}

	public void loadNextPage() {
		// The page is raised before the request. If page 3 fails, showResult sets it back to 2, so
		// the next call asks for 3 again.
		page++;
		new LoadAccountTask(page).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during a refresh first ends the refresh indicator, and the key still goes on to the
		// default handling.
		if (listView.isRefreshing() && keyCode == KeyEvent.KEYCODE_BACK) {
			listView.onRefreshComplete();
		}
		return super.onKeyDown(keyCode, event);
	}

	class LoadAccountTask extends AsyncTask<Void, Void, Entity> {
		private Exception error;
		/**
		 * The page this task requested, separate from the activity's field, so a late result can
		 * be checked against the page currently wanted.
		 */
		private int page;

		public LoadAccountTask(int page) {
			this.page = page;
		}

		@Override
		protected Entity doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			Entity entity = null;
			// Any exception is kept in error and null is returned; showResult then handles the
			// failure on the UI thread.
			try {
				entity = api.fetchHistory(AppConfig.token, page);
			} catch (Exception e) {
				error = e;
			}
			return entity;
		}

		@Override
		protected void onPostExecute(Entity result) {
			showResult(result);
		}

		protected void showResult(Entity result) {
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}

			// The page is rolled back only after a failure on a page above 1, and only if no newer
			// request changed the field. If page 3 fails after reloadFirstPage set the field to 1,
			// then 3 != 1 and the field stays 1.
			if ((result == null || result instanceof UserInfo3) && page > 1
					&& page == V3_UserManagerActivity.this.page) {
				V3_UserManagerActivity.this.page--;
			}

			if (result == null) {
				// 没有数据、显示错误
				if (accountItems.isEmpty()) {
					// With an empty list, an IOException swaps the list for the tappable fail view
					// and an AppException keeps the list visible; other errors leave visibility as
					// it is. ErrorHandler is called for every null result.
					if (error instanceof IOException) {
						listView.setVisibility(View.GONE);
						failView.setVisibility(View.VISIBLE);
					} else if (error instanceof AppException) {
						listView.setVisibility(View.VISIBLE);
						failView.setVisibility(View.GONE);
					}
				}
				ErrorHandler.handle(V3_UserManagerActivity.this, error);
			} else if (result instanceof UserInfo3) { // 有错误信息
				UserInfo3 entity = (UserInfo3) result;
				ToastHelper.showShort(V3_UserManagerActivity.this,
						entity.getMessage());
				// A status of "null token" also sends the user to login through
				// ImageLoader.startLogin after the message is shown.
				if ("null token".equals(((UserInfo3) result).getStatus())) {
					ImageLoader.startLogin(V3_UserManagerActivity.this);
				}

			} else { // 数据加载成功，显示数据
				// Page 1 replaces the list and later pages append to it; any result that is
				// neither null nor UserInfo3 is cast to a BeanList of AppSettings.
				if (page == 1) {
					accountItems.clear();
				}
				accountItems.addAll((BeanList<AppSettings>) result);
				adapter.notifyDataSetChanged();
				// Brings the list back if an earlier failure had hidden it behind the fail view.
				if (listView.getVisibility() == View.GONE) {
					listView.setVisibility(View.VISIBLE);
					failView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的账户详情");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的账户详情");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	private class UserAccountAdapter extends BaseAdapter {
		private BeanList<AppSettings> items;
		private Context context;

		public UserAccountAdapter(BeanList<AppSettings> items, Context context) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its four TextViews are looked up once; a recycled row
			// reuses the ViewHolder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.jc_user_item, null);
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.user_item_money);
				holder.typeView = (TextView) convertView
						.findViewById(R.id.user_item_type);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.user_item_time);
				holder.balanceView = (TextView) convertView
						.findViewById(R.id.user_item_balance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AppSettings bean = items.get(position);
			// The time text comes from getDeviceId. Values longer than 15 characters are cut to
			// indexes 5 through 15, so a 19-character value keeps 11 characters; shorter values
			// are shown whole.
			String time = bean.getDeviceId();
			if (time.length() > 15) {
				time = time.substring(5, 16);
			}
			holder.timeView.setText(time);
			holder.typeView.setText(bean.getLanguage());
			// 0 收入，否则支出
			if ("0".equals(bean.getChannel())) {
				// The amount comes from getTimezone with a + sign and green text, and the type is
				// coloured red; other channels get a - sign, blue amount text and grey type text.
				holder.moneyView.setText("+" + bean.getTimezone());
				holder.moneyView.setTextColor(getResources().getColor(
						R.color.jc_text_green));
				holder.typeView.setTextColor(getResources().getColor(
						R.color.jc_text_red));
			} else {
				holder.moneyView.setText("-" + bean.getTimezone());
				holder.moneyView.setTextColor(getResources().getColor(
						R.color.jc_head_bg_blue));
				holder.typeView.setTextColor(getResources().getColor(
						R.color.jc_text_50balck));
			}
			// The balance column shows getAppVersion of the same record.
			holder.balanceView.setText(bean.getAppVersion());
			return convertView;
		}

		class ViewHolder {
			TextView typeView;
			TextView timeView;
			TextView moneyView;
			TextView balanceView;
		}
	}
}
