/*
 * Shows the signed-in user's messages in a pull-to-refresh list and lets the user reply to one of
 * them from a bar at the bottom of the screen. Loading goes through LoadMessagesTask, which
 * fetches the page named by the shared page counter and appends the results to messages, the list
 * handed to the adapter. refreshMessages starts again from page 1, and loadNextPage asks for the
 * following page. A reply is sent as a news reply or a post reply, chosen by the selected
 * message's jump type, and carries the text typed in etReply. onPause cancels an unfinished load,
 * and onResume restarts a load that was cancelled.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.KeyboardUtil;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.match.MessageAdapter;
import com.sytelin.zqzb.v3.model.Message2;
import com.sytelin.zqzb.v3.model.MessageListResult;
import com.sytelin.zqzb.v3.task.PostTask;
import com.sytelin.zqzb.v3.task.ReplyTask;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class V3_MyMessageActivity extends Activity implements View.OnClickListener {
	private ImageButton btnBack;// 返回
	private PullToRefreshListView ptrListView;// 上拉刷新下拉加载刷新控件（包含了一个ListView）
	private ListView listView;// 消息列表view
	private RelativeLayout replyBar;// 回复框BAR
	private Button btnReply;// 发送
	private EditText etReply;// 回复框
	BeanList<Message2> messages = new BeanList<Message2>();// 消息列表对象（每条消息一个Message2对象）
	private MessageAdapter adapter;// 消息列表Adapter
	Message2 currentMessage;// 当前要回复的消息对象
	private InputMethodManager imm;// 输入法管理对象
	private LoadMessagesTask loadTask;// 获取数据Task
	/**
	 * Advanced before each load and stepped back when a load fails, is cancelled or leaves the
	 * list empty, so the next load asks for the same page again.
	 */
	private int page = 1;// 将要加载第几页数据
	private ReplyTask replyTask;// 回复新闻的Task
	private PostTask postTask;// 回复专题的Task
	private LoadingDialog loadingDialog;// Loading窗口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_my_message_activity);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.initViews();
		refreshMessages();
	}

	/**
	 * 控件初始化，创建OnItemClickListener，OnRefreshListener
	 */
	private void initViews() {
		btnBack = (ImageButton) this.findViewById(R.id.btn_back);
		ptrListView = (PullToRefreshListView) this.findViewById(R.id.ptr_lv);
		replyBar = (RelativeLayout) this.findViewById(R.id.rl_reply);
		btnReply = (Button) this.findViewById(R.id.btn_reply);
		etReply = (EditText) this.findViewById(R.id.et);
		btnBack.setOnClickListener(this);
		btnReply.setOnClickListener(this);

		listView = ptrListView.getRefreshableView();
		adapter = new MessageAdapter(this, messages);
		adapter.setOnActionListener(new MessageActionListener(this));
		listView.setAdapter(adapter);
		// 空数据默认显示
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("您还没有收到消息");

		tv.setTextColor(this.getResources().getColor(R.color.v3_text_66));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		// The text view becomes the list's empty view, so it is displayed whenever the adapter
		// holds no messages.
		listView.setEmptyView(tv);
		ptrListView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setOnItemClickListener(new ItemClickListener(V3_MyMessageActivity.this));
		listView.setOnTouchListener(new ListTouchListener(this));

		etReply.setOnEditorActionListener(new ReplyEditorActionListener(this));
	}

	/**
	 * 刷新数据（清空所有数据，加载第1页数据）
	 */
	final void refreshMessages() {
		// Reset before clearing so the next task fetches the first page; because the list is now
		// empty, onPreExecute also shows the loading dialog.
		page = 1;
		messages.clear();
		loadTask = new LoadMessagesTask();
		loadTask.execute();
	}

	/**
	 * 加载下一页数据
	 */
	final void loadNextPage() {
		// Incremented before the task starts because doInBackground reads page when it runs; after
		// a failed load has stepped page back, this asks for that same page again.
		page++;
		loadTask = new LoadMessagesTask();
		loadTask.execute();
	}

	/**
	 * 开始回复一条消息
	 */
	final void startReply() {
		// currentMessage must be set before this is called; its sender fills the hint, and the old
		// text is cleared so each reply starts empty.
		etReply.setHint("回复：@" + currentMessage.getSender());
		etReply.setText("");
		replyBar.setVisibility(View.VISIBLE);
		KeyboardUtil.showKeyboard(etReply, V3_MyMessageActivity.this);
		etReply.requestFocus();
	}

	/**
	 * 取消回复一条消息
	 */
	final void cancelReply() {
		currentMessage = null;
		hideKeyboard();
		replyBar.setVisibility(View.GONE);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		if (imm != null && etReply != null)
			imm.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
	}

	/**
	 * 判断新闻回复还是专题回复，并发送回复
	 */
	final void sendReply() {
		// Empty text only shows a toast, and a jump type other than "news" or "post" sends
		// nothing. When the text is not empty, currentMessage must be non-null.
		if ("".equals(etReply.getText().toString())) {
			Toast.makeText(this, "不能回复空消息", 1000).show();
		} else if ("news".equals(currentMessage.getJumpType())) {
			sendNewsReply();
		} else if ("post".equals(currentMessage.getJumpType())) {
			sendPostReply();
		}
	}

	/**
	 * 发送新闻回复
	 */
	private void sendNewsReply() {
		// Only a reply that is still running is cancelled before the new one replaces it; the new
		// task carries the message's news id, the typed text and its comment id.
		if (replyTask != null && replyTask.getStatus() == AsyncTask.Status.RUNNING)
			replyTask.cancel(true);
		replyTask = new MessageReplyTask(V3_MyMessageActivity.this,
				V3_MyMessageActivity.this, currentMessage.getNewsId(), etReply.getText().toString(),
				currentMessage.getCommentId());
		replyTask.execute();
	}

	/**
	 * 发送专题回复
	 */
	private void sendPostReply() {
		// An earlier post task is cancelled whatever its state, then a new one is built from the
		// current message's circle, topic, post user, reply id and post id, together with the
		// typed text.
		if (postTask != null)
			postTask.cancel(true);
		postTask = new MessagePostTask(V3_MyMessageActivity.this,
				V3_MyMessageActivity.this, currentMessage.getCircleId(), currentMessage.getTopicId(),
				currentMessage.getPostUser(), currentMessage.getReplyId(), etReply.getText().toString(),
				currentMessage.getPostId());
		postTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回，发送
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_reply:
			sendReply();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的消息");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// A load cancelled by onPause starts again for the same page.
		if (loadTask != null && loadTask.isCancelled())
			loadNextPage();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("我的消息");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
		// Only a load that has not finished is cancelled, so a completed task is not marked
		// cancelled and onResume does not restart it.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancelLoad();
	}

	/**
	 * 加载消息列表
	 */
	class LoadMessagesTask extends AsyncTask<Void, Void, MessageListResult> {
		private Exception error;
		boolean loading;
		private ApiFacade api;

		private LoadMessagesTask() {
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			// The blocking dialog appears only while the list is empty, as on the first load or
			// after refreshMessages; cancelling the dialog goes to LoadingCancelListener with this
			// task.
			if (messages.size() == 0) {
				loadingDialog = new LoadingDialog(V3_MyMessageActivity.this);
				loadingDialog.show("请稍候...", true);
				loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
			}
		}

		@Override
		protected MessageListResult doInBackground(Void... params) {
			api = ((SuperLiveApplication) V3_MyMessageActivity.this
					.getApplicationContext()).getApi();
			MessageListResult result;
			try {
				// Any exception is kept in error and turned into a null result, which showResult
				// reports through ErrorHandler.
				result = api.fetchBonusRate(page);
			} catch (Exception e) {
				error = e;
				result = null;
			}
			// api is cleared after the call so cancelLoad only calls abortGetRequest() on a request
			// still in progress.
			api = null;
			return result;
		}

		@Override
		protected void onPostExecute(MessageListResult result) {
			showResult(result);
		}

		protected void showResult(MessageListResult result) {
			loading = false;
			loadingDialog.dismiss();

			// A null result goes to ErrorHandler, "null token" opens login, any other status
			// besides "_0000" shows the server message, and only "_0000" appends the fetched
			// messages.
			if (result == null) {
				ErrorHandler.handle(V3_MyMessageActivity.this, error);
			} else if ("null token".equals(result.getStatus())) {
				// 用户未登录
				ImageLoader.startLogin(V3_MyMessageActivity.this);
			} else if (!"_0000".equals(result.getStatus())) {
				// 出错
				Toast.makeText(V3_MyMessageActivity.this, result.getMessage(),
						1000).show();
			} else {
				// 成功，显示数据
				messages.addAll(result.getMessages());
				adapter.notifyDataSetChanged();
			}

			// If the load failed or the list is still empty the page is stepped back, so a retry
			// asks for the same page; e.g. a failed first load leaves page at 0 until
			// refreshMessages resets it to 1.
			if (result == null || !"_0000".equals(result.getStatus()) || messages.size() == 0) {
				// 如果没有显示任何消息，要让下次加载还是加载此页
				page--;
			}
			// Runs for every outcome, so the pull-to-refresh header closes after success and after
			// failure.
			if (ptrListView != null) {
				ptrListView.onRefreshComplete();
			}
		}

		/**
		 * Cancellation always steps page back by one, and onResume then calls loadNextPage; e.g. a
		 * cancelled load of page 2 leaves page at 1, and the resumed load asks for page 2 again.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			loading = false;
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// 下次要从此加载起
			page--;
			if (ptrListView != null) {
				ptrListView.onRefreshComplete();
			}
		}

		public void cancelLoad() {
			// Cancelling the AsyncTask alone does not stop the blocking request, so the facade
			// captured in doInBackground is also given abortGetRequest() when it is still set.
			cancel(true);
			if (api != null) {
				api.abortGetRequest();
				api = null;
			}
		}
	}
}
