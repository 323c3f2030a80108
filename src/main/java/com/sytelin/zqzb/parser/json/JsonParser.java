/*
 * Declares the two entry points a reply parser offers: one for a reply that is a JSON object and
 * one for a reply that is a JSON array.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply is either one JSON object or a JSON array; util.ResponseParser picks the method.
 */
public interface JsonParser<T extends Entity> {

	Entity parseObject(JSONObject json) throws JSONException;

	Entity parseArray(JSONArray json) throws JSONException;
}
