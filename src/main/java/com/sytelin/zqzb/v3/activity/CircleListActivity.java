/*
 * Shows the posts of one circle in a pull-to-refresh list, with the circle's card as a list
 * header, paging in both directions and a popup that switches between two sort orders. The circle
 * comes from the launching intent's "info" extra or, after recreation, from the saved state, and
 * its id drives every fetch. Every load goes through startLoadTask, which lets only one
 * LoadPostsTask run at a time. The task reads the shared page and sortType fields in the
 * background, then merges the result on the UI thread into the posts list the adapter displays.
 * onResume reloads page 1 each time the screen returns, and onPause cancels a running load.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.DensityUtil;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.v3.match.PostListAdapter;
import com.sytelin.zqzb.v3.model.CircleInfo;
import com.sytelin.zqzb.v3.model.Post;
import com.umeng.analytics.MobclickAgent;

public class CircleListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Read from the intent only on first creation; only "info" is saved, so after recreation this
	 * stays "".
	 */
	private String title = "";
	private String circleId = "";
	private TextView titleView;
	private ImageButton backButton;
	private ImageButton releaseButton;
	ImageButton attentionButton;
	FrameLayout progressBg;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private PostListAdapter adapter;
	private BeanList<Post> posts = new BeanList<Post>();
	View failView;
	/**
	 * 1-based page number the background task reads when it runs; it is rolled back after a later
	 * page fails or comes back empty.
	 */
	private int page = 1;
	private LoadPostsTask loadTask;
	/**
	 * 1 unless the circle is already followed, in which case it is 2; handed to FollowTask as is.
	 */
	int followState = 1;
	
	private boolean initialized = false;

	private CircleInfo circleInfo;
	
	//排序标示
	private int sortType = 1;
	private PopupWindow sortPopup;
	private View popupView;
	WindowManager.LayoutParams windowParams;
	/**
	 * Joined with 1 or 2 to find the popup's two option views by tag.
	 */
	private String popupTagPrefix = "pop_tv";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_circlelist_activity);
		
		// On first creation both title and circle come from the intent; on recreation only the
		// circle is restored from the bundle.
		if (savedInstanceState == null) {
			title = getIntent().getStringExtra("title");
			circleInfo = (CircleInfo) getIntent().getSerializableExtra("info");
		} else {
			circleInfo = (CircleInfo) savedInstanceState.getSerializable("info");
		}

		circleId = circleInfo.getId();
		if (AppConfig.debug) Log.e(getClass().getName(), "id="+circleId);
		// A missing or empty id shows a toast and finishes the activity.
		if (circleId == null || circleId.equals("")) {
			exitWithError();
		}

		initViews();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putSerializable("info", circleInfo);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setOnClickListener(this);
		// The title view also opens the sort menu, and its text names the current sort order.
		titleView.setText("最新发表");
		backButton = (ImageButton) findViewById(R.id.ib_back);
		attentionButton = (ImageButton) findViewById(R.id.ib_attention);
		releaseButton = (ImageButton) findViewById(R.id.ib_release);

		backButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		releaseButton.setOnClickListener(this);
		
		// A followed circle shows the filled star and moves followState to 2, which is what the
		// attention button passes to FollowTask.
		if (circleInfo.isFollowed()) {
			attentionButton.setImageResource(R.drawable.star_ve_orange);
			followState = 2;
		}

		// The overlay stays visible until showPosts receives the first result and hides it.
		progressBg = ((FrameLayout) findViewById(R.id.progressBar_bg));
		if (progressBg != null) {
			progressBg.setVisibility(View.VISIBLE);
		}

		refreshListView = (PullToRefreshListView)findViewById(R.id.refreshlistview);
		listView = (ListView)refreshListView.getRefreshableView();
		if(circleInfo != null) {
			// The header takes a list position before the posts, so onItemClick has to offset the
			// positions it is given.
			listView.addHeaderView(createHeaderView(circleInfo));
		}

		adapter = new PostListAdapter(this, posts, 1, title);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(0));

		refreshListView.setOnItemClickListener(this);
		// BOTH enables pull-down and pull-up; the listener tells them apart by whether the header
		// indicator is shown.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					reloadFirstPage();
				} else {
					loadNextPage();
				}
			}
		});
	}

	private void exitWithError() {
		ToastHelper.show(this, "未知错误", 1000);
		finish();
	}
	
	private View createHeaderView(CircleInfo info) {
		View view = LayoutInflater.from(this).inflate(R.layout.qz_circle_item, null);
		view.setBackgroundResource(R.drawable.bg_white_graditenline2);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		ImageView iconView = (ImageView) view.findViewById(R.id.circle_iv);
		// When images may not load automatically, the logo URL is kept as the view's tag for the
		// click listener to use.
		if (ImageLoader.canLoadImages(this)) {
			ImageLoader.instance.displayImage(info.getLogo(), iconView, ImageLoader.placeholder);
		} else {
			iconView.setTag(info.getLogo());
			iconView.setOnClickListener((new QuanZiActivity()).new ImageClickListener());
		}
		((TextView)view.findViewById(R.id.circle_tv)).setText(info.getName());
		String topic = info.getTopicCount();
		// The topic label stays hidden unless the count string is non-empty.
		if(!topic.equals("")) {
			TextView tv = ((TextView)view.findViewById(R.id.circle_topic));
			tv.setText(info.getTopicCount()+"个话题");
			tv.setVisibility(View.VISIBLE);
		}

		// A 10-pixel separator strip (raw pixels, not dp) is placed below the icon.
		View strip = new View(this);
		strip.setBackgroundColor(getResources().getColor(R.color.bg_ebeae9));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
		lp.addRule(RelativeLayout.BELOW, R.id.circle_iv);
		rl.addView(strip, lp);
		
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page 1 is fetched on every resume, so returning from posting or reading a post refreshes
		// the list.
		reloadFirstPage();
		MobclickAgent.onPageStart("圈子列表");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("圈子列表");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);

		// The running task is cancelled and dropped, so no result is applied while paused; the
		// next onResume starts a new load.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancelLoad();
			loadTask = null;
		}
	}

	private void startLoadTask() {
		// Only one load runs at a time. If a task is still running, the new request is dropped and
		// the pull gesture is closed so the spinner does not hang. A page value set by
		// reloadFirstPage stays changed; loadNextPage only advances it when no load is running.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new LoadPostsTask();
			loadTask.execute();
		} else if (refreshListView != null && refreshListView.isRefreshing()) {
			refreshListView.onRefreshComplete();
		}
	}

	final void reloadFirstPage() {
		page = 1;
		startLoadTask();
	}

	final void loadNextPage() {
		// The page is advanced only when startLoadTask will actually start a task, so a dropped
		// pull-up doesn't skip a page. Example: page 2 loaded and idle, pull-up moves page to 3
		// and fetches it.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			page++;
		}
		startLoadTask();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_title:
			showSortMenu(titleView);
			break;
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_release:
			{
				Intent intent = new Intent();
				intent.setClass(this, PostTopicActivity.class);
				intent.putExtra("circleId", circleId);
				startActivity(intent);
			}
			break;
		case R.id.ib_attention:
			// The current followState is sent with the circle id; this activity is passed for both
			// context arguments.
			new FollowTask(this, this, followState, circleId).execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Post p = null;
		if (circleInfo != null) {
			// the first two rows are list headers
			if (position < 2) {
				return;
			}
			// With the header present, position 2 maps to posts.get(0).
			p = posts.get(position - 2);
		} else {
			// Without the header only one leading row precedes the posts, so position 1 maps to
			// posts.get(0).
			p = posts.get(position - 1);
		}
		if(p != null){
			Intent intent = new Intent();
			intent.setClass(this, CircleContentActivity.class);
			intent.putExtra("title",title);
			intent.putExtra("postId", p.getId());
			startActivity(intent);
		}
	}

	/**
	 * Fetches one page of posts for circleId on a background thread and applies it to the
	 * activity's list on the UI thread.
	 */
	class LoadPostsTask extends AsyncTask<Void, Void, BeanList<Post>> {
		final CircleListActivity activity = CircleListActivity.this;
		private Exception loadError;
		private ApiFacade apiClient;

		private LoadPostsTask() {}

		/**
		 * page and sortType are read when the request is made. A failure is kept in loadError and
		 * null is returned, so showPosts can report it.
		 */
		protected BeanList<Post> loadPosts(Void... parms) {
			apiClient = ((SuperLiveApplication)SuperLiveApplication.instance).getApi();
			BeanList<Post> posts = null;
			try {
				posts = apiClient.fetchLiveList(AppConfig.token, circleId, page, sortType);
			} catch (Exception e) {
				loadError = e;
			}
			// Clearing the client means cancelLoad aborts only while the request is in flight.
			apiClient = null;
			return posts;
		}

		@Override
		protected BeanList<Post> doInBackground(Void... params) {
			return loadPosts(params);
		}

		/**
		 * cancel(true) stops onPostExecute from running; aborting the request lets a blocked
		 * background call return early.
		 */
		public void cancelLoad() {
			cancel(true);
			if (apiClient != null) {
				apiClient.abortGetRequest();
				apiClient = null;
			}
		}

		@Override
		protected void onPostExecute(BeanList<Post> result) {
			showPosts(result);
		}

		protected void showPosts(BeanList<Post> fetchedPosts){
			// The pull gesture is closed on every outcome so the spinner never stays up.
			if(refreshListView != null && refreshListView.isRefreshing()){
				refreshListView.onRefreshComplete();
			}

			if(progressBg != null){
				progressBg.setVisibility(View.GONE);
			}

			// null means the request threw; the saved exception goes to ErrorHandler.
			if(fetchedPosts == null){
				ErrorHandler.handle(CircleListActivity.this, loadError);
				// A failed later page is rolled back so the next pull-up asks for it again.
				// Example: page 3 fails, page becomes 2, next pull-up requests 3.
				if (page > 1) {
					page--;
				}

				// 如果加载失败，显示重试按钮
				if (posts.isEmpty() ) {
					// The stub is inflated once; later failures only make the inflated view
					// visible again.
					if(failView == null){
						ViewStub stub = (ViewStub)findViewById(R.id.stub_fail);
						failView = stub.inflate();
						failView.setOnClickListener(new RetryListener(this));
					}else{
						failView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if(failView != null){
					failView.setVisibility(View.GONE);
				}

				
				// An empty page returns before the clear, so an empty reload of page 1 leaves the
				// old posts in place. The page counter is rolled back after an empty later page.
				if (fetchedPosts.isEmpty()) {
					if (page > 1) {
						page--;
					}
					ToastHelper.show(CircleListActivity.this, "没有更多数据", 1000);
					return;
				}
				
				// Page 1 replaces the list and later pages append to it.
				if(page == 1){
					posts.clear();
				}
				
				posts.addAll(fetchedPosts);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void showSortMenu(View v) {
		// The popup is built once and reused. windowParams holds the window's attributes so the
		// window can be dimmed below.
		if (sortPopup == null) {
			windowParams = getWindow().getAttributes();

			final LayoutInflater inflater = LayoutInflater.from(this);
			popupView = inflater.inflate(R.layout.pop_for_head, null);
			// Options carry tags with suffix 1 and 2, and each listener keeps its index as the
			// sort type it selects.
			for(int i = 1; i < 3; i++){
				 popupView.findViewWithTag(popupTagPrefix + i).setOnClickListener(new PopupItemClickListener(i));
			}

			sortPopup = new PopupWindow(popupView, DensityUtil.dip2px(this, 120f), RelativeLayout.LayoutParams.WRAP_CONTENT);

			sortPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			sortPopup.setFocusable(true);

			sortPopup.setOnDismissListener(new DismissListener(this));
		}

		// The active sort is shown green and the other grey, recomputed on every opening.
		for(int i = 1; i < 3; i++){
			if(sortType == i){
				((TextView)popupView.findViewWithTag(popupTagPrefix + i)).setTextColor(getResources().getColor(R.color.v3_text_green));
			}else{
				((TextView)popupView.findViewWithTag(popupTagPrefix+i)).setTextColor(getResources().getColor(R.color.v3_balack_93));
			}
		}
		
		// The x offset centres the popup under the view. Example: popup 240 px, title 100 px,
		// offset -(240-100)/2 = -70.
		sortPopup.showAsDropDown(v, -(sortPopup.getWidth() - v.getWidth()) / 2, 0);

		if (windowParams != null) {
	        // The window is dimmed to half opacity while the popup shows.
	        windowParams.alpha = 0.5f;
	        getWindow().setAttributes(windowParams);
		}
	}
	
	/**
	 * Applies the chosen sort order and reloads the list from page 1, even when the same option is
	 * chosen again.
	 */
	private class PopupItemClickListener implements View.OnClickListener{
		private int tabIndex;
		
		public PopupItemClickListener(int index) {
			this.tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			if(tabIndex == 1){
				sortType = 1;
				titleView.setText("最新发表");
			}else if(tabIndex == 2){
				sortType = 2;
				titleView.setText("最后回复");
			}
			
			// The running load is cancelled first so startLoadTask won't drop the reload, and a
			// result fetched with the old sort can't be applied.
			if(loadTask != null){
				loadTask.cancelLoad();
				loadTask = null;
			}
			
			listView.setSelection(0);

			if(progressBg != null){
				progressBg.setVisibility(View.VISIBLE);
			}
			
			reloadFirstPage();
			
			sortPopup.dismiss();
		}
	}
}
