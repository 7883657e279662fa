/*
 * Stacks loading, empty, error and success layers in one FrameLayout and shows only the layer that
 * matches mCurrentState. loadData runs the subclass's onLoad on a new background thread, then
 * hands the returned ResultState to UIUtils.RunOnUIThread. There it becomes the new state, and
 * showRightPager refreshes visibility. The success layer is built lazily through
 * onCreatSuccessPager the first time the state is success.
 */
package com.talrivex.mos.wo.common.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talrivex.mos.wo.R;

public abstract class LoadingPager extends FrameLayout {
    private static final int STATE_LOAD_LOADING = 0;
    private static final int STATE_LOAD_UNDO = 1;
    private static final int STATE_LOAD_EMPTY = 2;
    private static final int STATE_LOAD_ERROR = 3;
    private static final int STATE_LOAD_SUCCESS = 4;
    /**
     * Starts as loading, so the loading layer is visible from construction until the first result
     * is applied.
     */
    private int mCurrentState = STATE_LOAD_LOADING;
    private View loadingPager;
    private View emptyPager;
    private View errorPager;
    private View successPager;
    public LoadingPager(Context context) {
        super(context);
        initView();
    }
    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public LoadingPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Every constructor calls this once, and the null checks keep each of the three fixed layers
     * from being added twice.
     */
    private void initView() {
        // 初始化各个界面的布局
        if (loadingPager == null) {
            loadingPager = UIUtils.inflate(R.layout.view_loading_pager);
            addView(loadingPager);
        }
        if (emptyPager == null) {
            emptyPager = UIUtils.inflate(R.layout.view_empty_pager);
            addView(emptyPager);
        }
        if (errorPager == null) {
            errorPager = UIUtils.inflate(R.layout.view_error_pager);
            addView(errorPager);
        }
        // 根据状态加载不同的界面
        showRightPager();
    }
    private void showRightPager() {
        loadingPager.setVisibility(mCurrentState == STATE_LOAD_LOADING ? View.VISIBLE : View.GONE);
        emptyPager.setVisibility(mCurrentState == STATE_LOAD_EMPTY ? View.VISIBLE : View.GONE);
        errorPager.setVisibility(mCurrentState == STATE_LOAD_ERROR ? View.VISIBLE : View.GONE);
        // The success view is created at most once after it is non-null. If the subclass returns
        // null, creation is retried on the next success.
        if (successPager == null && mCurrentState == STATE_LOAD_SUCCESS){
            successPager = onCreatSuccessPager();
            if (successPager!=null){
                addView(successPager);
            }
        }
      if (successPager!=null){
          successPager.setVisibility(mCurrentState==STATE_LOAD_SUCCESS?VISIBLE:View.GONE);
      }
    }
    /**
     * 数据加载结果
     */
    public enum ResultState {
        STATE_SUCCES(STATE_LOAD_SUCCESS),
        STATE_EMPTY(STATE_LOAD_EMPTY),
        STATE_ERROR(STATE_LOAD_ERROR);
        private int state;
        private ResultState(int state) {
            this.state = state;
        }
        public int getState() {
            return state;
        }
    }
    /**
     * 需要从服务器获取，重量级的任务放到子线程中
     */
    public void loadData() {
        // Both branches start the same worker. This one also resets the state to loading, though
        // the visible layer changes only when a result is applied.
        if (mCurrentState!=STATE_LOAD_LOADING){
            mCurrentState=STATE_LOAD_LOADING;
            new Thread(){
                @Override
                public void run() {
                    // onLoad runs off the caller's thread here, so implementations must not touch
                    // views. Each loadData call starts its own thread.
                    ResultState resultState=onLoad();
                    // 主要更新UI
                    UIUtils.RunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result leaves the state and the visible layer unchanged.
                            if (resultState != null) {
                                mCurrentState=resultState.getState();
                                showRightPager();
                            }
                        }
                    });

                }
            }.start();
        }else{
            new Thread(){
                @Override
                public void run() {
                    ResultState resultState=onLoad();
                    // 主要更新UI
                    UIUtils.RunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resultState != null) {
                                mCurrentState=resultState.getState();
                                showRightPager();
                            }
                        }
                    });

                }
            }.start();

        }
    }
     public abstract View onCreatSuccessPager();

      public abstract ResultState onLoad();
}
