package com.sytelin.zqzb.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SSXQProbeTest {
	static BackendServer server;
	@org.junit.BeforeClass public static void st() { server = BackendServer.start(); }
	@Test
	public void probe() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server.seed("SuperLive/OneMatchForChat/Z9/1/0", new JSONObject()
				.put("tags", new JSONArray()
						.put(new JSONObject().put("tag", "直播").put("type", "zhibo"))
						.put(new JSONObject().put("tag", "聊天").put("type", "chat").put("url", "{ws}"))
						.put(new JSONObject().put("tag", "赔率").put("type", "odds")))
				.put("play_infos", new JSONArray().put(new JSONObject().put("MediaName", "CCTV5").put("url", "http://v/1"))));
		MatchInfo info = new MatchInfo();
		info.setLeagueName("Z9");
		info.setMatchId("M9");
		info.setAwayRank("曼联VS切尔西");
		Intent intent = new Intent().putExtra("FormType", "zhibo").putExtra("matchInfo", info).putExtra("tabName", "足球").putExtra("tag", "defult");
		SSXQFragmentActivity a = Robolectric.buildActivity(SSXQFragmentActivity.class, intent).setup().get();
		for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
		dump(a.getWindow().getDecorView(), "");
		System.out.println(server.requests());
		server.stop();
	}

	static void dump(View v, String ind) {
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		System.out.println(ind + v.getClass().getSimpleName() + (v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "") + (v.getVisibility() == 0 ? "" : " (vis " + v.getVisibility() + ")") + t);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
}
