/*
 * Drives the message list screen and the media-follow screen against the shared backend, which is
 * seeded once per class with one circle and one group of two media. Each test starts signed out.
 * It signs in fresh users whose names carry a time-based suffix, creates posts through the
 * application's API, launches the screen and waits on its observable state. Request checks count
 * from a saved request index, so only calls made after the action under test can match.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.v3.login.PolicyStore;
import com.sytelin.zqzb.v3.model.Post;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The messages with their inline reply, and the followed media. */
@RunWith(RobolectricTestRunner.class)
public class V3MessageTest extends Screens {

	@BeforeClass
	public static void seed() throws Exception {
		// Every topic in these tests is posted to circle m1, so its id is the one the reply
		// request must carry.
		server.seed("circles", new JSONArray().put(new JSONObject().put("id", "m1").put("type", "1")
				.put("name", "意甲圈").put("logo", "")));
		// The group holds 501 then 502 in that order; the follow test relies on this when it takes
		// child 1 as 西甲.
		server.seed("medias", new JSONArray().put(new JSONObject().put("type", "联赛").put("item",
				new JSONArray().put(new JSONObject().put("id", "501").put("logo", "").put("name", "英超"))
						.put(new JSONObject().put("id", "502").put("logo", "").put("name", "西甲")))));
	}

	@Before
	public void setUp() {
		// Drops the session a previous test left, so each test's own sign-in decides the token.
		Screens.signOut();
	}

