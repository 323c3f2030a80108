/*
 * Hosts a swipeable row of category panes under a tab strip, together with a slide-out filter
 * drawer and a flip-page cover panel that grows out of a draggable button. onCreate reads the
 * category list from preferences, or uses four built-in entries when it is missing or empty. For
 * each entry it builds a CategoryFragment and a tab view, then attaches the panes to the
 * ViewPager. The panes call back into the activity: onLoaded rebuilds the cover pages,
 * refreshFilters syncs the filter list with the current pane, and dispatchTouch lets vertical
 * drags slide the tab strip. The filter entries are the list held in MatchDataHolder.items, and
 * the activity changes their visible flags in place.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.CalendarAdapter;
import com.sytelin.zqzb.adapter.FilterAdapter;
import com.sytelin.zqzb.callback.ActivityCallback;
import com.sytelin.zqzb.flipview.flip.FlipViewController;
import com.sytelin.zqzb.menudrawer.OverlayDrawer;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Notice;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.util.MatchDataHolder;
import com.sytelin.zqzb.util.PrefsUtils;
import com.sytelin.zqzb.v3.fragment.CategoryFragment;
import com.sytelin.zqzb.v3.drag.DragTouchListener;
import com.sytelin.zqzb.v3.drag.TouchConsumer;
import com.sytelin.zqzb.v3.login.PagedSplitter;
import com.sytelin.zqzb.v3.login.PolicyListener;
import com.sytelin.zqzb.v3.match.FlipPageAdapter;
import com.sytelin.zqzb.v3.model.Entry;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class SaiShiFormFragmentActivity extends FragmentActivity implements View.OnClickListener,ActivityCallback, TouchConsumer, PolicyListener {

	private ImageButton filterButton;
	private ListView filterList;
	private LinearLayout tagBar;
	OverlayDrawer filterDrawer;
	ArrayList<Notice> filterItems;
	FilterAdapter filterAdapter;
	int currentTypeId;

	private TextView emptyText;
	private TextView titleText;
	HorizontalScrollView tabScroll;

	private Button resetButton;
	private LinearLayout tabContainer;
	ViewPager viewPager;
	private RelativeLayout resetLayout;
	private CalendarAdapter selectionListener;
	/**
	 * Lowest bottom margin the tab strip may reach while dragged; it is always zero or negative.
	 */
	private float minOffset;
	/**
	 * Margin last applied to the tab strip; handleDrag compares against it to skip moves that
	 * change nothing.
	 */
	private float lastMargin;
	/**
	 * Layout params kept for the tab strip and reused each time handleDrag changes its margin.
	 */
	RelativeLayout.LayoutParams tabParams;

	RelativeLayout rootLayout;
	private RelativeLayout flipContainer;
	RelativeLayout coverButtonLayout;
	TextView coverText;
	ImageView coverImage;
	FlipViewController flipView;
	private FlipPageAdapter flipAdapter;
	DisplayMetrics displayMetrics;

	/**
	 * Items from the latest onLoaded call; they are the source for the flip pages.
	 */
	private BeanList<Entry> coverItems = new BeanList<Entry>();
	/**
	 * Cover pages built by PagedSplitter; each inner list is one flip page, and every new
	 * FlipPageAdapter reads this same object.
	 */
	BeanList<BeanList<Entry>> flipPages = new BeanList<BeanList<Entry>>();
	BeanList<Option> categories;

	/**
	 * Length of the cover show and hide animations, in milliseconds.
	 */
	int animDuration = 500;

	private AnimationSet showAnimation;
	private AnimationSet hideAnimation;
	private SharedPreferences prefs;
	private FragmentPagerAdapter pagerAdapter;
	private String formType = "";
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	ArrayList<View> tabViews = new ArrayList<View>();
	int currentPage = 0;

	private int dayOfMonth = 0;
	/**
	 * Columns handed to PagedSplitter; onCreate replaces the starting value based on the screen's
	 * shape.
	 */
	private int gridColumns = 10;
	int pendingCount = 0;
	String activityName = this.getClass().getName();

	private float touchStartX = 0;
	private float touchStartY = 0;
	/**
	 * Vertical drag total applied to the tab strip, clamped between minOffset and 0.
	 */
	private float dragOffset = 0;

	Handler handler = new FormHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_saishiform_activity);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// For example, at density 2 this gives -66 px, so the strip can move up by at most 33dp.
		minOffset = displayMetrics.density * -33;

		// The tab strip is 32dp tall and sits below the header; handleDrag later changes only the
		// bottom margin of these params.
		tabParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (displayMetrics.density * 32));
		tabParams.addRule(RelativeLayout.BELOW, R.id.header);

		double ratio = 1.0 * displayMetrics.widthPixels / displayMetrics.heightPixels;
		// A 1080x1920 screen gives 0.5625, so 10 columns; 1200x1600 gives 0.75, so 8 columns.
		gridColumns = ratio > 0.66 ? 8 : 10;

		Calendar calendar = Calendar.getInstance();
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		Intent intent = getIntent();
		formType = intent.getStringExtra("FormType");

		prefs = getSharedPreferences("cates", Context.MODE_PRIVATE);
		// The cast is unchecked. If nothing is stored under "match", or the stored list is empty,
		// the defaults below make sure index 0 always exists.
		categories = (BeanList<Option>) PrefsUtils.readObject(prefs, "match");
		if (categories == null || categories.size() == 0) {
			categories = new BeanList<Option>();
			Option hot = new Option();
			hot.setTitle("热门");
			hot.setCode(0);
			categories.add(hot);
			Option jz = new Option();
			jz.setTitle("足球");
			jz.setCode(1);
			categories.add(jz);
			Option lq = new Option();
			lq.setTitle("篮球");
			lq.setCode(2);
			categories.add(lq);
			Option ota = new Option();
			ota.setTitle("其他");
			ota.setCode(3);
			categories.add(ota);
		}
		filterItems=MatchDataHolder.items;

		this.bindViews();

		//bring up consecutive panes
		for (int i = 0; i < categories.size(); i++) {
			Fragment fgt = new CategoryFragment();
			((CategoryFragment) fgt).setPolicyListener(this);
			((CategoryFragment) fgt).setTouchConsumer(this);
			Bundle data = new Bundle();
			data.putInt("type", categories.get(i).getCode());
			data.putString("tabName", categories.get(i).getTitle());
			// Only the first pane is flagged as the cover pane.
			if (i == 0) {
				data.putInt("isCover", 1);
			}
			fgt.setArguments(data);
			fragments.add(fgt);

			View v = LayoutInflater.from(this).inflate(R.layout.tag, null);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText(categories.get(i).getTitle());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(lp);
			//指定至少的宽度，如果只有1-4个tab则用实际计算出的宽度，否则用LayoutParams.WRAP_CONTENT
			if (categories.size() < 5) {
				v.setMinimumWidth(displayMetrics.widthPixels / categories.size());
			} 
			// The tab's position is stored as its tag.
			v.setTag(i);
			v.setOnClickListener(new TabClickListener(this));
			tabViews.add(v);
			tabContainer.addView(v);
		}

		pagerAdapter = new FormPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		//set first tab
		TextView tv = (TextView) tabViews.get(0).findViewById(R.id.tv);
		tv.setBackgroundResource(R.drawable.tag_bg_red);
		tv.setTextColor(getResources().getColor(R.color.v3_red_tab));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		currentTypeId = categories.get(0).getCode();
	}

	/**
	 * Moves the tab strip vertically with the finger and returns true only when the move fits
	 * strictly inside the limits. ACTION_DOWN just records the start point. Each ACTION_MOVE adds
	 * the vertical change to dragOffset and clamps it to [minOffset, 0]. For example, with
	 * minOffset -66, a 20 px upward move gives -20 and is consumed. A further 60 px up gives -80,
	 * which is clamped to -66 and not consumed, though the margin is still applied.
	 */
	public boolean handleDrag(MotionEvent event) {
		boolean consumed = false;
		float x = event.getRawX();
		float y = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = x;
			touchStartY = y;
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			//the move is consumed only while the tab bar moves between its limits
			dragOffset += y - touchStartY;
			if (dragOffset <= minOffset) {
				dragOffset = this.minOffset;
				consumed = false;
			} else {
				consumed = true;
			}
			if (dragOffset >= 0) {
				dragOffset = 0;
				consumed = false;
			}
			// The start point is reset only when the margin actually changes, so the next delta is
			// measured from the last applied position.
			if (dragOffset != this.lastMargin) {
				this.lastMargin = dragOffset;
				this.tabParams.setMargins(0, 0, 0, (int) dragOffset);
				tabScroll.setLayoutParams(tabParams);
				touchStartX = x;
				touchStartY = y;
			} else {
				consumed = false;
			}
			break;
		default:
			break;
		}
		return consumed;
	}

	/**
	 * 绑定组件和设置监听器
	 */
	private void bindViews() {

		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		flipContainer = (RelativeLayout) findViewById(R.id.rl_fv);
		coverButtonLayout = (RelativeLayout) findViewById(R.id.rl_btn_cover);
		coverText = (TextView) findViewById(R.id.tv_cover);
		coverImage = (ImageView) findViewById(R.id.iv_cover);
		coverButtonLayout.setOnClickListener(this);
		// The cover button takes both clicks, which toggle the panel, and drags, handled by
		// DragTouchListener relative to the root layout.
		coverButtonLayout.setOnTouchListener(new DragTouchListener(this.rootLayout, displayMetrics));

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("超级直播");
		tabScroll = (HorizontalScrollView) findViewById(R.id.sv_type);
		tabContainer = (LinearLayout) findViewById(R.id.ll_type);
		viewPager = (ViewPager) findViewById(R.id.vp);
		// 筛选
		filterButton = (ImageButton) findViewById(R.id.btn_shaixuan);
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setOnClickListener(this);

		filterList = (ListView) findViewById(R.id.lv_shaixuan);
		resetButton = (Button) findViewById(R.id.btn_huifu);
		resetButton.setOnClickListener(this);
		resetLayout = (RelativeLayout) findViewById(R.id.rl_huifu);

		// 侧滑菜单
		filterDrawer = (OverlayDrawer) findViewById(R.id.drawer_shaixuan);
		// With touch mode set to none, the drawer opens only through the filter button, not by
		// swiping.
		filterDrawer.setTouchMode(OverlayDrawer.TOUCH_MODE_NONE);
		filterDrawer.setDrawOverlay(true);
		filterDrawer.setOverLayAlpha(127);
		filterDrawer.setDropShadowEnabled(true);
		filterDrawer.setDropShadowColor(0x7F7F7F7F);
		filterDrawer.setDropShadowSize((int) (displayMetrics.density * 2));
		filterDrawer.setOnDrawerStateChangeListener(new DrawerStateListener(this));
		filterAdapter = new FilterAdapter(this, filterItems);
		filterList.setAdapter(filterAdapter);
		filterList.setOnItemClickListener(new FilterItemClickListener(this));

		// The flip view is created here but hidden; onLoaded releases it before the cover is first
		// shown.
		this.initFlipView();
		flipView.setVisibility(View.GONE);

	}

	/**
	 * Builds a new flip controller and adapter over flipPages each time, places it in the
	 * container and starts it.
	 */
	private void initFlipView() {
		flipView = new FlipViewController(this, FlipViewController.VERTICAL);
		flipView.setAnimationBitmapFormat(Bitmap.Config.ARGB_8888);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		flipView.setLayoutParams(lp);
		flipContainer.addView(flipView);
		flipAdapter = new FlipPageAdapter(this, flipPages, displayMetrics);
		flipView.setAdapter(flipAdapter);
		flipView.setOnViewFlipListener(new FlipListener(this));
		flipView.onResume();
	}

	/**
	 * Release order: adapter, pause, detach, then clear both fields. A null flipView is what
	 * onClick and onKeyDown treat as the panel being closed.
	 */
	final void releaseFlipView() {
		if (flipView != null) {
			flipView.releaseAdapter();
			flipAdapter.release();
			flipAdapter = null;
			flipView.onPause();
			flipContainer.removeView(flipView);
			flipView = null;
		}
	}

	/**
	 * Recreates the flip view, then scales it from 0 to 1 while moving it from the cover button's
	 * centre to its own place. For example, a 100x100 button at (900,1500) and a flip view at
	 * (0,200) give a start offset of (950,1350).
	 */
	private void showCover() {
		initFlipView();
		int[] loc1 = new int[2];
		coverButtonLayout.getLocationOnScreen(loc1);
		int[] loc2 = new int[2];
		flipView.getLocationOnScreen(loc2);
		showAnimation = new AnimationSet(false);
		RotateAnimation ra = new RotateAnimation(0, 360, flipView.getWidth() / 2, flipView.getHeight() / 2);
		ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1);
		TranslateAnimation ta = new TranslateAnimation(loc1[0] - loc2[0] + coverButtonLayout.getWidth() / 2, 0, loc1[1] - loc2[1] + coverButtonLayout.getHeight()
				/ 2, 0);
		showAnimation.addAnimation(sa);
		showAnimation.addAnimation(ta);
		showAnimation.setDuration(animDuration);
		showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		showAnimation.setAnimationListener(new ShowAnimationListener(this));
		flipView.startAnimation(showAnimation);
	}

	/**
	 * Mirrors showCover: the panel shrinks to 0 while moving toward the cover button's centre.
	 */
	final void hideCover() {
		int[] loc1 = new int[2];
		coverButtonLayout.getLocationOnScreen(loc1);
		int[] loc2 = new int[2];
		flipView.getLocationOnScreen(loc2);
		hideAnimation = new AnimationSet(false);
		RotateAnimation ra = new RotateAnimation(0, -360, flipView.getWidth() / 2, flipView.getHeight() / 2);
		ScaleAnimation sa = new ScaleAnimation(1, 0, 1, 0);
		TranslateAnimation ta = new TranslateAnimation(0, loc1[0] - loc2[0] + coverButtonLayout.getWidth() / 2, 0, loc1[1] - loc2[1]
				+ coverButtonLayout.getHeight() / 2);
		hideAnimation.addAnimation(sa);
		hideAnimation.addAnimation(ta);
		hideAnimation.setDuration(animDuration);
		hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		hideAnimation.setAnimationListener(new HideAnimationListener(this));
		flipView.startAnimation(hideAnimation);
	}

	//有过滤设置时显示恢复按钮
	final void updateResetVisibility() {
		int i, size;
		int selectCount = 0;
		for (i = 0, size = filterItems.size(); i < size; i++) {
			if (filterItems.get(i).isVisible()) {
				selectCount++;
				break;
			}
		}
		if (selectCount > 0) {
			resetLayout.setVisibility(View.VISIBLE);
		} else {
			resetLayout.setVisibility(View.GONE);
		}
	}

	//刷新当前页数据
	public void refreshCurrentPage() {

		// Reloads the pane at currentPage.
		if (filterItems != null) {
			//show data
			CategoryFragment fgt = (CategoryFragment) fragments.get(currentPage);
			fgt.refresh();
		} 
	}

	//register page views
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		if (flipView != null) {
			flipView.onResume();
		}
	}

	//unregister page views
	@Override
	public void onPause() {
		super.onPause();

		// The drawer is closed without animation so it is not left open when the activity comes
		// back.
		if (filterDrawer.isMenuVisible()) {
			filterDrawer.closeMenu(false);
		}
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		if (flipView != null) {
			flipView.onPause();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_shaixuan:
			if (filterDrawer.isMenuVisible()) {
				filterDrawer.closeMenu();
			} else {
				// Before opening, the filter list is resynced with the current pane.
				filterDrawer.setVisibility(View.VISIBLE);
				refreshFilters();
				filterAdapter.notifyDataSetChanged();
				filterDrawer.openMenu();
			}
			break;
		case R.id.btn_huifu:
			// Reset clears every item's visible flag, hides the reset area and reloads the current
			// pane.
			for (int i = 0, size = filterItems.size(); i < size; i++) {
				Notice item = filterItems.get(i);
				item.setVisible(false);
			}
			filterAdapter.notifyDataSetChanged();
			resetLayout.setVisibility(View.GONE);
			refreshCurrentPage();
			break;
		case R.id.ll_calender:
			if (filterDrawer.isMenuVisible()) {
				filterDrawer.closeMenu();
			}
			break;
		case R.id.rl_btn_cover:
			// A null flip view means the panel is closed, so the click opens it; otherwise it
			// closes it.
			if (flipView == null) {
				showCover();
			} else {
				hideCover();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in priority order: close the visible cover, then close the open drawer,
		// then forward to a parent activity, then fall back to the default. The first two cases
		// consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && flipView != null && flipView.getVisibility() == View.VISIBLE) {
			this.hideCover();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && filterDrawer != null && this.filterDrawer.isMenuVisible()) {
			this.filterDrawer.closeMenu();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * The current pane resets its filter entries; the drawer list is then redrawn and the reset
	 * area recomputed.
	 */
	@Override
	public void refreshFilters() {
		((CategoryFragment) fragments.get(currentPage)).resetFilters();
		filterAdapter.notifyDataSetChanged();
		updateResetVisibility();
	}

	/**
	 * Copies the loaded items and splits them into pages of gridColumns. The cover button shows
	 * only when there is at least one item. The first item's jump id is saved as coverId. The
	 * panel opens by itself only when that id differs from the one stored before, so an unchanged
	 * first item does not reopen it.
	 */
	@Override
	public void onLoaded(BeanList<Entry> list) {
		coverItems.clear();
		coverItems.addAll(list);
		flipPages.clear();
		PagedSplitter splitter = new PagedSplitter(coverItems, flipPages, this.gridColumns, true);
		splitter.split();

		SharedPreferences setting = getSharedPreferences("preference", Context.MODE_PRIVATE);
		String coverId = (String) PrefsUtils.readObject(setting, "coverId");
		if (coverItems.size() > 0) {
			//auto show
			this.releaseFlipView();
			PrefsUtils.saveObject(setting, "coverId", coverItems.get(0).getJumpId());
			this.coverButtonLayout.setVisibility(View.VISIBLE);
			if (coverId == null) {
				// A missing stored id becomes "" so the comparison below cannot throw.
				coverId = "";
			}
			if (!coverId.equals(coverItems.get(0).getJumpId())) {
				this.showCover();
			}
		} else {
			this.coverButtonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshCalendar() {
	}

	@Override
	public boolean dispatchTouch(MotionEvent e) {
		// The result comes from handleDrag: true when the move was used to slide the tab strip.
		return this.handleDrag(e);
	}

}
