/*
 * Bottom-anchored popup with one or two linked wheels for picking a value. show() builds the
 * popup, dims the host window and wires the three listeners. onChanged records picks and refills
 * the second wheel from the child map whenever the first wheel moves. The confirm, cancel and
 * dismiss listeners read and reset this object's package-level fields, so show() must run before
 * any of them.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.wheelview.ArrayWheelAdapter;
import com.sytelin.zqzb.jingcai.wheelview.OnWheelChangedListener;
import com.sytelin.zqzb.jingcai.wheelview.WheelView;

import java.util.Map;

public class PickerDialog implements OnWheelChangedListener{

	/**
	 * Inflates the layout and supplies resources.
	 */
	Context context;
	/**
	 * Set by show(); the confirm and cancel listeners set it back to null after dismissing.
	 */
	PopupWindow popup;
	/**
	 * The host window's attributes, captured in show() and reused by every listener to restore
	 * alpha to 1.
	 */
	WindowManager.LayoutParams layoutParams;
	
	/**
	 * Entries of the first wheel; the keys looked up in childItems.
	 */
	String[] firstItems;
	/**
	 * Entries of the second wheel for the current first item; null while there is no child map.
	 */
	String[] secondItems;
	/**
	 * Maps a first-wheel entry to its second-wheel entries; null hides the second wheel.
	 */
	private Map<String, String[]> childItems = null;
	ArrayWheelAdapter<String> adapter;
	/**
	 * Empty means no wheel change yet; the confirm listener then falls back to the entries shown.
	 */
	String selectedFirst = "";
	/**
	 * Empty until the second wheel changes; the confirm listener then uses secondItems[0].
	 */
	String selectedSecond = "";
	
	WheelView firstWheel;
	private WheelView secondWheel;
	
	/**
	 * Starting item of the first wheel, read only inside show().
	 */
	private int selectedIndex = 0;
	
	public PickerDialog(Context context, String[] dataArray, Map<String, String[]> childArray) {
		this.context = context;
		this.firstItems = dataArray;
		this.childItems = childArray;
	}

	/**
	 * Converts dp to pixels for the current display density.
	 */
	private Integer dipToPx(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}
	
	/**
	 * For example, button = 40 makes the popup 40 × 5 + 100 = 300 dp tall and each wheel 40 dp
	 * tall, converted to pixels.
	 */
	public void show(View anchor, int width, int button, Activity activity) {
		layoutParams = activity.getWindow().getAttributes();
		View view = LayoutInflater.from(context).inflate(R.layout.jc_pop_wheel, null);
		popup = new PopupWindow(view, width, dipToPx(button * 5 + 100));
		popup.setFocusable(true);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jcbg_edit_bmline));		
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

		firstWheel = (WheelView) view.findViewById(R.id.jc_pop_wheel_0);
		firstWheel.setHeightDip(dipToPx(button));
		// The start index is applied before the adapter is set, so setSelectedIndex must be called
		// before show() to take effect.
		firstWheel.setCurrentItem(selectedIndex);
		firstWheel.addChangingListener(this);
		
		secondWheel = (WheelView) view.findViewById(R.id.jc_pop_wheel_1);
		if (childItems == null) {
			secondWheel.setVisibility(View.GONE);
		} else {
			secondWheel.setHeightDip(dipToPx(button));
			secondWheel.addChangingListener(this);
		}
		
		Button confirm = (Button) view.findViewById(R.id.jc_pop_wheel_ok);
		Button cancel = (Button) view.findViewById(R.id.jc_pop_wheel_cancel);
		
		// With an empty first list neither wheel gets an adapter, and the second wheel is never
		// filled.
		if (firstItems.length != 0) {
			ArrayWheelAdapter<String> itemAdapter = new ArrayWheelAdapter<String>(context, firstItems);
			firstWheel.setViewAdapter(itemAdapter);
			if (childItems != null) {
				updateSecondWheel();
			}
		}
		popup.setOnDismissListener(new PickerDismissListener(this, activity));
		confirm.setOnClickListener(new PickerConfirmListener(this, activity, anchor));
		
		cancel.setOnClickListener(new PickerCancelListener(this, activity));
		
		// Dims the host window to 40% while the picker is open; the listeners undo this.
		layoutParams.alpha = .4f;
		activity.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Refills the second wheel from the child map using the first wheel's current entry and moves
	 * it back to index 0.
	 */
	private void updateSecondWheel() {
		int pCurrent = firstWheel.getCurrentItem();
		secondItems = childItems.get(firstItems[pCurrent]);
		if (secondItems == null) {
			// A first entry with no children gets a single empty entry, so the wheel and
			// secondItems[0] stay valid.
			secondItems = new String[] { "" };
		}
		ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(context, secondItems);
		secondWheel.setViewAdapter(cityAdapter);
		secondWheel.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The second wheel is refilled before the first pick is stored; that refill does not touch
		// selectedSecond, which keeps its earlier value.
		if (wheel == firstWheel) {
			if (childItems != null) {
				updateSecondWheel();
			}
			selectedFirst = firstItems[newValue];
		}
		if (wheel == secondWheel) {
			selectedSecond = secondItems[newValue];
		}
	}

	public void setSelectedIndex(int idx) {
		selectedIndex = idx;
	}
}
