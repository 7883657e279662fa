/*
 * Shows two notice lists, provincial and local, as swipeable pages of a ViewPager, with a
 * RadioGroup serving as the tab strip above them. onCreate sets up the title bar, then initView
 * finds the views, highlights the province tab and builds the pager, and only then does
 * registerListener wire up syncing in both directions. Checking a radio button moves the pager to
 * the matching page, and a swipe calls setSelectedItem, which checks and recolours the matching
 * button. Page 0 is always the province fragment and page 1 the local fragment.
 */
package com.talrivex.mos.wo.handle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.fragment.LocalCityFragment;
import com.talrivex.mos.wo.handle.fragment.ProvinceFragment;

import java.util.ArrayList;

/**
* @ClassName: NoticeActivity
* @Description: 公告界面
*
*/
public class NoticeActivity extends BaseFragmentActivity{
	protected TitleBarView title;
	/**  省级公告*/
	private RadioButton radioProvince;
	/**  本地公告*/
	private RadioButton radioLocal;
	/**  公告Group*/
	private RadioGroup radioGroup;
	/**  适配器*/
	private MyAdapter mAdapter;
	private ViewPager viewPager;
	/**  省级公告Fragment*/
	private ProvinceFragment provinceFragment ;
	/**  本地公告Fragment*/
	private LocalCityFragment localCityFragment ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);
		
		this.title = (TitleBarView)findViewById(R.id.title1);
		this.title.setTitleBar(this.getString(R.string.bulletin_title), View.VISIBLE, View.GONE, View.GONE,false);
		//设置返回按钮的图标
		this.title.getTitleLeftButton().setImageDrawable(this.getResources().getDrawable(R.drawable.title_left_btn_back_img));
		this.title.getTitleLeftButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NoticeActivity.this.onBackPressed();
			}
		});
		
		// initView must run before registerListener, because the listeners are attached to the
		// RadioGroup and ViewPager that initView looks up.
		this.initView();
		this.registerListener();
	}

	@Override
	protected void initView() {
		this.viewPager = (ViewPager) findViewById(R.id.view_page);
		this.radioGroup = (RadioGroup)findViewById(R.id.notice_radiogroup);
		this.radioProvince = (RadioButton)findViewById(R.id.notice_province);
		this.radioLocal = (RadioButton)findViewById(R.id.notice_local);
		
		// The starting highlight is the selected state plus orange text (222,107,76) on province
		// and grey (168,168,168) on local. It matches page 0, which initViewPager shows first, and
		// setSelectedItem reuses the same scheme.
		this.radioProvince.setSelected(true);
		this.radioLocal.setSelected(false);
		this.radioProvince.setTextColor(Color.rgb(222, 107, 76));
		this.radioLocal.setTextColor(Color.rgb(168, 168, 168));
		
		this.initViewPager();
		
	}
	
	/**
	 * The list index becomes the page position, so province is 0 and local is 1, the same numbers
	 * the radio switch and setSelectedItem use. Reordering the adds would put the tabs and pages
	 * out of step.
	 */
	private void initViewPager( ){
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		
		this.provinceFragment = new ProvinceFragment();
		this.localCityFragment = new LocalCityFragment();
		
		list.add(this.provinceFragment);
		list.add(this.localCityFragment);
		
		this.mAdapter = new MyAdapter(this.getSupportFragmentManager(),list);
		
		this.viewPager.setAdapter(mAdapter);
		this.viewPager.setCurrentItem(0);
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void registerListener() {
		
		this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				
				 // Maps the checked radio id to a page index; any other id leaves the pager where
				 // it is.
				 switch (checkedId) {
                // 当点击省级公告radioButton时ViewPager显示第一个碎片页面
            case R.id.notice_province:
            	NoticeActivity.this.viewPager.setCurrentItem(0);
                 break;
                 // 当点击本地公告radioButton时ViewPager显示第二个碎片页面
             case R.id.notice_local:
            	 NoticeActivity.this.viewPager.setCurrentItem(1);
                 break;
            }
			}
		});
		
		//viewPager添加选择变化的事件监听
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener () {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// setSelectedItem checks the matching radio, which re-enters onCheckedChanged and
				// asks the pager for the page it already shows, so both listeners end on the same
				// index.
				NoticeActivity.this.setSelectedItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**  
	 *
	 * 当前页面高亮显示
	 * @Title: setSelectedItem
	 * @param position  
	 * @return void
	 */
	public void setSelectedItem(int position){
		// Only positions 0 and 1 are handled, matching the two fragments; any other position
		// changes nothing. setChecked keeps the RadioGroup in step, while the selected state and
		// text colours carry the visual highlight.
		switch (position) {
		case 0:
			this.radioProvince.setChecked(true);
			this.radioProvince.setSelected(true);
			this.radioLocal.setSelected(false);
			this.radioProvince.setTextColor(Color.rgb(222, 107, 76));
			this.radioLocal.setTextColor(Color.rgb(168, 168, 168));
			break;

		case 1:
			this.radioLocal.setChecked(true);
			this.radioProvince.setSelected(false);
			this.radioLocal.setSelected(true);
			this.radioLocal.setTextColor(Color.rgb(222, 107, 76));
			this.radioProvince.setTextColor(Color.rgb(168, 168, 168));
			break;
		}
	}
	
	/**
	* @ClassName: MyAdapter
	* @Description: 公告页面的适配器
	*
	 */
class MyAdapter extends FragmentPagerAdapter{

	/**
	 * Holds the fragments in page order, as built in initViewPager.
	 */
	private ArrayList<Fragment> list ;

	public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}
	@Override
	public Fragment getItem(int position) {
		// Returns the prebuilt fragment rather than creating one; a position outside 0 to size-1
		// makes ArrayList.get throw.
		return this.list.get(position);
	}

}
	
}
