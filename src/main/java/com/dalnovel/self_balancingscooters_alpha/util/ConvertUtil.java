/*
 * Converts distances between kilometres and miles, as strings or doubles, using one fixed factor
 * and BigDecimal half-up rounding.
 */
package com.dalnovel.self_balancingscooters_alpha.util;

import java.math.BigDecimal;

public class ConvertUtil {

	final static double TOMILE = 0.62137119223733;// 1公里 转换成英里的值

	/**
	 * 转换英里(m)
	 * 
	 * @param meter
	 * @return
	 */
	public static String converterM(String meter) {
		// Empty input is returned unchanged; otherwise "10" becomes 6.2137 and rounds to "6".
		if (!"".equals(meter)) {
			Double douMeters = Double.parseDouble(meter);
			int converterMile = getHalfUp(douMeters * TOMILE);
			meter = String.valueOf(converterMile);
		}
		return meter;
	}

	public static String converterK(String Kilometer) {
		if (!"".equals(Kilometer)) {
			Double douKilometer = Double.parseDouble(Kilometer);
			// Truncates instead of rounding, so "10" gives 16.09 and yields "16".
			int converterMile = (int) (douKilometer / TOMILE);
			Kilometer = String.valueOf(converterMile);
		}
		return Kilometer;
	}
	
	
	/**
	 * 计算速度
	 * @param meter
	 * @return
	 */
	public static double convertDoubleM(double meter) {
			// Scales by ten before rounding to keep one decimal: 10 gives 62.137, rounds to 62,
			// returns 6.2.
			int douMiles = getHalfUp((meter*TOMILE*10));
		return ((double) douMiles)/10;
	}

	/**
	 * 四舍五入获取int 值
	 * 
	 * @param d
	 * @return
	 */
	public static int getHalfUp(Double d) {
		return new BigDecimal(d).setScale(0, BigDecimal.ROUND_HALF_UP)
				.intValue();
	}

}
