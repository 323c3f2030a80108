/*
 * Shows news and video categories, each as a horizontal strip of tab views above a ViewPager.
 * loadCategories reads the "news" and "video" lists from the "cates" preferences and falls back to
 * three built-in categories for each. setupNewsTabs and setupVideoTabs then build one list
 * fragment and one tab view per category in the same order, so index i means the same category in
 * every list. Tapping a tab moves its pager; changing the page restyles the tabs and scrolls the
 * strip to centre the selected one. A radio pair toggles whether the video strip and pager are
 * visible.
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
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.fragment.NewsListFragment;
import com.sytelin.zqzb.fragment.VideoListFragment;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.util.PrefsUtils;
import com.sytelin.zqzb.util.SettingsMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MediaFormActivity extends FragmentActivity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	
	/**
	 * It is filled before the tabs are built; its width sets the minimum tab widths and the scroll
	 * centring.
	 */
	DisplayMetrics displayMetrics;
	private ImageButton menuButton;
	private RadioButton newsRadio;
	private RadioButton videoRadio;
	
	HorizontalScrollView newsTypeScroll;
	HorizontalScrollView videoTypeScroll;
	private LinearLayout newsTypeContainer;
	private LinearLayout videoTypeContainer;
	ViewPager newsPager;
	ViewPager videoPager;
	private BeanList<Option> newsCates;
	private BeanList<Option> videoCates;
	private FragmentPagerAdapter newsAdapter;
	private FragmentPagerAdapter videoAdapter;
	private SettingsMenu menuPopup;

	/**
	 * A position in these lists equals both the page index and the category index.
	 */
	ArrayList<Fragment> newsFragments = new ArrayList<Fragment>();
	ArrayList<Fragment> videoFragments = new ArrayList<Fragment>();
	ArrayList<View> newsTabViews = new ArrayList<View>();
	ArrayList<View> videoTabViews = new ArrayList<View>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the setup methods, which iterate newsCates and videoCates.
		loadCategories();
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		setContentView(R.layout.media_form_fragment);

		bindViews();
		setupNewsTabs();
		setupVideoTabs();
	}

	private void setupNewsTabs() {
		for (int i = 0; i < newsCates.size(); i++) {
			NewsListFragment newsFragment = new NewsListFragment();
			Bundle args = new Bundle();
			// Each fragment receives its category code as "type" and the title as "tabName".
			args.putInt("type", newsCates.get(i).getCode());
			args.putString("tabName", newsCates.get(i).getTitle());
			newsFragment.setArguments(args);
			newsFragments.add(newsFragment);
			
			View homeTab = LayoutInflater.from(this).inflate(R.layout.tag, null);
			TextView homeText = (TextView) homeTab.findViewById(R.id.tv);
			homeText.setText(newsCates.get(i).getTitle());

			homeTab.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// With fewer than five categories, each tab is at least screen width divided by the
			// count, so the tabs fill the strip. Example: a 1080 px screen with 3 categories gives
			// 360 px per tab. With five or more, tabs keep their content width and the strip
			// scrolls. The count is never 0 because of the fallback in loadCategories.
			if (newsCates.size() < 5) {
				homeTab.setMinimumWidth(displayMetrics.widthPixels
						/ newsCates.size());
			}
			// The index is stored as the tag, and the click handler reads it back to choose the
			// page.
			homeTab.setTag(i);
			homeTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					newsPager.setCurrentItem((int) view.getTag());
				}
			});
			newsTabViews.add(homeTab);
			newsTypeContainer.addView(homeTab);
		}
		// news fragments
		newsAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return newsFragments.get(position);
			}

			@Override
			public int getCount() {
				return newsFragments.size();
			}
		};
		newsPager.setAdapter(newsAdapter);
		newsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pos) {
				// Every tab is reset to the plain style first, so only the tab at pos ends up
				// highlighted.
				for (int i = 0; i < newsTabViews.size(); i++) {
					TextView tv = (TextView) newsTabViews.get(i).findViewById(
							R.id.tv);
					tv.setBackgroundColor(getResources().getColor(
							android.R.color.transparent));
					tv.setTextColor(getResources().getColor(
							R.color.text_color_tab));
				}
				TextView tvnew = (TextView) newsTabViews.get(pos).findViewById(
						R.id.tv);
				tvnew.setBackgroundResource(R.drawable.tag_bg_on);
				tvnew.setTextColor(getResources().getColor(
						R.color.text_color_tab_blue));

				int tvLeft = newsTabViews.get(pos).getLeft();
				int width = newsTabViews.get(pos).getMeasuredWidth();
				// This centres the selected tab on screen. Example: left 900, width 200, screen
				// 1080 gives 900 + 100 - 540 = 460. Negative targets, such as for the first tab,
				// are clamped to 0 by the scroll view.
				int scrollXTarget = tvLeft + width / 2 - displayMetrics.widthPixels / 2;
				newsTypeScroll.smoothScrollTo(scrollXTarget, 0);
			}
		});

		// select first tab
		TextView firstHomeText = (TextView) newsTabViews.get(0).findViewById(
				R.id.tv);
		// Page 0 is shown at start without onPageSelected firing, so the first tab is styled here.
		// get(0) relies on at least one category, which the fallback guarantees.
		firstHomeText.setBackgroundResource(R.drawable.tag_bg_on);
		firstHomeText.setTextColor(getResources().getColor(
				R.color.text_color_tab_blue));
	}

	/**
	 * This follows setupNewsTabs for the video categories, using VideoListFragment with the same
	 * index, width and centring rules.
	 */
	private void setupVideoTabs() {
		for (int i = 0; i < videoCates.size(); i++) {
			VideoListFragment videoFragment = new VideoListFragment();
			Bundle args = new Bundle();
			args.putInt("type", videoCates.get(i).getCode());
			args.putString("tabName", videoCates.get(i).getTitle());
			videoFragment.setArguments(args);
			videoFragments.add(videoFragment);
			
			View homeTab = LayoutInflater.from(this).inflate(R.layout.tag, null);
			TextView homeText = (TextView) homeTab.findViewById(R.id.tv);
			homeText.setText(videoCates.get(i).getTitle());

			homeTab.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (videoCates.size() < 5) {
				homeTab.setMinimumWidth(displayMetrics.widthPixels
						/ videoCates.size());
			}
			homeTab.setTag(i);
			homeTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					videoPager.setCurrentItem((int) view.getTag());
				}
			});
			videoTabViews.add(homeTab);
			videoTypeContainer.addView(homeTab);
		}
		// video fragments
		videoAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return videoFragments.get(position);
			}

			@Override
			public int getCount() {
				return videoFragments.size();
			}
		};
		videoPager.setAdapter(videoAdapter);
		videoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pos) {
				for (int i = 0; i < videoTabViews.size(); i++) {
					TextView tv = (TextView) videoTabViews.get(i).findViewById(
							R.id.tv);
					tv.setBackgroundColor(getResources().getColor(
							android.R.color.transparent));
					tv.setTextColor(getResources().getColor(
							R.color.text_color_tab));
				}
				TextView tvnew = (TextView) videoTabViews.get(pos).findViewById(
						R.id.tv);
				tvnew.setBackgroundResource(R.drawable.tag_bg_on);
				tvnew.setTextColor(getResources().getColor(
						R.color.text_color_tab_blue));

				int tvLeft = videoTabViews.get(pos).getLeft();
				int width = videoTabViews.get(pos).getMeasuredWidth();
				int scrollXTarget = tvLeft + width / 2 - displayMetrics.widthPixels / 2;
				// Same centring formula as for the news strip.
				videoTypeScroll.smoothScrollTo(scrollXTarget, 0);
			}
		});

		// select first tab
		TextView firstHomeText = (TextView) videoTabViews.get(0).findViewById(
				R.id.tv);
		firstHomeText.setBackgroundResource(R.drawable.tag_bg_on);
		firstHomeText.setTextColor(getResources().getColor(
				R.color.text_color_tab_blue));
	}
	private void loadCategories() {
		SharedPreferences sp = getSharedPreferences("cates", MODE_PRIVATE);
		
		newsCates = (BeanList<Option>) PrefsUtils.readObject(sp, "news");
		videoCates = (BeanList<Option>) PrefsUtils.readObject(sp, "video");

		// Both a missing entry (null) and an empty stored list fall back to built-in categories
		// with codes 0, 1 and 2.
		if (newsCates == null || newsCates.size() == 0) {
			newsCates = new BeanList<Option>();
			Option option1 = new Option();
			option1.setTitle("热门");
			option1.setCode(0);
			newsCates.add(option1);
			Option option2 = new Option();
			option2.setTitle("足球");
			option2.setCode(1);
			newsCates.add(option2);
			Option option3 = new Option();
			option3.setTitle("篮球");
			option3.setCode(2);
			newsCates.add(option3);
		}
		
		// The video fallback uses codes 4, 1 and 2; codes 1 and 2 carry the same titles as in the
		// news fallback.
		if (videoCates == null || videoCates.size() == 0) {
			videoCates = new BeanList<Option>();
			Option option1 = new Option();
			option1.setTitle("趣味");
			option1.setCode(4);
			videoCates.add(option1);
			Option option2 = new Option();
			option2.setTitle("足球");
			option2.setCode(1);
			videoCates.add(option2);
			Option option3 = new Option();
			option3.setTitle("篮球");
			option3.setCode(2);
			videoCates.add(option3);
		}
	}
	private void bindViews() {
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		newsRadio = (RadioButton) findViewById(R.id.rb_news);
		videoRadio = (RadioButton) findViewById(R.id.rb_video);
		newsTypeScroll = (HorizontalScrollView) findViewById(R.id.sv_type_news);
		videoTypeScroll = (HorizontalScrollView) findViewById(R.id.sv_type_video);
		newsTypeContainer = (LinearLayout) findViewById(R.id.ll_type_news);
		videoTypeContainer = (LinearLayout) findViewById(R.id.ll_type_video);
		newsPager = (ViewPager) findViewById(R.id.vp_news);
		videoPager = (ViewPager) findViewById(R.id.vp_video);

		menuButton.setOnClickListener(this);
		newsRadio.setOnCheckedChangeListener(this);
		videoRadio.setOnCheckedChangeListener(this);
		// The listener is already attached, so this fires onCheckedChanged for rb_news, which
		// hides the video strip and pager bound just above.
		newsRadio.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any open popup before the activity goes away.
		if (menuPopup != null) {
			menuPopup.dismissMenu();
			menuPopup = null;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_menu:
			menuPopup = new SettingsMenu(this);
			menuPopup.createMenu();
			menuPopup.toggleMenu(menuButton);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this activity runs inside a parent, such as a tab host, back is forwarded to the
		// parent so its exit handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the checked callback acts. Checking video shows the video strip and pager; checking
		// news hides them.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_news:
				videoTypeScroll.setVisibility(View.GONE);
				videoPager.setVisibility(View.GONE);
				break;
			case R.id.rb_video:
				videoTypeScroll.setVisibility(View.VISIBLE);
				videoPager.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
