/*
 * Covers the flow from writing a comment on a shared plan to seeing it on that plan's detail
 * screen. One user places a bet and another user comments on it through the edit screen. The
 * detail screen, opened with a hand-built plan record, must then list the comment it loads from
 * the server. A second test checks that an empty comment sends no request and only shows a toast.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.model.MatchRecord2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A comment written on a shared plan shows in the plan's comments. */
@RunWith(RobolectricTestRunner.class)
public class JC_CommentEditActivityTest extends JcTest {

	@Test
	public void commentShowsInThePlansComments() throws Exception {
		// The planner places a bet of multiple 2 costing 4. The 2*1 pass over one option per match
		// is one combination, and 1 × 2 × 2 gives 4. The plan id comes back for the comment to
		// target.
		JcScreens.login(server, "planner", 100);
		String betId = JcScreens.placeBet("141214001=SPF>3;141214002=SPF>1|2*1", 2, 4, true);
		// The token is cleared before the second login so that the comment is sent as "critic",
		// not under the planner's session.
		AppConfig.token = "";
		JcScreens.login(server, "critic", 0);

		Intent edit = new Intent(RuntimeEnvironment.getApplication(), JC_CommentEditActivity.class);
		edit.putExtra("betId", betId);
		JC_CommentEditActivity editor = Robolectric.buildActivity(JC_CommentEditActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.et)).setText("这单稳");
		editor.findViewById(R.id.btn_send).performClick();
		// The editor closes itself once the server accepts the comment, so isFinishing is the
		// success signal.
		assertTrue(JcScreens.waitFor(editor::isFinishing));

		// Only the bet id links this record to the server's comments. The other fields give the
		// detail screen values to display.
		MatchRecord2 plan = new MatchRecord2();
		plan.setBetId(betId);
		plan.setUserName("planner");
		plan.setShareTime("2026-12-14 12:00:00");
		plan.setAd("");
		plan.setAmount("4");
		plan.setMultiple("2");
		plan.setBonusRange("2.00~8.00");
		plan.setRecord(new int[] { 0, 0 });
		plan.setShareCount("0");
		plan.setCommentCount("1");
		plan.setCopyCount("0");
		plan.setSelections("141214001=SPF>3;141214002=SPF>1|2*1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), JC_ShareXQActivity.class);
		open.putExtra("item", plan);
		// The "showComment" flag opens the detail with its comment section, which loads the
		// comments for the bet id.
		open.putExtra("showComment", true);
		JC_ShareXQActivity detail = Robolectric.buildActivity(JC_ShareXQActivity.class, open).setup().get();
		// Idling lets the asynchronous comment load finish before the layout is searched.
		JcScreens.idle();
		assertNotNull(JcScreens.findText(JcScreens.layout(detail), "这单稳"));
	}

	@Test
	public void emptyCommentIsNotSent() {
		JcScreens.login(server, "quiet", 0);
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), JC_CommentEditActivity.class);
		edit.putExtra("betId", "B1");
		JC_CommentEditActivity editor = Robolectric.buildActivity(JC_CommentEditActivity.class, edit).setup().get();
		// The request count is taken after setup, so any requests made while the screen opened are
		// not counted against the send.
		int before = server.requests().size();
		editor.findViewById(R.id.btn_send).performClick();
		JcScreens.idle();
		assertEquals(before, server.requests().size());
		// Only the presence of a toast is checked, not its wording.
		assertTrue(ShadowToast.getTextOfLatestToast() != null);
	}
}
