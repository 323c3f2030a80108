/*
 * List adapter for another user's plans over a BeanList<MatchInfo> that it holds by reference, so
 * changes to that list show after notifyDataSetChanged. Each row is inflated once, and its views
 * are cached in a ViewHolder stored as the row's tag. getView then fills the texts from the plan's
 * fields and picks the icon and the prize visibility from the prize-state text.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.BeanList;

/**
 * Rows of another user's plans: lottery type, money, prize state and time. The plan record keeps
 * its fields under MatchInfo names (see AccountParser).
 */
public class PlanListAdapter extends BaseAdapter {

	private Context context;
	private BeanList<MatchInfo> plans;

	public PlanListAdapter(Context context, BeanList<MatchInfo> plans) {
		this.context = context;
		this.plans = plans;
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its six views are looked up once; a reused row gets them back
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_daigou_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_playType);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_kaijiang);
			holder.prizeView = (TextView) convertView.findViewById(R.id.tv_win_money);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text, icon and visibility is set on each call, because a recycled row still
		// carries the previous plan's values.
		MatchInfo plan = plans.get(position);
		holder.typeView.setText(plan.getHalfScore());
		holder.moneyView.setText(plan.getHomeTeam());
		holder.stateView.setText(plan.getLeague());
		holder.timeView.setText(plan.getAwayTeam());
		// The prize text is set even when it stays hidden, e.g. status "12" shows as "12元" only
		// for a winning plan.
		holder.prizeView.setText(plan.getStatus() + "元");
		// The prize is shown only for a winning plan; INVISIBLE keeps the rows aligned.
		if ("已中奖".equals(plan.getLeague())) {
			holder.prizeView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(R.drawable.icon_zhongjiang);
		} else if ("未中奖".equals(plan.getLeague())) {
			holder.prizeView.setVisibility(View.INVISIBLE);
			holder.iconView.setImageResource(R.drawable.icon_weizhong);
		} else {
			holder.prizeView.setVisibility(View.INVISIBLE);
			holder.iconView.setImageResource(R.drawable.icon_dengdai);
		}
		return convertView;
	}

	/**
	 * Per-row cache of the looked-up views, kept as the row's tag.
	 */
	class ViewHolder {
		ImageView iconView;
		TextView typeView;
		TextView moneyView;
		TextView stateView;
		TextView prizeView;
		TextView timeView;
	}
}
