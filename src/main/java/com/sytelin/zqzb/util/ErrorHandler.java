/*
 * Maps the exception of a failed request to a short message and shows it as a toast.
 */
package com.sytelin.zqzb.util;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.exception.DataException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;

import java.io.IOException;

/**
 * Tells the user why a request failed.
 */
public class ErrorHandler {

	public static void handle(Context context, Exception error) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, messageOf(error), Toast.LENGTH_SHORT).show();
	}

	static String messageOf(Exception error) {
		// The checks run in this order, so network and I/O errors come first. Any other type, null
		// included, gets the generic message.
		if (error instanceof NetworkException || error instanceof IOException) {
			return "网络连接失败，请检查网络";
		}
		if (error instanceof ServerException) {
			return "服务器繁忙，请稍后再试";
		}
		if (error instanceof DataException) {
			return "数据解析错误";
		}
		return "加载失败，请稍后再试";
	}
}
