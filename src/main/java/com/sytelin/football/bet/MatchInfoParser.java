/*
 * Builds a MatchInfo from one JSON match object, copying each key only when it is present and not
 * null. Number text is parsed with failures swallowed. The two time strings are also converted to
 * epoch millis through the shared SimpleDateFormat and calendar, and a bet string is parsed into
 * options at once. BetOrderParser calls parseMatch for each element of an order's match list.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import com.sytelin.zqzb.parsing.base.BaseParser;

public class MatchInfoParser extends BaseParser {
    /**
     * The formatter and the calendar are instance fields reused by every parse, so one parser must
     * not be used from several threads at once; times are read in the JVM default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private GregorianCalendar cal = new GregorianCalendar();

    @Override
    public Entity parse(JSONObject object) throws JSONException {
        return parseMatch(object);
    }

    public MatchInfo parseMatch(JSONObject object) throws  JSONException{
        MatchInfo  match = new MatchInfo();

        if(!object.isNull("zb_id")){
            match.setZbId(object.getString("zb_id"));
        }
        if(!object.isNull("match_id")){
            match.setMatchId(object.getString("match_id"));
        }
        if(!object.isNull("lottery_id")){
            match.setLotteryId(object.getString("lottery_id"));
        }
        if(!object.isNull("handicap")){
            String handicap = object.getString("handicap");
            try{
                match.setHandicap(Double.parseDouble(handicap));
            }catch(Exception e){
            }
        }
        if(!object.isNull("total_score")){
            String totalScore = object.getString("total_score");
            try{
                match.setTotalScore(Double.parseDouble(totalScore));
            }catch(Exception e){
            }
        }
        if(!object.isNull("stop_sale_time")){
            // 只保留前 19 位，去掉末尾的 .0 标识
            String time = object.getString("stop_sale_time");
            // Example: a 21-character value ending in .0 is cut to its first 19 characters before
            // being stored and parsed.
            if(time.length() > 19)
                match.setStopSaleTime(time.substring(0, 19));
            else
                match.setStopSaleTime(time);

            try {
                // Parsing reads the stored, possibly shortened text. On ParseException the trace
                // is printed and stopSaleMillis stays 0, while the text is still kept.
                Date date = format.parse(match.getStopSaleTime());
                cal.setTime(date);
                match.setStopSaleMillis(cal.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(!object.isNull("match_time")){
            // The kick-off text is stored untruncated, and its millis stay 0 when parsing fails.
            match.setMatchTime(object.getString("match_time"));
            try {
                Date date = format.parse(match.getMatchTime());
                cal.setTime(date);
                match.setMatchMillis(cal.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(!object.isNull("team1")){
            match.setTeam1(object.getString("team1"));
        }
        if(!object.isNull("team2")){
            match.setTeam2(object.getString("team2"));
        }
        if(!object.isNull("league")){
            match.setLeague(object.getString("league"));
        }
        if(!object.isNull("team1_goal")){
            // getString sits inside the try here, so any failure, not only bad number text, leaves
            // the goal at -1.
            try {
                String team1Goal = object.getString("team1_goal");
                match.setTeam1Goal(Integer.parseInt(team1Goal));
            }catch(Exception e){
            }
        }
        if(!object.isNull("team2_goal")){
            try {
                String team2Goal = object.getString("team2_goal");
                match.setTeam2Goal(Integer.parseInt(team2Goal));
            }catch(Exception e){
            }
        }
        if(!object.isNull("team1_goal_1st")){
            try {
                String team1GoalHalf = object.getString("team1_goal_1st");
                match.setTeam1GoalHalf(Integer.parseInt(team1GoalHalf));
            }catch(Exception e){
            }
        }
        if(!object.isNull("team2_goal_1st")){
            try {
                String team2GoalHalf = object.getString("team2_goal_1st");
                match.setTeam2GoalHalf(Integer.parseInt(team2GoalHalf));
            }catch(Exception e){
            }
        }
        if(!object.isNull("match_state")){
            match.setMatchState(object.getString("match_state"));
        }
        if(!object.isNull("bet")){
            match.setBet(object.getString("bet"));
            // Options are rebuilt right after the text is set, so whenever bet is present the
            // match leaves this parser with options in step with its bet string.
            match.parseBets();
        }
        if(!object.isNull("jump_id")){
            match.setJumpId(object.getString("jump_id"));
        }
        if(!object.isNull("jump_type")){
            match.setJumpType(object.getString("jump_type"));
        }
        if(!object.isNull("bet_order")){
            match.setBetOrder(object.getString("bet_order"));
        }
        return match;
    }
}
