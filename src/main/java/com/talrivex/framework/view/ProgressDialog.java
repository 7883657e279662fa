package com.talrivex.framework.view;

import android.content.Context;

/**
 * 进度提示框
 */
public class ProgressDialog {

	private final android.app.ProgressDialog mProgressDialog;

	public ProgressDialog(Context context) {
		mProgressDialog = new android.app.ProgressDialog(context);
		mProgressDialog.setMessage("正在加载，请稍候...");
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	public android.app.ProgressDialog getmProgressDialog() {
		return mProgressDialog;
	}

	public void showProcessDialog() {
		mProgressDialog.show();
	}

	public void closeProcessDialog() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
