package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in resource backfill: the resources of an order (resourceBackfills, by its external order
 * number SoNbr), each a titled group of fields or a single field; a backfill keeps the values
 * given, and the backfill as sent (resourceBackfilled).
 */
public class ResourceBackFillService {

	/** The order's resources, under ResFillBack; ResultCode 1 when the order has none */
	public Object init(JSONObject body) {
		JSONObject resources = Records.find("resourceBackfills", "SoNbr", body.getString("SoNbr"));
		JSONObject resFillBack = new JSONObject();
		if (resources == null) {
			resFillBack.put("ResultInfo", result("1", "该工单没有可回填的资源"));
		} else {
			resFillBack.putAll(resources);
			resFillBack.put("ResultInfo", result("0", ""));
		}
		JSONObject answer = new JSONObject();
		answer.put("ResFillBack", resFillBack);
		return answer;
	}

	/** Keeps the values sent (by ContentKey) and the backfill itself */
	public Object execute(JSONObject body) {
		JSONObject sent = body.getJSONObject("ResFillBack");
		JSONObject resources = Records.find("resourceBackfills", "SoNbr", sent.getString("SoNbr"));
		JSONObject answer = new JSONObject();
		if (resources == null) {
			answer.put("ResultInfo", result("1", "该工单没有可回填的资源"));
			return answer;
		}
		JSONObject values = new JSONObject();
		for (Object item : sent.getJSONObject("BackFillInfos").getJSONArray("BackInfo")) {
			JSONObject info = (JSONObject) item;
			collect(info.getJSONObject("BackInfoKey"), values);
			JSONObject contents = info.getJSONObject("BackFillContents");
			if (contents != null) {
				for (Object content : contents.getJSONArray("BackFillContent")) {
					collect((JSONObject) content, values);
				}
			}
		}
		for (Object item : resources.getJSONObject("BackFillInfos").getJSONArray("BackInfo")) {
			JSONObject info = (JSONObject) item;
			update(info.getJSONObject("BackInfoKey"), values);
			// a group's fields (a choice's options have no ContentKey)
			JSONObject contents = info.getJSONObject("BackFillContents");
			JSONArray fields = contents == null ? new JSONArray() : contents.getJSONArray("BackFillContent");
			for (Object field : fields) {
				update((JSONObject) field, values);
			}
		}
		Records.list("resourceBackfilled").add(sent);
		answer.put("ResultInfo", result("0", "回填成功"));
		return answer;
	}

	private static void collect(JSONObject field, JSONObject values) {
		values.put(field.getString("ContentKey"), field.getString("ContentValue"));
	}

	private static void update(JSONObject field, JSONObject values) {
		String key = field.getString("ContentKey");
		if (key != null && values.containsKey(key)) {
			field.put("ContentValue", values.getString(key));
		}
	}

	private static JSONObject result(String code, String message) {
		JSONObject result = new JSONObject();
		result.put("ResultCode", code);
		result.put("ResultMsg", message);
		return result;
	}
}
