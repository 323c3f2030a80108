/*
 * Checks the one-time tip shown the first time the lottery match list loads. A preference flag,
 * "firstJC", decides whether the tip starts. The list clears the flag when it starts the tip, so a
 * later reload starts nothing. The tip screen picks its image from the "action" extra and finishes
 * on the first touch.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first list of lottery matches brings its tip once; a touch closes it. */
@RunWith(RobolectricTestRunner.class)
public class JC_FirstInActivityTest extends JcTest {

	@Test
	public void firstListShowsItsTipOnce() throws Exception {
		server.seed("lottery/0", new JSONArray().put(JcScreens.match("141214001", "北京", "上海", "中超")));
		// Setting the flag to true makes the list behave as on its first run.
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "firstJC", true);
		MainTabActivity_JC main = Robolectric.buildActivity(MainTabActivity_JC.class).setup().get();
		JC_JingCaiActivity list = JcScreens.tab(main, JC_JingCaiActivity.class, new Intent(main, JC_JingCaiActivity.class));
		// The tip is started only after the match list has loaded, so the test waits for the
		// shared match list to fill.
		assertTrue(JcScreens.waitFor(() -> !SelectionManager.allMatches.isEmpty()));
		// getNextStartedActivity removes the Intent from the queue, which lets the last check find
		// the queue empty.
		Intent tip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(JC_FirstInActivity.class.getName(), tip.getComponent().getClassName());
		// The list passes action 1, which the tip uses to choose its image.
		assertEquals(1, tip.getIntExtra("action", 0));
		// The list clears the flag when it starts the tip. That change is what stops a second tip.
		assertFalse((Boolean) PreferenceHelper.getValue(RuntimeEnvironment.getApplication(), "firstJC", true));

		JC_FirstInActivity first = Robolectric.buildActivity(JC_FirstInActivity.class, tip).setup().get();
		ImageView image = (ImageView) JcScreens.find(first.getWindow().getDecorView(), ImageView.class);
		assertEquals(R.drawable.jc_firstjingcai, shadowOf(image.getDrawable()).getCreatedFromResId());
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at any point is enough to close the tip. No move or up event is
		// sent.
		first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(first.isFinishing());

		// A reload of the list brings no second tip.
		list.new LoadMatchesTask().execute();
		JcScreens.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
