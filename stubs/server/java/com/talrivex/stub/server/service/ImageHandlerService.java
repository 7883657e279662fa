package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

/**
 * Stand-in order photos: list, add and delete.
 */
public class ImageHandlerService {

	/** The order's photos: bytes, remarks, soAttachId */
	public Object getPhoto(JSONObject body) {
		JSONArray photos = new JSONArray();
		for (Object item : Records.list("photos")) {
			JSONObject photo = (JSONObject) item;
			if (photo.getString("woNbr").equals(body.getString("woNbr"))) {
				JSONObject answer = new JSONObject();
				answer.put("bytes", photo.getString("bytes"));
				answer.put("remarks", photo.getString("remarks"));
				answer.put("soAttachId", photo.getString("soAttachId"));
				photos.add(answer);
			}
		}
		return photos;
	}

	/** Stores the picture for the order; answers its new soAttachId */
	public synchronized Object addPhoto(JSONObject body) {
		if (body.getString("pictureBytes") == null) {
			throw new MosServer.Refusal("没有照片");
		}
		long id = 9000;
		for (Object item : Records.list("photos")) {
			id = Math.max(id, ((JSONObject) item).getLongValue("soAttachId"));
		}
		JSONObject photo = new JSONObject();
		photo.put("soAttachId", String.valueOf(id + 1));
		photo.put("woNbr", body.getString("woNbr"));
		photo.put("bytes", body.getString("pictureBytes"));
		photo.put("remarks", "");
		Records.list("photos").add(photo);
		return photo.getString("soAttachId");
	}

	/** Removes one photo */
	public Object deletePhoto(JSONObject body) {
		JSONObject photo = Records.find("photos", "soAttachId", body.getString("soAttachId"));
		if (photo == null) {
			throw new MosServer.Refusal("照片不存在");
		}
		Records.list("photos").remove(photo);
		return photo.getString("soAttachId");
	}
}
