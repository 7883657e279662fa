package com.talrivex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in's work orders (records "workOrders"): the staff's pending orders by type, with
 * the list screens' filters, sorting and pages.
 */
public class WorkOrders {

	/** The list screen's types, in the order of its tabs after "all" */
	public static final String[] CATEGORIES = { "woNormal", "woFault", "woRemove", "woExtend", "woComplaint", "woSlow" };
	/** actTypeList codes the list pages send, and the type whose page count they ask for */
	private static final List<String> ACT_TYPES = Arrays.asList("A", "M", "R", "Y", "C", "H");

	public static JSONObject find(String woNbr) {
		return Records.find("workOrders", "woNbr", woNbr == null ? null : woNbr.trim());
	}

	/** Pending orders held by the staff member (an empty staffId: the orders free to fetch) */
	public static List<JSONObject> pending(String staffId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object item : Records.list("workOrders")) {
			JSONObject wo = (JSONObject) item;
			if ("pending".equals(wo.getString("woSts")) && wo.getString("woStaffId").equals(staffId == null ? "" : staffId)) {
				list.add(wo);
			}
		}
		return list;
	}

	/** The given page (from 1) of a list */
	public static List<JSONObject> page(List<JSONObject> list, int pageNo, int pageSize) {
		int from = Math.min(list.size(), (Math.max(pageNo, 1) - 1) * pageSize);
		return list.subList(from, Math.min(list.size(), from + pageSize));
	}

	public static int pageCount(int size, int pageSize) {
		return Math.max(1, (size + pageSize - 1) / pageSize);
	}

	/** Sorts by the given columns ("M_FLAG,VIP_TYPE,ASGN_DATE") and orders ("DESC,ASC,DESC") */
	public static void sort(List<JSONObject> list, String culmName, String sortOrder) {
		if (culmName == null || culmName.trim().isEmpty()) {
			return;
		}
		String[] columns = culmName.split(",");
		String[] orders = (sortOrder == null ? "" : sortOrder).split(",");
		Comparator<JSONObject> comparator = null;
		for (int i = 0; i < columns.length; i++) {
			String[] column = columns[i].trim().split(" ");
			final String field = field(column[0]);
			Comparator<JSONObject> one = Comparator.comparing(wo -> wo.getString(field) == null ? "" : wo.getString(field));
			boolean desc = column.length > 1 ? "DESC".equalsIgnoreCase(column[1]) : i < orders.length && "DESC".equalsIgnoreCase(orders[i].trim());
			if (desc) {
				one = one.reversed();
			}
			comparator = comparator == null ? one : comparator.thenComparing(one);
		}
		list.sort(comparator);
	}

	private static String field(String column) {
		String name = column.substring(column.indexOf('.') + 1);
		switch (name) {
		case "M_FLAG":
			return "m_flag";
		case "VIP_TYPE":
			return "vipLevelId";
		case "ASGN_DATE":
			return "asgnDate";
		default:
			throw new MosServer.Refusal("不支持的排序字段：" + column);
		}
	}

	/**
	 * woHandleService.queryWoList for the order lists: each type's count and page of the staff's
	 * pending orders, narrowed by the filters sent (a filter's btnKey with comma-ended values).
	 */
	public static JSONObject queryWoList(JSONObject body) {
		List<JSONObject> orders = pending(body.getString("staffId"));
		JSONArray filters = Records.list("woFiltrateList");
		for (Object item : filters) {
			String key = ((JSONObject) item).getString("btnKey");
			String value = body.getString(key);
			if (value != null && !value.isEmpty()) {
				List<String> values = Arrays.asList(value.split(","));
				orders.removeIf(wo -> !values.contains(wo.getString(key)));
			}
		}
		sort(orders, body.getString("culmName"), body.getString("sortOrder"));
		int pageNo = body.getIntValue("pageNo");
		int pageSize = Records.object("woListPage").getIntValue("pagSize");

		JSONObject viewList = new JSONObject();
		viewList.put("allCount", String.valueOf(orders.size()));
		viewList.put("allViewList", page(orders, pageNo, pageSize));
		int asked = ACT_TYPES.indexOf(body.getString("actTypeList"));
		int askedSize = orders.size();
		for (int i = 0; i < CATEGORIES.length; i++) {
			List<JSONObject> ofType = new ArrayList<JSONObject>();
			for (JSONObject wo : orders) {
				if (CATEGORIES[i].equals(wo.getString("category"))) {
					ofType.add(wo);
				}
			}
			viewList.put(CATEGORIES[i] + "Count", String.valueOf(ofType.size()));
			viewList.put(CATEGORIES[i] + "ViewList", page(ofType, pageNo, pageSize));
			if (i == asked) {
				askedSize = ofType.size();
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("viewList", viewList);
		answer.put("pagNo", String.valueOf(pageNo));
		answer.put("pagSize", String.valueOf(pageSize));
		answer.put("pagCount", String.valueOf(pageCount(askedSize, pageSize)));
		JSONObject filter = new JSONObject();
		filter.put("woFiltrateList", filters);
		answer.put("filter", filter);
		return answer;
	}
}
