package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge): a native handler of the
 * messages that the page sends under one name.
 */
public interface BridgeHandler {

	/** data is the page's message; function sends the answer back to the page */
	void handler(String data, CallBackFunction function);
}
