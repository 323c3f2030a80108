/*
 * Abstract BaseParser over Entity that adds parseEntity, taking a JSONObject; subclasses must
 * implement it along with whatever BaseParser requires.
 */
package com.sytelin.zqzb.parser.base;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the jingcai parsers, which name their entry point parseEntity.
 */
public abstract class AbstractParser extends BaseParser<Entity> {

	public abstract Entity parseEntity(JSONObject json) throws JSONException;
}
