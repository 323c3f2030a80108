package com.sytelin.superlive.pulltorefresh.library.extras;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;

/**
 * Listener class which plays a sound for each pull event whose state has a
 * sound registered. The sounds are played using {@link MediaPlayer}.
 * 
 */
public class SoundEffectListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

	/**
	 * One sound per state; adding a second sound for the same state replaces the first.
	 */
	private final HashMap<PullToRefreshBase.State, Integer> soundIds;
	private final Context context;

	private MediaPlayer mediaPlayer;

	public SoundEffectListener(Context context) {
		this.context = context;
		this.soundIds = new HashMap<PullToRefreshBase.State, Integer>();
	}

	@Override
	public final void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
		Integer soundId = soundIds.get(state);
		if (null != soundId) {
			playSound(soundId);
		}
	}

	/**
	 * Add a sound which is played when a pull event with the given state
	 * occurs.
	 * 
	 * @param state
	 *            - Pull state
	 * @param soundResId
	 *            - Resource Id of the Sound
	 */
	public void addSound(PullToRefreshBase.State state, int soundResId) {
		this.soundIds.put(state, soundResId);
	}

	/**
	 * Clears all Sounds.
	 */
	public void clearSounds() {
		soundIds.clear();
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Only one player exists at a time: a sound still playing is stopped and released before the
	 * next one starts.
	 */
	private void playSound(int soundResId) {
		if (null != mediaPlayer) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}

		// create returns null when the resource cannot be played, so nothing plays and the field
		// stays null until the next event.
		mediaPlayer = MediaPlayer.create(context, soundResId);
		if (null != mediaPlayer) {
			mediaPlayer.start();
		}
	}
}
