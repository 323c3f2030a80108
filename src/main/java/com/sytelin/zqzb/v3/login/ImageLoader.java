/*
 * Helpers that show remote images in rows and profile screens, plus logout and login navigation.
 * Display work goes to the shared util ImageLoader instance and its placeholder. Click listeners
 * then open a user page, enlarge a photo list, or load a deferred thumbnail on tap.
 * loadBlurBackground first tries a cached file keyed by the URL's hashCode; otherwise it passes
 * the URL to BitmapLoadCallback, which calls back into applyBlur. ImageLoadTask is a separate
 * AsyncTask that downloads a bitmap with an HTTP GET and sets it on an ImageView.
 */
package com.sytelin.zqzb.v3.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.helper.DensityUtil;
import com.sytelin.zqzb.jingcai.helper.ImageUtils;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;
import com.sytelin.zqzb.v3.activity.OtherUserInfoActivity;
import com.sytelin.zqzb.v3.activity.V3_LoginActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ImageLoader {

  public static boolean enabled = false;

  /**
   * Shows url in iv only when the util loader allows image loading. A non-empty imgOtherID makes a
   * tap open that user's page. With no id and loading not allowed, the URL is stored as the view's
   * tag so a tap loads it. With an id while loading is not allowed, the image is not loaded at
   * all.
   */
  public void display(Context context, String url, ImageView iv,
      String imgOtherID) {
    if (com.sytelin.zqzb.util.ImageLoader.canLoadImages(context)) {
      com.sytelin.zqzb.util.ImageLoader.instance.displayImage(url, iv,
          com.sytelin.zqzb.util.ImageLoader.placeholder);
    }

    if (imgOtherID != null && !imgOtherID.equals("")) {
      iv.setOnClickListener(new ImageClickListener(context, imgOtherID));
    } else if (!com.sytelin.zqzb.util.ImageLoader.canLoadImages(context)) {
      // loader not ready: load on click instead
      iv.setTag(url);
      // ThumbClickListener reads the URL back from the tag set just above, so the tag has to be
      // set first.
      iv.setOnClickListener(new ThumbClickListener(this));
    }
  }

  /**
   * Prefixes each comma-separated suffix: "p/" with "a.jpg,b.jpg" gives ["p/a.jpg", "p/b.jpg"]. An
   * empty prefix or empty suffix string gives an empty list, and both arguments must be non-null.
   */
  public static List<String> buildUrls(String prefix, String suffixes) {
    List<String> list = new ArrayList<String>();
    if (!suffixes.equals("") && !prefix.equals("")) {
      // A doubled comma yields an entry that is just the prefix. Trailing commas add nothing,
      // because split drops trailing empty strings.
      String[] imgs = suffixes.split(",");
      if (imgs != null) {
        for (int i = 0; i < imgs.length; i++) {
          list.add(prefix + imgs[i]);
        }
      }
    }
    return list;
  }

  /**
   * Adds at most three square thumbnails to llRow, or none if either list is empty. Each view's
   * tag is its index, which PhotoListClickListener sends as the start position in the full photo
   * list.
   */
  public static void showThumbnails(Context context, LinearLayout llRow,
      List<String> thumbs, List<String> photos) {
    if (photos.isEmpty() || thumbs.isEmpty()) {
      return;
    }

    int margin = DensityUtil.dip2px(context, 5);
    // Side length is the screen width minus four 5dp margins and 90dp, split three ways. Example:
    // on a 1080px screen where dip2px gives 15 and 270, (1080 - 60 - 270) / 3 = 250px.
    int px = (ScreenUtil.getScreenWidth(context) - margin * 4 - DensityUtil
        .dip2px(context, 90)) / 3; // 去两边边距
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
    params.rightMargin = margin;

    int size = thumbs.size() > 3 ? 3 : thumbs.size();
    for (int i = 0; i < size; i++) {
      ImageView iv = new ImageView(context);
      iv.setTag(i);
      iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
      llRow.addView(iv, params);
      com.sytelin.zqzb.util.ImageLoader.instance.displayImage(thumbs.get(i), iv,
          com.sytelin.zqzb.util.ImageLoader.placeholder);
      // Each thumbnail gets its own listener, and all of them share the same photos list.
      iv.setOnClickListener(new PhotoListClickListener(context, photos));
    }
  }

  /**
   * Blanks the token, nickname and head photo both in AppConfig and in stored preferences, then
   * opens the login screen. Clearing only AppConfig would leave the stored values in preferences.
   */
  public static void logout(Context context) {
    AppConfig.token = "";
    AppConfig.nickname = "";
    AppConfig.headPhoto = "";
    PreferenceHelper.putValue(context, "token", "");
    PreferenceHelper.putValue(context, "nickname", "");
    PreferenceHelper.putValue(context, "headPhoto", "");
    context.startActivity(new Intent(context, V3_LoginActivity.class));
  }

  /** Opens the login screen, keeping the session as it is. */
  public static void startLogin(Context context) {
    context.startActivity(new Intent(context, V3_LoginActivity.class));
  }

  /**
   * Shows url in iv and paints a blurred copy as blur's background. A cached file for the URL is
   * blurred at once. Otherwise BitmapLoadCallback fetches the bitmap and applies the blur when it
   * arrives.
   */
  public void loadBlurBackground(Context context, String url, ImageView iv,
      View blur) {
    com.sytelin.zqzb.util.ImageLoader.instance.displayImage(url, iv,
        com.sytelin.zqzb.util.ImageLoader.placeholder);
    // The cache file name is the decimal url.hashCode(), so a hash of -42 looks for imageCacheDir
    // + "-42". A missing or unreadable file makes decodeFile return null.
    Bitmap bmp = BitmapFactory.decodeFile(AppConfig.imageCacheDir
        + String.valueOf(url.hashCode()));
    if (bmp == null) {
      new BitmapLoadCallback(this, url, context, blur).execute(new Void[0]);
    } else {
      applyBlur(context, blur, bmp);
    }
  }

  public void applyBlur(Context context, View vBlur, Bitmap bmp) {
    // Crops a 100x100 region starting at 25,25; a smaller bitmap is cropped from its corner and
    // limited to its own size.
    int x = bmp.getWidth() >= 125 ? 25 : 0;
    int y = bmp.getHeight() >= 125 ? 25 : 0;
    // Example: a 300x200 bitmap starts at 25,25 and crops 100x100. An 80x200 bitmap starts at 0,25
    // and crops 80x100, since width 80 is under 125.
    bmp = Bitmap.createBitmap(bmp, x, y, Math.min(100, bmp.getWidth() - x), Math.min(100, bmp.getHeight() - y));
    // Blurs only the cropped region, with 15 as the radius argument, before it becomes the view's
    // background.
    Bitmap blur = ImageUtils.fastBlur(bmp, 15, true);
    Drawable bg = new BitmapDrawable(context.getResources(), blur);
    vBlur.setBackgroundDrawable(bg);
  }

  /**
   * Raw AsyncTask: doInBackground runs loadBitmap off the main thread, and onPostExecute casts the
   * result to Bitmap and passes it to showBitmap.
   */
  public static class ImageLoadTask extends AsyncTask {

    private String url = "";
    private ImageView iv;

    @Override
    protected Object doInBackground(Object... params) {
      return loadBitmap((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object bmp) {
      showBitmap((Bitmap) bmp);
    }

    /**
     * The URL comes from the view's tag, which must be a String. A view that is not an ImageView
     * leaves iv unset.
     */
    public ImageLoadTask(View iv) {
      url = (String) iv.getTag();
      if (iv instanceof ImageView) {
        this.iv = (ImageView) iv;
      }
    }

    public ImageLoadTask(String url) {
      this.url = url;
    }

    /**
     * Sends a GET through the factory-made client and decodes the body only on status 200. Any
     * other status, an empty url, a protocol or I/O error, or bytes that do not decode all give
     * null.
     */
    protected Bitmap loadBitmap(Void... params) {
      Bitmap bitmap = null;
      HttpGet httpRequest = new HttpGet(url);
      if (!url.equals("")) {
        try {
          HttpClient httpClient = com.sytelin.zqzb.net.HttpClientFactory.create();
          HttpResponse httpResponse = httpClient.execute(httpRequest);
          if (httpResponse.getStatusLine().getStatusCode() == 200) {
            final byte[] bs = EntityUtils.toByteArray(httpResponse.getEntity());
            bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
          }
        } catch (ClientProtocolException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return bitmap;
    }

    /**
     * A null bitmap is skipped, so a failed download keeps the view's current image.
     */
    protected void showBitmap(Bitmap bitmap) {
      if (bitmap != null) {
        iv.setImageBitmap(bitmap);
      }
    }

  }

  /**
   * As an inner class, it can only be created through an ImageLoader instance, as display does. A
   * tap opens OtherUserInfoActivity with the id under the extra "userId".
   */
  public class ImageClickListener implements View.OnClickListener {
    private Context context;
    private String userId;

    public ImageClickListener(Context context, String userId) {
      super();
      this.context = context;
      this.userId = userId;
    }

    @Override
    public void onClick(View v) {
      Intent intent = new Intent();
      intent.setClass(context, OtherUserInfoActivity.class);
      intent.putExtra("userId", userId);
      context.startActivity(intent);
    }

  }

}
