package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in Wi-Fi survey orders (records wifiOrders): each order of a staff is open (sts I) until
 * its survey is confirmed (C); its scenes keep the speed, strength and channel measured before
 * (backType B) and after (A) the work, and are its report.
 */
public class WifiVelocityService {

	/** A page of the staff's open (isBulid N) or finished (Y) orders that hold the key word */
	public Object init(JSONObject body) {
		String sts = "Y".equals(body.getString("isBulid")) ? "C" : "I";
		String keyWord = body.getString("keyWord") == null ? "" : body.getString("keyWord");
		JSONArray found = new JSONArray();
		for (Object item : Records.list("wifiOrders")) {
			JSONObject order = (JSONObject) item;
			String text = order.getString("userName") + order.getString("phoneNum") + order.getString("address")
					+ order.getString("broadBandAccount") + order.getString("woNbr");
			if (order.getString("staffId").equals(body.getString("staffId")) && sts.equals(order.getString("sts"))
					&& text.contains(keyWord)) {
				JSONObject row = (JSONObject) order.clone();
				row.remove("scenes");
				found.add(row);
			}
		}
		int pagSize = body.getIntValue("pagsize");
		int pagNo = body.getIntValue("pagNo");
		JSONObject answer = new JSONObject();
		answer.put("count", found.size());
		answer.put("pagCount", Math.max(1, (found.size() + pagSize - 1) / pagSize));
		answer.put("pagSize", pagSize);
		answer.put("pagNo", pagNo);
		answer.put("list", new JSONArray(found.subList(Math.min(found.size(), (pagNo - 1) * pagSize),
				Math.min(found.size(), pagNo * pagSize))));
		return answer;
	}

	/** A new open order for the staff, with its first scene */
	public Object create(JSONObject body) {
		JSONArray orders = Records.list("wifiOrders");
		JSONObject order = new JSONObject();
		order.put("testWoId", "WT" + (9001 + orders.size()));
		order.put("woNbr", "WIFI" + (9001 + orders.size()));
		order.put("staffId", body.getString("staffId"));
		for (String key : new String[] { "userName", "phoneNum", "address", "serviceProvider" }) {
			order.put(key, body.getString(key));
		}
		order.put("broadBandAccount", body.getString("broadbandAccount"));
		order.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.put("sts", "I");
		order.put("scenes", new JSONArray());
		JSONObject answer = answer(null, "创建成功");
		answer.put("sceneName", scene(order, "客厅").getString("sceneName"));
		orders.add(order);
		return answer;
	}

	/** The order's scenes */
	public Object getScenes(JSONObject body) {
		JSONObject order = Records.find("wifiOrders", "testWoId", body.getString("woId"));
		JSONObject answer = answer(order == null ? "工单不存在" : null, "查询成功");
		if (order != null) {
			answer.put("list", order.getJSONArray("scenes"));
		}
		return answer;
	}

	/** A new scene of the order; its name is needed and not yet used in the order */
	public Object addScene(JSONObject body) {
		JSONObject order = Records.find("wifiOrders", "testWoId", body.getString("woId"));
		String name = body.getString("sceneName").trim();
		String refusal = order == null ? "工单不存在" : name.isEmpty() ? "请输入场景名称" : null;
		for (Object item : order == null ? new JSONArray() : order.getJSONArray("scenes")) {
			if (name.equals(((JSONObject) item).getString("sceneName"))) {
				refusal = "场景已存在";
			}
		}
		if (refusal == null) {
			scene(order, name);
		}
		return answer(refusal, "场景已添加");
	}

	/** The scenes' results before and after */
	public Object queryReport(JSONObject body) {
		JSONObject order = Records.find("wifiOrders", "testWoId", body.getString("woId"));
		JSONObject answer = answer(order == null ? "工单不存在" : null, "查询成功");
		if (order != null) {
			answer.put("sceneReport", order.getJSONArray("scenes"));
		}
		return answer;
	}

	/** isFinished Y confirms the order; else the scene's measurement before (B) or after (A) */
	public Object backfillReport(JSONObject body) {
		JSONObject order = Records.find("wifiOrders", "testWoId", body.getString("woId"));
		if (order == null || !"I".equals(order.getString("sts"))) {
			return answer(order == null ? "工单不存在" : "工单已完成", null);
		}
		if ("Y".equals(body.getString("isFinished"))) {
			order.put("sts", "C");
			return answer(null, "工单已完成");
		}
		JSONObject report = body.getJSONObject("sceneReport");
		JSONObject scene = null;
		for (Object item : order.getJSONArray("scenes")) {
			if (((JSONObject) item).getString("sceneId").equals(report.getString("sceneId"))) {
				scene = (JSONObject) item;
			}
		}
		if (scene == null) {
			return answer("场景不存在", null);
		}
		String when = "A".equals(report.getString("backType")) ? "after" : "before";
		scene.put("sceneName", report.getString("sceneName"));
		scene.put("linkWifiName", report.getString("linkWifiName"));
		scene.put(when + "Speed", report.getString("speed"));
		scene.put(when + "SignalStrength", report.getString("strength"));
		scene.put(when + "Authentication", report.getString("authentication"));
		scene.put("after".equals(when) ? "aftterChannel" : "beforeChannel", report.getString("channel"));
		return answer(null, "测速结果已回填");
	}

	private static JSONObject scene(JSONObject order, String name) {
		JSONObject scene = new JSONObject();
		scene.put("sceneId", order.getString("testWoId") + "-" + (order.getJSONArray("scenes").size() + 1));
		scene.put("sceneName", name);
		order.getJSONArray("scenes").add(scene);
		return scene;
	}

	private static JSONObject answer(String refusal, String done) {
		JSONObject answer = new JSONObject();
		answer.put("resultCode", refusal == null ? "0" : "1");
		answer.put("resultMessage", refusal == null ? done : refusal);
		return answer;
	}
}
