/*
 * Turns a raw JSON response into an Entity with the given JsonParser, choosing parseArray or
 * parseObject by the response's top-level value. Empty, "null" and "[]" responses are rejected up
 * front with a no-data AppException, and any JSONException is rethrown as an AppException carrying
 * its message, so callers see one exception type for bad content.
 */
package com.sytelin.zqzb.util;

import android.text.TextUtils;

import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.DataException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parser.json.JsonParser;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseParser {
	
	public static Entity parseResponse(JsonParser<? extends Entity> parser, String response) 
			throws NetworkException, DataException, AppException, IOException {
		try {		    
			if (TextUtils.isEmpty(response) || response.equals("null") || response.equals("[]")) {
				throw new AppException("暂无数据！");			
			}
			Entity info = null;
			// nextValue reads only the first value to tell an array from an object; the matching
			// constructor then parses the whole text again.
			Object obj = new JSONTokener(response).nextValue();
			if (obj instanceof JSONArray) {
				info = parser.parseArray(new JSONArray(response));	
			}
			else if (obj instanceof JSONObject) {
				info = parser.parseObject(new JSONObject(response));
			}		
			else {
				JSONObject object = new JSONObject(response);
				Iterator<String> it = object.keys();
				if (!it.hasNext()) {
					throw new AppException("错误解析响应，没有一个子键的对象。");
				}
				String key = (String) it.next(); // only the first pair is used
				if (key.equals("error")) {
					throw new AppException(object.getString(key));
				}
				else {
					JSONObject object2 = object;	
					info = parser.parseObject(object2);
				}
			}
			return info;
		} catch (JSONException e) {
			throw new AppException(e.getMessage());
		}
	}
}
