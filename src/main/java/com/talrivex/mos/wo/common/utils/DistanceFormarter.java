/*
 * Formats a distance in metres as a display string, and a count of seconds as a Chinese label in
 * hours, minutes or seconds. All methods are static and independent of one another.
 */
package com.talrivex.mos.wo.common.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * <pre>
 * Description: 距离格式化工具类
 * 本工具类负责提供一些和距离、时间格式化有关的工具方法。
 * </pre>
 */
public class DistanceFormarter {

	/**
	 * 分钟和秒钟的换算常量
	 */
	private static final int MINUTE_GAP = 1 * 60;

	/**
	 * <pre>
	 * 格式化显示目标距离信息
	 * </pre>
	 * 
	 * @param distance
	 *            距离目标距离
	 * @return 返回格式化后的字符串
	 */
	public static String formaterDistanceSize(int distance) {
		String distanceStr = null;
		// Only values above 1000 switch to kilometres, rounded half-up to one decimal. For
		// example, 1234 becomes 1.234, then 1.2, giving 1.2km, while exactly 1000 gives 1000m.
		if (distance > 1000) {
			double distanceDouble = 0;
			distanceDouble = distance * 0.001;
			BigDecimal bdis = new BigDecimal(distanceDouble);
			distanceDouble = bdis.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			distanceStr = distanceDouble + "km";
		} else {
			distanceStr = distance + "m";
		}
		return distanceStr;
	}

	/**
	 * <pre>
	 * 格式化显示目标距离信息
	 * </pre>
	 * 
	 * @param distance
	 *            距离目标距离
	 * @return 返回格式化后的字符串
	 */
	public static String formaterDistanceSize(double distance) {
		String distanceStr = null;
		if (distance > 1000) {
			double distanceDouble = 0;

			// The value is first cut to two decimals with Locale.US, so Double.valueOf can read
			// the dot back. For example, 1500.456 becomes 1500.46, then 1.50046, then 1.5km.
			String distanceTemp = String.format(Locale.US, "%.2f", distance);
			distanceDouble = Double.valueOf(distanceTemp) * 0.001;

			BigDecimal bdis = new BigDecimal(distanceDouble);
			distanceDouble = bdis.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			distanceStr = distanceDouble + "km";
		} else {
			// This branch uses the default locale, so the decimal separator follows the device
			// setting.
			String distanceTemp = String.format("%.2f", distance);

			distanceStr = distanceTemp + "m";
		}
		return distanceStr;
	}

	/**
	 * <pre>
	 * 将秒数格式化成分钟小时的函数
	 * </pre>
	 * 
	 * @param secounds
	 *            需要转换的秒数
	 * @return 返回转换后的字符串
	 */
	public static String timeFormeter(int secounds) {
		String timeStr = null;
		// The thresholds are strict: 60 gives 60秒 and 3600 gives 60分钟. For 3725, hour is 1 and the
		// remaining 125 seconds give 2 minutes, so the result is 1小时2分钟; leftover seconds are
		// dropped.
		if (secounds > MINUTE_GAP) {
			if (secounds > MINUTE_GAP * MINUTE_GAP) {
				int hour = secounds / (MINUTE_GAP * MINUTE_GAP);
				int mim = (secounds - hour * MINUTE_GAP * MINUTE_GAP) / MINUTE_GAP;
				timeStr = hour + "小时" + mim + "分钟";

			} else {
				int min = secounds / MINUTE_GAP;
				timeStr = min + "分钟";
			}
		} else {
			timeStr = secounds + "秒";
		}
		return timeStr;
	}
}
