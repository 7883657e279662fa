package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in demand orders (a group of work orders under one groupRelId): the order, its tasks,
 * its return check, its call records and the data production of one of its orders; and the
 * removal of a machine (area Backfills).
 */
public class BroadbandSpeedService {

	/** The demand order as the order lists give it (its numbers, products and orders as arrays) */
	public Object getGroupFTS(JSONObject body) {
		JSONArray answer = new JSONArray();
		answer.add(demandOrder(body.getString("GroupRelld")));
		return answer;
	}

	/** The demand order's tasks, for its page */
	public Object demandDetail(JSONObject body) {
		JSONObject order = demandOrder(body.getString("GroupRelld"));
		JSONObject answer = new JSONObject();
		answer.put("groupRelId", order.getString("groupRelId"));
		answer.put("data", order.getJSONArray("tasks"));
		return answer;
	}

	/** The return check: passes, and the check task is done */
	public Object groupCheckWX(JSONObject body) {
		JSONObject order = Records.find("demandOrders", "groupRelId", body.getString("groupRelId"));
		JSONObject answer = new JSONObject();
		if (order == null) {
			answer.put("resultCode", "1");
			answer.put("resultMsg", "需求单不存在");
			return answer;
		}
		for (Object task : order.getJSONArray("tasks")) {
			if ("回单校验".equals(((JSONObject) task).getString("taskName"))) {
				((JSONObject) task).put("sts", "C");
			}
		}
		answer.put("resultCode", "0");
		answer.put("resultMsg", "校验通过");
		return answer;
	}

	/** The calls made for the demand order's work orders */
	public Object getCallRecord(JSONObject body) {
		JSONArray woNbrs = demandOrder(body.getString("groupRelld")).getJSONArray("woNbr");
		JSONArray answer = new JSONArray();
		for (Object item : Records.list("callLogs")) {
			if (woNbrs.contains(((JSONObject) item).getString("woNbr"))) {
				answer.add(item);
			}
		}
		return answer;
	}

	/** The data production steps of one order, each with its orders */
	public Object panelStyleQuery(JSONObject body) {
		JSONObject production = Records.find("dataProduction", "extSoNbr", body.getString("extSoNbr"));
		if (production == null) {
			production = new JSONObject();
			production.put("extSoNbr", body.getString("extSoNbr"));
			production.put("stepList", new JSONArray());
		}
		JSONObject answer = new JSONObject();
		JSONArray respData = new JSONArray();
		respData.add(production);
		answer.put("respData", respData);
		return answer;
	}

	/** Backfill: the staff's pending order toNbr is removed, with the reason; resultCode 0, else 1 and resultMsg */
	public Object removeMachine(JSONObject body) {
		JSONObject wo = WorkOrders.find(body.getString("toNbr"));
		JSONObject answer = new JSONObject();
		if (wo == null || !"pending".equals(wo.getString("woSts")) || !wo.getString("woStaffId").equals(body.getString("woStaffId"))) {
			answer.put("resultCode", "1");
			answer.put("resultMsg", "工单不在您的待办中");
			return answer;
		}
		wo.put("woSts", "removed");
		wo.put("removeReason", body.getString("removeReason"));
		answer.put("resultCode", "0");
		return answer;
	}

	static JSONObject demandOrder(String groupRelId) {
		JSONObject order = Records.find("demandOrders", "groupRelId", groupRelId);
		if (order == null) {
			throw new MosServer.Refusal("需求单不存在");
		}
		return order;
	}
}
