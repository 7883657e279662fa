/*
 * Stand-in for the Tencent push SDK's internal message manager (com.tencent.android.tpush.service.c.a):
 * no push service runs, so the two reports that g hands on are only logged.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;
import android.content.Intent;

public class a {

	static void access$3500(a manager, Context context, Intent intent) {
		com.tencent.android.tpush.a.a.h("SrvMessageManager", "report " + intent);
	}

	static void access$4000(a manager, Context context, long time) {
		com.tencent.android.tpush.a.a.h("SrvMessageManager", "report at " + time);
	}
}
