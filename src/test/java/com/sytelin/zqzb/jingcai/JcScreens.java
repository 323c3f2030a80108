/*
 * Sets up the jingcai screen tests and helps drive them. reset and finish bracket each test:
 * AsyncTask work runs inline, the app type becomes "jingcai", and the SelectionManager statics and
 * first-use tips are cleared. login and placeBet create a signed-in user and bets on the backend.
 * match builds lottery entries with odds. The view helpers host tab screens, run the looper, lay
 * screens out and search view trees depth first.
 */
package com.sytelin.zqzb.jingcai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the jingcai screen tests share: a logged-in user on the backend replacement, lottery
 * matches made by the test, tab screens hosted by a main screen, and waiting for the screens'
 * tasks.
 */
public final class JcScreens {

	/**
	 * The class only holds static helpers and is never instantiated.
	 */
	private JcScreens() {
	}

	/** Clears what the screens keep in statics; tasks then run at once on the main thread. */
	public static void reset() {
		// This override stays in place until finish calls ShadowPausedAsyncTask.reset, so the two
		// calls must be paired.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppConfig.appType = "jingcai";
		AppConfig.token = "";
		AppConfig.nickname = "";
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", "");
		// SelectionManager's collections are static and outlive a single test unless they are
		// cleared here.
		SelectionManager.allMatches.clear();
		SelectionManager.selections.clear();
		SelectionManager.passCounts.clear();
		SelectionManager.enabledPlayTypes.clear();
		// The first-use tips would open over the screens under test; their own test turns them on.
		for (String key : new String[] { "firstJC", "firstTzl", "firstBifen", "firstCopy" }) {
			PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), key, false);
		}
	}

	/** Undoes reset: tasks back on their executor, and the app type the other screens' tests expect. */
	public static void finish() {
		ShadowPausedAsyncTask.reset();
		AppConfig.appType = "";
		AppConfig.token = "";
	}

	/** Registers a user, gives it a balance and logs it in for the app. */
	public static String login(BackendServer server, String name, double balance) {
		// Unlike HallScreens.signIn, this answers the token rather than the user id.
		server.register(name, "secret");
		server.setBalance(name, balance);
		AppConfig.token = server.login(name);
		AppConfig.nickname = name;
		// kept as the app's login keeps it
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", AppConfig.token);
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "nickname", name);
		return AppConfig.token;
	}

	/** Places a bet of the logged-in user through the app's facade, shared or not; answers its bet id. */
	public static String placeBet(String codes, int multiple, int money, boolean share) throws Exception {
		ApiFacade api = ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi();
		// The prize range is always "2.00~8.00". The share argument only picks "1" or "0".
		return api.placeBet(AppConfig.token, "jczq", "20261214", codes, multiple, money, "shi", "2.00~8.00",
				share ? "1" : "0", "").getNickname();
	}

	/** A lottery match on sale, kicking off in two hours, in the shape the lottery list carries. */
	public static JSONObject match(String id, String home, String away, String league) throws JSONException {
		// The kickoff is two hours (7200000 ms) after now. end_time is ten minutes (600000 ms)
		// earlier, in the default time zone. For example, a kickoff at 14:00 gives an end_time of
		// 13:50.
		long start = System.currentTimeMillis() + 2 * 3600 * 1000L;
		JSONObject m = new JSONObject();
		m.put("match_id", id);
		m.put("dyj_id", id);
		m.put("home_short", home);
		m.put("away_short", away);
		m.put("home_team", home);
		m.put("away_team", away);
		m.put("referee", league);
		m.put("league_name", league);
		m.put("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start - 600000L)));
		m.put("start_millis", start);
		m.put("sale_state", "00000");
		m.put("status", 100);
		m.put("handicap", "-1");
		m.put("sp_spf", new JSONArray("[1.85,3.20,3.90]"));
		m.put("sp_rqspf", new JSONArray("[3.50,3.40,1.90]"));
		// The correct-score, goal-count and half/full-time arrays hold 31, 8 and 9 rising odds.
		m.put("sp_bf", odds(31, 8.5));
		m.put("sp_jqs", odds(8, 4.5));
		m.put("sp_bqc", odds(9, 5.5));
		return m;
	}

	/**
	 * Answers n values that start at value and rise by 1. For example, odds(8, 4.5) gives 4.5, 5.5
	 * … 11.5.
	 */
	private static JSONArray odds(int n, double value) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; i < n; i++) {
			a.put(value + i);
		}
		return a;
	}

	/** Builds a tab screen the way the main screen's tab would, with the main screen as parent. */
	public static <T extends Activity> T tab(Activity main, Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// The parent is set before setup runs the lifecycle, so getParent() already returns main
		// during onCreate.
		shadowOf(controller.get()).setParent(main);
		return controller.setup().get();
	}

	/** Runs what the main looper has queued. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds or 10 s have passed. */
	public static boolean waitFor(Condition condition) {
		// The deadline uses wall-clock time. The 20 ms sleep between passes gives other threads
		// time to post results. An interrupt answers false.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	public interface Condition {
		boolean holds();
	}

	/** The first TextView under root whose text contains the given text, or null. */
	public static TextView findText(View root, String text) {
		// The search is depth first and checks the node before its children. Only the match's own
		// visibility is checked, so a visible TextView inside a hidden group is still found.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)
				&& root.getVisibility() == View.VISIBLE) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The screen's whole view tree laid out at a phone size, so lists make their rows. */
	public static View layout(Activity activity) {
		// The root view is measured and laid out at exactly 480 by 1600. HallScreens.layoutLong
		// uses a taller page.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		return root;
	}

	/** The first view under root of the given type, or null. */
	public static View find(View root, Class<? extends View> type) {
		// The root itself counts, and children are searched depth first in order.
		if (type.isInstance(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
