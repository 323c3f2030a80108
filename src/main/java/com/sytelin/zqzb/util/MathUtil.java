/*
 * Plain loops over varargs for the largest, the smallest and the smallest positive value.
 */
package com.sytelin.zqzb.util;

/**
 * Extremes of odds sums, for the prize range of a ticket.
 */
public class MathUtil {

	public static double max(double... values) {
		double max = 0.0;
		for (int i = 0; i < values.length; i++) {
			// The first element seeds the result, so all-negative input works; an empty array
			// gives 0.0.
			if (i == 0 || values[i] > max) {
				max = values[i];
			}
		}
		return max;
	}

	public static double min(double... values) {
		double min = 0.0;
		for (int i = 0; i < values.length; i++) {
			if (i == 0 || values[i] < min) {
				min = values[i];
			}
		}
		return min;
	}

	/** The smallest value above zero, or 0 when there is none. */
	public static double minPositive(double... values) {
		double min = 0.0;
		for (double value : values) {
			// A min of zero means none has been found yet: {0, 2.5, 1.8} gives 1.8.
			if (value > 0 && (min == 0.0 || value < min)) {
				min = value;
			}
		}
		return min;
	}
}
