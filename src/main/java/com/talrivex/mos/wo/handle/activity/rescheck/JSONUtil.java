/*
 * Chains key/value puts into one insertion-ordered fastjson object, unwrapping nested builders,
 * and renders the result as JSON text.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求报文的链式拼装：JSONUtil.me().put(键, 值)...，值可以是另一个 JSONUtil；toString() 得到 JSON 文本
 */
public class JSONUtil {

	/**
	 * The true argument makes fastjson keep insertion order, so keys print in the order they were
	 * put.
	 */
	private final JSONObject json = new JSONObject(true);

	public static JSONUtil me() {
		return new JSONUtil();
	}

	public JSONUtil put(String key, Object value) {
		// A nested builder is stored as its inner JSONObject, so it serializes as a nested object,
		// not as a string.
		json.put(key, value instanceof JSONUtil ? ((JSONUtil) value).json : value);
		return this;
	}

	@Override
	public String toString() {
		return json.toJSONString();
	}
}
