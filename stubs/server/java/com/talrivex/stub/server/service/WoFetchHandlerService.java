package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import java.util.List;

/**
 * Stand-in order fetching: the orders no one holds yet, and taking them.
 */
public class WoFetchHandlerService {

	/** A page of the free orders, narrowed by exchange (exchName) and activity (actType: 装/拆) */
	public Object init(JSONObject body) {
		List<JSONObject> orders = WorkOrders.pending("");
		String exch = body.getString("exchName");
		String act = body.getString("actType");
		orders.removeIf(wo -> exch != null && !exch.isEmpty() && !exch.equals(wo.getString("exchName"))
				|| act != null && !act.isEmpty() && !act.equals(wo.getString("actTypeName")));
		WorkOrders.sort(orders, body.getString("culmName"), null);
		int pageNo = body.getIntValue("pageNo");
		int pageSize = body.getIntValue("pageSize");
		JSONObject answer = new JSONObject();
		answer.put("pagCount", String.valueOf(WorkOrders.pageCount(orders.size(), pageSize)));
		answer.put("viewList", WorkOrders.page(orders, pageNo, pageSize));
		return answer;
	}

	/** The exchanges (specialities) to filter by */
	public Object queryExch(JSONObject body) {
		JSONObject answer = new JSONObject();
		answer.put("exchJsonArray", Records.list("exchanges"));
		return answer;
	}

	/** Gives the listed orders ("W1 ; W2 ; ") to woStaffId; refused when none is still free */
	public Object execute(JSONObject body) {
		String staffId = body.getString("woStaffId");
		if (Records.staff(staffId) == null) {
			throw new MosServer.Refusal("工号不存在");
		}
		JSONArray fetched = new JSONArray();
		for (String woNbr : body.getString("woNbrAry").split(";")) {
			JSONObject wo = WorkOrders.find(woNbr);
			if (wo != null && "pending".equals(wo.getString("woSts")) && wo.getString("woStaffId").isEmpty()) {
				wo.put("woStaffId", staffId);
				fetched.add(wo.getString("woNbr"));
			}
		}
		if (fetched.isEmpty()) {
			throw new MosServer.Refusal("工单已被领取");
		}
		JSONObject answer = new JSONObject();
		answer.put("retCode", "0");
		answer.put("woNbrList", fetched);
		return answer;
	}
}
