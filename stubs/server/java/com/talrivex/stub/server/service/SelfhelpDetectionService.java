package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in self-help detection, called by the served pages static/SelfhelpDetection/ and
 * static/diagnosticHistory/ (GET /page/selfhelpDetectionService/...): a detection of a broadband
 * account checks its line at the network management ("networkChecks") and its speed
 * ("broadbandLines"), and is kept in the account's history ("selfhelpDetections").
 */
public class SelfhelpDetectionService {

	/** Detects the account's line and keeps the detection; an unknown account has no line to detect */
	public Object detect(JSONObject body) {
		JSONObject line = Records.find("broadbandLines", "accNbr", body.getString("accNbr"));
		JSONObject detection = new JSONObject();
		if (line == null) {
			detection.put("conclusion", "未查到该宽带账号");
			return detection;
		}
		JSONObject network = Records.find("networkChecks", "woNbr", line.getString("woNbr"));
		boolean online = network != null && "1".equals(network.getString("onuPortRunStsCode"));
		JSONArray items = new JSONArray();
		items.add(item("ONU端口状态", network == null ? "无" : network.getString("onuPortRunStsCodeDesc"), online));
		items.add(item("光功率", network == null ? "无" : network.getString("onuRLp"),
				network != null && Float.parseFloat(network.getString("onuRLp")) >= -27));
		items.add(item("宽带速率", line.getString("lineSpeed"), !line.getString("lineSpeed").isEmpty()));
		boolean fine = true;
		for (Object item : items) {
			fine &= ((JSONObject) item).getBooleanValue("ok");
		}
		detection.put("accNbr", line.getString("accNbr"));
		detection.put("staffNo", body.getString("acceptStaffNo"));
		detection.put("time", System.currentTimeMillis());
		detection.put("items", items);
		detection.put("conclusion", fine ? "无故障" : "故障");
		Records.list("selfhelpDetections").add(detection);
		return detection;
	}

	/** The account's past detections, the latest first */
	public Object history(JSONObject body) {
		JSONArray answer = new JSONArray();
		for (Object item : Records.list("selfhelpDetections")) {
			if (((JSONObject) item).getString("accNbr").equals(body.getString("accNbr"))) {
				answer.add(0, item);
			}
		}
		return answer;
	}

	private static JSONObject item(String name, String value, boolean ok) {
		JSONObject item = new JSONObject();
		item.put("name", name);
		item.put("value", value);
		item.put("ok", ok);
		return item;
	}
}
