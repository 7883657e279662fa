package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.Md5Builder;

/**
 * Stand-in home refresh: signs the staff in again with the cached name and password and answers
 * the fresh sign-in data.
 */
public class HomeHandlerService {

	public Object refreshHome(JSONObject body) {
		JSONObject login = new JSONObject();
		login.put("username", body.getString("username"));
		login.put("password", Md5Builder.getMd5(body.getString("password")));
		return new LoginHandlerService().login(login);
	}
}
