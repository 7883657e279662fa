/*
 * Models a filter button on the work order handling screen together with its selectable options.
 * parse(String) parses text with fastjson and hands the object to parse(JSONObject). That overload
 * reads btnKey and btnName and builds one child per element of the selete array. Children are
 * inner instances, so each one holds a reference to the button it was created for.
 */
package com.talrivex.mos.wo.handle.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：工单处理筛选按钮对象（包括按钮及其可选项）
 */
public class WoHandleScreenMVO implements Serializable {
	/** 按钮名称 **/
	private String btnName;
	/** 按钮值 **/
	private String btnKey;
	/** 子对象 **/
	private List<WoHandleScreenChildMVO> select;

	public String getBtnName() {
		return btnName;
	}

	public void setBtnName(String btnName) {
		this.btnName = btnName;
	}

	public String getBtnKey() {
		return btnKey;
	}

	public void setBtnKey(String btnKey) {
		this.btnKey = btnKey;
	}

	public List<WoHandleScreenChildMVO> getSelect() {
		return select;
	}

	public void setSelect(List<WoHandleScreenChildMVO> select) {
		this.select = select;
	}

	public static WoHandleScreenMVO parse(String jsonStr) {
		// The result of JSON.parse is cast to JSONObject, so text whose top level is an array
		// fails with ClassCastException.
		JSONObject jsonObject = (JSONObject) JSON.parse(jsonStr);
		return parse(jsonObject);
	}

	public static WoHandleScreenMVO parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		WoHandleScreenMVO woHandleScreenMVO = new WoHandleScreenMVO();
		List<WoHandleScreenChildMVO> list = new ArrayList<WoHandleScreenChildMVO>();
		woHandleScreenMVO.setBtnKey(jsonObject.getString("btnKey"));
		woHandleScreenMVO.setBtnName(jsonObject.getString("btnName"));

		// The input key is spelled selete even though the field is select. The array is looked up
		// again on each pass, and the list keeps the array's element order.
		for (int i = 0; i < jsonObject.getJSONArray("selete").size(); i++) {
			JSONObject json = jsonObject.getJSONArray("selete")
					.getJSONObject(i);
			// The inner class is not static, so a child can only be created through an outer
			// instance; the button being built is used for that.
			WoHandleScreenChildMVO woHandleScreenChildMVO = woHandleScreenMVO.new WoHandleScreenChildMVO();
			// Child keys are capitalised, Id and Name, unlike the lowercase button keys.
			woHandleScreenChildMVO.setId(json.getString("Id"));
			woHandleScreenChildMVO.setName(json.getString("Name"));

			list.add(woHandleScreenChildMVO);
		}

		woHandleScreenMVO.setSelect(list);
		return woHandleScreenMVO;
	}

	// 筛选可选项
	public class WoHandleScreenChildMVO implements Serializable {
		/** id **/
		private String id;
		/** 名称 **/
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
