package com.talrivex.mos.wo.common.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrivex.framework.activity.UpdateManager;
import com.talrivex.framework.cache.MosApp;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.MainLoginActivity;

/**
 * 设置：检查更新、切换用户
 */
public class SettingsFragmentMis extends BaseFragMis {

	@Override
	public LoadingPager.ResultState onLoad() {
		return LoadingPager.ResultState.STATE_SUCCES;
	}

	@Override
	public View creatSuccessPager() {
		View rootView = UIUtils.inflate(R.layout.pager_settings_mis);
		TitleBarView title = (TitleBarView) rootView.findViewById(R.id.title1);
		title.setTitleBar("设置", View.GONE, View.GONE, View.GONE, false);
		registerListener(rootView, this);
		return rootView;
	}

	/** 检查更新、切换用户两项（两个设置页共用） */
	static void registerListener(View rootView, final Fragment fragment) {
		SelectItem checkVersion = (SelectItem) rootView.findViewById(R.id.select_settings_check_version);
		SelectItem changeUser = (SelectItem) rootView.findViewById(R.id.select_settings_change_user);
		checkVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new UpdateManager(true, fragment.getActivity()).checkVersion("appManageService", "");
			}
		});
		changeUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MosApp.getInstance().exit();
				fragment.startActivity(new Intent(fragment.getActivity(), MainLoginActivity.class));
			}
		});
	}
}
