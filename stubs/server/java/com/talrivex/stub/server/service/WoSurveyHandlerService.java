package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in survey return: the survey results to choose from with the order's remarks so far
 * (records "surveyResults", "surveys"), and the result sent back (by the survey return and by the
 * survey backfill).
 */
public class WoSurveyHandlerService {

	/** The results and remarks under surveyInfo (survey return, woNbrValue) or as they are (survey backfill, woNbr) */
	public Object init(JSONObject body) {
		if (body.containsKey("woNbr")) {
			JSONObject survey = Records.find("surveys", "woNbr", body.getString("woNbr"));
			JSONObject answer = new JSONObject();
			answer.put("remarks", survey == null ? null : survey.getString("remarks"));
			answer.put("surveyResults", Records.list("surveyResults"));
			return answer;
		}
		JSONObject survey = Records.find("surveys", "woNbr", body.getString("woNbrValue"));
		JSONObject surveyInfo = new JSONObject();
		surveyInfo.put("surveyResultList", Records.list("surveyResults"));
		if (survey != null) {
			surveyInfo.put("remarks", survey.getString("remarks"));
		}
		JSONObject answer = new JSONObject();
		answer.put("surveyInfo", surveyInfo);
		return answer;
	}

	/** Keeps the order's survey result and remarks */
	public Object excute(JSONObject body) {
		JSONObject answer = new JSONObject();
		if (WorkOrders.find(body.getString("woNbr")) == null) {
			answer.put("resultInfo", "工单不存在");
			return answer;
		}
		JSONObject survey = Records.find("surveys", "woNbr", body.getString("woNbr"));
		if (survey == null) {
			survey = new JSONObject();
			survey.put("woNbr", body.getString("woNbr"));
			Records.list("surveys").add(survey);
		}
		survey.put("surveyResultId", body.getString("surveyResultId"));
		survey.put("surveyResultName", body.getString("surveyResultName"));
		survey.put("remarks", body.getString("remarks"));
		survey.put("staffId", body.getString("staffId"));
		answer.put("resultInfo", "回填成功");
		return answer;
	}

	/** Survey backfill: keeps the survey order's result and remarks; resultCode 0, or 1 for an unknown order or result */
	public Object execute(JSONObject body) {
		JSONObject survey = Records.find("surveys", "woNbr", body.getString("woNbr"));
		JSONObject result = Records.find("surveyResults", "value", body.getString("surveyResult"));
		JSONObject answer = new JSONObject();
		if (survey == null || result == null) {
			answer.put("resultCode", "1");
			answer.put("resultInfo", survey == null ? "工单不存在" : "外勘结果不存在");
			return answer;
		}
		survey.put("surveyResultId", result.getString("value"));
		survey.put("surveyResultName", result.getString("label"));
		survey.put("remarks", body.getString("remarks"));
		survey.put("staffId", body.getString("staffId"));
		WoDetailHandlerService.markDone(body.getString("woNbr"), "survey_backfill");
		answer.put("resultCode", "0");
		answer.put("resultInfo", "外勘结果回填成功");
		return answer;
	}
}
