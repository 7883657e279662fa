/*
 * Stand-in for the Tencent push SDK's XGPushManager (the SDK can't be had): no push service runs;
 * onActivityStarted hands back the push click that the intent starting the activity carries.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Intent;

public class XGPushManager {

	/** The launching intent's extra that holds a clicked push's custom content (JSON text) */
	public static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.customContent";

	/** The push click that started the activity, or null when it was not opened from a push */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		String content = intent == null ? null : intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		return content == null ? null : new XGPushClickedResult(content);
	}
}
