package com.talrivex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in server's records, kept in memory and loaded from mos-records.json; reload() puts
 * them back as the file has them.
 */
public class Records {

	private static JSONObject data;

	public static synchronized void reload() {
		try (InputStream in = Records.class.getResourceAsStream("/mos-records.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The list of records of one kind */
	public static synchronized JSONArray list(String kind) {
		return data.getJSONArray(kind);
	}

	/** One object of the records */
	public static synchronized JSONObject object(String kind) {
		return data.getJSONObject(kind);
	}

	/** The first record of a kind whose key has the given value, or null */
	public static synchronized JSONObject find(String kind, String key, Object value) {
		for (Object item : list(kind)) {
			JSONObject record = (JSONObject) item;
			if (value != null && value.toString().equals(record.getString(key))) {
				return record;
			}
		}
		return null;
	}

	/** A staff record by staffId */
	public static JSONObject staff(String staffId) {
		return find("staff", "staffId", staffId);
	}
}
