/*
 * Wraps Android logging under one fixed tag, with printf-style variants that format their message
 * first. Formatting goes through a per-thread FormatBuffer held in a ThreadLocal, so each thread
 * reuses its own StringBuilder and Formatter and concurrent callers never share a buffer. Every
 * method is static, and the private constructor keeps the class from being instantiated.
 */
package com.sytelin.zqzb.flipview.utils;

import android.util.Log;

import java.util.Formatter;

/**
 * Log Util
 */
public class FlipLog {

    public static final String TAG = "FlipView";
    public static final boolean DEBUG = false;
    /**
     * Each thread gets its own FormatBuffer lazily on its first get(), because
     * FormatterThreadLocal overrides initialValue to create one.
     */
    private static final ThreadLocal<FormatBuffer> formatters = new FormatterThreadLocal();

    private FlipLog() {
    }

    /**
     * Holds a Formatter that writes into its own StringBuilder; since the builder is emptied after
     * each call, a single instance can be reused for every message on one thread.
     */
    static class FormatBuffer {
        private StringBuilder buffer;
        private Formatter formatter;

        public FormatBuffer() {
            buffer = new StringBuilder();
            formatter = new Formatter(buffer);
        }

        public String format(String format, Object... args) {
            // The Formatter appends into buffer, so the text must be read out of the builder
            // before it is cleared on the next line.
            formatter.format(format, args);
            String output = buffer.toString();
            buffer.setLength(0);  // clear and reuse the buffer next time
            return output;
        }
    }

    /**
     * Formats with the calling thread's buffer; for example format("%d items", 3) returns "3
     * items" and leaves that buffer empty for the next call.
     */
    public static String format(String format, Object... args) {
        FormatBuffer formatter = formatters.get();
        String output = formatter.format(format, args);
        return output;
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugFormat(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    /**
     * The throwable is passed to Log separately so its stack trace is logged after the formatted
     * message.
     */
    public static void debugThrowable(Throwable t, String format, Object... args) {
        Log.d(TAG, format(format, args), t);
    }


    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void infoFormat(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void infoThrowable(Throwable t, String format, Object... args) {
        Log.i(TAG, format(format, args), t);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warnFormat(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void warnThrowable(Throwable t, String format, Object... args) {
        Log.w(TAG, format(format, args), t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void errorFormat(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void errorThrowable(Throwable t, String format, Object... args) {
        Log.e(TAG, format(format, args), t);
    }
}
