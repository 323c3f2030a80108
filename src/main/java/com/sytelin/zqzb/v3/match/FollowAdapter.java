/*
 * Lists followable items in tagged groups and lets the user switch following and push on each one.
 * Each child row reads the follow and push id sets from PolicyStore when it is bound and draws
 * both switches from them. Its two click handlers change those same sets and then call
 * notifyDataSetChanged, so every row is drawn again from the sets. The handlers keep one rule: an
 * id that is pushed is also followed.
 */
package com.sytelin.zqzb.v3.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.login.PolicyStore;
import com.sytelin.zqzb.v3.model.Ticket;

import java.util.HashSet;

/**
 * The media that can be followed, in groups: each row toggles following the medium and pushes
 * for it. Changes go to PolicyStore's sets, which the screen saves when it closes.
 */
public class FollowAdapter extends BaseExpandableListAdapter {

	private Context context;
	private BeanList<BeanList<Ticket>> groups;
	/**
	 * One loader shared by all rows of this adapter.
	 */
	private ImageLoader imageLoader = new ImageLoader();

	public FollowAdapter(Context context, BeanList<BeanList<Ticket>> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		// groups must not be null when the list asks for its size; there is no null check.
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group, and the ids are positions, which is why
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.v3_item_date, null);
		}
		((TextView) convertView.findViewById(R.id.tv_date)).setText(groups.get(groupPosition).getTag());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.v3_follow_item, null);
			holder = new ViewHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.followButton = (ImageButton) convertView.findViewById(R.id.btn_follow);
			holder.pushButton = (ImageButton) convertView.findViewById(R.id.btn_push);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Ticket ticket = groups.get(groupPosition).get(childPosition);
		imageLoader.display(context, ticket.getLogo(), holder.logoView, "");
		holder.nameView.setText(ticket.getName());
		// The sets are fetched again on every bind, so a rebound row shows their current contents.
		final HashSet<String> followed = PolicyStore.getBookIds();
		final HashSet<String> pushed = PolicyStore.getPushIds();
		holder.followButton.setImageResource(followed.contains(ticket.getId())
				? R.drawable.v3_switch_on : R.drawable.v3_switch_off);
		holder.pushButton.setImageResource(pushed.contains(ticket.getId())
				? R.drawable.v3_switch_on : R.drawable.v3_switch_off);
		holder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unfollowing also ends the pushes for the medium.
				if (!followed.remove(ticket.getId())) {
					followed.add(ticket.getId());
				} else {
					pushed.remove(ticket.getId());
				}
				// Redraws every row, since this row's other switch may have changed too.
				notifyDataSetChanged();
			}
		});
		holder.pushButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning push on also turns following on, while turning push off leaves following
				// as it is. For example, an id in neither set goes into both on a push tap, and a
				// follow tap afterwards takes it out of both.
				if (!pushed.remove(ticket.getId())) {
					pushed.add(ticket.getId());
					followed.add(ticket.getId());
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Row views are looked up once at inflate and kept on the row as its tag.
	 */
	class ViewHolder {
		ImageView logoView;
		TextView nameView;
		ImageButton followButton, pushButton;
	}
}
