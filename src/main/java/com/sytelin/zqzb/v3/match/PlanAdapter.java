/*
 * Lists the items of a plan, one recycled row each, showing the codes, the pass type with its
 * multiple, and the money.
 */
package com.sytelin.zqzb.v3.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytelin.football.bet.PlanItem;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;

/**
 * The single tickets a plan resolves to: codes, pass type, multiple and money.
 */
public class PlanAdapter extends BaseAdapter {

	private Context context;
	private BeanList<PlanItem> items;

	public PlanAdapter(Context context, BeanList<PlanItem> items) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.v3_fangan_mx_item, null);
			holder = new ViewHolder();
			holder.codesView = (TextView) convertView.findViewById(R.id.tv_codes);
			holder.passView = (TextView) convertView.findViewById(R.id.tv_pass);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlanItem item = items.get(position);
		holder.codesView.setText(item.getCodes());
		// Pass type and multiple share one view, two spaces apart: a pass type P with multiple 5
		// shows "P  5倍".
		holder.passView.setText(item.getPassType() + "  " + item.getMultiple() + "倍");
		// The money gets the 元 unit appended, so 10 shows as "10元".
		holder.moneyView.setText(item.getMoney() + "元");
		return convertView;
	}

	/**
	 * Holds the three text views, found once per inflated row.
	 */
	class ViewHolder {
		TextView codesView, passView, moneyView;
	}
}
