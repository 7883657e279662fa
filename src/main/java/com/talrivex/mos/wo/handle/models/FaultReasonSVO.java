package com.talrivex.mos.wo.handle.models;

/**
 * 故障原因：编号、名称、拼音（按首字母索引）、级别（一级、二级）
 */
public class FaultReasonSVO {
	public String faultReasonId;
	public String faultReasonName;
	public String faultReasonSpell;
	public String faultReasonLevel;

	public void setfaultReasonId(String faultReasonId) {
		this.faultReasonId = faultReasonId;
	}

	public void setfaultReasonName(String faultReasonName) {
		this.faultReasonName = faultReasonName;
	}

	public void setfaultReasonSpell(String faultReasonSpell) {
		this.faultReasonSpell = faultReasonSpell;
	}

	public void setFaultReasonLevel(String faultReasonLevel) {
		this.faultReasonLevel = faultReasonLevel;
	}
}
