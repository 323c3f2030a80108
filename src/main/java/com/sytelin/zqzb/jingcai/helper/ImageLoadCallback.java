/*
 * Hands a bitmap loaded for the URL given to the UserSession.LoadCallback base on to the owning
 * UserSession's applyBitmap, along with the stored context and target view; a null bitmap is
 * dropped and nothing is applied.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

class ImageLoadCallback extends UserSession.LoadCallback {
    final UserSession imageHelper;
    private final Context context;
    private final View targetView;

    ImageLoadCallback(UserSession imageHelper, String url, Context context, View targetView) {
        super(url);
        this.imageHelper = imageHelper;
        this.context = context;
        this.targetView = targetView;
    }

    @Override
    protected void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            imageHelper.applyBitmap(context, targetView, bitmap);
        }
    }
}
