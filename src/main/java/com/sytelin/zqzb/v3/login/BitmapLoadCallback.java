/*
 * Receives the bitmap fetched for one URL string and, when it is not null, hands it to the owning
 * ImageLoader's applyBlur together with the saved context and target view.
 */
package com.sytelin.zqzb.v3.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.sytelin.zqzb.jingcai.helper.UserSession;

class BitmapLoadCallback extends UserSession.LoadCallback {
  
  final ImageLoader owner;
  private final Context context;
  private final View target;
  
  BitmapLoadCallback(ImageLoader imageloader, String s, Context context1, View view) {
    super(s);
    owner = imageloader;
    context = context1;
    target = view;
  }
  
  @Override
  protected void onBitmapLoaded(Bitmap bmp) {
    // A null result leaves the target's background as it was.
    if (bmp != null) {
      owner.applyBlur(context, target, bmp);
    }
  }
}
