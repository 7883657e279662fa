package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in revisit scores: the staff's score is the average of the customers' revisit scores.
 */
public class WoRevisitHandlerService {

	public Object scoreVisitReport(JSONObject body) {
		double sum = 0;
		int count = 0;
		for (Object item : Records.list("revisitScores")) {
			JSONObject revisit = (JSONObject) item;
			if (revisit.getString("staffId").equals(body.getString("staffId"))) {
				sum += revisit.getDoubleValue("score");
				count++;
			}
		}
		JSONObject answer = new JSONObject();
		if (count == 0) {
			answer.put("resCode", "1");
			answer.put("resInfo", "暂无回访评价");
			return answer;
		}
		answer.put("resCode", "0");
		answer.put("resInfo", "成功");
		answer.put("score", String.valueOf(sum / count));
		return answer;
	}
}
