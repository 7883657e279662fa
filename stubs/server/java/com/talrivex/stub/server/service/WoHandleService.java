package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in work-order lists.
 */
public class WoHandleService {

	/** The staff's orders (records "wos"), by dispatch time as culmName asks, a page at a time */
	public Object queryWoList(JSONObject body) {
		// 工单列表页（带 actTypeList）：待办工单按类型分页
		if (body.containsKey("actTypeList")) {
			return WorkOrders.queryWoList(body);
		}
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (Object item : Records.list("wos")) {
			JSONObject wo = (JSONObject) item;
			if (wo.getString("staffId").equals(body.getString("staffId"))) {
				orders.add(wo);
			}
		}
		final boolean desc = String.valueOf(body.getString("culmName")).endsWith("DESC");
		orders.sort((a, b) -> (desc ? -1 : 1) * Long.compare(a.getLongValue("asgnDate"), b.getLongValue("asgnDate")));
		return QueryReportListService.page(orders, body.getIntValue("pageNo"));
	}

	/** Where the resource app is downloaded from */
	public Object queryAndroidResourceAddress(JSONObject body) {
		return Records.object("resourceApp").getString("downloadUrl");
	}
}
