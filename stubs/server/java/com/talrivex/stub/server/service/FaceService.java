package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in for the own server's face calls (by address: faceService/initFace.do).
 */
public class FaceService {

	/** Keeps the staff member's registered face (records "staffFaces"), one per user name */
	public Object initFace(JSONObject body) {
		Records.list("staffFaces").removeIf(item -> ((JSONObject) item).getString("userName").equals(body.getString("userName")));
		Records.list("staffFaces").add(body);
		JSONObject answer = new JSONObject();
		answer.put("resultCode", "0");
		answer.put("resultMessage", "人脸信息已保存");
		return answer;
	}
}
