/*
 * Shows a ranking screen with four swipeable pages of pull-to-refresh lists under a row of tabs
 * and a sliding cursor line. Its title and analytics page name depend on the integer "type" extra,
 * and only 2 and 3 have their own. onCreate sets up the header and starts a loading task. initTabs
 * and initLists build the pager and the four list adapters; both must run before the pager shows
 * pages, because instantiateItem reads pageAdapters by position. Tab clicks and swipes both end in
 * onPageSelected, and loadData uses the shared loadTask field so only one fetch runs at a time.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.adapter.GainAdapter;
import com.sytelin.zqzb.jingcai.helper.LoadInfoTask;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.BangDanInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.GainListInfo;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class JC_GainListActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	View titleBar;
	LinearLayout backButton;
	TextView titleView;
	LoadingDialog loadingDialog;
	ViewPager pager;
	/**
	 * The four inflated page layouts, kept for the pager's lifetime; the pager adds and removes
	 * these same views instead of inflating new ones.
	 */
	private List<View> pageViews;
	private TextView bothTab;
	private TextView weekTab;
	private TextView monthTab;
	private TextView todayTab;
	private ImageView cursorLine;
	BeanList<BangDanInfo> todayMatches;
	BeanList<BangDanInfo> monthMatches;
	BeanList<BangDanInfo> bothMatches;
	BeanList<BangDanInfo> weekMatches;
	String title = "";
	private String userId;
	private String currentUserId;
	/**
	 * Holds whichever task ran last, either the initial loading task or a refresh fetch; loadData
	 * checks its status so fetches do not overlap.
	 */
	private LoadInfoTask loadTask;

	/**
	 * Value of the "type" extra, or -1 when it is absent; it is also passed to each GainAdapter
	 * and to both task types.
	 */
	int listType = -1;
	/**
	 * Pixel width of the cursor drawable, read in onCreate.
	 */
	private int cursorWidth = 0;
	/**
	 * Left margin that centers the cursor inside one quarter of the screen width.
	 */
	private int cursorOffset = 0;
	GainListInfo matchData = new GainListInfo();
	/**
	 * Indexed by page: 0 both, 1 week, 2 month, 3 today, which is the same order onClick and
	 * updateTabColors use for tab indices.
	 */
	List<GainAdapter> pageAdapters = new ArrayList<GainAdapter>();
	/**
	 * Page the cursor currently sits on; moveCursor animates from here and then updates it.
	 */
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_gainlist);
		listType = getIntent().getIntExtra("type", -1);
		if (listType == 2) {
			title = "盈利榜";
		} else if (listType == 3) {
			title = "胜率榜";
		} else {
			title = "其他";
		}

		Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jc_moveline);
		cursorWidth = cursorBitmap.getWidth();

		int screenWidth = ScreenUtil.getScreenWidth(this);
		// Each of the four tabs is a quarter of the screen wide, and the cursor is centered in
		// one: for a 720 px screen and a 100 px cursor, (180 - 100) / 2 = 40.
		cursorOffset = (screenWidth / 4 - cursorWidth) / 2;
		initHeader();
		userId = UserSession.getToken(this);

		startLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics and push lifecycle calls are made only for types 2 and 3, as in onResume, so
		// start and end calls stay paired.
		if (listType == 2 || listType == 3) {
			if (listType == 2) {
				MobclickAgent.onPageEnd("盈利榜");
			}
			if (listType == 3) {
				MobclickAgent.onPageEnd("胜率榜");
			}
			MobclickAgent.onPause(this);
			JPushInterface.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listType == 2 || listType == 3) {
			if (listType == 2) {
				MobclickAgent.onPageStart("盈利榜");
			}
			if (listType == 3) {
				MobclickAgent.onPageStart("胜率榜");
			}
			MobclickAgent.onResume(this);
			JPushInterface.onResume(this);
		}
		if (UserSession.debug) {
			System.out.println("onResume");
		}
		// The token is read before the reload and is copied into userId only after loadData has
		// been asked to run.
		currentUserId = UserSession.getToken(this);
		// A null pull view means there is no refresh indicator to complete. If the task started in
		// onCreate has not finished yet, this call starts nothing.
		loadData(null);
		userId = currentUserId;
	}

	public void loadData(PullToRefreshListView ptrPage) {

		// Only one fetch runs at a time. While one is running, a pull-to-refresh starts no new
		// request, and onRefreshComplete() is called on the pull view instead.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new GainListFetchTask(this, this, UserSession.getToken(this), listType, ptrPage);
			loadTask.execute();
		} else {
			if (ptrPage != null) {
				ptrPage.onRefreshComplete();
			}
		}
	}

	private void initHeader() {
		titleBar = this.findViewById(R.id.list_title);
		backButton = (LinearLayout) titleBar.findViewById(R.id.jc_head_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.jc_head_title);
		titleView.setText(title);
		titleView.setOnClickListener(this);
	}

	/**
	 * Finds the tabs, cursor and pager, and fills the pager with four pages. updateTabColors and
	 * moveCursor at the end need the views found here.
	 */
	final void initTabs() {
		bothTab = (TextView) this.findViewById(R.id.list_both);
		todayTab = (TextView) this.findViewById(R.id.list_today);
		monthTab = (TextView) this.findViewById(R.id.list_mouth);
		weekTab = (TextView) this.findViewById(R.id.list_week);
		bothTab.setOnClickListener(this);
		todayTab.setOnClickListener(this);
		monthTab.setOnClickListener(this);
		weekTab.setOnClickListener(this);

		cursorLine = (ImageView) this.findViewById(R.id.list_line);
		cursorLine.setImageResource(R.drawable.jc_moveline);

		pager = (ViewPager) this.findViewById(R.id.list_pager);
		pager.setOnPageChangeListener(this);
		pageViews = new ArrayList<View>();

		int count = 4;
		for (int i = 0; i < count; i++) {
			View pageView = LayoutInflater.from(this).inflate(R.layout.jc_pullview, null);
			pageViews.add(pageView);
		}

		pager.setAdapter(new GainPagerAdapter(pageViews));
		pager.setCurrentItem(0);
		updateTabColors(0);
		// currentPage is still 0 here, so this animates from the offset to the same offset,
		// leaving the cursor over the first tab.
		moveCursor(0);
	}

	/**
	 * Creates one empty list and one adapter per page; the order of the add calls fixes which
	 * adapter each pager position gets.
	 */
	final void initLists() {
		todayMatches = new BeanList<BangDanInfo>();
		weekMatches = new BeanList<BangDanInfo>();
		monthMatches = new BeanList<BangDanInfo>();
		bothMatches = new BeanList<BangDanInfo>();

		GainAdapter bothAdapter = new GainAdapter(this, bothMatches, listType);
		GainAdapter weekAdapter = new GainAdapter(this, weekMatches, listType);
		GainAdapter monthAdapter = new GainAdapter(this, monthMatches, listType);
		GainAdapter todayAdapter = new GainAdapter(this, todayMatches, listType);

		pageAdapters.add(bothAdapter);
		pageAdapters.add(weekAdapter);
		pageAdapters.add(monthAdapter);
		pageAdapters.add(todayAdapter);
	}

	private void startLoading() {
		// The first load uses its own task type, stored in loadTask so that loadData will not
		// start a second fetch while it runs.
		loadTask = new GainListLoadingTask(this, this, UserSession.getToken(this), listType);
		loadTask.execute();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Setting the pager item triggers onPageSelected, which moves the cursor and recolors the
		// tabs, so no UI update happens here.
		case R.id.list_both:
			pager.setCurrentItem(0);
			break;
		case R.id.list_week:
			pager.setCurrentItem(1);
			break;
		case R.id.list_mouth:
			pager.setCurrentItem(2);
			break;
		case R.id.list_today:
			pager.setCurrentItem(3);
			break;

		case R.id.jc_head_back:
			finish();
			break;
		default:
			break;
		}

	}

	private void updateTabColors(int index) {
		if (index == 0) {
			bothTab.setTextColor(getResources().getColor(R.color.jc_head_bg_blue));
		} else {
			bothTab.setTextColor(getResources().getColor(R.color.jc_text_50balck));
		}

		if (1 == index) {
			weekTab.setTextColor(getResources().getColor(R.color.jc_head_bg_blue));
		} else {
			weekTab.setTextColor(getResources().getColor(R.color.jc_text_50balck));
		}

		if (2 == index) {
			monthTab.setTextColor(getResources().getColor(R.color.jc_head_bg_blue));
		} else {
			monthTab.setTextColor(getResources().getColor(R.color.jc_text_50balck));
		}

		if (3 == index) {
			todayTab.setTextColor(getResources().getColor(R.color.jc_head_bg_blue));
		} else {
			todayTab.setTextColor(getResources().getColor(R.color.jc_text_50balck));
		}
	}

	private void moveCursor(int index) {
		// The cursor moves one tab width per page. With width 100 and offset 40 the step is 180,
		// so moving from page 0 to page 2 animates x from 40 to 400.
		int totalWidth = cursorWidth + cursorOffset * 2;
		int fromX = cursorOffset + currentPage * totalWidth;
		int toX = cursorOffset + index * totalWidth;

		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
		// Keeps the cursor at the end position after the animation, because the view's layout
		// position itself never changes.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursorLine.startAnimation(animation);

		currentPage = index;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int index) {
		moveCursor(index);
		updateTabColors(index);
	}

	class GainPagerAdapter extends PagerAdapter {
		final JC_GainListActivity outer = JC_GainListActivity.this;
		private List<View> views;

		public GainPagerAdapter(List<View> views) {
			this.views = views;
		}

		public int getCount() {
			return views.size();
		}

		/**
		 * instantiateItem returns the page view itself, so the pager matches pages by identity.
		 */
		public boolean isViewFromObject(View view, Object obj) {
			return (view == obj);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view only; it stays in the list and instantiateItem adds it again
			// later.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each time a page is added, its pull view and list are set up again: refresh from the
			// top only, the adapter with the same index, and item clicks reported with the page
			// position.
			container.addView(views.get(position));

			PullToRefreshListView pullView = (PullToRefreshListView) views.get(position).findViewById(R.id.jc_pullView);

			pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullView.setOnRefreshListener(new GainListRefreshListener(this, pullView));

			ListView listView = pullView.getRefreshableView();
			listView.setAdapter(pageAdapters.get(position));

			listView.setOnItemClickListener(new GainListItemClickListener(this, position));

			return views.get(position);
		}
	}

}
