/*
 * Base for fragment activities. It fetches the application singleton in onCreate and declares
 * initView and registerListener for subclasses. It also keeps one progress dialog, created lazily
 * on first show and reused later, with only its cancelable flag reset each time. Closing before
 * any show does nothing.
 */
package com.talrivex.framework.base;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

import com.talrivex.framework.cache.MosApp;
import com.talrivex.framework.view.ProgressDialog;

/**
 * 界面基类：子类在 initView 中取得控件，在 registerListener 中注册监听
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected MosApp mosApp;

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
