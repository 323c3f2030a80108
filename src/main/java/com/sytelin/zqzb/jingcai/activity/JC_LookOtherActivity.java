/*
 * Shows another user's profile and betting plans from a MainInfo passed in the intent under
 * "info", with "userId" and "userName" extras. onCreate reads the extras, copies the plans into
 * planItems, and then either builds the screen or shows a toast and finishes. initViews fills a
 * header view with the user's stats and puts it above the plan list. The follow button's tag holds
 * the current follow state, and onClick turns it into the operation code handed to FollowTask.
 * Taps on the fans or follow counts open MyFansGuanZhuActivity for this user, and taps on a plan
 * row open JC_FangAnXQActivity with that plan's number.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.adapter.PlanListAdapter;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 查看其他人信息
 *
 */
public class JC_LookOtherActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener{
	private PullToRefreshListView refreshList;
	MainInfo matchInfo;
	private ListView listView;
	private PlanListAdapter adapter;
	private ImageView avatarView;
	private ImageButton backButton;
	private View headerView;
	Button followButton;
	private TextView nameText;
	TextView fansText;
	private TextView guanzhuText;
	private TextView fans1Text;
	private TextView guanzhu1Text;
	private TextView proText;
	private TextView winRateText;
	private TextView gainText;
	private TextView bonusText;
	private TextView lianZhongText;
	private LinearLayout bgLayout;
	/**
	 * Plan rows shown below the header; filled once in onCreate from matchInfo.getBets(), and the
	 * adapter reads this same list.
	 */
	private BeanList<MatchInfo> planItems=new BeanList<MatchInfo>();
	// 用户编号和用户名称
	private String userId = "";
	private String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_lookother);
		// Inflated without a parent so it can be added as a list header; the back button, avatar
		// and follow button are looked up in this view, not in the activity layout.
		headerView = LayoutInflater.from(this).inflate(R.layout.jc_lookotherhead, null);
		matchInfo = (MainInfo) getIntent().getSerializableExtra("info");
		if (matchInfo != null)
			planItems.addAll(matchInfo.getBets());
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");

		// When the check fails, the user sees a 1000 ms toast and the activity closes without
		// building any views.
		if (matchInfo != null || userId.equals("") || userName.equals(""))
			initViews();
		else
		{
			ToastHelper.show(this, "数据异常，请重新操作", 1000);
			finish();
		}
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		refreshList = (PullToRefreshListView) findViewById(R.id.look_pull);
		// Pull-to-refresh is turned off because the list only shows the plans passed in, and
		// nothing here reloads them.
		refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = refreshList.getRefreshableView();
		// The header is added before setAdapter so it scrolls with the plans as the top rows.
		listView.addHeaderView(headerView);

		adapter = new PlanListAdapter(JC_LookOtherActivity.this, planItems);
		// A fully transparent selector hides the pressed highlight on rows and on the header.
		listView.setSelector(new ColorDrawable(0x00000000));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		backButton = (ImageButton) headerView.findViewById(R.id.look_back);
		backButton.setOnClickListener(this);

		avatarView = (ImageView) headerView
				.findViewById(R.id.look_civ_photo);

		avatarView.setOnClickListener(this);

		bgLayout = (LinearLayout) findViewById(R.id.look_ll_bg);

		// 关注Ta
		followButton = (Button) headerView.findViewById(R.id.look_guanzhu);
		followButton.setOnClickListener(this);
		
		nameText = (TextView)findViewById(R.id.look_tv_userName);
		fansText = (TextView) findViewById(R.id.look_tv_fans);
		guanzhuText = (TextView) findViewById(R.id.look_tv_guanzhu);
		fans1Text = (TextView) findViewById(R.id.look_tv_fans1);
		guanzhu1Text = (TextView) findViewById(R.id.look_tv_guanzhu1);
		proText = (TextView) findViewById(R.id.look_tv_pro);
		proText = (TextView) findViewById(R.id.look_tv_pro);
		guanzhuText.setOnClickListener(this);
		fansText.setOnClickListener(this);
		guanzhu1Text.setOnClickListener(this);
		fans1Text.setOnClickListener(this);
		
		winRateText = (TextView)findViewById(R.id.look_tv_winRate);
		gainText = (TextView)findViewById(R.id.look_tv_gain);
		bonusText = (TextView)findViewById(R.id.look_tv_bonus);
		lianZhongText = (TextView)findViewById(R.id.look_tv_lianZhong);
		
		//设置数据
		nameText.setText(userName);
		fansText.setText(matchInfo.getFans());
		guanzhuText.setText(matchInfo.getGuanZhu());
		lianZhongText.setText(matchInfo.getLianZhong());
		gainText.setText(matchInfo.getWinMoney());
		bonusText.setText(matchInfo.getBonus());
		winRateText.setText(matchInfo.getWinOdds());
		
		//判断获取网络图片
		if(ImageLoader.canLoadImages(this))
			new UserSession().loadUserImage(this, matchInfo.getImagePath(), avatarView, bgLayout);
		// getWinCount acts as a relation code: 2 means the profile is the viewer's own, so the
		// follow button is hidden and the title becomes "我的方案"; 0 and 1 below set the not-followed
		// and followed states.
		if(matchInfo.getWinCount()==2){
			followButton.setVisibility(View.GONE);
			proText.setText("我的方案");
		}
		// 未关注
		if(matchInfo.getWinCount()==0){
			followButton.setText("关注Ta");
			// Tag true marks the user as not yet followed; onClick reads it and sends operation 1.
			followButton.setTag(true);
			followButton.setTextColor(getResources().getColor(R.color.jc_text_red));
		}
		// 已关注
		if(matchInfo.getWinCount()==1){
			// Tag false marks the user as already followed; onClick then sends operation 2.
			followButton.setTag(false);
			followButton.setText("取消关注");
			followButton.setTextColor(getResources().getColor(R.color.jc_head_bg_blue));
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.look_back:
			finish();
			break;
		case R.id.look_tv_fans:
		case R.id.look_tv_fans1:
			// 拉取粉丝列表
			openFollowPage(2);
			break;
		case R.id.look_tv_guanzhu:
		case R.id.look_tv_guanzhu1:
			// 拉取关注列表
			openFollowPage(1);
			break;
			// 关注和取消关注
		case R.id.look_guanzhu:
			// An empty token means there is no logged-in session, so the user is sent to login
			// instead of starting FollowTask.
			String token = UserSession.getToken(this);
			if (!"".equals(token)) {
				// true 交给服务器处理为关注
				int opration = 2;
				// The tag is set by initViews only for codes 0 and 1; for code 2 the button is
				// GONE and cannot be tapped.
				if ((Boolean) followButton.getTag()) {
					opration = 1;
				}
				FollowTask task = new FollowTask(this, this, token, userId,
						opration);
				task.execute();
			} else {
				LoginHelper.startLoginActivity(this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开关注或粉丝页面
	 * 
	 * @param action
	 *            1为关注列表，2为粉丝列表
	 */
	private void openFollowPage(int action) {
		Intent intent = new Intent();
		intent.setClass(JC_LookOtherActivity.this,
				MyFansGuanZhuActivity.class);
		if (action == 1) {
			// 拉取关注列表
			intent.putExtra("title", userName + "的关注");
		} else if (action == 2) {
			// 拉取粉丝列表
			intent.putExtra("title", userName + "的粉丝");
		}
		// The action is passed through unchanged along with userType 2; for an action other than 1
		// or 2, no title extra is added.
		intent.putExtra("action", action);
		intent.putExtra("userId", userId);
		intent.putExtra("userType", 2);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows below position 2 are not plans; position p maps to planItems index p-2, so a tap at
		// position 5 opens the plan at index 3.
		if (position >= 2) {
			Intent intent = new Intent(JC_LookOtherActivity.this, JC_FangAnXQActivity.class);
			intent.putExtra("planNo", planItems.get(position-2).getPlanNo());
			startActivity(intent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end use the same page name, so time on this screen is counted as one
		// visit; JPush is told about resume and pause alongside.
		MobclickAgent.onPageStart("查看他人");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("查看他人");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
