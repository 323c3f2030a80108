/*
 * Lists messages with the sender's photo, name, time and text. The message whose reply text is
 * tapped is handed to an OnActionListener. Rows are recycled through a ViewHolder, and each bind
 * sets a new reply handler bound to that row's current message.
 */
package com.sytelin.zqzb.v3.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.model.Message2;

/**
 * The user's messages (replies to their news comments and posts), each with a reply button.
 */
public class MessageAdapter extends BaseAdapter {

	/** Told which message the reply button was pressed on. */
	public interface OnActionListener {
		void onReply(Message2 message);
	}

	private Context context;
	private BeanList<Message2> messages;
	/**
	 * Optional, and read when the tap happens, so setting it after the rows are drawn still takes
	 * effect.
	 */
	private OnActionListener actionListener;
	private ImageLoader imageLoader = new ImageLoader();

	public MessageAdapter(Context context, BeanList<Message2> messages) {
		this.context = context;
		this.messages = messages;
	}

	public void setOnActionListener(OnActionListener listener) {
		this.actionListener = listener;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.v3_message_item, null);
			holder = new ViewHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.replyView = (TextView) convertView.findViewById(R.id.tv_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Message2 message = messages.get(position);
		imageLoader.display(context, message.getFaceLogo(), holder.photoView, message.getUserId());
		holder.nameView.setText(message.getSender());
		holder.timeView.setText(message.getTime());
		holder.contentView.setText(message.getContent());
		// Unread messages are set off in the theme colour.
		holder.nameView.setTextColor(context.getResources().getColor(
				message.isNew() ? R.color.v3_text_green : R.color.v3_text_66));
		// A new handler on every bind replaces the one a recycled row held, so a tap always
		// reports the message now shown in that row.
		holder.replyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing.
				if (actionListener != null) {
					actionListener.onReply(message);
				}
			}
		});
		return convertView;
	}

	/**
	 * Row views are looked up once, when the row is inflated.
	 */
	class ViewHolder {
		ImageView photoView;
		TextView nameView, timeView, contentView, replyView;
	}
}
