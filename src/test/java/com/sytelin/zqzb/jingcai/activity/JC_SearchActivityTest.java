/*
 * Drives the search screen reached from the share hall, using Robolectric and the test server that
 * JcTest provides. Each test first seeds a match, shares plans under named users and signs a
 * searcher in. It then opens the search screen by clicking the hall's search button and building
 * the activity from the intent that click started. search() types a keyword and presses search. A
 * keyword can match a user name, which fills userHeader and the list of that user's plans, or a
 * plan number, which fills planHeader and planList. Shares and sign-in must come before
 * openSearch, because the hall loads its lists when it is built.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.HallScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Searching the share hall for a user or a plan number. */
@RunWith(RobolectricTestRunner.class)
public class JC_SearchActivityTest extends JcTest {

	@Before
	public void seed() throws Exception {
		HallScreens.seedMatch(server);
	}

	/** The search screen as the hall's search button opens it, once the hall's lists are loaded. */
	private static JC_SearchActivity openSearch() {
		JC_ShareHallActivity hall = HallScreens.hall();
		// Discards the next started intent, so the lookup two lines down reads the intent the
		// search button starts.
		HallScreens.next();
		HallScreens.click(hall.findViewById(R.id.btn_search));
		Intent intent = HallScreens.next(JC_SearchActivity.class);
		// setup() runs create, start and resume, so the screen is ready for typing.
		return Robolectric.buildActivity(JC_SearchActivity.class, intent).setup().get();
	}

	private static void search(JC_SearchActivity screen, String keyword) {
		((EditText) screen.findViewById(R.id.et)).setText(keyword);
		HallScreens.click(screen.findViewById(R.id.btn_search));
	}

	@Test
	public void findsAnExpertAndTheirPlans() throws Exception {
		HallScreens.share(server, "神算子", 1, "第一单");
		// A plan with empty text still counts among the user's plans checked below.
		HallScreens.share(server, "神算子", 1, "");
		HallScreens.share(server, "路人", 1, "路人的单");
		HallScreens.signIn(server, "搜索者", 10);

		JC_SearchActivity screen = openSearch();
		search(screen, "神算");
		// The clear button appears once the field holds text.
		assertEquals(View.VISIBLE, screen.clearButton.getVisibility());
		// following the found user from its row; the next search shows the new fan
		assertTrue(OldScreens.texts(HallScreens.layoutLong(screen)).contains("粉丝：0"));
		HallScreens.click(screen.userHeader.findViewById(R.id.btn_guanzhu));
		// Searching again reloads the user, so the fan count moves from 0 to 1 after the follow.
		search(screen, "神算");

		List<String> shown = OldScreens.texts(HallScreens.layoutLong(screen));
		// the expert, with fans, and both of their plans; no plan number matches
		assertTrue(shown.toString(), shown.contains("神算子"));
		assertTrue(shown.contains("粉丝：1"));
		// The list holds two rows besides the plans, so subtracting 2 leaves the found user's two
		// plans; the other user's plan is not among them.
		assertEquals(2, ((ListView) screen.findViewById(R.id.lv)).getCount() - 2);
		assertTrue(shown.contains("第一单"));
		assertFalse(shown.contains("路人的单"));
		// The keyword matches no plan number, so planList stays empty even though a user was
		// found.
		assertEquals(0, screen.planList.size());

		// copying a found plan puts its options on the bet slip
		HallScreens.click(((ListView) screen.findViewById(R.id.lv)).getChildAt(2).findViewById(R.id.ll_copy));
		assertEquals("选项已添加到投注篮", ShadowToast.getTextOfLatestToast());
		assertEquals(1, SelectionManager.selections.size());
	}

	@Test
	public void findsAPlanByItsNumber() throws Exception {
		HallScreens.Shared plan = HallScreens.share(server, "单号主", 1, "按单号找");
		HallScreens.signIn(server, "查单者", 10);
		// Posts one comment on the plan, which the header's comment count later reads as "1".
		HallScreens.api().fetchWalletDetail(AppConfig.token, plan.betId, "好单", "");

		// the number that the bet-success screen shows
		JC_SearchActivity screen = openSearch();
		search(screen, plan.betId);
		// A plan-number match fills planList with the single matching plan.
		assertEquals(1, screen.planList.size());
		View header = screen.planHeader;
		List<String> shown = OldScreens.texts(header);
		assertTrue(shown.toString(), shown.contains("单号主"));
		assertTrue(shown.contains("按单号找"));
		assertTrue(shown.contains("粉丝：0"));
		// one comment, no copies, under their own labels
		assertEquals("1", ((TextView) header.findViewById(R.id.tv_comment)).getText().toString());
		assertEquals("0", ((TextView) header.findViewById(R.id.tv_copy)).getText().toString());
		// No user matched, so the user row stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.rl_user).getVisibility());

		// the plan opens at its detail
		HallScreens.click(header.findViewById(R.id.rl_plan));
		// The click starts the detail screen with the plan passed as the serializable "item"
		// extra, and that extra carries the same bet id.
		assertEquals(plan.betId, ((com.sytelin.zqzb.model.MatchRecord2) HallScreens.next(JC_ShareXQActivity.class)
				.getSerializableExtra("item")).getBetId());
	}

	@Test
	public void emptyKeywordIsNotSearched() throws Exception {
		JC_SearchActivity screen = openSearch();
		int sent = server.requests().size();
		// Whitespace alone counts as empty: a toast asks for a name or number, and the request
		// count stays unchanged.
		search(screen, "  ");
		assertEquals("请输入要搜索的用户名或单号", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests().size());
		// Clearing empties the field and hides the clear button again.
		HallScreens.click(screen.findViewById(R.id.btn_clear));
		assertEquals("", ((EditText) screen.findViewById(R.id.et)).getText().toString());
		assertEquals(View.GONE, screen.clearButton.getVisibility());
	}
}
