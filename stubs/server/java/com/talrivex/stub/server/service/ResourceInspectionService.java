package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

/**
 * Stand-in resource inspection: the dictionaries (device types among them), the devices of a
 * local net with their basic data, modules and ports, the customer on a port, the OBD behind a
 * port, and the devices' photos (records inspectDictionary, inspectDevices, inspectImages).
 */
public class ResourceInspectionService {

	/** The dictionary values of one table column: the device types are sys_dictionary 250003 */
	public Object systemStatus(JSONObject body) {
		JSONObject status = body.getJSONObject("SystemStatusRequest").getJSONObject("SystemStatus");
		JSONArray values = new JSONArray();
		for (Object item : Records.list("inspectDictionary")) {
			JSONObject entry = (JSONObject) item;
			if (entry.getString("tableName").equals(status.getString("tableName"))
					&& entry.getString("columnName").equals(status.getString("columnName"))) {
				JSONObject value = new JSONObject();
				value.put("stsId", entry.getString("stsId"));
				value.put("stsWords", entry.getString("stsWords"));
				values.add(value);
			}
		}
		JSONObject response = new JSONObject();
		response.put("SystemStatus", values);
		JSONObject answer = new JSONObject();
		answer.put("SystemStatusResponse", response);
		return answer;
	}

	/** The values a field of a resource form can take */
	public Object queryDictionaryInfo(JSONObject body) {
		return systemStatus(body);
	}

