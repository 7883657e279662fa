/*
 * Callback receiving a request's answer text on the main thread.
 */
package com.talrivex.framework.connect;

/**
 * 服务调用的回调：得到应答的 result
 */
public interface RequestListener {

	void onComplete(String result);
}
