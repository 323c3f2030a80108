/*
 * Keeps the introduction's indicator dots in step with the pager and shows the skip button once
 * the final page is selected.
 */
package com.sytelin.zqzb.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sytelin.zqzb.R;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {

    final IntroductionActivity activity;

    IntroPageChangeListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pageId) {
        // Every dot is reset before one is enlarged, so only the selected dot ends up large;
        // dotViews needs an entry for every page index the pager reports.
        for (ImageView view : activity.dotViews) {
            view.setImageResource(R.drawable.v3_dot_small);
        }
        activity.dotViews.get(pageId).setImageResource(R.drawable.v3_dot_big);
        // Visibility is only ever set to visible here, so the button stays shown after swiping
        // back from the last page.
        if (pageId == activity.pageImages.length - 1) {
            activity.skipButton.setVisibility(View.VISIBLE);
        }
    }

}
