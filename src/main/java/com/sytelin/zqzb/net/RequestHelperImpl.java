/*
 * Builds GET and POST requests against a base URL and runs them through one HttpClient, turning a
 * failure at each stage into its own exception. execute sends the request, rejects any status
 * other than 200, reads the body as UTF-8 and hands it with the parser to
 * ResponseParser.parseResponse, whose result is cast to the type the caller expects.
 */
package com.sytelin.zqzb.net;

import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.DataException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.util.ResponseParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.util.EntityUtils;

/**
 * GET sends the pairs as query string, POST as form body; URLs are resolved against the base
 * URL the API class was given.
 */
public class RequestHelperImpl implements RequestHelper {

	private static final String CHARSET = "UTF-8";

	private final HttpClient httpClient;
	private final String baseUrl;

	public RequestHelperImpl(HttpClient httpClient, String baseUrl) {
		this.httpClient = httpClient;
		this.baseUrl = baseUrl;
	}

	public HttpGet get(String url, NameValuePair... params) {
		// With no params the formatted query is empty and the URL is left as it is; otherwise the
		// query is appended with '?', or with '&' if the URL already has a query, so "list?day=1"
		// plus page=2 becomes "list?day=1&page=2".
		String query = URLEncodedUtils.format(Arrays.asList(params), CHARSET);
		String full = resolve(url);
		if (query.length() > 0) {
			full += (full.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return new HttpGet(full);
	}

	public HttpPost post(String url, NameValuePair... params) {
		HttpPost post = new HttpPost(resolve(url));
		List<NameValuePair> pairs = Arrays.asList(params);
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, CHARSET));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by the platform, so this exception is not expected, and it
			// is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return post;
	}

	public HttpGet buildGet(String url, NameValuePair... params) {
		return get(url, params);
	}

	public HttpPost buildPost(String url, NameValuePair... params) {
		return post(url, params);
	}

	private String resolve(String url) {
		// An empty url means the base URL itself, while a null or empty base leaves url as given.
		if ("".equals(url)) {
			return baseUrl;
		}
		if (baseUrl == null || "".equals(baseUrl)) {
			return url;
		}
		return URI.create(baseUrl).resolve(url).toString();
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> T execute(HttpUriRequest request, BaseParser parser) throws AppException, IOException {
		HttpResponse response;
		String body;
		try {
			response = httpClient.execute(request);
		} catch (IOException e) {
			// Only IOExceptions thrown while the client sends the request and receives the
			// response become NetworkException, which keeps the cause's message.
			throw new NetworkException("网络连接失败：" + e.getMessage());
		}
		HttpEntity entity = response.getEntity();
		int code = response.getStatusLine().getStatusCode();
		if (code != HttpStatus.SC_OK) {
			if (entity != null) {
				// The body is consumed before throwing, so the connection is released back to the
				// client.
				entity.consumeContent();
			}
			throw new ServerException("服务器错误：" + code);
		}
		if (entity == null) {
			throw new DataException("服务器没有返回数据");
		}
		try {
			body = EntityUtils.toString(entity, CHARSET);
		} catch (IOException e) {
			throw new DataException("读取数据失败：" + e.getMessage());
		}
		// The cast is unchecked, so a parser returning another Entity type fails with
		// ClassCastException only where the caller assigns the result.
		return (T) ResponseParser.parseResponse(parser, body);
	}
}
