/*
 * Turns one match object from a JSON response into an OddsRecord. parse hands the object straight
 * to parseMatch, which copies each present, non-null key into a record field. It also parses two
 * of those strings into numbers, converts stop_time into epoch milliseconds, and copies each sp_
 * array into a double array. A key that is absent or JSON null leaves its field untouched.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.Entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchParser extends BaseParser {

    /**
     * Returns the OddsRecord that parseMatch builds, as an Entity. Any JSONException from
     * parseMatch passes up unchanged.
     */
    @Override
    public Entity parse(JSONObject response) throws JSONException {

        return parseMatch(response);

    }

    public OddsRecord parseMatch(JSONObject obj) throws JSONException {

        OddsRecord rec = new OddsRecord();

        // isNull is true both for a missing key and for an explicit JSON null, so each guard below
        // skips both cases rather than throwing.
        if (!obj.isNull("zb_id")) {
            rec.setMatchName(obj.getString("zb_id"));
        }
        if (!obj.isNull("match_id")) {
            rec.setMatchCode(obj.getString("match_id"));
        }
        if (!obj.isNull("lottery_type")) {
            rec.setLeague(obj.getString("lottery_type"));
        }
        if (!obj.isNull("lottery_id")) {
            rec.setHomeTeam(obj.getString("lottery_id"));
        }
        // The raw handicap text is kept in the awayTeam field, and the numeric parse reads it back
        // from there. Text such as "-1" sets handicap to -1.0. Non-numeric text is dropped
        // silently and leaves handicap unset.
        if (!obj.isNull("handicap")) {
            rec.setAwayTeam(obj.getString("handicap"));
            try {
                rec.setHandicap(Double.parseDouble(rec.getAwayTeam()));
            } catch (Exception e) { }
        }
        // Follows the same two-step pattern as handicap: the string goes to playType and, when it
        // is numeric, its double value goes to odds.
        if (!obj.isNull("total_score")) {
            rec.setPlayType(obj.getString("total_score"));
            try {
                rec.setOdds(Double.parseDouble(rec.getPlayType()));
            } catch (Exception e) { }
        }
        if (!obj.isNull("sale_state")) {
            rec.setStatus(obj.getString("sale_state"));
        }
        if (!obj.isNull("stop_time")) {
            // The raw string is stored before parsing, so it survives even when the pattern does
            // not match.
            rec.setStartTime(obj.getString("stop_time"));
            // SimpleDateFormat uses the default locale and time zone, so the same text can give
            // different millisecond values on machines with different zones.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.s");
            GregorianCalendar cal = new GregorianCalendar();
            try {
                Date d = dateFormat.parse(rec.getStartTime());
                cal.setTime(d);
                rec.setStartMillis(cal.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!obj.isNull("team1")) {
            rec.setResult(obj.getString("team1"));
        }
        if (!obj.isNull("team2")) {
            rec.setScore(obj.getString("team2"));
        }

        // Each sp_ array is copied element by element into a double array of the same length, so
        // an empty array yields a zero-length array. A non-numeric element makes getDouble throw a
        // JSONException, which aborts the whole parse.
        if (!obj.isNull("sp_spf")) {
            JSONArray arr = obj.getJSONArray("sp_spf");
            double[] a = new double[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                a[i] = arr.getDouble(i);
            }
            rec.setWinOdds(a);
        }
        // The key-to-setter pairing is fixed here rather than derived from names; for example,
        // sp_rqspf fills drawOdds.
        if (!obj.isNull("sp_rqspf")) {
            JSONArray arr = obj.getJSONArray("sp_rqspf");
            double[] a = new double[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                a[i] = arr.getDouble(i);
            }
            rec.setDrawOdds(a);
        }
        if (!obj.isNull("sp_jqs")) {
            JSONArray arr = obj.getJSONArray("sp_jqs");
            double[] a = new double[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                a[i] = arr.getDouble(i);
            }
            rec.setHandicapWin(a);
        }
        if (!obj.isNull("sp_bqc")) {
            JSONArray arr = obj.getJSONArray("sp_bqc");
            double[] a = new double[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                a[i] = arr.getDouble(i);
            }
            rec.setHandicapDraw(a);
        }
        if (!obj.isNull("sp_bf")) {
            JSONArray arr = obj.getJSONArray("sp_bf");
            double[] a = new double[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                a[i] = arr.getDouble(i);
            }
            rec.setLoseOdds(a);
        }
        if (!obj.isNull("sp_sf")) {
            JSONArray arr = obj.getJSONArray("sp_sf");
            double[] a = new double[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                a[i] = arr.getDouble(i);
            }
            rec.setHandicapLose(a);
        }
        if (!obj.isNull("sp_rfsf")) {
            JSONArray arr = obj.getJSONArray("sp_rfsf");
            double[] a = new double[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                a[i] = arr.getDouble(i);
            }
            rec.setOddsHistory(a);
        }
        if (!obj.isNull("sp_dxf")) {
            JSONArray arr = obj.getJSONArray("sp_dxf");
            double[] a = new double[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                a[i] = arr.getDouble(i);
            }
            rec.setProbabilities(a);
        }
        if (!obj.isNull("sp_sfc")) {
            JSONArray arr = obj.getJSONArray("sp_sfc");
            double[] a = new double[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                a[i] = arr.getDouble(i);
            }
            rec.setOddsTrend(a);
        }

        // Any field whose key was absent or null still holds whatever OddsRecord started with.
        return rec;

    }
}
