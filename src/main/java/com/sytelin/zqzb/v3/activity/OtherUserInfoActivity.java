/*
 * Shows another user's profile header and a paged list of that user's posts, fetched by at most
 * one UserInfoTask at a time. onCreate takes the user id from the launching intent or from saved
 * state, builds the views and loads page 1. A pull-down resets the page to 1 and a pull-up moves
 * it forward; showResult then either replaces or appends to the shared post list. The header is
 * bound only on the first successful result. onPause cancels a running load and sets a flag, so
 * onResume loads the same page again.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase.Mode;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.v3.match.PostListAdapter;
import com.sytelin.zqzb.v3.model.Post;
import com.sytelin.zqzb.model.UserInfo2;
import com.umeng.analytics.MobclickAgent;

public class OtherUserInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private PullToRefreshListView pullListView;
	private ListView listView;
	private PostListAdapter adapter;
	/**
	 * Shared with the adapter and changed in place (cleared, appended), so notifyDataSetChanged is
	 * enough to refresh the list.
	 */
	private BeanList<Post> postList = new BeanList<Post>();
	private ImageButton backButton;
	private ImageView photoView;
	private RelativeLayout backgroundLayout;
	private TextView userNameView;
	private String userId ="";
	private TextView addTimeView;
	private UserInfoTask loadTask;
	/**
	 * One-based page of the current request, changed on the UI thread and read by UserInfoTask in
	 * the background.
	 */
	int page = 1;
	/**
	 * The header fields are bound once, from the first successful response, and never refreshed by
	 * later pages.
	 */
	private boolean firstLoad = true;
	/**
	 * Set only when onPause cancels a running load, so that onResume knows to repeat it.
	 */
	private boolean reloadOnResume = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_otheractivity);
		if (savedInstanceState == null) {
			// The "userId" key is the same one written in onSaveInstanceState, so a recreated
			// activity reloads the same user.
			userId = getIntent().getStringExtra("userId");
		} else {
			userId = savedInstanceState.getString("userId");
		}
		if (userId != null && !userId.equals("")) {
			initViews();
		} else {
			ToastHelper.show(this, "数据异常，请重新操作", 1000);
			finish();
		}
		page = 1;
		loadData();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userId", userId);
	}

	private void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the end asks for the next page (after page 2, a pull-up requests
				// 3); pulling from the start goes back to page 1, which replaces the list.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					page++;
				} else {
					page = 1;
				}
				loadData();
			}
		});
		listView = pullListView.getRefreshableView();
		adapter = new PostListAdapter(this,postList,2,"");
		listView.setSelector(new ColorDrawable(0));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton = (ImageButton) findViewById(R.id.look_back);
		backButton.setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.look_civ_photo);
		photoView.setOnClickListener(this);
		backgroundLayout = (RelativeLayout) findViewById(R.id.look_ll_bg);
		userNameView = (TextView) findViewById(R.id.look_tv_userName);
		addTimeView = (TextView) findViewById(R.id.tv_addtime);
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("查看他人信息");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		if (reloadOnResume) {
			reloadOnResume = false;
			// The cancelled task may not yet report FINISHED, so the field is cleared to let
			// loadData create a fresh task instead of taking the busy branch.
			loadTask = null;
			loadData();
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("查看他人信息");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// A cancelled AsyncTask never reaches onPostExecute, so the refresh indicator is stopped
		// here or it would keep spinning.
		if (loadTask != null && loadTask.getStatus() == Status.RUNNING) {
			loadTask.cancelTask();
			reloadOnResume = true;
			if (pullListView != null && pullListView.isRefreshing()) {
				pullListView.onRefreshComplete();
			}
		}
	}
	
	/**
	 * Only one load runs at a time. While one is in progress, a new request is dropped and only
	 * the pull indicator is reset.
	 */
	final void loadData() {
		if (loadTask == null || loadTask.getStatus() == Status.FINISHED) {
			loadTask = new UserInfoTask();
			loadTask.execute();
		} else {
			if (pullListView != null && pullListView.isRefreshing()) {
				pullListView.onRefreshComplete();
			}
		}
	}

	private class UserInfoTask extends AsyncTask<Void, Void, UserInfo2>{
		private Exception error;
		private ApiFacade api;
		@Override
		protected UserInfo2 doInBackground(Void... params) {
			SuperLiveApplication app = (SuperLiveApplication) SuperLiveApplication.instance;
			api = app.getApi();
			UserInfo2 result = null;
			try {
				// Reads page when the task runs, not when it was created.
				result = api.fetchRecent(AppConfig.token,userId,page);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserInfo2 result) {
			showResult(result);
		}
		
		/**
		 * cancel(true) may interrupt the worker thread, and abortGetRequest also stops the HTTP
		 * call the ApiFacade has in progress.
		 */
		public void cancelTask() {
			cancel(true);
			if (api != null) {
				api.abortGetRequest();
				api = null;
			}
		}
		
		protected void showResult(UserInfo2 result) {
			if (pullListView != null && pullListView.isRefreshing()) {
				pullListView.onRefreshComplete();
			}
			// A later page that fails gives its number back, so the next pull-up asks for it again.
			if ((result == null || !"_0000".equals(result.getStatus())) && page > 1) {
				page--;
			}
			// A null result means fetchRecent threw, so the captured exception goes to
			// ErrorHandler.
			if (result == null) {
				ErrorHandler.handle(OtherUserInfoActivity.this, error);
			} else {
				if (result.getStatus().equals("_0000")) {
					if (firstLoad) {
						bindUserInfo(result);
						firstLoad = false;
					}
					// Page 1 replaces what is shown; later pages append. For example, pages 1 and
					// 2 give the first page's posts followed by the second's.
					if (page == 1) {
						postList.clear();
					}
					postList.addAll(result.getPostList());
					adapter.notifyDataSetChanged();
				} else {
					// Only the "null token" status opens login; every status other than "_0000"
					// shows the server message.
					if (result.getStatus().equals("null token")) {
						com.sytelin.zqzb.v3.login.ImageLoader.startLogin(OtherUserInfoActivity.this);
					}
					ToastHelper.show(OtherUserInfoActivity.this, result.getMessage(), 1000);
				}
			}
		}
		
	}
	
	private void bindUserInfo(UserInfo2 info) {
		String addDate = info.getJoinDate();
		// The join date is shown only when it has at least two dash-separated fields, using the
		// first as the year and the second as the month; with an empty value or fewer fields the
		// view is hidden.
		if (addDate.equals("")) {
			addTimeView.setVisibility(View.GONE);
		} else {
			String[] dates = addDate.split("-");
			if (dates.length >= 2) {
				String showDate = dates[0] + "年" + dates[1] + "月加入";
				addTimeView.setText(showDate);
			} else {
				addTimeView.setVisibility(View.GONE);
			}
		}
		userNameView.setText(info.getNickname());
		// The avatar and background are loaded only when ImageLoader.canLoadImages allows it, so
		// otherwise they keep their layout defaults.
		if (ImageLoader.canLoadImages(this)) {
			UserSession session2 = new UserSession();
			session2.loadUserImage(this, info.getAvatarUrl(), photoView,backgroundLayout);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list's first row is the pull-to-refresh header
		Post info = postList.get(position-1);
		Intent intent = new Intent();
		intent.setClass(this, CircleContentActivity.class);
		intent.putExtra("title", "");
		// The selected Post is passed whole under "info", with an empty "title", to
		// CircleContentActivity.
		intent.putExtra("info", info);
		startActivity(intent);
	}
}
