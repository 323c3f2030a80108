/*
 * Parses a match-list reply into an OrderSummary. parse fills the matches from the "list" array
 * through parseMatches and the entries from the "cover" array through MatchParser.parseItem.
 * parseMatches maps each element onto a MatchInfo and turns its "time" text into epoch
 * milliseconds with the dateFormat and calendar fields. parseLottery maps a term object onto
 * TermNoInfo and runs independently of parse.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.TermNoInfo;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.v3.model.Entry;
import com.sytelin.zqzb.v3.model.OrderSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchListParser extends BaseParser<Entity>{

	/**
	 * Both fields belong to the instance and every parseMatches call reuses them, so calls on one
	 * parser share them.
	 */
	private SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private GregorianCalendar	calendar	= new GregorianCalendar();

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		OrderSummary result = null;
		
		// Only a successful status ("_0000") yields a result; otherwise null is returned
		if(!jobj.isNull("status") && "_0000".equals(jobj.getString("status"))){
			result = new OrderSummary();
			// A successful reply without "list" or "cover" still returns an OrderSummary, with
			// those properties unset.
			if(!jobj.isNull("list")){
				JSONArray jarray = jobj.getJSONArray("list");
				result.setMatches(parseMatches(jarray));
			}

			jobj.isNull("message");
			
			if(!jobj.isNull("cover")){
				JSONArray jarray = jobj.getJSONArray("cover");
				BeanList<Entry> covers = new BeanList<Entry>();
				// One MatchParser serves every cover element, and the entries keep the array
				// order.
				MatchParser mp = new MatchParser();
				
				for(int i=0; i<jarray.length(); i++){
					Entry match = mp.parseItem(jarray.getJSONObject(i));
					covers.add(match);
				}
				result.setEntries(covers);
			}
			
		}

		return result;
	}

	public BeanList<MatchInfo> parseMatches(JSONArray jarray) throws JSONException{
		BeanList<MatchInfo> list = new BeanList<MatchInfo>();
		
		// One MatchInfo is built per element, in array order. A non-object element makes
		// getJSONObject throw, and the whole list is lost.
		for(int i=0; i<jarray.length(); i++){
			JSONObject jitem = jarray.getJSONObject(i);
			MatchInfo match = new MatchInfo();
			
			if(!jitem.isNull("zb_id")){
				match.setZbId(jitem.getString("zb_id"));
			}
			
			if(!jitem.isNull("match_id")){
				match.setMatchId(jitem.getString("match_id"));
				// the rows and the reminders know a match's alarm by this key
				match.setSaishiKey(match.getMatchId());
			}
			
			if(!jitem.isNull("time")){
				match.setTime(jitem.getString("time"));

				try{
					// dateFormat needs the full "yyyy-MM-dd HH:mm:ss" shape. Text holding only the
					// date part throws ParseException, which is printed and swallowed, so the
					// match keeps its text time but gets no millisecond value.
					Date date = dateFormat.parse(match.getTime());
					// Going through the calendar gives the same instant as date.getTime():
					// milliseconds since the epoch, with the text read in the default time zone.
					this.calendar.setTime(date);
					match.setTimeMillis(this.calendar.getTimeInMillis());
				}
				catch(ParseException e){
					e.printStackTrace();
				}
			}
			
			if(!jitem.isNull("league")){
				match.setLeague(jitem.getString("league"));
			}
			
			if(!jitem.isNull("league_id")){
				match.setLeagueId(jitem.getString("league_id"));
			}
			
			if(!jitem.isNull("team1")){
				match.setTeam1(jitem.getString("team1"));
			}
			
			if(!jitem.isNull("team2")){
				match.setTeam2(jitem.getString("team2"));
			}
			
			if(!jitem.isNull("team1_id")){
				match.setTeam1Id(jitem.getString("team1_id"));
			}
			
			if(!jitem.isNull("team2_id")){
				match.setTeam2Id(jitem.getString("team2_id"));
			}
			
			if(!jitem.isNull("team1_logo")){
				match.setTeam1Logo(jitem.getString("team1_logo"));
			}
			
			if(!jitem.isNull("team2_logo")){
				match.setTeam2Logo(jitem.getString("team2_logo"));
			}
			
			if(!jitem.isNull("team1_score")){
				match.setTeam1Score(jitem.getString("team1_score"));
				// An empty score string is replaced by "0". A missing or JSON-null key leaves the
				// score unset.
				if("".equals(match.getTeam1Score())){
					match.setTeam1Score("0");
				}
			}
			
			if(!jitem.isNull("team2_score")){
				match.setTeam2Score(jitem.getString("team2_score"));
				if("".equals(match.getTeam2Score())){
					match.setTeam2Score("0");
				}
			}
			
			if(!jitem.isNull("state")){
				match.setState(jitem.getString("state"));
				// the list rows read the state as the status ("live" shows the score)
				match.setStatus(match.getState());
			}
			
			if(!jitem.isNull("show_state")){
				match.setShowState(jitem.getString("show_state"));
			}
			
			if(!jitem.isNull("match_name")){
				match.setMatchName(jitem.getString("match_name"));
			}
			
			if(!jitem.isNull("source")){
				match.setSource(jitem.getString("source"));
			}
			
			if(!jitem.isNull("league_logo")){
				match.setLeagueLogo(jitem.getString("league_logo"));
			}
			
			// Each is_* flag goes through getBoolean, which throws JSONException for anything
			// other than a boolean or "true"/"false" and so fails the whole list.
			if(!jitem.isNull("is_spf")){
				match.setSpf(jitem.getBoolean("is_spf"));
			}
			
			if(!jitem.isNull("is_rqspf")){
				match.setRqspf(jitem.getBoolean("is_rqspf"));
			}
			
			if(!jitem.isNull("is_jqs")){
				match.setJqs(jitem.getBoolean("is_jqs"));
			}
			
			if(!jitem.isNull("is_bqc")){
				match.setBqc(jitem.getBoolean("is_bqc"));
			}
			
			if(!jitem.isNull("is_bf")){
				match.setBf(jitem.getBoolean("is_bf"));
			}
			
			if(!jitem.isNull("is_sf")){
				match.setSf(jitem.getBoolean("is_sf"));
			}
			
			if(!jitem.isNull("is_rfsf")){
				match.setRfsf(jitem.getBoolean("is_rfsf"));
			}
			
			if(!jitem.isNull("is_dxf")){
				match.setDxf(jitem.getBoolean("is_dxf"));
			}
			
			if(!jitem.isNull("is_sfc")){
				match.setSfc(jitem.getBoolean("is_sfc"));
			}
			
			list.add(match);
			
		}
		
		return list;
	}
	
	public TermNoInfo parseLottery(JSONObject jobj) throws JSONException{
		TermNoInfo termInfo = new TermNoInfo();
		
		// These keys are capitalised unlike the snake_case match keys. "LotteryNo" becomes the
		// code and "show" the term name.
		if(!jobj.isNull("LotteryNo")){
			termInfo.setCode(jobj.getString("LotteryNo"));
		}
		
		if(!jobj.isNull("show")){
			termInfo.setTermName(jobj.getString("show"));
		}
		
		if(!jobj.isNull("TimeMark")){
			termInfo.setTimeMark(jobj.getString("TimeMark"));
		}
		
		return termInfo;
	}
	
}
