package com.jalnerix.util.round;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值舍入
 */
public final class Round {

	private Round() {}

	/**
	 * Rounds half-up to {@code scale} decimals, working on the decimal text of the double
	 * (BigDecimal.valueOf), so 2.675 gives 2.68 and -2.675 gives -2.68. NaN and infinities are
	 * returned unchanged.
	 */
	public static double round(double value, int scale) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
