/*
 * Shows a paged comment list for one article, whose id comes from the launching intent or saved
 * state, and lets the user post a comment or reply to a specific one. Every onResume and every
 * pull-down call refresh(), which resets page to 1; a pull-up calls loadMore(), which advances it.
 * Both start a LoadCommentsTask, whose result is merged into groups on the UI thread before the
 * adapter is notified. CommentAdapter reads groups directly. replyTargetId is shared state: a
 * comment's reply link sets it, a touch on the list clears it, and sendReply passes it on.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.KeyboardUtil;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.v3.task.ReplyTask;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.model.Post;
import com.sytelin.zqzb.v3.model.ScheduleDraft;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻评论
 * @see 需要文章id
 *
 */
public class V3NewsComListActivity extends Activity implements OnClickListener, OnTouchListener{
	private PullToRefreshExpandableListView pullList;
	private ExpandableListView expandList; 
	private CommentAdapter adapter;
	/**
	 * Each load task result is merged here: a new group is added only while the list is empty,
	 * otherwise posts are appended to index 0, so at most one group ever exists.
	 */
	@SuppressWarnings("unused")
	private ImageButton leftButton;
	@SuppressWarnings("unused")
	private TextView titleText;
	Button replyButton;
	private LoadCommentsTask loadTask;
	EditText inputEdit;
	private ReplyTask replyTask;
	View progressBarBg;
	View failView;
	
