/*
 * Holds one work order returned by a work order query and builds it from fastjson data.
 * parse(String) turns text into a JSONObject and hands it to parse(JSONObject), which copies each
 * known key through JsonUtil into the setters. The getters and setters only read and write their
 * own field. On the way in, the source-system code is mapped to a display label, the key
 * serviceClass feeds faultReasonName, and a group of optional keys is written only when non-blank,
 * so those fields stay null for blank input. Time-like values are held as long and stay 0 until
 * set.
 */
package com.talrivex.mos.wo.handle.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.JsonUtil;
import com.talrivex.framework.util.StringUtil;

import java.io.Serializable;

/**
 * 工单查询返回的结构体
 */
public class Wo implements Serializable {
	
	/**分表id**/
	private String shardingId;
	/**
	 * This field and serialNo, prodName, groupRelId, iptvAccount and specialIdentity are set by
	 * parse only when their JSON value is non-blank, so a blank value leaves them null.
	 */
	private String experienceFlag;
	private String serialNo;
	private String sourceA;
	private String source;
	private String prodName;
	private String groupRelId;
	private String iptvAccount;
	
	private String specialIdentity;
	/**
	 * 业务名称
	 */
	private String businessName;

	/** 外部流水号 */
	private String extSoNbr;
	/**
	 * 工单告障状态
	 */
	private String alarmSts;
	/**
	 * 故障来源
	 */
	private String resSystemName;
	/**
	 * 工单种类
	 */
	private String soCat;
	/**
	 * 订单下发时间
	 */
	private String asgnDate;
	/**
	 * 工单流水号
	 */
	private String soNbr;
	/**
	 * 区域Id
	 */
	private String areaId;
	/**
	 * 流程负责人
	 */
	private String soStaffName;
	/**
	 * 预约时间
	 */
	private long bookTime;
	/**
	 * 联系方式
	 */
	private String contactInfo;
	/**
	 * 步骤Id
	 */
	private String stepId;
	/**
	 * 工单所属步骤名称（查办、跳检...）
	 */
	private String actTypeName;
	/**
	 * 活动类型
	 */
	private String actType;
	/**
	 * 运行状态
	 */
	private String runStsName;
	/**
	 * 业务状态
	 */
	private String busiStsName;
	/**
	 * 产品Id
	 */
	private String prodId;
	/**
	 * 承载区域名称
	 */
	private String workAreaName;
	/**
	 * 工单类型名称
	 */
	private String woTypeName;
	/**
	 * 工单编号
	 */
	private String woNbr;
	/**
	 * 工单所属环节
	 */
	private String situated;
	/**
	 * 联系电话
	 */
	private String accNbr;
	/**
	 * 告障时间
	 */
	private long alarmDate;
	/**
	 * 工单类型
	 */
	private String woType;
	/**
	 * 前一次的告障时间
	 */
	private long preAlarmDate;
	/**
	 * 受理时间
	 */
	private long applDate;
	/**
	 * 是否已经判断是否是480投诉
	 */
	private String is480;
	/**
	 * 承载区域ID
	 */
	private String workAreaId;
	/**
	 * 客户名称
	 */
	private String custName;
	/**
	 * 业务编码
	 */
	private String chgServSpecId;
	/**
	 * 本地网Id
	 */
	private String localNetId;
	/**
	 * VIP客户级别ID
	 */
	private String vipLevelId;
	/**
	 * vip客户级别名称
	 */
	private String vipLevelName;
	/**
	* 工单标识
	 */
	private String m_flag;
	/**
	 * 故障类型名称
	 */
	private String faultReasonName;
	/**
	 * 是否有加急标识
	 */
	private String pressFlag;
	
	/**
	 * 是否重做单
	 */
	private String redoFlag;
	/**
	 * 分配方式
	 */
	private String distributeWay;
	
	
	/**当前步骤编码**/
	private String stepCode;
	
	//1、是否模板预约
	//2、步骤预约标识
	private String templateBookFlag;
	/**
	 * Unlike the optional flags, parse always writes this and templateBookFlag, so whatever
	 * JsonUtil returns for the key is stored, blank or not.
	 */
	private String stepBookFlag;
	
	/**
	 * Filled from the extWoNbr key on every parse; it is a separate value from extSoNbr.
	 */
	private String extWoNbr;
	
	/**
	 *  故障标识
	 */
	private String faultFlag;
	
	/**
	 * 关系Id 
	 */
	public String getGroupRelId() {
		return groupRelId;
	}

	/**
	 * 关系Id
	 */
	public void setGroupRelId(String groupRelId) {
		this.groupRelId = groupRelId;
	}

