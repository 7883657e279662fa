/*
 * Wraps each data-loading fragment's view in a LoadingPager whose two hooks forward to the
 * fragment's abstract onLoad and creatSuccessPager. Calling loadData on the fragment starts the
 * pager's load cycle once a view exists.
 */
package com.talrivex.mos.wo.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 加载数据的Fragment基类
 */
public abstract class BaseFragMis extends Fragment {
    LoadingPager mLoadingPager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建LoadingPager 并返回
        mLoadingPager=new LoadingPager(UIUtils.getContext()) {
            @Override
            public View onCreatSuccessPager() {
                return creatSuccessPager();
            }

            @Override
            public ResultState onLoad() {
                return BaseFragMis.this.onLoad();
            }
        };
        return mLoadingPager;
    }

    // loading页面初始化，加载界面
    public abstract LoadingPager.ResultState onLoad();

    // Load成功需要创建的界面
    public abstract View creatSuccessPager();

    public void loadData() {
        // Before onCreateView the pager is null, so this call does nothing.
        if(mLoadingPager!=null){
            mLoadingPager.loadData(); // Loading初始化
        }
    }

}