	private BeanList<BeanList<Post>> groups = new BeanList<BeanList<Post>>();
	/**
	 * One-based page number passed to fetchBonusPage; refresh() resets it to 1 and loadMore()
	 * advances it before the request.
	 */
	private int page = 1;
	private String articleId = "";
	String replyContent = "";
	/**
	 * Empty until a comment's reply link is tapped; onTouch resets it to empty, and sendReply
	 * passes its current value to CommentReplyTask.
	 */
	String replyTargetId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_news_comment_activity);
		//获取新闻id
		if(savedInstanceState == null){
			articleId = getIntent().getStringExtra("id");
		}else{
			articleId = savedInstanceState.getString("id");
		}
		//判断新闻id是否合法
		if(articleId == null || articleId.equals("")){
			// finish() does not return from onCreate, so initViews still runs for a missing id.
			finish();
		}
		initViews();
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", articleId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新闻评论列表"); //统计页面
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Reloads from page 1 on every resume, so coming back from another screen replaces the
		// list with fresh data.
		refresh();
	}

	/**
	 * 初始化界面
	 */
	private void initViews(){
		leftButton = (ImageButton)findViewById(R.id.ib_v3title_left);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);
		titleText = (TextView)findViewById(R.id.tv_v3title);
		titleText.setText("新闻评论");
		titleText.setVisibility(View.VISIBLE);
		
		inputEdit = (EditText)findViewById(R.id.et_input);
		replyButton = (Button)findViewById(R.id.btn_huifu);
		replyButton.setOnClickListener(this);
		
		//回复文本框
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The reply button is visible only while the trimmed input is non-empty;
				// whitespace alone hides it.
				if(s != null && !s.toString().trim().equals("")){
					replyButton.setVisibility(View.VISIBLE);
				}else{
					replyButton.setVisibility(View.GONE);
				}
			}
			
		});
		//输入讨论框
		inputEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if((actionId == KeyEvent.KEYCODE_ENTER || ((event != null && event.getKeyCode() == KeyEvent.FLAG_EDITOR_ACTION) || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH))){
					// Unlike the button path in onClick, this path calls sendReply without
					// checking whether the trimmed text is empty.
					replyContent = inputEdit.getText().toString().trim();
					sendReply();
					return true;
				}
				return false;
			}
		});
		this.progressBarBg = findViewById(R.id.progressBar_bg);
		// A no-op listener makes the overlay clickable, so taps land on it rather than on views
		// underneath while a load is showing.
		progressBarBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		if(progressBarBg != null){
			progressBarBg.setVisibility(View.VISIBLE);
		}
		pullList = (PullToRefreshExpandableListView)findViewById(R.id.pullView);
		/*设置下拉刷新and上拉加载*/
		pullList.setOnRefreshListener(new OnRefreshListener<ExpandableListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新时间截止
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				// A visible header means a pull-down, which reloads page 1; otherwise the pull
				// came from the footer and the next page is appended.
				if(refreshView.isHeaderShown()){
					refresh();
				}else{
					loadMore();
				}
				
			}
		});
		expandList = pullList.getRefreshableView();
		expandList.setOnTouchListener(this);
		adapter = new CommentAdapter();
		expandList.setAdapter(adapter);
		expandList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so the header cannot be tapped to collapse
				// the group; groups are expanded in code after each load.
				return true;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//回复评论
		case R.id.btn_huifu:
			replyContent = inputEdit.getText().toString().trim();
			if(!replyContent.equals("")){
				sendReply();
			}
			break;
		case R.id.ib_v3title_left:
			KeyboardUtil.hideKeyboard(inputEdit, this);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	final void sendReply(){
		if(replyTask != null){
			// A reply still in flight is cancelled before the new one starts, so only the latest
			// reply task runs.
			replyTask.cancel(true);
		}
		replyTask = new CommentReplyTask(this, this, articleId, replyContent, replyTargetId);
		replyTask.execute();
	}
	
	
	/**
	 * 加载评论内容
	 */
	private void loadComments() {
		if(this.loadTask != null){
			// Cancelling stops the older task's onPostExecute from running and also aborts its
			// in-flight GET, so a stale page is never merged into groups.
			loadTask.cancelLoad();
		}
		this.loadTask = new LoadCommentsTask();
		this.loadTask.execute();
	}
	
	final void refresh(){
		this.page = 1;
		this.loadComments();
	}
	
	final void loadMore(){
		// The page is advanced before loading; for example, after a refresh (page 1), one pull-up
		// requests page 2.
		this.page ++;
		this.loadComments();
	}
	
	class LoadCommentsTask extends AsyncTask<Void, Void, ScheduleDraft>{
		private Exception error;
		private ApiFacade apiService;

		public void cancelLoad() {
			this.cancel(true);
			// apiService is set only while doInBackground is fetching and is cleared afterwards,
			// so the abort applies only to a request in flight.
			if(apiService != null){
				apiService.abortGetRequest();
				apiService = null;
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ScheduleDraft doInBackground(Void... params) {
			apiService = ((SuperLiveApplication)SuperLiveApplication.instance).getApi();
			ScheduleDraft result;
			try{
				result = apiService.fetchBonusPage(articleId, page);
			}catch (Exception e) {
				// The exception is kept for ErrorHandler, and the null result tells showComments
				// that the load failed.
				this.error = e;
				result = null;
			}
			apiService = null;
			return result;
		}
		
		@Override
		protected void onPostExecute(ScheduleDraft result) {
			showComments(result);
		}
		
		protected void showComments(ScheduleDraft result) {
			// 暂停刷新
			if(pullList != null){
				// The pull animation is ended whether the load succeeded or failed.
				if(pullList.isRefreshing()){
					pullList.onRefreshComplete();
				}
			}
			// 隐藏加载动画
			if(progressBarBg != null){
				progressBarBg.setVisibility(View.GONE);
			}
			
			if(result == null){
				ErrorHandler.handle(V3NewsComListActivity.this, error);
				// The fail view appears only when nothing has loaded yet, so a failed load-more
				// keeps the existing comments on screen.
				if(groups.isEmpty()){
					if(failView == null){
						// The ViewStub is inflated only once; on later failures the already
						// inflated view is simply shown again.
						ViewStub stub = (ViewStub)findViewById(R.id.stub_fail);
						failView = stub.inflate();
						failView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								progressBarBg.setVisibility(View.VISIBLE);
								refresh();
							}
						});
					}else{
						failView.setVisibility(View.VISIBLE);
					}
				}
			}
			else{
				if(failView != null){
					failView.setVisibility(View.GONE);
				}
				// "_0000" is the success status; any other title goes to the branch below, which
				// shows the server subtitle as a toast.
				if(result.getTitle().equals("_0000")){
					// Page 1 replaces the list and later pages append. For example, page 1 with 10
					// posts gives one group of 10, and page 2 with 10 more grows that group to 20.
					if(page == 1){
						groups.clear();
					}
					if(groups.isEmpty()){
						groups.add(result.getSecondaryItems());
					}else{
						groups.get(0).addAll(result.getSecondaryItems());
					}
					adapter.notifyDataSetChanged();
					if(!groups.isEmpty()){
						// Every group is expanded after each update, because group clicks are
						// consumed and children would otherwise stay hidden.
						for(int i = 0; i < adapter.getGroupCount(); i++){
							expandList.expandGroup(i);
						}
					}
					
					// Each successful load clears the input and restores the default hint,
					// including the reload that runs on every resume.
					inputEdit.setText("");
					inputEdit.setHint("我来说两句...");
				}else{
					//操作失败
					if(result.getTitle().equals("null token")){
						// A "null token" status opens the login screen before the toast is shown.
						ImageLoader.startLogin(V3NewsComListActivity.this);
					}
					ToastHelper.show(V3NewsComListActivity.this, result.getSubtitle(), 1000);
				}
				
			}
		}
	}

	/**
	 * Reads groups directly, so groups must change only on the UI thread and be followed by
	 * notifyDataSetChanged. Ids are plain positions.
	 */
	private class CommentAdapter extends BaseExpandableListAdapter{

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(V3NewsComListActivity.this).inflate(R.layout.v3_newscomment_group, null);
				holder = new GroupHolder();
				holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
				holder.labelView = (ImageView)convertView.findViewById(R.id.iv_lable);
				holder.bgView = convertView.findViewById(R.id.bg);
				holder.layoutBg = (LinearLayout)convertView.findViewById(R.id.ll_bg);
				convertView.setTag(holder);
			}else{
				holder = (GroupHolder)convertView.getTag();
			}
			// Every group header gets the same fixed title and icon, whatever groupPosition is.
			holder.titleView.setText("最新评论");
			holder.titleView.setTextColor(getResources().getColor(R.color.v3_balack_93));
			holder.bgView.setVisibility(View.GONE);
			holder.labelView.setImageResource(R.drawable.ic_lable_news);
			holder.layoutBg.setVisibility(View.VISIBLE);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder = null;
			if(convertView == null){
				holder = new ChildHolder();
				convertView = LayoutInflater.from(V3NewsComListActivity.this).inflate(R.layout.v3_newscomment_item, null);
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
				holder.fromView = (TextView)convertView.findViewById(R.id.tv_from);
				holder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
				holder.photoView = (ImageView)convertView.findViewById(R.id.iv_photo);
				holder.lineView = convertView.findViewById(R.id.line);
				holder.commentView = (TextView)convertView.findViewById(R.id.tv_comment);
				convertView.setTag(holder);
			}else{
				holder = (ChildHolder)convertView.getTag();
			}
			Post post = groups.get(groupPosition).get(childPosition);
			holder.nameView.setText(post.getName());
			holder.fromView.setText(post.getFrom());
			// A from value equal to the literal "刚刚" is colored orange and any other value gray.
			// Both branches set the color because recycled rows keep their previous color.
			if(post.getFrom().equals("刚刚")){
				holder.fromView.setTextColor(getResources().getColor(R.color.v3_orange));
			}else{
				holder.fromView.setTextColor(getResources().getColor(R.color.v3_gray_a6));
			}
			holder.contentView.setText(post.getContent());
			new ImageLoader().display(V3NewsComListActivity.this, post.getPhoto(), holder.photoView, post.getDefaultPhoto());
			// The divider is hidden under the last child of the group and shown under every other
			// child.
			if(childPosition == groups.get(groupPosition).size() - 1){
				holder.lineView.setVisibility(View.GONE);
			}else{
				holder.lineView.setVisibility(View.VISIBLE);
			}
			// A new listener is attached on every bind, so a recycled row always carries the id
			// and name of the post it currently shows.
			holder.commentView.setOnClickListener(new ReplyClickListener(post.getId(), post.getName()));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		private class GroupHolder{
			TextView titleView;
			ImageView labelView;
			View bgView;
			LinearLayout layoutBg;
		}
		
		private class ChildHolder{
			TextView nameView;
			TextView fromView;
			TextView contentView;
			ImageView photoView;
			View lineView;
			TextView commentView;
		}
		
		/**
		 * Switches the input into reply mode for one comment: it sets the hint to that author's
		 * name, forces the send button visible and opens the keyboard.
		 */
		private class ReplyClickListener implements OnClickListener{
			private String targetId = "";
			private String targetName = "";
			
			public ReplyClickListener(String targetId, String targetName){
				this.targetId = targetId;
				this.targetName = targetName;
			}
			
			@Override
			public void onClick(View v) {
				inputEdit.setHint("回复：" + targetName);
				replyButton.setVisibility(View.VISIBLE);
				KeyboardUtil.showKeyboard(inputEdit, V3NewsComListActivity.this);
				// The target stays set until onTouch clears it, so the next send goes to this
				// comment even if the user scrolls with a fling that does not reach onTouch.
				replyTargetId = targetId;
			}
		}
	}//adapter end

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻评论列表"); //统计页面
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}


	/**
	 * Any touch on the list leaves reply mode: it clears the text, hint and target and hides the
	 * keyboard. Returning false lets the list still scroll and handle the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		inputEdit.setText("");
		inputEdit.setHint("我来说两句...");
		replyTargetId = "";
		KeyboardUtil.hideKeyboard(inputEdit, this);
		return false;
	}
}
