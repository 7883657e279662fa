/*
 * Keeps login data as strings in the app's default SharedPreferences. The login reply is flattened
 * so other code reads single keys. initCacheInSharedPreferences writes every entry through one
 * editor and commits once; the getter and setter work on single keys of the same store.
 */
package com.talrivex.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 登录信息缓存（SharedPreferences）
 */
public class CacheProcess {

	/**
	 * Uses the application context; getDefaultSharedPreferences returns the same store for every
	 * context of the app.
	 */
	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	/**
	 * 缓存登录应答：sysuser 与 cachedata 的各项逐键保存，其余各项（functions、operations、viewList、
	 * noticeList ...）保存为 JSON 文本
	 */
	public static void initCacheInSharedPreferences(Context context, JSONObject result) {
		SharedPreferences.Editor editor = preferences(context).edit();
		for (Map.Entry<String, Object> entry : result.entrySet()) {
			Object value = entry.getValue();
			// sysuser and cachedata must be JSON objects, since they are cast. Their fields land
			// at the top level, so a nested key overwrites any entry of the same name written
			// earlier in this loop.
			if ("sysuser".equals(entry.getKey()) || "cachedata".equals(entry.getKey())) {
				for (Map.Entry<String, Object> item : ((JSONObject) value).entrySet()) {
					editor.putString(item.getKey(), item.getValue() == null ? "" : item.getValue().toString());
				}
			} else {
				// Arrays and objects are stored as their JSON text, and null as "".
				editor.putString(entry.getKey(), value == null ? "" : value.toString());
			}
		}
		// commit writes synchronously, so the values are on disk when this returns.
		editor.commit();
	}

	/** 取一项，没有时为 "" */
	public static String getCacheValueInSharedPreferences(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static void setCacheValueInSharedPreferences(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}
}
