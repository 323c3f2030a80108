/*
 * Removes the view carried in each message from the lottery fragment's animation layer; this drops
 * a flying option copy once its animation finishes.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LotteryHandler extends Handler{
	
	LotteryHandler(LotteryFragment lotteryfragment){
		this.parent = lotteryfragment;
	}
	@Override
	public void handleMessage(Message msg) {
		View view=(View) msg.obj;
		parent.animLayer.removeView(view);
	}
	final LotteryFragment parent;
}
