/*
 * Shows the back-order failure screen for the work order in the "woInfo" extra, together with the
 * "cpnName" extra. onCreate reads both values from the bundle, sets up the title bar so its back
 * button calls onBackPressed, then calls initView and registerListener, which is empty. initView
 * puts WoBackOrderFailFragment in R.id.content when soCat is "1", and WoSgsBackOrderFailFragment
 * otherwise.
 */
package com.talrivex.mos.wo.handle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.fragment.WoBackOrderFailFragment;
import com.talrivex.mos.wo.handle.fragment.WoSgsBackOrderFailFragment;
import com.talrivex.mos.wo.handle.models.Wo;

/**
 * 回单失败
 */
public class WoBackOrderFailActivity extends BaseFragmentActivity {
	// 标题
	private TitleBarView title;
	// 工单
	private Wo wo;
	// 套餐名称
	private String cpnName;

	// Fragment管理器
	private FragmentManager fragmentManager;
	// 切换Fragment的事务对象，用以更新布局
	private FragmentTransaction transaction;

	// 回单失败
	private WoBackOrderFailFragment woBackOrderFailFragment;
	// 回单失败
	private WoSgsBackOrderFailFragment woSgsBackOrderFailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置Activity的布局文件
		this.setContentView(R.layout.wo_back_order_fail_activity);
		// 获取Bundle
		Bundle bundle = this.getIntent().getExtras();
		// 获取Wo
		this.wo = (Wo) bundle.getSerializable("woInfo");
		// 获取套餐名称
		this.cpnName = bundle.getString("cpnName");
		// 初始化Title
		this.title = (TitleBarView) this.findViewById(R.id.title1);
		// 设置标题
		this.title.setTitleBar(
				this.getString(R.string.title_activity_wo_back_order_fail), View.VISIBLE,
				View.GONE, View.GONE, false);
		// 左图标的点击后事件
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		// 初始化View
		this.initView();
		// 为各个组件添加监听
		this.registerListener();
	}

	/**
	 * Depends on wo and cpnName, which onCreate reads from the bundle before calling this method.
	 */
	@Override
	protected void initView() {
		// 实例化Fragment管理器
		this.fragmentManager = this.getSupportFragmentManager();
		// 开始切换Fragment事务
		this.transaction = this.fragmentManager.beginTransaction();
		// Calling equals on the literal means a null soCat goes to the else branch instead of
		// throwing.
		if ("1".equals(this.wo.getSoCat())) {
			// Only the category "1" fragment receives cpnName.
			this.woBackOrderFailFragment = WoBackOrderFailFragment.newInstance(
					this.wo, this.cpnName);
			this.transaction.replace(R.id.content, this.woBackOrderFailFragment);
		} else {
			// This fragment receives only the work order, so cpnName is not used on this branch.
			this.woSgsBackOrderFailFragment = WoSgsBackOrderFailFragment.newInstance(
					this.wo);
			this.transaction.replace(R.id.content, this.woSgsBackOrderFailFragment);
		}

		// 提交切换事务
		this.transaction.commit();
	}

	@Override
	protected void registerListener() {

	}
	
}
