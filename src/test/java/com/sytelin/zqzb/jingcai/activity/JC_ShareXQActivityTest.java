/*
 * Exercises a shared plan's detail screen: its comment, share and copy tabs, the comment editor,
 * and following the author. Tests share a plan and sign users in before opening it. openComments
 * builds the hall, clicks the newest plan's comment area and builds the detail from the started
 * intent, which has showComment set. Comments go through JC_CommentEditActivity, built from the
 * intent the detail starts, so betId, name and commentId pass from the detail into the request the
 * editor sends. Changes made elsewhere appear only after detail.onResume() and JcScreens.idle(),
 * which reload the lists.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.HallScreens;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A shared plan's detail with its comments, commenting and replying. */
@RunWith(RobolectricTestRunner.class)
public class JC_ShareXQActivityTest extends JcTest {

	@Before
	public void seed() throws Exception {
		HallScreens.seedMatch(server);
	}

	/** The detail that the hall's newest plan opens at its comments. */
	private static JC_ShareXQActivity openComments() {
		JC_ShareHallActivity hall = HallScreens.hall();
		HallScreens.next();
		// ll_comment is found on the hall's window, so this clicks the first plan row's comment
		// area, which belongs to the newest plan.
		HallScreens.click(hall.findViewById(R.id.ll_comment));
		Intent intent = HallScreens.next(JC_ShareXQActivity.class);
		// The flag tells the detail to open at its comments.
		assertTrue(intent.getBooleanExtra("showComment", false));
		JC_ShareXQActivity detail = Robolectric.buildActivity(JC_ShareXQActivity.class, intent).setup().get();
		// idle() lets the detail's loads finish, and layout() creates the rows before the tests
		// read them.
		JcScreens.idle();
		JcScreens.layout(detail);
		return detail;
	}

