/*
 * Shows one match with a swipeable tab strip whose tabs come from the server. onCreate reads the
 * match id, team names, wanted tab type and calling screen from the intent, then LoadMatchTask
 * fetches MatchDetail2 behind a loading dialog. showMatch stores the response, loads both logos
 * and calls initTabs. initTabs drops the lottery tab when the match is absent from
 * SelectionManager.allMatches, then builds one tab view and one fragment per remaining tab in the
 * same order, so a tab's index equals its page index. Tab selection and page swipes both run
 * highlightTab and scrollToTab, keeping the strip in step with the ViewPager.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.FragmentListPagerAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.fragment.WebViewFragment;
import com.sytelin.zqzb.jingcai.detail.FundPlayListFragment;
import com.sytelin.zqzb.jingcai.detail.LotteryFragment;
import com.sytelin.zqzb.jingcai.detail.MatchDetailFragment;
import com.sytelin.zqzb.jingcai.detail.OddsFragment;
import com.sytelin.zqzb.jingcai.detail.PlayListFragment;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail2;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.MatchSummary2;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 单场比赛 Activity
 *
 */
public class JC_OneMatchFragmentActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private String matchInfoId;
	private String homeName;
	private String awayName;
	/**
	 * Tab type to open first; showMatch acts on "lottery", "odds" or "record" and otherwise
	 * selects tab 0.
	 */
	private String tagString;

	private ImageButton backButton;
	private ImageView homeIcon;
	private ImageView awayIcon;
	private TextView homeNameText;
	private TextView awayNameText;
	private HorizontalScrollView tabScrollView;
	private LinearLayout tabContainer;
	private ViewPager viewPager;
	private MatchDetail2 matchResponse;
	private FragmentListPagerAdapter pagerAdapter;
	private DisplayMetrics metrics;
	private int screenWidth;
	private LoadingDialog loadingDialog;
	/**
	 * 赔率索引
	 */
	private int oddsIndex = -1;

	/**
	 * 纪录索引
	 */
	private int recordIndex = -1;

	/**
	 * 竞彩索引
	 */
	private int lotteryIndex = -1;
	/**
	 * Calling screen's name from the "perActivity" extra; it becomes the first part of each
	 * fragment's "myTab" label.
	 */
	private String fromActivity = "";
	private String defaultTitle = "赛事详情";
	/**
	 * tabItems, tabViews and fragments are kept in the same order, so index i in each refers to
	 * the same tab.
	 */
	private BeanList<MatchSummary2> tabItems = new BeanList<MatchSummary2>();
	private ArrayList<View> tabViews = new ArrayList<View>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Index of the selected tab; it stays -1 until selectTab or a page swipe sets it.
	 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jc_match_activity);

		Intent intent = getIntent();
		matchInfoId = intent.getStringExtra("matchInfoId");
		homeName = intent.getStringExtra("homeName");
		awayName = intent.getStringExtra("awayName");
		tagString = intent.getStringExtra("tagString");
		fromActivity = intent.getStringExtra("perActivity");
		metrics = new DisplayMetrics();
		// Screen width is read once here; initTabs divides it among the tabs, and scrollToTab uses
		// it to center the selected one.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		initViews();
		new LoadMatchTask().execute();
	}

	public void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		homeIcon = (ImageView) findViewById(R.id.iv_home);
		awayIcon = (ImageView) findViewById(R.id.iv_away);
		homeNameText = (TextView) findViewById(R.id.tv_home);
		awayNameText = (TextView) findViewById(R.id.tv_away);
		homeNameText.setText(homeName);
		awayNameText.setText(awayName);
		tabScrollView = (HorizontalScrollView) findViewById(R.id.sv_tabs);
		tabContainer = (LinearLayout) findViewById(R.id.ll_tabs);
		viewPager = (ViewPager) findViewById(R.id.vp);
		backButton.setOnClickListener(this);
	}

	public void initTabs() {
		boolean isOpenLottery = false;
		// Position of the last "lottery" tab found; -1 means there is none.
		int needRemoveLotPosition = -1;
		// 判断竞彩的开启与否
		for (int i = 0; i < tabItems.size(); i++) {
			if ("lottery".equals(tabItems.get(i).getType())) {
				// matchResponse is always set whenever tabItems has entries, because tabItems only
				// gains entries from a successful response.
				String dyjId = matchResponse.getDyjId();
				// The lottery tab is kept only if some entry in the shared
				// SelectionManager.allMatches has this match's dyjId.
				for (MatchDetail4 tempDetail4 : SelectionManager.allMatches) {
					// 找到dyjId说明竞彩已开启
					if (dyjId.equals(tempDetail4.getDyjId())) {
						isOpenLottery = true;
					}
				}
				needRemoveLotPosition = i;
			}
		}
		if (needRemoveLotPosition >= 0 && !isOpenLottery) {
			// 移除竞彩的TAB
			tabItems.remove(needRemoveLotPosition);
		}

		for (int i = 0; i < tabItems.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.jc_tag, null);
			TextView text = (TextView) view.findViewById(R.id.tv);
			// 设置tab标签
			text.setText(tabItems.get(i).getTitle());
			ViewGroup.LayoutParams layoutParams_NW = new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(layoutParams_NW);
			// Each tab gets at least an equal share of the screen; 1080 px across 4 tabs gives 270
			// px, so a few tabs fill the strip and wider ones make it scroll. With no tabs the
			// loop does not run, so there is no division by zero.
			view.setMinimumWidth(metrics.widthPixels / tabItems.size());
			// The tab's position is stored as its view tag and goes with the click to
			// TabClickListener.
			view.setTag(i);
			view.setOnClickListener(new TabClickListener(this));
			tabViews.add(view);
			tabContainer.addView(view);
			// The fragment is added in the same step as the tab view, which keeps both lists
			// aligned.
			addTab(tabItems.get(i));
			// 如果竞彩存在，则确定竞彩索引
			if ("lottery".equals(tabItems.get(i).getType())) {
				lotteryIndex = i;
			}
			// 如果赔率存在，则确定赔率索引
			if ("odds".equals(tabItems.get(i).getType())) {
				oddsIndex = i;
			}
			// 如果历史存在，则确定历史索引
			if ("record".equals(tabItems.get(i).getType())) {
				recordIndex = i;
			}
		}
		// The adapter is built only after all fragments exist, so its page count matches the tab
		// count.
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void addTab(MatchSummary2 matchSummary2) {
		if ("zhibo".equals(matchSummary2.getType())) {
			// 视频
			PlayListFragment listFragment = new PlayListFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("playInfos", matchResponse.getPlayInfos());
			// The label joins screen name, page title and tab title, e.g. "null-赛事详情-赔率" if the
			// intent had no "perActivity", since string concatenation prints null as "null".
			bundle.putString("myTab", fromActivity + "-" + defaultTitle + "-"
					+ matchSummary2.getTitle());
			listFragment.setArguments(bundle);
			fragments.add(listFragment);
		} else if ("jijin".equals(matchSummary2.getType())) {
			FundPlayListFragment listFragment = new FundPlayListFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("playInfos", matchResponse.getFundPlayInfos());
			bundle.putString("myTab", fromActivity + "-" + defaultTitle + "-"
					+ matchSummary2.getTitle());
			listFragment.setArguments(bundle);
			fragments.add(listFragment);
		} else if ("web".equals(matchSummary2.getType())
				|| "record".equals(matchSummary2.getType())) {
			// 历史 ，自定义
			WebViewFragment webViewFragment = new WebViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("url", matchSummary2.getUrl());
			bundle.putString("tag", matchSummary2.getTitle());
			bundle.putString("myTab", fromActivity + "-" + defaultTitle + "-"
					+ matchSummary2.getTitle());
			webViewFragment.setArguments(bundle);
			fragments.add(webViewFragment);
		} else if ("odds".equals(matchSummary2.getType())) {
			// 赔率
			OddsFragment oddsFragment = new OddsFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("asiaOdds", matchResponse.getAsiaOdds());
			bundle.putSerializable("europeOdds", matchResponse.getEuropeOdds());
			bundle.putString("id", matchInfoId);
			bundle.putString("myTab", fromActivity + "-" + defaultTitle + "-"
					+ matchSummary2.getTitle());
			oddsFragment.setArguments(bundle);
			fragments.add(oddsFragment);
		} else if ("matchData".equals(matchSummary2.getType())) {
			// 赛事数据
			MatchDetailFragment detailFragment = new MatchDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("matchEvent", matchResponse.getMatchEvent());
			bundle.putSerializable("matchTech", matchResponse.getMatchTech());
			bundle.putString("myTab", fromActivity + "-" + defaultTitle + "-"
					+ matchSummary2.getTitle());
			detailFragment.setArguments(bundle);
			fragments.add(detailFragment);
		} else if ("lottery".equals(matchSummary2.getType())) {
			// 竞彩
			LotteryFragment lotteryFragment = new LotteryFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("dyjId", matchResponse.getDyjId());
			bundle.putString("myTab", fromActivity + "-" + defaultTitle + "-"
					+ matchSummary2.getTitle());
			lotteryFragment.setArguments(bundle);
			fragments.add(lotteryFragment);
		} else {
			// Unknown tab types still get an empty fragment so tab and page indexes stay aligned.
			Fragment fragment = new Fragment();
			fragments.add(fragment);
		}
	}

	/**
	 * 选择TAB
	 */
	public void selectTab(final int index) {
		// Used for selection from code; swipes reach the same highlight and scroll through
		// onPageSelected.
		currentIndex = index;
		viewPager.setCurrentItem(index);
		highlightTab(index);
		scrollToTab(index);
	}

	/**
	 * 高亮某个TAB
	 */
	public void highlightTab(int index) {
		for (int i = 0; i < tabViews.size(); i++) {
			View view = tabViews.get(i);
			TextView text = (TextView) view.findViewById(R.id.tv);
			if (i == index) {
				// Selected tab gets blue text on an underlined background; all others revert to
				// gray on white.
				text.setTextColor(0xff18abf3);
				text.setBackgroundResource(R.drawable.jc_bg_white_under_line_blue);
			} else {
				text.setTextColor(0xff505050);
				text.setBackgroundColor(0xffffffff);
			}
		}
	}

	/**
	 * 滚动到某个TAB
	 */
	public void scrollToTab(int index) {
		int width = 0;
		for (int i = 0; i < index; i++) {
			View view = tabViews.get(i);
			width += view.getWidth();
		}
		View view = tabViews.get(index);
		// Centers the tab: the left edge offset plus half its width, minus half the screen. Three
		// 200 px tabs before it on a 1080 px screen give 600 + 100 - 540 = 160.
		width = width + view.getWidth() / 2 - screenWidth / 2;
		tabScrollView.scrollTo(width, 0);
	}

	class LoadMatchTask extends AsyncTask<Void, Void, MatchDetail2> {
		protected Exception error = null;

		@Override
		protected MatchDetail2 doInBackground(Void... params) {
			return fetchMatch();
		}

		@Override
		protected void onPostExecute(MatchDetail2 result) {
			showMatch(result);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created on the UI thread before the fetch and is dismissed in
			// showMatch whatever the result.
			loadingDialog = new LoadingDialog(JC_OneMatchFragmentActivity.this);
			loadingDialog.show("请稍候...");
		}

		protected MatchDetail2 fetchMatch() {
			SuperLiveApplication app = (SuperLiveApplication) getApplicationContext();
			ApiFacade api = app.getApi();
			try {
				MatchDetail2 result = api.fetchCouponStatus(matchInfoId);
				return result;
			} catch (Exception e) {
				// Stored for showMatch, which receives only null.
				error = e;
			}
			return null;
		}

		protected void showMatch(MatchDetail2 result) {
			loadingDialog.dismiss();
			if (result != null) {
				matchResponse = result;
				tabItems.clear();
				// The list reference is replaced by the response's own list, which initTabs may
				// then shorten.
				tabItems = result.getTabs();
			} else {
				ErrorHandler.handle(JC_OneMatchFragmentActivity.this, error);
			}
			if (result != null) {
				ImageLoader.instance.displayImage(result.getHomeLogo(), homeIcon,
						ImageLoader.placeholder);
				ImageLoader.instance.displayImage(result.getAwayLogo(), awayIcon,
						ImageLoader.placeholder);
			}
			// initTabs runs even after a failure; on the first load tabItems is then still empty,
			// so no tabs are built and the size check below skips selection.
			initTabs();

			// 如果竞彩存在，则选中"竞彩"
			if ("lottery".equals(tagString) && lotteryIndex != -1) {
				selectTab(lotteryIndex);
			} else if ("odds".equals(tagString) && oddsIndex != -1) {
				// 如果赔率存在，则选中"赔率"
				selectTab(oddsIndex);
			} else if ("record".equals(tagString) && recordIndex != -1) {
				// 如果历史存在，则选中"历史"
				selectTab(recordIndex);
			} else {
				if (tabItems.size() > 0) {
					// 默认选择第一个
					selectTab(0);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swipes update the same state that selectTab sets, keeping the strip and the pager in
		// step.
		currentIndex = position;
		highlightTab(position);
		scrollToTab(position);
	}
}
