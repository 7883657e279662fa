package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in visit booking after a call to the customer.
 */
public class CallAndAppointHandlerService {

	/** Stores the booked time (reservationDate), the call and the remarks on the order */
	public Object execute(JSONObject body) {
		JSONObject wo = WorkOrders.find(body.getString("woNbr"));
		JSONObject answer = new JSONObject();
		if (wo == null || body.getLong("reservationDate") == null) {
			answer.put("retCode", "1");
			answer.put("retResult", wo == null ? "工单不存在" : "预约时间为空");
			return answer;
		}
		wo.put("bookTime", body.getLong("reservationDate"));
		wo.put("calledNum", body.getString("calledNum"));
		wo.put("bookRemarks", body.getString("remarks"));
		answer.put("retCode", "0");
		return answer;
	}
}
