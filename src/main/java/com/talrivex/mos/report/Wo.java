/*
 * Holds one work-order record for the report list and builds it from JSON text or a fastjson
 * JSONObject. The String overload of parse parses the text and hands the object to the JSONObject
 * overload, which creates a fresh Wo and fills every field through JsonUtil. String values are
 * read with trimming and the time fields are read as longs. The adapter in this package reads the
 * time fields as epoch milliseconds and treats 0 as "no time".
 */
package com.talrivex.mos.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.JsonUtil;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding, removing or retyping members changes it.
 */
public class Wo implements Serializable {

	/**
	 * 工单信息
	 */
	private String businessName;
	/**
	 * The list adapter recognises "A", "P" and "N" here; any other value, including null, hides
	 * the warning label and clears the warning time.
	 */
	private String alarmSts;
	private String resSystemName;
	private String soCat;
	/**
	 * Kept as text, unlike the other times. The adapter turns it into a number with
	 * Long.parseLong, so it must be empty, null or a string of epoch milliseconds.
	 */
	private String asgnDate;
	private String soNbr;
	private String areaId;
	private String soStaffName;
	private long bookTime;
	private String contactInfo;
	private String extSoNbr;
	private String stepId;
	private String actTypeName;
	private String runStsName;
	private String busiStsName;
	private String prodId;
	private String workAreaName;
	private String woTypeName;
	private String woNbr;
	private String situated;
	private String accNbr;
	/**
	 * Epoch milliseconds. The adapter shows this value only when alarmSts is "A", and a value of 0
	 * leaves the shown time empty.
	 */
	private long alarmDate;
	private String woType;
	/**
	 * Epoch milliseconds. The adapter shows this value for alarmSts "P" and "N", and 0 leaves it
	 * empty.
	 */
	private long preAlarmDate;
	/**
	 * Filled by parse, but the adapter's "appl" row displays complDate rather than this field.
	 */
	private long applDate;
	private String is480;
	private String workAreaId;
	private String custName;
	private String chgServSpecId;
	private String localNetId;
	private String shardingId;
	
	/**
	 * 完工时间
	 */
	private long complDate;
	
	public void setShardingId(String shardingId){
		this.shardingId = shardingId;
	}
	
	public String getShardingId(){
		return this.shardingId;
	}
	
	public void setComplDate(long complDate){
		this.complDate = complDate;
	}
	
	public long getComplDate(){
		return this.complDate;
	}
	
	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getAlarmSts() {
		return alarmSts;
	}

	public void setAlarmSts(String alarmSts) {
		this.alarmSts = alarmSts;
	}

	public String getResSystemName() {
		return resSystemName;
	}

	public void setResSystemName(String resSystemName) {
		this.resSystemName = resSystemName;
	}

	public String getSoCat() {
		return soCat;
	}

	public void setSoCat(String soCat) {
		this.soCat = soCat;
	}

	public String getAsgnDate() {
		return asgnDate;
	}

	public void setAsgnDate(String asgnDate) {
		this.asgnDate = asgnDate;
	}

	public String getSoNbr() {
		return soNbr;
	}

