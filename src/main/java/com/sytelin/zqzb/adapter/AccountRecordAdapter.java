/*
 * Binds each AppSettings entry of a BeanList to a row of the my_account_item layout for an
 * AdapterView. A row is inflated only when no convertView is offered, and its four TextViews are
 * cached in a ViewHolder stored as the view tag, so recycled rows get them back through getTag
 * without new lookups.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.AppSettings;
import com.sytelin.zqzb.model.BeanList;

public class AccountRecordAdapter extends BaseAdapter {

	private BeanList<AppSettings> items;
	private Context context;

	public AccountRecordAdapter(Context context, BeanList<AppSettings> items) {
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
		// The row id is just the position, so an id only names a row while the list contents stay
		// in the same order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_account_item, null);
			holder = new ViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.balanceView = (TextView) convertView
					.findViewById(R.id.tv_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppSettings item = items.get(position);
		String content = item.getDeviceId();
		// Device ids longer than 10 characters are cut to their first 10; shorter ones are shown
		// whole.
		if (content.length() > 10) {
			content = content.substring(0, 10);
		}
		holder.timeView.setText(content);
		holder.contentView.setText(item.getLanguage());
		// A channel of exactly "0" shows the timezone value with a leading plus in the red colour;
		// any other channel, null included, gets a minus and the blue colour. Both branches set
		// the colour because a recycled row would otherwise keep its previous item's colour.
		if ("0".equals(item.getChannel())) {
			holder.moneyView.setText("+" + item.getTimezone());
			holder.moneyView.setTextColor(context.getResources().getColor(
					R.color.text_color_lottery_red_2));
		} else {
			holder.moneyView.setText("-" + item.getTimezone());
			holder.moneyView.setTextColor(context.getResources().getColor(
					R.color.text_color_lottery_blue));
		}
		holder.balanceView.setText(item.getAppVersion());
		return convertView;
	}

	class ViewHolder {
		TextView timeView;
		TextView contentView;
		TextView moneyView;
		TextView balanceView;
	}

}
