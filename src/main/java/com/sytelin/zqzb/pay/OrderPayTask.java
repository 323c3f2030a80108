/*
 * Decides each payment from a process-wide set of order keys: pay takes the order's getPosition
 * value out of the set and, only if it was present, posts message 1 with a fixed status string to
 * the handler. Any other order shows a short toast and returns. markPaid adds a key, and each
 * added key is used up by a single pay.
 */
package com.sytelin.zqzb.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.sytelin.zqzb.model.PlayerEntry;

import java.util.HashSet;

/**
 * Billing stand-in for the Alipay payment SDK, which cannot be had here. No money moves: every
 * order answers unpaid, so the screen's handler (which books a message as a finished payment)
 * hears nothing. Only a test's own call to markPaid lets one order through as paid.
 */
public class OrderPayTask {

	/**
	 * Static, so keys marked through the static call are seen by every OrderPayTask; all access
	 * locks on the set itself.
	 */
	private static final HashSet<String> paidOrders = new HashSet<String>();

	private final Activity activity;
	private final Handler handler;

	public OrderPayTask(Activity activity) {
		this(activity, null);
	}

	public OrderPayTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** For tests only: the next payment of this order (PlayerEntry.getPosition) succeeds. */
	public static void markPaid(String order) {
		synchronized (paidOrders) {
			paidOrders.add(order);
		}
	}

	public void pay(PlayerEntry order) {
		boolean paid;
		synchronized (paidOrders) {
			// remove both tests and consumes the key, so paying the same order twice succeeds only
			// once unless it is marked again.
			paid = paidOrders.remove(order.getPosition());
		}
		if (!paid) {
			Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
			return;
		}
		// The one-argument constructor leaves the handler null, and then even a paid order
		// finishes without any message.
		if (handler != null) {
			handler.obtainMessage(1, "resultStatus={9000}").sendToTarget();
		}
	}
}
