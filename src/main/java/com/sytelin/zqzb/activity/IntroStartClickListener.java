package com.sytelin.zqzb.activity;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.v3.activity.MainTabActivity_V3;

/**
 * Leaves the introduction for the main tab screen and finishes it so Back does not return here.
 */
class IntroStartClickListener implements View.OnClickListener {

    final IntroductionActivity activity;

    IntroStartClickListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainTabActivity_V3.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
