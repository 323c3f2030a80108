/*
 * Gives every response parser two entry points: parseObject forwards straight to the subclass's
 * parse, and parseArray fails with a JSONException unless the subclass overrides it. An array
 * reply to an object-only endpoint therefore surfaces as a parse error rather than an empty
 * result.
 */
package com.sytelin.zqzb.parsing.base;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parser.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every response parser: subclasses read one JSON object in parse; those whose
 * endpoint answers with a top-level array override parseArray.
 */
public abstract class BaseParser<T extends Entity> implements JsonParser<T> {

	public abstract Entity parse(JSONObject json) throws JSONException;

	public Entity parseObject(JSONObject json) throws JSONException {
		return parse(json);
	}

	public Entity parseArray(JSONArray json) throws JSONException {
		throw new JSONException("数据格式错误");
	}
}
