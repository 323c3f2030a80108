/*
 * Plays a single OrderInfo passed in the intent through SuperLivePlayer. onCreate builds a
 * one-item play list and wires the player to the view, back button, source page and a finish
 * listener. The lifecycle methods forward resume, pause and release to the player. Playback starts
 * with play(0) only on the first onResume.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OrderInfo;
import com.sytelin.zqzb.player.SuperLivePlayer;

public class PlayingActivity extends Activity implements View.OnClickListener {
	private ImageButton btnBack;
	private View playerView;		// 播放器
	private SuperLivePlayer player;
	/**
	 * Holds exactly one entry, the playInfo extra, added in onCreate.
	 */
	private BeanList<OrderInfo> playList = new BeanList<OrderInfo>(); // 播放列表
	private String fromPage = "";			// 从哪个页面进来
	private boolean firstResume = true; 	// 是否第一次进入该页面
	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playing_activity);
		// 播放列表
		OrderInfo playInfo = (OrderInfo) getIntent().getSerializableExtra("playInfo");
		playList.add(playInfo);
		fromPage = getIntent().getStringExtra("PlayFrom");
		initViews();		// 初始化views
		initPlayer();
	}
	/** 初始化views */ 
	public void initViews() {
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		playerView = findViewById(R.id.player);
		btnBack.setOnClickListener(this);
	}
	
	// 初始化播放器
	public void initPlayer(){
		// Created in onCreate so it exists before onResume, which calls play without a null check.
		this.player = new SuperLivePlayer(this, playerView);
		player.init();
		player.setBackButton(btnBack);
		// 播放列表
		player.setPlayList(playList);
		// 来源页面
		player.setPlayFrom(fromPage);
		// 监听器
		player.setListener(new PlayingFinishListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (player != null) {
			player.resume();
		}
		// 只设置一次
		if(firstResume){
			// Index 0 is the only play list entry; later resumes rely on player.resume() instead
			// of restarting playback.
			this.player.play(0);
			firstResume = false;
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}
}
