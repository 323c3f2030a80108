/*
 * Shows ranking groups, one row per OptionInfo from followData's match list, each with three users
 * looked up in followData's follows map by the option's value. getView fills the names, photos,
 * money or ticket figures and reason labels, and attaches click listeners. The header label gets
 * GainListClickListener, the three user blocks get the First, Second and Third listeners, and the
 * follow buttons are set up through bindFollowButton. A follow button's state lives in its tag:
 * setFollowedStyle and setUnfollowedStyle write it, and FollowClickListener reads it. FollowTask
 * calls the same style methods after the reply.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.BangDanInfo;
import com.sytelin.zqzb.jingcai.model.MatchDayInfo;
import com.sytelin.zqzb.jingcai.model.OptionInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.util.ImageLoader;

public class RankListAdapter extends BaseAdapter {

	/**
	 * Package-visible so the click listeners and FollowTask can use it to start tasks and
	 * activities and to load resources.
	 */
	Context context;

	private BeanList<OptionInfo> items;

	/**
	 * Kept after construction because getView looks up each row's users in its follows map.
	 */
	private MatchDayInfo followData;

	public RankListAdapter(Context context, MatchDayInfo followData) {
		this.context = context;
		this.followData = followData;
		items = followData.getMatches();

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

	public View getView(int position, View convertView, ViewGroup parent) {
		RankItemHolder holder = null;
		// A view is inflated and its views are looked up only when none is recycled; reused rows
		// take the holder from their tag.
		if (convertView == null) {
			holder = new RankItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_bangdan_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.bditem_name);
			holder.moreText = (TextView) convertView
					.findViewById(R.id.bditem_more);

			holder.userName0Text = (TextView) convertView
					.findViewById(R.id.bditem_userName0);
			holder.userName1Text = (TextView) convertView
					.findViewById(R.id.bditem_userName1);
			holder.userName2Text = (TextView) convertView
					.findViewById(R.id.bditem_userName2);

			holder.money0Text = (TextView) convertView
					.findViewById(R.id.bditem_money0);
			holder.money1Text = (TextView) convertView
					.findViewById(R.id.bditem_money1);
			holder.money2Text = (TextView) convertView
					.findViewById(R.id.bditem_money2);

			holder.add0Button = (Button) convertView
					.findViewById(R.id.bditem_add0);
			holder.add1Button = (Button) convertView
					.findViewById(R.id.bditem_add1);
			holder.add2Button = (Button) convertView
					.findViewById(R.id.bditem_add2);

			holder.photo0View = (ImageView) convertView
					.findViewById(R.id.bditem_photo0);
			holder.photo1View = (ImageView) convertView
					.findViewById(R.id.bditem_photo1);
			holder.photo2View = (ImageView) convertView
					.findViewById(R.id.bditem_photo2);

			holder.reason0Text = (TextView) convertView
					.findViewById(R.id.bditem_reasion0);
			holder.reason1Text = (TextView) convertView
					.findViewById(R.id.bditem_reasion1);
			holder.reason2Text = (TextView) convertView
					.findViewById(R.id.bditem_reasion2);

			holder.layout0 = (LinearLayout) convertView
					.findViewById(R.id.bditem_ll0);
			holder.layout1 = (LinearLayout) convertView
					.findViewById(R.id.bditem_ll1);
			holder.layout2 = (LinearLayout) convertView
					.findViewById(R.id.bditem_ll2);

			convertView.setTag(holder);
		} else {
			holder = (RankItemHolder) convertView.getTag();
		}

		OptionInfo item = items.get(position);
		holder.nameText.setText(item.getLabel());

		// Each group's users are found by the option's value. Entries 0, 1 and 2 are read
		// unconditionally, so every group needs at least three users.
		BeanList<BangDanInfo> beanList = (BeanList) followData.getFollows().get(
				item.getValue());
		// ===================debug========================

		if (UserSession.debug) {
			for (int i = 0; i < beanList.size(); i++) {
				Log.e(this.getClass().getName(), beanList.get(i).toString());
			}
		}

		holder.userName0Text.setText(beanList.get(0).getUserName());
		holder.userName1Text.setText(beanList.get(1).getUserName());
		holder.userName2Text.setText(beanList.get(2).getUserName());

		// When images cannot be loaded, all three photos get the default head image, which also
		// replaces any images left by a recycled row.
		if (ImageLoader.canLoadImages(context)) {
			ImageLoader.instance.displayImage(beanList.get(0).getPhoto(), holder.photo0View,
					ImageLoader.placeholder);
			ImageLoader.instance.displayImage(beanList.get(1).getPhoto(), holder.photo1View,
					ImageLoader.placeholder);
			ImageLoader.instance.displayImage(beanList.get(2).getPhoto(), holder.photo2View,
					ImageLoader.placeholder);
		} else {
			holder.photo0View.setImageResource(R.drawable.jc_deheadphoto);
			holder.photo1View.setImageResource(R.drawable.jc_deheadphoto);
			holder.photo2View.setImageResource(R.drawable.jc_deheadphoto);
		}

		String moreStr = "";
		int index = item.getIndex();

		String reasionStr = "";
		// The index picks the labels: index 1 shows 更多 with 上榜理由, index 3 shows 详细 with 胜率, and
		// every other index shows 详细 with 总盈利.
		switch (index) {

		case 1:
			moreStr = "更多";
			reasionStr = "上榜理由";
			break;

		case 3:
			moreStr = "详细";
			reasionStr = "胜率";

			break;

		default:
			moreStr = "详细";
			reasionStr = "总盈利";
			break;

		}
		// Index 3 puts each user's ticketId in the money field; every other index shows winMoney.
		if (index == 3) {

			holder.money0Text.setText(beanList.get(0).getTicketId());
			holder.money1Text.setText(beanList.get(1).getTicketId());
			holder.money2Text.setText(beanList.get(2).getTicketId());

		} else {

			holder.money0Text.setText(beanList.get(0).getWinMoney());
			holder.money1Text.setText(beanList.get(1).getWinMoney());
			holder.money2Text.setText(beanList.get(2).getWinMoney());

		}

		holder.moreText.setText(moreStr);
		// A new listener is attached on every bind, so a recycled label acts on the item now
		// shown.
		holder.moreText.setOnClickListener(new GainListClickListener(this, item));

		holder.reason0Text.setText(reasionStr);
		holder.reason1Text.setText(reasionStr);
		holder.reason2Text.setText(reasionStr);

		// 取数据里面的，即是否关注列表
		bindFollowButton(holder.add0Button, beanList.get(0).getType(),
				beanList.get(0).getUserId());
		bindFollowButton(holder.add1Button, beanList.get(1).getType(),
				beanList.get(1).getUserId());
		bindFollowButton(holder.add2Button, beanList.get(2).getType(),
				beanList.get(2).getUserId());

		// Each block listener keeps the whole list and reads its own fixed position, 0, 1 or 2,
		// when clicked.
		holder.layout0.setOnClickListener(new FirstItemClickListener(this,
				beanList));

		holder.layout1.setOnClickListener(new SecondItemClickListener(this,
				beanList));

		holder.layout2.setOnClickListener(new ThirdItemClickListener(this,
				beanList));

		return convertView;
	}

	/**
	 * The listener is set before the style so a recycled button always targets this userId. Type 2
	 * hides the button, and types 0 and 1 make it visible again.
	 * Other types leave the previous style in place.
	 */
	public void bindFollowButton(Button button, int type, String userId) {

		button.setOnClickListener(new FollowClickListener(this, button, userId));

		switch (type) {
		case 0:
			button.setVisibility(View.VISIBLE);
			setUnfollowedStyle(button);
			break;
		case 1:
			button.setVisibility(View.VISIBLE);
			setFollowedStyle(button);
			break;
		case 2:
			button.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * Marks the button as followed: the tag false makes the next tap send state 2. It shows 取消关注
	 * with the jcgz_yes icon on the left, white text and a blue background.
	 */
	public void setFollowedStyle(Button button) {

		Drawable shuffle = context.getResources().getDrawable(
				R.drawable.jcgz_yes);
		// Bounds must be set before setCompoundDrawables, which draws with the drawable's own
		// bounds; here they are its minimum size.
		shuffle.setBounds(0, 0, shuffle.getMinimumWidth(),
				shuffle.getMinimumHeight());
		button.setCompoundDrawables(shuffle, null, null, null);

		button.setText("取消关注");
		button.setTag(false);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.btn_bg_bule));
	}

	/**
	 * Marks the button as not followed: the tag true makes the next tap send state 1. It shows 关注
	 * with the jcgz_no icon, dark text and a gray background.
	 */
	public void setUnfollowedStyle(Button button) {

		button.setTag(true);
		Drawable shuffle = context.getResources().getDrawable(
				R.drawable.jcgz_no);
		shuffle.setBounds(0, 0, shuffle.getMinimumWidth(), shuffle
				.getMinimumHeight());

		button.setCompoundDrawables(shuffle, null, null, null);

		button.setText("关注");
		button.setTextColor(context.getResources().getColor(
				R.color.jc_text_balcklight));
		button.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.btn_bg_gray));

	}

	/**
	 * Views of one ranking row; fields numbered 0, 1 and 2 belong to the first, second and third
	 * user in the group's list.
	 */
	class RankItemHolder {

		TextView nameText;
		TextView moreText;

		TextView userName0Text;
		TextView money0Text;

		TextView userName1Text;
		TextView money1Text;

		TextView userName2Text;
		TextView money2Text;

		Button add0Button;
		Button add1Button;
		Button add2Button;

		ImageView photo0View;
		ImageView photo1View;
		ImageView photo2View;

		TextView reason0Text;
		TextView reason1Text;
		TextView reason2Text;

		LinearLayout layout0;
		LinearLayout layout1;
		LinearLayout layout2;

	}

}
