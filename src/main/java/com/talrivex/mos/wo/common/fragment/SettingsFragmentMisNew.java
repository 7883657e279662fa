package com.talrivex.mos.wo.common.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.service.GpsService;

/**
 * 设置：抢单模式、检查更新、切换用户
 */
public class SettingsFragmentMisNew extends Fragment {

	private View mRootView;
	private CheckBox grabMode;
	private SharedPreferences sharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_settings, container, false);
			TitleBarView title = (TitleBarView) mRootView.findViewById(R.id.title1);
			title.setTitleBar("设置", View.GONE, View.GONE, View.GONE, false);
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			initView();
			registerListener();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	private void initView() {
		grabMode = (CheckBox) mRootView.findViewById(R.id.settings_grab_mode);
		grabMode.setChecked(sharedPreferences.getBoolean("isGrabMode", false));
	}

	private void registerListener() {
		// 抢单模式打开时上报位置，关闭时停止
		grabMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sharedPreferences.edit().putBoolean("isGrabMode", isChecked).commit();
				Intent gps = new Intent(getActivity(), GpsService.class);
				if (isChecked) {
					getActivity().startService(gps);
				} else {
					getActivity().stopService(gps);
				}
			}
		});
		SettingsFragmentMis.registerListener(mRootView, this);
	}
}
