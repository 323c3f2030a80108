/*
 * Shows the bet options for one match and animates a chosen option flying to the bet slip button.
 * onCreate finds the match whose id equals the dyjId argument in SelectionManager.allMatches.
 * onResume rebuilds the option rows and the slip count badge each time. The rows use a
 * BetOptionClickListener that is given this fragment as its ActivityHost. Each flying copy is
 * removed through LotteryHandler after its animation ends.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.activity.JC_TzlActivity;
import com.sytelin.zqzb.jingcai.activity.ActivityHost;
import com.sytelin.zqzb.jingcai.bet.BetOptionClickListener;
import com.sytelin.zqzb.jingcai.helper.OddsRowBuilder;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail4;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LotteryFragment extends Fragment implements OnClickListener, ActivityHost {

	private Activity activity;
	
	private BeanList<MatchDetail4> matches;
	
	private MatchDetail4 selectedMatch;

	private LinearLayout contentLayout;
	
	RelativeLayout animLayer;
	private ImageButton tzlButton;
	private TextView tzlNumView;
	private String dyjId;
	private DisplayMetrics metrics;
	private String tabName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = getActivity();

		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Bundle bundle1 = getArguments();
		dyjId = bundle1.getString("dyjId");
		tabName = bundle1.getString("myTab");
		// Uses shared static state; dyjId must not be null since equals is called on it, and
		// selectedMatch stays null if no id matches.
		matches = SelectionManager.allMatches;
		// 查询本场比赛记录
		for (MatchDetail4 match : matches) {
			if (dyjId.equals(match.getMatchId())) {
				selectedMatch = match;
				break;
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jc_lottery_fragment, null);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		animLayer=(RelativeLayout) view.findViewById(R.id.rl_anim);

		tzlButton = (ImageButton) view.findViewById(R.id.btn_tzl);
		tzlNumView = (TextView) view.findViewById(R.id.tv_tzl_num);
		
		tzlButton.setOnClickListener(this);
		return view;
    }

	public void refreshContent(){
		
		// Old views are cleared first so repeated resumes do not stack copies of the content.
		contentLayout.removeAllViews();
		View content=LayoutInflater.from(activity).inflate(R.layout.jc_lottery_fragment_content, null);
		// One listener serves all five rows; the listener and every row builder get the same three
		// drawables.
		BetOptionClickListener listener= new BetOptionClickListener(activity, selectedMatch,
				R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white,
				R.drawable.jc_bg_r3_nodo_full, true, this, false);
		OddsRowBuilder.addSpfRow(activity, (LinearLayout) content.findViewById(R.id.ll_spf), metrics, selectedMatch,listener,R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white,
				R.drawable.jc_bg_r3_nodo_full);
		OddsRowBuilder.addRqspfRow(activity, (LinearLayout) content.findViewById(R.id.ll_rqspf), metrics, selectedMatch,listener,R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white,
				R.drawable.jc_bg_r3_nodo_full);
		OddsRowBuilder.addCorrectScoreRows(activity,(LinearLayout) content.findViewById(R.id.ll_cbf_layout), metrics, selectedMatch,listener,R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white,
				R.drawable.jc_bg_r3_nodo_full);
		OddsRowBuilder.addTotalGoalsRows(activity,(LinearLayout) content.findViewById(R.id.ll_jqs_layout), metrics, selectedMatch,listener,R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white,
				R.drawable.jc_bg_r3_nodo_full);
		OddsRowBuilder.addHalfFullRows(activity,(LinearLayout) content.findViewById(R.id.ll_bqc_layout), metrics, selectedMatch,listener,R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white,
				R.drawable.jc_bg_r3_nodo_full);
		contentLayout.addView(content);
	}
	
	@Override
	public void flyToTzl(View v, String name, String odds) {
		
		// The flying copy takes the size of the tapped option view.
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(v.getWidth(), v.getHeight());
		final View view=LayoutInflater.from(activity).inflate(R.layout.jc_lottery_item_btn, null);
		view.setLayoutParams(params);
		animLayer.addView(view);
		((TextView) view.findViewById(R.id.tv_name)).setText(name);
		((TextView) view.findViewById(R.id.tv_odds)).setText(odds);
		// pos1 is where the copy sits in animLayer, pos2 is the tapped view and pos3 is the slip
		// button; the translation is measured relative to pos1.
		int[] pos1=new int[2];
		view.getLocationOnScreen(pos1);
		
		int[] pos2=new int[2];
		v.getLocationOnScreen(pos2);
		int[] pos3=new int[2];
		tzlButton.getLocationOnScreen(pos3);
		
		ScaleAnimation scaleAnimation=new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
		//设置动画持续时间
		double speed=0.5*metrics.density;
		// Duration is distance divided by a density-scaled speed: 300 px at density 2 gives speed
		// 1.0 and 300 ms.
		int duration=(int) (Math.sqrt(Math.pow(pos2[0]-pos3[0],2)
				+ Math.pow(pos2[1]-pos3[1],2))/speed);
		scaleAnimation.setDuration(duration);
		// Ends at the slip button, with x shifted by (tapped width/2 minus button width)/2 and y
		// lowered by 5 dp.
		TranslateAnimation translateAnimation=new TranslateAnimation(pos2[0]-pos1[0],pos3[0]-pos1[0]-(v.getWidth()/2-tzlButton.getWidth())/2, 
				pos2[1]-pos1[1],pos3[1]-pos1[1]+5.0f*metrics.density);
		translateAnimation.setDuration(duration);
		//动画集合，加入动画效果
		AnimationSet animationSet=new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		
		// On end, the copy is passed to the handler, which removes it from animLayer in a separate
		// message rather than inside this callback.
		animationSet.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Message msg=Message.obtain();
				msg.obj=view;
				handler.sendMessage(msg);
				
			}
		});
		//执行动画
		view.startAnimation(animationSet);
		
	}

	@Override
	public void onMatchesChanged(View view, ArrayList<String> changeInfo) {
		//Do nothing
		
	}

	@Override
	public void updateTzlCount() {
		// Badge is hidden at 0, shows the exact count from 1 to 9, and shows "9+" above 9, e.g. 12
		// shows 9+.
		int count = SelectionManager.selectionCount();
		if (count == 0) {
			tzlNumView.setVisibility(View.GONE);
		} else {
			String txt = String.valueOf(count);
			if (count > 9) {
				txt = "9+";
			}
			tzlNumView.setText(txt);
			tzlNumView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Created together with the fragment, so the handler uses the looper of the thread that builds
	 * the fragment.
	 */
	Handler handler=new LotteryHandler(this);
	
	@Override
	public void onClick(View v) {
		
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_tzl:
			intent = new Intent(activity, JC_TzlActivity.class);
			startActivity(intent);
			break;
		default:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tabName);
		// Rows and badge are rebuilt from SelectionManager on every resume so they match its
		// current state.
		refreshContent();
		updateTzlCount();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tabName);
	}

}
