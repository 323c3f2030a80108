/*
 * Shows one news item fetched by id and lets the user comment on it or open its comment list. The
 * id comes from the launching intent or from saved state, and without an id the activity finishes.
 * Each onResume starts LoadNewsTask, which fetches the item in the background and then either
 * fills the views or shows a retry view; onPause cancels that load. Comments are sent through
 * NewsReplyTask using the trimmed text held in replyContent.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.KeyboardUtil;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.v3.model.ProfileInfo;
import com.sytelin.zqzb.v3.task.ReplyTask;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻界面
 */
public class V3_NewsActivity extends Activity implements View.OnClickListener {
	private ImageButton btnBack;// 返回按钮
	private TextView tvTitle;// 标题
	private TextView tvName;// 帐号名
	private TextView tvTime;// 时间
	private TextView tvFrom;// 来源
	private TextView tvContent;// 内容
	TextView tvCommentNum;// 评论数
	private ImageView ivImage;// 图片
	Button btnReply;// 回复按钮

	RelativeLayout rlComment;// 回复框
	EditText etInput;// 回复编辑框
	private String newsId = "";// 新闻id
	private LoadNewsTask loadTask;// 加载新闻Task
	private ReplyTask replyTask;// 回复评论Task
	View progressBg;
	View failView;
	/**
	 * Set from the trimmed input just before sendComment is called, because sendComment reads it
	 * when it builds the reply task.
	 */
	String replyContent = "";// 回复的内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_news_activity);
		// On a fresh start the id comes from the intent's "id" extra; after recreation it comes
		// from the value onSaveInstanceState stored under the same key.
		if (savedInstanceState == null) {
			newsId = getIntent().getStringExtra("id");// 获取新闻id
		} else {
			newsId = savedInstanceState.getString("id");// 获取新闻id
		}

		// finish() does not return from onCreate, so initViews still runs for this instance.
		if (newsId == null || newsId.equals("")) {
			this.finish();// 没有新闻id
		}

