package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in sign-in: checks the staff's MD5 password and answers as the sign-in answer of the
 * real server is shaped (sysuser, theme, cachedata, functions, operations, viewList ...).
 */
public class LoginHandlerService {

	public Object login(JSONObject body) {
		JSONObject staff = Records.find("staff", "loginName", body.getString("username"));
		if (staff == null || !staff.getString("password").equals(body.getString("password"))) {
			JSONObject refused = new JSONObject();
			refused.put("resultCode", "1");
			refused.put("resultMessage", "用户名或密码错误");
			return refused;
		}
		JSONObject answer = (JSONObject) Records.object("home").clone();
		JSONObject sysuser = (JSONObject) staff.clone();
		sysuser.remove("password");
		sysuser.remove("theme");
		answer.put("sysuser", sysuser);
		answer.put("theme", staff.getString("theme"));
		answer.put("viewList", GrabWoHandlerService.emergentWos(staff.getString("staffId")));
		return answer;
	}
}
