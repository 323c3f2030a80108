/*
 * Shows one circle post with its comments in a pull-to-refresh list, with the post's header
 * (author, time, text, like and comment counts, images) above the comment rows and an input box
 * for replies. Each resume calls reload, which resets to page 1 and starts a CommentLoadTask. The
 * task fetches a page in the background, and showResult makes the first returned post the current
 * post and reply target, binds the header on the first successful load only, and appends the
 * page's comments to the list the adapter reads. replyTarget is shared state: tapping the comment
 * count or touching the list resets it to the post, and sendComment posts against whatever it
 * holds. Pausing cancels any running load.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.DensityUtil;
import com.sytelin.zqzb.jingcai.helper.KeyboardUtil;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;

import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.model.Post;
import com.sytelin.zqzb.v3.model.CommentPage;
import com.sytelin.zqzb.v3.task.LikeTask;
import com.sytelin.zqzb.v3.task.PostTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CircleContentActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private String title = "";
	Post post;
	BeanList<Post> commentMap = new BeanList<Post>();
	private BeanList<Post> zanMap = new BeanList<Post>();
	/**
	 * The same list object is handed to CommentAdapter, so it must be cleared and appended in
	 * place, never replaced, or the adapter would keep showing the old list.
	 */
	private BeanList<Post> comments = new BeanList<Post>();
	private PullToRefreshListView pullRefresh;
	/**
	 * 头部
	 */
	private View headerView;
	private TextView titleView,  fromView, nameView, timeView,
			contentView, commentCountView;
	TextView zanCountView;
	/**
	 * 返回
	 */
	private ImageButton backButton;
	private ImageView photoView;
	private ListView listView;
	private ImageLoader imageLoader = new ImageLoader();

	CommentAdapter adapter;
	EditText inputEdit; // 输入
	Button replyButton; // 回复
	String replyText = "";
	/**
	 * 可标识正文 以回复评论
	 */
	Post replyTarget;

	/**
	 * 第几页
	 */
	private int pageIndex = 1;
	/**
	 * The key sent with every comment fetch; the "postId" extra takes priority, and the serialized
	 * post's id is used only when that extra is missing.
	 */
	private String postId;
	LoadingDialog loadingDialog;
	View progressBgView; // 最外层大背景layout
	View failView; // 显示网络异常view
	/**
	 * Read once by bindHeader, which opens the keyboard on the post and then clears this flag so
	 * later header binds do not reopen it.
	 */
	private boolean replyMode = false; // 是否有回复事件

	private DisplayMetrics displayMetrics;
	private CommentLoadTask loadTask;
	/**
	 * showImages adds new ImageViews on every call, so the header is bound only on the first
	 * successful load to avoid duplicate images after each resume reload.
	 */
	private boolean  firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_circlecontentactivity);
		
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		title = getIntent().getStringExtra("title");
		post = (Post) getIntent().getSerializableExtra("info");
		postId = getIntent().getStringExtra("postId");
		replyMode = getIntent().getBooleanExtra("isReply", false);
		// With neither a postId extra nor a post, finish is called, but onCreate still goes on to
		// build the views because finish does not return early.
		if (postId == null) {
			if (post != null) {
				postId = post.getId();
				replyTarget = post;
			} else {
				finish();
			}
		}
		
		
		commentMap.setName("comment");
		zanMap.setName("zan");
		
		screenWidth = ScreenUtil.getScreenWidth(this);
		initViews(); // 初始化View
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// Inflated without a parent because addHeaderView attaches it; it scrolls with the
		// comments as the list's first row.
		headerView = LayoutInflater.from(this).inflate( R.layout.v3_circlecontenthead, null);
		pullRefresh = (PullToRefreshListView) findViewById(R.id.pullView);
		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefresh.setOnRefreshListener(new CircleRefreshListener(this));
		titleView = (TextView) findViewById(R.id.tv_v3title);
		if (title != null) {
			titleView.setText(title + "正文");
		}
		backButton = (ImageButton) findViewById(R.id.ib_v3title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		nameView = (TextView) headerView.findViewById(R.id.tv_name);
		timeView = (TextView) headerView.findViewById(R.id.tv_time);
		fromView = (TextView) headerView.findViewById(R.id.tv_from);
		contentView = (TextView) headerView.findViewById(R.id.tv_content);
		photoView = (ImageView) headerView.findViewById(R.id.iv_photo);
		zanCountView = (TextView) headerView.findViewById(R.id.tv_zan);
		commentCountView = (TextView) headerView.findViewById(R.id.tv_comment);
		listView = (ListView) pullRefresh.getRefreshableView();
		// The header is added before setAdapter, which older Android versions require for list
		// headers.
		listView.addHeaderView(headerView);
		adapter = new CommentAdapter(this, comments); // 评论内容适配器
		listView.setAdapter(adapter);
		// onTouch returns false, so this listener only resets the input and still lets the list
		// scroll.
		listView.setOnTouchListener(this);
		
		inputEdit = (EditText) findViewById(R.id.et_input);
		replyButton = (Button) findViewById(R.id.btn_huifu);
		replyButton.setOnClickListener(this);
		inputEdit.addTextChangedListener(new InputWatcher(this));
		inputEdit.setOnEditorActionListener(new InputActionListener(this));
		
		// The full-screen background stays visible until showResult hides it after the first load
		// finishes, whether it succeeded or failed.
		progressBgView = findViewById(R.id.progressBar_bg); // 最外层大背景layout
		progressBgView.setOnClickListener(new BackgroundClickListener(this));
		if (progressBgView != null) {
			progressBgView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs post to be non-null; it is called from showResult after post has been set from the
	 * loaded page.
	 */
	private void bindHeader() {
		imageLoader.display(this, post.getAvatarUrl(), photoView, post.getUserId());
		nameView.setText(post.getUserName());
		fromView.setText(post.getFrom());
		timeView.setText(post.getTime());
		contentView.setText(post.getContent());
		
		// A time of "刚刚" is drawn in orange, and any other time in gray.
		if(post.getTime().equals("刚刚")){
			timeView.setTextColor(getResources().getColor( R.color.v3_orange));
		}
		else
		{
			timeView.setTextColor(getResources().getColor(R.color.v3_gray_a6));
		}
		zanCountView.setText(post.getZanCount());
		// A post already liked gets no click listener, so only an unliked count can start LikeTask
		// through onClick.
		if (post.isZanned()) { // 已赞过
			zanCountView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.v3_zan_orange_large, 0, 0, 0);
			zanCountView.setOnClickListener(null);
			zanCountView.setTextColor(getResources().getColor(R.color.v3_orange));
		} else { // 未赞过
			zanCountView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.v3_zan_gray_large, 0, 0, 0);
			zanCountView.setOnClickListener(this);
			zanCountView.setTextColor(getResources().getColor(R.color.v3_gray_a6));
		}
		commentCountView.setText(post.getCommentCount());
		commentCountView.setOnClickListener(this);
		// An empty images string means no images. Otherwise both strings are comma-separated file
		// names prefixed with the image host: with host H and images "a.jpg,b.jpg" this gives
		// "Ha.jpg" and "Hb.jpg". Thumbnails become the displayed urls, and full images are passed
		// as the click targets.
		if(!post.getImages().equals(""))
		{
			String[] strList = post.getImages().split(",");
			String[] sthList = post.getThumbnails().split(",");
			List<String> listthumbnail=new ArrayList<String>();//img
			for (int i = 0; i < strList.length; i++) {
					listthumbnail.add(post.getImageHost() + strList[i]);
			}
			List<String> listImage=new ArrayList<String>();//thumb
			for (int i = 0; i < sthList.length; i++) {
					listImage.add(post.getImageHost() + sthList[i]);
			}
			showImages(listImage, listthumbnail);
		}
		if (replyMode) {
			inputEdit.requestFocus();
			replyButton.setVisibility( View.VISIBLE);
			KeyboardUtil.showKeyboard(inputEdit, this);
			replyTarget = post;
			replyMode = false;
		}
		
	}
	
	private int screenWidth;
	int padding;
	private int offset;
	/**
	 * Does nothing if either list is empty. Images are square and sized to fit three per row after
	 * four 5dp gaps and 90dp of space set aside. On a 1080 px screen where these come to 15 and
	 * 270 px, each side is (1080 - 60 - 270) / 3 = 250 px.
	 */
	private void showImages(List<String> url, List<String> sourceBig) {
		if (sourceBig.isEmpty()) {
			return;
		}
		if (url.isEmpty()) {
			return;
		}
		int pading = DensityUtil.dip2px(this, 5);
		int pading2 = DensityUtil.dip2px(this, 90);
		int width =(screenWidth - pading * 4 - pading2)/3;

		ImageView imageView;
		// The first row and the shared layout params are set up once and then reused by every
		// image.
		if(imageRow1 == null){
			imageRow1 = (LinearLayout) findViewById(R.id.ll_image1);
			imageRow1.setVisibility(View.VISIBLE);
			imageParams = new LinearLayout.LayoutParams(width,width);
			imageParams.rightMargin = pading; 
		}
		
		// Images from index 3 onward go to the second row.
		if(url.size() > 3){
			imageRow2 = (LinearLayout) findViewById(R.id.ll_image2);
			imageRow2.setVisibility(View.VISIBLE);
		}
		
		for (int i = 0; i < url.size(); i++) {
			imageView = new ImageView(this);
			imageView.setTag(i);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Every index from 3 upward goes into the second row; there is no third row.
			if (i >= 3) {
				imageRow2.addView(imageView, imageParams);
			} else {
				imageRow1.addView(imageView, imageParams);
			}
			com.sytelin.zqzb.util.ImageLoader.instance.displayImage(url.get(i), imageView, com.sytelin.zqzb.util.ImageLoader.placeholder);
			// Each image carries its index as a tag, and its listener receives the whole full-size
			// list.
			imageView.setOnClickListener(new PhotoClickListener(this, sourceBig));
		}
	}
	
	private LinearLayout imageRow1, imageRow2;
	private LinearLayout.LayoutParams imageParams;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_v3title_left:
			KeyboardUtil.hideKeyboard(inputEdit, this);
			this.finish();
			break;

		case R.id.tv_zan:
			LikeTask task = new LikeTask(zanCountView, this, post.getId());
			task.execute();
			break;

		case R.id.btn_huifu:
			// The text is trimmed, so empty or whitespace-only input sends nothing.
			replyText = inputEdit.getText().toString().trim();
			if (!replyText.equals("")) {
				sendComment();
			}
			break;
		
		case R.id.tv_comment:
			// Tapping the comment count makes the next reply go to the post itself and shows the
			// reply button.
			inputEdit.setText("");
			inputEdit.setHint("我来说两句...");
			inputEdit.requestFocus();
			replyTarget = post;
			replyButton.setVisibility( View.VISIBLE);
			KeyboardUtil.showKeyboard(inputEdit, this);
			break;
		}
	}
	

	/**
	 * 提交评论
	 */
	private PostTask commentTask;
	/**
	 * Creates a new loading dialog on each call and cancels any earlier comment task, so only one
	 * is in flight. Circle, user, parent and id come from replyTarget, which may be a comment,
	 * while the post id always comes from the post.
	 */
	final void sendComment() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show("请稍后");
		if (commentTask != null) {
			commentTask.cancel(true);
		}
		commentTask = new CommentPostTask(this, this, replyTarget.getCircleId(), post.getId(),
				replyTarget.getUserId(), replyTarget.getParentId(), replyText, replyTarget.getId());

		commentTask.execute();
	}

	/**
	 * The previous load is cancelled and its request aborted; AsyncTask skips onPostExecute for a
	 * cancelled task, so only the newest page result reaches showResult.
	 */
	private void startLoad() {
		if (loadTask != null) {
			loadTask.cancelLoad();
			loadTask = null;
		}
		loadTask = new CommentLoadTask();
		loadTask.execute();
	}
	
	/**
	 * 刷新第一页
	 */
	final void reload() {
		// pageIndex is read by the background fetch when it runs, so it is set before the task
		// starts.
		pageIndex = 1;
		startLoad();
	}

	/**
	 * 加载下一页
	 */
	final void loadNextPage() {
		// Page 2 onward is appended to the existing comments; only page 1 clears them.
		pageIndex++;
		startLoad();
	}

	/**
	 * 评论内容适配器
	 */
	class CommentAdapter extends BaseAdapter {
		final CircleContentActivity activity = CircleContentActivity.this;

		private Context context;
		private BeanList<Post> items;

		public CommentAdapter(Context context, BeanList<Post> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through a ViewHolder, so every field and listener is set again on
			// each bind.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.v3_crcontent_item, null);
				holder = new ViewHolder();
				holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.zanView = (ImageView) convertView.findViewById(R.id.iv_zan);
				holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Post post = items.get(position); 
			imageLoader.display(context, post.getAvatarUrl(), holder.photoView, post.getUserId());
			holder.nameView.setText(post.getUserName());
			holder.contentView.setVisibility(View.VISIBLE);
			holder.zanView.setVisibility(View.VISIBLE);
			holder.contentView.setText(post.getContent());
			// Like state is rebound because a recycled row may have shown a different comment, but
			// the like button is hidden just below either way.
			if (post.isZanned()) { // 已赞过
				holder.zanView.setImageResource( R.drawable.v3_zan_orange_large);
				holder.zanView.setOnClickListener(null);
			} else { // 未赞过
				holder.zanView.setImageResource( R.drawable.v3_zan_gray_large);
				holder.zanView.setOnClickListener(new ZanClickListener(position));
			}
			holder.commentView.setText(post.getCommentCount());
			holder.commentView.setOnClickListener(new CommentClickListener(this, post));
			
			// 暂时隐藏赞按钮
			holder.zanView.setVisibility(View.GONE);
			return convertView;
		}
		
		class ViewHolder {
			ImageView photoView, zanView;
			TextView nameView, contentView, commentView;
		}
		
		/**
		 * 点击赞
		 */
		class ZanClickListener implements View.OnClickListener {

			/**
			 * The position is captured at bind time and looked up in items only when clicked.
			 */
			int position;

			public ZanClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				CommentZanTask task = new CommentZanTask(this, null, context, items.get(position).getId(), v);
				task.execute();
			}
		}
	}// CommentAdapter end

	/**
	 * 评论内容加载
	 */
	class CommentLoadTask extends AsyncTask<Void, Void, CommentPage> {

		final CircleContentActivity activity = CircleContentActivity.this;
		private ApiFacade service;
		private Exception error;

		private CommentLoadTask() {
		}

		@Override
		protected CommentPage doInBackground(Void... params) {
			// Runs off the UI thread; fetchComments returns null on failure and stores the
			// exception for showResult.
			return fetchComments(params);
		}

		@Override
		protected void onPostExecute(CommentPage result) {
			showResult(result);
		}
		
		/**
		 * service is non-null only while a fetch is running, so the abort applies only to a
		 * request that is actually in progress.
		 */
		public void cancelLoad(){
			cancel(true);
			if (service != null) {
				service.abortPostRequest();
				service = null;
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected CommentPage fetchComments(Void... params){
			// The API object is kept in a field during the call so cancelLoad can abort it from
			// the UI thread.
			service = ((SuperLiveApplication) SuperLiveApplication.instance).getApi();
			CommentPage data = null;
			try {
				data = service.fetchLiveStats(AppConfig.token, postId, 1, pageIndex);
			} catch (Exception e) {
				// data stays null, which sends showResult down its error path with this exception.
				error = e;
			}
			service = null;
			return data;
		}
		
		/**
		 * Runs on the UI thread. It always stops the refresh indicator and hides the background,
		 * then handles a failed fetch, a success code, a "null token" code or any other server
		 * message.
		 */
		protected void showResult(CommentPage data){
			if (pullRefresh != null && pullRefresh.isRefreshing()) {
				pullRefresh.onRefreshComplete(); // 刷新完成
			}
		 	if (progressBgView != null) {
				progressBgView.setVisibility( View.GONE);
			}
		 	if (data == null) {
				ErrorHandler.handle(CircleContentActivity.this, error);
				// The retry view appears only when nothing has been loaded yet; the stub is
				// inflated once and only shown again after that.
				if (comments.isEmpty()) {
					if (failView == null) {
						ViewStub stub = (ViewStub) findViewById( R.id.stub_fail);
						failView = stub.inflate();
						failView.setOnClickListener(new ReloadClickListener(this));
					} else {
						failView.setVisibility( View.VISIBLE);
					}
				}
			} else {
				if (failView != null) {
					failView.setVisibility( View.GONE);
				}
				// "_0000" is the success code; any other code shows the server's message.
				if (data.getCode().equals("_0000")) {
					if (pageIndex == 1) {
						comments.clear();
					}
					// A page without its post is treated as bad data, so the screen closes.
					if (data.getPosts().isEmpty()) {
						ToastHelper.show(CircleContentActivity.this, "数据错误", 1000);
						finish();
					} else {
						// The first returned post replaces the current one and becomes the default
						// reply target, and the input is reset to match.
						post = (Post) data.getPosts().get(0);
						replyTarget = post;
						
						inputEdit.setText("");
						inputEdit.setHint("我来说两句...");
						KeyboardUtil.hideKeyboard(inputEdit, CircleContentActivity.this);
						
						if(firstLoad){
							bindHeader();
							firstLoad = false;
						}
						comments.addAll(data.getComments());
						adapter.notifyDataSetChanged();
						// Like and comment counts are taken only from page 1, so later pages do
						// not overwrite them.
						if (pageIndex == 1) {
							zanCountView.setText(data.getZanCount());
							commentCountView.setText(data.getCommentCount());
						}
					}
				} else if (data.getCode().equals("null token")) {
					// On a "null token" code the user is logged out before the message is shown.
					ImageLoader.logout(CircleContentActivity.this);
					ToastHelper.show(CircleContentActivity.this, data.getMessage(), 1000);
				} else {
					ToastHelper.show(CircleContentActivity.this, data.getMessage(), 1000);
				}
			}
		}
	}

	//onResume onResume onPause 统计
	@Override
	protected void onResume() {
	  super.onResume();
	  MobclickAgent.onPageStart("圈子正文");
	  MobclickAgent.onResume(this);
	  JPushInterface.onResume(this);
	  //刷新
	  reload();
	}

	@Override
	protected void onPause() {
		super.onPause();
		KeyboardUtil.hideKeyboard(inputEdit, this);
		MobclickAgent.onPageEnd("圈子正文");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// The load is cancelled here so no result arrives while the activity is paused.
		if (loadTask != null) {
			loadTask.cancelLoad();
			loadTask = null;
		}
	}

	// 触摸列表时清空输入、恢复回复正文并收起输入法
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		inputEdit.setText("");
		inputEdit.setHint("我来说两句...");
		replyTarget = post;
		KeyboardUtil.hideKeyboard(inputEdit, this);
		return false;
	}
	
	/**
	 * On click, reloads the image at the URL stored in the view's tag into that same view.
	 */
	public class ImageClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (v instanceof ImageView) {
				String imageUrl = (String) v.getTag();
				com.sytelin.zqzb.util.ImageLoader.instance.displayImage(imageUrl, (ImageView) v,
						com.sytelin.zqzb.util.ImageLoader.placeholder);
			}
		}
		
	}
	
}
