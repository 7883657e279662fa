package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in demand orders (a group of work orders under one groupRelId): the order, its tasks,
 * its return check, its call records and the data production of one of its orders; and the
 * removal of a machine.
 */
public class BroadbandSpeedService {

	/** The demand order as the order lists give it (its numbers, products and orders as arrays) */
	public Object getGroupFTS(JSONObject body) {
		JSONArray answer = new JSONArray();
		answer.add(demandOrder(body.getString("GroupRelld")));
		return answer;
	}

	/** The demand order's tasks, for its page */
	public Object demandDetail(JSONObject body) {
		JSONObject order = demandOrder(body.getString("GroupRelld"));
		JSONObject answer = new JSONObject();
		answer.put("groupRelId", order.getString("groupRelId"));
		answer.put("data", order.getJSONArray("tasks"));
		return answer;
	}

	/** The return check: passes, and the check task is done */
	public Object groupCheckWX(JSONObject body) {
		JSONObject order = Records.find("demandOrders", "groupRelId", body.getString("groupRelId"));
		JSONObject answer = new JSONObject();
		if (order == null) {
			answer.put("resultCode", "1");
			answer.put("resultMsg", "需求单不存在");
			return answer;
		}
		for (Object task : order.getJSONArray("tasks")) {
			if ("回单校验".equals(((JSONObject) task).getString("taskName"))) {
				((JSONObject) task).put("sts", "C");
			}
		}
		answer.put("resultCode", "0");
		answer.put("resultMsg", "校验通过");
		return answer;
	}

	/** The calls made for the demand order's work orders */
	public Object getCallRecord(JSONObject body) {
		JSONArray woNbrs = demandOrder(body.getString("groupRelld")).getJSONArray("woNbr");
		JSONArray answer = new JSONArray();
		for (Object item : Records.list("callLogs")) {
			if (woNbrs.contains(((JSONObject) item).getString("woNbr"))) {
				answer.add(item);
			}
		}
		return answer;
	}

	/** The data production steps of one order, each with its orders */
	public Object panelStyleQuery(JSONObject body) {
		JSONObject production = Records.find("dataProduction", "extSoNbr", body.getString("extSoNbr"));
		if (production == null) {
			production = new JSONObject();
			production.put("extSoNbr", body.getString("extSoNbr"));
			production.put("stepList", new JSONArray());
		}
		JSONObject answer = new JSONObject();
		JSONArray respData = new JSONArray();
		respData.add(production);
		answer.put("respData", respData);
		return answer;
	}

	/** Backfill: the staff's pending order toNbr is removed, with the reason; resultCode 0, else 1 and resultMsg */
	public Object removeMachine(JSONObject body) {
		JSONObject wo = WorkOrders.find(body.getString("toNbr"));
		JSONObject answer = new JSONObject();
		if (wo == null || !"pending".equals(wo.getString("woSts")) || !wo.getString("woStaffId").equals(body.getString("woStaffId"))) {
			answer.put("resultCode", "1");
			answer.put("resultMsg", "工单不在您的待办中");
			return answer;
		}
		wo.put("woSts", "removed");
		wo.put("removeReason", body.getString("removeReason"));
		answer.put("resultCode", "0");
		return answer;
	}

	static JSONObject demandOrder(String groupRelId) {
		JSONObject order = Records.find("demandOrders", "groupRelId", groupRelId);
		if (order == null) {
			throw new MosServer.Refusal("需求单不存在");
		}
		return order;
	}

	// The speed test of an order's line (records "broadbandLines": the opened rate, the
	// rate the line gives, its measures) and the IPTV check and confirmation ("iptvAccounts",
	// "iptvConfirms")

	/**
	 * A speed test of the order's line: actionType "v" starts one (resultCode 1, 测速中); "i" measures
	 * and answers the measured rate (resultCode 0, 测速成功), kept with the line's measures. A line
	 * that gives no rate (its terminal is offline) or an unknown order answers retCode 1.
	 */
	public Object init(JSONObject body) {
		JSONObject line = Records.find("broadbandLines", "soNbr", body.getString("soNbr"));
		JSONObject answer = new JSONObject();
		if (line == null || line.getString("lineSpeed").isEmpty()) {
			answer.put("retCode", "1");
			answer.put("retMessage", line == null ? "未查到该工单的宽带" : "终端不在线，测速失败");
			answer.put("bindSpeed", line == null ? "" : line.getString("bindSpeed"));
			return answer;
		}
		answer.put("retCode", "0");
		answer.put("bindSpeed", line.getString("bindSpeed"));
		if ("v".equals(body.getString("actionType"))) {
			line.put("testing", true);
			answer.put("resultCode", "1");
			answer.put("retMessage", "测速中");
			return answer;
		}
		JSONObject measure = new JSONObject();
		measure.put("brandSpeed", line.getString("lineSpeed"));
		measure.put("staffId", body.getString("woStaffId"));
		measure.put("time", System.currentTimeMillis());
		line.getJSONArray("measures").add(measure);
		line.put("testing", false);
		answer.put("resultCode", "0");
		answer.put("retMessage", "测速成功");
		answer.put("brandSpeed", line.getString("lineSpeed"));
		return answer;
	}

	/** The IPTV box registered under the account: responseCode 0 with its MAC, time and maker, else 1 and why */
	public Object getIPTVinfo(JSONObject body) {
		JSONObject account = Records.find("iptvAccounts", "iptvAccount", body.getString("iptvAccount"));
		JSONObject answer = new JSONObject();
		if (account == null || !"Y".equals(account.getString("registered"))) {
			answer.put("responseCode", "1");
			answer.put("responseMsg", account == null ? "IPTV账号不存在" : "IPTV校验不通过");
			answer.put("passReason", account == null ? "账号不存在" : "机顶盒未注册");
			return answer;
		}
		answer.put("responseCode", "0");
		answer.put("iptvMac", account.getString("iptvMac"));
		answer.put("opeTime", account.getString("opeTime"));
		answer.put("iptvFactory", account.getString("iptvFactory"));
		answer.put("passReason", "");
		return answer;
	}

	/** Keeps the order's IPTV confirmation; refused without an answer to "installed normally" or for an unknown account */
	public Object iptvConfirm(JSONObject body) {
		JSONObject answer = new JSONObject();
		String installed = body.getString("iptvIfNormalInstall");
		if (Records.find("iptvAccounts", "iptvAccount", body.getString("iptvAccount")) == null
				|| !("Y".equals(installed) || "N".equals(installed))) {
			answer.put("responseCode", "1");
			answer.put("responseMsg", installed == null ? "请选择IPTV是否正常安装" : "IPTV账号不存在");
			return answer;
		}
		JSONObject confirm = new JSONObject();
		for (String key : new String[] { "toNbr", "iptvAccount", "iptvIfNormalInstall", "remarks", "staffId" }) {
			confirm.put(key, body.getString(key));
		}
		Records.list("iptvConfirms").add(confirm);
		answer.put("responseCode", "0");
		answer.put("responseMsg", "确认成功");
		return answer;
	}
}
