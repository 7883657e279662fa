package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in survey results: the results a survey order can have (surveyResults) and each order's
 * result and remarks (surveys).
 */
public class WoSurveyHandlerService {

	/** The order's remarks and the results to choose from */
	public Object init(JSONObject body) {
		JSONObject survey = Records.find("surveys", "woNbr", body.getString("woNbr"));
		JSONObject answer = new JSONObject();
		answer.put("remarks", survey == null ? null : survey.getString("remarks"));
		answer.put("surveyResults", Records.list("surveyResults"));
		return answer;
	}

	/** Keeps the order's result and remarks: resultCode 0, or 1 for an unknown order or result */
	public Object execute(JSONObject body) {
		JSONObject survey = Records.find("surveys", "woNbr", body.getString("woNbr"));
		JSONObject answer = new JSONObject();
		if (survey == null || Records.find("surveyResults", "value", body.getString("surveyResult")) == null) {
			answer.put("resultCode", "1");
			answer.put("resultInfo", survey == null ? "工单不存在" : "外勘结果不存在");
			return answer;
		}
		survey.put("surveyResult", body.getString("surveyResult"));
		survey.put("remarks", body.getString("remarks"));
		survey.put("staffId", body.getString("staffId"));
		WoDetailHandlerService.markDone(body.getString("woNbr"), "survey_backfill");
		answer.put("resultCode", "0");
		answer.put("resultInfo", "外勘结果回填成功");
		return answer;
	}
}
