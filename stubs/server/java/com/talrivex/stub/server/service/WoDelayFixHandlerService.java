package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in postponed installations (records "postponedOrders", each with its reason and date): the
 * staff's postponed orders, and their transfer out of postponement back to the pending orders.
 */
public class WoDelayFixHandlerService {

	/** The page pageNo of the staff's postponed orders (woList: viewList and the number of pages) */
	public Object init(JSONObject body) {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (Object item : Records.list("postponedOrders")) {
			if (((JSONObject) item).getString("woStaffId").equals(body.getString("staffId"))) {
				orders.add((JSONObject) item);
			}
		}
		int pageSize = Records.object("woListPage").getIntValue("pagSize");
		JSONObject woList = new JSONObject();
		woList.put("viewList", WorkOrders.page(orders, body.getIntValue("pageNo"), pageSize));
		woList.put("count", String.valueOf(WorkOrders.pageCount(orders.size(), pageSize)));
		JSONObject answer = new JSONObject();
		answer.put("retCode", "0");
		answer.put("woList", woList);
		return answer;
	}

	/** Moves the orders of woNbrAry ("A;B;") back to the pending work orders */
	public Object execute(JSONObject body) {
		JSONObject answer = new JSONObject();
		for (String woNbr : body.getString("woNbrAry").split(";")) {
			if (Records.find("postponedOrders", "woNbr", woNbr) == null) {
				answer.put("retCode", "1");
				answer.put("retResult", woNbr + "不是缓装工单");
				return answer;
			}
		}
		for (String woNbr : body.getString("woNbrAry").split(";")) {
			JSONObject wo = Records.find("postponedOrders", "woNbr", woNbr);
			Records.list("postponedOrders").remove(wo);
			wo.put("woSts", "pending");
			Records.list("workOrders").add(wo);
		}
		answer.put("retCode", "0");
		return answer;
	}
}
