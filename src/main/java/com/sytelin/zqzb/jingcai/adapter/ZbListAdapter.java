/*
 * Shows a list of OrderInfo items, one text line per item showing its pay method, backed by the
 * BeanList passed in. getView inflates a row only when no recycled view is given, and it keeps the
 * row's TextView in a ZbItemHolder tag for reuse.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OrderInfo;

public class ZbListAdapter extends BaseAdapter {

	private Context context;
	private BeanList<OrderInfo> items;

	public ZbListAdapter(Context context, BeanList<OrderInfo> items) {
		super();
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
		// The position is the id, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZbItemHolder holder = null;
		if (convertView == null) { // 无首次缓存，新建ItemView
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_zb_item, null);
			// 创建ItemView的控件组合包
			holder = new ZbItemHolder();
			// 初始化所有控件
			holder.titleText = (TextView) convertView.findViewById(R.id.tv);
			// 将holder设置为隐藏式ItemView的Tag，方便下次读取
			convertView.setTag(holder);
		} else { 
			// 读取隐藏式holder
			holder = (ZbItemHolder) convertView.getTag();
		}

		// 实际填充数据代码
		OrderInfo item = items.get(position);
		// getCount and getView read the list each time, so callers must call notifyDataSetChanged
		// after changing it.
		holder.titleText.setText(item.getPayMethod());
		return convertView;
	}

	class ZbItemHolder {
		TextView titleText;
	}
}
