package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in terminal handling: the terminals (records "terminals") held by a staff member or in
 * stock (staffId ""), picked up by serial number or MAC and returned to stock.
 */
public class TerminalHandleService {

	/** The staff member's terminals; none: ResultKey 1 */
	public Object init(JSONObject body) {
		JSONArray macs = new JSONArray();
		for (Object item : Records.list("terminals")) {
			JSONObject terminal = (JSONObject) item;
			if (terminal.getString("staffId").equals(body.getString("staffId"))) {
				JSONObject mac = new JSONObject();
				mac.put("MacAddress", terminal.getString("macAddress"));
				mac.put("EqptType", terminal.getString("eqptType"));
				macs.add(mac);
			}
		}
		JSONObject response = new JSONObject();
		if (macs.isEmpty()) {
			response.put("ResultKey", "1");
			response.put("ResultValue", "名下没有终端");
		} else {
			response.put("ResultKey", "0");
			JSONObject list = new JSONObject();
			list.put("MacAddress", macs);
			response.put("MacAddressList", one(list));
		}
		return wrap("DeviceQueryByStaffResponse", response);
	}

	/** One terminal's details by macAddr (ResultKey 1: unknown) */
	public Object query(JSONObject body) {
		JSONObject terminal = Records.find("terminals", "macAddress", body.getString("macAddr"));
		JSONObject result = new JSONObject();
		result.put("ResultKey", terminal == null ? "1" : "0");
		JSONObject response = new JSONObject();
		response.put("Result", one(result));
		if (terminal != null) {
			response.put("SN", terminal.getString("sn"));
			response.put("Factory", terminal.getString("factory"));
			response.put("Model", terminal.getString("model"));
			response.put("BarCode", terminal.getString("barCode"));
			response.put("Protocol", terminal.getString("protocol"));
		}
		return wrap("DeviceQueryResponse", response);
	}

	/** Picks up the terminals of staffDevList (by SN or MAC) from stock for their staffId */
	public Object execute(JSONObject body) {
		JSONArray failed = new JSONArray();
		JSONArray list = JSON.parseArray(body.getString("staffDevList"));
		for (Object item : list) {
			JSONObject relation = (JSONObject) item;
			String code = relation.getString("macAddress");
			JSONObject terminal = Records.find("terminals", "sn", code);
			if (terminal == null) {
				terminal = Records.find("terminals", "macAddress", code);
			}
			String remark = terminal == null ? "终端不存在" : !terminal.getString("staffId").isEmpty() ? "终端已被领用" : null;
			if (remark == null) {
				terminal.put("staffId", relation.getString("staffId"));
			} else {
				JSONObject info = new JSONObject();
				info.put("MacAddress", code);
				info.put("Remark", remark);
				failed.add(info);
			}
		}
		return maintained(failed.isEmpty() ? "0" : failed.size() == list.size() ? "1" : "2", failed);
	}

	/** Returns the terminals of staffDevList (by MAC) held by their staffId to stock */
	public Object delete(JSONObject body) {
		JSONArray failed = new JSONArray();
		JSONArray list = JSON.parseArray(body.getString("staffDevList"));
		for (Object item : list) {
			JSONObject relation = (JSONObject) item;
			JSONObject terminal = Records.find("terminals", "macAddress", relation.getString("macAddress"));
			if (terminal != null && terminal.getString("staffId").equals(relation.getString("staffId"))) {
				terminal.put("staffId", "");
			} else {
				JSONObject info = new JSONObject();
				info.put("MacAddress", relation.getString("macAddress"));
				info.put("Remark", "不是本人名下的终端");
				failed.add(info);
			}
		}
		return maintained(failed.isEmpty() ? "0" : failed.size() == list.size() ? "1" : "2", failed);
	}

	private static JSONObject maintained(String resultCode, JSONArray failed) {
		JSONObject infos = new JSONObject();
		infos.put("MaintainInfo", failed);
		JSONObject result = new JSONObject();
		result.put("ResultCode", resultCode);
		result.put("MaintainInfos", one(infos));
		JSONObject response = new JSONObject();
		response.put("ResultInfo", one(result));
		return wrap("MaintainDeviceStaffRelationResponse", response);
	}

	private static JSONArray one(Object item) {
		JSONArray array = new JSONArray();
		array.add(item);
		return array;
	}

	private static JSONObject wrap(String name, JSONObject response) {
		JSONObject answer = new JSONObject();
		answer.put(name, response);
		return answer;
	}
}
