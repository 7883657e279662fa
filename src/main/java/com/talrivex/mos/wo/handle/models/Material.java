package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;
import java.util.List;

/**
 * 资源信息
 */
public class Material implements Serializable {

	/**
	 * Fixes the version of the serialized form. Changing it makes instances serialized before the
	 * change fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text. No numeric parsing or range check happens in this class, so callers convert it
	 * themselves.
	 */
	private String remainder = null;
	/** 本地网 String 0--1 */
	private String localNetName = null;
	/** 区域 名称 String 0--1 */
	private String areaName = null;
	/** 资源代码 String 0--1 */
	private String materialCode = null;
	/** 资源规格 String 0--1 */
	private String capacity = null;
	/*** 计量单位ID */
	private String unitId = null;
	/*** 计量单位名称 */
	private String unitName = null;
	/*** 使用计量单位 */
	private String usedUnitId = null;
	/*** 使用计量单位名称 */
	private String usedUnitName = null;
	/*** 资源分类id */
	private String materialType = null;
	/*** 资源分类 名称 */
	private String typeName = null;
	/*** 资源状态 名称 */
	private String stsName = null;
	/*** 拥有者种类名称 */
	private String ownerTypeName = null;
	/*** 拥有者名称 */
	private String ownerName = null;
	/*** 实例名称 */
	private String name = null;
	/*** 工号 */
	private String staffId = null;
	/*** 绑定的对象类型 */
	private String objectType = null;
	/*** 绑定的对象类型名称 */
	private String objectTypeName = null;
	/*** 绑定的对象标识 */
	private String objectId = null;
	/*** 辅助字段 */
	private String i = null;
	/*** 辅助字段 */
	private String a = null;
	/*** 辅助字段 */
	private String u = null;
	/*** 辅助字段 */
	private String r = null;
	/*** 辅助字段 */
	private String b = null;
	/*** 实例状态 */
	private String materialStatus = null;
	/*** 数量下限 */
	private String minNum = null;
	/*** 数量上限 */
	private String maxNum = null;
	/*** 资源定单的属性的id */
	private String specPrptyId = null;
	/*** 资源定单的属性的名称 */
	private String specPrptyName = null;
	/*** 是否需要输入的标示 */
	private String inputFlag = null;
	/*** 资源定单的属性对应的属性值的列表 */
	private List specPrptyValueList = null;
	/*** 资源订单的属性对应的属性值的id */
	private String specPrptyValueId = null;
	/*** 资源订单的属性对应的属性值的名称 */
	private String specPrptyValueName = null;
	/*** 资源对应的单价 */
	private Double unitPrice = null;
	/*** 资源枚举类型 */
	private String materialHandleType = null;
	/*** 已用数量 */
	private int usedAmount = 0;
	/*** 已领数量 */
	private int drawAmount = 0;
	/*** 初始化标记 */
	private String initFlag = null;
	/*** 原资源标识 */
	private String oldMaterialId = null;
	/*** 当前状态 */
	private String currentSts = null;
	/*** 拥有者名称 */
	private String ownerNamePerson = null;
	/*** 拥有者标识 */
	private String ownerIdPerson = null;
	/*** 拥有者种类 */
	private String ownerPersonType = null;
	/*** 领用条件 */
	private String drawSystem = null;
	/*** 定应管理模式 */
	private String managePattern = null;
	/*** 资源类别名称 */
	private String materialTypeName = null;
	/*** 是否更新虚拟资源剩余数量标记 */
	private String updateRemainderFlag = null;
	/*** 已领资源数 */
	private int drawAllCount = 0;
	/*** 是否更新已领资源标记 */
	private String updateDrawCountFlag = null;
	/*** 出入库标示 */
	private String inOutFlag = null;
	/*** 调拨数量 */
	private int allotAmount = 0;

	/**
	 * Held by reference, so the ActionLog passed to setActionLog is the same object that
	 * getActionLog returns.
	 */
	private ActionLog actionLog = null;
	
	/**
	 * Set independently of areaName. Nothing in this class keeps the id and name pairs in step.
	 */
	private String areaId = null;
	
	private String localNetId = null;
	
