/*
 * Holds one revisit record as a serializable bean of twenty-four String fields, each with a plain
 * getter and setter and no logic between them. Values, including counts, flags and times, are kept
 * as raw text exactly as set, so parsing, defaults and consistency between related fields such as
 * sts and stsDesc are left to callers.
 */
package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;

public class ReVisit implements Serializable{
/**
 * No field has an initializer, so each getter returns null until its setter runs.
 */
private String visit_media;
private String contact_phone;
private String line_type;
private String sts;
private String stsDesc;
private String prod_cat;
private String construct_addr;
private String installStaffName;
private String installStaffId;
private String staffDepart;
private String staffPhone;
private String staffCitycode;
private String shardingId;
/**
 * isAgainVisit is a String, not a boolean, so any text is accepted and a caller must compare it
 * against whatever values it expects.
 */
private String isAgainVisit;
private String custom_name; 
private String order_num; 
private String visit_result;
/**
 * visit_count is text, so using it as a number needs Integer.parseInt or similar, which throws
 * NumberFormatException on null or non-numeric content.
 */
private String visit_count;
private String contact_name; 
private String trade_typeCode;
/**
 * The four time fields carry no format rule here; comparing them as Strings orders them by
 * character, not by time, unless every value shares one fixed-width layout.
 */
private String visit_finish_time;
private String maxRemedy_time;
private String visit_over_time;
private String visit_trigger_time;
/**
 * Accessor names follow the field names, underscores included, so JavaBeans introspection sees
 * properties such as custom_name and order_num, and getIsAgainVisit yields the property
 * isAgainVisit.
 */
public String getIsAgainVisit() {
	return isAgainVisit;
}
public void setIsAgainVisit(String isAgainVisit) {
	this.isAgainVisit = isAgainVisit;
}
public String getCustom_name() {
	return custom_name;
}
public void setCustom_name(String custom_name) {
	this.custom_name = custom_name;
}
public String getOrder_num() {
	return order_num;
}
public void setOrder_num(String order_num) {
	this.order_num = order_num;
}
public String getVisit_result() {
	return visit_result;
}
public void setVisit_result(String visit_result) {
	this.visit_result = visit_result;
}
public String getVisit_count() {
	return visit_count;
}
public void setVisit_count(String visit_count) {
	this.visit_count = visit_count;
}
public String getContact_name() {
	return contact_name;
}
public void setContact_name(String contact_name) {
	this.contact_name = contact_name;
}
public String getTrade_typeCode() {
	return trade_typeCode;
}
public void setTrade_typeCode(String trade_typeCode) {
	this.trade_typeCode = trade_typeCode;
}
public String getVisit_finish_time() {
	return visit_finish_time;
}
public void setVisit_finish_time(String visit_finish_time) {
	this.visit_finish_time = visit_finish_time;
}
public String getMaxRemedy_time() {
	return maxRemedy_time;
}
public void setMaxRemedy_time(String maxRemedy_time) {
	this.maxRemedy_time = maxRemedy_time;
}
public String getVisit_over_time() {
	return visit_over_time;
}
public void setVisit_over_time(String visit_over_time) {
	this.visit_over_time = visit_over_time;
}
public String getVisit_trigger_time() {
	return visit_trigger_time;
}
public void setVisit_trigger_time(String visit_trigger_time) {
	this.visit_trigger_time = visit_trigger_time;
}
public String getVisit_media() {
	return visit_media;
}
public void setVisit_media(String visit_media) {
	this.visit_media = visit_media;
}
public String getContact_phone() {
	return contact_phone;
}
public void setContact_phone(String contact_phone) {
	this.contact_phone = contact_phone;
}
public String getLine_type() {
	return line_type;
}
public void setLine_type(String line_type) {
	this.line_type = line_type;
}
public String getSts() {
	return sts;
}
public void setSts(String sts) {
	this.sts = sts;
}
public String getStsDesc() {
	return stsDesc;
}
public void setStsDesc(String stsDesc) {
	this.stsDesc = stsDesc;
}
public String getProd_cat() {
	return prod_cat;
}
public void setProd_cat(String prod_cat) {
	this.prod_cat = prod_cat;
}
public String getConstruct_addr() {
	return construct_addr;
}
public void setConstruct_addr(String construct_addr) {
	this.construct_addr = construct_addr;
}
public String getInstallStaffName() {
	return installStaffName;
}
public void setInstallStaffName(String installStaffName) {
	this.installStaffName = installStaffName;
}
public String getInstallStaffId() {
	return installStaffId;
}
public void setInstallStaffId(String installStaffId) {
	this.installStaffId = installStaffId;
}
public String getStaffDepart() {
	return staffDepart;
}
public void setStaffDepart(String staffDepart) {
	this.staffDepart = staffDepart;
}
public String getStaffPhone() {
	return staffPhone;
}
public void setStaffPhone(String staffPhone) {
	this.staffPhone = staffPhone;
}
public String getStaffCitycode() {
	return staffCitycode;
}
public void setStaffCitycode(String staffCitycode) {
	this.staffCitycode = staffCitycode;
}
public String getShardingId() {
	return shardingId;
}
public void setShardingId(String shardingId) {
	this.shardingId = shardingId;
}

}
