package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge): takes the page's messages that
 * name no registered handler, and answers with an empty reply so that the page's callback runs.
 */
public class DefaultHandler implements BridgeHandler {

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack("");
		}
	}
}
