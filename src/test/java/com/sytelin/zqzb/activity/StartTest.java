/*
 * Tests the start path against the backend replacement. startFrom builds the entry screen and
 * presses an entry button. It then builds the splash from the intent that was started and advances
 * the main looper three seconds, so the splash finishes and starts the next screen. Replies for
 * the version and categories calls are seeded before a main screen is built, because those
 * requests go out during setup. The tests then read back what the screens saved in shared
 * preferences. With no saved versionCode, the splash leads to the guide; the first test stores the
 * running version to get past it.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.activity.MainTabActivity_JC;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.util.AppUtils;
import com.sytelin.zqzb.util.PrefsUtils;
import com.sytelin.zqzb.v3.activity.MainTabActivity_V3;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: entry screen, splash, guide and the main screens' update and category checks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Presses an entry and lets the splash run its tasks and timer; returns what it starts. */
	private static Intent startFrom(int button) {
		SelectActivity select = OldScreens.launch(SelectActivity.class, null);
		click(select, button);
		Intent loading = next(select);
		// A wrong first step fails here with the class names, not later with an unrelated error.
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
		// idleFor runs each due message while moving the clock, so anything the splash posted with
		// a delay of up to three seconds runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// isFinishing proves the splash called finish() before the test takes the intent it
		// started.
		assertTrue(splash.isFinishing());
		return next(splash);
	}

	private static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** After the first run each entry leads to its own main screen; a failed fetch keeps the saved categories. */
	@Test
	@SuppressWarnings("unchecked")
	public void eachEntryOpensItsMainScreen() throws Exception {
		// commit() writes synchronously, so the splash built next already reads the stored
		// versionCode.
		app().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
				.putInt("versionCode", AppUtils.getVersionCode(app())).commit();
		// An array is the success reply; each item's desc names the preference key its category is
		// saved under, here match.
		server.seed("categories", new JSONArray().put(new JSONObject().put("code", 7).put("name", "英超").put("desc", "match")));
		assertEquals(MainTabActivity_V3.class.getName(), started(startFrom(R.id.btn_zhibo)));
		// The second entry gets an error reply, which must leave the match list saved by the first
		// entry in place, as the next assertion checks.
		server.seed("categories", new JSONObject().put("status", "_0003").put("message", "签名错误"));
		assertEquals(MainTabActivity_CM.class.getName(), started(startFrom(R.id.btn_caimin)));
		assertEquals("英超", ((BeanList<Option>) PrefsUtils.readObject(
				app().getSharedPreferences("cates", Context.MODE_PRIVATE), "match")).get(0).getName());
		assertEquals(MainTabActivity_JC.class.getName(), started(startFrom(R.id.btn_jingcai)));
	}

	/** A first run shows the guide, whose last page leads to the chosen main screen. */
	@Test
	public void firstRunShowsTheGuideThenTheChosenMainScreen() {
		Intent guide = startFrom(R.id.btn_jingcai);
		assertEquals(IntroductionActivity.class.getName(), started(guide));
		// The empty body is enough: each check pops one queued service, so the loop ends with the
		// queue empty and the next service read is the one the guide starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
			// Services started before the guide.
		}
		IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, guide).setup().get();
		// The guide sets up the push tags, which the push service sends.
		assertEquals("com.sytelin.zqzb.service.JPushService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
		View start = intro.findViewById(R.id.btn_pass);
		// The start button stays hidden on every page before the last.
		assertEquals(View.GONE, start.getVisibility());

		ViewPager pager = (ViewPager) intro.findViewById(R.id.vp);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(MainTabActivity_JC.class.getName(), started(next(intro)));
		// Pressing start also finishes the guide, so back does not return to it.
		assertTrue(intro.isFinishing());
	}

	private static void seedVersion(String flag) throws Exception {
		// version_code 999 makes the reply a newer version; update_flag "2" is the forced case,
		// and an empty string leaves the flag blank.
		server.seed("version", new JSONObject().put("version_code", "999").put("update_flag", flag)
				.put("content", "修复了已知问题").put("url", "http://api.example/I/v1.php/SuperLive/Apk/zqzb"));
	}

	/** A forced upgrade that is put off closes the app. */
	@Test
	public void forcedUpgradeClosesWhenPutOff() throws Exception {
		seedVersion("2");
		// The version check runs during setup, so the dialog already exists when launch returns.
		MainTabActivity_CM main = OldScreens.launch(MainTabActivity_CM.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("升级提示", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("修复了已知问题", ((android.widget.TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertTrue(main.isFinishing());
	}

	/** Accepting the upgrade downloads the package and hands it to the installer. */
	@Test
	public void upgradeDownloadsThePackage() throws Exception {
		seedVersion("2");
		// The seed key is the tail of the url in the version reply, so the download receives these
		// bytes.
		server.seed("SuperLive/Apk/zqzb", "PK-update");
		MainTabActivity_CM main = OldScreens.launch(MainTabActivity_CM.class, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		Intent download = next(main);
		assertEquals(SimpleDownloaderActivity.class.getName(), started(download));

		SimpleDownloaderActivity downloader = Robolectric.buildActivity(SimpleDownloaderActivity.class, download).setup().get();
		// Runs the download's posted completion, which starts the install intent.
		idle();
		Intent install = next(downloader);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reads the file back through the path of the intent's data URI and compares it with the
		// seeded body.
		assertEquals("PK-update", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	/** The main screen refreshes the categories that its tabs read, grouped by kind. */
	@Test
	@SuppressWarnings("unchecked")
	public void mainScreenRefreshesTheTabCategories() throws Exception {
		seedVersion("0");
		// Two kinds give two lists: match holds one entry for code 7, and news holds one for code
		// 8.
		server.seed("categories", new JSONArray()
				.put(new JSONObject().put("code", 7).put("name", "英超").put("desc", "match"))
				.put(new JSONObject().put("code", 8).put("name", "转会").put("desc", "news")));
		OldScreens.launch(MainTabActivity_CM.class, null);
		// an error reply later keeps what was saved
		server.seed("categories", new JSONObject().put("status", "_0003").put("message", "签名错误"));
		// The second launch gets the error reply, and both lists must still hold what the first
		// launch saved.
		OldScreens.launch(MainTabActivity_CM.class, null);
		android.content.SharedPreferences cates = app().getSharedPreferences("cates", Context.MODE_PRIVATE);
		BeanList<Option> news = (BeanList<Option>) PrefsUtils.readObject(cates, "news");
		assertEquals(1, news.size());
		assertEquals("转会", news.get(0).getName());
		assertEquals("英超", ((BeanList<Option>) PrefsUtils.readObject(cates, "match")).get(0).getName());
	}

	/** A newer version whose reply has no update flag lets the main screen start and load its categories. */
	@Test
	@SuppressWarnings("unchecked")
	public void newerVersionWithoutUpdateFlagStillStarts() throws Exception {
		seedVersion("");
		server.seed("categories", new JSONArray().put(new JSONObject().put("code", 9).put("name", "西甲").put("desc", "match")));
		// The plain MainTabActivity, not the _CM screen the other version tests use.
		MainTabActivity main = OldScreens.launch(MainTabActivity.class, null);
		assertFalse(main.isFinishing());
		assertEquals("西甲", ((BeanList<Option>) PrefsUtils.readObject(
				app().getSharedPreferences("cates", Context.MODE_PRIVATE), "match")).get(0).getName());
	}
}
