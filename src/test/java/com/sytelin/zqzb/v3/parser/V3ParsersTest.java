package com.sytelin.zqzb.v3.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.util.ResponseParser;
import com.sytelin.zqzb.v3.model.ExpertProfile;
import com.sytelin.zqzb.v3.model.OrderSummary;
import com.sytelin.zqzb.v3.model.ScoreMap;

import org.junit.Test;

/**
 * The v3 server's parsers on replies shaped as that server sends them.
 */
public class V3ParsersTest {

	@Test
	public void listsNeedStatusSuccess() throws Exception {
		assertNull(ResponseParser.parseResponse(new MatchListParser(), "{\"status\":\"_0001\",\"list\":[{\"zb_id\":\"1\"}]}"));
		OrderSummary page = (OrderSummary) ResponseParser.parseResponse(new MatchListParser(),
				"{\"status\":\"_0000\",\"list\":[{\"zb_id\":\"5\",\"team1\":\"A\",\"team1_score\":\"\",\"time\":\"2026-12-14 20:00:00\"}],"
						+ "\"cover\":[{\"title\":\"头条\",\"size\":2}]}");
		assertEquals("A", page.getMatches().get(0).getHomeTeam());
		assertEquals("0", page.getMatches().get(0).getTeam1Score());
		assertEquals("头条", page.getEntries().get(0).getTitle());

		BeanList<?> posts = (BeanList<?>) ResponseParser.parseResponse(new CommentListParser(),
				"{\"status\":\"null token\",\"data\":[{\"id\":\"1\"}]}");
		assertTrue(posts.isEmpty());
	}

	@Test
	public void scoresWithoutMatchIdAreDropped() throws Exception {
		ScoreMap scores = (ScoreMap) ResponseParser.parseResponse(new ScoreMapParser(),
				"{\"status\":\"_0000\",\"data\":[{\"match_id\":\"9\",\"team1_score\":\"\",\"team2_score\":\"1\"},{\"team1_score\":\"3\"}]}");
		assertEquals(1, scores.getData().size());
		assertEquals("0", scores.getData().get("9").getTeam1Score());
	}

	@Test
	public void matchDetailFillsTheProfile() throws Exception {
		ExpertProfile match = (ExpertProfile) ResponseParser.parseResponse(new MatchDetailParser(),
				"{\"status\":\"_0000\",\"message\":\"\",\"tags\":[{\"tag\":\"聊天\",\"type\":\"chat\",\"url\":\"ws://h/1\"}],"
						+ "\"odds\":{\"op\":[{\"MakerID\":\"3\",\"WinOdds\":\"2.1\",\"WinTrend\":-0.05}]},"
						+ "\"lottery\":{\"zb_id\":\"5\",\"sp_spf\":[1.5,3.2,4.8]},"
						+ "\"match_info\":{\"zb_id\":\"5\",\"team1\":\"主队\",\"status\":\"_0000\"}}");
		assertEquals("_0000", match.getName());
		assertEquals("ws://h/1", match.getMatchSummaries().get(0).getUnit());
		assertEquals("2.1", match.getEuropeOdds().get(0).getWinOdds());
		assertEquals("主队", match.getMatchInfo().getHomeTeam());
		assertEquals(3, match.getOddsRecord().getWinOdds().length);
	}
}
