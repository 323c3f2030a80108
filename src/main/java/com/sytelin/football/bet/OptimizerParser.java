/*
 * Turns a JSON object into an Optimizer; parse is the BaseParser entry point and only delegates to
 * parseOptimizer.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "optimizer" object of a plan.
 */
public class OptimizerParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseOptimizer(json);
	}

	public Optimizer parseOptimizer(JSONObject json) throws JSONException {
		Optimizer optimizer = new Optimizer();
		// A missing or null type keeps the empty default instead of making getString throw.
		if (!json.isNull("type")) {
			optimizer.setType(json.getString("type"));
		}
		return optimizer;
	}
}
