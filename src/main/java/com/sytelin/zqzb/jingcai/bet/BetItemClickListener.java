/*
 * Handles a tap on one betting option cell. A tap after the deadline is refused. Otherwise the
 * option's flag is toggled in BetStore's per-type count arrays and the cell is restyled. A newly
 * selected option plays a shrink-and-fly animation on the shared animTarget view toward the cart
 * view, and AnimationEndListener receives this listener. Deselection, an expired match or a
 * missing animation view instead call the OnRejectListener refresh directly.
 */
package com.sytelin.zqzb.jingcai.bet;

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
import com.sytelin.zqzb.lottery.BetStore;
import com.sytelin.zqzb.lottery.OnRejectListener;

public class BetItemClickListener implements View.OnClickListener {
	private Context context;
	/**
	 * Cutoff in epoch milliseconds, compared with System.currentTimeMillis(); a tap after it calls
	 * BetStore.clearBets() instead of toggling.
	 */
	private long deadline;
	OnRejectListener refreshCallback;
	private View animTarget;
	private View cartView;
	private DisplayMetrics metrics;

	public BetItemClickListener(Activity context, long deadline,
								OnRejectListener callback,// 刷新投注情况的回调
								View animTarget, View cartView) {
		this.context = context;
		this.deadline = deadline;
		this.refreshCallback = callback;
		this.animTarget = animTarget;
		this.cartView = cartView;

		// Screen metrics are read once here; only density is used, for the vertical nudge at the
		// end of the fly animation.
		metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public void onClick(View v) {
		// 是否已经过期
		if (System.currentTimeMillis() > deadline) {
			Toast.makeText(context, "本场比赛竞猜已截止",
					1000).show();
			BetStore.clearBets();
			if (refreshCallback != null) {
				refreshCallback.onRejected();
			}
			return;
		}
		// The tag has the form TYPE$index, so "SPF$2" gives betType "SPF" and betValue 2. The
		// dollar sign is escaped because split takes a regex.
		String tag = (String) v.getTag();// SPF或CBF
		String betType = tag.split("\\$")[0];// betType
		int betValue = Integer.parseInt(tag.split("\\$")[1]);// chosenValue
		// 取出标题和赔率
		TextView nameView = (TextView) v.findViewWithTag("tv_1");
		TextView oddsView = (TextView) v.findViewWithTag("tv_2");

		// An unknown betType leaves chosen false, so the cell is styled as unselected and the
		// refresh callback runs.
		boolean chosen = false;
		if ("SPF".equals(betType)) {
			// Each slot holds 0 or 1, so a tap flips that option; betValue must be a valid index
			// into the array.
			if (BetStore.spfCounts[betValue] == 0) {
				BetStore.spfCounts[betValue] = 1;
				chosen = true;
			} else {
				BetStore.spfCounts[betValue] = 0;
				chosen = false;
			}
		} else if ("CBF".equals(betType)) {
			if (BetStore.cbfCounts[betValue] == 0) {
				BetStore.cbfCounts[betValue] = 1;
				chosen = true;
			} else {
				BetStore.cbfCounts[betValue] = 0;
				chosen = false;
			}
		}

		if (chosen) {
			playFlyAnimation(v, nameView, oddsView);
			v.setBackgroundResource(R.drawable.lottery_item_bg_dash);
			nameView.setTextColor(0xffc9c9c9);
			oddsView.setTextColor(0xffc9c9c9);
		} else {
			if (refreshCallback != null) {
				refreshCallback.onRejected();
			}
			v.setBackgroundResource(R.drawable.lottery_item_bg_line);
			nameView.setTextColor(0xff666666);
			oddsView.setTextColor(0xff9d8d78);
		}
	}

	// 播放选中状态的动画
	public void playFlyAnimation(View v, TextView nameView, TextView oddsView) {
		if (animTarget == null || cartView == null) {
			if (refreshCallback != null) {
				refreshCallback.onRejected();
			}
			return;
		}
		// Sizing the flying view to the tapped cell makes the moving copy match the cell before it
		// shrinks.
		ViewGroup.LayoutParams lp = animTarget.getLayoutParams();
		lp.width = v.getWidth();
		lp.height = v.getHeight();
		animTarget.setLayoutParams(lp);

		int animTargetLoc[] = new int[2];
		animTarget.getLocationOnScreen(animTargetLoc);

		int itemLoc[] = new int[2];
		v.getLocationOnScreen(itemLoc);

		int cartLoc[] = new int[2];
		cartView.getLocationOnScreen(cartLoc);

		// 缩小
		ScaleAnimation scale = new ScaleAnimation(1f, 0.5f, 1f, 0.5f);
		scale.setDuration(500);
		// 移动
		TranslateAnimation translate = new TranslateAnimation(
				itemLoc[0] - animTargetLoc[0],
				cartLoc[0] - animTargetLoc[0]
						- (v.getWidth() / 2 - cartView.getWidth()) / 2,// 飞入车位置
				itemLoc[1] - animTargetLoc[1],
				cartLoc[1] - animTargetLoc[1] + 5 * metrics.density);// 微调
		translate.setDuration(500);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(scale);
		set.addAnimation(translate);
		set.setAnimationListener(new AnimationEndListener(this));
		animTarget.startAnimation(set);
	}

}
