/*
 * Opens SSXQFragmentActivity for a tapped match in the channel's expandable list, passing the
 * fragment's type, form type and tab name plus the tapped match as extras.
 */
package com.sytelin.zqzb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.model.BeanList;

import java.io.Serializable;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final ChannelFragment fragment;

    ChildClickListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                int childPosition, long id) {
        Intent intent = new Intent(fragment.context, SSXQFragmentActivity.class);
        intent.putExtra("type", fragment.type);
        intent.putExtra("FormType", fragment.formType);
        intent.putExtra("tag", "defult");
        // The match is looked up as groups[groupPosition][childPosition], so groups must hold
        // BeanList entries whose items are Serializable, or the casts throw ClassCastException.
        intent.putExtra("matchInfo", (Serializable) ((BeanList) fragment.groups.get(groupPosition)).get(childPosition));
        intent.putExtra("tabName", fragment.tabName);
        fragment.startActivity(intent);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
