/*
 * Settings page with items for grab mode, personal info, password change, face registration,
 * version check and switching user. Nothing needs loading, so onLoad succeeds at once and
 * creatSuccessPager inflates the layout. The layout is then wired through the static
 * registerListener, which SettingsFragmentMisNew also uses. Grab mode is kept in the default
 * shared preferences and starts or stops GpsService when toggled.
 */
package com.talrivex.mos.wo.common.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talrivex.framework.activity.UpdateManager;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.cache.MosApp;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.ModifyPasswordActivity;
import com.talrivex.mos.wo.common.activity.FaceLivenessExpActivity;
import com.talrivex.mos.wo.common.activity.MainLoginActivity;
import com.talrivex.mos.wo.common.activity.PersonalActivity;
import com.talrivex.mos.wo.handle.service.GpsService;

/**
 * 设置：抢单模式、基本信息、修改密码、人脸注册、检查更新、切换用户
 */
public class SettingsFragmentMis extends BaseFragMis {

	@Override
	public LoadingPager.ResultState onLoad() {
		// No data to fetch, so the page always counts as loaded.
		return LoadingPager.ResultState.STATE_SUCCES;
	}

	@Override
	public View creatSuccessPager() {
		// Inflated with the application context from UIUtils, not the activity.
		View rootView = UIUtils.inflate(R.layout.fragment_settings);
		TitleBarView title = (TitleBarView) rootView.findViewById(R.id.title1);
		title.setTitleBar("设置", View.GONE, View.GONE, View.GONE, false);
		registerListener(rootView, this);
		return rootView;
	}

	/** 设置页各项（两个设置页共用） */
	static void registerListener(View rootView, final Fragment fragment) {
		// Takes the root view and the owning fragment so both settings fragments share the same
		// wiring; the activity is looked up through the fragment when each click happens.
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		CheckBox grabMode = (CheckBox) rootView.findViewById(R.id.settings_grab_mode);
		// The saved state is applied before the listener is attached, so restoring it does not
		// start or stop the service.
		grabMode.setChecked(sharedPreferences.getBoolean("isGrabMode", false));
		// 抢单模式打开时上报位置，关闭时停止
		grabMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, before the service is started or stopped.
				sharedPreferences.edit().putBoolean("isGrabMode", isChecked).commit();
				Intent gps = new Intent(fragment.getActivity(), GpsService.class);
				if (isChecked) {
					fragment.getActivity().startService(gps);
				} else {
					fragment.getActivity().stopService(gps);
				}
			}
		});
		rootView.findViewById(R.id.select_settings_personal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.startActivity(new Intent(fragment.getActivity(), PersonalActivity.class));
			}
		});
		rootView.findViewById(R.id.select_settings_modify_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(fragment.getActivity(), ModifyPasswordActivity.class);
				// The username comes from the cache filled at login; source "settings" tells the
				// screen it was opened from here, while the login screen passes "login".
				intent.putExtra("username", CacheProcess.getCacheValueInSharedPreferences(fragment.getActivity(), "username"));
				intent.putExtra("source", "settings");
				fragment.startActivity(intent);
			}
		});
		rootView.findViewById(R.id.select_settings_face).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.startActivity(new Intent(fragment.getActivity(), FaceLivenessExpActivity.class));
			}
		});
		rootView.findViewById(R.id.select_settings_check_version).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes true where HomeActivity's startup check passes false.
				new UpdateManager(true, fragment.getActivity()).checkVersion("appManageService", "");
			}
		});
		rootView.findViewById(R.id.select_settings_change_user).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the app object's exit first, then opens the login screen; this fragment's
				// activity is not finished here.
				MosApp.getInstance().exit();
				fragment.startActivity(new Intent(fragment.getActivity(), MainLoginActivity.class));
			}
		});
	}
}
