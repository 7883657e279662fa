/*
 * Holds, as plain serializable String fields, the recycling record of one device tied to a work
 * order: the device, whether it can be and has been recycled, why recycling failed, the staff
 * member and remarks. Every accessor just reads or writes its field with no checks, so each value
 * stays null until its setter is called and keeps null or empty input as given.
 */
package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;

/**
 * Bean 工单相关的设备回收信息
 */
public class DeviceRecycleInfoData implements Serializable {
	/** 工单设备属性信息标识 */
	private String soExtPrptyId;

	/** 关联设备标识 */
	private String extObjId;
	
	/** 关联设备类型  */
	private String objType;
	
	/** 关联设备的名称 */
	private String extObjName;
	
	/** 是否可回收 */
	private String isRecycling;
	
	/** 设备MAC */
	private String macInfo;
	
	/** 设备回收失败原因标识 */
	private String failReasonId;
	
	/** 设备回收失败原因 */
	private String failReasonName;
	
	/** 回收员工标识 */
	private String woStaffId;
		
	/** 回收员工名称 */
	private String woStaffName;
	
	/** 备注信息 */
	private String remarks;
	
	/** 是否已回收标识 */
	private String isRecycled;
	
	public String getSoExtPrptyId() {
		return soExtPrptyId;
	}
	
	public void setSoExtPrptyId(String inSoExtPrptyId) {
		this.soExtPrptyId = inSoExtPrptyId;
	}
	
	public String getExtObjId() {
		return extObjId;
	}
	
	public void setExtObjId(String inExtObjId) {
		this.extObjId = inExtObjId;
	}
	
	public String getObjType() {
		return objType;
	}
	
	public void setObjType(String inObjType){
		this.objType = inObjType;
	}
	
	public String getExtObjName() {
		return extObjName;
	}
	
	public void setExtObjName(String inExtObjName) {
		this.extObjName = inExtObjName;
	}
	
	/**
	 * Recycling eligibility is kept as a String, not a boolean, so callers must share one encoding
	 * of its values; nothing here converts or validates it.
	 */
	public String getIsRecycling(){
		return isRecycling;
	}
	
	public void setIsRecycling(String inIsRecycling) {
		this.isRecycling = inIsRecycling;
	}
	
	public String getMacInfo() {
		return macInfo;
	}
	
	public void  setMacInfo(String inMacInfo) {
		this.macInfo = inMacInfo;
	}
	
	public String getFailReasonId() {
		return failReasonId;
	}
	
	/**
	 * Setting the reason ID leaves failReasonName unchanged, so callers must keep the ID and name
	 * consistent; the same holds for woStaffId and woStaffName.
	 */
	public void setFailReasonId(String inFailReasonId) {
		this.failReasonId= inFailReasonId;
	}
	
	public String getFailReasonName() {
		return failReasonName;
	}
	
	public void setFailReasonName(String inFailReasonName) {
		this.failReasonName = inFailReasonName;
	}
	
	public String getWoStaffId() {
		return woStaffId;
	}
	
	public void setWoStaffId(String inWoStaffId) {
		this.woStaffId = inWoStaffId;
	}
	
	public String getWoStaffName() {
		return woStaffName;
	}
	
	public void setWoStaffName(String inWoStaffName) {
		this.woStaffName = inWoStaffName;
	}
	
	public String getRemarks() {
		return remarks;
	}
	
	public void setRemarks(String inRemarks) {
		this.remarks = inRemarks;
	}
	
	/**
	 * This flag is separate from isRecycling, and neither setter touches the other.
	 */
	public String getIsRecycled() {
		return isRecycled;
	}
	
	public void setIsRecycled(String inIsRecycled) {
		this.isRecycled = inIsRecycled;
	}
}
