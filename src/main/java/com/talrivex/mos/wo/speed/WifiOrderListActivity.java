/*
 * Shows two work order fragments in a ViewPager that stays in step with a two-button RadioGroup.
 * onCreate calls intiData first to build the fragment list, then initView attaches the adapter
 * that reads that list, and then registerListener links the two widgets in both directions.
 * onActivityResult moves both widgets to the page that matches the request code, but only for a
 * RESULT_OK result.
 */
package com.talrivex.mos.wo.speed;

import android.content.Intent;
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
import com.talrivex.mos.wo.speed.fragment.WifiOrderAleadyFragment;
import com.talrivex.mos.wo.speed.fragment.WifiOrderNoFragment;

import java.util.ArrayList;

public class WifiOrderListActivity extends BaseFragmentActivity{
	private ViewPager mPager;
	private RadioGroup mGroup;
	private ArrayList<Fragment> mlist;
	private static final int REQUESTCODE = 1;
	private MyAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_order_list);
		// 初始化标题
		TitleBarView title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("工单列表", View.VISIBLE, View.GONE, 
				View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(this.getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// intiData has to come before initView, because the adapter's getCount reads mlist as soon
		// as the pager asks for pages; the other order would hit a null list.
		this.intiData();
		this.initView();
		this.registerListener();
		
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the current page as it is.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// Request codes 0 and 2 select page 0, and 1 and 3 select page 1; example: code 3 with
			// RESULT_OK checks Radiobut2 and shows the second fragment. Other codes do nothing.
			case 0:
			case 2:
				mGroup.check(R.id.Radiobut1);
				mPager.setCurrentItem(0);
				break;
			case 1:
			case 3:
				mGroup.check(R.id.Radiobut2);
				mPager.setCurrentItem(1);
				break;

			default:
				break;
			}
		}
		
	}
	@Override
	protected void initView() {
		mPager=(ViewPager) findViewById(R.id.vievpager);
		mGroup=(RadioGroup) findViewById(R.id.radiobut);
		mAdapter=new MyAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		
	}

	private void intiData() {
		mlist=new ArrayList<Fragment>();
		mlist.add(new WifiOrderAleadyFragment());
		mlist.add(new WifiOrderNoFragment());
		
	}
	@Override
	protected void registerListener() {
		// The first button is checked before the listener is set, so no page change fires; the
		// pager already starts on page 0.
		mGroup.check(R.id.Radiobut1);
		// This listener and the page listener below drive each other: a swipe checks a button, and
		// the button then moves the pager to the page it is already on, so the exchange ends after
		// one round.
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (checkId) {
				case R.id.Radiobut1:
					mPager.setCurrentItem(0);
					break;
				case R.id.Radiobut2:
					mPager.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					mGroup.check(R.id.Radiobut1);
				
					break;
				case 1:
					mGroup.check(R.id.Radiobut2);
					
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
	/**
	 * The position maps directly to the index in mlist, so page 0 is WifiOrderAleadyFragment and
	 * page 1 is WifiOrderNoFragment.
	 */
	class MyAdapter extends FragmentPagerAdapter{

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public int getCount() {
			return mlist.size();
		}
		
	}
}
