package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

import java.util.Collections;

/**
 * Stand-in one-call help orders: raised by the technician for a number of a demand order, they
 * run through their process nodes, and the technician confirms (doType 2) or returns (doType 3)
 * one that waits at the on-site confirmation (SC007, P).
 */
public class OneCallService {

	/** The fault reasons under a parent */
	public Object getFailReason(JSONObject body) {
		JSONArray answer = new JSONArray();
		for (Object item : Records.list("oneCallFailReasons")) {
			if (((JSONObject) item).getString("parentId").equals(body.getString("parentId"))) {
				answer.add(item);
			}
		}
		return answer;
	}

	/** Raises a help order for the fault order relatedFaultNo, and links it to its demand order */
	public Object createHelpWork(JSONObject body) {
		JSONObject answer = new JSONObject();
		String serialNo = body.getString("serialNo");
		JSONObject order = null;
		for (Object item : Records.list("demandOrders")) {
			if (((JSONObject) item).getJSONArray("extSoNbr").contains(body.getString("relatedFaultNo"))) {
				order = (JSONObject) item;
			}
		}
		if (order == null || Records.find("helpOrders", "serialNo", serialNo) != null) {
			answer.put("resultCode", "1");
			answer.put("resultMsg", order == null ? "关联工单不存在" : "流水号重复");
			return answer;
		}
		JSONObject help = new JSONObject();
		help.put("serialNo", serialNo);
		help.put("groupRelId", order.getString("groupRelId"));
		for (String key : new String[] { "prodId", "acceptNumber", "serviceClass", "serviceContent", "custName",
				"contactInfo", "acceptStaffNo", "acceptTime", "relatedFaultNo" }) {
			help.put(key, body.getString(key));
		}
		help.put("sts", "P");
		help.put("suggestMsg", "");
		JSONObject node = new JSONObject();
		node.put("taskKey", "SC001");
		node.put("taskName", "受理");
		node.put("sts", "C");
		node.put("stsName", "已受理");
		node.put("createDate", System.currentTimeMillis());
		node.put("remark", body.getString("serviceContent"));
		JSONArray nodes = new JSONArray();
		nodes.add(node);
		help.put("nodes", nodes);
		Records.list("helpOrders").add(help);
		order.getJSONArray("serialNo").add(serialNo);
		answer.put("resultCode", "0");
		answer.put("resultMsg", "一键响应已提交");
		return answer;
	}

	/** Keeps the photos (Base64, comma separated) of a help order */
	public Object oneCallPhoto(JSONObject body) {
		JSONObject photos = new JSONObject();
		photos.put("serialNo", body.getString("serialNo"));
		photos.put("sonbr", body.getString("sonbr"));
		JSONArray list = new JSONArray();
		Collections.addAll(list, (Object[]) body.getString("photo").split(","));
		photos.put("photos", list);
		Records.list("oneCallPhotos").add(photos);
		JSONObject result = new JSONObject();
		result.put("code", "0");
		result.put("msg", "照片已上传" + photos.getJSONArray("photos").size() + "张");
		JSONObject answer = new JSONObject();
		answer.put("result", result.toJSONString());
		return answer;
	}

	/** doType 4: the process nodes of the help orders; 2 confirms and 3 returns the last one */
	public Object doWorkOrder(JSONObject body) {
		JSONObject answer = new JSONObject();
		JSONArray nodes = new JSONArray();
		JSONObject help = null;
		for (String serialNo : body.getString("serialNo").split(",")) {
			help = Records.find("helpOrders", "serialNo", serialNo);
			if (help != null) {
				nodes.addAll(help.getJSONArray("nodes"));
			}
		}
		String doType = body.getString("doType");
		String code = "0";
		String msg = "查询成功";
		if ("2".equals(doType) || "3".equals(doType)) {
			JSONObject last = help == null ? null
					: help.getJSONArray("nodes").getJSONObject(help.getJSONArray("nodes").size() - 1);
			if (last == null || !"SC007".equals(last.getString("taskKey")) || !"P".equals(last.getString("sts"))) {
				code = "1";
				msg = "当前环节不能处理";
			} else if ("2".equals(doType)) {
				last.put("sts", "C");
				last.put("stsName", "已确认");
				help.put("sts", "C");
				msg = "已确认";
			} else {
				last.put("sts", "E");
				last.put("stsName", "已退回");
				help.put("sts", "E");
				msg = "已退回";
			}
		}
		answer.put("code", code);
		answer.put("msg", msg);
		answer.put("data", nodes);
		answer.put("resultCode", code);
		answer.put("resultMsg", msg);
		return answer;
	}

	/** The back office's suggestion for the help order */
	public Object getSuggestMsg(JSONObject body) {
		String[] serialNos = body.getString("serialNo").split(",");
		JSONObject help = Records.find("helpOrders", "serialNo", serialNos[serialNos.length - 1]);
		JSONObject answer = new JSONObject();
		answer.put("resultCode", help == null ? "1" : "0");
		answer.put("resultMsg", help == null ? "一键响应单不存在" : "查询成功");
		answer.put("suggestMsg", help == null ? "" : help.getString("suggestMsg"));
		return answer;
	}
}
