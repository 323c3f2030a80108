/*
 * Reads a live-score reply into a ScoreMap. Status and message are copied, and parseScoreMap turns
 * the "data" array into a map from match id to a ScoreItem holding the scores and state.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.v3.model.ScoreItem;
import com.sytelin.zqzb.v3.model.ScoreMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreMapParser extends BaseParser{

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		return parseScoreResponse(jobj);
	}

	public ScoreMap parseScoreResponse(JSONObject jobj) throws JSONException{
		ScoreMap scoreItems = new ScoreMap();
		if(!jobj.isNull("status")){
			scoreItems.setStatus(jobj.getString("status"));
		}

		if(!jobj.isNull("message")){
			scoreItems.setMessage(jobj.getString("message"));
		}

		if(!jobj.isNull("data")){
			JSONArray jSEcondaryItems = jobj.getJSONArray("data");
			scoreItems.setData(parseScoreMap(jSEcondaryItems));
		}

		return scoreItems;
	}

	// Items without a match_id are parsed but not added to the map
	private Map<String, ScoreItem> parseScoreMap(JSONArray jSEcondaryItems) throws JSONException{
		// Because this is a HashMap, callers look scores up by id and get no array order back.
		Map<String, ScoreItem> scoreMap = new HashMap<String, ScoreItem>();

		// An empty "data" array gives an empty map, while a missing "data" key leaves the map
		// unset.
		for(int i = 0; i < jSEcondaryItems.length(); i++){
			JSONObject jobj = jSEcondaryItems.getJSONObject(i);
			ScoreItem scoreItem = new ScoreItem();

			if(!jobj.isNull("team1_score")){
				scoreItem.setTeam1Score(jobj.getString("team1_score"));
				// An empty score becomes "0"; a null or missing one stays unset.
				if("".equals(scoreItem.getTeam1Score())){
					scoreItem.setTeam1Score("0");
				}
			}

			if(!jobj.isNull("team2_score")){
				scoreItem.setTeam2Score(jobj.getString("team2_score"));
				if("".equals(scoreItem.getTeam2Score())){
					scoreItem.setTeam2Score("0");
				}
			}

			if(!jobj.isNull("state")){
				scoreItem.setState(jobj.getString("state"));
			}

			if(!jobj.isNull("show_state")){
				scoreItem.setShowState(jobj.getString("show_state"));
			}

			if(!jobj.isNull("match_id")){
				String matchId = jobj.getString("match_id");
				scoreItem.setMatchId(matchId);
				// When two items carry the same match_id, the later one replaces the earlier one
				// in the map.
				scoreMap.put(matchId, scoreItem);
			}
		}
		
		return scoreMap;
	}

}
