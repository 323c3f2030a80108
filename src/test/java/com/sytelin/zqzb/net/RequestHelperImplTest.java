/*
 * Runs RequestHelperImpl against a JDK HttpServer on a free local port. Its handler records each
 * request in seen and answers with a status JSON, a 500 for paths under /fail, or non-JSON text
 * for paths under /garbage. The tests check how get and post encode parameters and that an empty
 * URL falls back to the helper's base. They also check how failures map to exceptions, and that
 * HttpClientFactory's server property reroutes requests while keeping the Host header and path.
 */
package com.sytelin.zqzb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.model.StatusMessage;
import com.sytelin.zqzb.parser.json.SimpleResultParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RequestHelperImplTest {

	private HttpServer server;
	private String base;
	/** What the server saw last: method, Host header, path with query, body. */
	private String[] seen = new String[4];

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and base is read back from the bound address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// Reads the body to the end before replying, so seen[3] holds the whole form.
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				// seen is replaced by a new array rather than filled in, so its four values always
				// come from one request.
				seen = new String[] { ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"),
						ex.getRequestURI().toString(), body.toString("UTF-8") };
				String path = ex.getRequestURI().getPath();
				int code = path.startsWith("/fail") ? 500 : 200;
				byte[] reply = (path.startsWith("/garbage") ? "<html>oops" : "{\"status\":\"_0000\",\"message\":\"ok\"}").getBytes("UTF-8");
				// The content length is the byte length of the UTF-8 reply, not its character
				// count.
				ex.sendResponseHeaders(code, reply.length);
				OutputStream out = ex.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// The server property is JVM-wide, so it is cleared after every test to keep it from
		// rerouting the others.
		System.clearProperty(HttpClientFactory.SERVER_PROPERTY);
	}

	private RequestHelperImpl helper() {
		// The second argument is the base URL that an empty request URL resolves to.
		return new RequestHelperImpl(HttpClientFactory.create(), base + "/I/v1.php/Dyj.json");
	}

	@Test
	public void getSendsQueryAndPostSendsFormAndEmptyUrlIsTheBase() throws Exception {
		RequestHelperImpl helper = helper();
		StatusMessage result = helper.execute(helper.get(base + "/a.json", new BasicNameValuePair("version", "7"),
				new BasicNameValuePair("sign", "a b")), new SimpleResultParser());
		assertEquals("_0000", result.getStatus());
		assertEquals("GET", seen[0]);
		// Spaces in values are form-encoded as plus signs.
		assertEquals("/a.json?version=7&sign=a+b", seen[2]);

		helper.execute(helper.post("", new BasicNameValuePair("token", "t1"), new BasicNameValuePair("action", "6")),
				new SimpleResultParser());
		assertEquals("POST", seen[0]);
		assertEquals("/I/v1.php/Dyj.json", seen[2]);
		// The POST body keeps the pairs in the order they were passed.
		assertEquals("token=t1&action=6", seen[3]);
	}

	@Test
	public void failuresMapToTheirExceptions() throws Exception {
		RequestHelperImpl helper = helper();
		try {
			helper.execute(helper.get(base + "/fail.json"), new SimpleResultParser());
			fail();
		} catch (ServerException e) {
			// The HTTP status code appears in the ServerException message.
			assertTrue(e.getMessage().contains("500"));
		}
		try {
			helper.execute(helper.get(base + "/garbage.json"), new SimpleResultParser());
			fail();
		} catch (NetworkException e) {
			// A 200 reply with a non-JSON body must fail as some other AppException, neither a
			// network nor a server one.
			fail("garbage is not a network failure");
		} catch (ServerException e) {
			fail("garbage is not a server failure");
		} catch (AppException expected) {
		}
		// Binding and then closing a socket yields a port with nothing listening, so the
		// connection is refused and must surface as NetworkException.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		try {
			helper.execute(helper.get("http://127.0.0.1:" + port + "/a.json"), new SimpleResultParser());
			fail();
		} catch (NetworkException expected) {
		}
	}

	@Test
	public void serverSettingRoutesEveryHostToItKeepingHostAndPath() throws Exception {
		// The property is set before create is called, and the base is empty because every URL
		// here is absolute.
		System.setProperty(HttpClientFactory.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
		RequestHelperImpl helper = new RequestHelperImpl(HttpClientFactory.create(), "");
		StatusMessage result = helper.execute(helper.get("http://www.scoreapp.example/I/v1.php/SuperLive3/OneMatch/1/9.json",
				new BasicNameValuePair("version", "7")), new SimpleResultParser());
		assertEquals("ok", result.getMessage());
		// The request reaches the local server yet keeps the original host in the Host header and
		// the original path and query.
		assertEquals("www.scoreapp.example", seen[1]);
		assertEquals("/I/v1.php/SuperLive3/OneMatch/1/9.json?version=7", seen[2]);
	}
}
