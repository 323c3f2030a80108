/*
 * Writes the item picked in a choice dialog onto the button that opened that dialog.
 */
package com.sytelin.zqzb.activity;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.List;

class CardBindBankListener implements DialogInterface.OnClickListener {
	
	final CardBindActivity activity;
	private final Button button;
	private final ArrayAdapter adapter;
	
	CardBindBankListener(CardBindActivity activity, Button button, ArrayAdapter adapter) {
		this.activity = activity;
		this.button = button;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int index) {
		// A province pick also sets the city button to the first city returned for that province,
		// so that list must hold at least one city.
		if (button.equals(activity.provinceButton)) {
			List<String> cities = activity.regionData.getCities(adapter.getItem(index).toString());
			activity.cityButton.setText(cities.get(0));
		}
		button.setText(adapter.getItem(index).toString());
	}
}
