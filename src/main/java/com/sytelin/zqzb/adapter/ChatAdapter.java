/*
 * Adapter that renders a list of OddsDetail objects as chat lines. getHomeTeam() is shown as the
 * sender followed by a colon, and getMatchDate() as the message text. The sender color depends on
 * whether getAwayTeam() equals AppConfig.token.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.OddsDetail;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private Context context;
	private List<OddsDetail> messages;

	public ChatAdapter(Context context, List<OddsDetail> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates chat_item only when no view is recycled, and caches the name and content
		// TextViews in the tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OddsDetail detail = messages.get(position);
		holder.nameView.setText(detail.getHomeTeam() + ":");
		// Lines whose getAwayTeam() matches the current token get the first color and all others
		// the second; a null getAwayTeam() throws here.
		if (detail.getAwayTeam().equals(AppConfig.token)) {
			holder.nameView.setTextColor(0xFF1FADFF);
		} else {
			holder.nameView.setTextColor(0xFF169FA5);
		}
		holder.contentView.setText(detail.getMatchDate());
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView extraView;
		TextView contentView;
		TextView subtitleView;
	}
}
