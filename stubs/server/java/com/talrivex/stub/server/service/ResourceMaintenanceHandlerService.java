package com.talrivex.stub.server.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.stub.server.Records;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in resource maintenance: an account's customer, number, device and line resources
 * (resAccounts) on the devices in resDevices, whose ports and connectors are free or held by an
 * account. Requests and answers are the XML texts the screens build and parse.
 */
public class ResourceMaintenanceHandlerService {

	/** RES_INFO_REQ: the account's resources as RES_INFO_RSP; an unknown account has none ([]) */
	public Object resQuery(JSONObject body) throws Exception {
		Document req = parse(body.getString("resQueryReq"));
		String accNbr = text(req, "ACC_NBR");
		JSONObject account = Records.find("resAccounts", "accNbr", accNbr);
		if (account == null || !account.getString("localNetId").equals(text(req, "AREA_CODE"))) {
			return new JSONArray();
		}
		StringBuilder xml = new StringBuilder("<RES_INFO_RSP><RESP_CODE>0</RESP_CODE><RESP_DESC>查询成功</RESP_DESC><RES_INFO>");
		for (Object id : account.getJSONArray("devices")) {
			JSONObject device = Records.find("resDevices", "resId", id);
			xml.append("<DEVICE_INFO>").append(tags(device, "RES_NAME", "resName", "RES_TYPE", "resType", "RES_ID", "resId"));
			if (device.containsKey("macAddress")) {
				xml.append("<ADDRESS_INFO>").append(tags(device, "MAC_ADDRESS", "macAddress")).append("</ADDRESS_INFO>");
			}
			xml.append("<MODEL_INFO>").append(tags(device, "MODEL_NAME", "modelName")).append("</MODEL_INFO>");
			xml.append("<FACTORY_INFO>").append(tags(device, "FACTORY_NAME", "factoryName")).append("</FACTORY_INFO>");
			xml.append("<USED_PORT>");
			StringBuilder free = new StringBuilder();
			for (Object item : device.getJSONArray("ports")) {
				JSONObject port = (JSONObject) item;
				if (accNbr.equals(port.getString("accNbr"))) {
					xml.append(tags(port, "PORT_NAME", "portName", "PORT_ID", "portId", "PORT_TYPE", "portType"));
				} else if (port.getString("accNbr").isEmpty()) {
					free.append(tags(port, "PORT_NAME", "portName", "PORT_ID", "portId"));
				}
			}
			xml.append("</USED_PORT><AVILABLE_PORT>").append(free).append("</AVILABLE_PORT>");
			xml.append("<DEVICE_UP_INFO>").append(tags(device.getJSONObject("up"), "OBD_NAME", "obdName",
					"OBD_CONNECTOR_NAME", "obdConnectorName", "OLT_NAME", "oltName", "OLT_PORT_NAME", "oltPortName"));
			xml.append("</DEVICE_UP_INFO></DEVICE_INFO>");
		}
		JSONObject line = account.getJSONObject("line");
		xml.append("<LINE_INFO>").append(tags(line, "CABLE_NAME", "cableName", "LINE_TYPE", "lineType", "CABLE_ID", "cableId"));
		for (Object id : line.getJSONArray("devices")) {
			JSONObject device = Records.find("resDevices", "resId", id);
			xml.append("<DEVICE_INFO>").append(tags(device, "RES_NAME", "resName", "RES_TYPE", "resType", "RES_ID", "resId",
					"LINK_TYPE", "linkType"));
			String conn = device.getString("connKind") + "_CONN";
			StringBuilder free = new StringBuilder();
			for (Object item : device.getJSONArray("connectors")) {
				JSONObject connector = (JSONObject) item;
				if (accNbr.equals(connector.getString("accNbr"))) {
					xml.append('<').append(conn).append('>').append(tags(connector, "NAME", "connName", "ID", "connId"))
							.append("</").append(conn).append('>');
				} else if (connector.getString("accNbr").isEmpty()) {
					free.append(tags(connector, "CONN_NAME", "connName", "CONN_ID", "connId"));
				}
			}
			xml.append("<AVILABLE_CONN>").append(free).append("</AVILABLE_CONN></DEVICE_INFO>");
		}
		xml.append("</LINE_INFO></RES_INFO>");
		xml.append("<CUSTOMER_INFO>").append(tags(account.getJSONObject("customer"), "CUST_NAME", "custName", "CUST_TYPE",
				"custType", "INSTALL_ADDR", "installAddr", "RES_OVER_ADDR", "resOverAddr", "PROD_PTY", "prodPty"));
		xml.append("</CUSTOMER_INFO><NBR_INFO>").append(tags(account.getJSONObject("numbers"), "L_LINE_NBR", "lLineNbr",
				"P_LINE_NBR", "pLineNbr", "S_LINE_NBR", "sLineNbr"));
		return xml.append("</NBR_INFO></RES_INFO_RSP>").toString();
	}

