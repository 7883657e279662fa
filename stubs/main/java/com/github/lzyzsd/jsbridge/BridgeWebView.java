package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge): a WebView that passes messages
 * between the page and native handlers. A message is JSON: {handlerName, data, callbackId} asks a
 * handler on the other side, {responseId, responseData} answers one. The page sends through the
 * JavaScript interface {@link #NATIVE}; native messages go to the page's
 * WebViewJavascriptBridge._receive, which the view puts into each page once it has loaded.
 * Messages sent before that wait and go in order after it.
 */
public class BridgeWebView extends WebView {

	/** Name of the JavaScript interface that the page sends its messages through */
	public static final String NATIVE = "jsBridgeNative";

	/** The page side of the bridge: handlers, callbacks, and the sending of messages */
	static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
			+ "var handlers={},callbacks={},seq=0;"
			+ "function send(m){window." + NATIVE + ".send(JSON.stringify(m));}"
			+ "window.WebViewJavascriptBridge={"
			+ "registerHandler:function(name,fn){handlers[name]=fn;},"
			+ "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
			+ "if(cb){m.callbackId='js_'+(++seq);callbacks[m.callbackId]=cb;}send(m);},"
			+ "send:function(data,cb){this.callHandler(null,data,cb);},"
			+ "_receive:function(text){var m=JSON.parse(text);"
			+ "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];"
			+ "if(cb)cb(m.responseData);return;}"
			+ "var reply=function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});};"
			+ "var fn=handlers[m.handlerName];if(fn)fn(m.data,reply);else reply('');}};"
			+ "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BridgeHandler defaultHandler;
	/** Messages for a page that has not loaded yet; null while the page is loaded */
	private List<String> waiting = new ArrayList<String>();
	private long lastId;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new PageSender(), NATIVE);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				if (waiting == null) {
					waiting = new ArrayList<String>();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadUrl("javascript:" + PAGE_SCRIPT);
				List<String> messages = waiting;
				waiting = null;
				if (messages != null) {
					for (String message : messages) {
						deliver(message);
					}
				}
			}
		});
	}

	/** The handler for the page's messages that name no registered handler */
	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler != null) {
			handlers.put(handlerName, handler);
		}
	}

	/** Sends data to the page's handler of that name; its answer goes to callBack */
	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		JSONObject message = new JSONObject();
		message.put("handlerName", handlerName);
		message.put("data", data);
		if (callBack != null) {
			String callbackId = "java_" + (++lastId);
			callbacks.put(callbackId, callBack);
			message.put("callbackId", callbackId);
		}
		send(message.toJSONString());
	}

	private void send(String message) {
		if (waiting != null) {
			waiting.add(message);
		} else {
			deliver(message);
		}
	}

	private void deliver(String message) {
		loadUrl("javascript:WebViewJavascriptBridge._receive(" + JSON.toJSONString(message) + ")");
	}

	/** A message from the page: an answer to one of ours, or a call of a native handler */
	private void receive(String text) {
		JSONObject message = JSON.parseObject(text);
		String responseId = message.getString("responseId");
		if (responseId != null) {
			CallBackFunction callBack = callbacks.remove(responseId);
			if (callBack != null) {
				callBack.onCallBack(message.getString("responseData"));
			}
			return;
		}
		final String callbackId = message.getString("callbackId");
		CallBackFunction reply = new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				if (callbackId != null) {
					JSONObject answer = new JSONObject();
					answer.put("responseId", callbackId);
					answer.put("responseData", data);
					send(answer.toJSONString());
				}
			}
		};
		BridgeHandler handler = handlers.get(message.getString("handlerName"));
		if (handler == null) {
			handler = defaultHandler;
		}
		if (handler != null) {
			handler.handler(message.getString("data"), reply);
		}
	}

	/** What the page calls (on the browser's thread); the message is handled on the main thread */
	private class PageSender {
		@JavascriptInterface
		public void send(final String message) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					receive(message);
				}
			});
		}
	}
}
