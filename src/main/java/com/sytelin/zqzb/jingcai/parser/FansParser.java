/*
 * Parses a fan list response into a BetGroupInfo whose items are FanInfo entries, one for each
 * element of the data array, kept in array order. With the debug flag on, the raw JSON is logged
 * before anything is read. Keys that are missing or JSON null are skipped rather than failing the
 * parse.
 */
package com.sytelin.zqzb.jingcai.parser;

import android.util.Log;

import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.BetGroupInfo;
import com.sytelin.zqzb.jingcai.model.FanInfo;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.parser.base.AbstractParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析粉丝列表
 */
public class FansParser extends AbstractParser {

    @Override
    public Entity parseEntity(JSONObject json) throws JSONException {
        return parse(json);
    }

    /**
     * status is kept as the group code and message as its message, as the follow list reads them;
     * data becomes the fan list.
     */
    public BetGroupInfo parse(JSONObject result) throws JSONException {
        if (UserSession.debug) {
            Log.e(getClass().getName(), result.toString());
        }
        BetGroupInfo group = new BetGroupInfo();
        if (!result.isNull("status"))
            group.setCode(result.getString("status"));
        if (!result.isNull("message"))
            group.setMessage(result.getString("message"));
        if (!result.isNull("data"))
            group.setItems(parseFans(result.getJSONArray("data")));
        return group;
    }

    /**
     * Every array element must be an object, or getJSONObject throws and no list is returned; an
     * empty data array yields an empty list, not null.
     */
    private BeanList<FanInfo> parseFans(JSONArray array) throws JSONException {
        BeanList<FanInfo> fans = new BeanList<FanInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            FanInfo fan = new FanInfo();
            if (!item.isNull("fid"))
                fan.setUserId(item.getString("fid"));
            if (!item.isNull("username"))
                fan.setName(item.getString("username"));
            if (!item.isNull("photo"))
                fan.setImagePath(item.getString("photo"));
            if (!item.isNull("rate"))
                fan.setRate(item.getString("rate"));
            // relation is read with getInt, so a numeric string such as "1" is accepted but
            // non-numeric text aborts the whole parse; fans_no is stored as the signature.
            if (!item.isNull("relation"))
                fan.setAttention(item.getInt("relation"));
            if (!item.isNull("fans_no"))
                fan.setSignature(item.getString("fans_no"));
            fans.add(fan);
        }
        return fans;
    }

}
