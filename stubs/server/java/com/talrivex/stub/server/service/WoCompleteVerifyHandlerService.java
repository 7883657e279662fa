package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in completion checks: the customer's answers, remark and signature are kept with the order
 * (records "completeVerifies").
 */
public class WoCompleteVerifyHandlerService {

	public Object execute(JSONObject body) {
		JSONObject answer = new JSONObject();
		if (WorkOrders.find(body.getString("woNbr")) == null || body.getString("signatureBytes") == null) {
			answer.put("retCode", "1");
			return answer;
		}
		Records.list("completeVerifies").add(body);
		answer.put("retCode", "0");
		return answer;
	}
}
