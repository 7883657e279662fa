/*
 * Plain Fragment that shows the same settings page, building its view once and returning that view
 * on later onCreateView calls.
 */
package com.talrivex.mos.wo.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 设置：抢单模式、基本信息、修改密码、人脸注册、检查更新、切换用户
 */
public class SettingsFragmentMisNew extends Fragment {

	/**
	 * Kept across view recreation, so the listeners on it are registered only once.
	 */
	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_settings, container, false);
			TitleBarView title = (TitleBarView) mRootView.findViewById(R.id.title1);
			title.setTitleBar("设置", View.GONE, View.GONE, View.GONE, false);
			SettingsFragmentMis.registerListener(mRootView, this);
		} else {
			// A View can have only one parent and adding an attached one throws, so it is detached
			// from its old container first.
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}
}
