package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in setup and mend reports: counts the staff's finished orders of the kind (reportflag
 * setup/mend) in the last 30 and the last 7 days, timely (jsl) and overtime (csl).
 */
public class SetUpReportHandlerService {

	public Object init(JSONObject body) {
		JSONArray answer = new JSONArray();
		answer.add(figures(body.getString("woStaffId"), body.getString("reportflag"), "month"));
		answer.add(figures(body.getString("woStaffId"), body.getString("reportflag"), "week"));
		return answer;
	}

	private static JSONObject figures(String staffId, String reportflag, String timeflag) {
		int jsl = QueryReportListService.orders(staffId, reportflag, timeflag, "jsl").size();
		int csl = QueryReportListService.orders(staffId, reportflag, timeflag, "csl").size();
		JSONObject figures = new JSONObject();
		figures.put("zsJsl", jsl);
		figures.put("zsCsl", csl);
		figures.put("zsZjl", jsl + csl);
		return figures;
	}
}
