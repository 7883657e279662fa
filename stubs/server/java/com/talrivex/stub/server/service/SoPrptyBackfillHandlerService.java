package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in property backfill: the properties of an order's product (orderProperties, by woNbr),
 * each typed (inputFlag T) or chosen from its options (inputFlag D, options in "selete").
 */
public class SoPrptyBackfillHandlerService {

	/** The order's properties, under result */
	public Object init(JSONObject body) {
		JSONArray properties = new JSONArray();
		for (Object item : Records.list("orderProperties")) {
			if (((JSONObject) item).getString("woNbr").equals(body.getString("woNbr"))) {
				properties.add(item);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("result", properties);
		return answer;
	}

	/** Keeps the values of requestInfo (a JSON text of properties): "0", or "1" for an unknown property */
	public Object execute(JSONObject body) {
		JSONArray sent = JSON.parseArray(body.getString("requestInfo"));
		for (Object item : sent) {
			if (Records.find("orderProperties", "soMainProdPrptyId", ((JSONObject) item).getString("soMainProdPrptyId")) == null) {
				return "1";
			}
		}
		for (Object item : sent) {
			JSONObject value = (JSONObject) item;
			JSONObject property = Records.find("orderProperties", "soMainProdPrptyId", value.getString("soMainProdPrptyId"));
			property.put("specPrptyValue", value.getString("specPrptyValue"));
			for (Object option : property.getJSONArray("selete") == null ? new JSONArray() : property.getJSONArray("selete")) {
				if (((JSONObject) option).getString("value").equals(value.getString("specPrptyValue"))) {
					property.put("specPrptyValueName", ((JSONObject) option).getString("label"));
				}
			}
		}
		return "0";
	}
}
