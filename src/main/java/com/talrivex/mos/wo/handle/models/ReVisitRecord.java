package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;

/**
 * 回访记录：回访时间和备注
 */
public class ReVisitRecord implements Serializable {
	private String visitDate;
	private String remarks;

	public String getVisitDate() {
		return visitDate;
	}
	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
