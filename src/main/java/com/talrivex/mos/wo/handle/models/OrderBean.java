/*
 * Holds one order entry of five string fields and builds it from JSON. parse(String) turns the
 * text into a fastjson JSONObject and hands it to parse(JSONObject), which reads each field by its
 * key through JsonUtil.getTrimString; StepBean uses the JSONObject form for each element of its
 * orderList.
 */
package com.talrivex.mos.wo.handle.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.JsonUtil;

import java.io.Serializable;

public class OrderBean implements Serializable {
	private String execTime;
	private String optStaffId;
	private String orderName;
	private String orderSts;
	private String sendTime;
	
	public String getExecTime() {
		return execTime;
	}
	public void setExecTime(String execTime) {
		this.execTime = execTime;
	}
	public String getOptStaffId() {
		return optStaffId;
	}
	public void setOptStaffId(String optStaffId) {
		this.optStaffId = optStaffId;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public String getOrderSts() {
		return orderSts;
	}
	public void setOrderSts(String orderSts) {
		this.orderSts = orderSts;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	
	public static OrderBean parse(String jsonString) {
		OrderBean resultEntity = null;
		// Only JSONException is caught here: it is printed and the method returns null, while any
		// other runtime exception reaches the caller.
		try {
			JSONObject jobject = JSON.parseObject(jsonString);
			resultEntity = parse(jobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultEntity;
	}
	
	public static OrderBean parse(JSONObject jsonObj) {
		// A null object gives null rather than an empty bean, so a caller cannot tell a missing
		// object from a failed parse by the result alone.
		if (jsonObj == null) {
			return null;
		}
		OrderBean orderBean = new OrderBean();
		orderBean.setExecTime(JsonUtil.getTrimString(jsonObj,"execTime"));
		orderBean.setOptStaffId(JsonUtil.getTrimString(jsonObj,"optStaffId"));
		orderBean.setOrderName(JsonUtil.getTrimString(jsonObj,"orderName"));
		orderBean.setOrderSts(JsonUtil.getTrimString(jsonObj,"orderSts"));
		orderBean.setSendTime(JsonUtil.getTrimString(jsonObj,"sendTime")); 
		return orderBean;
	}
	
	
}
