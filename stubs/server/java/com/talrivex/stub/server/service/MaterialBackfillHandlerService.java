package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

import java.math.BigDecimal;

/**
 * Stand-in material backfill: the material specs (materialSpecs) with the amounts an order has
 * used (materialBackfills), their saving with or without prices, and the order's resource
 * backfill marked done.
 */
public class MaterialBackfillHandlerService {

	/** Every spec, with the amount the order has used */
	public Object init(JSONObject body) {
		JSONArray answer = new JSONArray();
		for (Object item : Records.list("materialSpecs")) {
			JSONObject spec = (JSONObject) ((JSONObject) item).clone();
			JSONObject used = used(body.getString("workorder"), spec.getString("materialSpecId"));
			spec.put("amount", used == null ? 0 : used.getIntValue("amount"));
			answer.add(spec);
		}
		return answer;
	}

	/** Every spec with its unit price, and the amount the order has used as useAmount */
	public Object initWithPrice(JSONObject body) {
		JSONArray answer = new JSONArray();
		for (Object item : Records.list("materialSpecs")) {
			JSONObject spec = (JSONObject) ((JSONObject) item).clone();
			JSONObject used = used(body.getString("workorder"), spec.getString("materialSpecId"));
			spec.put("useAmount", used == null ? "0" : used.getString("amount"));
			answer.add(spec);
		}
		return answer;
	}

	/** Keeps the amounts of materialList (a JSON text) for the order: "true#message" or "false#message" */
	public Object execute(JSONObject body) {
		String refused = save(body.getString("workorder"), JSON.parseArray(body.getString("materialList")));
		if (refused != null) {
			return "false#" + refused;
		}
		WoDetailHandlerService.markDone(body.getString("workorder"), "material_backfill");
		return "true#材料回填成功";
	}

	/** As execute; the answer gives the total of the amounts at the specs' prices */
	public Object updateWithPrice(JSONObject body) {
		String woNbr = body.getString("workorder");
		String refused = save(woNbr, JSON.parseArray(body.getString("materialList")));
		if (refused != null) {
			return "false#" + refused;
		}
		BigDecimal total = BigDecimal.ZERO;
		for (Object item : Records.list("materialBackfills")) {
			JSONObject used = (JSONObject) item;
			if (woNbr.equals(used.getString("woNbr"))) {
				String price = Records.find("materialSpecs", "materialSpecId", used.getString("materialSpecId")).getString("unitPrice");
				total = total.add(new BigDecimal(price).multiply(new BigDecimal(used.getString("amount"))));
			}
		}
		WoDetailHandlerService.markDone(woNbr, "sx_material_backfill");
		return "true#材料回填成功，合计" + total.setScale(2) + "元";
	}

	/** After the resource backfill: the order's resource backfill is done */
	public Object handleBackFill(JSONObject body) {
		JSONObject answer = new JSONObject();
		if (Records.find("woDetails", "woNbr", body.getString("woNbr")) == null) {
			answer.put("resultCode", "1");
			return answer;
		}
		WoDetailHandlerService.markDone(body.getString("woNbr"), "resource_back_fill");
		answer.put("resultCode", "0");
		return answer;
	}

	/** Replaces the order's amounts; the reason when refused */
	private static String save(String woNbr, JSONArray materials) {
		if (Records.find("woDetails", "woNbr", woNbr) == null) {
			return "工单不存在";
		}
		for (Object item : materials) {
			JSONObject material = (JSONObject) item;
			if (Records.find("materialSpecs", "materialSpecId", material.getString("materialSpecId")) == null) {
				return "材料规格不存在";
			}
		}
		Records.list("materialBackfills").removeIf(used -> woNbr.equals(((JSONObject) used).getString("woNbr")));
		for (Object item : materials) {
			JSONObject material = (JSONObject) item;
			JSONObject used = new JSONObject();
			used.put("woNbr", woNbr);
			used.put("materialSpecId", material.getString("materialSpecId"));
			used.put("amount", material.getString("amount"));
			used.put("staffId", material.getString("staffId"));
			Records.list("materialBackfills").add(used);
		}
		return null;
	}

	private static JSONObject used(String woNbr, String materialSpecId) {
		for (Object item : Records.list("materialBackfills")) {
			JSONObject used = (JSONObject) item;
			if (used.getString("woNbr").equals(woNbr) && used.getString("materialSpecId").equals(materialSpecId)) {
				return used;
			}
		}
		return null;
	}
}
