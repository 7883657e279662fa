package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;

/**
 * 扩展服务的一项（报价单、购物车的一行）：名称、单价、单位、收费系数、数量、星级、互斥服务
 */
public class ItemExtendBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String serviceContentCode;
	private String name;
	private String unitPrice;
	private String unitId;
	private String chargingCoefficient;
	private String amount;
	private String contentStart;
	private String mutexContent;

	public String getServiceContentCode() {
		return serviceContentCode;
	}

	public void setServiceContentCode(String serviceContentCode) {
		this.serviceContentCode = serviceContentCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getChargingCoefficient() {
		return chargingCoefficient;
	}

	public void setChargingCoefficient(String chargingCoefficient) {
		this.chargingCoefficient = chargingCoefficient;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getContentStart() {
		return contentStart;
	}

	public void setContentStart(String contentStart) {
		this.contentStart = contentStart;
	}

	public String getMutexContent() {
		return mutexContent;
	}

	public void setMutexContent(String mutexContent) {
		this.mutexContent = mutexContent;
	}
}
