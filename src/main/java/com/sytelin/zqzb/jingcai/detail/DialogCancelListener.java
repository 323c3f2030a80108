/*
 * On Cancel, closes the network warning dialog of the play list fragment without starting
 * playback.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;

class DialogCancelListener implements android.view.View.OnClickListener
{

    DialogCancelListener(PlayListFragment playlistfragment)
    {
        fragment = playlistfragment;
    }

    public void onClick(View view)
    {
        fragment.dialog.dismiss();
    }
    final PlayListFragment fragment;
}
