/*
 * Checked AppException subtype built from a message; its detail stays null.
 */
package com.sytelin.zqzb.exception;

public class NetworkException extends AppException {

	private static final long serialVersionUID = 1L;

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}

}
