/*
 * Passes JSON replies to ApiService's parsers through ResponseParser.parseResponse and checks
 * which getters carry each value. Several parsers reuse unrelated model fields.
 * ProfileDetailParser puts status in hobby, message in signature and balance in education, and
 * WinRecordParser reads plan_no into the real name. Missing fields come back as empty strings, and
 * parsers that accept either shape pick it by the top-level JSON. An empty list, or an array given
 * to an object parser, is refused with AppException.
 */
package com.sytelin.zqzb.parser.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.model.AccountInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.model.MatchMapHolder;
import com.sytelin.zqzb.model.OddsChange;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.model.ProfileDetail;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.util.ResponseParser;

import org.junit.Test;

/**
 * The parsers of ApiService's replies, run through the dispatch RequestHelperImpl uses.
 */
public class JsonParsersTest {

	@Test
	public void statusAndMessageLandWhereTheCallersReadThem() throws Exception {
		ProfileDetail bet = (ProfileDetail) ResponseParser.parseResponse(new ProfileDetailParser(),
				"{\"status\":\"_0001\",\"message\":\"余额不足\",\"balance\":\"3\"}");
		assertEquals("_0001", bet.getHobby());
		assertEquals("余额不足", bet.getSignature());
		assertEquals("3", bet.getEducation());
		// nickname is absent from the reply and reads as empty, not null.
		assertEquals("", bet.getNickname());

		LoginInfo login = (LoginInfo) ResponseParser.parseResponse(new LoginInfoParser(),
				"{\"status\":\"null token\"}");
		assertEquals("null token", login.getStatus());
		assertEquals("", login.getMessage());
		assertEquals("", login.getToken());
	}

	@Test
	public void recordsAreAnArrayOnSuccessAndAnObjectOnError() throws Exception {
		// A top-level array becomes a BeanList of AccountInfo, one per element, and keeps the
		// second element though it lacks plan_no.
		Entity list = ResponseParser.parseResponse(new WinRecordParser(),
				"[{\"prize\":\"10\",\"plan_no\":\"张三\"},{\"prize\":\"2\"}]");
		assertTrue(list instanceof BeanList);
		assertEquals("张三", ((AccountInfo) ((BeanList<?>) list).get(0)).getRealName());
		assertEquals(2, ((BeanList<?>) list).size());

		// A top-level object from the same parser becomes a UserInfo3 carrying the error status
		// and message.
		Entity error = ResponseParser.parseResponse(new WinRecordParser(),
				"{\"status\":\"null token\",\"message\":\"请登录\"}");
		assertEquals("null token", ((UserInfo3) error).getStatus());
		assertEquals("请登录", ((UserInfo3) error).getMessage());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listsComeAsArrayOrUnderDataAndEmptyRepliesAreRefused() throws Exception {
		BeanList<Option> fromArray = (BeanList<Option>) ResponseParser.parseResponse(new OptionListParser(),
				"[{\"name\":\"比分\",\"desc\":\"match\"}]");
		BeanList<Option> fromObject = (BeanList<Option>) ResponseParser.parseResponse(new OptionListParser(),
				"{\"status\":\"_0000\",\"data\":[{\"name\":\"新闻\",\"desc\":\"news\"}]}");
		assertEquals("match", fromArray.get(0).getDesc());
		assertEquals("新闻", fromObject.get(0).getName());
		try {
			// An empty array is refused with the parser's no-data message rather than returned as
			// an empty list.
			ResponseParser.parseResponse(new OptionListParser(), "[]");
			fail();
		} catch (AppException e) {
			assertEquals("暂无数据！", e.getMessage());
		}
		try {
			// LoginInfoParser expects an object, so even an array holding a success status fails.
			ResponseParser.parseResponse(new LoginInfoParser(), "[{\"status\":\"_0000\"}]");
			fail("an object parser refuses an array");
		} catch (AppException expected) {
		}
	}

	@Test
	public void scoresAreKeyedByMatchIdAndOddsHistoryReadsBothShapes() throws Exception {
		MatchMapHolder scores = (MatchMapHolder) ResponseParser.parseResponse(new MatchMapHolderParser(),
				"{\"status\":\"_0000\",\"data\":[{\"match_id\":\"7\",\"home_score\":\"2\"},{\"home_score\":\"5\"}]}");
		// The entry without match_id is left out of the map, so only key 7 remains.
		assertEquals(1, scores.getMainMap().size());
		assertEquals("2", scores.getMainMap().get("7").getHomeScore());

		// OddsJsonParser is called directly. WinOdds lands in homeOdds, and WinTrend is kept as
		// text with its sign.
		BeanList<OddsChange> odds = new OddsJsonParser().parse("[{\"Time\":\"2026-12-14 12:00\",\"WinOdds\":\"1.85\",\"WinTrend\":\"-0.1\"}]");
		assertEquals("1.85", odds.get(0).getHomeOdds());
		assertEquals("-0.1", odds.get(0).getWinTrend());
		// A data array under an object parses too.
		assertEquals(1, new OddsJsonParser().parse("{\"data\":[{\"pfl\":\"92\"}]}").size());
	}
}
