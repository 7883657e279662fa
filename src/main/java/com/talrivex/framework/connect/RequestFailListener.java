/*
 * Callback given the full URL of a request that failed.
 */
package com.talrivex.framework.connect;

/**
 * 服务调用失败的回调
 */
public interface RequestFailListener {

	void failure(String url);
}
