/*
 * Binds MatchRecord entries to channel_item rows and reuses recycled row views through a holder
 * stored in the view tag. Each bind writes three text fields and either loads the logo or defers
 * it, depending on ImageLoader.canLoadImages. It also attaches a ChannelClickListener to the play
 * button and picks the row background from the record's finished flag. The context and items
 * fields are package-visible so that ChannelClickListener can read them when clicked.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.listener.ImageClickListener;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchRecord;
import com.sytelin.zqzb.util.ImageLoader;

public class ChannelAdapter extends BaseAdapter {

	public ChannelAdapter(Context context, BeanList<MatchRecord> items) {
		this.context = context;
		this.items = items;
	}

	Context context;

	BeanList<MatchRecord> items;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChannelViewHolder holder;

		// A recycled view already carries its holder in the tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView != null) {

			holder = (ChannelViewHolder) convertView.getTag();

		} else {

			holder = new ChannelViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.channel_item, null, true);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.mediaName = (TextView) convertView
					.findViewById(R.id.tv_mediaName);
			holder.showNameView = (TextView) convertView
					.findViewById(R.id.tv_showName);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.button = (Button) convertView
					.findViewById(R.id.btn_show_play);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.rl_bg);
			convertView.setTag(holder);
		}

		MatchRecord item = items.get(position);

		holder.mediaName.setText(item.getName());
		holder.showNameView.setText(item.getCode());
		holder.timeView.setText(item.getHome());
		// When images cannot be loaded now, the placeholder is shown, and tapping the logo hands
		// the image address to ImageClickListener instead.
		if (ImageLoader.canLoadImages(context)){
			ImageLoader.instance.displayImage(item.getAway(), holder.logo,
					ImageLoader.placeholder);
		}else {
			holder.logo.setImageResource(ImageLoader.placeholder);
			holder.logo.setOnClickListener(new ImageClickListener(item.getAway(), holder.logo));
		}
		// A new listener is made on each bind because a recycled button would otherwise keep the
		// position of a row shown earlier.
		holder.button.setOnClickListener(new ChannelClickListener(this, position));

		// Finished records get the selected background and all others the normal one; both
		// branches set it, so recycled rows never keep a stale background.
		if (items.get(position).isFinished()) {

			holder.background
					.setBackgroundResource(R.drawable.tv_channel_selected);

		} else {

			holder.background.setBackgroundResource(R.drawable.bs_bg_item);

		}

		return convertView;
	}

	class ChannelViewHolder {

		ImageView logo;

		TextView mediaName;

		TextView showNameView;

		TextView timeView;

		Button button;

		RelativeLayout background;

	}

}
