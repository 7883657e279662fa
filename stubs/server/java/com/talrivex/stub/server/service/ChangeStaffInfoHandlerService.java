package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in staff data changes.
 */
public class ChangeStaffInfoHandlerService {

	/** Stores the staff's new phone number */
	public Object changePhoneNum(JSONObject body) {
		JSONObject staff = Records.staff(body.getString("staffId"));
		JSONObject answer = new JSONObject();
		if (staff == null) {
			answer.put("resultCode", "1");
			answer.put("resultMessage", "工号不存在");
			return answer;
		}
		staff.put("mobile", body.getString("telNbr"));
		answer.put("resultCode", "0");
		answer.put("resultMessage", "号码已更新");
		return answer;
	}
}
