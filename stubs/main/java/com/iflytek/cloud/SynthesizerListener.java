// Stand-in for the iFlytek speech SDK's synthesis listener: told when the speaking is done
// (with null when it went well).
package com.iflytek.cloud;

public interface SynthesizerListener {

	void onCompleted(SpeechError error);
}
