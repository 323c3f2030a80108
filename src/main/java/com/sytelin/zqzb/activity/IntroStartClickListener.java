package com.sytelin.zqzb.activity;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.activity.MainTabActivity_JC;
import com.sytelin.zqzb.v3.activity.MainTabActivity_V3;

/**
 * Leaves the introduction for the main tab screen of the chosen app type, as the splash picks it,
 * and finishes it so Back does not return here.
 */
class IntroStartClickListener implements View.OnClickListener {

    final IntroductionActivity activity;

    IntroStartClickListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Class<?> main = "caimin".equals(AppConfig.appType) ? MainTabActivity_CM.class
                : "jingcai".equals(AppConfig.appType) ? MainTabActivity_JC.class : MainTabActivity_V3.class;
        Intent intent = new Intent(activity, main);
        activity.startActivity(intent);
        activity.finish();
    }

}
