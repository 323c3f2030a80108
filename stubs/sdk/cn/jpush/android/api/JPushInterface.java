package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), called members only. No push
 * server is reached: the tags set are kept in memory, where a test can read them, and the
 * callback is told they were set.
 */
public class JPushInterface {

	private static Set<String> tags = null;

	public static void onResume(Context context) {
		// The real SDK counts app usage here; nothing reads it.
	}

	public static void onPause(Context context) {
	}

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		Set<String> set = newTags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(newTags);
		synchronized (JPushInterface.class) {
			tags = set;
		}
		if (callback != null)
			callback.gotResult(0, null, new LinkedHashSet<String>(set));
	}

	/** The tags last set, or null when none were ever set. */
	public static synchronized Set<String> getTags() {
		return tags == null ? null : Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
	}

	public static synchronized void clear() {
		tags = null;
	}
}
