/*
 * Lists shared betting plans page by page in a pull-to-refresh list, with popups for plan type and
 * ranking lists, and refreshes the shared match cache when plans mention matches it lacks.
 * LoadSharesTask fetches a page using queryType, pageIndex, keyword and the login token, then
 * appends to shares, which the adapter reads. If a match id decoded from the plans is missing from
 * hallList, RefreshHallTask reloads that list. A "null token" reply opens login and sets
 * needReload, so onResume fetches again once a token exists. LoadSharesTask creates
 * progressDialog, and whichever branch ends the load dismisses it, including RefreshHallTask.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.adapter.ShareHallAdapter;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDay;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.MatchRecord2;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 晒单大厅Activity
 *
 */
public class JC_ShareHallActivity extends Activity implements View.OnClickListener {

    /**
     * 活动容器
     */
    private ActivityHost hostTab;
    
    /**
     * 搜索按钮，点击进入搜索详情Activity
     */
    private ImageButton searchButton;
    
    /**
     * 方案类型按钮
     */
    Button typeButton;
    
    /**
     * 榜单按钮
     */
    private ImageButton bangdanButton;
    
    /**
     * 红单榜
     */
    private Button hdbButton;
    
    /**
     * 盈利榜
     */
    private Button ylbButton;
    
    /**
     * btn_slb 榜单按钮
     */
    private Button slbButton;

	/**
	 * 下拉刷新的ListView
	 */
	private PullToRefreshListView pullListView;

	/**
	 * 进度条
	 */
	private LoadingDialog progressDialog;

	/**
	 * 彩票所有赛程信息
	 */
	private BeanList<MatchDetail4> hallList;

	/**
	 * 晒单列表适配器
	 */
	ShareHallAdapter adapter;
	/**
	 * Ranking popup, built on first use in showBangdanPopup and reused after that; null until
	 * first opened.
	 */
	PopupWindow bangdanPopup;

	/**
	 * Filled in onCreate from the default display; its density scales the type popup width, and
	 * the metrics are passed to the adapter.
	 */
	private DisplayMetrics metrics;
	
	/**
	 * 方案类型弹出框
	 */
	PopupWindow typePopup;
	
	/**
	 * 弹出框显示时的阴影遮罩
	 */
	ImageView shadowView;
	
	/**
	 * queryType：查询类型，搜索时为4
	 * pageIndex： 页面索引，默认为1。
	 * shares：保存已经读取的方案数据
	 */
	String queryType = "0";
	/**
	 * restoreType puts queryType back to this value after a search.
	 */
	String defaultQueryType = "0";
	/**
	 * Holds the type button caption from before a search, so restoreType can show it again.
	 */
	private String savedType = "";
	private String keyword = "";
	int pageIndex = 1;
	BeanList<MatchRecord2> shares = new BeanList<MatchRecord2>();
	
	/**
	 * 类型弹出框中各选项的tag
	 */
	private String[] typeTags = { "0", "1"};
	
	/**
	 * needReload 标志是否需要重新刷新
	 * 
	 */
	private boolean needReload=false;
	
	/**
	 * 判断是否第一次跟单，如果是第一次跟单，那么跳转到Activity
	 */
	private boolean firstCopy=false;


