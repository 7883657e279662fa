package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

/**
 * Stand-in speed query: the speed measures of an order's line (records "broadbandLines"), as the
 * speed tests of BroadbandSpeedService.init keep them.
 */
public class AdslSpeedQueryHandlerService {

	public Object querySpeed(JSONObject body) {
		JSONObject line = Records.find("broadbandLines", "woNbr", body.getString("woNbr"));
		if (line == null) {
			throw new MosServer.Refusal("未查到该工单的测速结果");
		}
		JSONObject answer = new JSONObject();
		answer.put("accNbr", line.getString("accNbr"));
		answer.put("bindSpeed", line.getString("bindSpeed"));
		answer.put("measures", line.getJSONArray("measures"));
		return answer;
	}
}
