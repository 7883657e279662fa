package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in service grids (servDepts) and their maintenance areas for an order, with the areas'
 * maintainers (maintAreaStaff).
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
		info.put("AREA_ID", wo.getString("areaId"));
		info.put("LOCAL_NET_ID", wo.getString("localNetId"));
		info.put("SERV_DEPT_ID", wo.getString("servDeptId"));
		info.put("MAINT_AREA_ID", wo.getString("maintAreaId"));
		info.put("mtStaffId", wo.getString("mtStaffId"));
		info.put("SERV_DEPT_LIST", options(Records.list("servDepts")));
		info.put("MAINT_AREA_LIST", dept == null ? new JSONArray() : options(dept.getJSONArray("maintAreas")));
		if (dept != null) {
			info.put("SERV_DEPT_NAME", dept.getString("label"));
			info.put("MAINT_AREA_STAFF_LIST", maintStaff(dept, wo.getString("maintAreaId")));
			JSONObject area = find(dept.getJSONArray("maintAreas"), wo.getString("maintAreaId"));
			if (area != null) {
				info.put("MAINT_AREA_NAME", area.getString("label"));
			}
		}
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
		info.put("MAINT_AREA_STAFF_LIST", maintStaff(dept, body.getString("maintAreaId")));
		JSONObject answer = new JSONObject();
		answer.put("retCode", "0");
		answer.put("resultInfo", info);
		return answer;
	}

	/** Saves the order's grid, area and maintainer (maintAreaStaffId) */
	public Object modiservdept(JSONObject body) {
		JSONObject wo = WorkOrders.find(body.getString("woNbr"));
		JSONObject dept = Records.find("servDepts", "value", body.getString("servDeptId"));
		if (wo == null || dept == null) {
			return refused(wo == null ? "工单不存在" : "网格不存在");
		}
		wo.put("servDeptId", dept.getString("value"));
		wo.put("maintAreaId", body.getString("maintAreaId"));
		wo.put("mtStaffId", body.getString("maintAreaStaffId"));
		JSONObject answer = new JSONObject();
		answer.put("retCode", "0");
		return answer;
	}

	/** The maintainers of the area maintAreaId of the grid (records "maintAreaStaff"), or of all its areas */
	private static JSONArray maintStaff(JSONObject dept, String maintAreaId) {
		JSONArray staff = new JSONArray();
		for (Object item : Records.list("maintAreaStaff")) {
			JSONObject one = (JSONObject) item;
			String area = one.getString("maintAreaId");
			if (maintAreaId == null || maintAreaId.isEmpty() ? find(dept.getJSONArray("maintAreas"), area) != null : area.equals(maintAreaId)) {
				JSONObject option = new JSONObject();
				option.put("value", one.getString("staffId"));
				option.put("label", Records.staff(one.getString("staffId")).getString("name"));
				staff.add(option);
			}
		}
		return staff;
	}

	private static JSONObject find(JSONArray options, String value) {
		for (Object item : options) {
			if (((JSONObject) item).getString("value").equals(value)) {
				return (JSONObject) item;
			}
		}
		return null;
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
