/*
 * Tap handler that opens V3_EnlargePhotoActivity with the whole photo URL list under "list" and
 * the tapped view's tag under "index".
 */
package com.sytelin.zqzb.v3.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.v3.activity.V3_EnlargePhotoActivity;

import java.util.ArrayList;
import java.util.List;

class PhotoListClickListener implements View.OnClickListener {
  
  private final Context context;
  private final List photoUrls;
  
  PhotoListClickListener(Context context, List photoUrls) {
    this.context = context;
    this.photoUrls = photoUrls;
  }
  
  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(context, V3_EnlargePhotoActivity.class);
    // The stored list must really be an ArrayList of strings, or this cast throws
    // ClassCastException.
    intent.putStringArrayListExtra("list", (ArrayList<String>) photoUrls);
    // The tag must be an Integer; showThumbnails sets it to the thumbnail's position.
    intent.putExtra("index", (Integer) v.getTag());
    context.startActivity(intent);
  }
}
