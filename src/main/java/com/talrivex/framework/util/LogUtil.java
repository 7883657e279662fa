/*
 * Debug logging that writes "null" for a null message.
 */
package com.talrivex.framework.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg == null ? "null" : msg);
	}
}
