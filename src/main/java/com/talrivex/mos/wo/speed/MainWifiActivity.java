package com.talrivex.mos.wo.speed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.speed.fragment.HomeFragment;
import com.talrivex.mos.wo.speed.fragment.MyFragment;
import com.talrivex.mos.wo.speed.fragment.WifiOneHomeFragmentaa;

import java.util.ArrayList;

/**
 * @Description: 一张工单的WiFi测速：当前WiFi、场景、测试结果三页，工单、用户和场景名随意图传给各页
 */
public class MainWifiActivity extends BaseFragmentActivity {
	private ViewPager mPager;
	private RadioGroup mGroup;
	private ArrayList<Fragment> mlist = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_wifi);
		TitleBarView title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(getIntent().getStringExtra("userName"), View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		mPager = (ViewPager) findViewById(R.id.vievpager);
		mGroup = (RadioGroup) findViewById(R.id.radiobut);
		// 各页都从参数读 woId、userName、IfWifiOrderAleady、sceneName
		Fragment[] pages = { new HomeFragment(), new WifiOneHomeFragmentaa(), new MyFragment() };
		for (Fragment page : pages) {
			page.setArguments(getIntent().getExtras());
			mlist.add(page);
		}
		// 三页同时建好：页在可见前已挂上界面（MyFragment、WifiOneHomeFragmentaa 可见时即请求）
		mPager.setOffscreenPageLimit(mlist.size() - 1);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return mlist.get(position);
			}

			@Override
			public int getCount() {
				return mlist.size();
			}
		});
	}

	@Override
	protected void registerListener() {
		final int[] tabs = { R.id.Radiobut1, R.id.Radiobut2, R.id.Radiobut3 };
		mGroup.check(tabs[0]);
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < tabs.length; i++) {
					if (tabs[i] == checkedId) {
						mPager.setCurrentItem(i);
					}
				}
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mGroup.check(tabs[position]);
			}
		});
	}
}
