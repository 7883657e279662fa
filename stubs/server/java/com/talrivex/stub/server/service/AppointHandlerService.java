package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in visit reservations: the reserved time is kept on the order (answered as each screen reads it).
 */
public class AppointHandlerService {

	/** Reserves the visit time (bookTime, in ms) of a work order, or of a demand order's work order */
	public Object execute(JSONObject body) {
		JSONObject answer = new JSONObject();
		JSONObject wo = WorkOrders.find(body.getString("woNbr"));
		if (wo != null) {
			wo.put("bookTime", body.getLong("bookTime"));
			answer.put("retCode", "0");
			return answer;
		}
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
		answer.put("retCode", "1");
		answer.put("retResult", "工单不存在");
		return answer;
	}
}
