/*
 * A list adapter for ranked users held in a BeanList of BangDanInfo. For each row getView fills in
 * the name, a value chosen by mode, the photo, the fans count and a follow button drawn from the
 * user's type. Tapping an unfollowed row runs FollowItemListener, which starts a FollowFansTask.
 * That task edits users and calls notifyDataSetChanged. The two style methods store a Boolean tag
 * on the button, and FollowButtonListener reads it to choose its operation.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.BangDanInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.util.ImageLoader;

@TargetApi(VERSION_CODES.JELLY_BEAN_MR1)
public class GainAdapter extends BaseAdapter {

	/**
	 * Looked-up row views are kept in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView nameText;
		TextView moneyText;
		TextView labelText;
		TextView fansText;
		ImageView photoView;
		TextView followButton;
		LinearLayout followLayout;
	}

	/**
	 * This is package-visible because the listeners and tasks in this package read it.
	 */
	Context context;
	
	/**
	 * FollowFansTask changes entries here in place by position.
	 */
	BeanList<BangDanInfo> users;
	
	/**
	 * Mode 2 shows total winnings and mode 3 shows the win rate taken from ticketId. Any other
	 * value shows winMoney and leaves the label's layout text.
	 */
	private int mode = 0;

	public GainAdapter(Context context, BeanList<BangDanInfo> users,int mode) {
		super();
		this.context = context;
		this.users = users;
		this.mode = mode;
	}

	/**
	 * The click listener goes on the layout for every status, even 2, which hides the button.
	 * Statuses other than 0, 1 and 2 leave the button's current style.
	 */
	public void bindFollowButton(LinearLayout layout,Button button, int status, String code) {
		layout.setOnClickListener(new FollowButtonListener(this, button,code));
		switch(status) {
		case 0:
			setFollowStyle(button);
			break;
		case 1:
			setFollowedStyle(button);
			break;
		case 2:
			button.setVisibility(View.GONE);
			break;
		  default:
		    break;
		}
	}
	
	@Override
	public int getCount() {
		return users.size();
	}
	public BeanList<BangDanInfo> getUsers() {
		return users;
	}

	/**
	 * Both of these return the position itself or 0, not the user or a real id.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jc_gain_item, null);
			holder = new ViewHolder();
			
			holder.nameText = (TextView) convertView.findViewById(R.id.model_userName);
			holder.moneyText = (TextView) convertView.findViewById(R.id.model_money);
			holder.photoView = (ImageView) convertView.findViewById(R.id.model_photo);
			holder.followButton = (TextView) convertView.findViewById(R.id.jcguanzhu_btn);
			holder.fansText = (TextView) convertView.findViewById(R.id.jcguanzhu_fans);
			holder.followLayout = (LinearLayout) convertView.findViewById(R.id.jcguanzhu_ll);
			holder.labelText = (TextView) convertView.findViewById(R.id.model_text);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BangDanInfo user = users.get(position);
		
		holder.nameText.setText(user.getUserName());
		if(mode == 2) {
			holder.labelText.setText("总盈利");
			holder.moneyText.setText(user.getWinMoney());
		} else if(mode == 3) {
			holder.labelText.setText("胜率");
			holder.moneyText.setText(user.getTicketId());
		} else {
			holder.moneyText.setText(user.getWinMoney());
		}
		if(ImageLoader.canLoadImages(context))
		ImageLoader.instance.displayImage(user.getPhoto(), holder.photoView, ImageLoader.placeholder);
		else
			holder.photoView.setImageResource(R.drawable.jc_deheadphoto);
		
		// Each bind gets a new listener that holds this row's position, so recycled views never
		// reuse a stale position.
		FollowItemListener fil = new FollowItemListener(position);
		if(user.getType() == 0) {
			setFollowStyle(holder.followButton);
			holder.followLayout.setOnClickListener(fil);
		} else if(user.getType() == 1) {
			// The listener is cleared for type 1 and for other types because a recycled view may
			// still hold one from a type-0 row.
			setFollowedStyle(holder.followButton);
			holder.followLayout.setOnClickListener(null);
		} else {
			// INVISIBLE keeps the button's space. setFollowStyle and setFollowedStyle set VISIBLE
			// again when the view is reused.
			holder.followButton.setVisibility(View.INVISIBLE);
			holder.followLayout.setOnClickListener(null);
		}
		// An empty orderNo hides the fans label. Any other text is shown after the 粉丝 prefix.
		if(user.getOrderNo().equals(""))
		{
			holder.fansText.setVisibility(View.INVISIBLE);
		}
		else
		{	holder.fansText.setVisibility(View.VISIBLE);
			holder.fansText.setText("粉丝： "+user.getOrderNo());
			
		}
		
		
		return convertView;
	}

	
	public void setFollowStyle(TextView view) {
		view.setVisibility(View.VISIBLE);
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jc_btn_guanzhu, 0, 0, 0);
        view.setText("关注");
        // A true tag makes FollowButtonListener send operation 1.
        view.setTag(true);
	}
	
	public void setFollowedStyle(TextView view) {
		view.setVisibility(View.VISIBLE);
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		view.setText("已关注");
		// A false tag makes FollowButtonListener send operation 2.
		view.setTag(false);
	}

	public class  FollowItemListener implements View.OnClickListener{
		
		// enclosing adapter, used by FollowFansTask
		final GainAdapter adapter = GainAdapter.this;
		int position;
		public FollowItemListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only a click on the jcguanzhu_ll layout counts, and every other view id is ignored.
			switch(v.getId()) {
			case R.id.jcguanzhu_ll:
				String token = UserSession.getToken(context);

				if(!"".equals(token)) {
					
					// The operation is always 1, because getView attaches this listener only to
					// unfollowed rows.
					FollowFansTask task = new FollowFansTask(this, 
							context,token, users.get(position).getUserId(), 
							1);
					task.execute();
				} else {
					LoginHelper.startLoginActivity(context);
				}
				
				break;
			default:
				break;
			}
		}
		
	}


}
