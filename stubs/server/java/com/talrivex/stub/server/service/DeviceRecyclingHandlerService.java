package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in device recycling: an order's devices to recycle (records "recycleDevices", by woNbr)
 * and whether each was recycled, by whom, or why not (reasons "recycleFailReasons").
 */
public class DeviceRecyclingHandlerService {

	private static final String[] FIELDS = { "soExtPrptyId", "extObjId", "objType", "extObjName", "isRecycling", "macInfo",
			"failReasonId", "failReasonName", "woStaffId", "woStaffName", "remarks", "isRecycled" };

	/** The order's (toNbr) devices and the reasons a device is not recycled */
	public Object deviceRecyclingInit(JSONObject body) {
		JSONArray devices = new JSONArray();
		for (Object item : Records.list("recycleDevices")) {
			JSONObject record = (JSONObject) item;
			if (record.getString("woNbr").equals(body.getString("toNbr"))) {
				JSONObject device = new JSONObject(true);
				for (String field : FIELDS) {
					device.put(field, record.getString(field));
				}
				devices.add(device);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("deviceList", devices);
		answer.put("failReasonList", Records.list("recycleFailReasons"));
		return answer;
	}

	/** Records for each device of deviceList whether it was recycled (isRecycled), or the reason and remark */
	public Object deviceRecyclingExecute(JSONObject body) {
		JSONObject answer = new JSONObject();
		Object list = body.get("deviceList");
		for (Object item : list instanceof String ? JSON.parseArray((String) list) : (JSONArray) list) {
			// the shanxi screen sends each device as JSON text inside the list's JSON text
			JSONObject sent = item instanceof String ? JSON.parseObject((String) item) : (JSONObject) item;
			JSONObject device = null;
			for (Object record : Records.list("recycleDevices")) {
				if (((JSONObject) record).getString("woNbr").equals(body.getString("toNbr"))
						&& ((JSONObject) record).getString("soExtPrptyId").equals(sent.getString("soExtPrptyId"))) {
					device = (JSONObject) record;
				}
			}
			if (device == null || !"Y".equals(device.getString("isRecycling"))) {
				answer.put("retCode", "1");
				answer.put("retResult", device == null ? "设备不存在" : "设备不可回收");
				return answer;
			}
			JSONObject reason = Records.find("recycleFailReasons", "failReasonId", sent.getString("failReasonId"));
			JSONObject staff = Records.staff(sent.getString("woStaffId"));
			device.put("isRecycled", sent.getString("isRecycled"));
			device.put("failReasonId", sent.getString("failReasonId"));
			device.put("failReasonName", reason == null ? "" : reason.getString("failReasonName"));
			device.put("remarks", sent.getString("remarks"));
			device.put("woStaffId", sent.getString("woStaffId"));
			device.put("woStaffName", staff == null ? "" : staff.getString("staffName"));
		}
		answer.put("retCode", "0");
		answer.put("retResult", "回收成功！");
		return answer;
	}
}
