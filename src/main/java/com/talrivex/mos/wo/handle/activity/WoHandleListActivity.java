/*
 * Shows a work-order list split into seven pages, all orders plus six types, in a ViewPager, with
 * matching radio-button tabs that show per-type counts. onCreate runs initData, initView,
 * initTitleData and registerListener in that order, because initView creates the views,
 * preferences and filter popup that the later steps and the first reply use. The first queryWoList
 * reply goes through initList, which labels the tabs, stores lists and counts in the default
 * SharedPreferences, builds the pages and loads the filter options. Sort and filter clicks resend
 * queryWoList with the current actType, each reading the other's last choice back from
 * SharedPreferences. Their replies are handled by initListView, which refreshes pages and flips
 * the sort direction.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.util.ViewUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.fragment.OnTitleChangedLinstener;
import com.talrivex.mos.wo.common.fragment.WoHandleAllFragment;
import com.talrivex.mos.wo.common.fragment.WoHandleComplaintFragment;
import com.talrivex.mos.wo.common.fragment.WoHandleExtendFragment;
import com.talrivex.mos.wo.common.fragment.WoHandleInstallFragment;
import com.talrivex.mos.wo.common.fragment.WoHandleRemoveFragment;
import com.talrivex.mos.wo.common.fragment.WoHandleRepairFragment;
import com.talrivex.mos.wo.common.fragment.WoHandleSlowFragment;
import com.talrivex.mos.wo.handle.adapter.WoHandleScreenLeftAdapter;
import com.talrivex.mos.wo.handle.adapter.WoHandleScreenRightAdapter;
import com.talrivex.mos.wo.handle.models.WoHandleScreenMVO;
import com.talrivex.mos.wo.handle.view.ExpandTabView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工单处理列表
 */
public class WoHandleListActivity extends BaseFragmentActivity implements OnTitleChangedLinstener{

	private TextView screen_text;
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private int[] descs = new int[] { 0, 0, 0, 0 };
	private ExpandTabView expandTabView;
	private RadioButton all_num;
	private RadioButton zhuang_num;
	private RadioButton xiu_num;
	private RadioButton chai_num;
	private RadioButton yan_num;
	private RadioButton su_num;
	private RadioButton huan_num;
	/**
	 * Comma-terminated list of the ids ticked in the filter popup, rebuilt from empty on each
	 * Finish click and sent as the value under the selected parent's button key.
	 */
	private String screenStr = "";
	/**
	 * Display names of the ticked filter items, built up only so they can be stored as
	 * RightScreen, then emptied again in the same click.
	 */
	private String screenName = "";
	/**
	 * woCategoryMenu is the filter popup built in initPopWindowMenu; it exists from initView
	 * onward, so the listeners can show and dismiss it.
	 */
	private PopupWindow woHandleTypeMenu, woCategoryMenu;
	// 筛选组件
	private ListView screenLeftListView, screenRightListView;
	private Button screenFinishBtn, screenReSettingBtn;
	private WoHandleScreenLeftAdapter woHandleScreenLeftAdapter;
	private WoHandleScreenRightAdapter woHandleScreenRightAdapter;
	/**
	 * Filter category whose children the right list shows. It is set when the popup opens or a
	 * left item is clicked, and Finish and Reset read it, so one of those must have happened
	 * first.
	 */
	private WoHandleScreenMVO selectScreenParent;
	private LinearLayout sort_layout_bg, screen_layout_bg;
	private ImageView sort_image;
	private TextView sort_text;
	private ToggleButton togButn;

	private TitleBarView title;
	/**
	 * Type code taken from the intent; it is used only by initViewPager, to choose the page opened
	 * after the first load.
	 */
	private String woType;
	/**
	 * Code sent as actTypeList in sort and filter requests: empty for all, A for pages 1 and 4, R
	 * for 2, M for 3, C for 5 and H for 6.
	 */
	private String actType;
	private MyAdapter mAdapter;
	private WoHandleAllFragment allFragment;
	private WoHandleInstallFragment installFragment;
	private WoHandleRepairFragment repairFragmet;
	private WoHandleRemoveFragment removeFragment;
	private WoHandleExtendFragment extendFragment;
	private WoHandleComplaintFragment complaintFragment;
	private WoHandleSlowFragment slowFragment;

