package com.talrivex.framework.util;

import android.content.Context;

/**
 * 界面尺寸换算
 */
public class ViewUtil {

	/**
	 * Converts dp to pixels, rounded: 3dp at density 1.5 gives 4.5 + 0.5, so 5.
	 */
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
