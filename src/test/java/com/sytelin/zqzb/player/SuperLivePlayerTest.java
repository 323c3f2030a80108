/*
 * Builds a SuperLivePlayer in a plain Robolectric activity and drives its danmaku toggle and its
 * full-screen back handling. The toggle is found by its label, which changes after each click.
 * Each click flips the danmaku layer and passes the new setting to the listener set with
 * setTanmuListener. In full screen the head view is hidden. The first back press is taken by the
 * player to leave full screen and show the head again, after which handleBackPress returns false.
 */
package com.sytelin.zqzb.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuperLivePlayerTest {

	@Test
	public void danmakuSwitchAndBackFromFullScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		View head = new View(activity);
		final SuperLivePlayer player = new SuperLivePlayer(activity, container);
		player.init();
		player.setHeadLayout(head);
		player.setShowDanmuButton(true);
		final List<Boolean> saved = new ArrayList<Boolean>();
		player.setTanmuListener(new SuperLivePlayer.OnPlayerExitListener() {
			public void onExit() {
				// Records isDanmuEnabled at each call, so the list shows the setting after each
				// click in turn.
				saved.add(player.isDanmuEnabled());
			}
		});

		findText(container, "弹幕关").performClick();
		assertTrue(player.isDanmakuShowing());
		assertEquals(View.VISIBLE, player.getDanmakuLayout().getVisibility());
		findText(container, "弹幕开").performClick();
		assertEquals("[true, false]", saved.toString());

		// Back first leaves full screen; only then is it the screen's.
		player.enterFullScreen();
		assertEquals(View.GONE, head.getVisibility());
		// A null event is accepted for back, and true means the player consumed the press.
		assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(View.VISIBLE, head.getVisibility());
		assertFalse(player.handleBackPress());
	}

	/**
	 * Depth-first search for a TextView with exactly this text. It returns null when none matches,
	 * so a missing label fails at the click.
	 */
	private static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
