package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in transfer of orders: the work areas (records "workAreas") and their staff, and the
 * transfer of an order to a staff member.
 */
public class WoDispatchHandlerService {

	/** [the work areas, the staff of the order's work area] */
	public Object init(JSONObject body) {
		JSONArray areas = new JSONArray();
		for (Object item : Records.list("workAreas")) {
			JSONObject area = new JSONObject();
			area.put("workareaId", ((JSONObject) item).getString("workareaId"));
			area.put("workareaName", ((JSONObject) item).getString("workareaName"));
			areas.add(area);
		}
		JSONArray answer = new JSONArray();
		answer.add(areas);
		answer.add(findStaff(body));
		return answer;
	}

	/** The staff of the work area workAreaId, but the one asking */
	public JSONArray findStaff(JSONObject body) {
		JSONArray staff = new JSONArray();
		JSONObject area = Records.find("workAreas", "workareaId", body.getString("workAreaId"));
		for (Object id : area == null ? new JSONArray() : area.getJSONArray("staffIds")) {
			if (!id.equals(body.getString("staffId"))) {
				JSONObject one = new JSONObject();
				one.put("staffId", id);
				one.put("name", Records.staff((String) id).getString("name"));
				staff.add(one);
			}
		}
		return staff;
	}

	/** Gives the order to woStaffId in the work area workAreaId (auditFlag Y: kept for audit) */
	public Object execute(JSONObject body) {
		JSONObject wo = WorkOrders.find(body.getString("woNbr"));
		JSONObject area = Records.find("workAreas", "workareaId", body.getString("workAreaId"));
		JSONObject answer = new JSONObject();
		if (wo == null || area == null || !area.getJSONArray("staffIds").contains(body.getString("woStaffId"))) {
			answer.put("retCode", "1");
			answer.put("retResult", wo == null ? "工单不存在" : "请选择该工区的施工人员");
			return answer;
		}
		wo.put("woStaffId", body.getString("woStaffId"));
		wo.put("workAreaId", area.getString("workareaId"));
		wo.put("workAreaName", area.getString("workareaName"));
		wo.put("auditFlag", body.getString("auditFlag"));
		answer.put("retCode", "0");
		return answer;
	}
}
