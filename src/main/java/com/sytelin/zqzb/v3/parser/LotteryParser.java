/*
 * Reads one lottery entry into an OddsHistory, storing keys in fields named for other things:
 * lotteryType as the match title, dyjID as league, GFbianhao as season and saleState as source.
 * The stop time is kept as text and also parsed into epoch milliseconds. The three odds arrays are
 * copied into double arrays.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.OddsHistory;
import com.sytelin.zqzb.parsing.base.BaseParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryParser extends BaseParser {
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public OddsHistory parseItem(JSONObject json) throws JSONException {
		OddsHistory t = new OddsHistory();
		if(!json.isNull("lotteryType")){
			t.setMatchTitle(json.getString("lotteryType"));
		}
		if(!json.isNull("dyjID")){
			t.setLeague(json.getString("dyjID"));
		}
		if(!json.isNull("GFbianhao")){
			t.setSeason(json.getString("GFbianhao"));
		}
		if(!json.isNull("stopTime")){
			t.setStartTime(json.getString("stopTime"));
			// The text is read in the device's default time zone. If it does not match the
			// pattern, the ParseException is caught, startTime keeps the raw text and timeLong is
			// left unset.
			SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.s");
			GregorianCalendar gc = new GregorianCalendar();
			try {
				gc.setTime(format0.parse(t.getStartTime()));
				t.setTimeLong(gc.getTimeInMillis());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if(!json.isNull("saleState")){
			t.setSource(json.getString("saleState"));
		}
		if(!json.isNull("spfArray")){
			JSONArray arr = json.getJSONArray("spfArray");
			// The copy has the same length as the JSON array, so an empty array gives a
			// zero-length array, not null. A non-numeric element makes getDouble throw and
			// abandons the entry.
			double[] odds = new double[arr.length()];
			for(int i=0;i<arr.length();i++){
				odds[i] = arr.getDouble(i);
			}
			// spfArray goes to homeOdds, cbfArray to drawOdds and sfcArray to awayOdds.
			t.setHomeOdds(odds);
		}
		if(!json.isNull("cbfArray")){
			JSONArray arr = json.getJSONArray("cbfArray");
			double[] odds = new double[arr.length()];
			for(int i=0;i<arr.length();i++){
				odds[i] = arr.getDouble(i);
			}
			t.setDrawOdds(odds);
		}
		if(!json.isNull("sfcArray")){
			JSONArray arr = json.getJSONArray("sfcArray");
			double[] odds = new double[arr.length()];
			for(int i=0;i<arr.length();i++){
				odds[i] = arr.getDouble(i);
			}
			t.setAwayOdds(odds);
		}
		return t;
	}
}
