package com.talrivex.mos.wo.handle.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 装维助手的一个页签：页面编码和页面名称
 */
public class FaultToolTabTitle implements Serializable {

	/** 页面编码 */
	private String pageCode;

	/** 页面名称 */
	private String pageName;

	public String getPageCode() {
		return pageCode;
	}

	public String getPageName() {
		return pageName;
	}

	public static FaultToolTabTitle parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		FaultToolTabTitle tabTitle = new FaultToolTabTitle();
		tabTitle.pageCode = jsonObject.getString("pageCode");
		tabTitle.pageName = jsonObject.getString("pageName");
		return tabTitle;
	}
}
