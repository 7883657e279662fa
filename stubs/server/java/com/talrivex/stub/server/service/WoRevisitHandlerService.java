package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in revisit scores: the staff's score is the average of the customers' revisit scores.
 * Revisit orders (revisitOrders) of the orders a staff installed, with their revisit records; a
 * revisit asked again puts the order back to waiting for its revisit.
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

	/** The staff's revisit orders, 20 a page; count: the rows on the page */
	public Object queryVisitInfos(JSONObject body) {
		JSONArray mine = new JSONArray();
		for (Object item : Records.list("revisitOrders")) {
			if (((JSONObject) item).getString("installStaffId").equals(body.getString("staffId"))) {
				mine.add(item);
			}
		}
		int from = Math.min(mine.size(), (body.getIntValue("pageNo") - 1) * 20);
		JSONArray page = new JSONArray(mine.subList(from, Math.min(mine.size(), from + 20)));
		JSONObject answer = new JSONObject();
		answer.put("count", String.valueOf(page.size()));
		answer.put("list", page);
		return answer;
	}

	/** The order's revisit records */
	public Object queryVisitRecord(JSONObject body) {
		JSONObject order = Records.find("revisitOrders", "soNbr", body.getString("soNbr"));
		return order == null ? new JSONArray() : order.getJSONArray("records");
	}

	/** Asks for the order's revisit again while it may still be remedied */
	public Object requireAgainVisit(JSONObject body) {
		JSONObject order = Records.find("revisitOrders", "soNbr", body.getString("soNbr"));
		JSONObject answer = new JSONObject();
		if (order == null || !"Y".equals(order.getString("isAgainVisit")) || LocalDateTime.parse(order.getString("maxRemedyTime"),
				DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).isBefore(LocalDateTime.now())) {
			answer.put("successFlag", "1");
			answer.put("desc", "该工单不能再次回访");
			return answer;
		}
		order.put("visitResult", "3");
		order.put("isAgainVisit", "N");
		answer.put("successFlag", "0");
		answer.put("desc", "成功");
		return answer;
	}
}
