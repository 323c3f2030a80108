/*
 * Supplies the introduction pager with one full-page image for each entry of the activity's
 * pageImages array, creating each ImageView when the pager asks for it and removing it again when
 * the pager drops that page.
 */
package com.sytelin.zqzb.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class IntroPagerAdapter extends PagerAdapter {

    final IntroductionActivity activity;

    IntroPagerAdapter(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object objct) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == objct;
    }

    @Override
    public int getCount() {
        return activity.pageImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        // CENTER_CROP fills the page and crops any overflow instead of letterboxing images whose
        // aspect ratio differs from the screen.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The view reuses the activity's full-page layout params.
        imageView.setLayoutParams(activity.pageParams);
        imageView.setImageResource(activity.pageImages[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
