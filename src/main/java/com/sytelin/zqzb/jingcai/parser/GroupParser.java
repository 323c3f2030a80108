/*
 * Parses a ranking page response into a MatchDayInfo: status and message fill the title and date,
 * the tags array becomes a list of OptionInfo, and the data object becomes a map from the keys
 * win, recommend and profit to user lists. parseUsers is public and is also reused by PeriodParser
 * to build its period rankings. A group key missing from data is left out of the map instead of
 * being mapped to an empty list.
 */
package com.sytelin.zqzb.jingcai.parser;

import com.sytelin.zqzb.jingcai.model.BangDanInfo;
import com.sytelin.zqzb.jingcai.model.MatchDayInfo;
import com.sytelin.zqzb.jingcai.model.OptionInfo;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.parser.base.AbstractParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析标签列表及按 win、recommend、profit 分组的用户榜单
 */
public class GroupParser extends AbstractParser {

    @Override
    public Entity parseEntity(JSONObject json) throws JSONException {
        return parse(json);
    }

    public MatchDayInfo parse(JSONObject result) throws JSONException {
        MatchDayInfo matches = new MatchDayInfo();
        if (!result.isNull("status"))
            matches.setTitle(result.getString("status"));
        if (!result.isNull("message"))
            matches.setDate(result.getString("message"));
        if (!result.isNull("tags"))
            matches.setMatches(parseTags(result.getJSONArray("tags")));
        if (!result.isNull("data"))
            matches.setMatchesByDay(parseGroups(result.getJSONObject("data")));
        return matches;
    }

    /**
     * Returns an empty list for a null array, so callers never get null back. Each element must be
     * a JSON object, and attention_type uses getInt, which throws on non-numeric text. red_rate,
     * the hit rate, is kept in the ticket id field and fans_no in the order number.
     */
    public BeanList<BangDanInfo> parseUsers(JSONArray array) throws JSONException {
        BeanList<BangDanInfo> users = new BeanList<BangDanInfo>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                BangDanInfo user = new BangDanInfo();
                JSONObject item = array.getJSONObject(i);
                if (!item.isNull("username"))
                    user.setUserName(item.getString("username"));
                if (!item.isNull("userid"))
                    user.setUserId(item.getString("userid"));
                if (!item.isNull("win_money"))
                    user.setWinMoney(item.getString("win_money"));
                if (!item.isNull("attention_type"))
                    user.setType(item.getInt("attention_type"));
                if (!item.isNull("photo"))
                    user.setPhoto(item.getString("photo"));
                if (!item.isNull("red_rate"))
                    user.setTicketId(item.getString("red_rate"));//连中率
                if (!item.isNull("fans_no"))
                    user.setOrderNo(item.getString("fans_no"));
                users.add(user);
            }
            return users;
        } else {
            return users;
        }
    }

    /**
     * A HashMap is used, so iterating the groups does not follow the order win, recommend, profit;
     * readers should look them up by key. For data holding only win and profit, the map has two
     * entries.
     */
    private Map<String, BeanList<BangDanInfo>> parseGroups(JSONObject data) throws JSONException {
        Map<String, BeanList<BangDanInfo>> groups = new HashMap<String, BeanList<BangDanInfo>>();
        if (!data.isNull("win"))
            groups.put("win", parseUsers(data.getJSONArray("win")));
        if (!data.isNull("recommend"))
            groups.put("recommend", parseUsers(data.getJSONArray("recommend")));
        if (!data.isNull("profit"))
            groups.put("profit", parseUsers(data.getJSONArray("profit")));
        return groups;
    }

    /**
     * type is read as an int index, while tag and data stay strings as label and value; elements
     * keep their array order.
     */
    private BeanList<OptionInfo> parseTags(JSONArray array) throws JSONException {
        BeanList<OptionInfo> tags = new BeanList<OptionInfo>();
        for (int i = 0; i < array.length(); i++) {
            OptionInfo tag = new OptionInfo();
            JSONObject item = array.getJSONObject(i);
            if (!item.isNull("tag"))
                tag.setLabel(item.getString("tag"));
            if (!item.isNull("data"))
                tag.setValue(item.getString("data"));
            if (!item.isNull("type"))
                tag.setIndex(item.getInt("type"));
            tags.add(tag);
        }
        return tags;
    }

}
