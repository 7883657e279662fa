// Stand-in for iFlytek's InitListener: told the engine's start code (0 when it started).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
