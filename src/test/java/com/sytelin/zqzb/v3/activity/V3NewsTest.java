/*
 * Exercises the article screen and its comment list against two articles seeded once per class. A
 * post is found among the recorded requests by path and content, so posts made by other tests
 * cannot be mistaken for it. Its effect is then checked through the screen's counter, input and
 * reloaded list. The last test covers the server's answers for an unknown article and for a token
 * it no longer accepts.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.v3.model.Post;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A v3 article with its reply, and its comment list. */
@RunWith(RobolectricTestRunner.class)
public class V3NewsTest extends Screens {

	@BeforeClass
	public static void seed() throws Exception {
		// The full timestamp 2026-12-14 10:30:00 must be shown without year or seconds, as "12-14
		// 10:30".
		server.seed("news", new JSONArray().put(new JSONObject().put("id", "7").put("title", "德比战报")
				.put("big_img", "").put("source_from", "本站").put("time", "2026-12-14 10:30:00")
				.put("content", "主队两球取胜")).put(new JSONObject().put("id", "8").put("title", "赛前")
				.put("big_img", "").put("source_from", "本站").put("time", "2026-12-14 09:00:00").put("content", "首发公布")));
	}

	@Before
	public void setUp() {
		Screens.signOut();
	}

	private static V3_NewsActivity openNews(String id) {
		// The screen reads the article id from the "id" extra.
		return OldScreens.launch(V3_NewsActivity.class, new Intent().putExtra("id", id));
	}

	/**
	 * Polls until the view shows exactly this text, since content is set only after the load.
	 */
	private static void waitForText(final TextView view, final String text) {
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	/** Waits for the comment post that carries this content. */
	private static BackendServer.Request posted(final String content) {
		// The one-slot array lets the anonymous Callable hand back the match; the scan keeps the
		// last matching request.
		final BackendServer.Request[] found = new BackendServer.Request[1];
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (BackendServer.Request r : server.requests()) {
					if (r.path.endsWith("NewsComment.json") && content.equals(r.param("content"))) {
						found[0] = r;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	@Test
	public void articleShowsAndAReplyIsPostedAndCounted() {
		Screens.signIn(server, "reader1", "pw");
		V3_NewsActivity a = openNews("7");
		waitForText((TextView) a.findViewById(R.id.tv_content), "主队两球取胜");
		assertEquals("来源：本站", ((TextView) a.findViewById(R.id.tv_from)).getText().toString());
		assertEquals("12-14 10:30", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());

		((EditText) a.findViewById(R.id.et_input)).setText("  好球 ");
		// The input is padded with spaces, and the posted content must be "好球", so it is trimmed
		// before sending.
		a.findViewById(R.id.btn_huifu).performClick();
		BackendServer.Request r = posted("好球");
		assertEquals("好球", r.param("content"));
		assertEquals("7", r.param("newsId"));
		assertEquals(AppConfig.token, r.param("token"));
		// After the post is taken, the count becomes 1 and the input is emptied.
		waitForText((TextView) a.findViewById(R.id.tv_commentNum), "1");
		assertEquals("", ((EditText) a.findViewById(R.id.et_input)).getText().toString());
	}

	@Test
	public void commentListShowsTheComments() throws Exception {
		Screens.signIn(server, "reader2", "pw");
		V3_NewsActivity a = openNews("8");
		waitForText((TextView) a.findViewById(R.id.tv_content), "首发公布");
		((EditText) a.findViewById(R.id.et_input)).setText("第二条评论");
		a.findViewById(R.id.btn_huifu).performClick();
		posted("第二条评论");
		// Gives the posting flow time to finish before the list screen opens.
		Screens.settle(300);

		final V3NewsComListActivity list = OldScreens.launch(V3NewsComListActivity.class, new Intent().putExtra("id", "8"));
		final ExpandableListView lv = (ExpandableListView) ((com.sytelin.zqzb.pulltorefresh.library.PullToRefreshExpandableListView)
				list.findViewById(R.id.pullView)).getRefreshableView();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListAdapter ad = lv.getExpandableListAdapter();
				return ad != null && ad.getGroupCount() > 0 && ad.getChildrenCount(0) > 0;
			}
		});
		// The newest comment comes first, as the later check with two comments also shows.
		Post first = (Post) lv.getExpandableListAdapter().getChild(0, 0);
		assertEquals("第二条评论", first.getContent());

		// replying to that comment names it
		View row = lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv);
		// Tapping a comment's text makes it the reply target, which is sent as reply_id.
		row.findViewById(R.id.tv_comment).performClick();
		((EditText) list.findViewById(R.id.et_input)).setText("同意");
		int from = server.requests().size();
		list.findViewById(R.id.btn_huifu).performClick();
		assertEquals(first.getId(), posted("同意").param("reply_id"));
		// once taken, the list reloads from page 1 and shows the reply; input and target are cleared
		assertEquals("/I/v1.php/SuperLive3/NewsCommentList/1/8/1.json",
				Screens.waitForRequest(server, "NewsCommentList/1/8", from).path);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getExpandableListAdapter().getChildrenCount(0) == 2;
			}
		});
		assertEquals("同意", ((Post) lv.getExpandableListAdapter().getChild(0, 0)).getContent());
		assertEquals("", ((EditText) list.findViewById(R.id.et_input)).getText().toString());
		// The reply target is reset to the empty string, not null.
		assertEquals("", list.replyTargetId);
	}

	@Test
	public void unknownArticleAndStaleTokenAreShown() {
		// No one is signed in; the server answers for id 404, and the screen must toast 新闻不存在.
		V3_NewsActivity a = openNews("404");
		Screens.waitForRequest(server, "OneNews/1/404");
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "新闻不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// A token the server rejects: after the post fails, the app must clear AppConfig.token to
		// empty and keep the typed text.
		AppConfig.token = "stale";
		final V3_NewsActivity b = openNews("7");
		waitForText((TextView) b.findViewById(R.id.tv_content), "主队两球取胜");
		((EditText) b.findViewById(R.id.et_input)).setText("过期");
		b.findViewById(R.id.btn_huifu).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "".equals(AppConfig.token);
			}
		});
		assertEquals("过期", ((EditText) b.findViewById(R.id.et_input)).getText().toString());
	}
}
