package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's tag/alias result callback (cn.jpush.android.api.TagAliasCallback).
 */
public interface TagAliasCallback {

	/** statusCode 0 means the tags were set. */
	void gotResult(int statusCode, String alias, Set<String> tags);
}