	/**
	 * IPTV账号
	 */
	public String getIptvAccount() {
		return iptvAccount;
	}

	/**
	 * IPTV账号
	 */
	public void setIptvAccount(String iptvAccount) {
		this.iptvAccount = iptvAccount;
	}

	/**
	  *  特殊身份标示
	 */
	public String getSpecialIdentity() {
		return specialIdentity;
	}

	/**
	  *  特殊身份标示
	 */
	public void setSpecialIdentity(String specialIdentity) {
		this.specialIdentity = specialIdentity;
	}

	/**
	 * 业务名称
	 */
	public String getBusinessName() {
		return businessName;
	}

	/**
	 * 业务名称
	 */
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	/**
	 * 产品名称
	 */
	public String getProdName() {
		return prodName;
	}

	/**
	 * 产品名称
	 */
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	/**
	 * 工单来源
	 */
	public String getSource() {
		return source;
	}
	/**
	 * 工单来源
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * 业务序列号
	 */
	public String getSerialNo() {
		return serialNo;
	}
	/**
	 * 业务序列号
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * 工单来源子类
	 */
	public String getSourceA() {
		return sourceA;
	}
	/**
	 * 工单来源子类
	 */	
	public void setSourceA(String sourceA) {
		this.sourceA = sourceA;
	}

	/**
	 * 体验单标识
	 */
	public String getExperienceFlag() {
		return experienceFlag;
	}
	/**
	 * 体验单标识
	 */
	public void setExperienceFlag(String experienceFlag) {
		this.experienceFlag = experienceFlag;
	}

	/**
	 * 告障状态
	 */
	public String getAlarmSts() {
		return alarmSts;
	}

	/**
	 * 告障状态
	 */
	public void setAlarmSts(String alarmSts) {
		this.alarmSts = alarmSts;
	}
	/**
	 * 故障来源
	 */
	public String getResSystemName() {
		return resSystemName;
	}
	/**
	 * 故障来源
	 */
	public void setResSystemName(String resSystemName) {
		this.resSystemName = resSystemName;
	}
	/**
	 * 工单种类
	 */
	public String getSoCat() {
		return soCat;
	}
	/**
	 * 工单种类
	 */
	public void setSoCat(String soCat) {
		this.soCat = soCat;
	}
	/**
	 * 订单下发时间
	 */
	public String getAsgnDate() {
		return asgnDate;
	}
	/**
	 * 订单下发时间
	 */
	public void setAsgnDate(String asgnDate) {
		this.asgnDate = asgnDate;
	}
	/**
	 * 工单流水号
	 */
	public String getSoNbr() {
		return soNbr;
	}
	/**
	 * 工单流水号
	 */
	public void setSoNbr(String soNbr) {
		this.soNbr = soNbr;
	}
	/**
	 * 区域Id
	 */
	public String getAreaId() {
		return areaId;
	}
	/**
	 * 区域Id
	 */
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * 流程负责人
	 */
	public String getSoStaffName() {
		return soStaffName;
	}

	/**
	 * 流程负责人
	 */
	public void setSoStaffName(String soStaffName) {
		this.soStaffName = soStaffName;
	}

	/**
	 * 预约时间
	 */
	public long getBookTime() {
		return bookTime;
	}

	/**
	 * 预约时间
	 */
	public void setBookTime(long bookTime) {
		this.bookTime = bookTime;
	}

	/**
	 * 联系方式
	 */
	public String getContactInfo() {
		return contactInfo;
	}

	/**
	 * 联系方式
	 */
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**
	 * 外部流水号
	 */
	public String getExtSoNbr() {
		return extSoNbr;
	}

	/**
	 * 外部流水号
	 */
	public void setExtSoNbr(String extSoNbr) {
		this.extSoNbr = extSoNbr;
	}

	/**
	 * 步骤Id
	 */
	public String getStepId() {
		return stepId;
	}

	/**
	 * 步骤Id
	 */
	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	/**
	 * 工单所属步骤名称（查办、跳检...）
	 */
	public String getActTypeName() {
		return actTypeName;
	}

	/**
	 * 工单所属步骤名称（查办、跳检...）
	 */
	public void setActTypeName(String actTypeName) {
		this.actTypeName = actTypeName;
	}

	/**
	 * 活动类型
	 */
	public String getActType() {
		return actType;
	}

	/**
	 * 活动类型
	 */
	public void setActType(String actType) {
		this.actType = actType;
	}


	/**
	 * 运行状态
	 */
	public String getRunStsName() {
		return runStsName;
	}

