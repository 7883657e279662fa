/*
 * Hosts a two-tab pager for one return-visit order: tab 0 shows a detail fragment built from the
 * whole "bundleData" bundle of the launching intent, and tab 1 shows a record fragment keyed by
 * order number and shardingId. onCreate sets up the title bar, then runs initData, initView and
 * registerListener in that order, because the adapter's getItem reads the fields that initData
 * fills. The title's left button just goes back.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.viewpagerindicator.TabPageIndicator;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.ReVisitRecord;

import java.util.ArrayList;

/**
 * 山西回访详情和回访记录 Activity
 */
public class SxReVisitDetailActivity extends BaseFragmentActivity {
	private TitleBarView titlrBar;
	private TabPageIndicator indicator;
	private ViewPager mPager;
	private TabPageIndicatorAdapter myAdapter;
	private ArrayList<ReVisitRecord> mlist = new ArrayList<ReVisitRecord>();
	private Bundle bundle;
	private String soNbr;
	private String shardingId;

	/**
	 * Tab titles. The array length fixes the page count, and indexes 0 and 1 must match the cases
	 * in getItem.
	 */
	private static final String[] PageTITLE = new String[] { "详情", "记录" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested
		// that late.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sx_revisit_detail_and_record);
		titlrBar = (TitleBarView) this.findViewById(R.id.title1);
		titlrBar.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		titlrBar.setTitleBar("客户回访", View.VISIBLE, View.GONE, View.GONE, false);
		initData();
		initView();
		registerListener();
	}

	private void initData() {
		// This same Bundle object is later handed to the detail fragment, which writes "position"
		// into it.
		bundle = getIntent().getBundleExtra("bundleData");
		soNbr = bundle.getString("order_num");
		shardingId = bundle.getString("shardingId");
	}

	@Override
	protected void initView() {
		mPager = (ViewPager) findViewById(R.id.vp);
		indicator = (TabPageIndicator) findViewById(R.id.sx_revisit_indicator);
		myAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		mPager.setAdapter(myAdapter);
		indicator.setViewPager(mPager);

	}

	@Override
	protected void registerListener() {
		titlrBar.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						SxReVisitDetailActivity.this.onBackPressed();

					}
				});
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * The FragmentManager caches the fragments, so getItem runs only when no fragment exists yet
	 * for a position.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Only positions 0 and 1 are built. Any other position would yield null, but getCount
			// limits the pager to two pages.
			switch (position) {
			case 0:
				fragment = SxReVisitDetailFragment.newInstance(bundle, position);
				break;
			case 1:
				fragment = SxRevisitRecordFragment.newInstance(soNbr,shardingId,position);
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range; for example, position 3 gives 3 % 2 = 1, the
			// second title.
			return PageTITLE[position % PageTITLE.length];
		}

		@Override
		public int getCount() {
			return PageTITLE.length;
		}
	}
}
