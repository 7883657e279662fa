package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in bulletins.
 */
public class BulletinHandlerService {

	/** All bulletins, newest first as the records hold them */
	public Object init(JSONObject body) {
		JSONObject bulletinMap = new JSONObject();
		bulletinMap.put("bulletin", Records.list("bulletins"));
		JSONObject answer = new JSONObject();
		answer.put("bulletinMap", bulletinMap);
		return answer;
	}
}