	/**
	 * 运行状态
	 */
	public void setRunStsName(String runStsName) {
		this.runStsName = runStsName;
	}

	/**
	 * 业务状态
	 */
	public String getBusiStsName() {
		return busiStsName;
	}

	/**
	 * 业务状态
	 */
	public void setBusiStsName(String busiStsName) {
		this.busiStsName = busiStsName;
	}

	/**
	 * 产品Id
	 */
	public String getProdId() {
		return prodId;
	}

	/**
	 * 产品Id
	 */
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	/**
	 * 承载区域名称
	 */
	public String getWorkAreaName() {
		return workAreaName;
	}

	/**
	 * 承载区域名称
	 */
	public void setWorkAreaName(String workAreaName) {
		this.workAreaName = workAreaName;
	}

	/**
	 * 工单类型名称
	 */
	public String getWoTypeName() {
		return woTypeName;
	}

	/**
	 * 工单类型名称
	 */
	public void setWoTypeName(String woTypeName) {
		this.woTypeName = woTypeName;
	}

	/**
	 * 工单编号
	 */
	public String getWoNbr() {
		return woNbr;
	}

	/**
	 * 工单编号
	 */
	public void setWoNbr(String woNbr) {
		this.woNbr = woNbr;
	}

	/**
	 * 工单所属环节
	 */
	public String getSituated() {
		return situated;
	}

	/**
	 * 工单所属环节
	 */
	public void setSituated(String situated) {
		this.situated = situated;
	}

	/**
	 * 联系电话
	 */
	public String getAccNbr() {
		return accNbr;
	}

