/*
 * Feeds an ExpandableListView with a two-level list of odds items: one header per inner list and
 * one editable row per item. Each row shows the item's label and rate, a coloured badge chosen
 * from its code for the CBF and SFC kinds, an amount field and a delete button. Typing in the
 * field writes the parsed number straight back into the item through setLevel, so the shared
 * groups list is where the amounts live. Deleting a row changes that same list, installs a new
 * adapter over it and expands every group again.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OddsItem;

public class BetExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Each inner list supplies one header's text through getTag and that header's rows; the
	 * watchers and the delete listener both change this list in place.
	 */
	private BeanList<BeanList<OddsItem>> groups;
	/**
	 * Held so that a delete can install a rebuilt adapter and re-expand its groups.
	 */
	private ExpandableListView listView;

	private Context context;

	public BetExpandableAdapter(Context context,
			BeanList<BeanList<OddsItem>> groups, ExpandableListView listView) {
		this.context = context;
		this.groups = groups;
		this.listView = listView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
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
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupViewHolder {
		TextView titleText;
		ImageView dividerView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (null == convertView) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tzl_title, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_playType);
			holder.dividerView = (ImageView) convertView
					.findViewById(R.id.iv_divider);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
 		// A recycled header view may carry either visibility, so both branches are needed; the
 		// first group gets no divider above it.
 		if(groupPosition == 0){
 			holder.dividerView.setVisibility(View.GONE);
 		}else{
 			holder.dividerView.setVisibility(View.VISIBLE);
 		}
		holder.titleText.setText(groups.get(groupPosition).getTag());
		return convertView;
	}

	class ChildViewHolder {
		TextView resultText;
		TextView scoreText;
		EditText betEdit;
		TextView cbfText;
		TextView sfcText;
		ImageButton deleteButton;
		BetAmountWatcher betWatcher;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (null == convertView) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tzl_jczq_item, null);
			holder.resultText = (TextView) convertView.findViewById(R.id.tv_1);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tv_2);
			holder.cbfText = (TextView) convertView.findViewById(R.id.tv_3);
			holder.sfcText = (TextView) convertView.findViewById(R.id.tv_4);
			holder.betEdit = (EditText) convertView
					.findViewById(R.id.et_beitou);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		OddsItem child = groups.get(groupPosition).get(childPosition);
		String label = child.getLabel();
		// Three catch-all scores get readable labels: "9:0" becomes 胜其他, "9:9" becomes 平其他 and
		// "0:9" becomes 负其他. Any other label is shown as given.
		if ("9:0".equals(label)) {
			label = "胜其他";
		} else if ("9:9".equals(label)) {
			label = "平其他";
		} else if ("0:9".equals(label)) {
			label = "负其他";
		}

		holder.resultText.setText(label);
		holder.scoreText.setText(String.valueOf(child.getRate()));

		if ("CBF".equals(child.getTitle())) {
			int code = child.getCode();
			// Codes fall into three bands: below 13 shows 胜 on red, 13 to 17 shows 平 on green, and
			// 18 and up shows 负 on blue. For example, code 15 gives 平.
			if (code < 13) {
				holder.cbfText.setText("胜");
				holder.cbfText.setBackgroundResource(R.drawable.bg_r1_red_full);
			} else if (code < 18) {
				holder.cbfText.setText("平");
				holder.cbfText
						.setBackgroundResource(R.drawable.bg_r1_green_full);
			} else {
				holder.cbfText.setText("负");
				holder.cbfText
						.setBackgroundResource(R.drawable.bg_r1_blue_full);
			}
			holder.cbfText.setVisibility(View.VISIBLE);
		} else {
			// Hidden for other kinds so a recycled row does not keep a CBF badge.
			holder.cbfText.setVisibility(View.GONE);
		}

		if ("SFC".equals(child.getTitle())) {
			int code = child.getCode();
			// Below 6 shows 主胜 on red and anything else shows 客胜 on blue; the label, already
			// mapped for catch-all scores, also gets 分 appended.
			if (code < 6) {
				holder.sfcText.setText("主胜");
				holder.sfcText.setBackgroundResource(R.drawable.bg_r3_red_full);
			} else {
				holder.sfcText.setText("客胜");
				holder.sfcText.setBackgroundResource(R.drawable.bg_r3_blue_full);
			}
			holder.sfcText.setVisibility(View.VISIBLE);
			holder.resultText.setText(label + "分");
		} else {
			holder.sfcText.setVisibility(View.GONE);
		}

		// A recycled row still carries the watcher of its previous item
		if (holder.betWatcher != null) {
			// The setText below fires every attached watcher, so without this removal the old
			// watcher would write this item's level into its own, previous item.
			holder.betEdit.removeTextChangedListener(holder.betWatcher);
		}
		holder.betEdit.setText(String.valueOf(child.getLevel()));
		holder.betEdit.setSelectAllOnFocus(true);
		// The watcher captures the positions at bind time, so it is replaced on every bind.
		holder.betWatcher = new BetAmountWatcher(
				holder.betEdit, groupPosition, childPosition);
		holder.betEdit.addTextChangedListener(holder.betWatcher);

		holder.deleteButton.setOnClickListener(new DeleteClickListener(
				groupPosition, childPosition));

		return convertView;
	}

	/**
	 * Stores the field's number as the bound item's level after each edit. Its own setText calls
	 * fire it again, so each branch has to end on text that produces no further change.
	 */
	class BetAmountWatcher implements TextWatcher {
		private EditText editText;
		private int groupPosition;
		private int childPosition;

		public BetAmountWatcher(EditText editText, int groupPosition,
				int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An emptied field is set to "0"; that call re-enters this method with "0", which
			// stores level 0.
			if ("".equals(s.toString())) {
				editText.setText("0");
			} else {
				// Input that is not a whole number, or is too large for an int, is rejected and
				// the stored level is shown again.
				int level;
				try {
					level = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
					editText.setText(String.valueOf(groups.get(groupPosition)
							.get(childPosition).getLevel()));
					return;
				}
				groups.get(groupPosition).get(childPosition).setLevel(level);
				// Strips leading zeros: "05" stores 5, then setText("5") re-enters with "5", which
				// stores 5 again and stops there.
				if (s.length() > 1) {
					if (s.charAt(0) == '0') {
						editText.setText(String.valueOf(level));
					}
				}
			}
			// Keeps the cursor at the end of the text, including after the rewrites above.
			editText.setSelection(editText.getText().toString().length());
		}
	}

	class DeleteClickListener implements View.OnClickListener {
		private int groupPosition;
		private int childPosition;

		public DeleteClickListener(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View arg0) {
			// Removes the item at the positions captured at bind time; a group left with no rows
			// is removed as well, so no header stays without rows.
			groups.get(groupPosition).remove(childPosition);
			if (groups.get(groupPosition).size() == 0) {
				groups.remove(groupPosition);
			}

			// A fresh adapter over the same list rebinds every row with its current positions; it
			// starts with all groups collapsed, so the loop expands each one.
			listView.setAdapter(new BetExpandableAdapter(context, groups,
					listView));
			for (int i = 0; i < getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
	}
}