	/** Sends a comment from the editor that the intent opens; answers the editor. */
	private static JC_CommentEditActivity send(Intent intent, String text) {
		// The editor is returned rather than dropped, so the caller can check its hint, its field
		// and whether it finished.
		JC_CommentEditActivity editor = Robolectric.buildActivity(JC_CommentEditActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.et)).setText(text);
		HallScreens.click(editor.findViewById(R.id.btn_send));
		return editor;
	}

	@Test
	public void commentsAndRepliesShowUnderThePlan() throws Exception {
		HallScreens.Shared plan = HallScreens.share(server, "晒单王", 1, "看好主队");
		HallScreens.signIn(server, "评论者", 10);
		// Posts the first comment as the user signed in here; the next sign-in makes a different
		// user the one who replies.
		HallScreens.api().fetchWalletDetail(AppConfig.token, plan.betId, "主队必胜", "");
		HallScreens.signIn(server, "回复者", 10);

		JC_ShareXQActivity detail = openComments();
		List<String> shown = OldScreens.texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("晒单王"));
		assertTrue(shown.contains("看好主队"));
		assertTrue(shown.contains("评论者"));
		assertTrue(shown.contains("主队必胜"));
		// The comment tab shows its count in brackets, here the single comment.
		assertTrue(shown.contains("(1)"));
		assertEquals("(1)", ((TextView) detail.tabBar.findViewWithTag("comment").findViewById(R.id.tv_value)).getText().toString());

		// reply to that comment
		HallScreens.click(detail.findViewById(R.id.btn_reply));
		Intent reply = HallScreens.next(JC_CommentEditActivity.class);
		// The reply intent carries the plan's bet id and the commented user's name, and the editor
		// shows that name in its hint.
		assertEquals(plan.betId, reply.getStringExtra("betId"));
		assertEquals("评论者", reply.getStringExtra("name"));
		JC_CommentEditActivity editor = send(reply, "未必");
		assertEquals("回复：评论者", ((EditText) editor.findViewById(R.id.et)).getHint().toString());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// A successful send finishes the editor.
		assertTrue(editor.isFinishing());
		// The last request carries the commentId from the reply intent, which ties the reply to
		// the comment it answers.
		assertEquals(reply.getStringExtra("commentId"), server.requests().get(server.requests().size() - 1).param("commentId"));

		// a new comment from the bottom bar
		HallScreens.click(detail.findViewById(R.id.btm_comment));
		Intent comment = HallScreens.next(JC_CommentEditActivity.class);
		assertEquals(plan.betId, comment.getStringExtra("betId"));
		// A comment from the bottom bar carries no commented user, so it is sent as a new comment
		// on the plan.
		assertTrue(send(comment, "跟了").isFinishing());

		// back on the detail, the comments are read again
		detail.onResume();
		JcScreens.idle();
		shown = OldScreens.texts(HallScreens.layoutLong(detail));
		assertTrue(shown.toString(), shown.contains("跟了"));
		assertTrue(shown.contains("回复评论者：未必"));
		assertTrue(shown.contains("主队必胜"));
		// The count is three: the first comment, the reply and the new comment.
		assertTrue(shown.contains("(3)"));
	}

	@Test
	public void sharingAndCopyingFromTheDetailShowOnItsTabs() throws Exception {
		HallScreens.share(server, "晒单王二", 1, "");
		HallScreens.signIn(server, "转发者", 10);
		// Takes the bet id of the first record this call returns and shares that plan as the
		// forwarding user, which gives the share tab its first entry.
		HallScreens.api().sharePlan(AppConfig.token, HallScreens.api().fetchWalletTx("0", AppConfig.token, 1, "")
				.getMatchRecords().get(0).getBetId());
		HallScreens.signIn(server, "抄单者", 10);
		JC_ShareXQActivity detail = openComments();

		// the bottom bar shares the plan and copies its options onto the bet slip
		HallScreens.click(detail.findViewById(R.id.btm_share));
		// The share button opens the system chooser, and the press also counts as a share by the
		// copying user, which the share tab shows below.
		assertEquals(Intent.ACTION_CHOOSER, HallScreens.next().getAction());
		HallScreens.click(detail.findViewById(R.id.btm_copy));
		assertEquals("选项已添加到投注篮", ShadowToast.getTextOfLatestToast());
		// Copying adds one selection to the shared bet slip list.
		assertEquals(1, com.sytelin.zqzb.jingcai.helper.SelectionManager.selections.size());

		// Tabs are found by tag; each switch is laid out again before its texts are read.
		HallScreens.click(detail.tabBar.findViewWithTag("share"));
		List<String> shown = OldScreens.texts(HallScreens.layoutLong(detail));
		assertTrue(shown.toString(), shown.contains("转发者"));
		assertTrue(shown.contains("抄单者"));
		// Two shares: the one made through the API and the one from the bottom bar.
		assertTrue(shown.contains("(2)"));
		HallScreens.click(detail.tabBar.findViewWithTag("copy"));
		shown = OldScreens.texts(HallScreens.layoutLong(detail));
		assertTrue(shown.toString(), shown.contains("抄单者"));
		// Only the copier appears under copies, because sharing alone does not count as a copy.
		assertFalse(shown.contains("转发者"));
	}

	@Test
	public void expiredLoginKeepsTheComment() throws Exception {
		HallScreens.Shared plan = HallScreens.share(server, "晒单王三", 1, "");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JC_CommentEditActivity.class);
		intent.putExtra("betId", plan.betId);
		// The server does not know this token, so the send fails as an expired login.
		AppConfig.token = "stale";
		JC_CommentEditActivity editor = send(intent, "有话说");
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertNotNull(HallScreens.next(MyCenterActivity.class));
		// On that failure the editor stays open and keeps the typed text, so the comment can still
		// be sent after signing in.
		assertFalse(editor.isFinishing());
		assertEquals("有话说", ((TextView) editor.findViewById(R.id.et)).getText().toString());
	}

	@Test
	public void followingTheAuthorFromTheDetail() throws Exception {
		HallScreens.share(server, "晒单王四", 1, "");
		HallScreens.signIn(server, "新粉丝", 10);
		JC_ShareXQActivity detail = openComments();
		// The button reads 关注 for a viewer who does not yet follow the author, and reads 已关注 after
		// a successful follow.
		assertEquals("关注", detail.followButton.getText().toString());
		HallScreens.click(detail.followButton);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已关注", detail.followButton.getText().toString());

		// the author's own plan has no follow button
		JcScreens.reset();
		HallScreens.share(server, "晒单王五", 1, "");
		assertEquals(View.GONE, openComments().followButton.getVisibility());
	}
}
