package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 22: a v3 video with its timed comments, and posting one. */
@RunWith(RobolectricTestRunner.class)
public class V3VideoTest extends Screens {

	@BeforeClass
	public static void seed() throws Exception {
		server.seed("videos", new JSONArray().put(new JSONObject().put("id", "v1")
				.put("play_info", new JSONObject().put("url", "http://stream.example/v1.mp4").put("title", "精彩进球"))));
	}

	@Before
	public void setUp() {
		Screens.signOut();
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit().clear().commit();
	}

	private static VideoActivity open(String id, String token) {
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit().putString("token", token)
				.putString("nickname", "观众").commit();
		return OldScreens.launch(VideoActivity.class, new Intent().putExtra("id", id).putExtra("title", "精彩进球"));
	}

	@Test
	public void commentIsPostedAtThePlayTimeAndListed() {
		final VideoActivity a = open("v1", Screens.signIn(server, "viewer", "pw"));
		Screens.waitForRequest(server, "OneVideo/1/v1/0");
		assertEquals("精彩进球", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		((EditText) a.findViewById(R.id.et)).setText("漂亮");
		a.findViewById(R.id.btn_send).performClick();
		BackendServer.Request r = Screens.waitForRequest(server, "VideoComment.json");
		assertEquals("v1", r.p("id"));
		assertEquals("漂亮", r.p("content"));
		assertEquals(AppConfig.token, r.p("token"));

		ListView list = (ListView) a.findViewById(R.id.lv);
		assertEquals(1, list.getAdapter().getCount());
		OddsDetail line = (OddsDetail) list.getAdapter().getItem(0);
		assertEquals("漂亮", line.getMatchDate());
		assertEquals("00:00:00", line.getComment());
	}

	@Test
	public void unknownVideoAndStaleToken() {
		final VideoActivity a = open("v404", "");
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "视频不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_refresh).getVisibility());

		final VideoActivity b = open("v1", "stale");
		((EditText) b.findViewById(R.id.et)).setText("过期");
		b.findViewById(R.id.btn_send).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "".equals(b.getSharedPreferences("preference", 0).getString("token", "x"));
			}
		});
		assertEquals("", AppConfig.token);
	}
}
