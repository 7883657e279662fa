package com.talrivex.mos.wo.handle.models;

import java.io.Serializable;
import java.util.List;

/**
 * 扩展服务的一类：名称、是否选中（"1" 选中）及其下的服务项
 */
public class ExtendBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String isCheck;
	private List<ItemExtendBean> serviceContent;

	public String getName() {
		return name;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public List<ItemExtendBean> getServiceContent() {
		return serviceContent;
	}
}
