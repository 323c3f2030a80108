/*
 * Parses a message list response into an OrderInfo: message is kept as the pay type, status as the
 * remark, and each object in the data array becomes a MatchDetailInfo in the same order. Missing
 * or JSON-null keys are skipped at both levels, so a response without data leaves the items unset
 * rather than empty.
 */
package com.sytelin.zqzb.jingcai.parser;

import com.sytelin.zqzb.jingcai.model.MatchDetailInfo;
import com.sytelin.zqzb.jingcai.model.OrderInfo;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.parser.base.AbstractParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析消息列表
 */
public class MessageParser extends AbstractParser {

    @Override
    public Entity parseEntity(JSONObject json) throws JSONException {
        return parse(json);
    }

    public OrderInfo parse(JSONObject result) throws JSONException {
        OrderInfo info = new OrderInfo();
        if (!result.isNull("message"))
            info.setPayType(result.getString("message"));
        if (!result.isNull("status"))
            info.setRemark(result.getString("status"));
        if (!result.isNull("data"))
            info.setItems(parseMessages(result.getJSONArray("data")));
        return info;
    }

    /**
     * Message fields are stored in MatchDetailInfo slots with unrelated names: username in the
     * away team, type in the away score, content in the match time, photo in the home team, time
     * in the league, bet_id in the half score, bet_type in the handicap, plan_no in the odds, news
     * in the home score, comment_id in the end time, userid in the status and state in the remark.
     * Code reading a message must use these same getters.
     */
    private BeanList<MatchDetailInfo> parseMessages(JSONArray array) throws JSONException {
        BeanList<MatchDetailInfo> messages = new BeanList<MatchDetailInfo>();
        // Only getString is used per field, so numeric ids such as bet_id arrive as text; a
        // non-object element throws JSONException.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            MatchDetailInfo message = new MatchDetailInfo();
            if (!item.isNull("username"))
                message.setAwayTeam(item.getString("username"));
            if (!item.isNull("type"))
                message.setAwayScore(item.getString("type"));
            if (!item.isNull("content"))
                message.setMatchTime(item.getString("content"));
            if (!item.isNull("photo"))
                message.setHomeTeam(item.getString("photo"));
            if (!item.isNull("time"))
                message.setLeague(item.getString("time"));
            if (!item.isNull("bet_id"))
                message.setHalfScore(item.getString("bet_id"));
            if (!item.isNull("bet_type"))
                message.setHandicap(item.getString("bet_type"));
            if (!item.isNull("plan_no"))
                message.setOdds(item.getString("plan_no"));
            if (!item.isNull("news"))
                message.setHomeScore(item.getString("news"));
            if (!item.isNull("comment_id"))
                message.setEndTime(item.getString("comment_id"));
            if (!item.isNull("userid"))
                message.setStatus(item.getString("userid"));
            if (!item.isNull("state"))
                message.setRemark(item.getString("state"));
            messages.add(message);
        }
        return messages;
    }

}
