/*
 * Loads one lottery match into the match tab under the main tab Activity, then picks odds by
 * clicking views tagged "<play>$<option>". The shared SelectionManager holds the picks, and the
 * main screen's counter reflects them. The test also checks how the handicap sign is shown on each
 * side, and that a score picked in the more dialog changes the row's button colour.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking odds on the lottery match list puts them on the bet slip. */
@RunWith(RobolectricTestRunner.class)
public class JC_JingCaiActivityTest extends JcTest {

	@Test
	public void pickedOddsGoOnTheBetSlip() throws Exception {
		// A handicap of "+1" is set on the match so the handicap buttons can be checked for both
		// signs.
		server.seed("lottery/0", new JSONArray().put(JcScreens.match("141214001", "北京", "上海", "中超").put("handicap", "+1")));
		MainTabActivity_JC main = Robolectric.buildActivity(MainTabActivity_JC.class).setup().get();
		JC_JingCaiActivity screen = JcScreens.tab(main, JC_JingCaiActivity.class,
				new Intent(main, JC_JingCaiActivity.class));
		assertTrue(JcScreens.waitFor(() -> !SelectionManager.allMatches.isEmpty()));

		View root = JcScreens.layout(screen);
		assertNotNull(JcScreens.findText(root, "北京"));
		// Tags combine the play type and the option with "$". "SPF$3" is option 3 of the SPF play,
		// which the next lines find in the first selection's SPF list.
		root.findViewWithTag("SPF$3").performClick();

		assertEquals(1, SelectionManager.selections.size());
		assertTrue(SelectionManager.selections.get(0).getSelections().getSpf().contains("3"));
		// The counter on the main tab bar shows the number of selected matches, which is one after
		// a single pick.
		assertEquals("1", ((TextView) main.findViewById(R.id.tv_tzl_num)).getText().toString());
		// The home side gives +1, so the away side takes -1.
		assertNotNull(JcScreens.findText(root.findViewWithTag("RQSPF$3"), "+1"));
		assertNotNull(JcScreens.findText(root.findViewWithTag("RQSPF$0"), "-1"));

		// A score picked in the 更多 dialog turns the row's 更多 button to its picked colour.
		root.findViewById(R.id.btn_more).performClick();
		// Score options use the score as the option, so "CBF$2:1" is the 2:1 score.
		root.findViewWithTag("CBF$2:1").performClick();
		root.findViewById(R.id.btn_close).performClick();
		// Laying the screen out again applies the colour change before it is read.
		JcScreens.layout(screen);
		// 0xffffffff is opaque white, the button's text colour once it holds a pick.
		assertEquals(0xffffffff, ((TextView) root.findViewById(R.id.btn_more)).getCurrentTextColor());
	}
}
