/*
 * Parses a single match object into a MatchInfo, reading the same keys as the list parser plus the
 * top-level status and message. The "time" text is also turned into epoch milliseconds through the
 * instance's dateFormat and calendar, which every call reuses. Unlike the list parser, state is
 * not copied into status and match_id is not copied into any other property.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchParser2 extends BaseParser{

	private SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private GregorianCalendar	calendar	= new GregorianCalendar();

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		return parseMatch(jobj);
	}

	public MatchInfo parseMatch(JSONObject jobj) throws JSONException{
		// A new MatchInfo is made for each call. Absent or JSON-null keys leave properties unset,
		// so a partly filled object comes back rather than an exception.
		MatchInfo ret = new MatchInfo();

		// Here status comes from the reply's own "status" key, not from "state".
		if(!jobj.isNull("status")){
			ret.setStatus(jobj.getString("status"));
		}

		if(!jobj.isNull("message")){
			ret.setMessage(jobj.getString("message"));
		}

		if(!jobj.isNull("zb_id")){
			ret.setZbId(jobj.getString("zb_id"));
		}

		if(!jobj.isNull("match_id")){
			ret.setMatchId(jobj.getString("match_id"));
		}

		if(!jobj.isNull("time")){
			ret.setTime(jobj.getString("time"));
			try{
				// Text that does not fit "yyyy-MM-dd HH:mm:ss" throws ParseException. It is
				// printed and ignored, leaving the time text set and the milliseconds untouched.
				Date date = dateFormat.parse(ret.getTime());
				this.calendar.setTime(date);
				ret.setTimeMillis(this.calendar.getTimeInMillis());
			}
			catch(ParseException e){
				e.printStackTrace();
			}
		}

		if(!jobj.isNull("league")){
			ret.setLeague(jobj.getString("league"));
		}

		if(!jobj.isNull("league_id")){
			ret.setLeagueId(jobj.getString("league_id"));
		}

		if(!jobj.isNull("team1")){
			ret.setTeam1(jobj.getString("team1"));
		}

		if(!jobj.isNull("team2")){
			ret.setTeam2(jobj.getString("team2"));
		}

		if(!jobj.isNull("team1_id")){
			ret.setTeam1Id(jobj.getString("team1_id"));
		}

		if(!jobj.isNull("team2_id")){
			ret.setTeam2Id(jobj.getString("team2_id"));
		}

		if(!jobj.isNull("team1_logo")){
			ret.setTeam1Logo(jobj.getString("team1_logo"));
		}

		if(!jobj.isNull("team2_logo")){
			ret.setTeam2Logo(jobj.getString("team2_logo"));
		}

		if(!jobj.isNull("team1_score")){
			ret.setTeam1Score(jobj.getString("team1_score"));
			// For example, "team1_score": "" stores "0", "team1_score": "2" stores "2", and a JSON
			// null leaves the score unset.
			if("".equals(ret.getTeam1Score())){
				ret.setTeam1Score("0");
			}
		}

		if(!jobj.isNull("team2_score")){
			ret.setTeam2Score(jobj.getString("team2_score"));
			if("".equals(ret.getTeam2Score())){
				ret.setTeam2Score("0");
			}
		}

		if(!jobj.isNull("state")){
			ret.setState(jobj.getString("state"));
		}

		if(!jobj.isNull("show_state")){
			ret.setShowState(jobj.getString("show_state"));
		}

		if(!jobj.isNull("match_name")){
			ret.setMatchName(jobj.getString("match_name"));
		}

		if(!jobj.isNull("source")){
			ret.setSource(jobj.getString("source"));
		}

		if(!jobj.isNull("league_logo")){
			ret.setLeagueLogo(jobj.getString("league_logo"));
		}

		// The nine is_* flags use getBoolean, so any value other than a boolean or "true"/"false"
		// throws and aborts the whole parse.
		if(!jobj.isNull("is_spf")){
			ret.setSpf(jobj.getBoolean("is_spf"));
		}

		if(!jobj.isNull("is_rqspf")){
			ret.setRqspf(jobj.getBoolean("is_rqspf"));
		}

		if(!jobj.isNull("is_jqs")){
			ret.setJqs(jobj.getBoolean("is_jqs"));
		}

		if(!jobj.isNull("is_bqc")){
			ret.setBqc(jobj.getBoolean("is_bqc"));
		}

		if(!jobj.isNull("is_bf")){
			ret.setBf(jobj.getBoolean("is_bf"));
		}

		if(!jobj.isNull("is_sf")){
			ret.setSf(jobj.getBoolean("is_sf"));
		}

		if(!jobj.isNull("is_rfsf")){
			ret.setRfsf(jobj.getBoolean("is_rfsf"));
		}

		if(!jobj.isNull("is_dxf")){
			ret.setDxf(jobj.getBoolean("is_dxf"));
		}

		if(!jobj.isNull("is_sfc")){
			ret.setSfc(jobj.getBoolean("is_sfc"));
		}

		return ret;
	}

}
