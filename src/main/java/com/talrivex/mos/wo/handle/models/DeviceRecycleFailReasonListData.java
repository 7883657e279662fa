package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;

/** 
 * Bean 回收失败原因列表
 */
public class DeviceRecycleFailReasonListData implements Serializable{

	/** 回收失败原因ID */
	private String failReasonId;
	/** 回收失败原因  */
	private String failReasonName;
	
	/**
	 * 返回 回收失败原因ID
	 * @return 回收失败原因ID
	 */
	public String getFailReasonId() {
		// Returns null until setFailReasonId is called.
		return failReasonId;
	}
	/** 设置回收失败原因ID
	 * @param inFailReasonId 回收失败原因ID
	 */
	public void setFailReasonId(String inFailReasonId) {
		// The id and name are set separately, and nothing here keeps failReasonName matching
		// failReasonId.
		failReasonId = inFailReasonId;
	}
	/**
	 * 返回 回收失败原因
	 * @return 回收失败原因
	 */
	public String getFailReasonName() {
		return failReasonName;
	}
	/**
	 * 设置回收失败原因 
	 * @param inFailReasonName 回收失败原因
	 */
	public void setFailReasonName(String inFailReasonName) {
		failReasonName = inFailReasonName;
	}
	
	
}
