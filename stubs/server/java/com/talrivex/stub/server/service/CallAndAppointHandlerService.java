package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in call records: a call made to a customer is kept with its work order's call logs; a
 * visit booked after the call (reservationDate) is kept on the order.
 */
public class CallAndAppointHandlerService {

	/** Keeps the call's start, end and length under its work order number */
	public Object execute(JSONObject body) {
		JSONObject answer = new JSONObject();
		String woNum = body.getString("woNum");
		if (woNum == null || woNum.isEmpty()) {
			answer.put("retCode", "1");
			answer.put("retResult", "工单号为空");
			return answer;
		}
		JSONObject call = new JSONObject();
		call.put("mosCallLogId", "CL" + (Records.list("callLogs").size() + 1));
		call.put("woNbr", woNum);
		call.put("calledPhoneNo", body.getString("calledNum"));
		call.put("callerNum", body.getString("callerNum"));
		call.put("staffId", body.getString("staffId"));
		call.put("startTime", body.getLong("startDate"));
		call.put("endTime", body.getLong("endDate"));
		call.put("callDuration", body.getString("callTime"));
		Records.list("callLogs").add(call);
		String reservationDate = body.getString("reservationDate");
		if (reservationDate != null && !reservationDate.isEmpty()) {
			JSONObject wo = WorkOrders.find(woNum);
			if (wo == null) {
				answer.put("retCode", "1");
				answer.put("retResult", "工单不存在");
				return answer;
			}
			wo.put("bookTime", body.getLong("reservationDate"));
			wo.put("bookRemarks", body.getString("remarks"));
		}
		answer.put("retCode", "0");
		answer.put("retResult", "通话记录已上传");
		return answer;
	}
}