	/**
	 * Index of the visible page, 0 to 6, kept in step by the radio listener and setSelectedItem;
	 * initListView uses it to choose which pages to refresh.
	 */
	private int nowPosition;
	/**
	 * True from a sort click until the next filter Finish; while it is true, every initListView
	 * call flips the sort direction.
	 */
	private boolean isSortTypeSelect = false;// 排序判断
	// 筛选数据
	private List<WoHandleScreenMVO> woHandleScreenMVOList = new ArrayList<WoHandleScreenMVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_handle_list);

		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("工单列表", View.VISIBLE, View.GONE, View.GONE, true);
		title.setTitleHeight(60);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.setTitleRightTextViewVisibility(View.VISIBLE);
		// Title-bar back: when the needReFreshHome preference is true, the home activity is
		// started in a new, cleared task and this one finishes; otherwise it is a normal back.
		// sharedPreferences is already set by initView before any click can arrive.
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean needReFreshHome = sharedPreferences.getBoolean("needReFreshHome", false);
				if (needReFreshHome) {
					Intent intent = new Intent(WoHandleListActivity.this, NewHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				} else {
					onBackPressed();
				}

			}
		});
		// Order matters: woType must be read before the pages are built, and initView must create
		// the tab buttons, the filter adapter and sharedPreferences before the request's reply or
		// the listeners use them.
		initData();
		initView();
		initTitleData();
		registerListener();
	}

	/**
	 * Page requested from the server; sort and filter requests reset it to 1, so each of them
	 * starts the list again.
	 */
	private int pageNo = 1;
	private boolean changeWoType = false;
	private int message = 0;
	private String allCount;
	private String woNormalCount;
	private String woFaultCount;
	private String woRemoveCount;
	private String woExtendCount;
	private String woComplaintCount;
	private String woSlowCount;
	private String pagCount;
	private String pagNo;
	private String allViewList;
	private String woNormalViewList;
	private String woFaultViewList;
	private String woRemoveViewList;
	private String woExtendViewList;
	private String woComplaintViewList;
	private String woSlowViewList;
	/**
	 * Default SharedPreferences of the application, assigned in initView; it carries the lists,
	 * counts, sort and filter between requests.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Requests the first page of every type for the cached staffId. The reply goes to
	 * requestListener and then to initList, whereas sort and filter requests pass the name
	 * initListView instead of a listener.
	 */
	private void initTitleData() {
		String methodName = "queryWoList";
		String serviceName = "woHandleService";
		JSONObject requestJson = new JSONObject();
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(WoHandleListActivity.this, "staffId"));
		requestJson.put("actTypeList", "");
		requestJson.put("pageNo", "" + pageNo);
		requestJson.toString();
		Communication communication = new Communication(requestJson, serviceName, methodName, requestListener, WoHandleListActivity.this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			// Only the first, unfiltered load comes through here; it rebuilds the pages and filter
			// data from scratch.
			initList(result);
		}
	};
	private String culmName = "";
	private String sortOrder = "";

	/**
	 * Expects the reply to hold a viewList object, pagCount and pagNo, and a filter object
	 * containing woFiltrateList; if one of the two objects is absent, the chained calls on it
	 * throw a NullPointerException.
	 */
	private void initList(String result) {
		Log.i("工单列表数据：", result);
		final JSONObject resultJson = JSONObject.parseObject(result);
		String viewList = resultJson.getString("viewList");
		JSONObject jsonViewList = JSON.parseObject(viewList);

		allCount = jsonViewList.getString("allCount");
		woNormalCount = jsonViewList.getString("woNormalCount");
		woFaultCount = jsonViewList.getString("woFaultCount");
		woRemoveCount = jsonViewList.getString("woRemoveCount");
		woExtendCount = jsonViewList.getString("woExtendCount");
		woComplaintCount = jsonViewList.getString("woComplaintCount");
		woSlowCount = jsonViewList.getString("woSlowCount");
		pagCount = resultJson.getString("pagCount");
		pagNo = resultJson.getString("pagNo");

		// Labels read like "(12)"; a count missing from the reply shows as "(null)" because
		// fastjson's getString returns null for an absent key.
		all_num.setText("(" + allCount + ")");
		zhuang_num.setText("(" + woNormalCount + ")");
		xiu_num.setText("(" + woFaultCount + ")");
		chai_num.setText("(" + woRemoveCount + ")");
		yan_num.setText("(" + woExtendCount + ")");
		su_num.setText("(" + woComplaintCount + ")");
		huan_num.setText("(" + woSlowCount + ")");

		allViewList = jsonViewList.getString("allViewList");
		woNormalViewList = jsonViewList.getString("woNormalViewList");
		woFaultViewList = jsonViewList.getString("woFaultViewList");
		woRemoveViewList = jsonViewList.getString("woRemoveViewList");
		woExtendViewList = jsonViewList.getString("woExtendViewList");
		woComplaintViewList = jsonViewList.getString("woComplaintViewList");
		woSlowViewList = jsonViewList.getString("woSlowViewList");

		// Each full load clears any stored filter and sort, so later sort and filter requests
		// start with neither. The lists and counts are saved under the reply's own field names.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("RightScreen", "");

		editor.putString("RightScreenValue", "");
		editor.putString("RightScreenKey", "");
		editor.putString("culmName", "");
		editor.putString("sortOrder", "");
		editor.putString("allViewList", allViewList);
		editor.putString("woNormalViewList", woNormalViewList);
		editor.putString("woFaultViewList", woFaultViewList);
		editor.putString("woRemoveViewList", woRemoveViewList);
		editor.putString("woExtendViewList", woExtendViewList);
		editor.putString("woComplaintViewList", woComplaintViewList);
		editor.putString("woSlowViewList", woSlowViewList);

		editor.putString("pagCount", pagCount);
		editor.putString("allCount", allCount);
		editor.putString("woNormalCount", woNormalCount);
		editor.putString("woFaultCount", woFaultCount);
		editor.putString("woRemoveCount", woRemoveCount);
		editor.putString("woExtendCount", woExtendCount);
		editor.putString("woComplaintCount", woComplaintCount);
		editor.putString("woSlowCount", woSlowCount);
		editor.commit();
		// The pages are rebuilt before the filter options are parsed, so a malformed filter
		// section still leaves the pages and counts in place.
		initViewPager();
		JSONArray woHandleScreenJson = resultJson.getJSONObject("filter").getJSONArray("woFiltrateList");
		// 筛选组件
		woHandleScreenMVOList.clear();
		for (int i = 0; i < woHandleScreenJson.size(); i++) {
			JSONObject jsonObject = woHandleScreenJson.getJSONObject(i);
			WoHandleScreenMVO woHandleScreenMVO = WoHandleScreenMVO.parse(jsonObject);
			woHandleScreenMVOList.add(woHandleScreenMVO);
		}
	}

	/**
	 * Creates a new instance of each of the seven pages on every call and adds them in tab order,
	 * so page index i matches the i-th radio button and the nowPosition values.
	 */
	private void initViewPager() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();

		allFragment = new WoHandleAllFragment();
		installFragment = new WoHandleInstallFragment();
		repairFragmet = new WoHandleRepairFragment();
		removeFragment = new WoHandleRemoveFragment();
		extendFragment = new WoHandleExtendFragment();
		complaintFragment = new WoHandleComplaintFragment();
		slowFragment = new WoHandleSlowFragment();

		list.add(allFragment);
		list.add(installFragment);
		list.add(repairFragmet);
		list.add(removeFragment);
		list.add(extendFragment);
		list.add(complaintFragment);
		list.add(slowFragment);
		mAdapter = new MyAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		// 打开所要类型的页（装、修、拆、移、诉、慢）
		int tab = Arrays.asList("mos_wo_normal", "mos_wo_fault", "mos_wo_remove", "mos_wo_extend", "mos_wo_complaint", "mos_wo_slow").indexOf(woType);
		if (tab >= 0) {
			radioGroup.check(new int[] { R.id.zhuang_name, R.id.xiu_name, R.id.chai_name, R.id.yan_name, R.id.su_name, R.id.huan_name }[tab]);
		}
	}

	/**
	 * Pager adapter that returns the pages from the given list by index; the page count is the
	 * list size, seven here.
	 */
	class MyAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> list;

		public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}

	/**
	 * The type code comes from the woType extra; when that is blank, the intent action is used, so
	 * a menu launch can pass the type as its action.
	 */
	private void initData() {
		woType = getIntent().getStringExtra("woType");
		// 从菜单打开时，菜单编码即所要的工单类型
		if (StringUtil.isBlank(woType)) {
			woType = getIntent().getAction();
		}
	}

	/**
	 * Looks up the seven tab buttons that initList labels, builds the filter popup and its left
	 * adapter through initPopWindowMenu, and sets sharedPreferences. It starts on page 0 with an
	 * empty actType.
	 */
	@Override
	protected void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radio_title);
		viewPager = (ViewPager) findViewById(R.id.view_page);
		all_num = (RadioButton) findViewById(R.id.all_name);
		zhuang_num = (RadioButton) findViewById(R.id.zhuang_name);
		xiu_num = (RadioButton) findViewById(R.id.xiu_name);
		chai_num = (RadioButton) findViewById(R.id.chai_name);
		yan_num = (RadioButton) findViewById(R.id.yan_name);
		su_num = (RadioButton) findViewById(R.id.su_name);
		huan_num = (RadioButton) findViewById(R.id.huan_name);
		sort_layout_bg = (LinearLayout) findViewById(R.id.sort_layout_bg);
		sort_text = (TextView) findViewById(R.id.sort_text);
		sort_image = (ImageView) findViewById(R.id.sort_image);
		screen_layout_bg = (LinearLayout) findViewById(R.id.screen_layout);
		screen_text = (TextView) findViewById(R.id.screen_text);
		initPopWindowMenu();
		nowPosition = 0;
		actType = "";

		// Highlights All as the starting tab; setSelectedItem later keeps exactly one button
		// selected.
		all_num.setSelected(true);
		zhuang_num.setSelected(false);
		xiu_num.setSelected(false);
		chai_num.setSelected(false);
		yan_num.setSelected(false);
		su_num.setSelected(false);
		huan_num.setSelected(false);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}

	/**
	 * Builds a label of 排序 followed by an inline image tag whose src is the numeric resource id of
	 * sort_desc, which imgGetter turns back into a drawable; the result becomes the text of the
	 * first tab button.
	 */
	private void initExpandTabView() {
		StringBuffer sb = new StringBuffer();
		sb.append("排序").append("<img src=\"").append(R.drawable.sort_desc).append("\"/>");
		Spanned spanned = Html.fromHtml(sb.toString(), imgGetter, null);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("排序");
		mTextArray.add("筛选");
		expandTabView.setValue(mTextArray);
		togButn = expandTabView.getSelectedButton(0);
		togButn.setText(spanned);
	}

	/**
	 * Reads the img src as an integer resource id, since initExpandTabView writes the id there,
	 * and sizes the image to its intrinsic width and 14 dp high; a src that is not a number makes
	 * parseInt throw.
	 */
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			drawable = WoHandleListActivity.this.getResources().getDrawable(Integer.parseInt(source));
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), ViewUtil.dip2px(WoHandleListActivity.this, 14.0F));
			return drawable;
		}
	};

	/**
	 * Direction of the next sort request: true sends DESC,ASC,DESC, false sends DESC,DESC,ASC;
	 * initListView flips it after a sort reply.
	 */
	private boolean isAsc = true;

	@Override
	protected void registerListener() {
		// Sort click closes the filter popup if it is open, marks the sort tab orange and sends
		// the sort request; the flag makes the reply flip the direction.
		sort_layout_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (woCategoryMenu != null && woCategoryMenu.isShowing()) {
					woCategoryMenu.dismiss();
				}
				isSortTypeSelect = true;
				sort_text.setTextColor(Color.parseColor("#FD8447"));
				sortThread();
			}
		});

		// Filter tab toggles the popup. When it opens, the right list is rebuilt for the category
		// selected on the left, together with the names saved by the last Finish. This relies on
		// initList having already filled woHandleScreenMVOList.
		screen_layout_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (woCategoryMenu != null && woCategoryMenu.isShowing()) {
					woCategoryMenu.dismiss();
				} else {
					woCategoryMenu.showAsDropDown(screen_layout_bg, 0, 0);
					// 显示后，按当前选中的父分类显示其子分类
					selectScreenParent = woHandleScreenMVOList.get(woHandleScreenLeftAdapter.getSelectPosition());

					RightScreen = sharedPreferences.getString("RightScreen", "");
					woHandleScreenRightAdapter = new WoHandleScreenRightAdapter(WoHandleListActivity.this, selectScreenParent.getSelect(), RightScreen);
					screenRightListView.setAdapter(woHandleScreenRightAdapter);
				}
			}
		});

		// Left item click makes that category the parent and rebuilds the right list with its
		// children and the saved names, then moves the left highlight to the clicked row.
		final WoHandleScreenLeftAdapter.OnItemClickListener leftItemClickListener = new WoHandleScreenLeftAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, final int position) {
				selectScreenParent = woHandleScreenMVOList.get(position);
				woHandleScreenRightAdapter = new WoHandleScreenRightAdapter(WoHandleListActivity.this, selectScreenParent.getSelect(), RightScreen);
				screenRightListView.setAdapter(woHandleScreenRightAdapter);
				woHandleScreenLeftAdapter.setSelectPosition(position);
				woHandleScreenLeftAdapter.notifyDataSetChanged();
			}
		};
		woHandleScreenLeftAdapter.setOnItemClickListener(leftItemClickListener);

		// Finish collects the ticked children of the current parent, saves them, colours the
		// filter tab by whether anything was chosen, closes the popup and requests the list
		// filtered under the parent's key.
		screenFinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenStr = "";
				screenName = "";
				String screenKey = "";
				screenKey = selectScreenParent.getBtnKey();
				// Selection flags come from a static list in WoHandleScreenRightAdapter, read by
				// the same index i as getSelect(). Example: ticking ids "3" and "7" gives
				// screenStr "3,7,". The preferences are rewritten after each ticked item, so the
				// last write holds the full list.
				for (int i = 0; i < selectScreenParent.getSelect().size(); i++) {
					if (WoHandleScreenRightAdapter.getIsSelected().get(i)) {
						screenStr += selectScreenParent.getSelect().get(i).getId().trim() + ",";
						screenName += selectScreenParent.getSelect().get(i).getName() + ",";
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("RightScreen", screenName);
						editor.putString("RightScreenKey", screenKey);
						editor.putString("RightScreenValue", screenStr);
						editor.commit();
					}
				}
				// With nothing ticked, the stored filter is cleared and the tab turns grey, but
				// the request is still sent, with an empty value under the key.
				screenName = "";
				if (StringUtil.isBlank(screenStr)) {
					screen_text.setTextColor(Color.parseColor("#cccccc"));
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("RightScreen", "");
					editor.putString("RightScreenKey", "");
					editor.putString("RightScreenValue", "");
					editor.commit();
				} else {
					screen_text.setTextColor(Color.parseColor("#FD8447"));

				}
				woCategoryMenu.dismiss();
				isSortTypeSelect = false;
				screenThread(screenKey, screenStr);
			}
		});

		// Reset builds a new left adapter over the same list, re-attaches the left click listener
		// and shows the current parent's children with no saved names. It sends no request; Finish
		// does that.
		screenReSettingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				woHandleScreenLeftAdapter = new WoHandleScreenLeftAdapter(WoHandleListActivity.this, woHandleScreenMVOList);
				woHandleScreenLeftAdapter.setOnItemClickListener(leftItemClickListener);
				screenLeftListView.setAdapter(woHandleScreenLeftAdapter);
				woHandleScreenRightAdapter = new WoHandleScreenRightAdapter(WoHandleListActivity.this, selectScreenParent.getSelect(), "");
				screenRightListView.setAdapter(woHandleScreenRightAdapter);
			}
		});

		// Tab clicks set actType and nowPosition and move the pager; the pager's page listener
		// then runs setSelectedItem, which sets the same values again and updates the highlights.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
				case R.id.all_name:
					actType = "";
					nowPosition = 0;
					viewPager.setCurrentItem(0);
					break;
				case R.id.zhuang_name:
					actType = "A";
					nowPosition = 1;
					viewPager.setCurrentItem(1);
					break;
				case R.id.xiu_name:
					actType = "R";
					nowPosition = 2;
					viewPager.setCurrentItem(2);
					break;
				case R.id.chai_name:
					actType = "M";
					nowPosition = 3;
					viewPager.setCurrentItem(3);
					break;
				case R.id.yan_name:
					actType = "A";
					nowPosition = 4;
					viewPager.setCurrentItem(4);
					break;
				case R.id.su_name:
					actType = "C";
					nowPosition = 5;
					viewPager.setCurrentItem(5);
					break;
				case R.id.huan_name:
					actType = "H";
					nowPosition = 6;
					viewPager.setCurrentItem(6);
					break;
				}
			}
		});
		// Only page selection matters; a swipe reaches setSelectedItem from here, so swiping and
		// tapping keep the same state.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setSelectedItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Mirrors the radio listener for pager-driven changes. Checking the button fires the group
	 * listener, which asks the pager for the page it already shows, and the selected flags
	 * highlight exactly one tab.
	 */
	public void setSelectedItem(int position) {
		switch (position) {
		case 0:
			actType = "";
			nowPosition = 0;
			all_num.setChecked(true);
			all_num.setSelected(true);
			zhuang_num.setSelected(false);
			xiu_num.setSelected(false);
			chai_num.setSelected(false);
			yan_num.setSelected(false);
			su_num.setSelected(false);
			huan_num.setSelected(false);
			break;
		case 1:
			actType = "A";
			nowPosition = 1;
			zhuang_num.setChecked(true);
			all_num.setSelected(false);
			zhuang_num.setSelected(true);
			xiu_num.setSelected(false);
			chai_num.setSelected(false);
			yan_num.setSelected(false);
			su_num.setSelected(false);
			huan_num.setSelected(false);
			break;
		case 2:
			actType = "R";
			nowPosition = 2;
			xiu_num.setChecked(true);
			all_num.setSelected(false);
			zhuang_num.setSelected(false);
			xiu_num.setSelected(true);
			chai_num.setSelected(false);
			yan_num.setSelected(false);
			su_num.setSelected(false);
			huan_num.setSelected(false);
			break;
		case 3:
			actType = "M";
			nowPosition = 3;
			chai_num.setChecked(true);
			all_num.setSelected(false);
			zhuang_num.setSelected(false);
			xiu_num.setSelected(false);
			chai_num.setSelected(true);
			yan_num.setSelected(false);
			su_num.setSelected(false);
			huan_num.setSelected(false);
			break;
		case 4:
			actType = "A";
			nowPosition = 4;
			yan_num.setChecked(true);
			all_num.setSelected(false);
			zhuang_num.setSelected(false);
			xiu_num.setSelected(false);
			chai_num.setSelected(false);
			yan_num.setSelected(true);
			su_num.setSelected(false);
			huan_num.setSelected(false);
			break;
		case 5:
			actType = "C";
			nowPosition = 5;
			su_num.setChecked(true);
			all_num.setSelected(false);
			zhuang_num.setSelected(false);
			xiu_num.setSelected(false);
			chai_num.setSelected(false);
			yan_num.setSelected(false);
			su_num.setSelected(true);
			huan_num.setSelected(false);
			break;
		case 6:
			actType = "H";
			nowPosition = 6;
			huan_num.setChecked(true);
			all_num.setSelected(false);
			zhuang_num.setSelected(false);
			xiu_num.setSelected(false);
			chai_num.setSelected(false);
			yan_num.setSelected(false);
			su_num.setSelected(false);
			huan_num.setSelected(true);
			break;
		}
	}

	/**
	 * Filter key and value read back from preferences by sortThread, so a sort keeps the filter
	 * last applied with Finish.
	 */
	private String RightScreen;
	private String RightScreenKey = "";
	private String RightScreenValue = "";

	// 按筛选条件重新查询工单列表
	private void screenThread(String key, String str) {
		// Keeps the last sort by reading the culmName and sortOrder that initListView stored,
		// restarts at page 1 and adds the filter under its own key, passing the name initListView
		// where initTitleData passes requestListener.
		String methodName = "queryWoList";
		String serviceName = "woHandleService";
		culmName = sharedPreferences.getString("culmName", "");
		sortOrder = sharedPreferences.getString("sortOrder", "");
		JSONObject requestJson = new JSONObject();
		pageNo = 1;
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(WoHandleListActivity.this, "staffId"));
		requestJson.put("actTypeList", "" + actType);
		requestJson.put("pageNo", "" + pageNo);
		requestJson.put(key, str);
		requestJson.put("culmName", culmName);
		requestJson.put("sortOrder", sortOrder);
		Communication communication = new Communication(requestJson, serviceName, methodName, "initListView", WoHandleListActivity.this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();

	}

	/**
	 * Relabels the tabs from an array of at least seven counts in tab order: all, then the six
	 * types as on the pager pages 1 to 6.
	 */
	@Override
	public void setOnTitleChanged(String[] str) {
		all_num.setText("(" + str[0] + ")");
		zhuang_num.setText("(" + str[1] + ")");
		xiu_num.setText("(" + str[2] + ")");
		chai_num.setText("(" + str[3] + ")");
		yan_num.setText("(" + str[4] + ")");
		su_num.setText("(" + str[5] + ")");
		huan_num.setText("(" + str[6] + ")");
	}

	/**
	 * Sends the current actType and the saved filter with a three-column order. The direction
	 * comes from isAsc and is flipped only when the reply arrives in initListView.
	 */
	private void sortThread() {
		String methodName = "queryWoList";
		String serviceName = "woHandleService";
		pageNo = 1;
		changeWoType = false;
		message = 0;
		RightScreenKey = sharedPreferences.getString("RightScreenKey", "");
		RightScreenValue = sharedPreferences.getString("RightScreenValue", "");
		JSONObject requestJson = new JSONObject();
		// Worked example: the first sort has isAsc true, so it sends DESC,ASC,DESC; the reply sets
		// isAsc false and stores DESC,ASC,DESC, so the next sort sends DESC,DESC,ASC.
		if (isAsc) {
			culmName = "M_FLAG,VIP_TYPE,ASGN_DATE";
			sortOrder = "DESC,ASC,DESC";
		} else {
			culmName = "M_FLAG,VIP_TYPE,ASGN_DATE";
			sortOrder = "DESC,DESC,ASC";
		}

		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(WoHandleListActivity.this, "staffId"));
		requestJson.put("actTypeList", "" + actType);
		requestJson.put("pageNo", "" + pageNo);
		requestJson.put("culmName", culmName);
		requestJson.put("sortOrder", sortOrder);
		requestJson.put(RightScreenKey, RightScreenValue);
		Communication communication = new Communication(requestJson, serviceName, methodName, "initListView", WoHandleListActivity.this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * Inflates both popups. The filter popup holds the two lists and the Finish and Reset buttons,
	 * and its left adapter wraps woHandleScreenMVOList, which is still empty until initList fills
	 * it.
	 */
	private void initPopWindowMenu() {

		// 工单类型
		LayoutInflater lay = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menu = lay.inflate(R.layout.wo_handle_type_layout, null);
		woHandleTypeMenu = new PopupWindow(menu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 工单筛选项
		View menu1 = lay.inflate(R.layout.wo_handle_screen_layout, null);
		screenLeftListView = (ListView) menu1.findViewById(R.id.left_listView);
		screenRightListView = (ListView) menu1.findViewById(R.id.right_listView);
		screenFinishBtn = (Button) menu1.findViewById(R.id.finish_btn);
		screenReSettingBtn = (Button) menu1.findViewById(R.id.reSetting_btn);
		woHandleScreenLeftAdapter = new WoHandleScreenLeftAdapter(this, woHandleScreenMVOList);
		screenLeftListView.setAdapter(woHandleScreenLeftAdapter);
		// 工单筛选弹出
		woCategoryMenu = new PopupWindow(menu1, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The filter popup fills the screen, does not take focus and is marked as touchable
		// outside, so taps outside it can still reach the activity.
		woCategoryMenu.setFocusable(false);
		woCategoryMenu.setOutsideTouchable(true);
		woCategoryMenu.update();
	}

	/**
	 * Handles sort and filter replies: it refreshes the page at nowPosition together with one
	 * other page, passing the raw reply to each, and then flips the sort direction when the last
	 * action was a sort.
	 */
	public void initListView(String result) {
		Log.i("筛选，排序之后", result);
		// Pairs by position: 0 with 1, 1 with 2, 2 with 3, 3 with 2, 4 with 3, 5 with 4 and 6 with
		// 5; each page gets setIsRefresh(true) before refresh.
		if (nowPosition == 0) {
			allFragment.setIsRefresh(true);
			allFragment.refresh(result);
			installFragment.setIsRefresh(true);
			installFragment.refresh(result);

		} else if (nowPosition == 3) {// 拆
			removeFragment.setIsRefresh(true);
			removeFragment.refresh(result);
			repairFragmet.setIsRefresh(true);
			repairFragmet.refresh(result);
		} else if (nowPosition == 1) {// 装
			installFragment.setIsRefresh(true);
			installFragment.refresh(result);
			repairFragmet.setIsRefresh(true);
			repairFragmet.refresh(result);
		} else if (nowPosition == 2) {// 修
			repairFragmet.setIsRefresh(true);
			repairFragmet.refresh(result);
			removeFragment.setIsRefresh(true);
			removeFragment.refresh(result);
		} else if (nowPosition == 4) {// 延
			extendFragment.setIsRefresh(true);
			extendFragment.refresh(result);
			removeFragment.setIsRefresh(true);
			removeFragment.refresh(result);
		} else if (nowPosition == 5) {// 诉
			complaintFragment.setIsRefresh(true);
			complaintFragment.refresh(result);
			extendFragment.setIsRefresh(true);
			extendFragment.refresh(result);
		} else if (nowPosition == 6) {
			slowFragment.setIsRefresh(true);
			slowFragment.refresh(result);
			complaintFragment.setIsRefresh(true);
			complaintFragment.refresh(result);
		}
		// Stores the order that was just sent, so a later filter request reuses it, and shows the
		// icon for the direction the next sort will use.
		if (isSortTypeSelect) {
			if (isAsc) {
				isAsc = false;
				sort_image.setImageDrawable(getResources().getDrawable(R.drawable.sort_desc));
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("culmName", "M_FLAG,VIP_TYPE,ASGN_DATE");
				editor.putString("sortOrder", "DESC,ASC,DESC");
				editor.commit();

			} else {
				isAsc = true;
				sort_image.setImageDrawable(getResources().getDrawable(R.drawable.sort_asc));
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("culmName", "M_FLAG,VIP_TYPE,ASGN_DATE");
				editor.putString("sortOrder", "DESC,DESC,ASC");
				editor.commit();
			}
		}
	}

}
