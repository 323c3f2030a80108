/*
 * Plays live video from a list of OrderInfo items handed over by the previous screen, starting at
 * a given index, and ties a SuperLivePlayer to the activity lifecycle. onCreate copies the list
 * and index, then initViews finds the back button and player container before initPlayer builds
 * the player on them. Playback starts in the first onResume only; later resumes and pauses just
 * forward to the player, and onDestroy releases it.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.OrderInfo;
import com.sytelin.zqzb.player.SuperLivePlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/* 
 * 视频直播界面Activity
 */
public class JC_PlayingActivity extends Activity implements View.OnClickListener{
	
	/**
	 * 销毁当前播放界面
	 */
	private ImageButton btnBack;
	
	/**
	 * 播放器
	 */
	private SuperLivePlayer player;
	
	/**
	 * 播放器所在的布局
	 */
	private View       playerView;
	
	/**
	 * playList用来保存已经加载的播放列表
	 * currentIndex用来保存当前播放索引
	 */
	private ArrayList<OrderInfo> playList = new ArrayList<OrderInfo>();
	private int currentIndex = 0;
	
	 /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.playing_activity);
        // The "playList" extra must be an ArrayList of OrderInfo; the cast is unchecked, and
        // addAll throws if the extra is missing.
        ArrayList<OrderInfo> plist=(ArrayList<OrderInfo>) getIntent().getSerializableExtra("playList");
        playList.addAll(plist);//上一页面传过来的播放列表
        // Defaults to 0, the first entry, and is passed to player.play unchanged.
        currentIndex = getIntent().getIntExtra("currentPlay",0);
        initViews();
        // initViews has to run first, because initPlayer uses playerView and btnBack.
        initPlayer();
    }
    /**
     * Ensures play(currentIndex) is issued once, on the first resume after the player exists, and
     * not again on each return to the screen.
     */
    private boolean firstResume = true;
    @Override
    protected void onResume() {
    	super.onResume();
    	if(player!=null){
    		player.onResume();
    	}
    	if(firstResume){
    		player.play(currentIndex);
    		firstResume=false;
    	}
    	MobclickAgent.onPageStart("视频直播"); //统计时长
    	MobclickAgent.onResume(this);
    	JPushInterface.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	if(player!=null){
    		player.onPause();
    	}
    	MobclickAgent.onPageEnd("视频直播");
    	MobclickAgent.onPause(this);
    	JPushInterface.onPause(this);
    }
    
    /**
     * activity销毁时释放播放器
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(player!=null){
    		player.release();
    	}
    }
    
    /**
     * 界面控件初始化
     */
    public void initViews(){
    	btnBack = (ImageButton) findViewById(R.id.btn_back);
    	playerView = findViewById(R.id.player);
    	btnBack.setOnClickListener(this);
    }
    
    /**
     * 播放器初始化
     */
    public void initPlayer(){
    	player = new SuperLivePlayer(this, playerView);//初始化播放器
		player.init();
		// The player gets the same back button whose click this activity handles in onClick.
		player.setBackButton(btnBack);//返回按钮
		player.setPlayList(playList);//加载播放列表
		player.setTitle("超级竞猜");//标题
		player.setCallback(new PlayerCallback(this));
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back: 
				finish();//销毁当前界面
				break;
		}
	}
}
