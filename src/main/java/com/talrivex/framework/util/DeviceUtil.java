/*
 * Reads the OS API level and the screen width in pixels from system resources.
 */
package com.talrivex.framework.util;

import android.content.res.Resources;
import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtil {

	public static final int OS_VERSION = Build.VERSION.SDK_INT;

	public static int getPhoneScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
