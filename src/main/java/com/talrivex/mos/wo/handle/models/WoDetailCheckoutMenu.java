/*
 * Holds one checkout menu entry of a work order detail, with its completion, mandatory and repeat
 * flags all kept as strings. parse(String) turns text into a JSONObject with fastjson and passes
 * it to parse(JSONObject). That overload copies six keys through JsonUtil.getTrimString into a new
 * instance.
 */
package com.talrivex.mos.wo.handle.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.JsonUtil;

import java.io.Serializable;

public class WoDetailCheckoutMenu implements Serializable {
	/**
	 * 是否完成标志
	 */
	private String isFinish;
	/**
	 * 是否必须检查项
	 */
	private String isMust;
	/**
	 * 菜单编码
	 */
	private String menuId;
	/**
	 * 菜单项对应的事件
	 */
	private String menuCode;
	/**
	 * 菜单名称
	 */
	private String menuName;

	/**
	 * 是否可重复
	 */
	private String canRepeat;
	
	/**
	 * 是否完成标志
	 */
	public String getIsFinish() {
		return isFinish;
	}

	/**
	 * 是否完成标志
	 */
	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

	/**
	 * 是否必须检查项
	 */
	public String getIsMust() {
		return isMust;
	}

	/**
	 * 是否必须检查项
	 */
	public void setIsMust(String isMust) {
		this.isMust = isMust;
	}

	/**
	 * 菜单编码
	 */
	public String getMenuId() {
		return menuId;
	}

	/**
	 * 菜单编码
	 */
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * 菜单项对应的事件
	 */
	public String getMenuCode() {
		return menuCode;
	}
	
	/**
	 * 菜单项对应的事件
	 */
	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	/**
	 * 菜单名称
	 */
	public String getMenuName() {
		return menuName;
	}

	/**
	 * menuName, like the other five fields, is filled by parse from the key of the same name.
	 */
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getCanRepeat() {
		return canRepeat;
	}

	public void setCanRepeat(String canRepeat) {
		this.canRepeat = canRepeat;
	}

	/**
	 * Malformed text makes fastjson throw JSONException, which is not caught here and reaches the
	 * caller.
	 */
	public static WoDetailCheckoutMenu parse(String json) {
		JSONObject jsonObject = JSON.parseObject(json);
		return parse(jsonObject);
	}

	/**
	 * Every call returns a new instance. The flag strings are copied as they come, with no
	 * conversion to booleans.
	 */
	public static WoDetailCheckoutMenu parse(JSONObject jsonObject) {
	
		WoDetailCheckoutMenu woDetailCheckoutMenu= new WoDetailCheckoutMenu();
		// Each setter writes only its own field, so the order of these calls does not matter.
		woDetailCheckoutMenu.setCanRepeat(JsonUtil.getTrimString(jsonObject,"canRepeat"));
		woDetailCheckoutMenu.setIsFinish(JsonUtil.getTrimString(jsonObject,"isFinish"));
		woDetailCheckoutMenu.setIsMust(JsonUtil.getTrimString(jsonObject,"isMust"));
		woDetailCheckoutMenu
				.setMenuCode(JsonUtil.getTrimString(jsonObject,"menuCode"));
		woDetailCheckoutMenu.setMenuId(JsonUtil.getTrimString(jsonObject,"menuId"));
		woDetailCheckoutMenu
				.setMenuName(JsonUtil.getTrimString(jsonObject,"menuName"));
		return woDetailCheckoutMenu;
	}

}
