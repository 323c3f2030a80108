/*
 * Builds a tabbed news screen with one tab and one NewsListFragment per news category, paged with
 * a ViewPager. Categories come from a list saved in preferences, or three built-in ones when none
 * is saved. Tabs and fragments are created in the same order, so fragments, tagViews and each
 * tab's tag index line up for NewsFormTabClickListener, NewsFormPageChangeListener and
 * NewsFormPagerAdapter, which all receive this activity. The menu button opens a SettingsMenu, and
 * the back key is handed to a parent activity when there is one.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.fragment.NewsListFragment;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.util.SettingsMenu;
import com.sytelin.zqzb.util.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsFormActivity extends FragmentActivity implements View.OnClickListener{

	private ImageButton menuButton,secondaryButton;
	private TextView titleView;
	
	private LinearLayout typeContainer;
	
	ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	
	/**
	 * Index i of fragments and tagViews always belongs to the same category.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	ArrayList<View> tagViews = new ArrayList<View>();
	
	int currentIndex=0;
	
	private SettingsMenu popupMenu;
	
	private SharedPreferences prefs;
	
	DisplayMetrics metrics;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs=getSharedPreferences("cates", MODE_PRIVATE);
		// Reads the category list saved under "news" in the "cates" preferences file; a missing or
		// empty list falls back to the three built-in categories with types 0, 1 and 2.
		BeanList<Option> tempCats = (BeanList<Option>) PrefsUtils.readObject(prefs, "news");
		
		if(tempCats==null || tempCats.size()==0){
			tempCats= new BeanList<Option>();
			Option catHot= new Option();
			catHot.setName("热门");
			catHot.setType(0);
			tempCats.add(catHot);
			
			Option catZQ= new Option();
			catZQ.setName("足球");
			catZQ.setType(1);
			tempCats.add(catZQ);
			
			Option catLQ= new Option();
			catLQ.setName("篮球");
			catLQ.setType(2);
			tempCats.add(catLQ);
		}
		
		// Screen width is measured before the loop because it sets the minimum tab width.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		setContentView(R.layout.bszb_form_activity);
		// initViews has to run before the loop, because the loop adds tabs to typeContainer.
		initViews();
		for(int i=0;i<tempCats.size();i++){
			NewsListFragment nlf = new NewsListFragment();
			Bundle b = new Bundle();
			// The fragment learns its category only through the "type" argument.
			b.putInt("type", tempCats.get(i).getType());
			nlf.setArguments(b);
			fragments.add(nlf);
			View v = LayoutInflater.from(this).inflate(R.layout.tag, null);
			TextView t = (TextView) v.findViewById(R.id.tv);
			t.setText(tempCats.get(i).getName());
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
			// With fewer than five categories each tab is at least an equal share of the screen:
			// three tabs on a 1080-pixel-wide screen get 360 pixels each. With five or more, tabs
			// keep their content width.
			if(tempCats.size()<5) v.setMinimumWidth(metrics.widthPixels/tempCats.size());
			// The tag holds the tab's index, so a click can be mapped back to its page.
			v.setTag(i);
			v.setOnClickListener(new NewsFormTabClickListener(this));	
			tagViews.add(v);
			typeContainer.addView(v);
		}
		pagerAdapter = new NewsFormPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new NewsFormPageChangeListener(this));
		// The first tab starts highlighted to match currentIndex 0, and the fallback guarantees at
		// least one tab exists.
		TextView t = (TextView) tagViews.get(0).findViewById(R.id.tv);
			t.setBackgroundResource(R.drawable.tag_bg_on);
			t.setTextColor(getResources().getColor(R.color.text_color_tab_blue));
	}
	private void initViews(){
		menuButton=(ImageButton)findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(this);
		menuButton.setVisibility(View.VISIBLE);
		
		titleView=(TextView)findViewById(R.id.tv_title);
		titleView.setText("新闻");
		
		typeContainer = (LinearLayout) findViewById(R.id.ll_type);
		viewPager = (ViewPager) findViewById(R.id.vp);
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
		if(popupMenu!=null){
			popupMenu.dismissMenu();
			popupMenu=null;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_menu:
			// A new menu is built on each tap, and only the latest is kept in popupMenu for
			// onDestroy to dismiss.
			popupMenu=new SettingsMenu(this);
			popupMenu.createMenu();
			popupMenu.toggleMenu(menuButton);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this activity runs inside a parent activity, the back key is passed to the parent
		// instead of closing this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK&& getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
