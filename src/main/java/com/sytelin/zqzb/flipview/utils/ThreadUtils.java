/*
 * Helpers for main-thread work: checking or asserting the current thread, running a Callable on
 * the main looper and waiting for its result, recycling bitmaps without double recycling, and
 * finding views with a generic cast.
 */
package com.sytelin.zqzb.flipview.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Thread Utils
 */
public class ThreadUtils {

    /**
     * Bound to the main looper when the class loads, so runnables posted here always run on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertMainThread() {
        if (!isMainThread()) {
            // Thrown when the caller is not on the main looper.
            throw new RuntimeException("Main thread assertion failed");
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        // Calling recycle twice is avoided; an already-recycled bitmap only logs a warning.
        if (bitmap.isRecycled()) {
            FlipLog.warn("Bitmap is recycled already?");
        } else {
            bitmap.recycle();
        }
    }

    /**
     * On the main thread the callable runs directly. Otherwise it is posted as a FutureTask and
     * the calling thread blocks in get() until the main looper runs it. An exception thrown by the
     * callable then reaches the caller wrapped in an ExecutionException.
     */
    public static <T> T callOnMainThread(final Callable<T> callable) throws Exception {
        if (isMainThread()) {
            return callable.call();
        } else {
            FutureTask<T> future = new FutureTask<T>(callable);
            getMainHandler().post(future);
            return future.get();
        }
    }

    // use `<T> T` instead of `View`, so Java can auto-cast the type for you!
    public static <T> T findView(View parentView, int resId) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
        // caller's assignment rather than here.
        return (T) parentView.findViewById(resId);
    }

    public static <T> T findActivityView(Activity parentActivity, int resId) {
        return (T) parentActivity.findViewById(resId);
    }
}
