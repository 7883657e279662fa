package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.Md5Builder;
import com.talrivex.stub.server.Records;

/**
 * Stand-in quotation of extended services: the discounts that the services of an order may get,
 * the ID check a discount needs, and the saved quotation (records extendOrders, discountHolders).
 */
public class ExtendServiceDetailService {

	/** The discounts for the services quoted on an electronic order */
	public Object orderService(JSONObject body) {
		JSONObject order = Records.find("extendOrders", "extSoNbr", body.getString("extSoNbr"));
		if (order == null) {
			return status("1", "没有该电子工单");
		}
		JSONArray quoted = JSONArray.parseArray(body.getString("serviceContents"));
		JSONArray info = new JSONArray();
		for (Object item : order.getJSONArray("assistant")) {
			JSONObject discount = (JSONObject) item;
			for (Object content : quoted) {
				if (discount.getString("service_content_id").equals(((JSONObject) content).getString("serviceContentCode"))) {
					JSONObject row = (JSONObject) discount.clone();
					row.put("show_tag", "请选择");
					info.add(row);
				}
			}
		}
		JSONObject data = new JSONObject();
		data.put("have_assistant", info.isEmpty() ? "N" : "Y");
		data.put("assistant_info", info);
		JSONObject answer = status("0", "查询成功");
		answer.put("data", data);
		return answer;
	}

	/** Checks that the ID (its MD5) belongs to a holder of that kind of discount */
	public Object authentication(JSONObject body) {
		JSONObject data = body.getJSONObject("data");
		for (Object item : Records.list("discountHolders")) {
			JSONObject holder = (JSONObject) item;
			if (Md5Builder.getMd5(holder.getString("certCode")).equals(data.getString("cert_code"))
					&& holder.getString("enterType").equals(data.getString("enter_type"))) {
				return status("0", "验证通过");
			}
		}
		return status("1", "身份验证未通过");
	}

	/** Keeps the quotation (total and services with their discounts) on the order */
	public Object saveData(JSONObject body) {
		JSONObject order = Records.find("extendOrders", "extSoNbr", body.getString("extSoNbr"));
		JSONObject answer = new JSONObject();
		if (order == null) {
			answer.put("resultCode", "1");
			answer.put("resultMessage", "没有该电子工单");
		} else {
			order.put("totalPrice", body.getString("totalPrice"));
			order.put("serviceContents", JSONArray.parseArray(body.getString("serviceContents")));
			order.put("savedBy", body.getString("staffId"));
			answer.put("resultCode", "0");
			answer.put("resultMessage", "保存成功");
		}
		return answer;
	}

	private static JSONObject status(String code, String status) {
		JSONObject answer = new JSONObject();
		answer.put("code", code);
		answer.put("status", status);
		return answer;
	}
}
