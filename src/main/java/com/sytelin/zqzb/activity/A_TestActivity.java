/*
 * Builds a test screen around a pull-to-refresh list. The wrapped ListView gets three header views
 * and a footer, then is filled with ten generated TermNoInfo entries through a CalendarAdapter. A
 * second adapter, over a tripled copy of the same entries, is prepared alongside. Scrolling is
 * handed to a ScrollListener built with this activity.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.CalendarAdapter;
import com.sytelin.zqzb.model.TermNoInfo;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class A_TestActivity extends Activity implements View.OnClickListener {
	private PullToRefreshListView refreshListView;
	private ListView listView;

	LinearLayout tabsLayout;
	private ArrayList<TermNoInfo> matchList = new ArrayList<TermNoInfo>();
	private ArrayList<TermNoInfo> expandedList = new ArrayList<TermNoInfo>();

	private CalendarAdapter matchAdapter;
	private CalendarAdapter secondAdapter;

	private View headerDetailView;
	private View tabHeaderView;
	private View refreshHeaderView;
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jc_share_xiangqing_activity);
		refreshListView = (PullToRefreshListView) findViewById(R.id.ptr_lv);
		// Headers and footers go on the inner ListView returned here, not on the pull-to-refresh
		// wrapper.
		listView = refreshListView.getRefreshableView();
		tabsLayout = (LinearLayout) findViewById(R.id.ll_tabs);
		headerDetailView = LayoutInflater.from(this).inflate(R.layout.jc_share_xiangqing_h1, null);
		tabHeaderView = LayoutInflater.from(this).inflate(R.layout.jc_share_tab_h2, null);
		refreshHeaderView = LayoutInflater.from(this).inflate(R.layout.jc_share_refresh_h3, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.jc_share_refresh_h3, null);
		// Headers are added before setAdapter because older Android versions reject addHeaderView
		// once an adapter is set; they appear in call order, detail view first.
		listView.addHeaderView(headerDetailView);
		listView.addHeaderView(tabHeaderView);
		listView.addHeaderView(refreshHeaderView);
		listView.addFooterView(footerView);

		for (int i = 0; i < 10; i++) {
			TermNoInfo tni = new TermNoInfo();
			tni.setValid(true);
			tni.setCode("tn " + i);
			tni.setTermName("tn " + i);
			tni.setTimeMark("tn " + i);
			matchList.add(tni);
		}
		// The three addAll calls give expandedList 30 entries: the same ten objects repeated, so a
		// change to one entry shows in all three places.
		expandedList.addAll(matchList);
		expandedList.addAll(matchList);
		expandedList.addAll(matchList);
		matchAdapter = new CalendarAdapter(this, matchList);
		secondAdapter = new CalendarAdapter(this, expandedList);
		listView.setAdapter(matchAdapter);
		listView.setOnScrollListener(new ScrollListener(this));

	}

	int tabIndex;

	@Override
	public void onClick(View v) {

	}
}
