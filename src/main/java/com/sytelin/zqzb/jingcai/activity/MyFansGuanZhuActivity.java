/*
 * Shows a paged, pull-to-refresh list of users for either the followed list (action 1) or the fans
 * list (action 2), optionally for another user given by userId. onResume or a pull calls refresh
 * or loadNextPage, which set the shared page counter and start a FansLoadTask. The task fetches
 * one page through the application's ApiFacade and, on the UI thread, merges it into fansList.
 * FansAdapter renders that same list. Its follow and unfollow listeners start follow requests and
 * send the user to login when no token is stored.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.LookOtherTask;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.BetGroupInfo;
import com.sytelin.zqzb.jingcai.model.FanInfo;
import com.sytelin.jingcai.view.HeadLayout;
import com.sytelin.zqzb.listener.ImageClickListener;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 关注/粉丝列表
 */
public class MyFansGuanZhuActivity extends Activity  implements OnClickListener, OnItemClickListener{

	private String title = "";
	private int action = 0; //0为默认行为   1为我的关注    2为我的粉丝 
	/**
	 * The page to request. refresh resets it to 1, loadNextPage raises it before loading, and a
	 * failed later page lowers it again in showResult.
	 */
	private int page=1;
	/**
	 * An empty or missing id is sent as "", and in FansAdapter it marks the list as the signed-in
	 * user's own.
	 */
	private String userId="";

	private HeadLayout headLayout;
	/**
	 * Inflated from the ViewStub on the first failure that leaves the list empty; after that it is
	 * only shown or hidden.
	 */
	private View stubFailView;
	private PullToRefreshListView listView;
	private View failView;//重连
	private TextView pullHintText; //下拉重新加载

	/**
	 * The same instance is handed to FansAdapter, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private BeanList<FanInfo> fansList;
	private FansAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_project_activity);

		this.title = this.getIntent().getStringExtra("title");
		this.action = this.getIntent().getIntExtra("action", 0);
		this.userId = getIntent().getStringExtra("userId");
		// Without a valid action the screen closes, since action selects what the API returns.
		if(action == 0){
			finish();
			ToastHelper.show(this, "\u6570\u636e\u5f02\u5e38", 1000);
		}

		fansList = new BeanList<FanInfo>();

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, so returning from another screen shows fresh data,
		// unless a "null token" reply turned this off.
		if(resumeRefresh)
			refresh();

		//友盟统计
		if (action==1||action==2){
			if (action==1){
				MobclickAgent.onPageStart("\u5173\u6ce8");
			}
			if (action==2){
				MobclickAgent.onPageStart("\u7c89\u4e1d");
			}
			MobclickAgent.onResume(this);    // 统计时长
			JPushInterface.onResume(this);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		if (action==1||action==2){
			if (action==1){
				MobclickAgent.onPageEnd("\u5173\u6ce8");
			}
			if (action==2){
				MobclickAgent.onPageEnd("\u7c89\u4e1d");
			}
			MobclickAgent.onPause(this);    // 统计时长
			JPushInterface.onPause(this);
		}
	}

	/**
	 * Initial the views
	 */
	public void initViews(){
		headLayout = (HeadLayout) findViewById(R.id.project_head);
		headLayout.getBackLayout().setOnClickListener(this);	
		headLayout.setTitle(title);		
		failView = (View) findViewById(R.id.project_fail);	
		failView.setOnClickListener(this);

		pullHintText = (TextView) findViewById(R.id.jc_pulltext);
		pullHintText.setVisibility(View.GONE);

		listView = (PullToRefreshListView) this.findViewById(R.id.project_lv);
		// Both pull directions are enabled, and pull events go to PullRefreshListener with this
		// activity.
		listView.setMode(PullToRefreshBase.Mode.BOTH);//双向刷新
		listView.setOnRefreshListener(new PullRefreshListener(this));
		ListView list = listView.getRefreshableView();
		list.setOnItemClickListener(this);
		adapter = new FansAdapter(this, fansList);
		list.setAdapter(adapter);
	}

	/**
	 * 是否可以重新刷新
	 */
	private boolean resumeRefresh = true;

	/**
	 * 刷新
	 */
	final void refresh() {
		page = 1;
		loadFans();
	}

	/**
	 * 加载下一页
	 */
	final void loadNextPage() {
		page++;
		loadFans();
	}

	private void loadFans(){
		// A null or empty userId is sent as "", so the task never gets a null id.
		if(userId!=null && !userId.equals("")){
			FansLoadTask task = new FansLoadTask(UserSession.getToken(this), userId, this, action, page);
			task.execute();
		}else{
			FansLoadTask task = new FansLoadTask(UserSession.getToken(this),"", this, action, page);
			task.execute();
		}
	}

	/**
	 * 关注/粉丝异步任务
	 */
	class FansLoadTask extends AsyncTask<Void, Void, BetGroupInfo> {
		private Context context;
		private String token = "";
		private String userId;
		private int action;
		private int page;
		private Exception error;

