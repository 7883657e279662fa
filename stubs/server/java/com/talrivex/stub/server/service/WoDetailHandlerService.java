package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in return of orders.
 */
public class WoDetailHandlerService {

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
}
