/*
 * Hosts a tabbed match list whose tabs depend on the "FormType" extra. The tab options are read
 * from the "cates" preferences under a key matching that type, or built-in defaults are used when
 * none are stored. Each option becomes a ChannelFragment paged by a ViewPager, plus a clickable
 * label in a horizontal strip. Two overlay drawers, one for match filters and one for a calendar,
 * show the static MatchDataHolder and CalendarDataHolder lists; drawer actions first ask the
 * fragment at currentPage to refresh. Back presses close an open drawer before leaving.
 */
package com.sytelin.zqzb.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.CalendarAdapter;
import com.sytelin.zqzb.adapter.FilterAdapter;
import com.sytelin.zqzb.callback.ActivityCallback;
import com.sytelin.zqzb.fragment.ChannelFragment;
import com.sytelin.zqzb.menudrawer.OverlayDrawer;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Notice;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.model.TermNoInfo;
import com.sytelin.zqzb.util.CalendarDataHolder;
import com.sytelin.zqzb.util.MatchDataHolder;
import com.sytelin.zqzb.util.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class BSZBFormActivity extends FragmentActivity implements
		View.OnClickListener, ActivityCallback {

	/**
	 * Type chosen by the caller; it selects the stored tab key, the default tabs and whether the
	 * calendar entry is forced visible.
	 */
	private String formType = "";

	private SharedPreferences prefs;
	DisplayMetrics metrics;

	// 界面标题
	private TextView titleView;

	// 顶部类型选择标签
	HorizontalScrollView typeScrollView;
	private LinearLayout typeLayout;

	// 附属fragment的viewpager
	ViewPager viewPager;

	// Tab标签的数据源
	BeanList<Option> tabList;
	// page的fragment数据源
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private FragmentPagerAdapter pagerAdapter;
	// 过滤列表
	OverlayDrawer filterDrawer;
	OverlayDrawer calendarDrawer;

	// 赛事过滤的数据源
	ArrayList<Notice> filterItems;
	// 赛事过滤的adapter
	FilterAdapter filterAdapter;
	// 当前选中tab的类型
	int currentType;
	// 赛事过滤按钮
	private ImageButton filterButton;

	private TextView calendarButton;

	private LinearLayout calendarLayout;

	// 赛事过滤列表
	private ListView filterList;

	private ListView calendarList;

	ArrayList<View> tabViews = new ArrayList<View>();

	// 恢复按钮
	private RelativeLayout huifuLayout;

	// 恢复默认赛事过滤状态
	private Button huifuButton;

	// 日历的数据源
	ArrayList<TermNoInfo> calendarItems;
	// 日历的adapter
	CalendarAdapter calendarAdapter;

	/**
	 * Index into fragments of the page that drawer actions talk to; starts on the first tab.
	 */
	int currentPage = 0;

	/**
	 * Day of the month, 1 to 31, shown on the calendar button.
	 */
	private int today = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		today = Calendar.getInstance().get(Calendar.DATE);
		formType = this.getIntent().getStringExtra("FormType");
		prefs = getSharedPreferences("cates", MODE_PRIVATE);
		// 获取Tab栏源数据列表
		if ("zhibo".equals(formType))
			tabList = (BeanList<Option>) PrefsUtils.readObject(prefs, "match");
		else if ("huifang".equals(formType)) {
			tabList = (BeanList<Option>) PrefsUtils.readObject(prefs, "huifang");
		} else if ("caimin".equals(formType)) {
			tabList = (BeanList<Option>) PrefsUtils.readObject(prefs, "caimin");
		}
		// A missing entry and an empty stored list both fall back to defaults: four tabs coded 0
		// to 3 for zhibo and huifang, and three tabs coded 0 to 2 for caimin. Any other type ends
		// with an empty list.
		if (tabList == null || tabList.size() == 0) {
			tabList = new BeanList<Option>();
			if ("zhibo".equals(formType) || "huifang".equals(formType)) {
				Option option = new Option();
				option.setTitle("热门");
				option.setCode(0);
				tabList.add(option);

				Option option2 = new Option();
				option2.setTitle("足球");
				option2.setCode(1);
				tabList.add(option2);

				Option option3 = new Option();
				option3.setTitle("篮球");
				option3.setCode(2);
				tabList.add(option3);

				Option option4 = new Option();
				option4.setTitle("其他");
				option4.setCode(3);
				tabList.add(option4);
			} else if ("caimin".equals(formType)) {
				Option option = new Option();
				option.setTitle("竞彩");
				option.setCode(0);
				tabList.add(option);

				Option option2 = new Option();
				option2.setTitle("北单");
				option2.setCode(1);
				tabList.add(option2);

				Option option3 = new Option();
				option3.setTitle("足彩");
				option3.setCode(2);
				tabList.add(option3);
			}
		}

		// 获取手机的宽度信息
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 获取过滤列表的数据源
		filterItems = MatchDataHolder.items;
		// Both fields hold the holders' own list objects, not copies, so changes made elsewhere to
		// those lists show up in the drawers once their adapters are notified.
		calendarItems = CalendarDataHolder.items;

		// 设置视图
		setContentView(R.layout.bszb_form_activity);
		// 初始化界面
		initViews();

		// 初始化fragments,把tag和tv放入全局变量
		for (int i = 0; i < tabList.size(); i++) {
			// Each fragment gets its tab's code, the form type and the tab title as arguments;
			// fragment i and tab view i share the same index.
			ChannelFragment f = new ChannelFragment();
			Bundle b = new Bundle();
			b.putInt("type", tabList.get(i).getCode());
			b.putString("FormType", formType);
			b.putString("tabName", tabList.get(i).getTitle());
			f.setArguments(b);
			fragments.add(f);
			View view = LayoutInflater.from(this).inflate(R.layout.tag, null);
			((TextView) view.findViewById(R.id.tv)).setText(tabList.get(i)
					.getTitle());
			// 目的是为了动态填充的LayoutParams,必须写的this.root为空的情况
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// 设置tab文本view最小值
			if (tabList.size() < 5) {
				// With fewer than five tabs, each label is at least an equal share of the screen
				// width, e.g. 1080 px with 4 tabs gives 270 px each; with five or more, labels
				// keep their wrapped width.
				view.setMinimumWidth(metrics.widthPixels / tabList.size());
			}
			// The tab's position is kept as the view's tag, and a separate listener is created for
			// each tab with this activity.
			view.setTag(i);
			view.setOnClickListener(new BSZBFormTabClickListener(this));

			tabViews.add(view);
			typeLayout.addView(view);
		}

		pagerAdapter = new FormPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new FormPageChangeListener(this));
		// 第一个tab选中状态
		TextView tv = (TextView) tabViews.get(0).findViewById(R.id.tv);
		tv.setBackgroundResource(R.drawable.tag_bg_on);
		tv.setTextColor(getResources().getColor(R.color.text_color_tab_blue));
		currentType = tabList.get(0).getCode();
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化界面控件
	 */
	private void initViews() {
		// 更新界面标题
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("赛事");
		// 顶部类型标签
		typeScrollView = (HorizontalScrollView) findViewById(R.id.sv_type);
		typeLayout = (LinearLayout) findViewById(R.id.ll_type);
		// 滑动界面
		viewPager = (ViewPager) findViewById(R.id.vp);
		filterButton = (ImageButton) findViewById(R.id.btn_shaixuan);
		// 设置赛事过滤按钮可见
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setOnClickListener(this);

		// 赛事过滤列表
		filterList = (ListView) findViewById(R.id.lv_shaixuan);

		// 根据赛事过滤状态决定是否显示恢复按钮
		huifuButton = (Button) findViewById(R.id.btn_huifu);
		huifuButton.setOnClickListener(this);
		huifuLayout = (RelativeLayout) findViewById(R.id.rl_huifu);
		// 赛事过滤列表的滑动控制组件
		filterDrawer = (OverlayDrawer) findViewById(R.id.drawer_shaixuan);
		// 设置赛事过滤列表不可滑动显示
		filterDrawer.setTouchMode(OverlayDrawer.TOUCH_MODE_NONE);
		filterDrawer.setDrawOverlay(true);
		filterDrawer.setOverLayAlpha(127);
		filterDrawer.setDropShadowEnabled(true);
		filterDrawer.setDropShadowColor(0x7f7f7f7f);
		// Shadow width is two density-independent pixels, e.g. 6 px at density 3.0.
		filterDrawer.setDropShadowSize((int) (2 * metrics.density));
		filterDrawer.setOnDrawerStateChangeListener(new FormLeftDrawerListener(
				this));
		filterAdapter = new FilterAdapter(this, filterItems);
		filterList.setAdapter(filterAdapter);
		filterList.setOnItemClickListener(new FormListItemClickListener(this));

		// 彩民详情的过滤
		calendarLayout = (LinearLayout) findViewById(R.id.ll_calender);
		calendarLayout.setOnClickListener(this);
		// Only the caimin type forces the calendar entry visible; the other types leave it as the
		// layout defines.
		if ("caimin".equals(formType)) {
			calendarLayout.setVisibility(View.VISIBLE);
		}
		calendarButton = (TextView) findViewById(R.id.btn_calender);
		// 设置日历按钮可见
		calendarButton.setVisibility(View.VISIBLE);
		// Concatenating with an empty string passes text; setText with a bare int would be read as
		// a string resource id.
		calendarButton.setText("" + today);

		// 日历列表
		calendarList = (ListView) findViewById(R.id.lv_calender);
		calendarDrawer = (OverlayDrawer) findViewById(R.id.drawer_calender);
		// 设置日历列表不可滑动显示
		calendarDrawer.setTouchMode(OverlayDrawer.TOUCH_MODE_NONE);
		calendarDrawer.setDrawOverlay(true);
		calendarDrawer.setOverLayAlpha(127);
		calendarDrawer.setDropShadowEnabled(true);
		calendarDrawer.setDropShadowColor(0x7f7f7f7f);
		calendarDrawer.setDropShadowSize((int) (2 * metrics.density));
		calendarDrawer
				.setOnDrawerStateChangeListener(new FormRightDrawerListener(
						this));
		calendarAdapter = new CalendarAdapter(this, calendarItems);
		calendarList.setAdapter(calendarAdapter);
		calendarList.setOnItemClickListener(new FormTeamClickListener(this));
	}

	/**
	 * @Title: updateFilterState
	 * @Description: 更新过滤状态，有选项选中时显示恢复栏，全没有选中时隐藏
	 */
	final void updateFilterState() {
		// The first item with its visible flag set switches the button to its on icon, shows the
		// restore bar and returns; an empty list, or one with no flag set, falls through to the
		// off state.
		for (int i = 0; i < filterItems.size(); i++) {
			if (filterItems.get(i).isVisible()) {
				filterButton.setImageResource(R.drawable.btn_shaixuan_on);
				huifuLayout.setVisibility(View.VISIBLE);
				return;
			}
		}
		// 全没选中状态
		filterButton.setImageResource(R.drawable.btn_shaixuan_off);
		huifuLayout.setVisibility(View.GONE);
	}

	// 刷新fragment
	public void refreshFilterFragment() {
		// Skipped when the holder list is null; otherwise only the fragment at currentPage is
		// reloaded.
		if (filterItems != null)
			((ChannelFragment) fragments.get(currentPage)).reloadFilter();
	}

	public void refreshCalendarFragment() {
		if (calendarItems != null)
			((ChannelFragment) fragments.get(currentPage)).reloadCalendar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 工具统计
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Open drawers are closed when the screen leaves the foreground, so it returns with both
		// closed.
		if (filterDrawer.isMenuVisible()) {
			filterDrawer.closeMenu(false);
		}
		if (calendarDrawer.isMenuVisible()) {
			calendarDrawer.closeMenu(false);
		}
		// 工具统计
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap first closes whichever drawer is open, checking the other drawer before its own,
		// so at most one is shown. Only when both are closed is the filter list refreshed and
		// opened.
		case R.id.btn_shaixuan:
			if (calendarDrawer.isMenuVisible()) {
				calendarDrawer.closeMenu();
			} else if (filterDrawer.isMenuVisible()) {
				filterDrawer.closeMenu();
			} else {
				filterDrawer.setVisibility(View.VISIBLE);
				refreshFilters();
				filterAdapter.notifyDataSetChanged();
				filterDrawer.openMenu();
			}
			break;
		case R.id.ll_calender:
			if (filterDrawer.isMenuVisible()) {
				filterDrawer.closeMenu();
			} else if (calendarDrawer.isMenuVisible()) {
				calendarDrawer.closeMenu();
			} else {
				calendarDrawer.setVisibility(View.VISIBLE);
				refreshCalendar();
				calendarDrawer.openMenu();
			}
			break;
		// Clears the flag on every filter item and sets the button and restore bar to the off
		// state directly, not through updateFilterState. It then reloads the current fragment.
		case R.id.btn_huifu:
			// 修改选中状态
			for (int i = 0; i < filterItems.size(); i++) {
				filterItems.get(i).setVisible(false);
			}
			filterAdapter.notifyDataSetChanged();
			// 修改按钮状态
			filterButton.setImageResource(R.drawable.btn_shaixuan_off);
			huifuLayout.setVisibility(View.GONE);
			refreshFilterFragment();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back closes the filter drawer first, then the calendar drawer, returning true to consume
		// the key. Otherwise an embedding parent activity handles it, or the default behaviour
		// does.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && filterDrawer.isMenuVisible()) {
			filterDrawer.closeMenu();
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& calendarDrawer.isMenuVisible()) {
			calendarDrawer.closeMenu();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			ret = getParent().onKeyDown(keyCode, event);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Callback entry: the current fragment refreshes its filter list, the adapter redraws, and the
	 * button and restore bar follow the new flags.
	 */
	@Override
	public void refreshFilters() {
		((ChannelFragment) fragments.get(currentPage)).refreshFilterList();
		filterAdapter.notifyDataSetChanged();
		updateFilterState();
	}

	@Override
	public void refreshCalendar() {
		((ChannelFragment) fragments.get(currentPage)).refreshCalendarList();
		calendarAdapter.notifyDataSetChanged();
	}
}