	/**
	 * Starts null like the other reference fields and is read back only through getMaterialSpecId.
	 */
	private String materialSpecId = null;
	
	/**
	 * @return Returns the serialVersionUID.
	 */
	public static long getSerialVersionUID() {
		// Static, so it returns the class constant, which is the same for every instance.
		return serialVersionUID;
	}
	/**
	 * @return Returns the remainder.
	 */
	public String getRemainder() {
		return remainder;
	}
	/**
	 * @param remainder The remainder to set.
	 */
	public void setRemainder(String remainder) {
		// Stores any string, null or empty included. updateRemainderFlag is not changed by this
		// setter.
		this.remainder = remainder;
	}
	/**
	 * @param localNetName The localNetName to set.
	 */
	public void setLocalNetName(String localNetName) {
		this.localNetName = localNetName;
	}
	/**
	 * @param areaName The areaName to set.
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	/**
	 * @param materialCode The materialCode to set.
	 */
	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}
	/**
	 * @param capacity The capacity to set.
	 */
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	/**
	 * @param unitId The unitId to set.
	 */
	public void setUnitId(String unitId) {
		// unitId and usedUnitId are independent, and nothing here converts amounts between the two
		// units.
		this.unitId = unitId;
	}
	/**
	 * @param unitName The unitName to set.
	 */
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	/**
	 * @param usedUnitId The usedUnitId to set.
	 */
	public void setUsedUnitId(String usedUnitId) {
		this.usedUnitId = usedUnitId;
	}
	/**
	 * @param usedUnitName The usedUnitName to set.
	 */
	public void setUsedUnitName(String usedUnitName) {
		this.usedUnitName = usedUnitName;
	}
	/**
	 * @param materialType The materialType to set.
	 */
	public void setMaterialType(String materialType) {
		// materialType, typeName and materialTypeName are three separate fields, and none is
		// derived from another here.
		this.materialType = materialType;
	}
	/**
	 * @param typeName The typeName to set.
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	/**
	 * @param stsName The stsName to set.
	 */
	public void setStsName(String stsName) {
		this.stsName = stsName;
	}
	/**
	 * @param ownerTypeName The ownerTypeName to set.
	 */
	public void setOwnerTypeName(String ownerTypeName) {
		this.ownerTypeName = ownerTypeName;
	}
	/**
	 * @param ownerName The ownerName to set.
	 */
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		// The instance name is kept as given, with no length or empty check.
		this.name = name;
	}
	/**
	 * @param staffId The staffId to set.
	 */
	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}
	/**
	 * @param objectType The objectType to set.
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	/**
	 * @param objectTypeName The objectTypeName to set.
	 */
	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}
	/**
	 * @param objectId The objectId to set.
	 */
	public void setObjectId(String objectId) {
		// objectId, objectType and objectTypeName are set independently. Nothing here checks that
		// they describe the same object.
		this.objectId = objectId;
	}
	/**
	 * @param i The i to set.
	 */
	public void setI(String i) {
		// Like setA, setU, setR and setB, this stores the value as given with no check.
		this.i = i;
	}
	/**
	 * @param a The a to set.
	 */
	public void setA(String a) {
		this.a = a;
	}
	/**
	 * @param u The u to set.
	 */
	public void setU(String u) {
		this.u = u;
	}
	/**
	 * @param r The r to set.
	 */
	public void setR(String r) {
		this.r = r;
	}
	/**
	 * @param b The b to set.
	 */
	public void setB(String b) {
		this.b = b;
	}
	/**
	 * @param materialStatus The materialStatus to set.
	 */
	public void setMaterialStatus(String materialStatus) {
		this.materialStatus = materialStatus;
	}
	/**
	 * @param minNum The minNum to set.
	 */
	public void setMinNum(String minNum) {
		// minNum and maxNum are strings and are never compared here, so a minimum above the
		// maximum is accepted.
		this.minNum = minNum;
	}
	/**
	 * @param maxNum The maxNum to set.
	 */
	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}
	/**
	 * @param specPrptyId The specPrptyId to set.
	 */
	public void setSpecPrptyId(String specPrptyId) {
		this.specPrptyId = specPrptyId;
	}
	/**
	 * @param specPrptyName The specPrptyName to set.
	 */
	public void setSpecPrptyName(String specPrptyName) {
		this.specPrptyName = specPrptyName;
	}
	/**
	 * @param inputFlag The inputFlag to set.
	 */
	public void setInputFlag(String inputFlag) {
		// Any string is accepted, and this class never reads inputFlag to decide anything.
		this.inputFlag = inputFlag;
	}
	/**
	 * @param specPrptyValueList The specPrptyValueList to set.
	 */
	public void setSpecPrptyValueList(List specPrptyValueList) {
		// A raw List with no element type. The caller's list itself is stored, so later additions
		// to it show through getSpecPrptyValueList.
		this.specPrptyValueList = specPrptyValueList;
	}
	/**
	 * @param specPrptyValueId The specPrptyValueId to set.
	 */
	public void setSpecPrptyValueId(String specPrptyValueId) {
		this.specPrptyValueId = specPrptyValueId;
	}
	/**
	 * @param specPrptyValueName The specPrptyValueName to set.
	 */
	public void setSpecPrptyValueName(String specPrptyValueName) {
		this.specPrptyValueName = specPrptyValueName;
	}
	/**
	 * @param unitPrice The unitPrice to set.
	 */
	public void setUnitPrice(Double unitPrice) {
		// Double rather than double, so null stays possible. Callers that unbox it must check for
		// null first or get a NullPointerException.
		this.unitPrice = unitPrice;
	}
	/**
	 * @param materialHandleType The materialHandleType to set.
	 */
	public void setMaterialHandleType(String materialHandleType) {
		this.materialHandleType = materialHandleType;
	}
	/**
	 * @param usedAmount The usedAmount to set.
	 */
	public void setUsedAmount(int usedAmount) {
		// No lower bound is checked, so negative amounts are stored as given.
		this.usedAmount = usedAmount;
	}
	/**
	 * @param drawAmount The drawAmount to set.
	 */
	public void setDrawAmount(int drawAmount) {
		this.drawAmount = drawAmount;
	}
	/**
	 * @param initFlag The initFlag to set.
	 */
	public void setInitFlag(String initFlag) {
		this.initFlag = initFlag;
	}
	/**
	 * @param oldMaterialId The oldMaterialId to set.
	 */
	public void setOldMaterialId(String oldMaterialId) {
		this.oldMaterialId = oldMaterialId;
	}
	/**
	 * @param currentSts The currentSts to set.
	 */
	public void setCurrentSts(String currentSts) {
		// currentSts and materialStatus are separate fields, so setting one does not change the
		// other.
		this.currentSts = currentSts;
	}
	/**
	 * @param ownerNamePerson The ownerNamePerson to set.
	 */
	public void setOwnerNamePerson(String ownerNamePerson) {
		// ownerNamePerson, ownerIdPerson and ownerPersonType are set independently of ownerName
		// and ownerTypeName.
		this.ownerNamePerson = ownerNamePerson;
	}
	/**
	 * @param ownerIdPerson The ownerIdPerson to set.
	 */
	public void setOwnerIdPerson(String ownerIdPerson) {
		this.ownerIdPerson = ownerIdPerson;
	}
	/**
	 * @param ownerPersonType The ownerPersonType to set.
	 */
	public void setOwnerPersonType(String ownerPersonType) {
		this.ownerPersonType = ownerPersonType;
	}
	/**
	 * @param drawSystem The drawSystem to set.
	 */
	public void setDrawSystem(String drawSystem) {
		this.drawSystem = drawSystem;
	}
	/**
	 * @param managePattern The managePattern to set.
	 */
	public void setManagePattern(String managePattern) {
		this.managePattern = managePattern;
	}
	/**
	 * @param materialTypeName The materialTypeName to set.
	 */
	public void setMaterialTypeName(String materialTypeName) {
		this.materialTypeName = materialTypeName;
	}
	/**
	 * @param updateRemainderFlag The updateRemainderFlag to set.
	 */
	public void setUpdateRemainderFlag(String updateRemainderFlag) {
		// Stored as text only. This class never reads the flag to update remainder itself.
		this.updateRemainderFlag = updateRemainderFlag;
	}
	/**
	 * @param drawAllCount The drawAllCount to set.
	 */
	public void setDrawAllCount(int drawAllCount) {
		// drawAllCount is separate from drawAmount. This setter changes neither drawAmount nor
		// updateDrawCountFlag.
		this.drawAllCount = drawAllCount;
	}
	/**
	 * @param updateDrawCountFlag The updateDrawCountFlag to set.
	 */
	public void setUpdateDrawCountFlag(String updateDrawCountFlag) {
		// Also kept as text only. Nothing here updates drawAllCount based on this flag.
		this.updateDrawCountFlag = updateDrawCountFlag;
	}
	/**
	 * @param inOutFlag The inOutFlag to set.
	 */
	public void setInOutFlag(String inOutFlag) {
		// inOutFlag is stored as text, and no fixed set of values is checked here.
		this.inOutFlag = inOutFlag;
	}
	/**
	 * @param allotAmount The allotAmount to set.
	 */
	public void setAllotAmount(int allotAmount) {
		// Any int is accepted, negatives included, and the default is 0.
		this.allotAmount = allotAmount;
	}
	/**
	 * @param actionLog The actionLog to set.
	 */
	public void setActionLog(ActionLog actionLog) {
		this.actionLog = actionLog;
	}
	/**
	 * @return Returns the localNetName.
	 */
	public String getLocalNetName() {
		return localNetName;
	}
	/**
	 * @return Returns the areaName.
	 */
	public String getAreaName() {
		return areaName;
	}
	/**
	 * @return Returns the materialCode.
	 */
	public String getMaterialCode() {
		return materialCode;
	}
	/**
	 * @return Returns the capacity.
	 */
	public String getCapacity() {
		return capacity;
	}
	/**
	 * @return Returns the unitId.
	 */
	public String getUnitId() {
		return unitId;
	}
	/**
	 * @return Returns the unitName.
	 */
	public String getUnitName() {
		return unitName;
	}
	/**
	 * @return Returns the usedUnitId.
	 */
	public String getUsedUnitId() {
		return usedUnitId;
	}
	/**
	 * @return Returns the usedUnitName.
	 */
	public String getUsedUnitName() {
		return usedUnitName;
	}
	/**
	 * @return Returns the materialType.
	 */
	public String getMaterialType() {
		return materialType;
	}
	/**
	 * @return Returns the typeName.
	 */
	public String getTypeName() {
		return typeName;
	}
	/**
	 * @return Returns the stsName.
	 */
	public String getStsName() {
		return stsName;
	}
	/**
	 * @return Returns the ownerTypeName.
	 */
	public String getOwnerTypeName() {
		return ownerTypeName;
	}
	/**
	 * @return Returns the ownerName.
	 */
	public String getOwnerName() {
		return ownerName;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return Returns the staffId.
	 */
	public String getStaffId() {
		return staffId;
	}
	/**
	 * @return Returns the objectType.
	 */
	public String getObjectType() {
		return objectType;
	}
	/**
	 * @return Returns the objectTypeName.
	 */
	public String getObjectTypeName() {
		return objectTypeName;
	}
	/**
	 * @return Returns the objectId.
	 */
	public String getObjectId() {
		return objectId;
	}
	/**
	 * @return Returns the i.
	 */
	public String getI() {
		return i;
	}
	/**
	 * @return Returns the a.
	 */
	public String getA() {
		return a;
	}
	/**
	 * @return Returns the u.
	 */
	public String getU() {
		return u;
	}
	/**
	 * @return Returns the r.
	 */
	public String getR() {
		return r;
	}
	/**
	 * @return Returns the b.
	 */
	public String getB() {
		return b;
	}
	/**
	 * @return Returns the materialStatus.
	 */
	public String getMaterialStatus() {
		return materialStatus;
	}
	/**
	 * @return Returns the minNum.
	 */
	public String getMinNum() {
		return minNum;
	}
	/**
	 * @return Returns the maxNum.
	 */
	public String getMaxNum() {
		return maxNum;
	}
	/**
	 * @return Returns the specPrptyId.
	 */
	public String getSpecPrptyId() {
		return specPrptyId;
	}
	/**
	 * @return Returns the specPrptyName.
	 */
	public String getSpecPrptyName() {
		return specPrptyName;
	}
	/**
	 * @return Returns the inputFlag.
	 */
	public String getInputFlag() {
		return inputFlag;
	}
	/**
	 * @return Returns the specPrptyValueList.
	 */
	public List getSpecPrptyValueList() {
		// Returns the stored list, or null if setSpecPrptyValueList was never called.
		return specPrptyValueList;
	}
	/**
	 * @return Returns the specPrptyValueId.
	 */
	public String getSpecPrptyValueId() {
		return specPrptyValueId;
	}
	/**
	 * @return Returns the specPrptyValueName.
	 */
	public String getSpecPrptyValueName() {
		return specPrptyValueName;
	}
	/**
	 * @return Returns the unitPrice.
	 */
	public Double getUnitPrice() {
		// May return null, and auto-unboxing the result to double throws NullPointerException in
		// that case.
		return unitPrice;
	}
	/**
	 * @return Returns the materialHandleType.
	 */
	public String getMaterialHandleType() {
		return materialHandleType;
	}
	/**
	 * @return Returns the usedAmount.
	 */
	public int getUsedAmount() {
		// Returns 0 both before any set and after an explicit set to zero, so the two cases cannot
		// be told apart.
		return usedAmount;
	}
	/**
	 * @return Returns the drawAmount.
	 */
	public int getDrawAmount() {
		return drawAmount;
	}
	/**
	 * @return Returns the initFlag.
	 */
	public String getInitFlag() {
		return initFlag;
	}
	/**
	 * @return Returns the oldMaterialId.
	 */
	public String getOldMaterialId() {
		return oldMaterialId;
	}
	/**
	 * @return Returns the currentSts.
	 */
	public String getCurrentSts() {
		return currentSts;
	}
	/**
	 * @return Returns the ownerNamePerson.
	 */
	public String getOwnerNamePerson() {
		return ownerNamePerson;
	}
	/**
	 * @return Returns the ownerIdPerson.
	 */
	public String getOwnerIdPerson() {
		return ownerIdPerson;
	}
	/**
	 * @return Returns the ownerPersonType.
	 */
	public String getOwnerPersonType() {
		return ownerPersonType;
	}
	/**
	 * @return Returns the drawSystem.
	 */
	public String getDrawSystem() {
		return drawSystem;
	}
	/**
	 * @return Returns the managePattern.
	 */
	public String getManagePattern() {
		return managePattern;
	}
	/**
	 * @return Returns the materialTypeName.
	 */
	public String getMaterialTypeName() {
		return materialTypeName;
	}
	/**
	 * @return Returns the updateRemainderFlag.
	 */
	public String getUpdateRemainderFlag() {
		return updateRemainderFlag;
	}
	/**
	 * @return Returns the drawAllCount.
	 */
	public int getDrawAllCount() {
		return drawAllCount;
	}
	/**
	 * @return Returns the updateDrawCountFlag.
	 */
	public String getUpdateDrawCountFlag() {
		return updateDrawCountFlag;
	}
	/**
	 * @return Returns the inOutFlag.
	 */
	public String getInOutFlag() {
		return inOutFlag;
	}
	/**
	 * @return Returns the allotAmount.
	 */
	public int getAllotAmount() {
		return allotAmount;
	}
	/**
	 * @return Returns the actionLog.
	 */
	public ActionLog getActionLog() {
		// May be null if setActionLog was never called. It returns the shared instance, not a
		// copy.
		return actionLog;
	}
	/**
	 * @param areaId The areaId to set.
	 */
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	/**
	 * @param localNetId The localNetId to set.
	 */
	public void setLocalNetId(String localNetId) {
		this.localNetId = localNetId;
	}
	/**
	 * @param materialSpecId The materialSpecId to set.
	 */
	public void setMaterialSpecId(String materialSpecId) {
		this.materialSpecId = materialSpecId;
	}
	/**
	 * @return Returns the areaId.
	 */
	public String getAreaId() {
		return areaId;
	}
	/**
	 * @return Returns the localNetId.
	 */
	public String getLocalNetId() {
		return localNetId;
	}
	/**
	 * @return Returns the materialSpecId.
	 */
	public String getMaterialSpecId() {
		return materialSpecId;
	}
}
