/*
 * Loads the asset on each load call into an insertion-ordered map from province to cities, then
 * answers the pickers from memory; load must come before the getters, which return empty lists
 * until then.
 */
package com.sytelin.zqzb.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provinces and their cities from the GBK-encoded asset city.json:
 * {"citylist":[{"p":province,"c":[{"n":city}]}]}.
 */
public class RegionProvider {
	private final Context context;
	private final LinkedHashMap<String, ArrayList<String>> regions = new LinkedHashMap<String, ArrayList<String>>();

	public RegionProvider(Context context) {
		this.context = context;
	}

	/** Leaves the lists empty when the asset cannot be read. */
	public void load() {
		// Clearing first makes a second load replace the entries instead of appending to them.
		regions.clear();
		// A JSON failure part way through keeps the provinces added before it.
		try {
			InputStream in = context.getAssets().open("city.json");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, length);
			}
			in.close();
			// All the bytes are collected before decoding as GBK, so a multi-byte character split
			// across two reads still decodes whole.
			JSONArray list = new JSONObject(new String(bytes.toByteArray(), "gbk"))
					.getJSONArray("citylist");
			for (int i = 0; i < list.length(); i++) {
				JSONObject province = list.getJSONObject(i);
				ArrayList<String> cities = new ArrayList<String>();
				JSONArray cityArray = province.optJSONArray("c");
				// A province without a c array gets an empty city list, and cities whose n is null
				// are skipped.
				for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
					if (!cityArray.getJSONObject(j).isNull("n")) {
						cities.add(cityArray.getJSONObject(j).getString("n"));
					}
				}
				// A repeated province name replaces the earlier city list but keeps the first
				// position in the order.
				regions.put(province.getString("p"), cities);
			}
		} catch (IOException e) {
		} catch (JSONException e) {
		}
	}

	public ArrayList<String> getProvinces() {
		// Returns a copy that callers may change, while getCities returns the stored list itself.
		return new ArrayList<String>(regions.keySet());
	}

	/** An empty list for a province that is not known. */
	public ArrayList<String> getCities(String province) {
		ArrayList<String> cities = regions.get(province);
		return cities == null ? new ArrayList<String>() : cities;
	}
}
