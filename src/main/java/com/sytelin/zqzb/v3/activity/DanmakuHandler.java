/*
 * Turns a chat item carried in a Message bundle into a floating TextView over the player. Colour,
 * size in sp, text and animation duration come from the item. The item's four fractions scale the
 * player view's width and height into the start and end offsets of a linear translate animation.
 * The view is added invisible, and this handler and the view are given to
 * DanmakuAnimationListener.
 */
package com.sytelin.zqzb.v3.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.sytelin.zqzb.model.OddsDetail;

class DanmakuHandler extends Handler{
	final SSXQ_ZB_FragmentActivity activity;
	DanmakuHandler(SSXQ_ZB_FragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {

		OddsDetail chatInfo =(OddsDetail) msg.getData().getSerializable("chatInfo"); 
		TextView textView=new TextView(activity);

		textView.setTextColor(chatInfo.getSort());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, chatInfo.getState());
		textView.setText(chatInfo.getStage());
		textView.setVisibility(View.INVISIBLE);

		textView.setShadowLayer(4, 1, 1, Color.BLACK);
		
		activity.danmuLayout.addView(textView);
		
		// Example: with a 1000-px-wide player, getHomeOdds 1.0 and getDrawOdds -1.0 move the text
		// from x 1000 to x -1000.
		int xFrom=(int) (activity.playerView.getWidth()*chatInfo.getHomeOdds());	
		int xTo=(int) (activity.playerView.getWidth()*chatInfo.getDrawOdds());	
		int yFrom=(int) (activity.playerView.getHeight()*chatInfo.getAwayOdds());	
		int yTo=(int) (activity.playerView.getHeight()*chatInfo.getHandicap());

		TranslateAnimation mTranslateAnimation = new TranslateAnimation(xFrom, xTo, yFrom, yTo); 
		mTranslateAnimation.setDuration(chatInfo.getType());
		mTranslateAnimation.setInterpolator(new LinearInterpolator());
		mTranslateAnimation.setAnimationListener(new DanmakuAnimationListener(this,textView));
		textView.startAnimation(mTranslateAnimation);
	}
}
