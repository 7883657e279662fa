package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in delay audit: the orders whose delay waits for the staff's audit (records
 * "delayAuditOrders", auditSts "waiting"), passed (Y) or sent back to their post (N).
 */
public class WoDelayAuditHandlerService {

	/** The page pagNo of the orders waiting for the staff's audit, and the number of pages (count) */
	public Object init(JSONObject body) {
		List<JSONObject> waiting = new ArrayList<JSONObject>();
		for (Object item : Records.list("delayAuditOrders")) {
			JSONObject wo = (JSONObject) item;
			if ("waiting".equals(wo.getString("auditSts")) && wo.getString("auditStaffId").equals(body.getString("staffId"))) {
				waiting.add(wo);
			}
		}
		int pageSize = Records.object("woListPage").getIntValue("pagSize");
		JSONObject answer = new JSONObject();
		answer.put("viewList", WorkOrders.page(waiting, body.getIntValue("pagNo"), pageSize));
		answer.put("count", String.valueOf(WorkOrders.pageCount(waiting.size(), pageSize)));
		return answer;
	}

	/** Audits the orders of woNbrAry ("A;B;"): isApply Y passes the delay, N refuses it */
	public Object execute(JSONObject body) {
		JSONObject answer = new JSONObject();
		for (String woNbr : body.getString("woNbrAry").split(";")) {
			JSONObject wo = Records.find("delayAuditOrders", "woNbr", woNbr);
			if (wo == null || !"waiting".equals(wo.getString("auditSts"))) {
				answer.put("retCode", "1");
				answer.put("retResult", woNbr + "不在待审核工单中");
				return answer;
			}
		}
		for (String woNbr : body.getString("woNbrAry").split(";")) {
			JSONObject wo = Records.find("delayAuditOrders", "woNbr", woNbr);
			wo.put("auditSts", body.getString("isApply"));
			wo.put("auditRemarks", body.getString("delayremarks"));
		}
		answer.put("retCode", "0");
		return answer;
	}
}
