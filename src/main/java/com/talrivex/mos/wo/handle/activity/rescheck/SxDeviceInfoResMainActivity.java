/*
 * Shows a device information screen with three swipeable tabs: basic info, device panel and kept
 * photos. onCreate reads the device name, device id and status id from the launching intent, then
 * sets up a title bar with a back arrow. initView joins a ViewPager to a tab indicator. The inner
 * adapter creates one fragment per tab and passes each one the same three device values plus its
 * own tab index. The extras have to be read before initView, because getItem reads those fields
 * whenever a tab's fragment is created.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.viewpagerindicator.TabPageIndicator;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;

/**
 * 设备信息界面
 *
 */
public class SxDeviceInfoResMainActivity extends BaseFragmentActivity{
	//定义标题栏变量
	private TitleBarView title;
	//定义自定义适配器变量
	private FragmentPagerAdapter adapter;
	//定义选项卡布局变量
	private TabPageIndicator indicator;
	//定义分页视图变量
	private ViewPager mPager;
	/**
	 * These three values are filled from the intent extras in onCreate and passed unchanged to
	 * every tab fragment.
	 */
	private String deviceName;
	private String stsId;
	private String deviceId;
	//选项卡标题数组
	private final static String[] PageTitle=new String[]{"基本信息","设备面板","拍照留存"};

	/**
	 * Holds the display width in pixels, measured in onCreate.
	 */
	private int screenW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_device_info_res_main_activity);
		//从上个界面获取值
		Bundle bundle=this.getIntent().getExtras();
		// getExtras returns null when the intent has no extras, so the caller must supply
		// deviceName, stsId and deviceId or this line throws.
		deviceName=bundle.getString("deviceName");
		stsId= bundle.getString("stsId");
		deviceId= bundle.getString("deviceId");
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("设备信息", View.VISIBLE, View.GONE,
				View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// initView must come first, because registerListener attaches listeners to the indicator
		// that initView looks up.
		initView();
		registerListener();
	}
	
	@Override
	protected void initView() {
		//获取文本适配器
		adapter=new TabPageIndicatorAdapter(getSupportFragmentManager());
		//获取ViewPager控件并与自定义适配器关联
		mPager=(ViewPager)findViewById(R.id.sx_device_viewpager);
		// The adapter is set before the indicator is linked, so the indicator has pages and titles
		// to read when it builds its tabs.
		mPager.setAdapter(adapter);
		//获取选项卡控件并与分页视图关联
		indicator=(TabPageIndicator)findViewById(R.id.sx_device_resourse_indicator);
	    indicator.setViewPager(mPager);

	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Page changes are observed through the indicator rather than the pager; all three
		// callbacks are empty.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	
	//自定义适配器
	class TabPageIndicatorAdapter extends FragmentPagerAdapter{

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ViewPagerItemFragment vpif=null;
			// Positions 0, 1 and 2 map to the basic, panel and photo fragments. Any other position
			// would return null, but getCount limits requests to 0 through 2.
			switch (position) {
			case 0:
				vpif = SxDeviceInfoResBasicFragment.newInstance(deviceId,position,deviceName,stsId);
				break;
			case 1:
				vpif = SxDeviceInfoResDeviceFragment.newInstance(deviceId,position,deviceName,stsId);
				break;
			case 2:
				vpif = SxDeviceInfoResphotoFragment.newInstance(deviceId,position,deviceName,stsId);
				break;
			}
			return vpif;
		}
		
		//获取选项卡标题
		@Override
		public CharSequence getPageTitle(int position){
			// The modulo keeps the index inside the array; for example, position 4 gives 4 % 3 =
			// 1, which is "设备面板".
			return PageTitle[position % PageTitle.length];
			
		}

		@Override
		public int getCount() {
			// The page count comes from the title array, so adding a tab needs both a new title
			// and a new case in getItem.
			return PageTitle.length;
		}
	
	}
}
