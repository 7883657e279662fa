package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

/**
 * Stand-in notices: the pages of an area's notices, and one notice's detail.
 */
public class NoticeService {

	/**
	 * One page of the notices of the asked area ("province": all of them; "city": the staff's
	 * areaId), narrowed to those whose title or brief holds the query word; {} when none match.
	 */
	public Object init(JSONObject body) {
		String area = body.getString("area");
		String word = body.getString("qureyWord");
		JSONArray matches = new JSONArray();
		for (Object item : Records.list("notices")) {
			JSONObject notice = (JSONObject) item;
			if (!notice.getString("area").equals(area)
					|| "city".equals(area) && !notice.getString("areaId").equals(body.getString("areaId"))) {
				continue;
			}
			if (word == null || word.isEmpty() || notice.getString("bulletinTittle").contains(word)
					|| notice.getString("brief").contains(word)) {
				matches.add(notice);
			}
		}
		if (matches.isEmpty()) {
			return new JSONObject();
		}
		int size = body.getIntValue("pagsize");
		int page = body.getIntValue("pagNo");
		int from = Math.min((page - 1) * size, matches.size());
		JSONObject answer = new JSONObject();
		answer.put("count", matches.size());
		answer.put("pagCount", (matches.size() + size - 1) / size);
		answer.put("pagNo", page);
		answer.put("list", new JSONArray(matches.subList(from, Math.min(from + size, matches.size()))));
		return answer;
	}

	/** The notice with its content; reading it marks it read */
	public Object bulletinDetail(JSONObject body) {
		JSONObject notice = Records.find("notices", "bulletinId", body.getString("bulletinId"));
		if (notice == null) {
			throw new MosServer.Refusal("公告不存在");
		}
		notice.put("unRead", "N");
		return notice;
	}
}
