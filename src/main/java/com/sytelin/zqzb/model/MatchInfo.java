/*
 * Describes one match for list screens: teams, scores, league, times, odds strings, ranks, flags
 * and a list of TeamInfo events. Home data lives in the team1 fields and away data in the team2
 * fields. Many getters and setters are second names for those and other fields, so screens using
 * home and away words and screens using team1 and team2 words see the same values. There is no
 * logic beyond reading and writing fields: strings start empty, booleans false, numbers zero, and
 * the event list empty.
 */
package com.sytelin.zqzb.model;

import com.sytelin.zqzb.jingcai.model.TeamInfo;
import java.io.Serializable;

/**
 * One match of the score and match lists.
 */
public class MatchInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The goal times are longs read back through getAwayGoalTime and getHomeGoalTime; they default
	 * to 0 when never set.
	 */
	private long awayScoreTime;
	private boolean bf;
	private boolean bqc;
	private boolean dxf;
	private String halfScore = "";
	private long homeScoreTime;
	private boolean jqs;
	private String league = "";
	private String leagueId = "";
	private String leagueLogo = "";
	private String matchId = "";
	private String matchName = "";
	/**
	 * An int that defaults to 0, so an unset match number cannot be told apart from a real 0.
	 */
	private int matchNo;
	private String message = "";
	private boolean rfsf;
	private boolean rqspf;
	private boolean sf;
	private boolean sfc;
	/**
	 * showState is separate from state and status; each has its own setter and none is derived
	 * from another.
	 */
	private String showState = "";
	private boolean showTip;
	private String source = "";
	private boolean spf;
	/**
	 * startTime, time and timeMillis are set independently and nothing converts one into another,
	 * so a caller that fills one form must fill the others itself if screens read them.
	 */
	private String startTime = "";
	private String state = "";
	private String status = "";
	/**
	 * team1 is the home side: getHomeName, getHomeTeam and getTeam1Name all read it, and
	 * setHomeName, setHomeTeam and setTeam1 all write it.
	 */
	private String team1 = "";
	private String team1Id = "";
	private String team1Logo = "";
	/**
	 * team1Score and team2Score back the home and away score accessors as well as the team1 and
	 * team2 ones.
	 */
	private String team1Score = "";
	/**
	 * team2 is the away side, read by getAwayName, getAwayTeam and getTeam2Name and written by
	 * setAwayName, setAwayTeam and setTeam2.
	 */
	private String team2 = "";
	private String team2Id = "";
	private String team2Logo = "";
	private String team2Score = "";
	private String time = "";
	private long timeMillis;
	/**
	 * Read through getId rather than through a getter of its own name.
	 */
	private String zbId = "";
	private String minute = "";
	/**
	 * awayGoals and homeGoals are separate from team2Score and team1Score; filling one pair leaves
	 * the other empty.
	 */
	private String awayGoals = "";
	/**
	 * awayOdds and drawOdds, like odds and oddsText, are strings, so parse them before any
	 * arithmetic.
	 */
	private String awayOdds = "";
	private String awayRank = "";
	private String city = "";
	private String drawOdds = "";
	/**
	 * favorite and hot start false and change only through their setters.
	 */
	private boolean favorite;
	private boolean finished;
	private String homeCorners = "";
	private String homeGoals = "";
	private String homeRank = "";
	private boolean hot;
	private String jijinContent = "";
	/**
	 * Kept as a raw string; any parsing into a colour is left to the reader.
	 */
	private String leagueColor = "";
	/**
	 * Defaults to 0; nothing in this class sorts by it.
	 */
	private int leagueOrder;
	/**
	 * liveTime and minute are separate strings; neither updates the other.
	 */
	private String liveTime = "";
	/**
	 * Starts empty and non-null, so a match without events still gives a list to iterate.
	 */
	private BeanList<TeamInfo> matchEvents = new BeanList<TeamInfo>();
	private String matchKey = "";
	private String matchType = "";
	private String odds = "";
	private String oddsText = "";
	private String playLogo = "";
	private String referee = "";
	private String remark = "";
	private String saishiKey = "";
	private String summary = "";
	private String tags = "";
	private String venue = "";

	/**
	 * Reads awayScoreTime under a different name; setAwayScoreTime is its setter.
	 */
	public long getAwayGoalTime() {
		return awayScoreTime;
	}

	public String getAwayGoals() {
		return awayGoals;
	}

	public String getAwayLogo() {
		return team2Logo;
	}

	public String getAwayName() {
		return team2;
	}

	public String getAwayOdds() {
		return awayOdds;
	}

	public String getAwayRank() {
		return awayRank;
	}

	public String getAwayScore() {
		return team2Score;
	}

	public String getAwayTeam() {
		return team2;
	}

	public String getCity() {
		return city;
	}

	public String getDrawOdds() {
		return drawOdds;
	}

	public boolean getFavorite() {
		return favorite;
	}

	/**
	 * finished and hot are also exposed as isFinished and isHot, which return the same fields as
	 * getFinished and getHot.
	 */
	public boolean getFinished() {
		return finished;
	}

	public String getHalfScore() {
		return halfScore;
	}

	public String getHomeCorners() {
		return homeCorners;
	}

	public long getHomeGoalTime() {
		return homeScoreTime;
	}

	public String getHomeGoals() {
		return homeGoals;
	}

	public String getHomeLogo() {
		return team1Logo;
	}

	public String getHomeName() {
		return team1;
	}

	public String getHomeRank() {
		return homeRank;
	}

	public String getHomeScore() {
		return team1Score;
	}

	public String getHomeTeam() {
		return team1;
	}

	public boolean getHot() {
		return hot;
	}

	/**
	 * Returns zbId, which setZbId writes.
	 */
	public String getId() {
		return zbId;
	}

	public String getJijinContent() {
		return jijinContent;
	}

	/**
	 * getLeague and getLeagueName read the same field, and setLeague and setLeagueName both write
	 * it.
	 */
	public String getLeague() {
		return league;
	}

	public String getLeagueColor() {
		return leagueColor;
	}

	public String getLeagueName() {
		return league;
	}

	public int getLeagueOrder() {
		return leagueOrder;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public BeanList<TeamInfo> getMatchEvents() {
		return matchEvents;
	}

	public String getMatchId() {
		return matchId;
	}

	/**
	 * Reads matchId. getMatchId and getPlanNo return the same field, so setMatchId changes all
	 * three.
	 */
	public String getMatchKey() {
		return matchId;
	}

	public String getMatchName() {
		return matchName;
	}

	public int getMatchNo() {
		return matchNo;
	}

	/**
	 * getMatchTime and getTime both read time.
	 */
	public String getMatchTime() {
		return time;
	}

	public String getMatchType() {
		return matchType;
	}

	public String getOdds() {
		return odds;
	}

	public String getOddsText() {
		return oddsText;
	}

	public String getPlanNo() {
		return matchId;
	}

	public String getPlayLogo() {
		return playLogo;
	}

	public String getReferee() {
		return referee;
	}

	public String getRemark() {
		return remark;
	}

	public String getSaishiKey() {
		return saishiKey;
	}

	/**
	 * getStartMillis and getTimeLong both read timeMillis, which setTimeMillis writes.
	 */
	public long getStartMillis() {
		return timeMillis;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getTags() {
		return tags;
	}

	public String getTeam1Logo() {
		return team1Logo;
	}

	public String getTeam1Name() {
		return team1;
	}

	public String getTeam1Score() {
		return team1Score;
	}

	public String getTeam2Logo() {
		return team2Logo;
	}

	public String getTeam2Name() {
		return team2;
	}

	public String getTeam2Score() {
		return team2Score;
	}

	public String getTime() {
		return time;
	}

	public long getTimeLong() {
		return timeMillis;
	}

	public String getVenue() {
		return venue;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isHot() {
		return hot;
	}

	/**
	 * hasLabel1 through hasLabel9 read spf, rqspf, jqs, bqc, bf, sf, rfsf, dxf and sfc in that
	 * order; each flag is written by the setter named after its field.
	 */
	public boolean hasLabel1() {
		return spf;
	}

	public boolean hasLabel2() {
		return rqspf;
	}

	public boolean hasLabel3() {
		return jqs;
	}

	public boolean hasLabel4() {
		return bqc;
	}

	public boolean hasLabel5() {
		return bf;
	}

	public boolean hasLabel6() {
		return sf;
	}

	public boolean hasLabel7() {
		return rfsf;
	}

	public boolean hasLabel8() {
		return dxf;
	}

	public boolean hasLabel9() {
		return sfc;
	}

	public String getLeagueId() {
		return leagueId;
	}

	public String getLeagueLogo() {
		return leagueLogo;
	}

	public String getMessage() {
		return message;
	}

	public String getShowState() {
		return showState;
	}

	/**
	 * A plain flag, false until setShowTip(true) is called.
	 */
	public boolean isShowTip() {
		return showTip;
	}

	public String getSource() {
		return source;
	}

	public String getState() {
		return state;
	}

	public String getTeam1Id() {
		return team1Id;
	}

	public String getTeam2Id() {
		return team2Id;
	}

	public String getMinute() {
		return minute;
	}

	/**
	 * Writes team2, the same field setAwayName and setTeam2 write, so whichever call comes last
	 * wins.
	 */
	public void setAwayTeam(String team2) {
		this.team2 = team2;
	}

	/**
	 * Writes team1, which it shares with setHomeName and setTeam1.
	 */
	public void setHomeTeam(String team1) {
		this.team1 = team1;
	}

	public void setAwayName(String team2) {
		this.team2 = team2;
	}

	public void setAwayScore(String team2Score) {
		this.team2Score = team2Score;
	}

	public void setHomeName(String team1) {
		this.team1 = team1;
	}

	public void setHomeScore(String team1Score) {
		this.team1Score = team1Score;
	}

	/**
	 * Writes league, the same field setLeague writes.
	 */
	public void setLeagueName(String league) {
		this.league = league;
	}

	public void setMatchNo(int matchNo) {
		this.matchNo = matchNo;
	}

	public void setAwayScoreTime(long awayScoreTime) {
		this.awayScoreTime = awayScoreTime;
	}

	public void setBf(boolean bf) {
		this.bf = bf;
	}

	public void setBqc(boolean bqc) {
		this.bqc = bqc;
	}

	public void setDxf(boolean dxf) {
		this.dxf = dxf;
	}

	public void setHalfScore(String halfScore) {
		this.halfScore = halfScore;
	}

	public void setHomeScoreTime(long homeScoreTime) {
		this.homeScoreTime = homeScoreTime;
	}

	public void setJqs(boolean jqs) {
		this.jqs = jqs;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setLeagueId(String leagueId) {
		this.leagueId = leagueId;
	}

	public void setLeagueLogo(String leagueLogo) {
		this.leagueLogo = leagueLogo;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRfsf(boolean rfsf) {
		this.rfsf = rfsf;
	}

	public void setRqspf(boolean rqspf) {
		this.rqspf = rqspf;
	}

	public void setSf(boolean sf) {
		this.sf = sf;
	}

	public void setSfc(boolean sfc) {
		this.sfc = sfc;
	}

	public void setShowState(String showState) {
		this.showState = showState;
	}

	public void setShowTip(boolean showTip) {
		this.showTip = showTip;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSpf(boolean spf) {
		this.spf = spf;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTeam1(String team1) {
		this.team1 = team1;
	}

	public void setTeam1Id(String team1Id) {
		this.team1Id = team1Id;
	}

	public void setTeam1Logo(String team1Logo) {
		this.team1Logo = team1Logo;
	}

	public void setTeam1Score(String team1Score) {
		this.team1Score = team1Score;
	}

	public void setTeam2(String team2) {
		this.team2 = team2;
	}

	public void setTeam2Id(String team2Id) {
		this.team2Id = team2Id;
	}

	public void setTeam2Logo(String team2Logo) {
		this.team2Logo = team2Logo;
	}

	public void setTeam2Score(String team2Score) {
		this.team2Score = team2Score;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * The only writer of timeMillis; setting startTime or time does not touch it.
	 */
	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public void setZbId(String zbId) {
		this.zbId = zbId;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setAwayGoals(String awayGoals) {
		this.awayGoals = awayGoals;
	}

	public void setAwayOdds(String awayOdds) {
		this.awayOdds = awayOdds;
	}

	public void setAwayRank(String awayRank) {
		this.awayRank = awayRank;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDrawOdds(String drawOdds) {
		this.drawOdds = drawOdds;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setHomeCorners(String homeCorners) {
		this.homeCorners = homeCorners;
	}

	public void setHomeGoals(String homeGoals) {
		this.homeGoals = homeGoals;
	}

	public void setHomeRank(String homeRank) {
		this.homeRank = homeRank;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public void setJijinContent(String jijinContent) {
		this.jijinContent = jijinContent;
	}

	public void setLeagueColor(String leagueColor) {
		this.leagueColor = leagueColor;
	}

	public void setLeagueOrder(int leagueOrder) {
		this.leagueOrder = leagueOrder;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it show up here; passing
	 * null makes getMatchEvents return null.
	 */
	public void setMatchEvents(BeanList<TeamInfo> matchEvents) {
		this.matchEvents = matchEvents;
	}

	public void setMatchKey(String matchKey) {
		this.matchKey = matchKey;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	public void setOddsText(String oddsText) {
		this.oddsText = oddsText;
	}

	public void setPlayLogo(String playLogo) {
		this.playLogo = playLogo;
	}

	public void setReferee(String referee) {
		this.referee = referee;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSaishiKey(String saishiKey) {
		this.saishiKey = saishiKey;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}
}
