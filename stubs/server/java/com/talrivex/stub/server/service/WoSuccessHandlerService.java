package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in return preparation: which orders may be returned, and the reasons to choose from;
 * the success return of one order.
 */
public class WoSuccessHandlerService {

	/**
	 * For the orders of woList: the fail reasons for an exit (retType 1); for a success, the orders
	 * that are not the staff's pending ones (WO_NOT_ALLOW_LIST), else overtimeIdList, which holds
	 * the overtime reasons only when an order is overdue (alarmSts A). For one order (woNbrs):
	 * its overtime reasons and the fault reasons (faultMap).
	 */
	public Object init(JSONObject body) {
		if (body.containsKey("woNbrs")) {
			JSONObject wo = WorkOrders.find(body.getJSONArray("woNbrs").getJSONObject(0).getString("woNbr"));
			JSONObject answer = new JSONObject();
			boolean overdue = wo != null && "A".equals(wo.getString("alarmSts"));
			answer.put("overtimeIdList", overdue ? Records.object("returnReasons").getJSONArray("overtime") : new JSONArray());
			answer.put("faultMap", Records.object("faultReasons"));
			return answer;
		}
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

	/** Returns the order (or a demand group's orders "W1,W2") as done, with its reasons and remarks */
	public Object execute(JSONObject body) {
		return returnOrders(body, "done", "回单成功", "overtimeId", "faultReasonId");
	}

	/**
	 * Gives the orders of woNbr the status and stores the fields named and the remarks; refused
	 * (resultCode 1) when one is not the staff's pending order.
	 */
	static JSONObject returnOrders(JSONObject body, String status, String info, String... fields) {
		JSONObject answer = new JSONObject();
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (String woNbr : body.getString("woNbr").split(",")) {
			JSONObject wo = WorkOrders.find(woNbr);
			if (wo == null || !"pending".equals(wo.getString("woSts")) || !wo.getString("woStaffId").equals(body.getString("staffId"))) {
				answer.put("resultCode", "1");
				answer.put("resultInfo", "工单" + woNbr.trim() + "不在您的待办中");
				return answer;
			}
			orders.add(wo);
		}
		for (JSONObject wo : orders) {
			wo.put("woSts", status);
			for (String field : fields) {
				wo.put(field, body.get(field));
			}
			wo.put("remarks", body.getString("remarks"));
		}
		answer.put("resultCode", "0");
		answer.put("resultInfo", info);
		return answer;
	}
}
