/*
 * Runs a live TV screen: a player sized to a 16:9 box across the screen width sits above a channel
 * list that is reloaded from the API on every onResume. Tapping a channel goes through
 * selectChannel, which cancels any pending play-list load, clears the shown list, starts a
 * PlayLoadTask for that channel and opens the overlay drawer holding the list. Both loads are
 * AsyncTasks that refill shared BeanList instances in place, so the adapters built in initViews
 * keep pointing at the same lists. The back key is offered to the player, then the drawer, then
 * the parent activity.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.ChannelAdapter;
import com.sytelin.zqzb.adapter.PlayListAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.listener.TabBarListener;
import com.sytelin.zqzb.menudrawer.OverlayDrawer;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchRecord;
import com.sytelin.zqzb.model.TermInfo;
import com.sytelin.zqzb.player.SuperLivePlayer;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class DSZBActivity extends Activity {
	
	SuperLivePlayer player;
	
	private View playerView;
	private ViewGroup.LayoutParams playerLayoutParams;
	private ListView channelList;
	private ListView playList;
	
	private TextView channelTitle;
	
	OverlayDrawer overlayDrawer;
	
	Dialog networkDialog;
	
	/**
	 * Refilled in place by ChannelLoadTask; channelAdapter holds this same instance, so the field
	 * must not be reassigned.
	 */
	BeanList<MatchRecord> channels;
	private BeanList<TermInfo> plays;
	
	ChannelAdapter channelAdapter;
	private PlayListAdapter playAdapter;
	
	MatchRecord currentChannel;
	private PlayLoadTask playTask;
	private LoadingDialog loadingDialog;
	
	private DisplayMetrics displayMetrics;
	private int screenWidth;
	private int screenHeight;
	private int screenPadding;
	private float density;
	
	private ProgressBar progressBar;
	private FrameLayout progressContainer;
	
	TabBarListener parentTab;
	
	private boolean isChannelLoading = false;
	
	private int playerHeight = 0;
	private int shadowSize = 80;
	private int overlayAlpha = 204;
	
	/**
	 * Set true in onCreate and false whenever a channel load finishes.
	 */
	private boolean isPlayerReady = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dszb_activity);
		
		isPlayerReady = true;
		
		channels = new BeanList<MatchRecord>();
		plays = new BeanList<TermInfo>();
		// The parent activity is cast to TabBarListener, so this screen expects to be hosted by
		// one; with no parent, getParent returns null and so does the field.
		parentTab = (TabBarListener) getParent();
		
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Height is 9/16 of the screen width in integer math; for example, 1080 px wide gives 9720
		// / 16 = 607 px.
		playerHeight = displayMetrics.widthPixels * 9 / 16;
		density = displayMetrics.density;
		
		// initViews must run first because it looks up playerView, which the sizing below needs;
		// initPlayer then attaches the player to the already sized view.
		initViews();
		
		playerLayoutParams = playerView.getLayoutParams();
		playerLayoutParams.height = playerHeight;
		playerView.setLayoutParams(playerLayoutParams);
		
		initPlayer();
	}
	
	public void initViews(){
		playerView = findViewById(R.id.player);
		progressContainer = (FrameLayout) findViewById(R.id.fl_progress);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		channelList = (ListView) findViewById(R.id.lv_channel);
		playList = (ListView) findViewById(R.id.lv_play);
		
		channelTitle = (TextView) findViewById(R.id.tv_channel);
		
		channelAdapter = new ChannelAdapter(this,channels);
		playAdapter = new PlayListAdapter(this, plays);
		channelList.setAdapter(channelAdapter);
		channelList.setDivider(getResources().getDrawable(R.drawable.divider_5dp_eeeeee));
		// The divider height is in raw pixels, unlike the shadow size below.
		channelList.setDividerHeight(7);
		playList.setAdapter(playAdapter);
		
		channelList.setOnItemClickListener(new DszbChannelClickListener(this));
		
		overlayDrawer = (OverlayDrawer)findViewById(R.id.overlay_drawer);
		// No touch mode means the drawer is opened by code, from selectChannel, not by a swipe.
		overlayDrawer.setTouchMode(OverlayDrawer.TOUCH_MODE_NONE);
		overlayDrawer.setDrawOverlay(true);
		overlayDrawer.setOverLayAlpha(127);
		overlayDrawer.setDropShadowEnabled(true);
		overlayDrawer.setDropShadowColor(0x7f7f7f7f);
		// The shadow size converts 2 dp to pixels and truncates; for example, density 1.5 gives 3
		// px.
		overlayDrawer.setDropShadowSize((int)(2 * displayMetrics.density));
		overlayDrawer.setOnDrawerStateChangeListener(new DszbDrawerListener(this));
	}
	
	public void initPlayer() {
		player = new SuperLivePlayer(this, playerView);
		player.init();
		player.setAutoPlay(true);
		player.setLiveMode(true);
		player.setShowTitle(true);
		player.setErrorListener(new DszbPlayerErrorListener(this));
		player.setStateListener(new DszbPlayerStateListener(this));
		player.setTitle("电视直播");
	}
	
	public void selectChannel(MatchRecord channel) {
		// Cancelling the previous task keeps a slower reply for an older channel from filling the
		// list after the new one, because a cancelled AsyncTask does not run onPostExecute.
		if(playTask != null) {
			playTask.cancel(true);
		}
		
		// Clearing first means the drawer opens empty with the progress bar, instead of showing
		// the previous channel's items.
		plays.clear();
		playAdapter.notifyDataSetChanged();
		channelTitle.setText(channel.getName());
		// The channel's rank is what is sent as the channel id.
		playTask = new PlayLoadTask(channel.getRank());
		playTask.execute();
		overlayDrawer.openMenu();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("电视直播"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长

	    //推送
		JPushInterface.onResume(this);
		if(player != null){	
			player.resume();
		}
		// A fresh channel load starts on each resume; its constructor runs here on the main
		// thread, hiding the list and showing the progress area before the request.
		new ChannelLoadTask().execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("电视直播");
	    MobclickAgent.onPause(this);
	    
	    //推送
	    JPushInterface.onPause(this);
	    
		// The drawer is closed before playback pauses, so a return to this screen starts with the
		// channel list in view.
		overlayDrawer.closeMenu(false);
		if(player != null){
			player.pause();
		}
	}
	
	public void seekPlayer(int position) {
		if(player != null){
			player.seekTo(position);
		}
	}
	
	public void showMobileDialog() {
		networkDialog = new Dialog(this, R.style.dialog);
		networkDialog.setContentView(R.layout.dialog);
		TextView titleText = (TextView) networkDialog.findViewById(R.id.tv_title);
		TextView contentText = (TextView) networkDialog.findViewById(R.id.tv_content);
		contentText.setVisibility(View.VISIBLE);
		titleText.setText("提示");
		contentText.setText("2G/3G网络下观看会消耗大量流量，继续观看请确认");
		Button cancelButton = (Button) networkDialog.findViewById(R.id.btn_cancel);
		Button submitButton = (Button) networkDialog.findViewById(R.id.btn_submit);
		
		cancelButton.setText("取消");
		submitButton.setText("播放");
		
		// Cancel and play go to separate listeners, each given this activity.
		cancelButton.setOnClickListener(new DszbDismissListener(this));
		submitButton.setOnClickListener(new DszbPanelCloseListener(this));
		networkDialog.setCanceledOnTouchOutside(true);
		networkDialog.show();
	}

	class ChannelLoadTask extends AsyncTask<Void, Void, BeanList<MatchRecord>> {
		
		protected Exception error = null;
		
		public ChannelLoadTask() {
			channelList.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);
		}

		@Override
		protected BeanList<MatchRecord> doInBackground(Void... params) {
			ApiFacade apiFacade = ((SuperLiveApplication) getApplicationContext()).getApi();
			BeanList<MatchRecord> channelResult = null;
			try {
				channelResult = apiFacade.fetchLeagueList();
			} catch (Exception e) {
				this.error = e;
			}
			return channelResult;
		}

		@Override
		protected void onPostExecute(BeanList<MatchRecord> result) {
			// isPlayerReady is cleared whenever a channel load finishes, on success or failure.
			isPlayerReady = false;
			channelList.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
			if(loadingDialog!= null) {
				loadingDialog.dismiss();
			}
			// On success the list is replaced in place; on failure the old channels stay and the
			// error is reported. The adapter is refreshed either way.
			if(result != null) {
				channels.clear();
				channels.addAll(result);
			} else {
				ErrorHandler.handle(DSZBActivity.this, error);
			}
			channelAdapter.notifyDataSetChanged();
			isChannelLoading = false;
		}

	}

	class PlayLoadTask extends AsyncTask<Void, Void, BeanList<TermInfo>> {
		
		private int channelId;
		protected Exception error = null;
		
		public PlayLoadTask(int channelId) {
			this.channelId = channelId;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected BeanList<TermInfo> doInBackground(Void... params) {
			ApiFacade apiFacade = ((SuperLiveApplication) getApplicationContext()).getApi();
			BeanList<TermInfo> playResult = null;
			try {
				playResult = apiFacade.fetchLeagueDetail(channelId);
			} catch (Exception e) {
				this.error = e;
			}
			return playResult;
		}

		@Override
		protected void onPostExecute(BeanList<TermInfo> result) {
			progressBar.setVisibility(View.GONE);
			if(result != null) {
				plays.clear();
				plays.addAll(result);
			}
			else {
				ErrorHandler.handle(DSZBActivity.this, error);
			}
			playAdapter.notifyDataSetChanged();
			// After a load the list scrolls to the first item whose sequence equals
			// TermInfo.TYPE_FIRST. If none matches, or the load failed and the list is still empty
			// from selectChannel, no scroll happens.
			for(int i = 0; i < plays.size(); i++) {
				TermInfo play = plays.get(i);
				if(TermInfo.TYPE_FIRST == play.getSequence()) {
					playList.setSelection(i);
					break;
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes first to the player and stops if the player consumes the key. Otherwise an
		// open drawer is closed after its popup is dismissed, then the parent activity gets the
		// key, and only without a parent does the default handling run.
		if(keyCode == KeyEvent.KEYCODE_BACK && this.player != null) {
			if(this.player.onKeyDown(keyCode, event)) {
				return true;
			}
		}
		if(keyCode == KeyEvent.KEYCODE_BACK && this.overlayDrawer.isMenuVisible()){
			playAdapter.dismissPopup(false);
			this.overlayDrawer.closeMenu();
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released once here, while onPause only pauses it.
		if(player != null){
			player.release();
		}
	}
	
}
