/*
 * Checks the message centre against the test backend. One user places a plan and another comments
 * on it. The owner's message centre must then request the notices for its token, mark comments as
 * unread, list the comment with its author and text, and open the comment list from the same
 * entry. Rows are read by asking the unwrapped adapter for views directly, without laying the list
 * out, and an expired session must send the user to the 我 tab.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The message centre of the 我 tab, its unread marks, and the comment and copy lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest extends MyScreensBase {

	private static ApiFacade api() {
		return ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi();
	}

	/** The screen's own list adapter, without the pull-to-refresh header. */
	private static ListAdapter list(android.app.Activity a) {
		ListAdapter adapter = ((PullToRefreshListView) a.findViewById(R.id.news_lv)).getRefreshableView().getAdapter();
		// The pull-to-refresh list wraps the screen's adapter in a HeaderViewListAdapter;
		// unwrapping it keeps position 0 on the first message rather than on the header.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String row(ListAdapter list, int position, int id) {
		// Builds a fresh row view for the position with no parent, so no layout pass is needed.
		View v = list.getView(position, null, null);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void messagesAndUnreadMarksOfTheUser() throws Exception {
		String me = newName();
		String myToken = signIn(me);
		// Gives the owner funds for the plan placed below.
		server.setBalance(me, 10);
		String other = newName();
		server.register(other, "x");
		String otherToken = server.login(other);
		// The value returned through getNickname is what the comment call below is given as the
		// plan to comment on.
		String betId = api().placeBet(myToken, "jczq", "20261214", "code", 1, 2, "shi", "", "1", "").getNickname();
		// The other user leaves 好方案 on that plan, which is the message the owner should see.
		api().fetchWalletDetail(otherToken, betId, "好方案", "");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyNewsActivity.class);
		// The comment mark below shows even though 0 is passed here for comments.
		intent.putExtra("comment", 0);
		intent.putExtra("copy", 0);
		MyNewsActivity a = Robolectric.buildActivity(MyNewsActivity.class, intent).setup().get();

		assertNotNull(lastTo("SuperBid/NewsNotice/1/" + myToken));
		assertEquals(View.VISIBLE, a.findViewById(R.id.news_iv_comment).getVisibility());
		// Nobody copied the plan, so the copy mark stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.news_iv_form).getVisibility());
		ListAdapter lv = list(a);
		assertEquals(other, row(lv, 0, R.id.news_item_title));
		assertEquals("好方案", row(lv, 0, R.id.news_item_detail));

		click(a, R.id.news_comment);
		Intent comments = next(a);
		// The comment entry opens the comment list with action 2, and that list holds exactly the
		// one comment.
		assertEquals(2, comments.getIntExtra("action", 0));
		MyCommentActivity c = Robolectric.buildActivity(MyCommentActivity.class, comments).setup().get();
		lv = list(c);
		assertEquals(1, lv.getCount());
		assertEquals("好方案", row(lv, 0, R.id.news_item_detail));
	}

	@Test
	public void anExpiredTokenAsksToSignInAgain() {
		// The backend never issued this token, so the session counts as expired.
		setToken("expired", "x");
		MyNewsActivity a = Robolectric.buildActivity(MyNewsActivity.class, new Intent()).setup().get();
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(MyCenterActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
