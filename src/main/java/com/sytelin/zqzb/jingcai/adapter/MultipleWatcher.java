/*
 * Keeps the follow-bet multiple field valid after each edit and derives the amount and reward text
 * from it. The parsed value goes to the adapter's unitCount, and its product with the fixed
 * multiple goes to totalAmount; BetClickListener later submits both.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.sytelin.zqzb.util.NumberFormatter;

class MultipleWatcher implements TextWatcher {
	private final int multiple;
	private final double minPrice;
	private final double maxPrice;
	final ShareHallAdapter owner;

	MultipleWatcher(ShareHallAdapter owner, int multiple, double minPrice,
			double maxPrice) {
		this.owner = owner;
		this.multiple = multiple;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An emptied field becomes "0", which makes unitCount 0, a value BetClickListener rejects.
		if ("".equals(s.toString())) {
			owner.betMultipleEdit.setText("0");
		} else {
			int temp;
			try {
				temp = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				// too many digits for an int: capped below like any number above 999999
				temp = Integer.MAX_VALUE;
			}
			// Writing back the parsed value strips leading zeros, so "012" becomes "12".
			if (s.length() > 1 && s.charAt(0) == '0') {
				owner.betMultipleEdit.setText(String.valueOf(temp));
			} else if (temp > 999999) {
				owner.betMultipleEdit.setText(String.valueOf(999999));
				Toast toast = Toast
						.makeText(owner.context, "最大倍数999999倍", 1000);
				toast.show();
			}
		}
		// From here on the code reads betMultipleEdit instead of s, so it sees any text written
		// back above.
		owner.betMultipleEdit.setSelection(owner.betMultipleEdit.getText().toString()
				.length());
		owner.unitCount = Integer.parseInt(owner.betMultipleEdit.getText()
				.toString());
		// For example, multiple 2 with 5 units gives totalAmount 10, and prices 1.5 and 3.0 give
		// rewards 7.5~15 before formatting.
		owner.totalAmount = multiple * owner.unitCount;
		owner.moneyText.setText(new StringBuilder().append(owner.totalAmount)
				.toString());
		owner.rewardsText.setText(new StringBuilder()
				.append(NumberFormatter.format(minPrice * owner.unitCount))
				.append("~")
				.append(NumberFormatter.format(maxPrice * owner.unitCount))
				.toString());
		// When both bounds are equal, one value is shown instead of a range.
		if (minPrice == maxPrice) {
			owner.rewardsText.setText(NumberFormatter.format(minPrice
					* owner.unitCount));
		}
	}
}