	public void setSoNbr(String soNbr) {
		this.soNbr = soNbr;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getSoStaffName() {
		return soStaffName;
	}

	public void setSoStaffName(String soStaffName) {
		this.soStaffName = soStaffName;
	}

	public long getBookTime() {
		return bookTime;
	}

	public void setBookTime(long bookTime) {
		this.bookTime = bookTime;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getExtSoNbr() {
		return extSoNbr;
	}

	public void setExtSoNbr(String extSoNbr) {
		this.extSoNbr = extSoNbr;
	}

	public String getStepId() {
		return stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	public String getActTypeName() {
		return actTypeName;
	}

	public void setActTypeName(String actTypeName) {
		this.actTypeName = actTypeName;
	}

	public String getRunStsName() {
		return runStsName;
	}

	public void setRunStsName(String runStsName) {
		this.runStsName = runStsName;
	}

	public String getBusiStsName() {
		return busiStsName;
	}

	public void setBusiStsName(String busiStsName) {
		this.busiStsName = busiStsName;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getWorkAreaName() {
		return workAreaName;
	}

	public void setWorkAreaName(String workAreaName) {
		this.workAreaName = workAreaName;
	}

	public String getWoTypeName() {
		return woTypeName;
	}

	public void setWoTypeName(String woTypeName) {
		this.woTypeName = woTypeName;
	}

	public String getWoNbr() {
		return woNbr;
	}

	public void setWoNbr(String woNbr) {
		this.woNbr = woNbr;
	}

	public String getSituated() {
		return situated;
	}

	public void setSituated(String situated) {
		this.situated = situated;
	}

	public String getAccNbr() {
		return accNbr;
	}

	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}

	public String getWoType() {
		return woType;
	}

	public void setWoType(String woType) {
		this.woType = woType;
	}

	public long getAlarmDate() {
		return alarmDate;
	}

	public void setAlarmDate(long alarmDate) {
		this.alarmDate = alarmDate;
	}

	public long getPreAlarmDate() {
		return preAlarmDate;
	}

	public void setPreAlarmDate(long preAlarmDate) {
		this.preAlarmDate = preAlarmDate;
	}

	public long getApplDate() {
		return applDate;
	}

	public void setApplDate(long applDate) {
		this.applDate = applDate;
	}

	public String getIs480() {
		return is480;
	}

	public void setIs480(String is480) {
		this.is480 = is480;
	}

	public String getWorkAreaId() {
		return workAreaId;
	}

	public void setWorkAreaId(String workAreaId) {
		this.workAreaId = workAreaId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getChgServSpecId() {
		return chgServSpecId;
	}

	public void setChgServSpecId(String chgServSpecId) {
		this.chgServSpecId = chgServSpecId;
	}

	public String getLocalNetId() {
		return localNetId;
	}

	public void setLocalNetId(String localNetId) {
		this.localNetId = localNetId;
	}

	/**
	 * Returns null in two cases: when fastjson throws JSONException for malformed text, which is
	 * printed and swallowed, and when parseObject yields no object, because the other overload
	 * returns null for null input.
	 */
	public static Wo parse(String jsonString) {
		Wo wo = null;
		try {
			JSONObject jsonObject = JSON.parseObject(jsonString);
			wo = Wo.parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wo;
	}
	/**
	 * 解析工单信息
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static Wo parse(JSONObject jsonObject) {
		// A null object yields a null Wo, so both overloads can return null and callers must check
		// for it.
		if (jsonObject == null) {
			return null;
		}

		// Each key is read independently into a new instance, so the order of these calls has no
		// effect. The JSON key for each field matches the setter name, except complDate.
		Wo wo = new Wo();
		wo.setBusinessName(JsonUtil.getTrimString(jsonObject, "businessName"));
		wo.setAlarmSts(JsonUtil.getTrimString(jsonObject, "alarmSts"));
		wo.setResSystemName(JsonUtil.getTrimString(jsonObject, "resSystemName"));
		wo.setSoCat(JsonUtil.getTrimString(jsonObject, "soCat"));
		wo.setAsgnDate(JsonUtil.getTrimString(jsonObject, "asgnDate"));
		wo.setSoNbr(JsonUtil.getTrimString(jsonObject, "soNbr"));
		wo.setAreaId(JsonUtil.getTrimString(jsonObject, "areaId"));
		wo.setSoStaffName(JsonUtil.getTrimString(jsonObject, "soStaffName"));
		// bookTime, alarmDate, preAlarmDate, applDate and complDate go through getLong, so they
		// stay numeric. asgnDate goes through getTrimString and stays text.
		wo.setBookTime(JsonUtil.getLong(jsonObject, "bookTime"));
		wo.setContactInfo(JsonUtil.getTrimString(jsonObject, "contactInfo"));
		wo.setExtSoNbr(JsonUtil.getTrimString(jsonObject, "extSoNbr"));
		wo.setStepId(JsonUtil.getTrimString(jsonObject, "stepId"));
		wo.setActTypeName(JsonUtil.getTrimString(jsonObject, "actTypeName"));
		wo.setRunStsName(JsonUtil.getTrimString(jsonObject, "runStsName"));
		wo.setBusiStsName(JsonUtil.getTrimString(jsonObject, "busiStsName"));
		wo.setProdId(JsonUtil.getTrimString(jsonObject, "prodId"));
		wo.setWorkAreaName(JsonUtil.getTrimString(jsonObject, "workAreaName"));
		wo.setWoTypeName(JsonUtil.getTrimString(jsonObject, "woTypeName"));
		wo.setWoNbr(JsonUtil.getTrimString(jsonObject, "woNbr"));
		wo.setSituated(JsonUtil.getTrimString(jsonObject, "situated"));
		wo.setAccNbr(JsonUtil.getTrimString(jsonObject, "accNbr"));
		wo.setAlarmDate(JsonUtil.getLong(jsonObject, "alarmDate"));
		wo.setWoType(JsonUtil.getTrimString(jsonObject, "woType"));
		wo.setPreAlarmDate(JsonUtil.getLong(jsonObject, "preAlarmDate"));
		wo.setApplDate(JsonUtil.getLong(jsonObject, "applDate"));
		wo.setIs480(JsonUtil.getTrimString(jsonObject, "is480"));
		wo.setWorkAreaId(JsonUtil.getTrimString(jsonObject, "workAreaId"));
		wo.setCustName(JsonUtil.getTrimString(jsonObject, "custName"));
		wo.setChgServSpecId(JsonUtil.getTrimString(jsonObject,
				"chgServSpecId"));
		wo.setLocalNetId(JsonUtil.getTrimString(jsonObject, "localNetId"));
		// These three fields are declared after parse, and Java allows a method to use a field
		// declared later in the class, so their position does not matter.
		wo.setTemplateBookFlag(JsonUtil.getTrimString(jsonObject,
                "templateBookFlag"));
		wo.setStepBookFlag(JsonUtil.getTrimString(jsonObject,
                "stepBookFlag"));
		wo.setShardingId(JsonUtil.getTrimString(jsonObject,
				"shardingId"));
		wo.setExtWoNbr(JsonUtil.getTrimString(jsonObject,
				"extWoNbr"));
		
		// Uses the key "compl_date" rather than "complDate", so a payload carrying only
		// "complDate" leaves this field at whatever getLong returns for a missing key.
		wo.setComplDate(JsonUtil.getLong(jsonObject, "compl_date"));
		return wo;
	}
	
	/**
	 * 模板预约标示
	 */
	private String templateBookFlag;

	/**
	 * 流程节点预约标示
	 */
	private String stepBookFlag;
	
	public String getTemplateBookFlag() {
		return templateBookFlag;
	}

	public void setTemplateBookFlag(String templateBookFlag) {
		this.templateBookFlag = templateBookFlag;
	}
	
	public String getStepBookFlag() {
		return stepBookFlag;
	}

	public void setStepBookFlag(String stepBookFlag) {
		this.stepBookFlag = stepBookFlag;
	}
	
	/**
	 * Filled by parse from the key "extWoNbr". It is separate from extSoNbr.
	 */
	private String extWoNbr;
	
	public String getExtWoNbr() {
		return extWoNbr;
	}

	public void setExtWoNbr(String extWoNbr) {
		this.extWoNbr = extWoNbr;
	}
	
}
