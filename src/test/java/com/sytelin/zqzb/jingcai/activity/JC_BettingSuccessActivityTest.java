/*
 * Drives the bet-success screen through a Robolectric Activity built from an Intent that carries a
 * plan number, lottery type, stake, multiple, selection codes and a share flag. The first test
 * places a real bet on the test server so the plan number exists, checks the type and pass-type
 * labels, then submits a note and reads the last recorded server request to confirm the share
 * call. The second test opens the screen with a plan number the server never issued. It expects
 * the share box to stay open beside an error toast.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bet-success screen shows the bet and shares the plan with a note. */
@RunWith(RobolectricTestRunner.class)
public class JC_BettingSuccessActivityTest extends JcTest {

	/**
	 * The Intent always carries type "jczq", a money string of "12", multiple 3 and the same
	 * two-match codes, so only the plan number and the "isShare" flag change between tests.
	 * setup() runs the Activity through create, start and resume, so its views exist before the
	 * test reads them.
	 */
	private JC_BettingSuccessActivity open(String planNo, String share) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JC_BettingSuccessActivity.class);
		intent.putExtra("planNo", planNo);
		intent.putExtra("type", "jczq");
		intent.putExtra("money", "12");
		intent.putExtra("beishu", 3);
		// The part after "|" is the pass type. "2*1" here is what the pass-type label is expected
		// to show.
		intent.putExtra("codes", "141214001=SPF>3;141214002=SPF>3,SPF>1|2*1");
		intent.putExtra("isShare", share);
		return Robolectric.buildActivity(JC_BettingSuccessActivity.class, intent).setup().get();
	}

	@Test
	public void sharesThePlanWithTheNote() throws Exception {
		JcScreens.login(server, "sharer", 50);
		// The plan to share is the user's own bet, placed on the server.
		String planNo = JcScreens.placeBet("141214001=SPF>3;141214002=SPF>3,SPF>1|2*1", 3, 12, false);
		JC_BettingSuccessActivity screen = open(planNo, "1");
		// The short type code "jczq" from the Intent is expected to be turned into its display
		// name, not shown raw.
		assertEquals("竞彩足球", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("2*1", ((TextView) screen.findViewById(R.id.tv_chuanguan)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_share).getVisibility());

		((EditText) screen.findViewById(R.id.et)).setText("稳胆两串");
		screen.findViewById(R.id.btn_submit).performClick();
		// Submitting is asynchronous, so the test polls until the share box hides. Hiding is the
		// sign that the server accepted the note.
		assertTrue(JcScreens.waitFor(() -> screen.findViewById(R.id.rl_share).getVisibility() == View.GONE));
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// Taking the last request assumes nothing else reached the server after the share call. A
		// later background request would make the parameter checks read the wrong call.
		BackendServer.Request shared = server.requests().get(server.requests().size() - 1);
		assertEquals(planNo, shared.param("planNo"));
		assertEquals("稳胆两串", shared.param("shareStr"));
	}

	@Test
	public void unknownPlanKeepsTheShareBox() {
		// "nope" was never returned by placeBet, so the server answers with its not-found message
		// and the box must stay visible.
		JC_BettingSuccessActivity screen = open("nope", "1");
		screen.findViewById(R.id.btn_submit).performClick();
		assertTrue(JcScreens.waitFor(() -> "方案不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_share).getVisibility());
	}
}
