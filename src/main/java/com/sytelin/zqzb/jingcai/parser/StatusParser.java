/*
 * Reads a plain status reply into a TeamInfo, storing status as the name and message as the logo,
 * so callers check the outcome through those getters. Missing or JSON-null keys leave the fields
 * unset.
 */
package com.sytelin.zqzb.jingcai.parser;

import android.util.Log;

import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parser.base.AbstractParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带状态返回的解析器
 */
public class StatusParser extends AbstractParser {

    @Override
    public Entity parseEntity(JSONObject json) throws JSONException {
        return parse(json);
    }

    public TeamInfo parse(JSONObject result) throws JSONException {
        if (UserSession.debug) {
            Log.e(getClass().getName(), result.toString());
        }
        if (UserSession.debug) {
            Log.e(getClass().getName(), result.toString());
        }
        // No other keys are read; any extra data in the response is ignored.
        TeamInfo team = new TeamInfo();
        if (!result.isNull("status")) {
            team.setName(result.getString("status"));
        }
        if (!result.isNull("message")) {
            team.setLogo(result.getString("message"));
        }
        return team;
    }

}
