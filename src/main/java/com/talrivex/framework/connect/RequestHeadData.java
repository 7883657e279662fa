/*
 * Builds the mobileHead for each request from the OS release, device model and build time in
 * milliseconds, inside a new outer object the caller extends.
 */
package com.talrivex.framework.connect;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求报文头
 */
public class RequestHeadData {

	public static JSONObject getRequestHeadData() {
		JSONObject mobileHead = new JSONObject();
		mobileHead.put("osVersion", Build.VERSION.RELEASE);
		mobileHead.put("model", Build.MODEL);
		mobileHead.put("requestTime", System.currentTimeMillis());
		JSONObject request = new JSONObject();
		request.put("mobileHead", mobileHead);
		return request;
	}
}
