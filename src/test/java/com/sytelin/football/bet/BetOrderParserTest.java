/*
 * Runs JSON bodies through ResponseParser.parseResponse with the bet parsers and checks the
 * objects that come back. BetOrderParser turns numeric strings into numbers and splits each
 * match's bet string into BetOption entries. BetRecordParser gives a BeanList of records for a
 * JSON array and a UserInfo3 for an error object.
 */
package com.sytelin.football.bet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.util.ResponseParser;

import org.junit.Test;

/**
 * Plans and bet records as the v3 server describes them.
 */
public class BetOrderParserTest {

	@Test
	public void planReadsMatchesAndTheirBetOptions() throws Exception {
		// The first match's bet string has two comma-separated blocks; the second match's "0$x"
		// has a non-numeric part.
		BetOrder order = (BetOrder) ResponseParser.parseResponse(new BetOrderParser(),
				"{\"status\":\"_0000\",\"type\":\"jczq\",\"multiple\":\"5\",\"money\":\"40\",\"prize\":\"123.5\","
						+ "\"optimizer\":{\"type\":\"平均优化\"},\"chuanguan\":\"2串1\",\"match_list\":["
						+ "{\"match_id\":\"1\",\"team1\":\"A\",\"bet\":\"3#1.9$2$1.9$W,1$3\"},"
						+ "{\"match_id\":\"2\",\"bet\":\"0$x\"}]}");
		assertEquals(5, order.getMultiple());
		assertEquals(40, order.getMoney());
		// The "prize" string "123.5" is read as the order's maximum prize.
		assertEquals(123.5, order.getMaxPrize(), 1e-9);
		assertEquals("平均优化", order.getOptimizer().getType());
		// The first block "3#1.9$2$1.9$W" gives option name "3", multiple 2 and odds 1.9.
		BetOption first = order.getMatchList().get(0).getOptions().get(0);
		assertEquals("3", first.getName());
		assertEquals(2, first.getMultiple());
		assertEquals(1.9, first.getOdds(), 1e-9);
		assertEquals(2, order.getMatchList().get(0).getOptions().size());
		// A malformed block drops itself.
		assertTrue(order.getMatchList().get(1).getOptions().isEmpty());
	}

	@Test
	public void betRecordsAreAnArrayOrAnErrorObject() throws Exception {
		// A top-level array is parsed into a BeanList whose items are BetRecord.
		BeanList<?> records = (BeanList<?>) ResponseParser.parseResponse(new BetRecordParser(),
				"[{\"bet_id\":\"b1\",\"money\":\"8\"}]");
		assertEquals("b1", ((BetRecord) records.get(0)).getBetId());
		// The same parser returns an error object instead of a list when the body is an object
		// with a non-success status.
		UserInfo3 error = (UserInfo3) ResponseParser.parseResponse(new BetRecordParser(),
				"{\"status\":\"null token\",\"message\":\"请重新登录\"}");
		assertEquals("请重新登录", error.getMessage());
	}
}
