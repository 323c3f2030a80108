/*
 * Renders AccountInfo records into my_daigou_item rows. Four fields go straight into TextViews,
 * and a prize-state text decides the colour, the label and whether a win-amount view shows. A
 * millisecond timestamp is formatted, and an icon is chosen from the state texts. Rows are
 * recycled through a ViewHolder in the view tag, so every branch resets the properties it changes.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.AccountInfo;
import com.sytelin.zqzb.model.BeanList;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProxyOrderAdapter extends BaseAdapter {

	private BeanList<AccountInfo> items;
	private Context context;
	private SimpleDateFormat dateFormat;

	public ProxyOrderAdapter(Context context, BeanList<AccountInfo> items) {
		this.context = context;
		this.items = items;
		// One formatter serves every row, and calls come only from getView on the UI thread, so
		// its internal state is never used concurrently.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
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
					R.layout.my_daigou_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv);
			holder.playTypeView = (TextView) convertView
					.findViewById(R.id.tv_playType);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.drawView = (TextView) convertView
					.findViewById(R.id.tv_chupiao);
			holder.prizeStateView = (TextView) convertView
					.findViewById(R.id.tv_kaijiang);
			holder.winMoneyView = (TextView) convertView
					.findViewById(R.id.tv_win_money);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountInfo item = items.get(position);
		holder.playTypeView.setText(item.getFrozen());
		holder.moneyView.setText(item.getHolder());
		holder.drawView.setText(item.getPhone());
		holder.prizeStateView.setText(item.getBankName());
		// When the bank-name field equals "已中奖", the label is replaced by "中奖金额" in red and the
		// win amount is shown. Otherwise the raw text stays in grey and the amount is hidden; it
		// is INVISIBLE rather than GONE, so it keeps its space.
		if ("已中奖".equals(item.getBankName())) {
			holder.prizeStateView.setTextColor(context.getResources().getColor(
					R.color.text_color_lottery_red));
			holder.prizeStateView.setText("中奖金额");
			holder.winMoneyView.setVisibility(View.VISIBLE);
		} else {
			holder.prizeStateView.setTextColor(context.getResources().getColor(
					R.color.text_color_lottery_grey_2));
			holder.winMoneyView.setVisibility(View.INVISIBLE);
		}
		// The amount text is set even when hidden, so the view is current for whichever item
		// reuses it next.
		holder.winMoneyView.setText(item.getBalance() + "元");
		// Cleared first so a recycled row never keeps an old time when parsing fails below.
		holder.timeView.setText("");
		// getPoints is read as epoch milliseconds; a non-numeric or null value raises an exception
		// that is swallowed, which leaves the time blank.
		try {
			long time = Long.parseLong(item.getPoints());
			String str = dateFormat.format(new Date(time));
			holder.timeView.setText(str);
		} catch (Exception e) {
		}
		// Icon priority: a phone field equal to "已撤单" wins over any prize state, then the two
		// prize-state texts are checked, and any other text gets the waiting icon.
		if ("已撤单".equals(item.getPhone())) {
			holder.iconView.setImageResource(R.drawable.icon_chupiaoshibai);
		} else if ("已中奖".equals(item.getBankName())) {
			holder.iconView.setImageResource(R.drawable.icon_zhongjiang);
		} else if ("未中奖".equals(item.getBankName())) {
			holder.iconView.setImageResource(R.drawable.icon_weizhong);
		} else {
			holder.iconView.setImageResource(R.drawable.icon_dengdai);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iconView;
		TextView playTypeView;
		TextView moneyView;
		TextView drawView;
		TextView prizeStateView;
		TextView winMoneyView;
		TextView timeView;
	}

}
