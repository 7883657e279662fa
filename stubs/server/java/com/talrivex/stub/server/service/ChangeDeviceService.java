package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in device change: the lines' devices (records "deviceLines", an IPTV box, ONT or router
 * by number and MAC), the change orders (records "deviceChanges", with their details and steps),
 * the change reasons ("changeReasons") and the reasons a device is not recycled
 * ("recycleFailReasons").
 */
public class ChangeDeviceService {

	private static final String[] TYPES = { "IPTV", "Iptv", "ONT", "Ont", "路由器", "Router" };

	/** The line's device by number (queryType 1) or MAC (2), as Change{Type}QueryRsp; resultKey 1: found */
	public Object init(JSONObject body) {
		JSONObject answer = new JSONObject();
		for (int i = 0; i < TYPES.length; i += 2) {
			JSONObject req = body.getJSONObject("Change" + TYPES[i + 1] + "QueryReq");
			if (req == null) {
				continue;
			}
			JSONObject rsp = new JSONObject();
			JSONObject info = new JSONObject();
			JSONObject line = null;
			for (Object item : Records.list("deviceLines")) {
				JSONObject record = (JSONObject) item;
				String key = "2".equals(req.getString("queryType")) ? "mac" : "accNbr";
				if (record.getString("type").equals(TYPES[i]) && record.getString(key).equals(req.getString("queryInfo"))
						&& record.getString("localNetId").equals(req.getString("localNetId"))) {
					line = record;
				}
			}
			if (line != null) {
				rsp.putAll(line.getJSONObject("line"));
			}
			info.put("resultKey", line == null ? "0" : "1");
			info.put("resultValue", line == null ? "未查询到该号码的" + TYPES[i] + "设备" : "查询成功");
			rsp.put("resultInfo", info);
			answer.put("Change" + TYPES[i + 1] + "QueryRsp", rsp);
		}
		return answer;
	}

	/** Records the change of an IPTV box or ONT to newMacInfo */
	public Object add(JSONObject body) {
		JSONObject iptv = body.getJSONObject("ChangeIptvQueryRsp");
		JSONObject ont = body.getJSONObject("ChangeOntQueryRsp");
		JSONObject rsp = iptv != null ? iptv : ont;
		String accNbr = iptv != null ? iptv.getString("broadbandBusiNbr")
				: ont.getJSONArray("nbrList").getJSONObject(0).getString("accnbr");
		JSONObject line = line(iptv != null ? "IPTV" : "ONT", accNbr);
		JSONObject answer = new JSONObject();
		if (line == null) {
			answer.put("resultCode", "1");
			answer.put("resultMessage", "未查询到该号码的设备");
			return answer;
		}
		JSONObject change = change(body, line, accNbr, rsp.getString(iptv != null ? "iptvMac" : "ontMAC"), body.getString("newMacInfo"));
		JSONObject info = change.getJSONObject("info");
		JSONObject reason = Records.find("changeReasons", "id", body.getString("reasonID"));
		info.put("chgReasonName", reason == null ? "" : reason.getString("name"));
		if (iptv != null) {
			info.put("iptvUser", rsp.getString("iptvNbr"));
			info.put("facOld", rsp.getString("factory"));
		} else {
			String[][] names = { { "oltCode", "oltCode" }, { "oltIP", "oltIp" }, { "portType", "oltType" }, { "rackCode", "dslamShelf" },
					{ "shelfCode", "dslamFrame" }, { "soltCode", "dslamSlot" }, { "portCode", "dslamPort" },
					{ "obdConnectorNo", "obdConnectorNo" }, { "ontFactory", "facOld" }, { "protocol", "protocolOld" }, { "ontModel", "nodecode" } };
			for (String[] name : names) {
				info.put(name[1], rsp.getString(name[0]));
			}
			info.put("svlan", rsp.getJSONArray("nbrList").getJSONObject(0).getString("svlan"));
			info.put("cvlan", rsp.getJSONArray("nbrList").getJSONObject(0).getString("cvlan"));
		}
		line.getJSONObject("line").put(iptv != null ? "iptvMac" : "ontMAC", body.getString("newMacInfo"));
		line.put("mac", body.getString("newMacInfo"));
		answer.put("resultCode", "0");
		answer.put("resultMessage", "录入成功");
		return answer;
	}

	/** Records the change of a router (RouterOperationReq) to newRouterMac */
	public Object routerOperation(JSONObject body) {
		JSONObject req = body.getJSONObject("RouterOperationReq");
		JSONObject line = line("路由器", req.getString("accNbr"));
		JSONObject info = new JSONObject();
		if (line == null) {
			info.put("resultKey", "1");
			info.put("resultValue", "未查询到该号码的路由器");
		} else {
			JSONObject change = change(req, line, req.getString("accNbr"), req.getString("oldRouterMac"), req.getString("newRouterMac"));
			change.getJSONObject("info").put("facOld", line.getJSONObject("line").getString("factoryName"));
			line.getJSONObject("line").put("macAddress", req.getString("newRouterMac"));
			line.getJSONObject("line").put("routerMAC", req.getString("newRouterMac"));
			line.put("mac", req.getString("newRouterMac"));
			info.put("resultKey", "0");
			info.put("resultValue", "录入成功");
		}
		JSONObject rsp = new JSONObject();
		rsp.put("resultInfo", info);
		JSONObject answer = new JSONObject();
		answer.put("RouterOperationRsp", rsp);
		return answer;
	}

