/*
 * When a row under a group is tapped, opens the match detail activity. It passes the parent
 * fragment's match type, form type, tab name and the tapped match.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.model.BeanList;

import java.io.Serializable;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

	ChildClickListener(MatchListFragment matchlistfragment) {
		this.parent = matchlistfragment;
	}

	public boolean onChildClick(ExpandableListView expandablelistview, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(parent.context, SSXQFragmentActivity.class);
		intent.putExtra("type", parent.matchType);
		intent.putExtra("FormType", parent.formType);
		intent.putExtra("tag", "defult");
		// Each group is a BeanList of matches, so childPosition indexes into the group at
		// groupPosition; the match must be Serializable to go into the intent.
		intent.putExtra("matchInfo", (Serializable) ((BeanList) parent.groups.get(groupPosition)).get(
				childPosition));
		intent.putExtra("tabName", parent.tabName);
		parent.startActivity(intent);
		// Returns false, so the click is not marked as consumed.
		return false;
	}

	final MatchListFragment parent;
}
