/*
 * Hosts the main tabbed screen: a pager whose fragments come from MyFragmentFactory, switched by a
 * radio-style tab bar. onCreate starts a version check, builds the pager, attaches the page
 * listener, then posts the cached credentials to refresh home data. When the reply carries a
 * sysuser entry, the cache is replaced and the pager is rebuilt. Selecting a tab fetches that
 * page's fragment from the adapter and calls its loadData. Pressing Back or Home twice within one
 * second exits the app.
 */
package com.talrivex.mos.wo.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.activity.UpdateManager;
import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.fragment.BaseFragMis;
import com.talrivex.mos.wo.common.fragment.UIUtils;
import com.talrivex.mos.wo.common.view.GradualRadioGroup;
import com.talrivex.mos.wo.common.view.NoScrollViewPager;
import com.talrivex.mos.wo.my.fragment.MyFragmentFactory;

/**
 * 主页面activity
 * 
 */
public class MyHomeActivity extends BaseFragmentActivity  {
    private MyAdapter mAdapter;
    private NoScrollViewPager mViewPager;
    private ImageView ivHead;
    private DrawerLayout mDrawer;
    private GradualRadioGroup gradualRadioGroup;
    private String[] tabNames;
    private TitleBarView title;
    /**
     * Starts at 0, so the first press is always more than a second later and shows the hint.
     */
    private long exitTime = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_home);
        checkNewVersion( false) ;
        initView();
        registerListener();
        refreshHome();
    }
    
    /**
     * 检查升级
     */
    private void checkNewVersion(boolean flag) {  
        UpdateManager mUpdateManager = new UpdateManager(flag, this);
        mUpdateManager.checkVersion("appManageService", "");
    }
    
    /**
     * 刷新处理
     */
    private void refreshHome() {
        String serviceName = "homeHandlerService";
        String methodName = "refreshHome";
        JSONObject reqJson = new JSONObject();
        reqJson.put("username", CacheProcess.getCacheValueInSharedPreferences(this,"username"));
        reqJson.put("password", CacheProcess.getCacheValueInSharedPreferences(this,"password"));
        reqJson.put("sysUserId", CacheProcess.getCacheValueInSharedPreferences(this,"sysUserId"));
        // The callback is looked up by this name, so it must keep the exact spelling of
        // afterRerfresh.
        Communication communication = new Communication(reqJson,serviceName,methodName,"afterRerfresh",this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }
    
    /**
     * 刷新后的回调处理
     */
    public void afterRerfresh(String result) {
        
        JSONObject json = JSONObject.parseObject(result);
        // Only a reply with a non-null sysuser updates the cache; any other reply leaves the
        // screen as it is.
        if (json != null && json.get("sysuser")!=null) {
            // 更新缓存
            CacheProcess.initCacheInSharedPreferences(this, json);
            // Re-running initView sets a new adapter on the same pager and links the tab bar to it
            // again.
            initView();
        }
        
    }
    
    @Override
    protected void initView() {

        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_content_home);
        
        mAdapter = new MyAdapter(getSupportFragmentManager());
    
        mViewPager.setAdapter(mAdapter);
        
    
        gradualRadioGroup = (GradualRadioGroup) findViewById(R.id.radiobar);
        gradualRadioGroup.setViewPager(mViewPager);
    }
    
    @Override
    protected void registerListener() {
        gradualRadioGroup.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                //根据位置, 取页面上对应的Fragment对象，用于初始化数据显示
                BaseFragMis fragment = (BaseFragMis) mAdapter.instantiateItem(mViewPager, position);
                fragment.loadData();
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

            }
            
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    
    /**
     * 重写onKeyDown方法使主页依次按返回键提示退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            && event.getRepeatCount() == 0) {
            // Example: first press at time t shows the hint and sets exitTime to t; a press at
            // t+800 ms exits, while a press at t+1500 ms shows the hint again and resets the
            // timer.
            if (System.currentTimeMillis() - exitTime > 1000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
                exitTime = System.currentTimeMillis();
            }
            else {
                mosApp.exit();
                finish();
            }
            // Consuming the event stops the default handling from closing the activity on the
            // first press.
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * 中部tab内容适配器
     */
    class MyAdapter extends FragmentPagerAdapter {
        
        public MyAdapter(FragmentManager fm) {
            super(fm);
            // Fills the outer tabNames, so the page count equals the number of entries in
            // page_names; the factory returns null for positions above 2.
            tabNames = UIUtils.getStringArray(R.array.page_names);
        }
        
        @Override
        public Fragment getItem(int position) {
            return MyFragmentFactory.createFragment(position);
        }
        
        @Override
        public int getCount() {
            return tabNames.length;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

 }
    
}
