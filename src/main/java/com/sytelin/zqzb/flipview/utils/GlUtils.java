/*
 * Helpers for the OpenGL page-flip code: a null-tolerant check that a page is still running,
 * degree-to-radian conversion, and copying Java arrays into native-order direct buffers that GL
 * calls can read.
 */
package com.sytelin.zqzb.flipview.utils;

import com.sytelin.zqzb.flipview.flip.FlipPage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Opengl Utils
 */
public class GlUtils {

    public static boolean isActive(FlipPage flipPage) {
        // Null counts as inactive, so callers can pass a page that was never created.
        return flipPage != null && !flipPage.isFinished();
    }

    public static float toRadians(float degrees) {
        // Uses a float approximation of pi; for example 90 degrees gives 90 × 3.1415927 / 180 ≈
        // 1.5707964.
        return (degrees * 3.1415927F) / 180.0F;
    }

    public static FloatBuffer toFloatBuffer(float[] src) {
        // Four bytes per float; the buffer is direct and uses native byte order so native GL code
        // reads the values as written.
        ByteBuffer buf = ByteBuffer.allocateDirect(src.length * 4);
        buf.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buf.asFloatBuffer();
        floatBuffer.put(src);
        ((Buffer) floatBuffer).position(0);
        return floatBuffer;
    }

    public static ShortBuffer toShortBuffer(short[] src) {
        // Two bytes per short, otherwise built the same way as toFloatBuffer.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(src.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        shortBuffer.put(src);
        ((Buffer) shortBuffer).position(0);
        return shortBuffer;
    }
}
