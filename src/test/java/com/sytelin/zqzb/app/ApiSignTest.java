/*
 * Plain JUnit tests that run a local HttpServer as the backend. startServer binds an ephemeral
 * loopback port and points HttpClientFactory at it through a system property. Its handler records
 * the last path and URL-decoded query and answers with whatever reply holds at that moment.
 * Expected signs are MD5 hex digests computed here over parameter values joined between fixed
 * leading and trailing strings.
 */
package com.sytelin.zqzb.app;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.model.MatchDetail2;
import com.sytelin.zqzb.net.HttpClientFactory;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The two request signs, checked against an MD5 computed here, and the facade's calls reaching
 * the endpoints of the backend classes.
 */
public class ApiSignTest {

	private HttpServer server;
	private String lastPath;
	private Map<String, String> lastQuery = new LinkedHashMap<String, String>();
	/**
	 * Body sent for every request; a test sets it before the call it expects to be answered.
	 */
	private String reply = "{}";

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back from getAddress when
		// the property is set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				lastPath = ex.getRequestURI().getPath();
				// Cleared on each request, so lastQuery only ever holds the latest call's
				// parameters.
				lastQuery.clear();
				String q = ex.getRequestURI().getRawQuery();
				for (String pair : q == null ? new String[0] : q.split("&")) {
					// A limit of 2 keeps any '=' that appears inside a value.
					String[] kv = pair.split("=", 2);
					lastQuery.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
				}
				byte[] body = reply.getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		// The property carries host:port with no scheme.
		System.setProperty(HttpClientFactory.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Cleared so that later tests in the same JVM do not reach a stopped server.
		System.clearProperty(HttpClientFactory.SERVER_PROPERTY);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// BigInteger drops leading zero bytes, so %032x pads the hex back to the full 32
		// characters of an MD5 digest.
		return String.format("%032x", new BigInteger(1, digest));
	}

	@Test
	public void serviceSignsValuesInKeyOrderBetweenItsMarks() throws Exception {
		// Sorted by key (curDate, phone, type), the values join as the date, 1 and 2 between BTTQ
		// and HELLO, whatever order the HashMap iterates in.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "2");
		map.put("curDate", "2026-12-14");
		map.put("phone", "1");
		assertEquals(md5("BTTQ" + "2026-12-14" + "1" + "2" + "HELLO"),
				new ApiService("http://api.example", false).signParams(map));
	}

	@Test
	public void clientSignsTheVersionCheckAndFacadeReachesBothBackends() throws Exception {
		ApiFacade api = new ApiFacade(ApiFacade.newApiService("http://api.example", false),
				ApiFacade.newApiClient("http://www.scoreapp.example", false));
		reply = "{\"version_code\":\"12\",\"update_flag\":\"2\",\"url\":\"http://d.example/a.apk\"}";
		LookupItem version = api.fetchBulletin("official", "11", "足球直播_android版", "udid-1");
		assertEquals("12", version.getVersionCode());
		assertEquals("http://d.example/a.apk", version.getDownloadUrl());
		// The version check's sign covers its four arguments in call order, then a trailing 7, all
		// between the two fixed marks.
		assertEquals(md5("SIGN_PREFIX_PLACEHOLDER" + "official" + "11" + "足球直播_android版" + "udid-1" + "7"
				+ "SIGN_SUFFIX_PLACEHOLDER"), lastQuery.get("sign"));

		reply = "{\"status\":\"_0000\",\"tags\":[{\"tag\":\"聊天\",\"type\":\"chat\",\"url\":\"ws://c.example/9\"}]}";
		MatchDetail2 detail = api.fetchProfile("9");
		// fetchProfile requests the OneMatchForLottery2 path with id 9 and a fixed 1 segment under
		// /I/v1.php.
		assertEquals("/I/v1.php/SuperLive/OneMatchForLottery2/9/1.json", lastPath);
		// The chat tag's url comes back as the unit of the first summary.
		assertEquals("ws://c.example/9", detail.getSummaries().get(0).getUnit());
	}
}
