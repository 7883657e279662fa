/*
 * Snapshot of the logged-in user read from the login cache. parse copies five cached keys once, so
 * later cache changes are not reflected in an existing instance. A key missing from the cache
 * comes back as an empty string rather than null, because the cache getter defaults to "".
 */
package com.talrivex.framework.models;

import android.content.Context;

import com.talrivex.framework.cache.CacheProcess;

/**
 * 当前登录用户（取自登录缓存）
 */
public class SysUser {

	private String name;
	private String loginName;
	private String mobile;
	private String orgName;
	private String mailBox;

	public static SysUser parse(Context context) {
		SysUser user = new SysUser();
		user.name = CacheProcess.getCacheValueInSharedPreferences(context, "name");
		user.loginName = CacheProcess.getCacheValueInSharedPreferences(context, "loginName");
		user.mobile = CacheProcess.getCacheValueInSharedPreferences(context, "mobile");
		user.orgName = CacheProcess.getCacheValueInSharedPreferences(context, "orgName");
		user.mailBox = CacheProcess.getCacheValueInSharedPreferences(context, "mailBox");
		return user;
	}

	public String getName() {
		return name;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getMailBox() {
		return mailBox;
	}
}
