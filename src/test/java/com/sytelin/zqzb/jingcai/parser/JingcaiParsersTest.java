/*
 * Feeds JSON replies through ResponseParser.parseResponse to StatusParser and AccountParser and
 * checks where each value lands. StatusParser puts status in a TeamInfo's name and message in its
 * logo, and a missing message reads as an empty string. AccountParser reads fans, takes
 * isAttention as the win count and turns the record array into bets, keeping entries that lack
 * fields.
 */
package com.sytelin.zqzb.jingcai.parser;

import static org.junit.Assert.assertEquals;

import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.util.ResponseParser;

import org.junit.Test;

/**
 * The jingcai parsers, which enter through AbstractParser, on SuperBid replies.
 */
public class JingcaiParsersTest {

	@Test
	public void followReplyCarriesStatusAndMessageInNameAndLogo() throws Exception {
		TeamInfo reply = (TeamInfo) ResponseParser.parseResponse(new StatusParser(),
				"{\"status\":\"_0000\",\"message\":\"关注成功\"}");
		assertEquals("_0000", reply.getName());
		assertEquals("关注成功", reply.getLogo());
		TeamInfo refused = (TeamInfo) ResponseParser.parseResponse(new StatusParser(), "{\"status\":\"null token\"}");
		assertEquals("null token", refused.getName());
		assertEquals("", refused.getLogo());
	}

	@Test
	public void accountReadsCountsAndPlans() throws Exception {
		MainInfo info = (MainInfo) ResponseParser.parseResponse(new AccountParser(),
				"{\"status\":\"_0000\",\"fans\":\"12\",\"isAttention\":1,\"record\":[{\"plan_no\":\"P1\",\"money\":\"20\"},{\"plan_no\":\"P2\"}]}");
		assertEquals("_0000", info.getStatus());
		assertEquals("12", info.getFans());
		assertEquals(1, info.getWinCount());
		assertEquals(2, info.getBets().size());
	}
}
