package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;

/**
 * 材料回填的一条记录：工单、规格与数量，以 JSON 提交
 */
public class MaterialBackFillVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String areaId;
	private String localNetId;
	private String staffId;
	private String materialSpecId;
	private String amount;
	private String woNbr;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getLocalNetId() {
		return localNetId;
	}

	public void setLocalNetId(String localNetId) {
		this.localNetId = localNetId;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getMaterialSpecId() {
		return materialSpecId;
	}

	public void setMaterialSpecId(String materialSpecId) {
		this.materialSpecId = materialSpecId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getWoNbr() {
		return woNbr;
	}

	public void setWoNbr(String woNbr) {
		this.woNbr = woNbr;
	}
}
