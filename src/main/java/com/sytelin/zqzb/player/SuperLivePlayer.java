/*
 * Plays a list of items through a VideoView built inside a host container, using each item's
 * getOrderNo string as the video URI. init must run before any other call, since every view is
 * created there and the other methods dereference them. Playback state lives in started and
 * paused: play sets started, pause and resume toggle paused while remembering the position, and
 * completion, handleError and release clear started. All taps arrive at the single onClick, which
 * dispatches on the clicked view. Full screen resizes the container and changes the activity's
 * window flag and orientation.
 */
package com.sytelin.zqzb.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in: the streaming player of the match, TV and video screens, playing through
 * Android's own VideoView/MediaPlayer. It fills the screen's player container with the video, a
 * cover, a danmaku layer, a loading wheel, a title bar and a control bar (play/pause, danmaku,
 * full screen). A play item's stream address is its orderNo, as the parsers store it.
 */
public class SuperLivePlayer implements View.OnClickListener {

	public interface OnPlayerStartListener {
		void onStart();
	}

	public interface OnPlayerFinishListener {
		void onPlayerFinished();
	}

	public interface PlayerErrorListener {
		void onPlayerError();
	}

	/**
	 * Adds nothing to PlayerErrorListener, so setErrorListener and setOnPlayerErrorListener both
	 * fill the same errorListener field and the last call wins.
	 */
	public interface OnPlayerErrorListener extends PlayerErrorListener {
	}

	public interface PlayerStateListener {
		void onPlayStarted();

		void onPlayStopped();
	}

	/** Told when the player is left, or (as the danmaku listener) when danmaku is switched. */
	public interface OnPlayerExitListener {
		void onExit();
	}

	public interface OnSpeakerChangeListner {
		void onSpeakerChanged(boolean isOn);
	}

	public interface OnDanmuChangeListner {
		void onDanmuChanged(boolean isOn);
	}

	public interface OnFullScreenChangeListener {
		void onFullScreenChanged(boolean isOn);
	}

	public interface OnSettingChangeListener {
		void onSettingChanged(int screen, int size, int priority);
	}

	public interface OnBackPressedListener {
		void onBackPressed();
	}

	private final Activity activity;
	private final ViewGroup container;

	/**
	 * All view fields stay null until init runs; almost every public method dereferences them, so
	 * init (or initialize) must be called right after construction.
	 */
	private RelativeLayout playerLayout;
	private VideoView videoView;
	private View coverView;
	private RelativeLayout danmakuLayout;
	private ProgressBar loadingView;
	private TextView messageView;
	private LinearLayout headBar;
	private TextView backView;
	private TextView titleView;
	private LinearLayout controlBar;
	private TextView playButton;
	private TextView danmuButton;
	private TextView fullScreenButton;
	private View headView;
	private View backButton;

	/**
	 * The player's own copy: setPlayList replaces its contents, so later changes to the caller's
	 * list are not seen here.
	 */
	private final List<OrderInfo> playList = new ArrayList<OrderInfo>();
	/**
	 * Not checked when set; play validates it and shows the no-source message for an index outside
	 * the list.
	 */
	private int currentIndex;
	/**
	 * True from a successful play until completion, handleError or release; paused only has
	 * meaning while this is true.
	 */
	private boolean started;
	private boolean paused;
	/**
	 * When true, resume does not seek back to resumePosition.
	 */
	private boolean live;
	private boolean autoPlay;
	private boolean danmuEnabled;
	private boolean fullScreen;
	private boolean fullScreenEnabled = true;
	private boolean controlsEnabled = true;
	private boolean menuEnabled;
	private boolean showOnlineCount;
	private String playFrom = "";
	/**
	 * Container layout height saved on entering full screen and put back on leaving it.
	 */
	private int normalHeight;
	/**
	 * Milliseconds saved by pause for resume to seek to; play resets it to zero.
	 */
	private int resumePosition;

	private OnPlayerStartListener startListener;
	private OnPlayerFinishListener finishListener;
	private PlayerErrorListener errorListener;
	private PlayerStateListener stateListener;
	private OnPlayerExitListener exitListener;
	private OnPlayerExitListener danmuSwitchListener;
	private OnSpeakerChangeListner speakerChangeListener;
	private OnDanmuChangeListner danmuChangeListener;
	private OnFullScreenChangeListener fullScreenChangeListener;
	private OnSettingChangeListener settingChangeListener;
	private OnBackPressedListener backPressedListener;

