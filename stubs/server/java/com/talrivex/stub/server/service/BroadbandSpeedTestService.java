package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in rate backfill: the broadband rate of an order (rateBackfills, by soNbr).
 */
public class BroadbandSpeedTestService {

	/** The order's rate as specPrptyValue, none when it has none yet */
	public Object init(JSONObject body) {
		JSONObject rate = Records.find("rateBackfills", "soNbr", body.getString("soNbr"));
		JSONObject answer = new JSONObject();
		if (rate != null) {
			answer.put("specPrptyValue", rate.getString("specPrptyValue"));
		}
		return answer;
	}

	/** Keeps specValue as the order's rate: result 0, or 1 for an order that does not exist */
	public Object execute(JSONObject body) {
		JSONObject answer = new JSONObject();
		if (Records.find("woDetails", "woNbr", body.getString("woNbr")) == null) {
			answer.put("result", "1");
			return answer;
		}
		JSONObject rate = Records.find("rateBackfills", "soNbr", body.getString("soNbr"));
		if (rate == null) {
			rate = new JSONObject();
			rate.put("soNbr", body.getString("soNbr"));
			Records.list("rateBackfills").add(rate);
		}
		rate.put("woNbr", body.getString("woNbr"));
		rate.put("specPrptyValue", body.getString("specValue"));
		WoDetailHandlerService.markDone(body.getString("woNbr"), "rate_backfill");
		answer.put("result", "0");
		return answer;
	}
}
