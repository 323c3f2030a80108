/*
 * Helpers shared by the share hall and ranking tests. signIn and signOut keep the token both in
 * AppConfig and in the "preference" store. share signs in a new user, places one bet on match
 * 141214001 through the application's ApiFacade and shares it; it relies on seedMatch having
 * stored that match first. hall builds the jingcai main screen and hosts the hall as its tab. next
 * and click read the started screens and run posted work between test steps.
 */
package com.sytelin.zqzb.jingcai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.activity.JC_ShareHallActivity;
import com.sytelin.zqzb.jingcai.activity.MainTabActivity_JC;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the share hall tests share: plans that users made and shared on the backend replacement,
 * the hall hosted by the jingcai main screen, and the screens it starts.
 */
public final class HallScreens {

	/**
	 * The class only holds static helpers and is never instantiated.
	 */
	private HallScreens() {
	}

	/**
	 * This is the application's ApiFacade, so bets placed here go through the same facade calls as
	 * the app.
	 */
	public static ApiFacade api() {
		return ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi();
	}

	/** Seeds the lottery list with one match on sale, 141214001 北京 v 上海. */
	public static void seedMatch(BackendServer server) throws Exception {
		// JcScreens.match builds a match that is on sale and kicks off two hours from now.
		server.seed("lottery/0", new JSONArray().put(JcScreens.match("141214001", "北京", "上海", "中超")));
	}

	/**
	 * Registers a user with a balance and signs it in as the app's login does: the token in
	 * AppConfig and in the "preference" store, which the main screen reads back. Answers its id.
	 */
	public static String signIn(BackendServer server, String user, double balance) {
		// Every user gets the password "secret". The login answer becomes the app token.
		String id = server.register(user, "secret");
		server.setBalance(user, balance);
		AppConfig.token = server.login(user);
		AppConfig.nickname = user;
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", AppConfig.token);
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "nickname", user);
		return id;
	}

	/** Signs the user out, as if nobody had logged in. */
	public static void signOut() {
		// Only the token is cleared. The nickname keeps the last signed-in user's value.
		AppConfig.token = "";
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", "");
	}

	/** A user's shared plan: its bet id and the user's id. */
	public static final class Shared {
		public final String betId;
		public final String userId;

		Shared(String betId, String userId) {
			this.betId = betId;
			this.userId = userId;
		}
	}

	/**
	 * A plan of a new user on match 141214001 (home win or draw, 2 notes), placed with the given
	 * multiple and prizes of 3.70 to 7.40 a multiple, sent as the payment screen sends them ("min~max"),
	 * and shared with a note. The user stays logged in.
	 */
	public static Shared share(BackendServer server, String user, int multiple, String note) throws Exception {
		String userId = signIn(server, user, 500);
		// The code picks outcomes 3 and 1 of SPF for 141214001 in a single 1*1 pass, which is 2
		// notes. The money is 4 times the multiple, and the prize range is built from doubles. For
		// example, multiple 1 sends money 4 and "3.7~7.4". The share flag is "0", and the answer's
		// getNickname carries the bet id.
		String betId = api().placeBet(AppConfig.token, "jczq", "20261214", "141214001=SPF>3,SPF>1|1*1", multiple,
				4 * multiple, "shi", 3.7 * multiple + "~" + 7.4 * multiple, "0", "").getNickname();
		// The bet id and note go to fetchWalletInfo, the call this helper makes to share the plan.
		api().fetchWalletInfo(betId, note);
		return new Shared(betId, userId);
	}

	/** The hall as the main screen's 抄单 tab shows it, with its first page loaded. */
	public static JC_ShareHallActivity hall() {
		MainTabActivity_JC main = Robolectric.buildActivity(MainTabActivity_JC.class).setup().get();
		// JcScreens.tab makes main the hall's parent before setup. Idling then loads the first
		// page, and layout gives the list room to make its rows.
		JC_ShareHallActivity hall = JcScreens.tab(main, JC_ShareHallActivity.class,
				new Intent(main, JC_ShareHallActivity.class));
		JcScreens.idle();
		JcScreens.layout(hall);
		return hall;
	}

	/**
	 * The screen laid out on a long page, so that a list makes all its rows; twice, since a list
	 * that grew fills its new height on the next pass.
	 */
	public static View layoutLong(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// The root view is measured and laid out at exactly 480 by 6000.
		for (int i = 0; i < 2; i++) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 6000);
		}
		return root;
	}

	/** Clicks a view and runs what the click's tasks posted. */
	public static void click(View v) {
		v.performClick();
		JcScreens.idle();
	}

	/** The next screen that any screen started, or null. */
	public static Intent next() {
		// Each call removes the intent it returns from the application's queue.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next started screen of the given class, skipping others; null if none. */
	public static Intent next(Class<?> type) {
		// Screens of other classes that this loop passes over are consumed and lost to later
		// calls.
		for (Intent i = next(); i != null; i = next()) {
			if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}
}