	/** The staff's change orders by number (numType 0) or MAC (1), finished (isComp Y), not (N) or all (A) */
	public Object query(JSONObject body) {
		JSONArray info = new JSONArray();
		String numInfo = body.getString("numInfo") == null ? "" : body.getString("numInfo").trim();
		for (Object item : Records.list("deviceChanges")) {
			JSONObject change = (JSONObject) item;
			boolean number = "1".equals(body.getString("numType"))
					? numInfo.equals(change.getString("oldMacInfo")) || numInfo.equals(change.getString("newMacInfo"))
					: numInfo.equals(change.getString("accNbr"));
			if (change.getString("staffId").equals(body.getString("staffId")) && (numInfo.isEmpty() || number)
					&& ("A".equals(body.getString("isComp")) || change.getString("isComp").equals(body.getString("isComp")))) {
				JSONObject row = new JSONObject();
				for (String key : new String[] { "extSoNbr", "asgnDate", "accNbr", "oldMacInfo", "newMacInfo", "shardingId" }) {
					row.put(key, change.getString(key));
				}
				info.add(row);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("retCode", "0");
		answer.put("info", info);
		return answer;
	}

	/** One change order's details (retCode 1: unknown) */
	public Object detail(JSONObject body) {
		JSONObject change = order(body.getString("extSoNbr"), body.getString("shardingId"));
		JSONObject answer = new JSONObject();
		answer.put("retCode", change == null ? "1" : "0");
		answer.put("message", change == null ? "未查询到该定单" : "");
		answer.put("info", change == null ? new JSONObject() : change.getJSONObject("info"));
		return answer;
	}

	/** One change order's steps (ResultCode 1: unknown) */
	public Object proess(JSONObject body) {
		JSONObject change = order(body.getString("ExtSoNbr"), body.getString("shardingId"));
		JSONObject answer = new JSONObject();
		answer.put("ResultCode", change == null ? "1" : "0");
		if (change != null) {
			answer.put("WoArray", change.getJSONArray("steps"));
		}
		return answer;
	}

	public Object changeEqReason(JSONObject body) {
		return Records.list("changeReasons");
	}

	public Object recycleReason(JSONObject body) {
		JSONObject answer = new JSONObject();
		answer.put("resultCode", "0");
		answer.put("resultMessage", "");
		answer.put("failReasonList", Records.list("recycleFailReasons"));
		return answer;
	}

	private static JSONObject line(String type, String accNbr) {
		for (Object item : Records.list("deviceLines")) {
			JSONObject record = (JSONObject) item;
			if (record.getString("type").equals(type) && record.getString("accNbr").equals(accNbr)) {
				return record;
			}
		}
		return null;
	}

	private static JSONObject order(String extSoNbr, String shardingId) {
		JSONObject change = Records.find("deviceChanges", "extSoNbr", extSoNbr);
		return change != null && change.getString("shardingId").equals(shardingId) ? change : null;
	}

	/** A new change order, accepted now and waiting for the new device's activation */
	private static JSONObject change(JSONObject req, JSONObject line, String accNbr, String oldMac, String newMac) {
		JSONArray changes = Records.list("deviceChanges");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONObject change = new JSONObject();
		change.put("extSoNbr", String.format("CHG%010d", 2026120000L + changes.size() + 1));
		change.put("shardingId", line.getString("localNetId"));
		change.put("staffId", req.getString("staffId"));
		change.put("localNetId", line.getString("localNetId"));
		change.put("deviceType", line.getString("type"));
		change.put("accNbr", accNbr);
		change.put("asgnDate", now);
		change.put("isComp", "N");
		change.put("oldMacInfo", oldMac);
		change.put("newMacInfo", newMac);
		for (String key : new String[] { "deviceRecoverableFlag", "deviceRecoverFlag", "deviceNoRecoverReason", "deviceNoRecoverDetail" }) {
			change.put(key, req.getString(key));
		}
		JSONObject info = new JSONObject();
		info.put("extSoNbr", change.getString("extSoNbr"));
		info.put("createDate", now);
		info.put("logicNum", accNbr);
		info.put("macOld", oldMac);
		info.put("mac", newMac);
		change.put("info", info);
		JSONArray steps = new JSONArray();
		steps.add(step("1", "受理", "C", now));
		steps.add(step("2", "终端激活", "D", now));
		change.put("steps", steps);
		changes.add(change);
		return change;
	}

	private static JSONObject step(String id, String name, String sts, String date) {
		JSONObject step = new JSONObject();
		step.put("StepId", id);
		step.put("StepName", name);
		step.put("StepSts", sts);
		step.put("AsignDate", date);
		step.put("StsDate", date);
		return step;
	}
}
