/*
 * Tap handler for deferred thumbnails: it loads the URL held in the tapped view's tag into that
 * same view through the shared util loader. The view must be an ImageView whose tag is the URL
 * string.
 */
package com.sytelin.zqzb.v3.login;

import android.view.View;
import android.widget.ImageView;

class ThumbClickListener implements View.OnClickListener {
  
  final ImageLoader owner;
  
  ThumbClickListener(ImageLoader imageloader) {
    owner = imageloader;
  }
  
  @Override
  public void onClick(View v) {
    com.sytelin.zqzb.util.ImageLoader.instance.displayImage((String) v.getTag(), (ImageView) v, com.sytelin.zqzb.util.ImageLoader.placeholder);
  }
}
