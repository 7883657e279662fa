package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in remarks of orders (records "woRemarks").
 */
public class WoRemarksModifyHandlerService {

	/** The order's remarks (resultInfo) */
	public Object init(JSONObject body) {
		JSONObject remarks = Records.find("woRemarks", "woNbr", body.getString("woNbr"));
		JSONObject answer = new JSONObject();
		answer.put("resultInfo", remarks == null ? "" : remarks.getString("remarks"));
		return answer;
	}

	/** Keeps the new remarks; resultCode 1, or the reason it could not */
	public Object execute(JSONObject body) {
		JSONObject answer = new JSONObject();
		if (WorkOrders.find(body.getString("woNbr")) == null) {
			answer.put("resultCode", "工单不存在");
			return answer;
		}
		JSONObject remarks = Records.find("woRemarks", "woNbr", body.getString("woNbr"));
		if (remarks == null) {
			remarks = new JSONObject();
			remarks.put("woNbr", body.getString("woNbr"));
			Records.list("woRemarks").add(remarks);
		}
		remarks.put("remarks", body.getString("remarks"));
		answer.put("resultCode", "1");
		return answer;
	}
}
