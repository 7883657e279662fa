/*
 * Joins the words of a dictation result into plain text.
 */
package com.talrivex.mos.wo.common.voice.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果的 JSON
 */
public class JsonParser {

	/**
	 * 听写结果 {"ws":[{"cw":[{"w":"词"}]}]} 中各词的首选结果依次连成文本
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only the first candidate of each word is used: a ws of
				// [{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}] gives "ab".
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// On malformed input, such as an empty cw, the text built so far is returned; JSON
			// that cannot be parsed gives "".
			e.printStackTrace();
		}
		return ret.toString();
	}
}
