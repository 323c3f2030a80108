/*
 * Sends a follow request for one row of a GainAdapter list and updates that row's data when the
 * request succeeds. On a "_0000" response with the follow-success text, it marks the user at
 * listener.position as type 1, adds one to the fans number and refreshes the list. Any other
 * "_0000" text is shown as a toast for 1000 ms.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.util.Log;

import com.sytelin.zqzb.jingcai.helper.LoadDataTask;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.TeamInfo;

class FollowFansTask extends LoadDataTask {
	
	final GainAdapter.FollowItemListener listener ;

	FollowFansTask(GainAdapter.FollowItemListener fil, Context context, 
			String takeCode, String operCode,int follow) {
		super(context, takeCode, operCode, follow);
		this.listener = fil;
	}
	

	@Override
	protected void onLoaded(TeamInfo info) {
		super.onLoaded(info);

		if(info!=null && info.getName().equals("_0000")) {
			if(UserSession.debug)
				Log.e(getClass().getName(), info.getLogo());
			if(info.getLogo().equals("关注成功")) {
				// Type 1 makes getView draw the followed style and drop the row's click listener,
				// so the row can't be followed twice.
				listener.adapter.users.get(listener.position).setType(1);
				// An orderNo of "12" becomes "13". A non-numeric value, such as the empty string
				// that hides the fans label, throws inside the try and is left unchanged.
				try{
					int orderno =  Integer.valueOf(listener.adapter.users.get(listener.position).getOrderNo());
					listener.adapter.users.get(listener.position).setOrderNo(""+(orderno+1));
				}catch(Exception e)
				{}
				// The refresh is what makes the new type and fans count show on screen.
				listener.adapter.notifyDataSetChanged();
			} else {
				ToastHelper.show(listener.adapter.context, info.getLogo(), 1000);
			}
		}
	}
}
