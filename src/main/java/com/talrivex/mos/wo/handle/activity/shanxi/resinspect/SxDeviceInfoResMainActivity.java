/*
 * Hosts three tabbed pages about one device. It reads the device name, stsId and device id from
 * the launching intent's extras and sets a title bar with a back button. It then connects a
 * ViewPager to a TabPageIndicator. The pager adapter creates the basic-info, device-panel and
 * photo fragments and passes each the same three values plus its page index. initView must run
 * before registerListener, because registerListener uses the indicator that initView finds.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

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
import com.talrivex.mos.wo.R;

/**
 * 设备信息
 */
public class SxDeviceInfoResMainActivity extends BaseFragmentActivity {
	private TitleBarView title;
	private static final String[] PageTitle = new String[] { "基本信息", "设备面板", "拍照留存" };
	private int screenW;
	private FragmentPagerAdapter adapter;
	private ViewPager mPager;
	private TabPageIndicator indicator;
	private String deviceName;
	private String stsId;
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_device_info_res_main_activity);
		// getExtras returns null when the intent carries no extras, so callers must supply
		// deviceName, stsId and deviceId.
		Bundle bundle = this.getIntent().getExtras();
		deviceName = bundle.getString("deviceName");
		stsId = bundle.getString("stsId");
		deviceId = bundle.getString("deviceId");
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("设备信息", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));	
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.sx_device_viewpager);
		mPager.setAdapter(adapter);
		
		indicator = (TabPageIndicator) findViewById(R.id.sx_device_resourse_indicator);
		// The indicator builds its tabs from the adapter's page titles and follows the pager's
		// page changes.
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
		// All three page-change callbacks are empty.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Positions 0, 1 and 2 map to the basic, device-panel and photo fragments. The default
			// null is never reached, because getCount returns 3.
			switch (position) {
			case 0:
				fragment = SxDeviceInfoResBasicFragment.newInstance(deviceId,
						position, deviceName, stsId);
				break;
			case 1:
				fragment = SxDeviceInfoResDeviceFragment.newInstance(deviceId,
						position, deviceName, stsId);
				break;
			case 2:
				fragment = SxDeviceInfoResphotoFragment.newInstance(deviceId,
						position, deviceName, stsId);
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the three titles, so a position of 4 would map to
			// index 1.
			return PageTitle[position % PageTitle.length];
		}

		@Override
		public int getCount() {
			// The page count is tied to the title array, so adding a tab means adding a title and
			// a matching case in getItem.
			return PageTitle.length;
		}

	}
}
