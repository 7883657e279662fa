package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in version check: the current version of the app the request names ("appVersions").
 */
public class AppManageService {

	public Object init(JSONObject body) {
		return Records.find("appVersions", "packageName", body.getString("packageName"));
	}
}
