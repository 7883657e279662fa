package com.talrivex.framework.view.viewpagerindicator;

import android.support.v4.app.Fragment;

/**
 * ViewPager 中各页 Fragment 的基类：页面对用户可见时 isVisible 为 true 并调用 loadData()，
 * 子类在 loadData() 中判断视图已建好、页面可见后再加载数据（懒加载）。
 */
public abstract class ViewPagerItemFragment extends Fragment {
	/** 本页当前是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			loadData();
		}
	}

	/** 加载本页数据 */
	protected abstract void loadData();
}
