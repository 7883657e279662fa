package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in code stock: customers found by device SN/MAC, broadband account or number
 * (records "codeStockCustomers"), and the codes of the stock (records "codeStocks") bound to a
 * customer's number by the staff who scanned them.
 */
public class CodeStockService {

	/** The customer as one-key rows (label: value); none found: {} */
	public Object init(JSONObject body) {
		JSONObject customer = null;
		for (Object item : Records.list("codeStockCustomers")) {
			JSONObject record = (JSONObject) item;
			if (record.getString("localNetId").equals(body.getString("shardingId"))
					&& (matches(record, "sn", body) || matches(record, "userName", body) || matches(record, "accNbr", body))) {
				customer = record;
			}
		}
		if (customer == null) {
			return new JSONObject();
		}
		JSONArray rows = new JSONArray();
		String[] labels = { "客户姓名", "联系电话", "客户地址", "身份证", "areaId", "宽带帐号", "shardingId", "IPTV帐号", "业务号码" };
		String[] keys = { "custName", "contactInfo", "address", "certCode", "areaId", "userName", "shardingId", "iptvAccount", "accNbr" };
		for (int i = 0; i < labels.length; i++) {
			JSONObject row = new JSONObject();
			row.put(labels[i], customer.getString(keys[i]));
			rows.add(row);
		}
		return rows;
	}

	/** Binds the scanned code (codeNum) to the customer's number (acceptNumber) */
	public Object codeStockBind(JSONObject body) {
		JSONObject code = Records.find("codeStocks", "codeNum", body.getString("codeNum"));
		JSONObject answer = new JSONObject();
		if (code == null || !code.getString("acceptNumber").isEmpty()) {
			answer.put("resultCode", "1");
			answer.put("resultMsg", code == null ? "码库中没有该条码" : "该条码已绑定" + code.getString("acceptNumber"));
			return answer;
		}
		code.put("acceptNumber", body.getString("acceptNumber"));
		code.put("staffId", body.getString("staffId"));
		code.put("lat", body.getString("lat"));
		code.put("lng", body.getString("lng"));
		answer.put("resultCode", "0");
		answer.put("resultMsg", "绑定成功");
		return answer;
	}

	private static boolean matches(JSONObject record, String key, JSONObject body) {
		String value = body.getString(key);
		return value != null && !value.isEmpty() && value.equals(record.getString(key));
	}
}
