/*
 * Keeps the follow dialog's multiple field and its derived totals in step as the user types. It
 * first normalizes the text in place: empty becomes "0", leading zeros are dropped, and anything
 * above 999999 (or too long to parse) is capped with a toast. Each setText here runs
 * afterTextChanged again with the corrected text. After that, the adapter's multiple and
 * totalAmount fields and its money and rewards views are rewritten from the final text.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.sytelin.zqzb.util.NumberFormatter;

class MultipleTextWatcher implements TextWatcher {

	final ShareItemAdapter adapter;
	private final int unitMultiple;
	private final double minReward, maxReward;

	MultipleTextWatcher(ShareItemAdapter adapter, int multiple, double minReward, double maxReward) {
		this.adapter = adapter;
		this.unitMultiple = multiple;
		this.minReward = minReward;
		this.maxReward = maxReward;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
		if ("".equals(s.toString())) {
			adapter.multipleEdit.setText("0");
		} else {
			int m;
			try {
				m = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				// too many digits for an int: capped below like any number above 999999
				m = Integer.MAX_VALUE;
			}
			// "007" parses to 7 and is written back as "7"; a lone "0" is left alone because of
			// the length check.
			if (s.length() > 1 && s.charAt(0) == '0') {
				adapter.multipleEdit.setText(m + "");
			} else if (m > 999999) {
				adapter.multipleEdit.setText(999999 + "");
				Toast.makeText(adapter.context, "最大倍数999999倍", 1000).show();
			}
		}
		adapter.multipleEdit.setSelection(adapter.multipleEdit.getText().toString().length());

		// This reparses the field rather than reusing m, because the field may have just been
		// replaced with "0", the stripped value or 999999.
		final int multiple = Integer.parseInt(adapter.multipleEdit.getText().toString());
		adapter.multiple = multiple;
		// unitMultiple is the stake for one multiple, so a unit of 4 at multiple 5 gives a total
		// of 20.
		adapter.totalAmount = unitMultiple * multiple;
		adapter.moneyText.setText(adapter.totalAmount + "");

		// The reward range scales linearly: min 3.5 and max 12 at multiple 5 format the products
		// 17.5 and 60. When both ends are equal, the next line replaces the range with a single
		// value.
		adapter.rewardsText.setText(NumberFormatter.format(minReward * multiple) + "~" + NumberFormatter.format(maxReward * multiple));
		if (minReward == maxReward) {
			adapter.rewardsText.setText(NumberFormatter.format(minReward * multiple) + "");
		}
	}
}
