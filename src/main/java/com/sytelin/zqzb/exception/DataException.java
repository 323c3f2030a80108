/*
 * Checked AppException subtype built from a message; its detail stays null.
 */
package com.sytelin.zqzb.exception;

public class DataException extends AppException {

	private static final long serialVersionUID = 1L;

	public DataException(String detailMessage) {
		super(detailMessage);
	}

}
