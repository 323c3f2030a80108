/*
 * Handles the confirm button of FundFragment's mobile-data dialog. It opens the item chosen when
 * the dialog was raised, sets the global AppConfig.networkConfirmed flag so later item taps open
 * directly, then dismisses the dialog.
 */
package com.sytelin.zqzb.fragment;

import android.view.View;

import com.sytelin.zqzb.app.AppConfig;

class ChoiceClickListener implements View.OnClickListener {
    /**
     * Parent fragment.
     */
    final FundFragment fragment;

    private final int choice;

    /**
     * Constructor.
     * 
     * @param fragment parent fragment
     * @param choice choice
     */
    ChoiceClickListener(FundFragment fragment, int choice) {
        this.fragment = fragment;
        this.choice = choice;
    }

    @Override
    public void onClick(View view) {
        fragment.openItem(choice);
        AppConfig.networkConfirmed = true;
        fragment.confirmDialog.dismiss();
        return;
    }
};
