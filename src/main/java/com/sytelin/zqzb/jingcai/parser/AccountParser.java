/*
 * Turns an account profile JSON response into a MainInfo, copying each present, non-null top-level
 * field through its setter and building the record array into a list of MatchInfo items.
 * parseEntity is the AbstractParser entry point and returns parse's result typed as Entity. When
 * UserSession.debug is set, the raw response is logged before anything is read. Keys that are
 * absent or JSON null leave the matching MainInfo field at whatever MainInfo's constructor gives
 * it.
 */
package com.sytelin.zqzb.jingcai.parser;

import android.util.Log;

import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.parser.base.AbstractParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析账户信息
 */
public class AccountParser extends AbstractParser {

    /**
     * Callers holding an AbstractParser get the same MainInfo as direct callers of parse.
     */
    @Override
    public Entity parseEntity(JSONObject json) throws JSONException {
        return parse(json);
    }

    public MainInfo parse(JSONObject result) throws JSONException {
        MainInfo info = new MainInfo();
        // The whole response is logged at error level, so it shows under the default logcat
        // filter, but only while the debug flag is on.
        if (UserSession.debug) {
            Log.e(getClass().getName(), result.toString());
        }
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // skips the setter; getString stringifies numbers and booleans, so a numeric status
        // arrives as text such as "1".
        if (!result.isNull("status"))
            info.setStatus(result.getString("status"));
        if (!result.isNull("message"))
            info.setMessage(result.getString("message"));
        if (!result.isNull("bank"))
            info.setBank(result.getString("bank"));
        if (!result.isNull("phone"))
            info.setPhone(result.getString("phone"));
        if (!result.isNull("bankno"))
            info.setBankno(result.getString("bankno"));
        if (!result.isNull("email"))
            info.setEmail(result.getString("email"));
        if (!result.isNull("idno"))
            info.setIdno(result.getString("idno"));
        if (!result.isNull("name"))
            info.setName(result.getString("name"));
        if (!result.isNull("attention"))
            info.setGuanZhu(result.getString("attention"));
        if (!result.isNull("fans"))
            info.setFans(result.getString("fans"));
        if (!result.isNull("photo"))
            info.setImagePath(result.getString("photo"));
        if (!result.isNull("sex"))
            info.setSex(result.getString("sex"));
        if (!result.isNull("address"))
            info.setAddress(result.getString("address"));
        if (!result.isNull("winning"))
            info.setWinOdds(result.getString("winning"));
        if (!result.isNull("red"))
            info.setLianZhong(result.getString("red"));
        if (!result.isNull("bonus"))
            info.setBonus(result.getString("bonus"));
        if (!result.isNull("profit"))
            info.setWinMoney(result.getString("profit"));
        // isAttention is read with getInt, so a value that is neither a number nor a numeric
        // string throws JSONException and the whole parse fails rather than skipping this field.
        if (!result.isNull("isAttention"))
            info.setWinCount(result.getInt("isAttention"));
        if (!result.isNull("record"))
            info.setBets(parsePlans(result.getJSONArray("record")));
        return info;
    }

    /**
     * Each record element must be a JSON object, or getJSONObject throws. Record fields go into
     * MatchInfo slots whose names differ from the keys: plan_no becomes the match id, money the
     * home team, time the away team, win_prize the league, red the start time, lottery_type the
     * half score and prize the status. An empty array gives an empty list.
     */
    private BeanList<MatchInfo> parsePlans(JSONArray array) throws JSONException {
        BeanList<MatchInfo> matcheys = new BeanList<MatchInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            MatchInfo matchey = new MatchInfo();
            if (!item.isNull("plan_no"))
                matchey.setMatchId(item.getString("plan_no"));
            if (!item.isNull("money"))
                matchey.setHomeTeam(item.getString("money"));
            if (!item.isNull("time"))
                matchey.setAwayTeam(item.getString("time"));
            if (!item.isNull("win_prize"))
                matchey.setLeague(item.getString("win_prize"));
            if (!item.isNull("red"))
                matchey.setStartTime(item.getString("red"));
            if (!item.isNull("lottery_type"))
                matchey.setHalfScore(item.getString("lottery_type"));
            if (!item.isNull("prize"))
                matchey.setStatus(item.getString("prize"));
            matcheys.add(matchey);
        }
        return matcheys;
    }

}