	/** Devices of a type in the local net, by scanned SN or by a part of the name, one page */
	public Object deviceQuery(JSONObject body) {
		JSONObject request = body.getJSONObject("DEVICE_INFO_REQ");
		String sn = request.getString("SN");
		String name = request.getString("DEVICE_NAME");
		JSONArray found = new JSONArray();
		for (Object item : Records.list("inspectDevices")) {
			JSONObject device = (JSONObject) item;
			boolean matches = sn != null ? sn.equals(device.getString("sn"))
					: name != null && !name.trim().isEmpty() && device.getString("deviceName").contains(name.trim());
			if (matches && device.getString("deviceType").equals(request.getString("DEVICE_TYPE"))
					&& device.getString("localNetId").equals(request.getString("LOCAL_NET_ID"))) {
				JSONObject row = new JSONObject();
				row.put("DEVICE_NAME", device.getString("deviceName"));
				row.put("DEVICE_ID", device.getString("deviceId"));
				found.add(row);
			}
		}
		JSONObject response = new JSONObject();
		if (found.isEmpty()) {
			response.put("RESP_CODE", "0");
		} else {
			JSONObject page = request.getJSONObject("PagInfo");
			int size = page.getIntValue("PageSize");
			int from = (page.getIntValue("PageNo") - 1) * size;
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("Count", String.valueOf(found.size()));
			pageInfo.put("PageCount", String.valueOf((found.size() + size - 1) / size));
			response.put("RESP_CODE", "1");
			response.put("PageInfo", pageInfo);
			response.put("DEVICE_LIST", new JSONArray(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))));
		}
		JSONObject answer = new JSONObject();
		answer.put("DEVICE_INFO_RSP", response);
		return answer;
	}

	/** The basic data of a device, one entry per field */
	public Object deviceQueryDetail(JSONObject body) {
		JSONObject device = device(body.getJSONObject("DEVICE_INFO_REQ").getString("DEVICE_ID"));
		JSONObject contents = new JSONObject();
		contents.put("BackFillContent", device.getJSONArray("basic"));
		JSONObject info = new JSONObject();
		info.put("BackFillContents", contents);
		JSONObject infos = new JSONObject();
		infos.put("BackInfo", info);
		JSONObject fillBack = new JSONObject();
		fillBack.put("BackFillInfos", infos);
		JSONObject answer = new JSONObject();
		answer.put("ResFillBack", fillBack);
		return answer;
	}

	/** The panel of a device: its modules when it has any, else its ports */
	public Object queryModuleInfo(JSONObject body) {
		JSONObject device = device(body.getJSONObject("QUERY_MODULE_INFO_Request").getString("DEVICE_ID"));
		JSONObject answer = new JSONObject();
		JSONArray list = new JSONArray();
		if (device.containsKey("modules")) {
			answer.put("ResultType", "module");
			answer.put("MAX_COL", device.getString("maxCol"));
			answer.put("MAX_ROW", device.getString("maxRow"));
			for (Object item : device.getJSONArray("modules")) {
				JSONObject module = (JSONObject) item;
				JSONObject row = new JSONObject();
				row.put("MODULE_NAME", module.getString("moduleName"));
				row.put("MODULE_ID", module.getString("moduleId"));
				list.add(row);
			}
			answer.put("MODULE_LIST", list);
		} else {
			answer.put("ResultType", "connector");
			for (Object item : device.getJSONArray("connectors")) {
				list.add(connectorRow((JSONObject) item, "CONNECTOR_STS"));
			}
			answer.put("CONNECTOR_LIST", list);
		}
		return answer;
	}

	/** The ports of one module of a device */
	public Object queryConnector(JSONObject body) {
		JSONObject device = device(body.getString("DEVICE_ID"));
		JSONObject response = new JSONObject();
		if (device == null) {
			response.put("RESPONSE", code("Return_Code", "1", "Return_Msg", "设备不存在"));
		} else {
			JSONArray list = new JSONArray();
			for (Object item : device.getJSONArray("connectors")) {
				JSONObject connector = (JSONObject) item;
				if (body.getString("MODULE_ID").equals(connector.getString("moduleId"))) {
					list.add(connectorRow(connector, "STS"));
				}
			}
			JSONObject connectors = new JSONObject();
			connectors.put("CONNECTOR_INFO", list);
			response.put("RESPONSE", code("Return_Code", "0", "Return_Msg", "查询成功"));
			response.put("CONNECTOR_LIST", connectors);
		}
		JSONObject answer = new JSONObject();
		answer.put("QUERY_CONNECTOR_Response", response);
		return answer;
	}

	/** The customer on a port and the port's state */
	public Object queryCustInfo(JSONObject body) {
		JSONObject connector = connector(body.getJSONObject("QUERY_CUST_INFO_Request").getString("RESOURCE_ID"));
		JSONObject response = new JSONObject();
		if (connector == null || connector.getString("custInfo") == null) {
			response.put("RESPONSE", code("Return_Code", "1", "Return_Msg", "没有对应的客户信息"));
		} else {
			response.put("RESPONSE", code("Return_Code", "0", "Return_Msg", "查询成功"));
			response.put("CUST_INFO", connector.getString("custInfo"));
			response.put("STS", connector.getString("sts"));
			response.put("STS_NAME", connector.getString("stsName"));
		}
		JSONObject answer = new JSONObject();
		answer.put("QUERY_CUST_INFO_Response", response);
		return answer;
	}

	/** Keeps the customer, state and remarks given for a port */
	public Object customerSave(JSONObject body) {
		JSONObject request = body.getJSONObject("CONSTOMER_SAVE_Request");
		JSONObject connector = connector(request.getString("RESOURCE_ID"));
		JSONObject response = new JSONObject();
		if (connector == null) {
			response.put("RESPONSE", code("Return_Code", "1", "Return_Msg", "端口不存在"));
		} else {
			connector.put("custInfo", request.getString("CUST_INFO"));
			connector.put("sts", request.getString("STS"));
			connector.put("remarks", request.getString("REMARKS"));
			connector.put("savedBy", request.getJSONObject("ACCESS_INFO").getString("STAFF_ID"));
			response.put("RESPONSE", code("Return_Code", "0", "Return_Msg", "保存成功"));
		}
		JSONObject answer = new JSONObject();
		answer.put("CONSTOMER_SAVE_Response", response);
		return answer;
	}

	/** The customers and the line equipment behind an OBD port */
	public Object obdPortQuery(JSONObject body) {
		JSONObject connector = connector(body.getString("resId"));
		JSONObject answer = new JSONObject();
		if (connector == null || !connector.containsKey("obd")) {
			answer.put("respCode", "1");
			answer.put("respDesc", "没有OBD信息");
		} else {
			answer.put("respCode", "0");
			answer.put("respDesc", "查询成功");
			answer.putAll(connector.getJSONObject("obd"));
		}
		return answer;
	}

	/** The photos of a device; ResultKey 1 when it has none */
	public Object queryDeviceImageById(JSONObject body) {
		String deviceId = body.getJSONObject("QueryDeviceImageRequest").getString("DeviceId");
		JSONArray images = new JSONArray();
		for (Object item : Records.list("inspectImages")) {
			JSONObject image = (JSONObject) item;
			if (image.getString("deviceId").equals(deviceId)) {
				JSONObject row = new JSONObject();
				row.put("DeviceImageStringRes", image.getString("image"));
				row.put("ImageId", image.getString("imageId"));
				row.put("desc", image.getString("desc"));
				row.put("DeviceIdRes", image.getString("deviceId"));
				row.put("ExpandedName", image.getString("expandedName"));
				images.add(row);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("ResultKey", images.isEmpty() ? "1" : "0");
		answer.put("DeviceImageInfoReses", images);
		return answer;
	}

	/** Keeps a device's photo (Base64) and remark; answers the photo's id */
	public Object uploadDeviceImage(JSONObject body) {
		JSONObject request = body.getJSONObject("UploadDeviceImageRequest").getJSONObject("DeviceImageInfoReqs")
				.getJSONObject("DeviceImageInfoReq");
		JSONObject response;
		if (device(request.getString("DeviceIdReq")) == null) {
			response = code("ResultKey", "1", "ResultValue", "设备不存在");
		} else {
			String imageId = "IMG" + (1000 + Records.list("inspectImages").size());
			JSONObject image = new JSONObject();
			image.put("imageId", imageId);
			image.put("deviceId", request.getString("DeviceIdReq"));
			image.put("desc", request.getString("desc"));
			image.put("expandedName", request.getString("DeviceImageExpandedNameReq"));
			image.put("image", request.getString("DeviceImageStringReq"));
			Records.list("inspectImages").add(image);
			response = code("ResultKey", "0", "ResultValue", "上传成功");
			response.put("ImageId", imageId);
		}
		JSONObject answer = new JSONObject();
		answer.put("UploadDeviceImageResponse", response);
		return answer;
	}

	/** Deletes one photo of a device */
	public Object deleteImage(JSONObject body) {
		JSONObject request = body.getJSONObject("ImageDeleteRequest");
		JSONObject image = Records.find("inspectImages", "imageId", request.getString("ImageId"));
		JSONObject response;
		if (image == null || !image.getString("deviceId").equals(request.getString("DeviceId"))) {
			response = code("ResultKey", "1", "ResultValue", "照片不存在");
		} else {
			Records.list("inspectImages").remove(image);
			response = code("ResultKey", "0", "ResultValue", "删除成功");
		}
		JSONObject answer = new JSONObject();
		answer.put("ImageDeleteResponse", response);
		return answer;
	}

	private static JSONObject device(String deviceId) {
		return Records.find("inspectDevices", "deviceId", deviceId);
	}

	private static JSONObject connector(String connectorId) {
		for (Object item : Records.list("inspectDevices")) {
			for (Object port : ((JSONObject) item).getJSONArray("connectors")) {
				if (((JSONObject) port).getString("connectorId").equals(connectorId)) {
					return (JSONObject) port;
				}
			}
		}
		return null;
	}

	private static JSONObject connectorRow(JSONObject connector, String stsKey) {
		JSONObject row = new JSONObject();
		row.put("CONNECTOR_NAME", connector.getString("connectorName"));
		row.put("CONNECTOR_ID", connector.getString("connectorId"));
		row.put(stsKey, connector.getString("sts"));
		return row;
	}

	private static JSONObject code(String codeKey, String code, String messageKey, String message) {
		JSONObject result = new JSONObject();
		result.put(codeKey, code);
		result.put(messageKey, message);
		return result;
	}
}
