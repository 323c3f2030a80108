/*
 * Handles taps on bet option cells. Each tap toggles the matching selection flag in BetStore's
 * shared count arrays and restyles the cell to match. Every cell carries a tag of the form
 * "TYPE$index", which picks the array and the slot. A new selection plays a shrink-and-fly
 * animation from the tapped cell to a target view. A deselection, an expired deadline or a missing
 * animation view calls the OnRejectListener instead.
 */
package com.sytelin.zqzb.lottery;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;

public class BetOptionClickListener implements View.OnClickListener {
	// 押注选项点击响应事件
	private Context context; // 上下文对象
	OnRejectListener callback; // 取消单注回调函数
	private long deadline; // 本场比赛的截止时间
	private View animatedView; // 需要做动画效果的视图对象
	private View targetView; // 动画效果的目的视图对象
	private DisplayMetrics metrics; // 当前设备的像素对象
	private String ticketTag; // 彩票的标签

	public BetOptionClickListener(Activity activity, long deadline,
			OnRejectListener callback, View animatedView, View targetView,
			String ticketTag) {
		this.context = activity;
		this.deadline = deadline;
		this.callback = callback;
		this.animatedView = animatedView;
		this.targetView = targetView;
		this.ticketTag = ticketTag;
		metrics = new DisplayMetrics();
		// Screen density is read once here; later it turns a 5 dp vertical offset into pixels for
		// the fly animation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public void onClick(View v) {
		// 押注选项点击事件
		boolean isEffective = false;
		// 判断是否已过竞猜截止时间
		if (System.currentTimeMillis() > deadline) {
			Toast.makeText(context, "本场比赛竞猜已截止", 1000).show();
			BetStore.clearBets();
			if (callback != null)
				callback.onRejected();
		} else {
			int code = 0;
			String labelType = (String) v.getTag();

			// The "$" is escaped because split takes a regex; a tag "CBF$14" gives labelTag "CBF"
			// and code 14, and a tag without "$" or with a non-numeric index throws here.
			String labelTag = labelType.split("\\$")[0];
			code = Integer.parseInt(labelType.split("\\$")[1]);
			TextView tvItem1 = (TextView) v.findViewWithTag("tv_1");
			TextView tvItem2 = (TextView) v.findViewWithTag("tv_2");
			// Each flag only toggles between 0 and 1, so a second tap on the same cell deselects
			// it; a tag type other than the three known ones leaves isEffective false and takes
			// the deselect branch.
			if ("SPF".equals(labelTag)) {
				if (BetStore.spfCounts[code] == 0) {
					BetStore.spfCounts[code] = 1;
					isEffective = true;
				} else {
					BetStore.spfCounts[code] = 0;
					isEffective = false;
				}
			} else if ("CBF".equals(labelTag)) {
				if (BetStore.cbfCounts[code] == 0) {
					BetStore.cbfCounts[code] = 1;
					isEffective = true;
				} else {
					BetStore.cbfCounts[code] = 0;
					isEffective = false;
				}
			} else if ("SFC".equals(labelTag)) {
				if (BetStore.sfcCounts[code] == 0) {
					BetStore.sfcCounts[code] = 1;
					isEffective = true;
				} else {
					BetStore.sfcCounts[code] = 0;
					isEffective = false;
				}
			}

			if (isEffective) {
				playFlyAnimation(v, tvItem1, tvItem2, code);
				v.setBackgroundResource(R.drawable.lottery_item_bg_dash); // 整个Cell控件边框变为虚线
				tvItem1.setTextColor(0xFFC9C9C9); // 内容文本变为浅灰色
				tvItem2.setTextColor(0xFFC9C9C9);
			} else {
				if (callback != null)
					callback.onRejected();
				v.setBackgroundResource(R.drawable.lottery_item_bg_line); // 整个Cell控件边框恢复为实线
				tvItem1.setTextColor(0xFF666666); // 内容文本恢复默认颜色
				tvItem2.setTextColor(0xFF9D8D78);
			}
		}
	}

	// 播放飞入购彩单的动画效果
	public void playFlyAnimation(View v, TextView tvItem1, TextView tvItem2,
			int code) {
		// Returns before any layout change, so a listener built without animation views reports
		// every selection as rejected even though its count has already been set to 1.
		if (animatedView == null || targetView == null) {
			if (callback != null)
				callback.onRejected();
			return;
		}

		// The flying view is resized to the tapped cell, and setLayoutParams is called again so
		// the new size is applied.
		animatedView.getLayoutParams().width = v.getWidth();
		animatedView.getLayoutParams().height = v.getHeight();
		animatedView.setLayoutParams(animatedView.getLayoutParams());

		int[] animatedLocation = new int[2];
		animatedView.getLocationOnScreen(animatedLocation);

		int[] originLocation = new int[2];
		v.getLocationOnScreen(originLocation);

		int[] destLocation = new int[2];
		targetView.getLocationOnScreen(destLocation);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f,
				0.5f);
		scaleAnimation.setDuration(500);

		// Offsets are relative to animatedView's own position: it starts over the tapped cell and
		// ends at the target, shifted left by (cellWidth/2 - targetWidth)/2 and down 5 dp; e.g. a
		// 200 px cell and a 60 px target give a 20 px left shift.
		TranslateAnimation transAnimation = new TranslateAnimation(originLocation[0]
				- animatedLocation[0], destLocation[0] - animatedLocation[0]
				- (v.getWidth() / 2 - targetView.getWidth()) / 2,
				originLocation[1] - animatedLocation[1], destLocation[1]
						- animatedLocation[1] + metrics.density * 5);
		transAnimation.setDuration(500);

		// Passing false lets each child keep its own interpolator; both run for 500 ms, so the
		// shrink to half size (pivot at the top-left) and the move finish together.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(transAnimation);
		animationSet.setAnimationListener(new AnimationEndListener(this));

		animatedView.startAnimation(animationSet);
	}

}
