/*
 * Confirm button of the wheel picker. It closes the popup, restores window brightness and fills
 * the anchor TextView with the chosen value or values. It then restyles the anchor with a colour
 * list from resources, or a fixed colour if that fails to load.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import com.sytelin.zqzb.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class PickerConfirmListener implements View.OnClickListener{
	
	final PickerDialog picker;
	private final Activity activity;
	private final View anchor;

	PickerConfirmListener(PickerDialog picker, Activity activity, View anchor) {
		this.picker = picker;
		this.activity = activity;
		this.anchor = anchor;
	}

	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {

		picker.popup.dismiss();
		picker.popup = null;
		picker.layoutParams.alpha = 1f;
		activity.getWindow().setAttributes(picker.layoutParams);
		TextView temp = (TextView) anchor;
		// With no wheel movement, the entry the first wheel shows counts as chosen.
		if (picker.selectedFirst.equals("")) {
			// If the first wheel never changed, its current item counts as chosen, which may be
			// the preset index from setSelectedIndex.
			picker.selectedFirst = picker.firstItems[picker.firstWheel.getCurrentItem()];
		}
		// secondItems is non-null only after updateSecondWheel ran, which needs child data.
		if (picker.secondItems != null) {
			if (picker.selectedSecond.equals("")) {
				// If the second wheel never changed, its first entry is used, since
				// updateSecondWheel resets it to 0.
				picker.selectedSecond = picker.secondItems[0];
			}
		}
		if (picker.secondItems == null) {
			temp.setText(picker.selectedFirst);
		} else {
			// Two wheels give "first second", joined by a single space.
			temp.setText(picker.selectedFirst + " " + picker.selectedSecond);
		}
		Resources res = picker.context.getResources();
		XmlResourceParser xpp = res.getXml(R.color.jc_text_blacklight_blue);
		
		ColorStateList colors = null;
		try {
			colors = ColorStateList.createFromXml(picker.context.getResources(), xpp);  
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The colour list is applied when the XML parses; otherwise the opaque ARGB constant below
		// is used.
		if (null != colors) {
			temp.setTextColor(colors);
		}
		else
			temp.setTextColor(0xff505050);

	}
}
