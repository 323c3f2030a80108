/*
 * Static bitmap helpers with no shared state. They cover file naming and the camera folder for new
 * shots, decoding that samples large files down, scaling, circular cropping, and a two-pass box
 * blur over the pixel array.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Decoding, scaling, cropping and blurring of photos and avatars.
 */
public class ImageUtils {

	/** The camera's photo folder, where a new shot is written. */
	public static String getCameraDirectory() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "Camera");
		// The result of mkdirs is ignored, so an existing folder is fine. The path ends with a
		// separator so a file name can be appended directly.
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static String getTimestampFileName() {
		// The timestamp has second resolution, so two shots in the same second get the same name.
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
	}

	/** The heap limit in kilobytes. */
	public static int getMaxMemory() {
		return (int) (Runtime.getRuntime().maxMemory() / 1024);
	}

	/**
	 * Decodes a file no larger than needed for the given size, sampling it down by powers of
	 * two; null when the file is no image.
	 */
	public static Bitmap decodeFitBitmap(String path, BitmapFactory.Options options, int maxWidth,
			int maxHeight) {
		if (options == null) {
			options = new BitmapFactory.Options();
		}
		options.inJustDecodeBounds = true;
		// The bounds pass only fills outWidth and outHeight. The caller's options object is reused
		// and left changed.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while the halved image still covers the target. E.g. 4000x3000 with
		// target 800x600 goes to 2 and then 4, and stops there because 4000/8 = 500 is below 800.
		while (options.outWidth / (sample * 2) >= maxWidth
				&& options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The largest centred circle of the bitmap, transparent outside. */
	public static Bitmap toCircle(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap only where the circle was drawn, which leaves the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// These offsets centre the square, e.g. a 200x100 bitmap gives size 100, left 50 and top
		// 0.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * A box blur of the given radius, run across the rows and then the columns. With reuse the
	 * given bitmap is blurred in place when it is mutable.
	 */
	public static Bitmap fastBlur(Bitmap source, int radius, boolean reuse) {
		// Otherwise a mutable ARGB_8888 copy is blurred and returned, and the source stays
		// unchanged.
		Bitmap bitmap = reuse && source.isMutable() ? source
				: source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		blurLines(pixels, w, h, 1, w, radius);
		// Second pass over the columns: each has length h, there are w of them, pixels within a
		// column are w apart, and columns start 1 apart.
		blurLines(pixels, h, w, w, 1, radius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// Averages each line of length len (pixels step apart) over a window of 2 * radius + 1.
	private static void blurLines(int[] pixels, int len, int lines, int step, int lineStep,
			int radius) {
		// Each line is copied first, so the averages read unblurred values while the line is
		// overwritten.
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			int start = l * lineStep;
			for (int i = 0; i < len; i++) {
				line[i] = pixels[start + i * step];
			}
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the ends, which makes n smaller there, e.g. radius 2 at
				// index 0 averages 3 pixels.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int c = line[k];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// Each channel is summed separately and its mean truncated. Alpha is read with >>>
				// so it stays unsigned.
				pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