	/**
	 * Stores the container only; it must be a ViewGroup or this cast throws, and no views exist
	 * until init.
	 */
	public SuperLivePlayer(Activity activity, View container) {
		this.activity = activity;
		this.container = (ViewGroup) container;
	}

	/** Builds the player's views inside the container. */
	public void init() {
		// 8 dp in pixels: at density 2.0 the padding is 16 px, truncated toward zero for
		// fractional results.
		float density = activity.getResources().getDisplayMetrics().density;
		int pad = (int) (8 * density);
		playerLayout = new RelativeLayout(activity);
		playerLayout.setBackgroundColor(Color.BLACK);

		// RelativeLayout draws children in the order added, so the video goes first and every
		// later layer sits above it.
		videoView = new VideoView(activity);
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		playerLayout.addView(videoView, videoParams);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				onPlayPrepared();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				onPlayError();
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener as well.
				return true;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				onPlayCompleted();
			}
		});

		// The cover hides the video surface until onPlayPrepared removes it.
		coverView = new View(activity);
		coverView.setBackgroundColor(0xff202020);
		playerLayout.addView(coverView, matchParent());

		// The danmaku layer starts hidden; setDanmuEnabled(true) shows it.
		danmakuLayout = new RelativeLayout(activity);
		danmakuLayout.setVisibility(View.GONE);
		playerLayout.addView(danmakuLayout, matchParent());
		// A tap on the picture shows or hides the bars.
		danmakuLayout.setOnClickListener(this);
		coverView.setOnClickListener(this);
		playerLayout.setOnClickListener(this);

		loadingView = new ProgressBar(activity);
		loadingView.setVisibility(View.GONE);
		playerLayout.addView(loadingView, centered());

		messageView = new TextView(activity);
		messageView.setTextColor(Color.WHITE);
		messageView.setVisibility(View.GONE);
		// A tap on the error or no-source message retries through start, see onClick.
		messageView.setOnClickListener(this);
		playerLayout.addView(messageView, centered());

		headBar = new LinearLayout(activity);
		headBar.setGravity(Gravity.CENTER_VERTICAL);
		headBar.setBackgroundColor(0x80000000);
		// The back text is hidden until setShowBack(true); the title, made by button too, also
		// gets this as its click listener and so toggles the bars.
		backView = button(activity.getString(R.string.ui_head_back), pad);
		backView.setVisibility(View.GONE);
		titleView = button("", pad);
		headBar.addView(backView);
		headBar.addView(titleView);
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		playerLayout.addView(headBar, headParams);

		controlBar = new LinearLayout(activity);
		controlBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		controlBar.setBackgroundColor(0x80000000);
		playButton = button(activity.getString(R.string.ui_player_play), pad);
		// The danmaku button is hidden until setShowDanmuButton or setOnDanmuSwitchListener shows
		// it.
		danmuButton = button(activity.getString(R.string.ui_player_danmu_off), pad);
		danmuButton.setVisibility(View.GONE);
		fullScreenButton = button(activity.getString(R.string.ui_player_full_screen), pad);
		controlBar.addView(playButton);
		controlBar.addView(danmuButton);
		controlBar.addView(fullScreenButton);
		RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		playerLayout.addView(controlBar, controlParams);

		// The whole player fills the container, so its size on screen is whatever the container's
		// layout gives, which setFullScreen changes.
		container.addView(playerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void initialize() {
		init();
	}

	private static RelativeLayout.LayoutParams matchParent() {
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private static RelativeLayout.LayoutParams centered() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	private TextView button(String text, int pad) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(pad, pad, pad, pad);
		// Every button shares this one listener, so onClick tells them apart by identity.
		tv.setOnClickListener(this);
		return tv;
	}

	// ---- play lists

	public void setPlayList(List<? extends OrderInfo> list) {
		// A null list yields an empty list; current playback is not stopped, and the index goes
		// back to 0.
		playList.clear();
		if (list != null) {
			playList.addAll(list);
		}
		currentIndex = 0;
	}

	public void setPlayInfos(List<? extends OrderInfo> list) {
		setPlayList(list);
	}

	public void setVideos(List<? extends OrderInfo> list) {
		setPlayList(list);
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	/** Starting playback when a list is there and nothing plays yet. */
	public void setAutoPlay(boolean autoPlay) {
		// Only acts at this call: setPlayList does not look at autoPlay, so set the list first and
		// then call this to start item 0.
		this.autoPlay = autoPlay;
		if (autoPlay && !started && !playList.isEmpty()) {
			play(0);
		}
	}

	public void setPlayFrom(String playFrom) {
		this.playFrom = playFrom;
	}

	public String getPlayFrom() {
		return playFrom;
	}

	/** Plays the list's item at index from its start. */
	public void play(int index) {
		// Refuses out-of-range indexes and items with an empty getOrderNo: with a two-item list,
		// play(2) only shows the no-source message and leaves the player's state as it was.
		if (index < 0 || index >= playList.size() || TextUtils.isEmpty(playList.get(index).getOrderNo())) {
			showMessage(R.string.ui_player_no_source);
			return;
		}
		currentIndex = index;
		started = true;
		paused = false;
		// Cleared so that pausing and resuming this new item never seeks to a position saved from
		// the previous one.
		resumePosition = 0;
		messageView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		videoView.setVideoURI(Uri.parse(playList.get(index).getOrderNo()));
		// VideoView holds the start until the source is prepared; the loading wheel stays up until
		// onPlayPrepared hides it.
		videoView.start();
		playButton.setText(R.string.ui_player_pause);
	}

	public void seekTo(int index) {
		play(index);
	}

	public void start() {
		play(currentIndex);
	}

	public void restart() {
		// Only reloads while started; once completion, handleError or release has cleared started,
		// start is the call that plays again.
		if (started) {
			play(currentIndex);
		}
	}

	/** Loads the current source again, e.g. after an error or when the stream has gone stale. */
	public void refresh() {
		restart();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public void pause() {
		// No-op when nothing plays or it is already paused, so the state listener never hears
		// onPlayStopped twice in a row from here.
		if (!started || paused) {
			return;
		}
		paused = true;
		resumePosition = videoView.getCurrentPosition();
		videoView.pause();
		playButton.setText(R.string.ui_player_play);
		if (stateListener != null) {
			stateListener.onPlayStopped();
		}
	}

	public void onPause() {
		pause();
	}

	public void resume() {
		if (!started || !paused) {
			return;
		}
		paused = false;
		// Live sources skip the seek and simply start again; a saved position of zero also skips
		// it.
		if (!live && resumePosition > 0) {
			videoView.seekTo(resumePosition);
		}
		videoView.start();
		playButton.setText(R.string.ui_player_pause);
		if (stateListener != null) {
			stateListener.onPlayStarted();
		}
	}

	public void onResume() {
		resume();
	}

	public boolean isPaused() {
		// True when nothing has started, so a finished or released player counts as paused.
		return !started || paused;
	}

	public void release() {
		// The views stay in the container, so a later play can load a source again.
		videoView.stopPlayback();
		started = false;
		paused = false;
		// Leaving full screen here puts back the container height, window flag and portrait
		// orientation.
		if (fullScreen) {
			setFullScreen(false);
		}
	}

	public void destroy() {
		release();
	}

	/**
	 * Runs once the source is prepared: clears the wheel and cover, then tells the start listener
	 * before the state listener.
	 */
	private void onPlayPrepared() {
		hideLoading();
		coverView.setVisibility(View.GONE);
		if (startListener != null) {
			startListener.onStart();
		}
		if (stateListener != null) {
			stateListener.onPlayStarted();
		}
	}

	private void onPlayError() {
		loadingView.setVisibility(View.GONE);
		// A set error listener replaces the default handling entirely; it must call handleError
		// itself to get the retry message and the stopped state.
		if (errorListener != null) {
			errorListener.onPlayerError();
		} else {
			handleError();
		}
	}

	/** Stops the failed stream and offers a retry. */
	public void handleError() {
		// Clears started, so the retry message tapped later calls start, which reloads the current
		// item from its beginning.
		videoView.stopPlayback();
		started = false;
		showMessage(R.string.ui_player_error);
		if (stateListener != null) {
			stateListener.onPlayStopped();
		}
	}

	private void onPlayCompleted() {
		// The player does not move to the next item; clearing started makes the next play-button
		// tap replay currentIndex, and the finish listener can pick another item with play.
		started = false;
		playButton.setText(R.string.ui_player_play);
		if (stateListener != null) {
			stateListener.onPlayStopped();
		}
		if (finishListener != null) {
			finishListener.onPlayerFinished();
		}
	}

	private void showMessage(int resId) {
		loadingView.setVisibility(View.GONE);
		messageView.setText(resId);
		messageView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	// ---- live, state and views

	public void setLive(boolean live) {
		this.live = live;
	}

	public void setLiveMode(boolean live) {
		setLive(live);
	}

	public boolean isLive() {
		return live;
	}

	/** Shows (View.VISIBLE) or hides (View.GONE) the whole player. */
	public void setState(int visibility) {
		playerLayout.setVisibility(visibility);
	}

	public boolean isHidden() {
		// Only this layout and the container are checked, not their ancestors.
		return playerLayout.getVisibility() != View.VISIBLE || container.getVisibility() != View.VISIBLE;
	}

	public RelativeLayout getPlayerLayout() {
		return playerLayout;
	}

	public View getCoverView() {
		return coverView;
	}

	/** The layer over the picture that danmaku is drawn on. */
	public RelativeLayout getOverlay() {
		// Returns the same view as getDanmakuLayout.
		return danmakuLayout;
	}

	public RelativeLayout getDanmakuLayout() {
		return danmakuLayout;
	}

	// ---- title and bars

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setShowTitle(boolean show) {
		titleView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setShowBack(boolean show) {
		backView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** A back button of the screen's own, shown and hidden with the bars. */
	public void setBackButton(View button) {
		backButton = button;
	}

	/** The screen's own title bar, hidden while the player fills the screen. */
	public void setHeadView(View head) {
		headView = head;
	}

	public void attachHeader(View head) {
		setHeadView(head);
	}

	public void setHeadLayout(View head) {
		setHeadView(head);
	}

	public void setHeadVisible(boolean visible) {
		headBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setShowDanmuButton(boolean show) {
		danmuButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setDanmakuSwitchVisible(boolean show) {
		setShowDanmuButton(show);
	}

	public void setShowFullScreenButton(boolean show) {
		fullScreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setFullScreenEnabled(boolean enabled) {
		fullScreenEnabled = enabled;
		setShowFullScreenButton(enabled);
	}

	public void setControlsEnabled(boolean enabled) {
		controlsEnabled = enabled;
		controlBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setMenuEnabled(boolean enabled) {
		menuEnabled = enabled;
	}

	public void setShowOnlineCount(boolean show) {
		showOnlineCount = show;
	}

	public void hideControls() {
		setBarsVisible(false);
	}

	private void setBarsVisible(boolean visible) {
		int v = visible ? View.VISIBLE : View.GONE;
		headBar.setVisibility(v);
		// The control bar follows only while controls are enabled, so after
		// setControlsEnabled(false) taps never bring it back; the head bar and the screen's back
		// button always follow.
		if (controlsEnabled) {
			controlBar.setVisibility(v);
		}
		if (backButton != null) {
			backButton.setVisibility(v);
		}
	}

	// ---- danmaku

	public void setDanmuEnabled(boolean enabled) {
		// Changes the layer and button text only; no listener is told, unlike a tap on the danmaku
		// button.
		danmuEnabled = enabled;
		danmakuLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
		danmuButton.setText(enabled ? R.string.ui_player_danmu_on : R.string.ui_player_danmu_off);
	}

	public void setDanmakuOn(boolean enabled) {
		setDanmuEnabled(enabled);
	}

	public boolean isDanmuEnabled() {
		return danmuEnabled;
	}

	public boolean isDanmakuShowing() {
		return danmuEnabled;
	}

	/**
	 * The change listener gets the new value; the switch listener's onExit carries none, so it
	 * must read isDanmuEnabled.
	 */
	private void toggleDanmu() {
		setDanmuEnabled(!danmuEnabled);
		if (danmuChangeListener != null) {
			danmuChangeListener.onDanmuChanged(danmuEnabled);
		}
		if (danmuSwitchListener != null) {
			danmuSwitchListener.onExit();
		}
	}

	// ---- full screen and back

	public void enterFullScreen() {
		// Only entering is gated by fullScreenEnabled; leaving through the button, back or release
		// always works.
		if (fullScreenEnabled) {
			setFullScreen(true);
		}
	}

	private void setFullScreen(boolean on) {
		// Guards against repeats: a second entry would otherwise save the MATCH_PARENT height as
		// normalHeight and lose the real one.
		if (fullScreen == on) {
			return;
		}
		fullScreen = on;
		ViewGroup.LayoutParams params = container.getLayoutParams();
		if (on) {
			// The height is saved before it is overwritten: a container laid out 200 px tall gets
			// 200 back on leaving, and one with WRAP_CONTENT gets WRAP_CONTENT back.
			normalHeight = params.height;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Entering always asks for landscape and leaving always asks for portrait, whatever
			// orientation the activity had before.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			params.height = normalHeight;
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Setting the params again is what makes the container lay out with the new height.
		container.setLayoutParams(params);
		if (headView != null) {
			headView.setVisibility(on ? View.GONE : View.VISIBLE);
		}
		fullScreenButton.setText(on ? R.string.ui_player_exit_full_screen : R.string.ui_player_full_screen);
		if (fullScreenChangeListener != null) {
			fullScreenChangeListener.onFullScreenChanged(on);
		}
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	/** Back leaves full screen first; true when the player used it. */
	public boolean handleBack() {
		// Used by the on-screen back text and the back key alike; outside full screen it returns
		// false so the caller handles back itself.
		if (fullScreen) {
			setFullScreen(false);
			return true;
		}
		return false;
	}

	public boolean handleBackPress() {
		return handleBack();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys, and back outside full screen, return false so the activity goes on with its
		// own handling.
		return keyCode == KeyEvent.KEYCODE_BACK && handleBack();
	}

	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Three-way play button: not started plays currentIndex from its start, paused resumes,
		// playing pauses.
		if (v == playButton) {
			if (!started) {
				start();
			} else if (paused) {
				resume();
			} else {
				pause();
			}
		} else if (v == danmuButton) {
			toggleDanmu();
		} else if (v == fullScreenButton) {
			if (fullScreen) {
				setFullScreen(false);
			} else {
				enterFullScreen();
			}
		} else if (v == backView) {
			// Outside full screen the back listener is preferred; the exit listener is told only
			// when no back listener is set.
			if (handleBack()) {
				return;
			}
			if (backPressedListener != null) {
				backPressedListener.onBackPressed();
			} else if (exitListener != null) {
				exitListener.onExit();
			}
		} else if (v == messageView) {
			start();
		} else {
			// Any other view, such as the cover, danmaku layer, title or layout, toggles both
			// bars, taking the head bar's visibility as the current state.
			setBarsVisible(headBar.getVisibility() != View.VISIBLE);
		}
	}

	// ---- listeners

	public void setOnPlayerStartListener(OnPlayerStartListener listener) {
		startListener = listener;
	}

	public void setStartListener(OnPlayerStartListener listener) {
		startListener = listener;
	}

	public void setListener(OnPlayerFinishListener listener) {
		finishListener = listener;
	}

	public void setCallback(OnPlayerFinishListener listener) {
		finishListener = listener;
	}

	public void setErrorListener(PlayerErrorListener listener) {
		errorListener = listener;
	}

	public void setOnPlayerErrorListener(OnPlayerErrorListener listener) {
		errorListener = listener;
	}

	public void setStateListener(PlayerStateListener listener) {
		stateListener = listener;
	}

	public void setOnPlayerExitListener(OnPlayerExitListener listener) {
		exitListener = listener;
	}

	/** The old match screen shows the danmaku switch by listening to it. */
	public void setOnDanmuSwitchListener(OnPlayerExitListener listener) {
		danmuSwitchListener = listener;
		// A null listener also hides the danmaku button, and a non-null one shows it.
		setShowDanmuButton(listener != null);
	}

	/**
	 * Unlike setOnDanmuSwitchListener, this leaves the danmaku button's visibility alone.
	 */
	public void setTanmuListener(OnPlayerExitListener listener) {
		danmuSwitchListener = listener;
	}

	public void setOnSpeakerChangeListener(OnSpeakerChangeListner listener) {
		speakerChangeListener = listener;
	}

	public void setOnDanmuChangeListener(OnDanmuChangeListner listener) {
		danmuChangeListener = listener;
	}

	public void setOnFullScreenChangeListener(OnFullScreenChangeListener listener) {
		fullScreenChangeListener = listener;
	}

	public void setOnSettingChangeListener(OnSettingChangeListener listener) {
		settingChangeListener = listener;
	}

	public void setOnBackPressedListener(OnBackPressedListener listener) {
		backPressedListener = listener;
	}
}
