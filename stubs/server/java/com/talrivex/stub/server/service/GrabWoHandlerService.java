package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in grab orders: the open orders of the pool ("grabOrders", woStaffId empty), grabbing and
 * giving back, the home screen's urgent orders ("emergentWos") and the staff's reported positions
 * ("staffLocations").
 */
public class GrabWoHandlerService {

	private static final int PAGE_SIZE = 20;

	/** The staff's urgent orders, as the home screen lists them */
	public static JSONArray emergentWos(String staffId) {
		JSONArray list = new JSONArray();
		for (Object item : Records.list("emergentWos")) {
			if (staffId != null && staffId.equals(((JSONObject) item).getString("staffId"))) {
				list.add(item);
			}
		}
		return list;
	}

	public Object refreshEmergentWoList(JSONObject body) {
		JSONObject answer = new JSONObject();
		answer.put("viewList", emergentWos(body.getString("staffId")));
		return answer;
	}

	/** The open orders, a page at a time */
	public Object init(JSONObject body) {
		return page(orders(""), body.getIntValue("pageNo"));
	}

	/** The orders the staff has grabbed */
	public Object getAlreadyGrabSoList(JSONObject body) {
		return page(orders(body.getString("staffId")), body.getIntValue("pageNo"));
	}

	/** Grabs an open order for the staff */
	public Object execute(JSONObject body) {
		JSONObject order = Records.find("grabOrders", "extSoNbr", body.getString("extSoNbr"));
		if (order == null || !"".equals(order.getString("woStaffId"))) {
			return result("1", "该单已被抢");
		}
		order.put("woStaffId", body.getString("staffId"));
		order.put("robTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return result("0", "抢单成功");
	}

	public Object getRobDetail(JSONObject body) {
		JSONObject order = Records.find("grabOrders", "extSoNbr", body.getString("extSoNbr"));
		if (order == null) {
			return result("1", "定单不存在");
		}
		JSONObject answer = result("0", "");
		answer.put("resultInfos", order);
		return answer;
	}

	/** Gives a grabbed order back to the pool with the reason */
	public Object backGrabWo(JSONObject body) {
		JSONObject order = Records.find("grabOrders", "extSoNbr", body.getString("extSoNbr"));
		if (order == null || !order.getString("woStaffId").equals(body.getString("staffId"))) {
			return result("1", "不是您抢的单");
		}
		order.put("woStaffId", "");
		order.put("robCancelReasonId", body.getString("robCancelReasonId"));
		order.put("robCancelRemarks", body.getString("robCancelRemarks"));
		return result("0", "退单成功");
	}

	public Object backFailReason(JSONObject body) {
		JSONObject answer = result("0", "");
		answer.put("failReasonList", Records.list("grabBackReasons"));
		return answer;
	}

	/** GpsService's position report */
	public Object addStaffLocation(JSONObject body) {
		Records.list("staffLocations").add(body);
		return result("0", "");
	}

	private static JSONArray orders(String woStaffId) {
		JSONArray list = new JSONArray();
		for (Object item : Records.list("grabOrders")) {
			if (woStaffId != null && woStaffId.equals(((JSONObject) item).getString("woStaffId"))) {
				list.add(item);
			}
		}
		return list;
	}

	private static JSONObject page(JSONArray all, int pageNo) {
		pageNo = Math.max(pageNo, 1);
		JSONObject infos = new JSONObject();
		infos.put("count", all.size());
		infos.put("pagNo", pageNo);
		infos.put("pagCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int from = Math.min((pageNo - 1) * PAGE_SIZE, all.size());
		infos.put("viewList", new JSONArray(all.subList(from, Math.min(from + PAGE_SIZE, all.size()))));
		JSONObject answer = result("0", "");
		answer.put("resultInfos", infos);
		return answer;
	}

	private static JSONObject result(String code, String message) {
		JSONObject answer = new JSONObject();
		answer.put("resultCode", code);
		answer.put("resultMessage", message);
		return answer;
	}
}