	/**
	 * 联系电话
	 */
	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}

	/**
	 * 工单类型
	 */
	public String getWoType() {
		return woType;
	}

	/**
	 * 工单类型
	 */
	public void setWoType(String woType) {
		this.woType = woType;
	}

	/**
	 * 告障时间
	 */
	public long getAlarmDate() {
		return alarmDate;
	}

	/**
	 * 告障时间
	 */
	public void setAlarmDate(long alarmDate) {
		this.alarmDate = alarmDate;
	}

	/**
	 * 前一次的告障时间
	 */
	public long getPreAlarmDate() {
		return preAlarmDate;
	}

	/**
	 * 前一次的告障时间
	 */
	public void setPreAlarmDate(long preAlarmDate) {
		this.preAlarmDate = preAlarmDate;
	}

	/**
	 * 受理时间
	 */
	public long getApplDate() {
		return applDate;
	}

	/**
	 * 受理时间
	 */
	public void setApplDate(long applDate) {
		this.applDate = applDate;
	}

	/**
	 * 是否已经判断是否是480投诉
	 */
	public String getIs480() {
		return is480;
	}

	/**
	 * 是否已经判断是否是480投诉
	 */
	public void setIs480(String is480) {
		this.is480 = is480;
	}

	/**
	 * 承载区域ID
	 */
	public String getWorkAreaId() {
		return workAreaId;
	}

	/**
	 * 承载区域ID
	 */
	public void setWorkAreaId(String workAreaId) {
		this.workAreaId = workAreaId;
	}

	/**
	 * 客户名称
	 */
	public String getCustName() {
		return custName;
	}

	/**
	 * 客户名称
	 */
	public void setCustName(String custName) {
		this.custName = custName;
	}

	/**
	 * 业务编码
	 */
	public String getChgServSpecId() {
		return chgServSpecId;
	}

	/**
	 * 业务编码
	 */
	public void setChgServSpecId(String chgServSpecId) {
		this.chgServSpecId = chgServSpecId;
	}

	/**
	 * 本地网Id
	 */
	public String getLocalNetId() {
		return localNetId;
	}

	/**
	 * 本地网Id
	 */
	public void setLocalNetId(String localNetId) {
		this.localNetId = localNetId;
	}

	/**
	 * VIP客户级别Id
	 */
	public String getVipLevelId() {
		return vipLevelId;
	}

	/**
	 * VIP客户级别Id
	 */
	public void setVipLevelId(String vipLevelId) {
		this.vipLevelId = vipLevelId;
	}

	/**
	 * VIP客户级别名称
	 */
	public String getVipLevelName() {
		return vipLevelName;
	}

	/**
	 * VIP客户级别名称
	 */
	public void setVipLevelName(String vipLevelName) {
		this.vipLevelName = vipLevelName;
	}

	/**
	 * 工单标识
	 */
	public String getM_flag() {
		return m_flag;
	}

	/**
	 * 工单标识
	 */
	public void setM_flag(String m_flag) {
		this.m_flag = m_flag;
	}

	/**
	 * 故障类型名称
	 */
	public String getFaultReasonName() {
		return faultReasonName;
	}

	/**
	 * 故障类型名称
	 */
	public void setFaultReasonName(String faultReasonName) {
		this.faultReasonName = faultReasonName;
	}

	/**
	 * pressFlag, redoFlag, distributeWay and stepCode stay null unless parse finds a non-blank
	 * value for their key.
	 */
	public String getPressFlag() {
		return pressFlag;
	}

	public void setPressFlag(String pressFlag) {
		this.pressFlag = pressFlag;
	}

	public String getRedoFlag() {
		return redoFlag;
	}

	public void setRedoFlag(String redoFlag) {
		this.redoFlag = redoFlag;
	}

	public String getDistributeWay() {
		return distributeWay;
	}

	public void setDistributeWay(String distributeWay) {
		this.distributeWay = distributeWay;
	}

	public String getStepCode() {
		return stepCode;
	}

	public void setStepCode(String stepCode) {
		this.stepCode = stepCode;
	}
	
	/**
	 * The sharding id is copied from the shardingId key on every parse, with no blank check.
	 */
	public void setShardingId(String shardingId){
		this.shardingId=shardingId;
	}
	
	public String getShardingId(){
		return shardingId;
	}

	/**
	 * Returns null when the text cannot be parsed as JSON. The JSONException is caught and only
	 * its stack trace is printed, so callers must test the result for null instead of catching an
	 * exception.
	 */
	public static Wo parse(String jsonString) {
		Wo wo = null;
		try {
			JSONObject jsonObject = JSON.parseObject(jsonString);
			// A null JSONObject from the parse step also ends as null, because the overload below
			// returns null for it.
			wo = parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wo;
	}

	/**
	 * Builds a new Wo from the object, or returns null for a null object. Each setter writes only
	 * its own field, so the order of the calls below has no effect on the result.
	 */
	public static Wo parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		Wo wo = new Wo();
		// Core text fields are copied on every call through getTrimString, whether or not the
		// value is blank.
		wo.setBusinessName(JsonUtil.getTrimString(jsonObject, "businessName"));
		wo.setAlarmSts(JsonUtil.getTrimString(jsonObject, "alarmSts"));
		// 故障来源编码转换为显示名称
		String resSystemNameString = JsonUtil.getTrimString(jsonObject,
				"resSystemName");
		// Codes are compared case-sensitively: "WECHAT" becomes 微信告障 and "QTPJ" becomes 七天评价,
		// while "wechat" or any unlisted code falls through to 112受理.
		if (resSystemNameString.equals("CS")) {
			resSystemNameString = "客服受理";
		} else if (resSystemNameString.equals("ZT")){
			// ZT keeps its own code as the label; without this branch the default would relabel it
			// 112受理.
			resSystemNameString = "ZT";
		} else if (resSystemNameString.equals("WECHAT")){
			resSystemNameString = "微信告障";
		} else if (resSystemNameString.equals("QTPJ")){
			resSystemNameString = "七天评价";
		} 
		else {
			// The fallback also covers an empty code, so every Wo built here carries one of the
			// five non-empty labels.
			resSystemNameString = "112受理";
		}
		wo.setResSystemName(resSystemNameString);

		wo.setSoCat(JsonUtil.getTrimString(jsonObject, "soCat"));
		wo.setAsgnDate(JsonUtil.getTrimString(jsonObject, "asgnDate"));
		wo.setSoNbr(JsonUtil.getTrimString(jsonObject, "soNbr"));
		wo.setAreaId(JsonUtil.getTrimString(jsonObject, "areaId"));
		wo.setSoStaffName(JsonUtil.getTrimString(jsonObject, "soStaffName"));
		// Time fields go through getLong rather than getTrimString and are stored as long values.
		wo.setBookTime(JsonUtil.getLong(jsonObject, "bookTime"));
		wo.setContactInfo(JsonUtil.getTrimString(jsonObject, "contactInfo"));
		wo.setExtSoNbr(JsonUtil.getTrimString(jsonObject, "extSoNbr"));
		wo.setStepId(JsonUtil.getTrimString(jsonObject, "stepId"));
		wo.setActTypeName(JsonUtil.getTrimString(jsonObject, "actTypeName"));
		wo.setActType(JsonUtil.getTrimString(jsonObject, "actType"));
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
		wo.setChgServSpecId(JsonUtil.getTrimString(jsonObject, "chgServSpecId"));
		wo.setLocalNetId(JsonUtil.getTrimString(jsonObject, "localNetId"));
		// The booking flags, sharding id and external work order number are set unconditionally,
		// like the core fields above.
		wo.setTemplateBookFlag(JsonUtil.getTrimString(jsonObject, "templateBookFlag"));
		wo.setStepBookFlag(JsonUtil.getTrimString(jsonObject, "stepBookFlag"));
		wo.setShardingId(JsonUtil.getTrimString(jsonObject, "shardingId"));
		wo.setExtWoNbr(JsonUtil.getTrimString(jsonObject, "extWoNbr"));
		// From here on, each optional key is read twice, once for the StringUtil.isBlank test and
		// once for the set, so a blank value leaves the field at its default null rather than
		// storing it.
		if (!StringUtil.isBlank(JsonUtil
				.getTrimString(jsonObject, "vipLevelId"))) {
			wo.setVipLevelId(JsonUtil.getTrimString(jsonObject, "vipLevelId"));
		}

		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject,
				"vipLevelName"))) {
			wo.setVipLevelName(JsonUtil.getTrimString(jsonObject,
					"vipLevelName"));
		}

		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject, "m_flag"))) {
			wo.setM_flag(JsonUtil.getTrimString(jsonObject, "m_flag"));
		}
		// faultReasonName is taken from the serviceClass key; a key named faultReasonName in the
		// input is not read.
		if (!StringUtil.isBlank(JsonUtil
				.getTrimString(jsonObject, "serviceClass"))) {
			wo.setFaultReasonName(JsonUtil.getTrimString(jsonObject,
					"serviceClass"));
		}
		if (!StringUtil
				.isBlank(JsonUtil.getTrimString(jsonObject, "pressFlag"))) {
			wo.setPressFlag(JsonUtil.getTrimString(jsonObject, "pressFlag"));
		}
		if (!StringUtil
				.isBlank(JsonUtil.getTrimString(jsonObject, "redoFlag"))) {
			wo.setRedoFlag(JsonUtil.getTrimString(jsonObject, "redoFlag"));
		}

		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject,
				"distributeWay"))) {
			wo.setDistributeWay(JsonUtil.getTrimString(jsonObject,
					"distributeWay"));
		}
		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject, "stepCode"))) {
			wo.setStepCode(JsonUtil.getTrimString(jsonObject, "stepCode"));
		}
		
		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject,
				"specialIdentity"))) {
			wo.setSpecialIdentity(JsonUtil.getTrimString(jsonObject,
					"specialIdentity"));
		}
		
		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject,
				"iptvAccount"))) {
			wo.setIptvAccount(JsonUtil.getTrimString(jsonObject,
					"iptvAccount"));
		}
		
		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject,
				"faultFlag"))) {
			wo.setFaultFlag(JsonUtil.getTrimString(jsonObject,
					"faultFlag"));
		}
		
		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject,
				"groupRelId"))) {
			wo.setGroupRelId(JsonUtil.getTrimString(jsonObject,
					"groupRelId"));
		}
		
		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject,
				"prodName"))) {
			wo.setProdName(JsonUtil.getTrimString(jsonObject,
					"prodName"));
		}

		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject,
				"serialNo"))) {
			wo.setSerialNo(JsonUtil.getTrimString(jsonObject,
					"serialNo"));
		}
		
		if (!StringUtil.isBlank(JsonUtil.getTrimString(jsonObject,
				"experienceFlag"))) {
			wo.setExperienceFlag(JsonUtil.getTrimString(jsonObject,
					"experienceFlag"));
		}
		
		// Every call returns a fresh instance; nothing is cached or shared between calls.
		return wo;
	}

	/**
	 * Accessors for the template booking flag, which parse fills on every call.
	 */
	public String getTemplateBookFlag() {
		return templateBookFlag;
	}

	public void setTemplateBookFlag(String templateBookFlag) {
		this.templateBookFlag = templateBookFlag;
	}

	/**
	 * Accessors for the step booking flag, which parse also fills on every call.
	 */
	public String getStepBookFlag() {
		return stepBookFlag;
	}

	public void setStepBookFlag(String stepBookFlag) {
		this.stepBookFlag = stepBookFlag;
	}

	public String getExtWoNbr() {
		return extWoNbr;
	}

	public void setExtWoNbr(String extWoNbr) {
		this.extWoNbr = extWoNbr;
	}

	/**
	 * faultFlag is set by parse only when its value is non-blank; otherwise it stays null.
	 */
	public String getFaultFlag() {
		return faultFlag;
	}

	public void setFaultFlag(String faultFlag) {
		this.faultFlag = faultFlag;
	}
	
	
}
