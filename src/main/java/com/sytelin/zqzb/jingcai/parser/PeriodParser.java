/*
 * Parses a leaderboard response holding up to four period arrays into a GainListInfo, logging the
 * raw JSON first when the debug flag is set. Each present array is turned into BangDanInfo users
 * by GroupParser.parseUsers, so user fields are read exactly as in the grouped rankings.
 */
package com.sytelin.zqzb.jingcai.parser;

import android.util.Log;

import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.BangDanInfo;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.GainListInfo;
import com.sytelin.zqzb.parser.base.AbstractParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析总榜、周榜、月榜、日榜
 */
public class PeriodParser extends AbstractParser {

    @Override
    public Entity parseEntity(JSONObject json) throws JSONException {
        return parse(json);
    }

    /**
     * The four ranking periods map onto fields with unrelated names, as the gain list reads them:
     * all to pass, week to bonus, month to mixed and day to single matches.
     */
    public GainListInfo parse(JSONObject result) throws JSONException {
        GainListInfo top = new GainListInfo();
        if (UserSession.debug) {
            Log.e(getClass().getName(), result.toString());
        }
        if (!result.isNull("status"))
            top.setStatus(result.getString("status"));
        if (!result.isNull("message"))
            top.setMessage(result.getString("message"));
        if (!result.isNull("all"))
            top.setPassMatches(parseRecords(result.getJSONArray("all")));
        if (!result.isNull("week"))
            top.setBonusMatches(parseRecords(result.getJSONArray("week")));
        if (!result.isNull("month"))
            top.setMixedMatches(parseRecords(result.getJSONArray("month")));
        if (!result.isNull("day"))
            top.setSingleMatches(parseRecords(result.getJSONArray("day")));
        return top;
    }

    /**
     * An array whose text is [] short-circuits to a new empty list; otherwise a fresh GroupParser
     * does the work, and parseUsers reads only its argument. Either way the result is a non-null
     * list.
     */
    private BeanList<BangDanInfo> parseRecords(JSONArray array)
            throws JSONException {
        BeanList<BangDanInfo> records = new BeanList<BangDanInfo>();
        if (array == null || array.toString().equals("[]") || array.toString().equals("")) {
            return records;
        } else {
            GroupParser groupParser = new GroupParser();
            return groupParser.parseUsers(array);
        }

    }

}
