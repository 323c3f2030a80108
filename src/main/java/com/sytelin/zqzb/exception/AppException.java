/*
 * Checked base exception that carries a message and an optional detail string; the detail stays
 * null when the one-argument constructor is used.
 */
package com.sytelin.zqzb.exception;

public class AppException extends Exception {

    private static final long serialVersionUID = 1L;
    private String detail;

    public AppException(String detailMessage) {
        super(detailMessage);
    }

    public AppException(String detailMessage, String detail) {
        super(detailMessage);
        this.detail = detail;
    }

    public String getDetail() {
        return this.detail;
    }

}
