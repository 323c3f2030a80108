/*
 * Shows a paged, pull-to-refresh list of messages for one action code, loaded by MessageLoadTask
 * and drawn by MessageAdapter from the shared messages list. onCreate reads the action (2 when the
 * extra is missing) to choose the title, hides two rows of the shared layout and loads page 1.
 * Pull-down asks for page 1 again and pull-up asks for page + 1. A tap converts the list position
 * to a message index past the header row and opens the plan detail with that message's plan
 * number.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.jingcai.view.HeadLayout;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.helper.QueryOrderTask;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.MatchDetailInfo;
import com.sytelin.zqzb.jingcai.model.OrderInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

/**
 * The messages of one kind from the message centre ("action" 2 comments, 3 copies of the user's
 * plans); a tap opens the plan. Shares the message centre's layouts.
 */
public class MyCommentActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The message kind sent with every page query, and the value that picks the title: 3 gives the
	 * copy title, anything else the comment title.
	 */
	private int action;
	private int page = 1;
	private PullToRefreshListView listView;
	/**
	 * Backing list of the adapter. Page 1 results replace it, and later pages are appended to it.
	 */
	private BeanList<MatchDetailInfo> messages = new BeanList<MatchDetailInfo>();
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_news_activity);
		action = getIntent().getIntExtra("action", 2);
		HeadLayout head = (HeadLayout) findViewById(R.id.news_head);
		head.setTitle(action == 3 ? "跟单消息" : "评论消息");
		head.getBackLayout().setOnClickListener(this);
		// The shared layout's comment and form entry rows are not used on this screen, so both are
		// hidden.
		findViewById(R.id.news_comment).setVisibility(View.GONE);
		findViewById(R.id.news_form).setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.news_lv);
		// BOTH turns on pull-down and pull-up, so both callbacks of the listener below can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// After pages 1 and 2 have been asked for, page is 2 and this requests page 3.
				load(page + 1);
			}
		});
		listView.setOnItemClickListener(this);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		load(1);
	}

	private void load(int pageNo) {
		// Recorded before the request is sent, so page holds the last page asked for, not the last
		// page that arrived.
		page = pageNo;
		// The token is read on every load rather than kept in a field.
		new MessageLoadTask(this, UserSession.getToken(this), action, pageNo).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.jc_head_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the list's refresh header.
		if (position > 0 && position <= messages.size()) {
			Intent intent = new Intent(this, JC_FangAnXQActivity.class);
			// The plan number comes from the getOdds field of the message, as the list items are
			// filled.
			intent.putExtra("planNo", messages.get(position - 1).getOdds());
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so both must stay paired.
		MobclickAgent.onPageStart("消息列表");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息列表");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/** Loads one page of messages; page 1 replaces the list, later pages append. */
	class MessageLoadTask extends QueryOrderTask {
		private final int pageNo;

		MessageLoadTask(Context context, String token, int action, int pageNo) {
			super(token, context, action, pageNo);
			this.pageNo = pageNo;
		}

		@Override
		protected void onLoaded(OrderInfo result) {
			// The base class handling runs first, before this screen's own handling.
			super.onLoaded(result);
			// Stops the pull spinner on every answer, including a failed or null one, so the list
			// never stays stuck refreshing.
			listView.onRefreshComplete();
			// Only an empty or "_0000" remark counts as success. Any other answer leaves the list
			// as it was.
			if (result != null && ("".equals(result.getRemark()) || "_0000".equals(result.getRemark()))) {
				if (pageNo == 1) {
					messages.clear();
				} else if (result.getItems().isEmpty()) {
					ToastHelper.show(MyCommentActivity.this, "没有更多数据", 1000);
				}
				messages.addAll(result.getItems());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/** One message a row: who, what and when (fields as MessageParser maps them). */
	class MessageAdapter extends BaseAdapter {
		private Context context;

		MessageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The row is inflated with a null parent, and recycled rows are reused, so the
				// three texts are set on every bind.
				convertView = LayoutInflater.from(context).inflate(R.layout.jc_news_item, null);
			}
			MatchDetailInfo message = messages.get(position);
			((TextView) convertView.findViewById(R.id.news_item_title)).setText(message.getAwayTeam());
			((TextView) convertView.findViewById(R.id.news_item_detail)).setText(message.getMatchTime());
			((TextView) convertView.findViewById(R.id.news_item_time)).setText(message.getLeague());
			return convertView;
		}
	}
}