	/**
	 * 输入法管理器
	 */
	private InputMethodManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true when nothing is stored, so the guide screen opens after the first
		// non-empty page; showShares stores false afterwards.
		firstCopy=(Boolean) PreferenceHelper.getValue(this, "firstCopy", true);
		setContentView(R.layout.jc_sharehall_activity);
		// The parent is cast to ActivityHost and handed to the adapter.
		hostTab = (ActivityHost) getParent();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);//显示屏幕信息
		// hallList is the same list object as SelectionManager.allMatches, so RefreshHallTask's
		// clear and addAll update that shared cache in place.
		hallList = SelectionManager.allMatches;//所有赛事信息
		inputManager =
        	(InputMethodManager)getSystemService(
        			Context.INPUT_METHOD_SERVICE);
		// Views and the adapter must exist before the first load, because the result handling
		// touches pullListView and adapter.
		initViews();
		new LoadSharesTask().execute();//请求服务器读取方案数据
	}
	
	/**
	 * 初始化界面控件和监听
	 */
	public void initViews() {
		typeButton = (Button) findViewById(R.id.btn_type);
		bangdanButton = (ImageButton) findViewById(R.id.btn_bangdan);
		searchButton = (ImageButton) findViewById(R.id.btn_search);
		pullListView = (PullToRefreshListView) findViewById(R.id.ptr_lv);
		shadowView = (ImageView) findViewById(R.id.iv_shadow);
		typeButton.setText("全部方案");
		bangdanButton.setVisibility(View.VISIBLE);
		typeButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		//设置监听事件
		bangdanButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		shadowView.setOnClickListener(this);
		// The adapter reads shares directly; the tasks change shares and then call
		// notifyDataSetChanged.
		ListView refreshableView = pullListView.getRefreshableView();
		//初始化
		adapter = new ShareHallAdapter(this, shares, hallList, metrics,hostTab);
		//设置listView的适配器
		refreshableView.setAdapter(adapter);
		//设置下拉刷新监听
		pullListView.setOnRefreshListener(new HallRefreshListener(this));
	}
	
	/**
	 * 弹出左上角的方案类型弹出框
	 */
	public void showTypePopup() {
		// Built once and reused. Each option is found by its tag from typeTags, so the layout must
		// carry views tagged "0" and "1".
		if (typePopup == null) {
			//加载弹出框
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.jc_sharehall_type_popup, null);
			for (String tag : typeTags) {
				contentView.findViewWithTag(tag).setOnClickListener(
						new TypeTagClickListener(this));
			}

			typePopup = new PopupWindow(contentView,
					(int) (150 * metrics.density), LayoutParams.WRAP_CONTENT);
			typePopup.setBackgroundDrawable(new BitmapDrawable());
			typePopup.setOutsideTouchable(false);
			typePopup.setOnDismissListener(new TypePopupDismissListener(this));
		}
		typePopup.showAsDropDown(typeButton, 0, 0);
		// The shadow overlay shows with the popup; a tap on it reaches onClick, which dismisses
		// whichever popup is open.
		shadowView.setVisibility(View.VISIBLE);
	}

	/**
	 * 执行搜索，发送网络请求
	 * 
	 */
	public void search() {
		// An empty keyword only shows a prompt. Otherwise the list is emptied, paging restarts at
		// 1, and queryType "4" is sent with the keyword.
		if (!"".equals(keyword)) {
			// The current caption is saved before the search label replaces it, so restoreType can
			// bring it back.
			savedType = typeButton.getText().toString();
			typeButton.setText("搜索");
			pageIndex = 1;
			queryType = "4";
			shares.clear();
			adapter.notifyDataSetChanged();
			new LoadSharesTask().execute();
		} else {
			Toast.makeText(JC_ShareHallActivity.this, "请输入要搜索的用户名或单号", 1000).show();
		}
	}
	
	/**
	 * 重置按钮默认界面的请求类型等
	 */
	public void restoreType() {
		// Only resets fields; shares is left as is and no load starts here.
		typeButton.setText(savedType);
		keyword = "";
		queryType = defaultQueryType;
		pageIndex = 1;
	}

	/**
	 * 右上角弹出榜单弹出框
	 */
	public void showBangdanPopup() {
		// Built once, full width; unlike typePopup it is made focusable.
		if (bangdanPopup == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.jc_sharehall_bangdan_popup, null);
			slbButton=(Button) contentView.findViewById(R.id.btn_slb);
			ylbButton=(Button) contentView.findViewById(R.id.btn_ylb);
			hdbButton=(Button) contentView.findViewById(R.id.btn_hdb);
			slbButton.setOnClickListener(this);
			ylbButton.setOnClickListener(this);
			hdbButton.setOnClickListener(this);

			bangdanPopup = new PopupWindow(contentView,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			bangdanPopup.setBackgroundDrawable(new BitmapDrawable());
			bangdanPopup.setOutsideTouchable(false);
			bangdanPopup.setFocusable(true);
			bangdanPopup
					.setOnDismissListener(new TypePopupDismissListener(this));
		}
		bangdanPopup.showAsDropDown(bangdanButton, 0, 0);
		shadowView.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search://搜索事件
			Intent intent1 = new Intent(this, JC_SearchActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_bangdan://弹出榜单
			// A second tap on the button while its popup shows closes it.
			if (bangdanPopup == null || !bangdanPopup.isShowing()) {
				showBangdanPopup();
			} else {
				bangdanPopup.dismiss();
			}
			break;
		case R.id.btn_type://弹出方案类型
			if (typePopup == null || !typePopup.isShowing()) {
				showTypePopup();
			} else {
				typePopup.dismiss();
			}
			break;
		case R.id.iv_shadow:
			if (typePopup != null && typePopup.isShowing()) {
				typePopup.dismiss();
			}
			if (bangdanPopup != null && bangdanPopup.isShowing()) {
				bangdanPopup.dismiss();
			}
			break;
		// Each ranking button opens JC_GainListActivity with an int "type" extra, then closes the
		// popup.
		case R.id.btn_slb:
			Intent intent = new Intent();
			intent.setClass(this, JC_GainListActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			if (bangdanPopup != null ) {
				bangdanPopup.dismiss();
			}
			break;
		case R.id.btn_ylb://盈利榜
			 intent = new Intent();
			intent.setClass(this, JC_GainListActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			if (bangdanPopup != null) {
				bangdanPopup.dismiss();
			}
			break;
		case R.id.btn_hdb://红单榜
			 intent = new Intent();
			intent.setClass(this, JC_GainListActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			if (bangdanPopup != null) {
				bangdanPopup.dismiss();
			}
			break;
		}
	}
	
	/**
	 * 回退事件，先关闭显示中的弹出框，如果没有，那么交给上一层处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the type popup first, then the ranking popup. With neither showing it goes
		// to the parent host, or to default handling if there is no parent.
		if (keyCode == KeyEvent.KEYCODE_BACK && typePopup != null
				&& typePopup.isShowing()) {
			typePopup.dismiss();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && bangdanPopup != null
				&& bangdanPopup.isShowing()) {
			bangdanPopup.dismiss();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Lets other code ask for the next onResume to reload the list.
	 */
	public void setNeedReload(boolean needReload) {
		this.needReload = needReload;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The reload waits for a non-empty token, so needReload stays set across resumes until the
		// user has logged in.
		if (needReload && !"".equals(AppConfig.token)) {
			new LoadSharesTask().execute();
			needReload = false;
		}
		// Rows are redrawn on every resume, since shares or the shared match cache may have
		// changed meanwhile.
		adapter.notifyDataSetChanged();
		MobclickAgent.onPageStart("晒单"); // 统计时长
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Only the type popup is closed on pause; the ranking popup is left as it is.
		if (typePopup != null && typePopup.isShowing()) {
			typePopup.dismiss();
		}
		MobclickAgent.onPageEnd("晒单");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Reloads the full match list into hallList when a page of plans names matches missing from
	 * the cache.
	 */
	class RefreshHallTask extends AsyncTask<Void, Void, BeanList<MatchDetail4>> {

		private Exception error;

		@Override
		protected void onPreExecute() {

		}

		/**
		 * 获取赛事信息
		 */
		@Override
		protected BeanList<MatchDetail4> doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			try {
				// An exception is kept in error and null returned, so onPostExecute still runs on
				// the UI thread.
				return api.fetchMessages("0");
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(BeanList<MatchDetail4> hall) {
			showHall(hall);
		}

		/**
		 * Dismisses the dialog that LoadSharesTask left open for this follow-up. On success it
		 * replaces hallList's contents and calls relinkSelections; on failure the old cache stays
		 * and the error is reported. Either way the adapter is notified, so the new page shows.
		 */
		protected void showHall(BeanList<MatchDetail4> hall) {
			progressDialog.dismiss();
			if (hall == null) {
				ErrorHandler.handle(JC_ShareHallActivity.this, error);
			}
			if (hall != null) {
				hallList.clear();
				hallList.addAll(hall);
				SelectionManager.relinkSelections();
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 加载晒单数据
	 * 1、显示等待框
	 * 2、查找数据
	 * 3、缺少赛事信息时重新获取赛程信息
	 * 4、通知数据有变化
	 * 
	 *
	 */
	class LoadSharesTask extends AsyncTask<Void, Void, MatchDay> {

		private Exception error;

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(JC_ShareHallActivity.this);
			progressDialog.show("请稍候");
		}

		/**
		 * 请求网络连接，查询方案数据
		 */
		@Override
		protected MatchDay doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			try {
				// queryType, pageIndex and keyword are read when the background work runs, not
				// when the task is created.
				return api.fetchWalletTx(queryType, AppConfig.token, pageIndex,
						keyword);
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(MatchDay shareMatchs) {
			showShares(shareMatchs);
		}

		protected void showShares(MatchDay shareMatchs) {
			if (pullListView != null) {
				// Ends the pull-to-refresh animation on every outcome.
				pullListView.onRefreshComplete();//结束下拉刷新
			}
			if (shareMatchs == null) {
				progressDialog.dismiss();
				ErrorHandler.handle(JC_ShareHallActivity.this, error);
			} else if ("null token".equals(shareMatchs.getName())) {
				progressDialog.dismiss();
				Toast.makeText(JC_ShareHallActivity.this,
						shareMatchs.getCode(), 1000).show();
				LoginHelper.startLoginActivity(JC_ShareHallActivity.this);
				needReload = true;
			} else {
				//第一页时先清理原先的数据
				if (pageIndex == 1) {
					shares.clear();
				}
				//获取方案放到方案总的数据集中去
				shares.addAll(shareMatchs.getMatchRecords());
				//有没有找到数据
				if (shareMatchs.getMatchRecords().size() != 0) {
					// Runs only for a non-empty page; firstCopy flips to false and is stored, so
					// the guide screen opens once.
					if(firstCopy){//第一次跟单
						Intent intent=new Intent(JC_ShareHallActivity.this, JC_FirstInActivity.class);
						intent.putExtra("action", 4);
						startActivity(intent);
						firstCopy=!firstCopy;//以后就不是第一次跟单了，需要改变状态
						PreferenceHelper.putValue(JC_ShareHallActivity.this, "firstCopy", firstCopy);
					}
					// Decodes each share's result into counts, whose keys are compared with match
					// ids below; a share that fails to decode is skipped and adds no keys.
					HashMap<String, MarketCounts> counts = new HashMap<String, MarketCounts>();
					for (MatchRecord2 share : shareMatchs.getMatchRecords()) {
						try {
							SelectionManager.decodeSelections(share.getResult(),
									counts);
						} catch (Exception e) {
						}
					}
					HashSet<String> existingEvents = new HashSet<String>();
					for (MatchDetail4 day : hallList) {
						existingEvents.add(day.getMatchId());
					}
					boolean updateCache = false;
					// Example: counts has keys A and B, and hallList holds only A, so updateCache
					// is true and RefreshHallTask fetches the matches, closing the dialog when
					// done.
					for (String event : counts.keySet()) {//判断是否有未缓存的赛事
						if (!existingEvents.contains(event)) {
							updateCache = true;
							break;
						}
					}
					if (updateCache) {
						new RefreshHallTask().execute();
					} else {
						progressDialog.dismiss();
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty page keeps the existing rows and only shows a toast; the adapter is
					// not notified.
					progressDialog.dismiss();
					Toast.makeText(JC_ShareHallActivity.this, "没有检索到新数据",
							1000).show();
				}
			}
		}
	}
}
