/*
 * Describes one tab of the work order detail screen: whether it is the default page, its display
 * priority, and its page code, id and name. parse(String) parses text with fastjson and delegates
 * to parse(JSONObject). That overload copies five keys with JSONObject.getString, so values are
 * taken untrimmed and a missing key leaves its field null.
 */
package com.talrivex.mos.wo.handle.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class WoDetailTabTitle implements Serializable{
	
	/**
	 * 是否默认页标志
	 */
	private String defaultPage;
	
	/**
	 * 标签页显示优先级
	 */
	private String dispPriority;
	
	/**
	 * 页面编码
	 */
	private String pageCoude;
	
	/**
	 * 页面Id
	 */
	private String pageId;
	
	/**
	 * 页面名称
	 */
	private String pageName;

	public String getDefaultPage() {
		return defaultPage;
	}

	public void setDefaultPage(String defaultPage) {
		this.defaultPage = defaultPage;
	}

	public String getDispPriority() {
		return dispPriority;
	}

	public void setDispPriority(String dispPriority) {
		this.dispPriority = dispPriority;
	}

	/**
	 * The getter, the setter and the JSON key all use the spelling pageCoude, so the input must
	 * use that exact key.
	 */
	public String getPageCoude() {
		return pageCoude;
	}

	public void setPageCoude(String pageCoude) {
		this.pageCoude = pageCoude;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	
	/**
	 * Malformed text is caught as JSONException, its stack trace is printed, and null is returned;
	 * a null object from parsing also yields null.
	 */
	public static WoDetailTabTitle parse(String jsonString) {
		WoDetailTabTitle tabTitle = null;
		try {
			JSONObject jsonObject = JSON.parseObject(jsonString);
			tabTitle = parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tabTitle;
	}

	public static WoDetailTabTitle parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		WoDetailTabTitle tabTitle = new WoDetailTabTitle();
		tabTitle.setDefaultPage(jsonObject.getString("defaultPage"));
		// getString turns non-string JSON values into their text, so a numeric priority such as 2
		// is stored as "2".
		tabTitle.setDispPriority(jsonObject.getString("dispPriority"));
		tabTitle.setPageCoude(jsonObject.getString("pageCoude"));
		tabTitle.setPageId(jsonObject.getString("pageId"));
		tabTitle.setPageName(jsonObject.getString("pageName"));
		return tabTitle;
	}

	
}
