package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in calls by address under mobileService/ (the answer is the whole reply).
 */
public class MobileService {

	/** mobileService/updateLoginPd.do: the old MD5 must match; the new one is stored */
	public Object updateLoginPd(JSONObject body) {
		JSONObject staff = Records.find("staff", "loginName", body.getString("userName"));
		JSONObject answer = new JSONObject();
		if (staff == null || !staff.getString("password").equals(body.getString("oldPsd"))) {
			answer.put("resultCode", "1");
			answer.put("resultMessage", "旧密码错误");
			return answer;
		}
		staff.put("password", body.getString("newPsd"));
		staff.put("initPwdFlag", "0");
		answer.put("resultCode", "0");
		answer.put("resultMessage", "密码修改成功");
		return answer;
	}
}
