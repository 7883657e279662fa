/*
 * Base for plain activities. It fetches the application singleton after the framework's onCreate
 * and declares the initView/registerListener pair for subclasses. It also owns one progress dialog
 * per activity, created on first show and reused afterwards, with only its cancelable flag
 * changed. closeProcessDialog does nothing until that dialog has been shown once.
 */
package com.talrivex.framework.base;

import android.app.Activity;
import android.os.Bundle;

import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.cache.MosApp;
import com.talrivex.framework.view.ProgressDialog;

/**
 * 界面基类：子类在 initView 中取得控件，在 registerListener 中注册监听
 */
public abstract class BaseActivity extends Activity {

	protected MosApp mosApp;

	/** 缓存（子类以 cache.getCacheValueInSharedPreferences 读取） */
	protected CacheProcess cache = new CacheProcess();

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mosApp = MosApp.getInstance();
	}

	protected abstract void initView();

	protected abstract void registerListener();

	/** 显示进度提示框 */
	public void showProcessDialog(boolean cancelable) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.getmProgressDialog().setCancelable(cancelable);
		progressDialog.showProcessDialog();
	}

	/** 关闭进度提示框 */
	public void closeProcessDialog() {
		if (progressDialog != null) {
			progressDialog.closeProcessDialog();
		}
	}
}
