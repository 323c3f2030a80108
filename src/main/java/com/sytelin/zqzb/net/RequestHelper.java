/*
 * Separates building a request from running it: callers build a GET or POST from a URL and
 * name-value pairs, then pass it with a parser to execute, which returns the parsed entity as the
 * type the caller expects.
 */
package com.sytelin.zqzb.net;

import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;

import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Builds the API requests and runs them through one parser.
 * get/post and buildGet/buildPost are the same requests under the names
 * ApiClient and ApiService use.
 */
public interface RequestHelper {

	/**
	 * The params are varargs, so a call with none builds a request with no query string or an
	 * empty form.
	 */
	HttpGet get(String url, NameValuePair... params);

	HttpPost post(String url, NameValuePair... params);

	HttpGet buildGet(String url, NameValuePair... params);

	HttpPost buildPost(String url, NameValuePair... params);

	<T extends Entity> T execute(HttpUriRequest request, BaseParser parser) throws AppException, IOException;
}
