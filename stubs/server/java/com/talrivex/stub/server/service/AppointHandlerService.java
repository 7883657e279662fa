package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in visit reservations: the reserved time is kept on the order.
 */
public class AppointHandlerService {

	/** Reserves the visit time (bookTime, in ms) of a demand order's work order */
	public Object execute(JSONObject body) {
		JSONObject answer = new JSONObject();
		for (Object item : Records.list("demandOrders")) {
			JSONObject order = (JSONObject) item;
			if (order.getJSONArray("woNbr").contains(body.getString("woNbr"))) {
				order.put("bookTime", body.getLong("bookTime"));
				answer.put("RESP_CODE", "1");
				answer.put("RESP_DESC", "预约成功");
				return answer;
			}
		}
		answer.put("RESP_CODE", "0");
		answer.put("RESP_DESC", "工单不存在");
		return answer;
	}
}
