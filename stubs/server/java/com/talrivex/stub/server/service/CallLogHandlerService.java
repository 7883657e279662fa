package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

/**
 * Stand-in call logs of an order.
 */
public class CallLogHandlerService {

	/** The order's calls */
	public Object queryCallLog(JSONObject body) {
		JSONArray calls = new JSONArray();
		for (Object item : Records.list("callLogs")) {
			if (((JSONObject) item).getString("woNbr").equals(body.getString("woNbr"))) {
				calls.add(item);
			}
		}
		return calls;
	}

	/** One call */
	public Object queryCallLogDetail(JSONObject body) {
		JSONObject call = Records.find("callLogs", "mosCallLogId", body.getString("mosCallLogId"));
		if (call == null) {
			throw new MosServer.Refusal("通话记录不存在");
		}
		return call;
	}
}
