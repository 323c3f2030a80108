/*
 * Appends each chat item received as a Message to the activity's chat list and keeps that list to
 * at most 100 items. It then refreshes the chat fragment and, for selected items while danmu is
 * on, forwards the item to the activity's tabHandler.
 */
package com.sytelin.zqzb.v3.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.v3.fragment.ChatFragment;

class ChatReceiveHandler extends Handler {

	final SSXQ_ZB_FragmentActivity activity;
	ChatReceiveHandler(SSXQ_ZB_FragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		OddsDetail chatInfo=(OddsDetail) msg.obj;
		String text=chatInfo.getComment();
		// Keeps the comment from index 11 onward, e.g. a 19-character comment keeps its last 8
		// characters.
		text=text.substring(11);
		chatInfo.setComment(text);
		activity.chatItems.add(chatInfo);
		
		// One removal per message is enough because one item is added each time: 101 items become
		// 100.
		if(activity.chatItems.size()>100)
		{
			activity.chatItems.remove(0);
		}
		((ChatFragment)activity.fragments.get(activity.chatTabIndex)).refresh();
		if(chatInfo.isSelected()&&activity.player.isDanmuEnabled())
		{
			Message tabMsg=new Message();
			Bundle b = new Bundle();
			b.putSerializable("chatInfo", chatInfo);
			tabMsg.setData(b);
			activity.tabHandler.sendMessage(tabMsg);
		}
	}
}
