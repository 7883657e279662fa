package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in network management check of an order's line (records "networkChecks": the line's state
 * at the network management, its OLT and ONU ports and optical power), and the results that the
 * network test reports ("networkCheckResults").
 */
public class NetWorkMangerService {

	/** The line's state for the order, stamped with the time of the check; an unknown order is code 1 */
	public Object init(JSONObject body) {
		JSONObject check = Records.find("networkChecks", "woNbr", body.getString("woNbr"));
		JSONObject answer = new JSONObject();
		if (check == null) {
			answer.put("networkResultCode", "1");
			answer.put("networkResultMessage", "网管无此工单的线路");
			answer.put("networkResultText", "网管校验失败");
			return answer;
		}
		answer.putAll(check);
		answer.remove("woNbr");
		answer.put("networkCreateTime", System.currentTimeMillis());
		answer.put("networkReturnTime", System.currentTimeMillis());
		return answer;
	}

	/** Keeps the order's network test result (resCode 0 passed, 1 a fault, resDesc the step) */
	public Object netCheckRes(JSONObject body) {
		JSONObject result = new JSONObject();
		for (String key : new String[] { "toNbr", "areaId", "staffId", "resCode", "resDesc" }) {
			result.put(key, body.getString(key));
		}
		Records.list("networkCheckResults").add(result);
		JSONObject answer = new JSONObject();
		answer.put("resultCode", "0");
		answer.put("resultMessage", "网络测试结果已上报");
		return answer;
	}
}
