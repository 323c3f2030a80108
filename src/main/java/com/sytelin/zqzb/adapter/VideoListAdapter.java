/*
 * Lists OrderInfo items as video rows from jxsp_item, with a cover image from getCouponCode, a
 * title from getNote, a time text from getShippingFee and a share button. Rows are recycled
 * through a ViewHolder in the view tag, and click listeners are replaced on each bind so they act
 * on the row's current item. Sharing builds a title and message and shows the ShareHelper result
 * over the hosting Activity.
 */
package com.sytelin.zqzb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OrderInfo;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.listener.ImageClickListener;
import com.sytelin.zqzb.jingcai.helper.ShareHelper;

public class VideoListAdapter extends BaseAdapter {

	private BeanList<OrderInfo> items;
	private Context context;

	public VideoListAdapter(Context context, BeanList<OrderInfo> items) {
		this.context = context;
		this.items = items;
	}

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
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jxsp_item, null, false);
			holder = new ViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_video_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.shareButton = (ImageButton) convertView
					.findViewById(R.id.btn_share);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.rl_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo video = items.get(position);
		if (ImageLoader.canLoadImages(context)) {
			ImageLoader.instance.displayImage(video.getCouponCode(),
					holder.coverView, ImageLoader.placeholder);
		} else {
			// The placeholder keeps a recycled row from showing the previous cover, and a tap then
			// loads the image through ImageClickListener.
			holder.coverView.setImageResource(ImageLoader.placeholder);
			holder.coverView.setOnClickListener(new ImageClickListener(video
					.getCouponCode(), holder.coverView));
		}
		holder.titleView.setText(video.getNote());
		holder.timeView.setText(video.getShippingFee());
		// Each bind attaches a listener holding this row's video, so a recycled row shares the
		// item it now displays.
		holder.shareButton.setOnClickListener(new ShareClickListener(video));
		return convertView;
	}

	class ViewHolder {
		RelativeLayout background;
		ImageView coverView;
		TextView titleView;
		ImageButton shareButton;
		TextView timeView;
	}

	class ShareClickListener implements OnClickListener {

		private OrderInfo video;

		public ShareClickListener(OrderInfo video) {
			this.video = video;
		}

		@Override
		public void onClick(View v) {
			// The title is a fixed prefix plus the note, and the message is fixed text with
			// getOrderNo appended.
			String title = "【超级直播】" + video.getNote();
			String content = "我正在用【超级直播】看视频，小伙伴们一起来看吧！" + video.getOrderNo();
			ShareHelper helper = new ShareHelper();
			// The context is cast to Activity for show, so this adapter must be built with an
			// Activity context or the tap throws ClassCastException.
			helper.share(title, content, video.getCouponCode(),
					video.getOrderNo()).show((Activity) context);
		}

	}
}
