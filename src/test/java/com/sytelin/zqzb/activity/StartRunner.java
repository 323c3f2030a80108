/*
 * Walks the start path one screen at a time, building each with Robolectric from the intent the
 * previous one started. Between steps the main looper moves on in 100 ms slices so splash timers
 * can fire. The guide is finished by jumping its pager to the last page. When a tab host is
 * reached, each tab's content activity is built with the host as parent, and the walk ends there.
 * At most six screens are followed, and a step that starts nothing ends the loop early.
 */
package com.sytelin.zqzb.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.server.BackendServer;

import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric against the backend replacement seeded from
 * stubs/server/sample.json: the entry screen, the entry given by system property "entry" (zhibo,
 * caimin or jingcai), then each screen the app starts, to the main screen and its tabs, printing
 * what each screen shows. Run by README's start command; not a test (surefire skips the name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	private static BackendServer server;

	/** Before the app starts, since its API clients read the server setting when they are made. */
	@BeforeClass
	public static void startServer() {
		server = BackendServer.start();
		server.loadSample();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void run() throws Exception {
		String entry = System.getProperty("entry", "zhibo");
		Activity screen = OldScreens.launch(SelectActivity.class, null);
		show(screen);
		// Any other value, including a misspelt one, falls back to the zhibo button.
		int button = "caimin".equals(entry) ? R.id.btn_caimin
				: "jingcai".equals(entry) ? R.id.btn_jingcai : R.id.btn_zhibo;
		System.out.println("> press " + entry);
		screen.findViewById(button).performClick();
		// Six steps bound the walk, so a screen that keeps starting others cannot loop forever;
		// splash, guide and main use three of them.
		for (int step = 0; step < 6; step++) {
			Intent intent = nextStarted(screen);
			if (intent == null) {
				break;
			}
			screen = start(intent, null);
			// One second of looper time lets the new screen's tasks and early timers run before
			// its text is printed.
			settle(1000);
			show(screen);
			if (screen instanceof IntroductionActivity) {
				// The guide's start button shows on its last page.
				ViewPager pager = (ViewPager) screen.findViewById(R.id.vp);
				// getCount() - 1 is the last page's index, e.g. 3 for a four-page guide.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				System.out.println("> swipe to the last page and press start");
				screen.findViewById(R.id.btn_pass).performClick();
			} else if (screen instanceof TabActivity) {
				showTabs((TabActivity) screen);
				// The tab host is the last screen followed; anything its tabs start is not taken.
				break;
			} else {
				// The splash moves on by itself once its tasks and timer are done.
				waitForNext(screen);
			}
		}
	}

	/** The host can't start a tab's activity here, so each is built from its tab's intent. */
	private static void showTabs(TabActivity main) {
		// The shadow keeps the added specs in its private tabSpecs list, so it is read by
		// reflection, in the order the tabs were added.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(Shadow.extract(main.getTabHost()), "tabSpecs");
		for (TabHost.TabSpec spec : specs) {
			ShadowTabHost.ShadowTabSpec shadowSpec = Shadow.extract(spec);
			System.out.println("> tab " + spec.getTag());
			// With main as parent, the tab's getParent() returns the tab host, as it would inside
			// a running host.
			Activity tab = start(shadowSpec.getContentAsIntent(), main);
			settle(1500);
			show(tab);
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent, Activity parent) {
		try {
			// The class comes from the intent's component name; an unknown name is rethrown
			// unchecked, and an intent without a component fails with a NullPointerException.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			org.robolectric.android.controller.ActivityController<? extends Activity> controller =
					Robolectric.buildActivity(cls, intent);
			if (parent != null) {
				// The parent is set before setup(), so onCreate already sees it.
				shadowOf(controller.get()).setParent(parent);
			}
			// setup() takes the activity through create, start, postCreate, resume and visible
			// before returning it.
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Intent nextStarted(Activity screen) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Some screens start the next one through the application context, so the application's
		// queue is checked when the screen's own queue is empty.
		return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void waitForNext(Activity screen) {
		// Up to 150 slices of 100 ms, 15 s of looper time, stopping as soon as an intent is
		// queued; peek leaves that intent for nextStarted to take.
		for (int i = 0; i < 150 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
			settle(100);
		}
	}

	/** Lets background tasks finish and the main looper's clock move on. */
	private static void settle(long millis) {
		// Works in whole 100 ms slices: 1000 gives ten idleFor calls, and a remainder rounds up,
		// so 150 gives two.
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// Real time for work running on other threads, which the looper's fake clock does
				// not move.
				Thread.sleep(30);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of losing it; the loop still runs to its
				// end.
				Thread.currentThread().interrupt();
			}
		}
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : OldScreens.texts(screen.getWindow().getDecorView())) {
			// Blank and whitespace-only texts are not printed.
			if (text.trim().length() > 0) {
				System.out.println("   " + text);
			}
		}
	}
}
