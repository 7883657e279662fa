package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in service grids (servDepts) and their maintenance areas for an order.
 */
public class ServDeptService {

	/** The order's grid and area, with the grids and the areas of its grid to choose from */
	public Object init(JSONObject body) {
		JSONObject wo = WorkOrders.find(body.getString("woNbr"));
		if (wo == null) {
			return refused("工单不存在");
		}
		JSONObject dept = Records.find("servDepts", "value", wo.getString("servDeptId"));
		JSONObject info = new JSONObject();
		info.put("SERV_DEPT_ID", wo.getString("servDeptId"));
		info.put("MAINT_AREA_ID", wo.getString("maintAreaId"));
		info.put("SERV_DEPT_LIST", options(Records.list("servDepts")));
		info.put("MAINT_AREA_LIST", dept == null ? new JSONArray() : options(dept.getJSONArray("maintAreas")));
		JSONObject answer = new JSONObject();
		answer.put("retCode", "0");
		answer.put("initInfo", info);
		return answer;
	}

	/** Moves the order to the grid servDeptId (its area to maintAreaId); answers the grid's areas */
	public Object chgservdept(JSONObject body) {
		JSONObject wo = WorkOrders.find(body.getString("woNbr"));
		JSONObject dept = Records.find("servDepts", "value", body.getString("servDeptId"));
		if (wo == null || dept == null) {
			return refused(wo == null ? "工单不存在" : "网格不存在");
		}
		wo.put("servDeptId", dept.getString("value"));
		wo.put("maintAreaId", body.getString("maintAreaId"));
		JSONObject info = new JSONObject();
		info.put("MAINT_AREA_LIST", options(dept.getJSONArray("maintAreas")));
		JSONObject answer = new JSONObject();
		answer.put("retCode", "0");
		answer.put("resultInfo", info);
		return answer;
	}

	private static JSONArray options(JSONArray records) {
		JSONArray options = new JSONArray();
		for (Object item : records) {
			JSONObject option = new JSONObject();
			option.put("value", ((JSONObject) item).getString("value"));
			option.put("label", ((JSONObject) item).getString("label"));
			options.add(option);
		}
		return options;
	}

	private static JSONObject refused(String message) {
		JSONObject answer = new JSONObject();
		answer.put("retCode", "1");
		answer.put("retResult", message);
		return answer;
	}
}