		public FansLoadTask(String token,String userId, Context context, int action, int page){
			this.token = token;
			this.context = context;
			this.action = action;
			this.page = page;
			this.userId=userId;
		}

		@Override
		protected BetGroupInfo doInBackground(Void... params) {
			SuperLiveApplication app = (SuperLiveApplication) context.getApplicationContext();
			ApiFacade api = app.getApi();
			BetGroupInfo bean = null;
			try{
				// Any exception is kept in error and the result stays null, so onPostExecute
				// handles network failure as a null bean.
				bean = api.fetchSchedule(token, userId,action, page);
			}catch(Exception e){
				error = e;
			}
			return bean;
		}
		@Override
		protected void onPostExecute(BetGroupInfo result) {
			showResult(result);
		}

		protected void showResult(BetGroupInfo bean){
			// Stops the pull indicator for every outcome, including errors.
			if(listView.isRefreshing()){
				listView.onRefreshComplete();
			}

			if(bean == null){
				ErrorHandler.handle(context, error);
				// A failed later page gives its number back, so the next pull-up asks for it again.
				if(page > 1 && MyFansGuanZhuActivity.this.page == page){
					MyFansGuanZhuActivity.this.page--;
				}
				// On failure, rows already shown are kept; the retry view only appears when
				// nothing is listed.
				if(fansList.isEmpty()){
					if(stubFailView == null){
						ViewStub stub_fail = (ViewStub) findViewById(R.id.stub_fail);
						stubFailView = stub_fail.inflate();
						stubFailView.setOnClickListener(new RetryClickListener(this));
					}else{
						stubFailView.setVisibility(View.VISIBLE);
					}
				}
			}else if(!"".equals(bean.getCode()) && "_0000".equals(bean.getCode())){
				if(stubFailView != null)
					stubFailView.setVisibility(View.GONE);

				// Page 1 replaces the list and later pages append. For example, page 3 with an
				// empty list keeps the rows and shows a toast instead.
				if(page==1){
					fansList.clear();
				}else{
					if(bean.getList().isEmpty()){
						ToastHelper.show(context, "\u6ca1\u6709\u66f4\u591a\u6570\u636e", 1000);
					}
				}
				fansList.addAll(bean.getList());

				// An empty result on page 1 shows the pull hint that initViews hid.
				if(fansList.isEmpty()){
					pullHintText.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}else if("null token".equals(bean.getCode())){
				ToastHelper.show(context, "\u8bf7\u91cd\u65b0\u767b\u5f55", 1000);
				resumeRefresh = false;
				LoginHelper.startLoginActivity(context);
			}else{
				ToastHelper.show(context, bean.getMessage(), 1000);
			}
		}
	}

