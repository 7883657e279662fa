package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in order and process queries: work orders found by their number, the sales order they
 * belong to, the service number or the customer's name; sales orders (records "salesOrders") with
 * the process steps of their work orders (processWos).
 */
public class SoProcessQueryService {

	/** A page of the work orders that match every condition given */
	public Object findSearchWo(JSONObject body) {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (Object item : Records.list("workOrders")) {
			JSONObject wo = (JSONObject) item;
			if (matches(body, "woNbr", wo.getString("woNbr")) && contains(body, "businessNbr", wo.getString("accNbr"))
					&& contains(body, "phyAccNbr", wo.getString("accNbr"))
					&& contains(body, "custmerName", wo.getString("custName")) && inSalesOrder(body, wo.getString("woNbr"))) {
				orders.add(wo);
			}
		}
		int pageSize = Records.object("woListPage").getIntValue("pagSize");
		JSONObject answer = new JSONObject();
		answer.put("pagCount", String.valueOf(WorkOrders.pageCount(orders.size(), pageSize)));
		answer.put("viewList", WorkOrders.page(orders, body.getIntValue("pageNo"), pageSize));
		return answer;
	}

	/** The sales orders of the external order number or the service number (workJson: their rows) */
	public Object querySo(JSONObject body) {
		JSONArray rows = new JSONArray();
		for (Object item : Records.list("salesOrders")) {
			JSONObject so = (JSONObject) item;
			if (matches(body, "extSoNbr", so.getString("extSoNbr")) && matches(body, "accNbr", so.getString("accNbr"))) {
				JSONObject row = (JSONObject) so.clone();
				row.remove("processWos");
				rows.add(row);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("retCode", "0");
		answer.put("workJson", rows.toJSONString());
		return answer;
	}

	/** The work orders of the sales order soNum, each at its process step */
	public Object queryWoListBySo(JSONObject body) {
		JSONObject so = Records.find("salesOrders", "soNbr", body.getString("soNum"));
		JSONObject answer = new JSONObject();
		answer.put("retCode", so == null ? "1" : "0");
		answer.put("woList", so == null ? new JSONArray() : so.getJSONArray("processWos"));
		return answer;
	}

	/** No condition given, or the value equals it */
	private static boolean matches(JSONObject body, String key, String value) {
		String wanted = body.getString(key);
		return wanted == null || wanted.trim().isEmpty() || wanted.trim().equals(value);
	}

	private static boolean contains(JSONObject body, String key, String value) {
		String wanted = body.getString(key);
		return wanted == null || wanted.trim().isEmpty() || value != null && value.contains(wanted.trim());
	}

	/** With a sales order asked for (soNbr or extSoNbr), the order is one of its work orders */
	private static boolean inSalesOrder(JSONObject body, String woNbr) {
		for (Object item : Records.list("salesOrders")) {
			JSONObject so = (JSONObject) item;
			if (!matches(body, "soNbr", so.getString("soNbr")) || !matches(body, "extSoNbr", so.getString("extSoNbr"))) {
				continue;
			}
			for (Object step : so.getJSONArray("processWos")) {
				if (woNbr.equals(((JSONObject) step).getString("woNbr"))) {
					return true;
				}
			}
		}
		return matches(body, "soNbr", null) && matches(body, "extSoNbr", null);
	}
}
