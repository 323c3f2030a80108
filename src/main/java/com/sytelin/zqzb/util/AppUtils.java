/*
 * Static helpers that ask the PackageManager about the app's own package for its version code,
 * version name and manifest meta-data. A generated device id is kept in the "preference"
 * preferences file. A failed lookup returns a neutral value, 0 or an empty string, instead of
 * throwing.
 */
package com.sytelin.zqzb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

/**
 * Version, channel and device id of the installed app.
 */
public class AppUtils {

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** The release channel written into the manifest for the analytics SDK. */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// A missing meta-data block or a missing key gives an empty string, the same as a
			// failed lookup.
			if (meta != null && meta.getString("UMENG_CHANNEL") != null) {
				return meta.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	/** The id saved on first start, so the server sees one device across runs. */
	public static String getUdid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
		String udid = prefs.getString("udid", "");
		if ("".equals(udid)) {
			// A random UUID with its dashes removed gives 32 hex characters. commit writes it
			// before returning, so every later call reads back the same id.
			udid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("udid", udid).commit();
		}
		return udid;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
