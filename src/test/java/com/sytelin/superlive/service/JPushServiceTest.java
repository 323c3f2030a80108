/*
 * Checks the push-tag path for followed matches and teams. PushManager and PushSettings each build
 * tags into the same set, and PushManager.getTags returns that set. A refresh starts the
 * JPushService action, which the test must start itself. The service then hands the tags to
 * JPushInterface and posts the followed matches to /SuperLive/GuanZhu.json on the local
 * BackendServer. Tests poll the server's request log and idle the main looper, because the post
 * completes off the test thread.
 */
package com.sytelin.superlive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.util.PushSettings;
import com.sytelin.zqzb.v3.login.PushManager;

import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Match and team push: the tags the two push stores build reach JPush through JPushService, which
 * also posts the followed matches to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushServiceTest {

	/**
	 * Shared by both tests and started once per class.
	 */
	private static BackendServer server;

	// Started before the application, whose services take the server setting when made.
	@BeforeClass
	public static void startServer() {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * The match key is stored through setLeague and the kickoff time through setMatchId; goal and
	 * result map to setShowLive and setShowFinished.
	 */
	private static MatchFilter follow(String matchKey, long kickoff, boolean goal, boolean result) {
		MatchFilter filter = new MatchFilter();
		filter.setLeague(matchKey);
		filter.setMatchId(kickoff);
		filter.setShowLive(goal);
		filter.setShowFinished(result);
		return filter;
	}

	/**
	 * Filters the server's recorded requests down to the follow posts, in the order they arrived.
	 */
	private static java.util.List<BackendServer.Request> followPosts() {
		java.util.List<BackendServer.Request> posts = new java.util.ArrayList<BackendServer.Request>();
		for (BackendServer.Request r : server.requests()) {
			if (r.path.endsWith("/SuperLive/GuanZhu.json")) {
				posts.add(r);
			}
		}
		return posts;
	}

	/** The follow post that comes after the given number of earlier ones, or null. */
	private static BackendServer.Request awaitFollowPost(int before) throws InterruptedException {
		// Up to 100 tries 50 ms apart, about five seconds, before giving up with null.
		for (int i = 0; i < 100; i++) {
			// Runs callbacks queued on the main looper so the service's result handling can reach
			// the server.
			shadowOf(Looper.getMainLooper()).idle();
			if (followPosts().size() > before) {
				return followPosts().get(before);
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void followedMatchTagsAreSetAndPostedWhileExpiredOnesDrop() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		// m1 follows goals and results and kicks off in one hour; m2 follows only results and
		// kicks off in two hours.
		PushManager.getMatchMap().put("m1", follow("m1", now + 3600000L, true, true));
		PushManager.getMatchMap().put("m2", follow("m2", now + 7200000L, false, true));
		// Kicked off more than four hours ago: no more goals or results to push.
		PushManager.getMatchMap().put("old", follow("old", now - 5 * 3600000L, true, true));

		// Rebuilds the tag set from the match map and drops expired entries from it.
		PushManager.updateTags();

		Set<String> tags = PushManager.getTags();
		// Goal tags take the form Goal_M plus the match key, and result tags take the form Rs_M
		// plus the key.
		assertTrue(tags.contains("Goal_Mm1"));
		assertTrue(tags.contains("Rs_Mm1"));
		assertTrue(tags.contains("Rs_Mm2"));
		assertTrue(!tags.contains("Goal_Mm2"));
		assertTrue(!tags.contains("Goal_Mold"));
		assertTrue(tags.contains("Push_News"));
		// The expired match is removed from the map as well as left out of the tags.
		assertTrue(!PushManager.getMatchMap().containsKey("old"));

		// Robolectric only records startService, so the test reads the intent back and runs the
		// service itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.sytelin.zqzb.service.JPushService", started.getAction());
		// Taken before the service starts, so only a post it makes counts.
		int before = followPosts().size();
		Robolectric.buildService(JPushService.class, started).create().startCommand(0, 1);

		// The service passes the exact tag set to JPush.
		assertEquals(tags, JPushInterface.getTags());
		BackendServer.Request post = awaitFollowPost(before);
		assertNotNull("follows were not posted", post);
		// The post's data parameter is a JSON object whose "match" array names both live follows.
		assertTrue(post.param("data"), post.param("data").startsWith("{\"match\":["));
		assertTrue(post.param("data"), post.param("data").contains("m1") && post.param("data").contains("m2"));
	}

	@Test
	public void teamFollowsOfTheOldScreensGoOutInTheSameTagSet() {
		MatchFilter team = new MatchFilter();
		team.setTeam("t9");
		team.setShowLive(true);
		team.setShowFinished(true);
		team.setShowOdds(true);
		// The team follows goals, results and odds.
		PushSettings.getTeamMap().put("t9", team);

		// The older settings store writes into the same tag set that PushManager.getTags returns.
		PushSettings.refreshTags();

		Set<String> tags = PushManager.getTags();
		// Team tags use a T prefix before the team id, where match tags use M.
		assertTrue(tags.contains("Goal_Tt9"));
		// Quiet hours turn the result tag into its quiet form.
		assertTrue(tags.contains("RsQ_Tt9"));
		// The refresh again starts the JPushService action, which is run by hand here.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(JPushService.class, started).create().startCommand(0, 1);
		assertEquals(tags, JPushInterface.getTags());
	}
}
