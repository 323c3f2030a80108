/*
 * Builds a multipart/form-data request body entirely in memory, text fields first and then each
 * bitmap as a JPEG part. It then sends the whole body in one POST through a client from
 * HttpClientFactory.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.graphics.Bitmap;

import com.sytelin.zqzb.net.HttpClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * Uploads photos as a multipart form.
 */
public class HttpUtil {

	/** What postMultipart answers when the server cannot be reached. */
	public static final String ERROR = "network error";

	/**
	 * Posts the fields and the bitmaps (as JPEG files) and answers the response body, or "" when
	 * the status is not 200.
	 */
	public static String postMultipart(String url, Map<String, String> params,
			Map<String, Bitmap> files) {
		// A random boundary with the UUID's dashes removed makes a clash with field text or image
		// bytes unlikely.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (Map.Entry<String, String> param : params.entrySet()) {
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n");
			}
			for (Map.Entry<String, Bitmap> file : files.entrySet()) {
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ file.getKey() + "\"; filename=\"" + file.getKey()
						+ ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n");
				// JPEG quality is 90. The part's key doubles as its file name, e.g. key "avatar"
				// is sent as "avatar.jpg".
				file.getValue().compress(Bitmap.CompressFormat.JPEG, 90, body);
				write(body, "\r\n");
			}
			// The closing boundary carries the trailing "--" that ends the form.
			write(body, "--" + boundary + "--\r\n");
			HttpPost post = new HttpPost(url);
			ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
			entity.setContentType("multipart/form-data; boundary=" + boundary);
			post.setEntity(entity);
			HttpResponse response = HttpClientFactory.create().execute(post);
			if (response.getStatusLine().getStatusCode() != 200) {
				return "";
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			return ERROR;
		}
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		// Field text is encoded as UTF-8, the same charset used to read the response.
		out.write(text.getBytes("UTF-8"));
	}
}
