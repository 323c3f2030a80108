/*
 * Routes list-item taps in FundFragment. The item opens at once when the user has already accepted
 * mobile data or Wi-Fi is connected; otherwise FundFragment's confirm dialog is shown for that
 * position.
 */
package com.sytelin.zqzb.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.util.NetworkUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Parent fragment.
     */
    final FundFragment fragment;

    /**
     * Constructor.
     * 
     * @param fragment parent fragment
     */
    ItemClickListener(FundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag is tested first, so once it is set the Wi-Fi check is skipped.
        if (AppConfig.networkConfirmed || NetworkUtils.isWifiConnected(fragment.getActivity())) {
            fragment.openItem(position);
        } else {
            fragment.showConfirmDialog(position);
        }
        return;
    }

};
