// Stand-in for the iFlytek speech SDK's set-up: it keeps the parameters it was given (the app id).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility(params);
	}
}
