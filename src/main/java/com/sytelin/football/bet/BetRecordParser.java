/*
 * Parses bet-history JSON: parseArray turns each array element into a BetRecord, while parse reads
 * a single status object into a UserInfo3 that carries only a message.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.model.BeanList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BetRecordParser extends com.sytelin.zqzb.parsing.base.BaseParser<Entity> {

    @Override
    public Entity parse(JSONObject object) throws JSONException {
        // When both keys are present, message is written after status and replaces it, so status
        // text survives only when message is missing or null.
        UserInfo3 r = new UserInfo3();
        if(!object.isNull("status")){
            r.setMessage(object.getString("status"));
        }
        if(!object.isNull("message")){
            r.setMessage(object.getString("message"));
        }

        return r;
    }

    @Override
    public BeanList<Entity> parseArray(JSONArray array) throws JSONException {
        BeanList<Entity> list = new BeanList<Entity>();
        for(int i = 0; i < array.length(); ++i){
            JSONObject jsonObject = array.getJSONObject(i);
            BetRecord betRecord = parseRecord(jsonObject);
            list.add(betRecord);
        }

        return list;
    }

    /**
     * Copies each key only when it is present and not null, leaving empty strings otherwise.
     */
    public BetRecord parseRecord(JSONObject object) throws JSONException{
        BetRecord  betRecord = new BetRecord();

        if(!object.isNull("type")){
            betRecord.setType(object.getString("type"));
        }
        if(!object.isNull("state")){
            betRecord.setState(object.getString("state"));
        }
        if(!object.isNull("money")){
            betRecord.setMoney(object.getString("money"));
        }
        if(!object.isNull("time")){
            betRecord.setTime(object.getString("time"));
        }
        if(!object.isNull("bet_id")){
            betRecord.setBetId(object.getString("bet_id"));
        }
        if(!object.isNull("prize")){
            betRecord.setPrize(object.getString("prize"));
        }

        return betRecord;
    }

}
