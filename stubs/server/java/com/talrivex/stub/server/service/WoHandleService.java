package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in work-order handling.
 */
public class WoHandleService {

	/** Where the resource app is downloaded from */
	public Object queryAndroidResourceAddress(JSONObject body) {
		return Records.object("resourceApp").getString("downloadUrl");
	}
}
