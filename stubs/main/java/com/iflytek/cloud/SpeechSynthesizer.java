// Stand-in for the iFlytek speech SDK's synthesizer: no sound; it keeps the parameters and the
// text it was asked to say, and tells its listener on the main thread that the speaking is done.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

	private static SpeechSynthesizer synthesizer;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<String, String>();
	private String speaking;

	/** The synthesizer; the second argument is the SDK's init listener, which the callers leave null. */
	public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
		synthesizer = new SpeechSynthesizer();
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startSpeaking(String text, final SynthesizerListener listener) {
		speaking = text;
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					speaking = null;
					listener.onCompleted(null);
				}
			});
		}
		return 0;
	}

	public void stopSpeaking() {
		speaking = null;
		handler.removeCallbacksAndMessages(null);
	}
}
