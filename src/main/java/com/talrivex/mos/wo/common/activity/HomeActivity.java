/*
 * Main screen with a non-swipeable pager whose pages come from FragmentFactoryMis, one for each
 * name in the page-name array, switched by a bottom GradualRadioGroup. onCreate starts a version
 * check, builds the pager and tab bar, and then registers the page listener. Selecting a page
 * tells that page's fragment to load data. Back or home must be pressed twice within one second to
 * exit.
 */
package com.talrivex.mos.wo.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talrivex.framework.activity.UpdateManager;
import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.fragment.BaseFragMis;
import com.talrivex.mos.wo.common.fragment.FragmentFactoryMis;
import com.talrivex.mos.wo.common.view.GradualRadioGroup;
import com.talrivex.mos.wo.common.view.NoScrollViewPager;

/**
 * 主页面：首页、综合、个人、设置四个tab（FragmentFactoryMis）
 */
public class HomeActivity extends BaseFragmentActivity {
    private NoScrollViewPager mViewPager;
    private GradualRadioGroup gradualRadioGroup;
    private String[] tabNames;
    /**
     * Time of the last first press; starting at 0 means the first press only ever shows the hint.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_home);
        new UpdateManager(false, this).checkVersion("appManageService", "");
        initView();
        registerListener();
    }

    @Override
    protected void initView() {
        // The array length sets both the page count and the tab count, and each name becomes that
        // tab's label.
        tabNames = getResources().getStringArray(R.array.mis_page_names);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_content_home);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position up to the array length must be one the factory can build.
                return FragmentFactoryMis.createFragment(position);
            }

            @Override
            public int getCount() {
                return tabNames.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabNames[position];
            }
        });
        gradualRadioGroup = (GradualRadioGroup) findViewById(R.id.radiobar);
        // The adapter has to be set first, because setViewPager reads its count and titles.
        gradualRadioGroup.setViewPager(mViewPager);
    }

    @Override
    protected void registerListener() {
        // Registered after setViewPager, so the tab bar's pending first-layout report reaches this
        // listener and the initial page also loads its data.
        gradualRadioGroup.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // instantiateItem returns the fragment already added at that position, or creates one
            // through getItem, so the instance on screen is the one told to load; every fragment
            // from the factory must be a BaseFragMis.
            @Override
            public void onPageSelected(int position) {
                // 选中页（页面上的那个Fragment）加载数据
                ((BaseFragMis) ((FragmentPagerAdapter) mViewPager.getAdapter()).instantiateItem(mViewPager, position)).loadData();
            }
        });
    }

    /**
     * 一秒内再按一次返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 skips auto-repeat events while the key is held, so holding the key
        // is not a second press.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            && event.getRepeatCount() == 0) {
            // Example: a first press at t shows the hint; another press at t+800 ms exits, while
            // one at t+1500 ms shows the hint again and restarts the window.
            if (System.currentTimeMillis() - exitTime > 1000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                mosApp.exit();
                finish();
            }
            // The key is consumed in both branches, so the default back handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
