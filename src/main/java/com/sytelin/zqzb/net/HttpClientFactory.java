/*
 * Builds DefaultHttpClient instances that, when a server address is configured, send every
 * connection to that address while keeping each request's own host in the Host header. create
 * reads the system property on every call, so a change applies to clients made after it; when the
 * property is unset or blank, the client keeps default routing. ServerRoutePlanner and
 * HostHeaderInterceptor work as a pair: the planner replaces the target, and the interceptor puts
 * back the host name the request was written for.
 */
package com.sytelin.zqzb.net;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * Makes every HTTP client of the app. When the system property "zqzb.server" (host:port) is
 * set, each request is sent to that address but keeps its own Host header and path, so one
 * server can stand for all the hosts the code names.
 */
public class HttpClientFactory {

	public static final String SERVER_PROPERTY = "zqzb.server";

	public static DefaultHttpClient create() {
		DefaultHttpClient client = new DefaultHttpClient();
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && !"".equals(server.trim())) {
			// Splitting on ':' takes parts[0] as host and parts[1] as port, so "localhost:8080"
			// gives localhost on port 8080 and "localhost" gives port 80; a port that is not a
			// number makes Integer.parseInt throw NumberFormatException out of create.
			String[] parts = server.trim().split(":");
			HttpHost address = new HttpHost(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 80);
			client.setRoutePlanner(new ServerRoutePlanner(address));
			// Index 0 puts the interceptor first in the chain, so the Host header is set before
			// later interceptors run.
			client.addRequestInterceptor(new HostHeaderInterceptor(), 0);
		}
		return client;
	}
}

/**
 * Connects straight to the configured server whatever the request's host.
 */
class ServerRoutePlanner implements HttpRoutePlanner {

	private final HttpHost address;

	ServerRoutePlanner(HttpHost address) {
		this.address = address;
	}

	public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
		// target is ignored, so requests for any host share the one direct route to the configured
		// address.
		return new HttpRoute(address);
	}
}

/**
 * Puts the host the request was written for into its Host header, since the route's host is
 * the configured server.
 */
class HostHeaderInterceptor implements HttpRequestInterceptor {

	public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
		HttpRequest original = request;
		// The client wraps each request, so the URI is taken from the original request; the
		// wrapper's own URI may already have been made relative and lack the host.
		if (request instanceof RequestWrapper) {
			original = ((RequestWrapper) request).getOriginal();
		}
		if (original instanceof HttpUriRequest) {
			URI uri = ((HttpUriRequest) original).getURI();
			if (uri.getHost() != null) {
				request.setHeader("Host", uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort());
			}
		}
	}
}