		this.initViews();// 初始化控件
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", newsId);
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		btnBack = (ImageButton) this.findViewById(R.id.ib_v3title_left);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		tvTitle = (TextView) this.findViewById(R.id.tv_v3title);
		tvTitle.setText("新闻");
		tvTitle.setVisibility(View.VISIBLE);
		tvName = (TextView) this.findViewById(R.id.tv_name);
		tvTime = (TextView) this.findViewById(R.id.tv_time);
		tvFrom = (TextView) this.findViewById(R.id.tv_from);
		tvContent = (TextView) this.findViewById(R.id.tv_content);
		ivImage = (ImageView) this.findViewById(R.id.iv_image);
		tvCommentNum = (TextView) this.findViewById(R.id.tv_commentNum);
		btnReply = (Button) this.findViewById(R.id.btn_huifu);
		btnReply.setOnClickListener(this);
		rlComment = (RelativeLayout) this.findViewById(R.id.rl_comment);
		rlComment.setOnClickListener(this);
		etInput = (EditText) this.findViewById(R.id.et_input);
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The reply button is enabled only while the input holds non-blank text, so spaces
				// alone keep it disabled.
				if (s.toString().trim().length() == 0) {
					btnReply.setEnabled(false);
				} else {
					btnReply.setEnabled(true);
				}
			}
		});
		etInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, including the keyboard's action key, sends non-blank text;
				// returning false leaves the default editor handling in place.
				replyContent = etInput.getText().toString().trim();
				if (replyContent.equals("")) {
					ToastHelper.show(V3_NewsActivity.this, "请输入回复内容", 1000);
				} else {
					sendComment();
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点图片，加载图片
		case R.id.iv_image:
			// Reached only after showNews has stored the image URL as the tag and set this
			// listener, which happens when images are not loaded automatically.
			ImageLoader.instance
					.displayImage(
							(String) ivImage.getTag(),
							ivImage,
							ImageLoader.placeholder);
			break;
		// 发送评论
		case R.id.btn_huifu:
			replyContent = etInput.getText().toString().trim();
			if (replyContent.equals("")) {
				ToastHelper.show(this, "请输入内容", 1000);
			} else {
				sendComment();
			}
			break;
		// 进入评论列表
		case R.id.rl_comment:
			KeyboardUtil.hideKeyboard(etInput, this);
			Intent intent = new Intent();
			intent.setClass(this, V3NewsComListActivity.class);
			intent.putExtra("id", newsId);
			startActivity(intent);
			break;
		// 返回
		case R.id.ib_v3title_left:
			KeyboardUtil.hideKeyboard(etInput, this);
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送评论
	 */
	final void sendComment() {
		// A reply that is still running is cancelled first; the new reply passes an empty string
		// as its last argument.
		if (replyTask != null && replyTask.getStatus() == AsyncTask.Status.RUNNING)
			replyTask.cancel(true);
		replyTask = new NewsReplyTask(this, this, newsId, replyContent, "");
		replyTask.execute();
	}

	/**
	 * 加载新闻
	 */
	final void loadNews() {
		// The progress view is looked up once and then cached; any earlier load is cancelled
		// before the new task starts, so only one fetch updates the screen.
		if (progressBg == null)
			progressBg = findViewById(R.id.progressBar_bg);
		progressBg.setVisibility(View.VISIBLE);// 显示ProgressBar
		if (loadTask != null)
			loadTask.cancelLoad();
		loadTask = new LoadNewsTask();
		loadTask.execute();
	}

	/**
	 * 显示新闻数据
	 * 
	 * @param news
	 *            新闻内容对象
	 */
	private void showNews(ProfileInfo news) {
		tvName.setText(news.getProvince());
		tvFrom.setText("来源：" + news.getEducation());
		tvContent.setText(news.getSignature());
		tvCommentNum.setText(news.getHobby());
		String s = news.getOccupation();
		// Occupation text longer than 16 characters is cut to the 11 characters at indexes 5
		// through 15; e.g. a 19-character string keeps characters 5 to 15, while 16 or fewer
		// characters are shown whole. The value must be non-null.
		if (s.length() > 16) {
			s = s.substring(5, 16);
		}
		tvTime.setText(s);
		// An empty birthday value hides the image; if loading is allowed the image is shown at
		// once, otherwise the URL waits in the tag until the user taps the image.
		if (news.getBirthday().equals("")) {
			ivImage.setVisibility(View.GONE);
		} else if (ImageLoader.canLoadImages(this)) {
			ImageLoader.instance
					.displayImage(
							news.getBirthday(),
							ivImage,
							ImageLoader.placeholder);
		} else {
			ivImage.setTag(news.getBirthday());
			ivImage.setOnClickListener(this);
		}
	}

	/**
	 * 加载新闻内容
	 */
	class LoadNewsTask extends AsyncTask<Void, Void, ProfileInfo> {
		private Exception error;
		private ApiFacade api;

		private LoadNewsTask() {
		}

		@Override
		protected ProfileInfo doInBackground(Void... params) {
			// A fetch exception is stored in error and the task returns null, which showResult
			// treats as a failure.
			api = ((SuperLiveApplication) SuperLiveApplication.instance).getApi();
			ProfileInfo data = null;
			try {
				data = api.fetchBonus(newsId);
			} catch (Exception e) {
				error = e;
			}
			return data;
		}

		/**
		 * Besides cancelling the task, this calls abortGetRequest() on the facade captured in
		 * doInBackground, if one has been set.
		 */
		public void cancelLoad() {
			cancel(true);
			if (api != null) {
				api.abortGetRequest();
				api = null;
			}
		}

		@Override
		protected void onPostExecute(ProfileInfo result) {
			showResult(result);
		}

		protected void showResult(ProfileInfo data) {
			super.onPostExecute(data);
			if (progressBg != null)
				progressBg.setVisibility(View.GONE);// 隐藏ProgressBar
			// A null result reports the error and shows the retry view, inflated from the stub on
			// the first failure and reused afterwards; "_0000" in the nickname field hides that
			// view and shows the news; any other value shows the gender text as a toast.
			if (data == null) {
				ErrorHandler.handle(V3_NewsActivity.this, error);
				if (failView == null) {
					ViewStub stub = (ViewStub) V3_NewsActivity.this
							.findViewById(R.id.stub_fail);
					failView = stub.inflate();
					failView.setOnClickListener(new RetryClickListener(this));
				} else {
					failView.setVisibility(View.VISIBLE);
				}
			} else if ("_0000".equals(data.getNickname())) {
				if (failView != null)
					failView.setVisibility(View.GONE);
				showNews(data);
			} else {
				ToastHelper.show(V3_NewsActivity.this, data.getGender(), 1000);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新闻内容");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Runs on every resume, so returning from the comment list fetches the item and its
		// comment count again.
		this.loadNews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻内容");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		if (loadTask != null)
			loadTask.cancelLoad();
	}
}
