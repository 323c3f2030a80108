/*
 * Reads a count response into a StatInfo: message goes to the code, status to the name, and the
 * copy, comment and all totals to count, total and rank.
 */
package com.sytelin.zqzb.jingcai.parser;

import com.sytelin.zqzb.jingcai.model.StatInfo;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parser.base.AbstractParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析复制、评论及总计数
 */
public class CountParser extends AbstractParser {

    @Override
    public Entity parseEntity(JSONObject json) throws JSONException {
        return parse(json);
    }

    public StatInfo parse(JSONObject result) throws JSONException {
        StatInfo stat = new StatInfo();
        if (!result.isNull("message"))
            stat.setCode(result.getString("message"));
        if (!result.isNull("status"))
            stat.setName(result.getString("status"));
        // These three counts use getInt, so a non-numeric value throws JSONException, while a
        // missing or null key leaves the field unset.
        if (!result.isNull("copy"))
            stat.setCount(result.getInt("copy"));
        if (!result.isNull("comment"))
            stat.setTotal(result.getInt("comment"));
        if (!result.isNull("all"))
            stat.setRank(result.getInt("all"));
        return stat;
    }

}
