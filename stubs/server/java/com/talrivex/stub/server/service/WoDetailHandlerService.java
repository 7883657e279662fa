package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in work-order detail: an order's tabs and receipt checks, its detail pages, and the return
 * of orders.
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

	/**
	 * Returns the orders of woNbr ("W1,W2") as done (returnType 0, with the overtime reason) or
	 * failed (returnType 1, with the fail reason); an order that is not the staff's pending one
	 * is refused and listed in failOrderArray.
	 */
	public Object excute(JSONObject body) {
		String staffId = body.getString("staffId");
		boolean fail = "1".equals(body.getString("returnType"));
		JSONArray failed = new JSONArray();
		int success = 0;
		for (String woNbr : body.getString("woNbr").split(",")) {
			JSONObject wo = WorkOrders.find(woNbr);
			String desc = null;
			if (wo == null) {
				desc = "工单不存在";
			} else if (!"pending".equals(wo.getString("woSts")) || !wo.getString("woStaffId").equals(staffId)) {
				desc = "工单不在您的待办中";
			}
			if (desc != null) {
				JSONObject refused = new JSONObject();
				refused.put("woNbr", woNbr.trim());
				refused.put("failDesc", desc);
				failed.add(refused);
				continue;
			}
			wo.put("woSts", fail ? "failed" : "done");
			wo.put(fail ? "failReasonId" : "overtimeId", body.getString(fail ? "failReasonId" : "overtimeId"));
			wo.put("remarks", body.getString("remarks"));
			success++;
		}
		JSONObject answer = new JSONObject();
		answer.put("successCount", String.valueOf(success));
		answer.put("failCount", String.valueOf(failed.size()));
		if (!failed.isEmpty()) {
			answer.put("failOrderArray", failed);
		}
		return answer;
	}

	/** Marks the operation code done for the order, for its receipt checks */
	public static void markDone(String woNbr, String code) {
		JSONObject detail = Records.find("woDetails", "woNbr", woNbr);
		if (detail != null && !detail.getJSONArray("done").contains(code)) {
			detail.getJSONArray("done").add(code);
		}
	}

	private static JSONObject detail(String woNbr) {
		JSONObject detail = Records.find("woDetails", "woNbr", woNbr);
		if (detail == null) {
			throw new MosServer.Refusal("工单不存在");
		}
		return detail;
	}
}
