/*
 * Holds one workflow step with its nested orders and builds it from JSON. parse(String) reads the
 * text into a JSONObject, and parse(JSONObject) copies seven string fields and then converts each
 * element of the orderList array with OrderBean.parse(JSONObject), so a step and its orders come
 * from one object tree.
 */
package com.talrivex.mos.wo.handle.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StepBean implements Serializable {
	
	private String busiSts;
	private String createDate;
	private String dealFlag;
	private String runSts;
	private String stepId;
	private String stepName;
	private String woNbr;
	/**
	 * The list starts empty, so getOrderList returns non-null unless setOrderList(null) is called;
	 * the getter hands out this same list, so edits a caller makes to it change the bean.
	 */
	private List<OrderBean> orderList = new ArrayList<OrderBean>();
	
	public String getBusiSts() {
		return busiSts;
	}
	public void setBusiSts(String busiSts) {
		this.busiSts = busiSts;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getDealFlag() {
		return dealFlag;
	}
	public void setDealFlag(String dealFlag) {
		this.dealFlag = dealFlag;
	}
	public String getRunSts() {
		return runSts;
	}
	public void setRunSts(String runSts) {
		this.runSts = runSts;
	}
	public String getStepId() {
		return stepId;
	}
	public void setStepId(String stepId) {
		this.stepId = stepId;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	public String getWoNbr() {
		return woNbr;
	}
	public void setWoNbr(String woNbr) {
		this.woNbr = woNbr;
	}
	public List<OrderBean> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderBean> orderList) {
		this.orderList = orderList;
	}

	public static StepBean parse(String jsonString) {
		StepBean resultEntity = null;
		// A JSONException is printed and yields null, while any other runtime exception, such as a
		// failed cast in parse(JSONObject), reaches the caller.
		try {
			JSONObject jobject = JSON.parseObject(jsonString);
			resultEntity = parse(jobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultEntity;
	}
	
	public static StepBean parse(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}

		StepBean stepBean = new StepBean();
		
		stepBean.setBusiSts(JsonUtil.getTrimString(jsonObj,"busiSts"));
		stepBean.setCreateDate(JsonUtil.getTrimString(jsonObj,"createDate"));
		stepBean.setDealFlag(JsonUtil.getTrimString(jsonObj,"dealFlag"));
		stepBean.setRunSts(JsonUtil.getTrimString(jsonObj,"runSts"));
		stepBean.setStepId(JsonUtil.getTrimString(jsonObj,"stepId"));
		stepBean.setStepName(JsonUtil.getTrimString(jsonObj,"stepName"));
		stepBean.setWoNbr(JsonUtil.getTrimString(jsonObj,"woNbr"));
		JSONArray orderListJS = jsonObj.getJSONArray("orderList");
		// When orderList is absent, the default empty list is kept rather than replaced with null.
		if(orderListJS != null){
			List<OrderBean> orderList = new ArrayList<OrderBean>();
			for (int i = 0; i < orderListJS.size(); i++) {
				// Each element is cast to JSONObject, so an element that is not an object throws
				// ClassCastException. A null element passes the cast and OrderBean.parse returns
				// null for it, so an array of one object followed by null gives a two-entry list
				// whose second entry is null.
				JSONObject nodeInfoJsonObject = (JSONObject) orderListJS.get(i);
				orderList.add(OrderBean.parse(nodeInfoJsonObject));
			}
			stepBean.setOrderList(orderList);
		}
		
		return stepBean;
	}

}
