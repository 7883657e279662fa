/*
 * Shows the back-order success screen for the work order passed in the "woInfo" extra. onCreate
 * reads the order, sets up the title bar so its back button calls onBackPressed, then calls
 * initView. initView picks the fragment by the order's soCat and puts it in R.id.content: "1"
 * gives WoBackOrderSuccessFragment, and any other value gives WoSgsBackOrderSuccessFragment.
 */
package com.talrivex.mos.wo.handle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.fragment.WoBackOrderSuccessFragment;
import com.talrivex.mos.wo.handle.fragment.WoSgsBackOrderSuccessFragment;
import com.talrivex.mos.wo.handle.models.Wo;

/**
 * 回单成功
 */
public class WoBackOrderActivity extends BaseFragmentActivity {
	// 标题
	private TitleBarView title;
	// 回单成功
	private WoBackOrderSuccessFragment woBackOrderSuccessFragment;
	/**
	 * Holds the success fragment used when soCat is not "1".
	 */
	private WoSgsBackOrderSuccessFragment woSgsBackOrderFailFragment;
	// 工单
	private Wo wo;
	
	//Fragment管理器
	private FragmentManager fragmentManager;
	//切换Fragment的事务对象，用以更新布局
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before initView, which reads wo; the intent must carry extras that include
		// "woInfo".
		wo = (Wo) getIntent().getExtras().getSerializable("woInfo");
		
		//设置Activity的布局文件
		setContentView(R.layout.wo_back_order_activity);

		// 初始化Title
		title = (TitleBarView) this.findViewById(R.id.title1);
		// 设置标题
		title.setTitleBar(
				this.getString(R.string.title_activity_wo_back_order_success),
				View.VISIBLE, View.GONE, View.GONE, false);
		// 左图标的点击后事件
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		//初始化View
		this.initView();
	}

	@Override
	protected void initView() {
		// 实例化Fragment管理器
		this.fragmentManager = this.getSupportFragmentManager();
		// 开始切换Fragment事务
		this.transaction = this.fragmentManager.beginTransaction();
		// Calling equals on the literal means a null soCat does not throw; it goes to the else
		// branch.
		if ("1".equals(this.wo.getSoCat())) {
			this.woBackOrderSuccessFragment = WoBackOrderSuccessFragment.newInstance(this.wo);
			transaction.replace(R.id.content, this.woBackOrderSuccessFragment);
		} else {
			// Only one of the two fragment fields is set on each creation, depending on the branch
			// taken.
			this.woSgsBackOrderFailFragment = WoSgsBackOrderSuccessFragment.newInstance(this.wo);
			transaction.replace(R.id.content, this.woSgsBackOrderFailFragment);
		}
		// 提交切换事务
		transaction.commit();
	}

	@Override
	protected void registerListener() {

	}

}
