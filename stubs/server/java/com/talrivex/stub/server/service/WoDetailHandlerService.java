package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

/**
 * Stand-in work-order detail: an order's tabs and receipt checks, and its detail pages.
 */
public class WoDetailHandlerService {

	/** The order's tabs, and its receipt checks with each prerequisite's state */
	public Object init(JSONObject body) {
		JSONObject detail = detail(body.getString("woNbr"));
		JSONArray done = detail.getJSONArray("done");
		boolean hasPhoto = Records.find("photos", "woNbr", body.getString("woNbr")) != null;
		JSONArray funcNodes = (JSONArray) detail.getJSONArray("funcNodes").clone();
		for (int i = 0; i < funcNodes.size(); i++) {
			JSONObject node = (JSONObject) funcNodes.getJSONObject(i).clone();
			JSONArray checks = new JSONArray();
			for (Object item : node.getJSONArray("backOrderCheck")) {
				JSONObject check = (JSONObject) ((JSONObject) item).clone();
				String code = check.getString("menuCode");
				boolean finished = done.contains(code) || ("take_photo".equals(code) && hasPhoto);
				check.put("isFinish", finished ? "Y" : "N");
				checks.add(check);
			}
			node.put("backOrderCheck", checks);
			node.put("isFinish", done.contains(node.getString("menuCode")) ? "Y" : "N");
			funcNodes.set(i, node);
		}
		JSONObject answer = new JSONObject();
		answer.put("jsonTabArray", detail.getJSONArray("tabs"));
		answer.put("jsonFuncNodeArray", funcNodes);
		return answer;
	}

	/** One detail page: groups of {label: value} */
	public Object check(JSONObject body) {
		JSONArray page = detail(body.getString("woNbr")).getJSONObject("pages").getJSONArray(body.getString("pageId"));
		if (page == null) {
			throw new MosServer.Refusal("无此页面");
		}
		return page;
	}

	private static JSONObject detail(String woNbr) {
		JSONObject detail = Records.find("woDetails", "woNbr", woNbr);
		if (detail == null) {
			throw new MosServer.Refusal("工单不存在");
		}
		return detail;
	}
}
