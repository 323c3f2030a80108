/*
 * Checked AppException subtype built from a message; its detail stays null.
 */
package com.sytelin.zqzb.exception;

public class ServerException extends AppException {

	private static final long serialVersionUID = 1L;

	public ServerException(String detailMessage) {
		super(detailMessage);
	}

}
