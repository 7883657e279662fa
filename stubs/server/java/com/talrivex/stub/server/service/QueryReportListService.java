package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in report detail list: the staff's finished orders behind one report figure (reportflag,
 * timeflag month/week, reportType jsl/csl, zjl for both), a page of PAGE_SIZE at a time. A record
 * of reportWos says how many days ago it was finished ("days") and whether in time ("reportType").
 */
public class QueryReportListService {

	static final int PAGE_SIZE = 5;
	private static final long DAY = 24L * 60 * 60 * 1000;

	public Object init(JSONObject body) {
		List<JSONObject> orders = orders(body.getString("woStaffId"), body.getString("reportflag"),
				body.getString("timeflag"), body.getString("reportType"));
		return page(orders, body.getIntValue("pageNo"));
	}

	/** One page of orders as the lists read them: pagCount and viewList */
	static JSONObject page(List<JSONObject> orders, int pageNo) {
		JSONArray viewList = new JSONArray();
		for (int i = (pageNo - 1) * PAGE_SIZE; i >= 0 && i < orders.size() && i < pageNo * PAGE_SIZE; i++) {
			viewList.add(orders.get(i));
		}
		JSONObject answer = new JSONObject();
		answer.put("pagCount", (orders.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		answer.put("viewList", viewList);
		return answer;
	}

	static List<JSONObject> orders(String staffId, String reportflag, String timeflag, String reportType) {
		int days = "week".equals(timeflag) ? 7 : 30;
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (Object item : Records.list("reportWos")) {
			JSONObject wo = (JSONObject) item;
			if (wo.getString("staffId").equals(staffId) && wo.getString("reportflag").equals(reportflag)
					&& wo.getIntValue("days") < days
					&& ("zjl".equals(reportType) || wo.getString("reportType").equals(reportType))) {
				JSONObject row = (JSONObject) wo.clone();
				row.put("compl_date", System.currentTimeMillis() - wo.getIntValue("days") * DAY);
				orders.add(row);
			}
		}
		return orders;
	}
}
