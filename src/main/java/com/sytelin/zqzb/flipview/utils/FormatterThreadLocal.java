/*
 * A raw ThreadLocal whose first get() on each thread creates a new FlipLog.FormatBuffer.
 */
package com.sytelin.zqzb.flipview.utils;

class FormatterThreadLocal extends ThreadLocal {

    @Override
    protected Object initialValue() {
        return newFormatter();
    }

    protected FlipLog.FormatBuffer newFormatter() {
        return new FlipLog.FormatBuffer();
    }
}