	/**
	 * Click Event
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//后退
		case R.id.jc_head_back:
			finish();
			break;
			//重新加载
		case R.id.project_fail:
			// Retry from the full-screen fail view reloads from page 1; the stub's fail view uses
			// RetryClickListener instead.
			refresh();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List positions run one ahead of fansList indexes, so position-1 is used. The tapped
		// user's id and name go to LookOtherTask.
		LookOtherTask task = new LookOtherTask(this,UserSession.getToken(this),fansList.get(position-1).getUserId(),fansList.get(position-1).getName());
		task.execute();
	}


	class FansAdapter extends BaseAdapter{
		Context context;
		BeanList<FanInfo> fans;

		public FansAdapter(Context context, BeanList<FanInfo> fans){
			this.context = context;
			this.fans = fans;
		}

		@Override
		public int getCount() {
			return fans.size();
		}

		@Override
		public Object getItem(int position) {
			return fans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FansViewHolder holder;
			// Rows are recycled. Every branch below sets visibility, text and listeners again, so
			// a reused row keeps nothing from its last item.
			if(convertView == null){
				holder = new FansViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.jc_fans_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.fans_item_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.fans_item_name);
				holder.text0 = (TextView) convertView.findViewById(R.id.fans_item_text0);
				holder.text1 = (TextView) convertView.findViewById(R.id.fans_item_text1);
				holder.followButton = (TextView)convertView.findViewById(R.id.jcguanzhu_btn);
				holder.fansCountView = (TextView) convertView.findViewById(R.id.jcguanzhu_fans);
				holder.followLayout=(LinearLayout) convertView.findViewById(R.id.jcguanzhu_ll);
				convertView.setTag(holder);
			}else{
				holder = (FansViewHolder) convertView.getTag();
			}
			FanInfo item = fans.get(position);

			// When images may load, the avatar is fetched directly and any tap-to-load listener
			// left from a recycled row is cleared. Otherwise a default head is shown and a tap
			// loads the real avatar.
			if(ImageLoader.canLoadImages(context)){
				ImageLoader.instance.displayImage(item.getAvatarUrl(), holder.icon, ImageLoader.placeholder);
				holder.icon.setOnClickListener(null);
			}else{
				holder.icon.setImageResource(R.drawable.jc_deheadphoto);
				holder.icon.setOnClickListener(new ImageClickListener(item.getAvatarUrl(), holder.icon));
			}

			holder.nameView.setText(item.getName());
			// text1 is only set when project text exists; otherwise its container text0 is hidden.
			if(item.getProjectText().equals("")){
				holder.text0.setVisibility(View.GONE);
			}else{
				holder.text0.setVisibility(View.VISIBLE);
				holder.text1.setText(item.getProjectText());
			}

			FollowClickListener clickListener=new FollowClickListener(position);
			// Follow state 0 shows a follow button with an icon and a click handler, 1 shows a
			// plain followed label, and any other value hides the button but keeps its space.
			if(item.getFollowState()==0){
				holder.followButton.setVisibility(View.VISIBLE);
				Drawable drawable = context.getResources().getDrawable(R.drawable.jc_btn_guanzhu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.followButton.setCompoundDrawables(drawable, null, null, null);
				holder.followButton.setText("\u5173\u6ce8");
				holder.followLayout.setOnClickListener(clickListener);
			}else if(item.getFollowState()==1){
				holder.followButton.setVisibility(View.VISIBLE);
				holder.followButton.setCompoundDrawables(null, null, null, null);
				holder.followButton.setText("\u5df2\u5173\u6ce8");
				holder.followLayout.setOnClickListener(null);
			}else{
				holder.followButton.setVisibility(View.INVISIBLE);
				holder.followLayout.setOnClickListener(null);
			}

			//是否为自己主页
			if(!UserSession.getToken(context).equals("") && action==1){
				if(userId==null || userId.equals("")){
					UnfollowClickListener unfollowClick=new UnfollowClickListener(position);
					if(item.getFollowState()==1){
						holder.followButton.setCompoundDrawables(null, null, null, null);
						holder.followButton.setText("\u53d6\u6d88\u5173\u6ce8");
						holder.followLayout.setOnClickListener(unfollowClick);
					}
				}
			}

			// An empty count hides the fans label but keeps its space, so rows stay aligned.
			if(!item.getFansCount().equals("")){
				holder.fansCountView.setVisibility(View.VISIBLE);
				holder.fansCountView.setText("\u7c89\u4e1d\uff1a "+item.getFansCount());
			}else{
				holder.fansCountView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class FansViewHolder{
			ImageView icon;
			TextView nameView;
			TextView text0;
			TextView text1;
			TextView followButton;
			TextView fansCountView;
			LinearLayout followLayout;
		}

		/**
		 * A value of 2 gives the mutual icon and text whatever the action. Otherwise action 1
		 * keeps the blue followed look, action 2 switches to a gray follow button with a click
		 * handler, and other actions keep the default icon and background.
		 */
		public void setFollowButtonState(Button followButton, int isFollow,FanInfo fan){
			Drawable drawable;
			int icon = R.drawable.jcgz_yes;
			int topBg=R.drawable.btn_bg_bule;

			String text="\u5df2\u5173\u6ce8";
			if(isFollow == 2){
				icon = R.drawable.jcgz_both;
				text="\u4e92\u5173";
				followButton.setTextColor(Color.WHITE);
			}else if(action==1){
				followButton.setTextColor(Color.WHITE);
			}
			else if(action==2){
				icon = R.drawable.jcgz_no;
				topBg=R.drawable.btn_bg_gray;
				text="\u5173\u6ce8";
				followButton.setTextColor(context.getResources().getColor(R.color.jc_text_balcklight));
				followButton.setOnClickListener(new FanClickListener(this,fan));
			}
			drawable = context.getResources().getDrawable(icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			followButton.setCompoundDrawables(drawable, null, null, null);
			followButton.setBackgroundResource(topBg);
			followButton.setText(text);
		}

		/**
		 * Holds the row position captured at bind time and reads the user from fans when clicked,
		 * then sends a follow request with mode 1. It goes to login when no token is stored.
		 */
		public class FollowClickListener implements OnClickListener{
			int position;
			public FollowClickListener(int position){
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				int vid = v.getId();
				if(vid==R.id.jcguanzhu_ll){
					String token = UserSession.getToken(context);
					if(!"".equals(token)){
						new FollowTask3(this,context, token, fans.get(position).getUserId(), 1).execute();
					}else{
						LoginHelper.startLoginActivity(context);
					}
				}
			}
		}
		/**
		 * Works like FollowClickListener but sends mode 2 for the same user lookup.
		 */
		public class UnfollowClickListener implements OnClickListener{
			int position;
			public UnfollowClickListener(int position){
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				int vid = v.getId();
				if(vid==R.id.jcguanzhu_ll){
					String token = UserSession.getToken(context);
					if(!"".equals(token)){
						new FollowTask3(this,context, token, fans.get(position).getUserId(), 2).execute();
					}else{
						LoginHelper.startLoginActivity(context);
					}
				}
			}
		}

	}
}
