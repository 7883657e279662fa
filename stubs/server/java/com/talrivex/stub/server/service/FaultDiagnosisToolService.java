package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

/**
 * Stand-in fault diagnosis tool: the diagnosis tabs of an account of the local network (records
 * "faultToolAccounts"), found by its number, its terminal's MAC or SN, or its fibre tag.
 */
public class FaultDiagnosisToolService {

	/** type 0: the number; 1: the MAC or SN; 2: the fibre tag; the tabs as the records hold them */
	public Object TabTitleContent(JSONObject body) {
		String value = body.getString("dataValue");
		String[][] keys = { { "accNbr" }, { "mac", "sn" }, { "fiberNo" } };
		for (Object item : Records.list("faultToolAccounts")) {
			JSONObject account = (JSONObject) item;
			if (!account.getString("localNetId").equals(body.getString("localNetId"))) {
				continue;
			}
			for (String key : keys[body.getIntValue("type")]) {
				if (value.equalsIgnoreCase(account.getString(key))) {
					JSONObject answer = new JSONObject();
					answer.put("jsonTabArray", account.getJSONArray("tabs"));
					return answer;
				}
			}
		}
		throw new MosServer.Refusal("未查到该号码的装维信息");
	}
}
