package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

/**
 * Stand-in survey return: the survey results to choose from with the order's remarks so far
 * (records "surveyResults", "surveys"), and the result sent back.
 */
public class WoSurveyHandlerService {

	public Object init(JSONObject body) {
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
}
