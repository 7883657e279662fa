package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in face service (a sign-in service that can't be had), answered plainly in its own form
 * (error_code, error_msg, result): faces registered by user in a group (records "faces"); a
 * search scores a picture against the group's faces, the same picture high and any other low.
 */
public class FaceApiService {

	/** The group's users, best score first; none registered: 222007 (no user matched) */
	public Object search(JSONObject body) {
		JSONArray users = new JSONArray();
		for (Object item : Records.list("faces")) {
			JSONObject face = (JSONObject) item;
			if (face.getString("group_id").equals(body.getString("group_id_list"))) {
				JSONObject user = new JSONObject();
				user.put("group_id", face.getString("group_id"));
				user.put("user_id", face.getString("user_id"));
				user.put("user_info", face.getString("user_info"));
				user.put("score", face.getString("image").equals(body.getString("image")) ? 98.6 : 12.4);
				users.add(user);
			}
		}
		if (users.isEmpty()) {
			return answer(222007, "match user is not found", null);
		}
		users.sort((a, b) -> Double.compare(((JSONObject) b).getDoubleValue("score"), ((JSONObject) a).getDoubleValue("score")));
		JSONObject result = new JSONObject();
		result.put("user_list", users);
		return answer(0, "SUCCESS", result);
	}

	/** Registers the picture under the user in the group */
	public Object add(JSONObject body) {
		JSONObject face = new JSONObject();
		for (String key : new String[] { "group_id", "user_id", "user_info", "image" }) {
			face.put(key, body.getString(key));
		}
		Records.list("faces").add(face);
		return answer(0, "SUCCESS", new JSONObject());
	}

	/** The ids of the group's users */
	public Object getusers(JSONObject body) {
		JSONArray ids = new JSONArray();
		for (Object item : Records.list("faces")) {
			JSONObject face = (JSONObject) item;
			if (face.getString("group_id").equals(body.getString("group_id")) && !ids.contains(face.getString("user_id"))) {
				ids.add(face.getString("user_id"));
			}
		}
		JSONObject result = new JSONObject();
		result.put("user_id_list", ids);
		return answer(0, "SUCCESS", result);
	}

	/** Deletes the user's faces from the group; an unknown user: 223103 */
	public Object delete(JSONObject body) {
		boolean removed = Records.list("faces").removeIf(item -> ((JSONObject) item).getString("group_id").equals(body.getString("group_id"))
				&& ((JSONObject) item).getString("user_id").equals(body.getString("user_id")));
		return removed ? answer(0, "SUCCESS", null) : answer(223103, "user is not exist", null);
	}

	private static JSONObject answer(int code, String message, JSONObject result) {
		JSONObject answer = new JSONObject();
		answer.put("error_code", code);
		answer.put("error_msg", message);
		answer.put("result", result);
		return answer;
	}
}
