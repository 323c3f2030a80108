/*
 * Trims the body and strips the prefix once if present: with prefix "A:", " A: {x} " gives "{x}".
 * A null body gives null.
 */
package com.sytelin.zqzb.util;

/**
 * Takes the payload out of a framed reply: the frame is the prefix the caller names.
 */
public class ResponseDecoder {

	public static String decode(String body, String prefix) {
		if (body == null) {
			return null;
		}
		String text = body.trim();
		if (prefix != null && !"".equals(prefix) && text.startsWith(prefix)) {
			text = text.substring(prefix.length()).trim();
		}
		return text;
	}
}
