package com.sytelin.zqzb.fragment;

import android.view.View;

/**
 * Closes the mobile-data confirmation dialog without opening anything or recording consent.
 */
class CancelClickListener implements View.OnClickListener {
    /**
     * Parent fragment.
     */
    final FundFragment fragment;

    /**
     * Constructor.
     * 
     * @param fragment parent fragment
     */
    CancelClickListener(FundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.confirmDialog.dismiss();
        return;
    }
};
