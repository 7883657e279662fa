/*
 * Stand-in for the Tencent push SDK's internal log (com.tencent.android.tpush.a.a): h writes to the
 * Android log.
 */
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {

	public static void h(String tag, String message) {
		Log.i(tag, message);
	}
}