	/** PORT_CONN_REQ: the device's free ports and connectors whose name holds PORT_CONN_NAME */
	public Object portAndConnQuery(JSONObject body) throws Exception {
		Document req = parse(body.getString("connOrPortReq"));
		JSONObject device = Records.find("resDevices", "resId", text(req, "DEVICE_ID"));
		if (device == null) {
			return "<PORT_CONN_RSP><RESP_CODE>1</RESP_CODE><RESP_DESC>设备不存在</RESP_DESC></PORT_CONN_RSP>";
		}
		String name = text(req, "PORT_CONN_NAME");
		StringBuilder xml = new StringBuilder("<PORT_CONN_RSP><RESP_CODE>0</RESP_CODE><RESP_DESC>查询成功</RESP_DESC><DEVICE_LIST>");
		xml.append(tags(device, "DEVICE_NAME", "resName", "DEVICE_TYPE", "resType"));
		for (Object item : device.getJSONArray("ports")) {
			JSONObject port = (JSONObject) item;
			if (port.getString("accNbr").isEmpty() && port.getString("portName").contains(name)) {
				xml.append("<PORT_LIST>").append(tags(port, "PORT_ID", "portId", "PORT_NAME", "portName")).append("<STATUS>空闲</STATUS></PORT_LIST>");
			}
		}
		for (Object item : device.getJSONArray("connectors")) {
			JSONObject connector = (JSONObject) item;
			if (connector.getString("accNbr").isEmpty() && connector.getString("connName").contains(name)) {
				xml.append("<CONNECTOR_LIST>").append(tags(connector, "CONNECTOR_ID", "connId", "CONNECTOR_NAME", "connName"))
						.append("<STATUS>空闲</STATUS></CONNECTOR_LIST>");
			}
		}
		return xml.append("</DEVICE_LIST></PORT_CONN_RSP>").toString();
	}

	/** RES_CHANGE_REQ: moves the account to a free port (OPREA_TYPE 1) or connector (2) of the device */
	public Object resChange(JSONObject body) throws Exception {
		Document req = parse(body.getString("changeReq"));
		boolean port = "1".equals(text(req, "OPREA_TYPE"));
		JSONObject device = Records.find("resDevices", "resId", text(req, "DEVICE_ID"));
		String accNbr = text(req, "ACC_NBR");
		String wanted = text(req, port ? "NEW_PORT" : "NEW_CONN");
		JSONObject target = null;
		JSONObject held = null;
		for (Object item : device == null ? new JSONArray() : device.getJSONArray(port ? "ports" : "connectors")) {
			JSONObject one = (JSONObject) item;
			if (wanted.equals(one.getString(port ? "portId" : "connId"))) {
				target = one;
			}
			if (accNbr.equals(one.getString("accNbr"))) {
				held = one;
			}
		}
		if (Records.find("resAccounts", "accNbr", accNbr) == null) {
			return changeAnswer("1", "号码不存在");
		}
		if (target == null || !target.getString("accNbr").isEmpty()) {
			return changeAnswer("1", port ? "端口不存在或已被占用" : "端子不存在或已被占用");
		}
		if (held != null) {
			held.put("accNbr", "");
		}
		target.put("accNbr", accNbr);
		return changeAnswer("0", port ? "端口变更成功" : "端子变更成功");
	}

	private static String changeAnswer(String code, String desc) {
		return "<RES_CHANGE_RSP><RESP_CODE>" + code + "</RESP_CODE><RESP_DESC>" + desc + "</RESP_DESC></RES_CHANGE_RSP>";
	}

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static String text(Document doc, String tag) {
		return doc.getElementsByTagName(tag).item(0).getTextContent();
	}

	/** One element per (TAG, key) pair, holding the record's value */
	private static String tags(JSONObject record, String... pairs) {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			String value = record.getString(pairs[i + 1]).replace("&", "&amp;").replace("<", "&lt;");
			xml.append('<').append(pairs[i]).append('>').append(value).append("</").append(pairs[i]).append('>');
		}
		return xml.toString();
	}
}
