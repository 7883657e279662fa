/*
 * Shows the result of a resource query as four swipeable tabs: customer, device, number and line
 * info. onCreate copies the query values from the launching Intent's extras into fields, then
 * initView builds the pager and indicator, and registerListener wires the back button. The inner
 * adapter builds each tab's fragment from those fields, so onCreate must fill them before initView
 * runs.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.viewpagerindicator.TabPageIndicator;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;

/**
 * 陕西 工单处理 资源信息查询结果
 */
public class SxResourceMaintenanceResActivity extends BaseFragmentActivity{

    /**
     * Drives both the tab count and the tab titles, so each entry here needs a matching case in
     * getItem.
     */
    private static final String[] PageTITLE = {"客户信息", "设备信息", "号码信息", "线路信息"};
    private TitleBarView title;

    private TabPageIndicator indicator;
    private ViewPager mPager;
    private FragmentPagerAdapter adapter;
    /**
     * These empty defaults are replaced in onCreate by whatever the extras hold, which may be
     * null.
     */
    private String acc_nbr = "";
    private String requestResult;

    private String cuslist;
    private String numlist;
    private String local_net_id = "";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_activity_resource_result);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("查询结果", View.VISIBLE, View.GONE, View.GONE, false);
		title.setTitleHeight(50);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		
		// cusMap and numMap are JSON object text that the customer and number tabs parse.
		// requestResult is handed on unchanged to the device and line tabs.
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();//得到传过来的bundle
		local_net_id=bundle.getString("local_net_id");
		acc_nbr=bundle.getString("acc_nbr");
		cuslist=bundle.getString("cusMap");
		numlist=bundle.getString("numMap");
		requestResult=bundle.getString("requestResult");
		
		// Runs after the fields are read, because the adapter built here reads acc_nbr, cuslist,
		// numlist, local_net_id and requestResult when it creates each tab.
		initView();
		registerListener();
	}
	
	@Override
	protected void initView() {
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.sx_viewpager);
		// The adapter is set before the indicator is bound, so the indicator can take its tabs
		// from a pager that already has pages.
		mPager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.sx_resourse_indicator);
		indicator.setViewPager(mPager);
	}
	
	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The title bar's left button behaves like the system back key.
            	onBackPressed();
            }
        });
       
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				
			}
			
		});
	}
	

    /**
     * 资源信息页签的适配器
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each tab gets acc_nbr and its own position, which its fragment uses to choose a
         * background. The device and line tabs also get local_net_id and the raw requestResult.
         * The customer and number tabs get only their own JSON string.
         */
        @SuppressWarnings("static-access")
		@Override
        public Fragment getItem(int position) {

            ViewPagerItemFragment mFragment = null;
            switch (position) {
                case 0:
                	//客户信息
                	mFragment = SxResourseCustomInfoFragment.newInstance(acc_nbr,position,cuslist);
                    break;
                case 1:
                	//设备信息
                	mFragment = SxResourseDeviceInfoFragment.newInstance(acc_nbr,position,local_net_id,requestResult);
                    break;
                case 2:
                	//号码信息
                	mFragment = SxResourseNumInforFragment.newInstance(acc_nbr,position,numlist);
                    break;
                case 3:
                	//线路信息
                	mFragment = SxResourseLineInfoFragment.newInstance(acc_nbr,position,local_net_id,requestResult);
                    break;
            }
            // Any position other than 0 to 3 returns null. getCount reports 4, so the pager asks
            // only for those positions.
            return mFragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array. For example, position 5 gives 5 % 4 =
            // 1, which is the device info title.
            return PageTITLE[position % PageTITLE.length];
        }

        @Override
        public int getCount() {
            return PageTITLE.length;
        }
    }
    
}
