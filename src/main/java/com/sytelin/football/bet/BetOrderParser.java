/*
 * Turns one JSON order object into a BetOrder, copying each known key only when it is present and
 * not null, so absent keys leave the BetOrder defaults. Numeric fields arrive as text and are
 * parsed with failures swallowed. The optimizer object goes to OptimizerParser and each match_list
 * element goes to MatchInfoParser; both parsers are held as fields and reused for every call.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;

import com.sytelin.zqzb.parsing.base.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BetOrderParser extends BaseParser {
    private OptimizerParser optimizerParser =  new OptimizerParser();
    private MatchInfoParser matchInfoParser = new MatchInfoParser();

    @Override
    public Entity parse(JSONObject object) throws JSONException {

        return parseOrder(object);
    }

    /**
     * Structural errors, such as a key holding the wrong JSON type, throw JSONException out of
     * this method; only number text that fails to parse is tolerated.
     */
    public BetOrder parseOrder(JSONObject object) throws JSONException{
        BetOrder  betOrder = new BetOrder();

        if(!object.isNull("status")){
            betOrder.setStatus(object.getString("status"));
        }
        if(!object.isNull("message")){
            betOrder.setMessage(object.getString("message"));
        }

        if(!object.isNull("type")){
            betOrder.setType(object.getString("type"));
        }

        if(!object.isNull("term_no")){
            betOrder.setTermNo(object.getString("term_no"));
        }
        if(!object.isNull("plan_no")){
            betOrder.setPlanNo(object.getString("plan_no"));
        }

        if(!object.isNull("multiple")){
            String multiple = object.getString("multiple");
            // Example: "3" gives 3, while "1.5" or "" throws NumberFormatException, which is
            // swallowed and leaves the default 1.
            try{
                betOrder.setMultiple(Integer.parseInt(multiple));
            }catch(Exception e){
            }
        }

        if(!object.isNull("money")){
            String money = object.getString("money");
            try{
                betOrder.setMoney(Integer.parseInt(money));
            }catch(Exception e){
            }
        }


        if(!object.isNull("state")){
            betOrder.setState(object.getString("state"));
        }

        if(!object.isNull("prize")){
            String prize = object.getString("prize");
            try{
                // The prize key lands in maxPrize; the prize field itself is not written here.
                betOrder.setMaxPrize(Double.parseDouble(prize));
            }catch(Exception e){
            }
        }

        if(!object.isNull("original_code")){
            betOrder.setOriginalCode(object.getString("original_code"));
        }

        if(!object.isNull("optimizer")){
            betOrder.setOptimizer(optimizerParser.parseOptimizer(object.getJSONObject("optimizer")));
        }

        if(!object.isNull("match_list")){
            // Matches are built into a fresh list and handed to setMatchList, which copies them
            // into the order's own list; an empty array therefore yields an empty list.
            BeanList<MatchInfo> matchList = new BeanList<MatchInfo>();
            JSONArray array = object.getJSONArray("match_list");
            for(int i = 0; i < array.length(); ++i){
                JSONObject jsonObject = array.getJSONObject(i);
                MatchInfo  matchInfo = matchInfoParser.parseMatch(jsonObject);
                matchList.add(matchInfo);
            }
            betOrder.setMatchList(matchList);
        }

        if(!object.isNull("chuanguan")){
            betOrder.setChuanguan(object.getString("chuanguan"));
        }
        return betOrder;
    }

}
