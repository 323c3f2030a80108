/*
 * Gives the old-screen tests three tools: a launch that sets the intent's component as the app
 * would, a polling wait on the main looper with a fixed deadline, and a depth-first read of the
 * visible texts under a view. waitForText combines the last two by polling texts() until one of
 * them contains the given part.
 */
package com.sytelin.zqzb.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Shared steps of the old screens' tests: launching as the app does, waiting, reading texts. */
public final class OldScreens {

	private OldScreens() {
	}

	/**
	 * Runs the screens' AsyncTasks on the calling thread, so none is left running against a
	 * stopped backend when a test ends; their results still arrive through the main looper.
	 */
	public static void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable task) {
				task.run();
			}
		});
	}

	/**
	 * A null intent is replaced by a new explicit one. A given intent is changed in place to
	 * target cls, so the caller's own intent ends up with its component set. setup() takes the
	 * activity through create, start and resume before it is returned.
	 */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		} else {
			intent.setClass(RuntimeEnvironment.getApplication(), cls);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds; AsyncTasks run on their own threads. */
	public static void waitFor(Callable<Boolean> condition) {
		// The deadline is checked only after the condition, so the condition is always tried at
		// least once, and a condition that becomes true on the last pass still succeeds.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// Assertion failures, including the timeout, pass through unchanged. Any other
			// exception from the condition or from the sleep is wrapped in a RuntimeException.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Every text shown under view, in layout order (visible views only). */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** Waits until a text containing part shows under view. */
	public static void waitForText(final View view, final String part) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String t : texts(view)) {
					if (t.contains(part)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private static void collect(View v, List<String> out) {
		// A view that is invisible or gone drops its whole subtree, so its children are skipped
		// too.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
