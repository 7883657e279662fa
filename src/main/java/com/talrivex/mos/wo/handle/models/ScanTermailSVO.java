package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;

/**
 * 领用、退还终端时上送的终端与员工的关系
 */
public class ScanTermailSVO implements Serializable {
	private String macAddress;
	private String localNetId;
	private String areaId;
	private String staffId;

	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getLocalNetId() {
		return localNetId;
	}
	public void setLocalNetId(String localNetId) {
		this.localNetId = localNetId;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getStaffId() {
		return staffId;
	}
	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}
}
