package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in failure return of one order: the fail reasons, and the return with the reason and,
 * for a no-resource reason, the community.
 */
public class WoFailHandlerService {

	/** The reasons an order may fail for */
	public Object init(JSONObject body) {
		JSONObject answer = new JSONObject();
		answer.put("failReasonList", Records.list("failReturnReasons"));
		return answer;
	}

	/** Returns the order as failed, keeping the reason, the community and the remarks */
	public Object execute(JSONObject body) {
		return WoSuccessHandlerService.returnOrders(body, "failed", "退单成功", "failReasonId", "villageId", "villageName");
	}
}
