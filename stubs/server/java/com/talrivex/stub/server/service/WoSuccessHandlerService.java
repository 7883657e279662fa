package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in return preparation: which orders may be returned, and the reasons to choose from.
 */
public class WoSuccessHandlerService {

	/**
	 * For the orders of woList: the fail reasons for an exit (retType 1); for a success, the orders
	 * that are not the staff's pending ones (WO_NOT_ALLOW_LIST), else overtimeIdList, which holds
	 * the overtime reasons only when an order is overdue (alarmSts A).
	 */
	public Object init(JSONObject body) {
		String staffId = body.getString("staffId");
		List<String> notAllowed = new ArrayList<String>();
		boolean overdue = false;
		for (Object item : body.getJSONArray("woList")) {
			String woNbr = ((JSONObject) item).getString("woNbr");
			JSONObject wo = WorkOrders.find(woNbr);
			if (wo == null || !"pending".equals(wo.getString("woSts")) || !wo.getString("woStaffId").equals(staffId)) {
				notAllowed.add(woNbr);
			} else if ("A".equals(wo.getString("alarmSts"))) {
				overdue = true;
			}
		}
		JSONObject answer = new JSONObject();
		if ("1".equals(body.getString("retType"))) {
			answer.put("failReasonList", Records.object("returnReasons").getJSONArray("fail"));
		} else if (!notAllowed.isEmpty()) {
			answer.put("WO_NOT_ALLOW_LIST", "不能回单的工单：" + String.join(",", notAllowed));
		} else {
			answer.put("overtimeIdList", overdue ? Records.object("returnReasons").getJSONArray("overtime") : new ArrayList<Object>());
		}
		return answer;
	}
}
