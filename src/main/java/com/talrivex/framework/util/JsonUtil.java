/*
 * Null-tolerant getters over fastjson objects: a null object or missing key yields an empty
 * string, 0, an empty array or null instead of an exception.
 */
package com.talrivex.framework.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * JSON 取值工具：缺少的键给出空值而不抛异常
 */
public class JsonUtil {

	/** 取字符串并去掉首尾空白，缺少时为 "" */
	public static String getTrimString(JSONObject json, String key) {
		return getString(json, key).trim();
	}

	/** 取字符串，缺少时为 "" */
	public static String getString(JSONObject json, String key) {
		String value = json == null ? null : json.getString(key);
		return value == null ? "" : value;
	}

	/** 取长整数，缺少或不是数字时为 0 */
	public static long getLong(JSONObject json, String key) {
		try {
			Long value = json == null ? null : json.getLong(key);
			return value == null ? 0L : value;
		} catch (RuntimeException e) {
			return 0L;
		}
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		JSONArray value = json == null ? null : json.getJSONArray(key);
		// When the key is missing this is a new array not stored in json, so adding to it changes
		// nothing there.
		return value == null ? new JSONArray() : value;
	}

	/** 以毫秒数保存的时间，缺少时为 null */
	public static Date getUtilDateByLong(JSONObject json, String key) {
		long time = getLong(json, key);
		// 0 doubles as "missing", so a stored time of exactly 0 ms also reads as null.
		return time == 0L ? null : new Date(time);
	}

	public static Date getDate(JSONObject json, String key) {
		return json == null ? null : json.getDate(key);
	}
}
