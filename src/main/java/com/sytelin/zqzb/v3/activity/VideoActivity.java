/*
 * Plays one video and replays timed chat comments over it. onCreate reads the id and title, builds
 * the views and player, and starts a LoadChatTask. That task fetches comments from the current
 * play position, formats their times and appends them to chatMessages; a reply carrying a video
 * hands it to the player. refreshHandler walks chatMessages from readIndex and passes each item
 * whose seqNo has been reached to danmakuHandler, rescheduling every 200 ms, while pollHandler
 * fetches more once fewer than trimCount remain. onPause cancels loading and clears all replay
 * state, which leaves the refresh button to start again.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.model.OrderInfo;
import com.sytelin.zqzb.player.SuperLivePlayer;
import com.sytelin.zqzb.util.ConfigFlags;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.adapter.ChatAdapter;
import com.sytelin.zqzb.v3.model.OwnerCard;
import com.sytelin.zqzb.v3.model.SendResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class VideoActivity extends Activity implements View.OnClickListener{
	
	private RelativeLayout headLayout;
	private ImageButton backButton;
	private TextView titleText;

	RelativeLayout chatLayout;
	ListView chatListView;
	EditText chatInput;
	private Button sendButton;
	
	Button refreshButton;
	
	SharedPreferences prefs;
	RelativeLayout playerView;
	
	private String videoId;
	
	private String videoTitle;
	
	View playerContainer; 		
	SuperLivePlayer player;	
	
	OrderInfo currentVideo;
	
	private InputMethodManager inputManager;
	
	/**
	 * Timed comments: entries before readIndex have already been replayed, and those from
	 * readIndex on wait for their seqNo to be reached.
	 */
	BeanList<OddsDetail> chatMessages=new BeanList<OddsDetail>();
	
	/**
	 * Latest player position read by LoadChatTask or refreshHandler, compared against each
	 * comment's seqNo.
	 */
	long playPosition =0L;

	/**
	 * Index of the first unreplayed comment in chatMessages; it is reset to 0 when the list is
	 * trimmed and on pause.
	 */
	int readIndex;
	/**
	 * Once chatMessages grows past 500, entries before readIndex are dropped.
	 */
	private final int maxChatCount=500;
	/**
	 * A fetch is scheduled while fewer than 50 comments remain unreplayed.
	 */
	private final int trimCount=50;
	ChatAdapter chatAdapter;
	
	/**
	 * Most recent load task, kept so onPause can cancel it.
	 */
	LoadChatTask loadTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_video_activity);
		videoId=getIntent().getStringExtra("id");
		videoTitle=getIntent().getStringExtra("title");
		prefs=getSharedPreferences("preference", Context.MODE_PRIVATE);
		
		// The token and nickname are copied into AppConfig on each create; an empty token makes
		// the send button open login instead of sending.
		AppConfig.token=prefs.getString("token", "");
		AppConfig.nickname=prefs.getString("nickname", "");
		inputManager =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		initViews();
		initPlayer();
		player.getCoverView().setVisibility(View.GONE);
		
		// The player has no video until this task's reply supplies one.
		loadTask=new LoadChatTask();
		loadTask.execute();
	}
	private void initViews()
	{
		headLayout = (RelativeLayout) findViewById(R.id.rl_head);
		
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		
		chatLayout=(RelativeLayout) findViewById(R.id.rl_chat);
		chatListView = (ListView) findViewById(R.id.lv);
		chatInput = (EditText) findViewById(R.id.et);
		sendButton = (Button) findViewById(R.id.btn_send);
		
		refreshButton=(Button) findViewById(R.id.btn_refresh);
		
		playerContainer = findViewById(R.id.player);
		
		titleText.setText(videoTitle);

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
		chatAdapter =new ChatAdapter(this,chatMessages);

		chatListView.setAdapter(chatAdapter);
	}
	private void initPlayer()
	{
		player = new SuperLivePlayer(this, playerContainer);
		player.init();
		player.setHeadView(headLayout);
		
		player.setShowBack(true);
		// Exit and back both finish the activity; the speaker, danmu, full-screen and setting
		// callbacks do nothing here.
		player.setOnPlayerExitListener(new SuperLivePlayer.OnPlayerExitListener() {

			@Override
			public void onExit() {
				finish();
			}
		});
		
		player.setTitle("集锦");

		player.setShowDanmuButton(true);
		player.setShowFullScreenButton(true);
		
		player.setOnSpeakerChangeListener(new SuperLivePlayer.OnSpeakerChangeListner() {
			
			@Override
			public void onSpeakerChanged(boolean isOn) //扬声器状态切换
			{
			}
		});
		player.setOnDanmuChangeListener(new SuperLivePlayer.OnDanmuChangeListner() {
			
			@Override
			public void onDanmuChanged(boolean isOn) //弹幕状态切换
			{
			}
		});
		player.setOnFullScreenChangeListener(new SuperLivePlayer.OnFullScreenChangeListener() {
			
			@Override
			public void onFullScreenChanged(boolean isOn) //全屏状态切换
			{
			}
		});
		player.setOnSettingChangeListener(new SuperLivePlayer.OnSettingChangeListener() {
			
			@Override
			public void onSettingChanged(int screen,int size,int priority) 
			{
			}
		});
		player.setOnBackPressedListener(new SuperLivePlayer.OnBackPressedListener() 
		{
			
			@Override
			public void onBackPressed()
			{
				finish();
			}
		});
		player.setOnPlayerStartListener(new SuperLivePlayer.OnPlayerStartListener() {
			
			@Override
			public void onStart() 
			{
				player.hideLoading();
			}
		});
		playerView = player.getPlayerLayout();
		// Danmu starts off unless the "tanmu" preference was saved as true.
		player.setDanmuEnabled(prefs.getBoolean("tanmu", false));
	}
	/**
	 * Reads the comment text as a millisecond time, stores it as seqNo and rewrites the text as
	 * hh:mm:ss. For example, 3725000 gives seqNo 3725000 and 3725 s, which is 1 h with 125 s left,
	 * or 2 min 5 s, so the text becomes 01:02:05. Text that does not parse keeps its value and
	 * sets no seqNo.
	 */
	private void formatChatTime(OddsDetail chat)
	{
		String time=chat.getComment();
		try
		{
			long seq=Long.parseLong(time);
			chat.setSeqNo(seq);
			seq=seq/1000;
			StringBuffer sb=new StringBuffer();
			if(seq/3600<10)
			{
				sb.append("0");
			}
			sb.append(seq/3600);
			sb.append(":");
			
			long interval=seq%3600;
			if(interval/60<10)
			{
				sb.append("0");
			}
			
			sb.append(interval/60);
			sb.append(":");
			if(interval%60<10)
			{
				sb.append("0");
			}
			sb.append(interval%60);
			time=sb.toString();
			chat.setComment(time);
		}
		catch (Exception e) {
			// a time that is not a number is left as it is
		}
		
	}
	/**
	 * Sends the typed text with the current play position in a SendChatTask and, without waiting
	 * for the reply, inserts a local copy into the replay list.
	 */
	private void sendChat()
	{
		String chat=chatInput.getText().toString();
		long time=player.getCurrentPosition();
		// Whitespace-only input only shows a toast.
		if("".equals(chat.trim()))
		{
			Toast.makeText(VideoActivity.this, "不能发布空信息", 1000).show();
		}
		else
		{
			new SendChatTask(time,chat).execute();
			
			player.start();
			player.hideControls();
			
			OddsDetail chatInfo = new OddsDetail();	
			chatInfo.setMatchDate(chat);
			chatInfo.setStage(AppConfig.nickname+":"+chat);
			chatInfo.setHomeTeam(AppConfig.nickname);
			chatInfo.setComment(time+"");	
			// The local copy fills the same getters DanmakuHandler reads for colour, duration,
			// size and the four position fractions.
			chatInfo.setSort(0xFFFFFFFF);
			chatInfo.setType(5000);
			// Only messages shorter than 20 characters are marked selected.
			if(chat.length()<20)
				chatInfo.setSelected(true);
			else
				chatInfo.setSelected(false);
			chatInfo.setState(32);
			chatInfo.setHomeOdds(1.0);
			chatInfo.setDrawOdds(-1.0);
			chatInfo.setAwayOdds(0.5);
			chatInfo.setHandicap(0.5);
			
			formatChatTime(chatInfo);
			
			// Its seqNo is the current position, so inserting at readIndex makes it the next item
			// refreshHandler replays.
			chatMessages.add(readIndex, chatInfo);
			
			// Clearing pending messages first keeps a single refresh loop, which then runs at
			// once.
			refreshHandler.removeCallbacksAndMessages(null);
			refreshHandler.sendEmptyMessage(1);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send:
			hideInput();
			// Without a token the user is sent to login and ConfigFlags.loginRequested is set
			// instead.
			if(!"".equals(AppConfig.token))
			{
				sendChat();
			}
			else
			{
				ImageLoader.startLogin(VideoActivity.this);
				ConfigFlags.loginRequested=true;
			}
			break;
		case R.id.btn_refresh:
				// The button stays hidden while the new load runs; the task shows it again if
				// loading fails before any video arrives.
				refreshButton.setVisibility(View.GONE);
				loadTask=new LoadChatTask();
				loadTask.execute();
			break;

		default:
			break;
		}
	}
	
	public void hideInput ()
	{
		if (inputManager != null && chatInput != null)
		{	
			inputManager.hideSoftInputFromWindow (chatInput.getWindowToken (), 0);
		}
	}
	
	private long lastBackTime=0L;
	/**
	 * Back must be pressed twice within 3000 ms to finish; the first press, or one after the
	 * window, shows a toast and restarts the window.
	 */
	public void exitOnBackPress()
	{	
		if (lastBackTime==0)
		{
			lastBackTime=System.currentTimeMillis();
			Toast.makeText(getApplicationContext(), "再按一次返回键将退出视频播放", 3000).show();
		}
		else if ((System.currentTimeMillis()-lastBackTime)<=3000)
		{
			finish();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "再按一次返回键将退出视频播放", 3000).show();
			lastBackTime=System.currentTimeMillis();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret= false;
		// Back is consumed here so it goes through the two-press check instead of the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitOnBackPress();
			ret= true;
		}
		else
		{
			ret= super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(player!=null)
			player.resume();
		// Replay restarts only if unreplayed comments remain, which is never the case right after
		// onPause cleared the list.
		if(readIndex<chatMessages.size())
		{
			refreshHandler.removeCallbacksAndMessages(null);
			refreshHandler.sendEmptyMessage(1);
		}

		MobclickAgent.onPageStart("视频播放");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(player!=null)
			player.pause();

		// Stops both loops and the running load, then empties the replay state, so comments load
		// again only through the refresh button.
		refreshHandler.removeCallbacksAndMessages(null);
		pollHandler.removeCallbacksAndMessages(null);
		if(loadTask!=null)
		{
			loadTask.cancelLoad();
		}
		currentVideo=null;
		chatMessages.clear();
		readIndex=0;
		playPosition=0;
		refreshButton.setVisibility(View.VISIBLE);
		MobclickAgent.onPageEnd("视频播放");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	Handler danmakuHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{

		}
    };
	Handler danmakuRemoveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Removes the View passed as the message object from playerView.
			playerView.removeView((View) msg.obj);
		}
    };
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(player!=null)
			player.destroy();
	}
	
	/**
	 * Fetches the next batch of timed comments in the background and merges it on the UI thread;
	 * each load needs a new instance.
	 */
	class LoadChatTask extends AsyncTask<Void, Void, OwnerCard>
    {
		private Exception error;

		private ApiFacade api;

		public LoadChatTask() {
		}

		protected OwnerCard doInBackground(Void... params) {
			OwnerCard result=null;
			api = ((SuperLiveApplication) getApplicationContext()).getApi();
			try {
				// A negative player position is treated as 0.
				playPosition = player.getCurrentPosition();
				if (playPosition < 0) {
					playPosition = 0L;
				}
				
				long startIndex= playPosition;
				// Starts at the current position, or just past the last stored comment if that is
				// later, e.g. position 10000 and last seqNo 15000 give startIndex 15001, so held
				// comments are not fetched again.
				if (chatMessages.size() > 0) {

					OddsDetail chat = chatMessages
							.get(chatMessages.size() - 1);
					if(chat.getSeqNo()>startIndex)
					{
						startIndex = chat.getSeqNo()+1;
					}
				}

				result = api.fetchTimedEvents(videoId, startIndex);

			} catch (Exception e) {
				error = e;
			}
			// Once cleared, cancelLoad has no facade to abort.
			api = null;
			return result;
		}
		
		protected void onPostExecute(OwnerCard result) {
			onChatLoaded(result);
		}
		protected void onChatLoaded(OwnerCard result)
		{
			// A null result means the request threw; the error shows only while no video has
			// loaded.
			if(result==null)
			{
				if(currentVideo==null)
				{
					ErrorHandler.handle(VideoActivity.this,error);

					refreshButton.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Only the code "_0000" is handled as success.
				if("_0000".equals(result.getCode()))
				{
					for(OddsDetail event:result.getChats())
					{
						formatChatTime(event);
					}
					chatMessages.addAll(result.getChats());
					
					// Trimming keeps entries from readIndex on, e.g. 520 entries with readIndex
					// 480 leave 40 entries with readIndex 0.
					if(chatMessages.size()>maxChatCount)
					{
						BeanList<OddsDetail> newChatList = new BeanList<OddsDetail>();
						for(int i=readIndex;i<chatMessages.size();i++)
						{
							newChatList.add(chatMessages.get(i));
						}
						chatMessages.clear();
						chatMessages.addAll(newChatList);
						readIndex=0;
					}
					// A reply with a video replaces the player's list with that single video and
					// starts it.
					if(result.getVideo()!=null)
					{
						currentVideo=result.getVideo();
						ArrayList<OrderInfo> videos = new ArrayList<OrderInfo> ();
						videos.add(currentVideo);
						player.setVideos(videos);
						player.setCurrentIndex(0);
						
						player.start();						
					}

				}
				else
				{
					if(currentVideo==null)
					{
						Toast.makeText(VideoActivity.this, result.getMessage(), 1000).show();
						
						refreshButton.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// Whatever the outcome, replay resumes if unreplayed comments exist, and a fetch is
			// scheduled 60 s later when fewer than trimCount remain.
			if((readIndex<chatMessages.size()))
			{
				refreshHandler.removeCallbacksAndMessages(null);
				refreshHandler.sendEmptyMessage(1);
			}
			if(chatMessages.size()-readIndex<trimCount)
			{
				pollHandler.removeCallbacksAndMessages(null);
				pollHandler.sendEmptyMessageDelayed(1, 60000);
			}
		}

		/**
		 * On cancel the refresh button returns only if no video has loaded.
		 */
		protected void onCancelled() {
			super.onCancelled();
			if(currentVideo==null)
			{
				refreshButton.setVisibility(View.VISIBLE);
			}
		}
		public void cancelLoad()
		{
			// The underlying call is interrupted as well as the task. api.abortGetRequest() is called
			// on the held facade.
			this.cancel(true);
			// api is non-null only between doInBackground obtaining the facade and returning.
			if (api != null) {
				api.abortGetRequest();
				api = null;
			}
		}
		
    }
    
    /**
     * Delayed poll that starts another load only if the unreplayed backlog is still below
     * trimCount when it fires.
     */
    Handler pollHandler=new Handler()
    {
		@Override
		public void handleMessage(Message msg) {
			if(chatMessages.size()-readIndex<trimCount)
			{
				loadTask=new LoadChatTask();
				loadTask.execute();
			}
		}
    	
    };
	/**
	 * Replays every waiting message whose sequence number is at or before the current
	 * playPosition. It reschedules itself every 200 ms while messages remain, and otherwise falls
	 * back to a 60 s poll.
	 */
	Handler refreshHandler=new Handler()
    {

		@Override
		public void handleMessage(Message msg) {

			// The position is read again for each item, so items that fall due during the walk are
			// replayed too.
			for(int i=readIndex;i<chatMessages.size();)
			{
				OddsDetail compare = chatMessages.get(i);
				playPosition = player.getCurrentPosition();
				long currentCaliper = playPosition;
				// Example: at position 12000, items with seqNo 11000 and 12000 are replayed, and
				// the walk stops at 12500 with readIndex on that item.
				if(compare.getSeqNo()<=currentCaliper)
				{
					i++;
					readIndex=i;
						Message dmkMsg=new Message();
						Bundle b = new Bundle();
						b.putSerializable("chatInfo", compare);
						dmkMsg.setData(b);
						danmakuHandler.sendMessage(dmkMsg); 
				}
				else
				{
					break;
				}
				
			}
			
			if(readIndex<chatMessages.size())
			{
				refreshHandler.sendEmptyMessageDelayed(1, 200);
			}
			else
			{
				pollHandler.removeCallbacksAndMessages(null);
				pollHandler.sendEmptyMessageDelayed(1, 60000);
			}
			
		}
    };
    /**
     * Posts one comment with its play time. A "null token" status clears the stored token and
     * nickname, so the next send asks for login.
     */
    private class SendChatTask extends AsyncTask<Void, Void, SendResult>
    {
		private long sendTime;
		private String content;
		
		public SendChatTask(long time, String content)
		{
			this.sendTime = time;
			this.content = content;
		}

		protected SendResult doInBackground(Void... params) {
			return postChat();
		}
		
		protected void onPostExecute(SendResult result) 
		{
			handleSendResult(result);
		}
		
		protected SendResult postChat()
		{
			SuperLiveApplication app = (SuperLiveApplication)VideoActivity.this.getApplicationContext();	
			ApiFacade api = app.getApi();
			SendResult result=null;
			try 
			{
				// Any exception leaves result null, which handleSendResult ignores.
				result = api.fetchTimedEvent(videoId, sendTime,content);
			} 
			catch (Exception e) 
			{
			}

			return result;
		}
		
		protected void handleSendResult(SendResult result)
		{
			if(result!=null)
			{
				if("null token".equals(result.getStatus()))
				{
					prefs.edit().putString("token", "").putString("nickname", "").commit();
					AppConfig.token="";
					AppConfig.nickname="";
				}
			}
		}
		
    }
}
