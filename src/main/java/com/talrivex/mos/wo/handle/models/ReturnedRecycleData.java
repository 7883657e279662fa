package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;

/**
 * Holds one recycle-result record of nine String fields, each with a plain getter and setter and
 * nothing else; every field starts as null.
 */
public class ReturnedRecycleData implements Serializable{
    private String soExtPrptyId;
    private String extObjId;
    private String objType;
    private String extObjName;
    /**
     * isRecycled and isRecycling are Strings rather than booleans, so their accessors are
     * getIsRecycled and setIsRecycled style and accept any text. A null value means the field was
     * never set, and a caller must handle it separately from any yes or no value.
     */
    private String isRecycled;
    private String isRecycling;
    private String failReasonId;
    private String remarks;
    private String woStaffId;
    
	public String getSoExtPrptyId() {
		return soExtPrptyId;
	}
	public void setSoExtPrptyId(String soExtPrptyId) {
		this.soExtPrptyId = soExtPrptyId;
	}
	public String getExtObjId() {
		return extObjId;
	}
	public void setExtObjId(String extObjId) {
		this.extObjId = extObjId;
	}
	public String getObjType() {
		return objType;
	}
	public void setObjType(String objType) {
		this.objType = objType;
	}
	public String getExtObjName() {
		return extObjName;
	}
	public void setExtObjName(String extObjName) {
		this.extObjName = extObjName;
	}
	public String getIsRecycled() {
		return isRecycled;
	}
	public void setIsRecycled(String isRecycled) {
		this.isRecycled = isRecycled;
	}
	public String getIsRecycling() {
		return isRecycling;
	}
	public void setIsRecycling(String isRecycling) {
		this.isRecycling = isRecycling;
	}
	public String getFailReasonId() {
		return failReasonId;
	}
	public void setFailReasonId(String failReasonId) {
		this.failReasonId = failReasonId;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getWoStaffId() {
		return woStaffId;
	}
	public void setWoStaffId(String woStaffId) {
		this.woStaffId = woStaffId;
	}
}
