package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge): receives an answer that
 * crosses the bridge.
 */
public interface CallBackFunction {

	void onCallBack(String data);
}
