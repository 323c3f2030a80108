/*
 * Lists either comments or avatar faces for one bet, chosen by the tag on its BeanList: "comment"
 * gives one row per item, "face" packs items into rows of four cells, and any other tag yields no
 * rows. Both modes inflate the same row layout and switch between its comment and face sections,
 * caching the looked-up views in a ViewHolder stored on the row. Each bind attaches fresh click
 * listeners that open a user through LookOtherTask or open the reply editor.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.SixText;
import com.sytelin.zqzb.util.ImageLoader;

public class ShareCommentAdapter extends BaseAdapter {
	Context context;
	/**
	 * ReplyClickListener reads betId when it opens the reply editor.
	 */
	String betId;
	private BeanList<SixText> items;

	class ViewHolder {
		RelativeLayout commentRoot;
		RelativeLayout faceRoot;
		ImageView faceLogo;
		TextView nameView;
		TextView timeView;
		TextView commentView;
		ImageButton replyButton;
	}

	public ShareCommentAdapter(Context context, BeanList<SixText> items,
			String betId) {
		super();
		this.context = context;
		this.items = items;
		this.betId = betId;
	}

	@Override
	public int getCount() {
		int result = 0;
		if ("comment".equals(items.getTag())) {
			result = items.size();
		} else if ("face".equals(items.getTag())) {
			// four faces are shown per row
			if (items.size() != 0)
				result = (items.size() - 1) / 4 + 1;
		}
		// Face rows round up: 9 faces give (9 - 1) / 4 + 1 = 3 rows, and an empty list gives 0
		// rather than 1.
		return result;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SixText at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_share_xq_item, null);
			holder = new ViewHolder();
			holder.commentRoot = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment_root);
			holder.faceRoot = (RelativeLayout) convertView
					.findViewById(R.id.rl_face_root);
			holder.faceLogo = (ImageView) convertView
					.findViewById(R.id.iv_facelogo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.replyButton = (ImageButton) convertView
					.findViewById(R.id.btn_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if ("comment".equals(items.getTag())) {
			holder.commentRoot.setVisibility(View.VISIBLE);
			holder.faceRoot.setVisibility(View.GONE);
			// In comment mode the SixText fields map as follows: value to the image, type to the
			// name, unit to the time, remark to the text, code to the user id and name to the
			// comment id.
			SixText item = items.get(position);
			ImageLoader.instance.displayImage(item.getValue(), holder.faceLogo, ImageLoader.placeholder);
			holder.nameView.setText(item.getType());

			holder.timeView.setText(item.getUnit());
			holder.commentView.setText(item.getRemark());

			String otherId = item.getCode();
			String otherName = item.getType();
			holder.faceLogo.setOnClickListener(new AvatarClickListener(this,
					otherId, otherName));

			String commentId = item.getName();
			String params = item.getType();
			holder.replyButton.setOnClickListener(new ReplyClickListener(this,
					commentId, params));

		}
		if ("face".equals(items.getTag())) {
			holder.commentRoot.setVisibility(View.GONE);
			holder.faceRoot.setVisibility(View.VISIBLE);

			// Each row holds four cells tagged "ll_face_0" to "ll_face_3"; cell i shows item
			// position * 4 + i, so row 2 cell 1 shows item 9.
			for (int i = 0; i < 4; i++) {
				View view = convertView.findViewWithTag("ll_face_" + i);
				TextView tv = (TextView) view.findViewById(R.id.tv);
				ImageView iv = (ImageView) view.findViewById(R.id.iv);
				if ((position * 4 + i < items.size())) {
					SixText item = items.get(position * 4 + i);
					tv.setText(item.getType());
					iv.setVisibility(View.VISIBLE);
					ImageLoader.instance.displayImage(item.getValue(), iv,
							ImageLoader.placeholder);

					String otherId = item.getCode();
					String otherName = item.getType();
					view.setOnClickListener(new FaceItemClickListener(this,
							otherId, otherName));
				} else {
					// Cells past the end of the list are blanked and lose their listener, because
					// a recycled row may still carry the previous item's text and click target.
					tv.setText("");
					iv.setVisibility(View.INVISIBLE);
					view.setOnClickListener(null);
				}
			}
		}
		return convertView;
	}
}
