package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in address search: the communities (records "addrCpns") of the staff's network and area
 * whose name holds the name typed, a page at a time.
 */
public class QueryAddrCpnService {

	public Object init(JSONObject body) {
		JSONObject staff = body.getJSONObject("staffInfo");
		String name = body.getString("name");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object item : Records.list("addrCpns")) {
			JSONObject addr = (JSONObject) item;
			if (addr.getString("addrName").contains(name) && addr.getString("localNetId").equals(staff.getString("localNetId"))
					&& addr.getString("areaId").equals(staff.getString("areaId"))) {
				found.add(addr);
			}
		}
		JSONObject page = body.getJSONObject("pageInfo");
		JSONObject result = new JSONObject();
		if (found.isEmpty()) {
			result.put("key", "1");
			result.put("value", "没有找到名称含“" + name + "”的小区");
		} else {
			result.put("key", "0");
			result.put("addrList", WorkOrders.page(found, page.getIntValue("pageNo"), page.getIntValue("pageSize")));
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageCount", String.valueOf(WorkOrders.pageCount(found.size(), page.getIntValue("pageSize"))));
			result.put("pageInfo", pageInfo);
		}
		JSONObject answer = new JSONObject();
		answer.put("result", result);
		return answer;
	}
}