	/** A reply to my topic is listed and answered from the message list. */
	@Test
	public void replyToMyTopicIsListedAndAnswered() throws Exception {
		SuperLiveApplication app = (SuperLiveApplication) RuntimeEnvironment.getApplication();
		// The modulo keeps the suffix to at most five digits: a nanoTime ending in ...123456 gives
		// "msgme23456".
		String me = "msgme" + System.nanoTime() % 100000;
		Screens.signIn(server, me, "pw");
		// The topic is posted as me; the first post that fetchLiveList returns for m1 is then
		// taken as that topic, for its id and author id.
		app.getApi().submitOrder(AppConfig.token, "m1", "求推荐", new ArrayList<String>(), new ArrayList<String>());
		Post topic = app.getApi().fetchLiveList(AppConfig.token, "m1", 1, 1).get(0);
		// Kept because the next sign-in replaces AppConfig.token with the other user's token.
		String myToken = AppConfig.token;

		// The other user's reply, 看尤文, to my topic is what should reach me as a message.
		String other = Screens.signIn(server, "msgother" + System.nanoTime() % 100000, "pw");
		app.getApi().submitOrderFull(AppConfig.token, "m1", topic.getId(), topic.getUserId(), "", "看尤文",
				topic.getId());

		// Restoring token and nickname switches the app back to me without a new sign-in.
		AppConfig.token = myToken;
		AppConfig.nickname = me;
		final V3_MyMessageActivity a = OldScreens.launch(V3_MyMessageActivity.class, null);
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.ptr_lv)).getRefreshableView();
		// The list loads off the main thread, so rows are read only once a.messages holds the one
		// reply.
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.messages.size() == 1;
			}
		});
		// The wrapping adapter puts header views first, so the header count is the position of the
		// first data row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("看尤文", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

		// Tapping reply on the row must show the inline reply panel.
		row.findViewById(R.id.tv_reply).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_reply).getVisibility());
		((EditText) a.findViewById(R.id.et)).setText("同意");
		// Counting requests first makes waitForRequest match only the ReplySpam call sent by this
		// click.
		int from = server.requests().size();
		a.findViewById(R.id.btn_reply).performClick();
		BackendServer.Request reply = Screens.waitForRequest(server, "ReplySpam", from);
		assertEquals(topic.getId(), reply.param("topicId"));
		assertEquals("m1", reply.param("circleId"));
		assertEquals("同意", reply.param("content"));
		// The panel hides only after the reply has been taken.
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.rl_reply).getVisibility() == View.GONE;
			}
		});

		// the answer reaches the one answered
		AppConfig.token = other;
		// Relaunched as the other user, the list must hold exactly one message, my answer, since
		// that user received no other reply.
		final V3_MyMessageActivity b = OldScreens.launch(V3_MyMessageActivity.class, null);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return b.messages.size() == 1;
			}
		});
		assertEquals("同意", b.messages.get(0).getContent());
	}

	/** Leaving while the first page is loading and coming back lists the messages. */
	@Test
	public void messagesLeftWhileLoadingShowOnReturn() throws Exception {
		SuperLiveApplication app = (SuperLiveApplication) RuntimeEnvironment.getApplication();
		String me = Screens.signIn(server, "msgback" + System.nanoTime() % 100000, "pw");
		// The topic is posted with me passed directly as the token.
		app.getApi().submitOrder(me, "m1", "谁会夺冠", new ArrayList<String>(), new ArrayList<String>());
		Post topic = app.getApi().fetchLiveList(me, "m1", 1, 1).get(0);
		// The inline sign-in switches AppConfig.token to the fan, which is why the next line sets
		// it back to me.
		app.getApi().submitOrderFull(Screens.signIn(server, "msgfan" + System.nanoTime() % 100000, "pw"), "m1",
				topic.getId(), topic.getUserId(), "", "国米", topic.getId());
		AppConfig.token = me;
		// the first page is still loading when the user leaves: its task never gets to run
		ShadowPausedAsyncTask.overrideExecutor(r -> { });
		// setup() runs create, start and resume, so the first load is started; pause() then leaves
		// before the swallowed task can run.
		ActivityController<V3_MyMessageActivity> c = Robolectric.buildActivity(V3_MyMessageActivity.class).setup().pause();
		// Restores normal task running, so a load started on resume actually runs.
		ShadowPausedAsyncTask.reset();
		// away a while before coming back
		shadowOf(Looper.getMainLooper()).idle();
		// Resuming must start the load again, because the first one never ran.
		final V3_MyMessageActivity a = c.resume().get();
		OldScreens.waitFor(() -> a.messages.size() == 1);
		assertEquals("国米", a.messages.get(0).getContent());
		// After the list arrives, no dialog may be left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Without a session the message list sends the user to the login. */
	@Test
	public void messagesWithoutSessionOpenLogin() {
		// A token the server never issued stands for a session that is no longer valid.
		AppConfig.token = "gone";
		final V3_MyMessageActivity a = OldScreens.launch(V3_MyMessageActivity.class, null);
		// Waits for any started activity, then checks that it is the login screen.
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		assertEquals(V3_LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The media are listed in groups; a followed one and the policy are saved and sent
	 * on leaving, and a new login brings them back.
	 */
	@Test
	public void followMediumIsSavedAndSent() {
		String name = "media" + System.nanoTime() % 100000;
		Screens.signIn(server, name, "pw");
		// Clears the shared set of followed ids, so 502 can only be present after the click below.
		PolicyStore.getBookIds().clear();
		final GuanZhuActivity a = OldScreens.launch(GuanZhuActivity.class, null);
		final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.epd_lv);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One group is expected, from the seeded media.
				return list.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		View child = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
		assertEquals("西甲", ((TextView) child.findViewById(R.id.tv_name)).getText().toString());
		// Following a medium must add its id to PolicyStore at once, before anything is sent.
		child.findViewById(R.id.btn_follow).performClick();
		assertTrue(PolicyStore.getBookIds().contains("502"));
		a.findViewById(R.id.btn_set).performClick();
		// Remind, then submit, must store REMIND as false in the policy map.
		a.findViewById(R.id.btn_remind).performClick();
		a.findViewById(R.id.btn_submit).performClick();
		assertFalse(PolicyStore.getPolicyMap().get("REMIND"));

		int from = server.requests().size();
		// Leaving is what sends: back posts MyMedia with the followed ids and the policy summary,
		// so the request count is taken just before.
		a.findViewById(R.id.btn_back).performClick();
		BackendServer.Request sent = Screens.waitForRequest(server, "MyMedia", from);
		assertEquals("POST", sent.method);
		assertEquals("502", sent.param("id_list_book"));
		assertEquals(PolicyStore.policySummary(), sent.param("push_policy"));
		Intent result = shadowOf(a).getResultIntent();
		// The result intent carries one entry in topicList, matching the one followed medium.
		assertEquals(1, ((ArrayList<?>) result.getSerializableExtra("topicList")).size());

		// After logging out and in again, the follow switch and the remind switch are checked by
		// the drawable resource each button was created from.
		Screens.logOutAndIn(name, "pw");
		final GuanZhuActivity again = OldScreens.launch(GuanZhuActivity.class, null);
		final ExpandableListView list2 = (ExpandableListView) again.findViewById(R.id.epd_lv);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list2.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		child = list2.getExpandableListAdapter().getChildView(0, 1, true, null, list2);
		assertEquals(R.drawable.v3_switch_on,
				shadowOf(((ImageButton) child.findViewById(R.id.btn_follow)).getDrawable()).getCreatedFromResId());
		again.findViewById(R.id.btn_set).performClick();
		assertEquals(R.drawable.v3_switch_off,
				shadowOf(((ImageButton) again.findViewById(R.id.btn_remind)).getDrawable()).getCreatedFromResId());
	}
}
