package com.talrivex.framework.util;

import android.content.res.Resources;
import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtil {

	public static final String OS_VERSION = Build.VERSION.RELEASE;

	public static int getPhoneScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
