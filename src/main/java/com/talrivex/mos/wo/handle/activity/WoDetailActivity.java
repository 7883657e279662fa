/*
 * Shows one work order as a set of tabs chosen by the server plus a bar of operation buttons taken
 * from the cached "operations" config for the order's type. onCreate reads the order from the
 * intent and maps its action type name to an operation key. It then builds the empty pager and the
 * buttons, and posts a request whose reply is handled by initViewData, which fills the tab list
 * and stores the checkout config. A button press passes through checkMenu, which uses that stored
 * config to refuse, list the checkout items or hand the code to openMenu. openMenu starts the
 * camera, the dialer or an activity whose intent action is the code itself. Photo results return
 * through onActivityResult into the shared PhotoList, and the pager is re-attached so the photo
 * tab redraws.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.viewpagerindicator.TabPageIndicator;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.WoDetailMoreBtnActivity;
import com.talrivex.mos.wo.handle.adapter.CheckoutPopGridviewAdapter;
import com.talrivex.mos.wo.handle.fragment.WoDetailCallLogFragment;
import com.talrivex.mos.wo.handle.fragment.WoDetailPageFragment;
import com.talrivex.mos.wo.handle.fragment.WoDetailPhotoFragment;
import com.talrivex.mos.wo.handle.fragment.WoDetailWebViewPageFragment;
import com.talrivex.mos.wo.handle.models.PhotoList;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.mos.wo.handle.models.WoDetailCheckoutMenu;
import com.talrivex.mos.wo.handle.models.WoDetailTabTitle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 工单详情：服务端配置的页签（详情页、照片、通话记录、诊断页），以及当前用户对该类工单的操作。
 * 前三个操作是按钮，其余在“更多”里；操作先过回单校验再打开其 action 对应的界面。
 */
public class WoDetailActivity extends BaseFragmentActivity {
	/** 底部直接显示的操作数 */
	private static final int MENU_BUTTON_COUNT = 3;
	/** 照片大图页（WoDetailPhotoFragment 以此请求码打开） */
	public static final int REQUEST_IMAGE_PAGER = 6;
	/** 拍照、照片预览上传 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_PREVIEW_PHOTO = 2;

	private TitleBarView title;
	private TabPageIndicator indicator;
	private ViewPager pager;
	private LinearLayout menuLayout;
	private TabPageIndicatorAdapter adapter;
	/**
	 * Filled once, by initViewData; the adapter takes its page count and titles from this list, so
	 * the pager has no pages until the server reply arrives.
	 */
	private ArrayList<WoDetailTabTitle> tabTitleList = new ArrayList<WoDetailTabTitle>();
	/** 回单校验配置（jsonFuncNodeArray） */
	private JSONArray checkoutJson;
	/** 当前用户对该类工单的操作 */
	private JSONArray menuList;
	private Wo wo;
	/**
	 * One of four keys derived from the action type name; it stays null for any other name. It
	 * serves both as the key into the cached operations and as actType in the init request.
	 */
	private String woType;
	/**
	 * Defaults to true when the intent does not carry the extra.
	 */
	private boolean isShowMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_detail_activity);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(getString(R.string.title_activity_wo_detail), View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		// initData must run before initView, because initView reads menuList and isShowMenu. The
		// request goes last because it needs wo and woType.
		initData();
		initView();
		registerListener();
		initTabTitleThread();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		wo = (Wo) bundle.getSerializable("wo");
		isShowMenu = bundle.getBoolean("isShowMenu", true);
		// 需求单按所选产品打开时，该产品的单号随 intent 带来
		if (bundle.containsKey("woNbr")) {
			// These values overwrite fields of the deserialized order, so the tabs and operations
			// below use the selected product's numbers.
			wo.setWoNbr(bundle.getString("woNbr"));
			wo.setSoNbr(bundle.getString("soNbr"));
			wo.setExtSoNbr(bundle.getString("extSoNbr"));
			wo.setAccNbr(bundle.getString("accNbr"));
			wo.setProdId(bundle.getString("prodId"));
			wo.setStepId(bundle.getString("stepId"));
		}
		// Example: "修" gives "mos_wo_fault", and the operations entry under that key becomes
		// menuList.
		if ("装".equals(wo.getActTypeName())) {
			woType = "mos_wo_normal";
		} else if ("修".equals(wo.getActTypeName())) {
			woType = "mos_wo_fault";
		} else if ("拆".equals(wo.getActTypeName())) {
			woType = "mos_wo_remove";
		} else if ("堪".equals(wo.getActTypeName())) {
			woType = "wo_handle";
		}
		// When the cache holds no parsable operations, menuList stays null and initView hides the
		// whole button bar.
		JSONObject operations = JSON.parseObject(CacheProcess.getCacheValueInSharedPreferences(this, "operations"));
		menuList = operations == null ? null : operations.getJSONArray(woType);
		// 照片页和大图页共用的照片列表，每张工单重新开始
		PhotoList.j = 0;
		PhotoList.setSoAttachList(new ArrayList<Map>());
	}

	@Override
	protected void initView() {
		indicator = (TabPageIndicator) findViewById(R.id.wo_detail_indicator);
		pager = (ViewPager) findViewById(R.id.wo_detail_pager);
		menuLayout = (LinearLayout) findViewById(R.id.wo_detail_menu_layout);
		// The adapter is attached while tabTitleList is still empty; initViewData notifies it once
		// the tabs are known.
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		if (!isShowMenu || menuList == null) {
			menuLayout.setVisibility(View.GONE);
			return;
		}
		// Only the first MENU_BUTTON_COUNT entries become buttons. Example: with 5 operations,
		// entries 0–2 become buttons and a More button carries entries 3 and 4.
		for (int i = 0; i < menuList.size() && i < MENU_BUTTON_COUNT; i++) {
			// Declared final so the click listener can capture this entry's code.
			final JSONObject menu = menuList.getJSONObject(i);
			addMenuButton(menu.getString("name"), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkMenu(menu.getString("code"));
				}
			});
		}
		if (menuList.size() > MENU_BUTTON_COUNT) {
			addMenuButton(getString(R.string.wo_detail_more), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WoDetailActivity.this, WoDetailMoreBtnActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("woInfo", wo);
					// The More screen gets the overflow entries, serialized from index 3 to the
					// end, together with the checkout config. The config is null if the init reply
					// has not arrived yet.
					bundle.putString("menuList", JSON.toJSONString(menuList.subList(MENU_BUTTON_COUNT, menuList.size())));
					bundle.putString("checkoutJson", checkoutJson == null ? null : checkoutJson.toJSONString());
					intent.putExtras(bundle);
					// Request code 0 matches no branch in onActivityResult, so results from the
					// More screen are ignored.
					startActivityForResult(intent, 0);
				}
			});
		}
	}

	private void addMenuButton(String name, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(name);
		button.setOnClickListener(listener);
		// Zero width with weight 1 splits the bar equally among all buttons.
		menuLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 获取页签和回单校验配置
	 */
	private void initTabTitleThread() {
		// Apart from staffId, which comes from the cache, the request is built from the order
		// fields and woType.
		JSONObject requestJson = new JSONObject();
		requestJson.put("localNetId", wo.getLocalNetId());
		requestJson.put("soNbr", wo.getSoNbr());
		requestJson.put("chgServSpecId", wo.getChgServSpecId());
		requestJson.put("prodId", wo.getProdId());
		requestJson.put("stepId", wo.getStepId());
		requestJson.put("soCat", wo.getSoCat());
		requestJson.put("woNbr", wo.getWoNbr());
		requestJson.put("woType", wo.getWoType());
		requestJson.put("areaId", wo.getAreaId());
		requestJson.put("workAreaId", wo.getWorkAreaId());
		requestJson.put("actType", woType);
		requestJson.put("extSoNbr", wo.getExtSoNbr());
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		// The last argument names this activity's method initViewData, which parses the reply.
		Communication communication = new Communication(requestJson, "woDetailHandlerService", "init",
				"initViewData", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void initViewData(String resultJsonStr) {
		JSONObject resultJson = JSON.parseObject(resultJsonStr);
		// Kept for checkMenu; until this runs it is null, and every operation opens without
		// checks.
		checkoutJson = resultJson.getJSONArray("jsonFuncNodeArray");
		JSONArray tabJson = resultJson.getJSONArray("jsonTabArray");
		int defaultPage = 0;
		// When several tabs are marked "Y", the last one wins. Example: "Y" at tabs 1 and 3
		// selects tab 3. With no mark, tab 0 is selected.
		for (int i = 0; i < tabJson.size(); i++) {
			WoDetailTabTitle tabTitle = WoDetailTabTitle.parse(tabJson.getJSONObject(i));
			if ("Y".equals(tabTitle.getDefaultPage())) {
				defaultPage = i;
			}
			tabTitleList.add(tabTitle);
		}
		// Both the pager adapter and the indicator must be told about the change, or the pages and
		// the tab labels stay empty.
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		indicator.setCurrentItem(defaultPage);
	}

	/**
	 * 回单校验：该操作有配置时，必做项未完成则逐项提示并列出校验项；不能做或已完成不可重复的给出提示；其余打开操作界面
	 */
	private void checkMenu(String code) {
		// Scans the whole array, so the last entry whose menuCode matches is the one used.
		JSONObject checkObj = null;
		for (int i = 0; checkoutJson != null && i < checkoutJson.size(); i++) {
			if (code.equals(checkoutJson.getJSONObject(i).getString("menuCode"))) {
				checkObj = checkoutJson.getJSONObject(i);
			}
		}
		// An operation with no checkout entry, or any operation before the config is loaded, opens
		// directly.
		if (checkObj == null) {
			openMenu(code);
			return;
		}
		String messageType = checkObj.getString("messageType");
		// "N" means the operation does not apply to this order. The server's msgInfo is shown, or
		// a default text naming the operation.
		if ("N".equals(messageType)) {
			String msgInfo = checkObj.getString("msgInfo");
			Toast.makeText(this, TextUtils.isEmpty(msgInfo) ? "此工单无需做:" + checkObj.getString("menuName") : msgInfo,
					Toast.LENGTH_SHORT).show();
			return;
		}
		JSONArray checkoutJsonArray = checkObj.getJSONArray("backOrderCheck");
		ArrayList<WoDetailCheckoutMenu> checkList = new ArrayList<WoDetailCheckoutMenu>();
		boolean flag = true;
		// Every unfinished mandatory item raises its own toast, and all items, optional ones
		// included, are collected for the dialog. Example: A (mandatory, unfinished) and B
		// (optional) give one toast for A and a dialog that lists both.
		for (int j = 0; checkoutJsonArray != null && j < checkoutJsonArray.size(); j++) {
			WoDetailCheckoutMenu woDetailCheckoutMenu = WoDetailCheckoutMenu.parse(checkoutJsonArray.getJSONObject(j));
			checkList.add(woDetailCheckoutMenu);
			if (!"Y".equals(woDetailCheckoutMenu.getIsFinish()) && "Y".equals(woDetailCheckoutMenu.getIsMust())) {
				Toast.makeText(this, "请先进行" + woDetailCheckoutMenu.getMenuName() + "!", Toast.LENGTH_SHORT).show();
				flag = false;
			}
		}
		if (!flag) {
			showCheckoutDialog(checkList);
		} else if ("N".equals(checkObj.getString("canRepeat")) && "Y".equals(checkObj.getString("isFinish"))) {
			Toast.makeText(this, "已完成:" + checkObj.getString("menuName"), Toast.LENGTH_SHORT).show();
		} else {
			openMenu(code);
		}
	}

	/**
	 * 列出回单校验项，点击一项打开该项的界面
	 */
	private void showCheckoutDialog(final ArrayList<WoDetailCheckoutMenu> checkList) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the More popup layout, with the checkout items as the grid content.
		dialog.setContentView(R.layout.wo_detail_more_popwindow);
		GridView gridView = (GridView) dialog.findViewById(R.id.more_btn_gridview);
		gridView.setAdapter(new CheckoutPopGridviewAdapter(this, checkList));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// The chosen item opens directly through openMenu, without another checkMenu pass.
				openMenu(checkList.get(position).getMenuCode());
			}
		});
		dialog.show();
	}

	/**
	 * 打开操作码对应的界面，工单以 woInfo 带过去
	 */
	private void openMenu(String code) {
		if ("take_photo".equals(code)) {
			// 先显示照片页，使其取回已有照片，新照片回来后接在后面；相机把照片存到外部存储根目录的 mosTempImg.png
			indicator.setCurrentItem(photoPosition());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size picture to this fixed file, which onActivityResult
			// reads back.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "mosTempImg.png")));
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
			return;
		}
		if ("sx_detail_call".equals(code)) {
			callCustomer(this, wo);
			return;
		}
		// Any other code is used as the intent action, and the order goes along as "woInfo".
		Intent intent = new Intent(code);
		Bundle bundle = new Bundle();
		bundle.putSerializable("woInfo", wo);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * 呼叫：记下工单的值和呼叫的操作码，拨打客户电话；挂断后 PhoneBroadcastListener 打开该操作码的界面
	 */
	public static void callCustomer(Activity activity, Wo wo) {
		// Without a contact number, nothing is saved and no dialer opens.
		if (TextUtils.isEmpty(wo.getContactInfo())) {
			Toast.makeText(activity, "联系方式为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// commit writes synchronously, so the values are stored before the dialer takes the
		// foreground.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("woNbr", wo.getWoNbr())
				.putString("localNetId", wo.getLocalNetId()).putString("workAreaId", wo.getWorkAreaId())
				.putLong("applDate", wo.getApplDate()).putString("soCat", wo.getSoCat())
				.putString("currentMenuCode", "sx_detail_call").putBoolean("isCall", true).commit();
		// ACTION_DIAL only opens the dialer with the number filled in; the user starts the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + wo.getContactInfo())));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the image pager, whatever the result code, redraws the photo tab from
		// the shared list.
		if (requestCode == REQUEST_IMAGE_PAGER) {
			showPhotoPage();
		} else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			// 照片交预览页填写备注并上传
			// 大图缩到约 1000 像素再交给预览页，Intent 装不下整张照片
			String file = Environment.getExternalStorageDirectory() + "/mosTempImg.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the dimensions. The sample size is the longer side
			// divided by 1000, and never less than 1. Example: 4000×3000 gives 4, which decodes to
			// about 1000×750. A 800-pixel image gives 0, raised to 1.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, options);
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
			options.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(file, options);
			// A missing or undecodable file ends the flow, and no preview opens.
			if (bm == null) {
				return;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The picture is re-encoded as JPEG at quality 80 to keep the byte array small.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
			Intent intent = new Intent(this, PreviewPhotoActivity.class);
			intent.putExtra("bitImageBytes", out.toByteArray());
			intent.putExtra("woInfo", wo);
			startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
		} else if (requestCode == REQUEST_PREVIEW_PHOTO && resultCode == RESULT_OK) {
			// 已上传的照片加入照片页
			byte[] bytes = data.getByteArrayExtra("BitImageBytes");
			Map<String, Object> soAttachMap = new HashMap<String, Object>();
			soAttachMap.put("image", BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			soAttachMap.put("soAttachId", data.getStringExtra("soAttachId"));
			soAttachMap.put("desc", data.getStringExtra("desc"));
			PhotoList.soAttachList.add(soAttachMap);
			// initData resets PhotoList.j together with the list, and the counter advances with
			// each added photo.
			PhotoList.j++;
			showPhotoPage();
		}
	}

	/**
	 * 重新装配页签，照片页再次可见时按共用列表重画
	 */
	private void showPhotoPage() {
		// setAdapter moves the pager back to the first page. The photo position is therefore found
		// first, because photoPosition falls back to the current item, and it is reselected
		// afterwards.
		int position = photoPosition();
		// Re-attaching the same adapter makes the pager rebuild its page views, so the photo page
		// redraws from PhotoList.
		pager.setAdapter(adapter);
		indicator.setCurrentItem(position);
	}

	/** 照片页的位置，没有照片页时为当前页 */
	private int photoPosition() {
		// Falls back to the current page; when several tabs have page code "photo", the last one
		// wins.
		int position = pager.getCurrentItem();
		for (int i = 0; i < tabTitleList.size(); i++) {
			if ("photo".equals(tabTitleList.get(i).getPageCoude())) {
				position = i;
			}
		}
		return position;
	}

	/**
	 * 页签页：照片、通话记录、诊断各有其页，其余按 pageId 向服务端取详情
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The page code picks the fragment type. Any code other than the three special ones
			// gets a generic detail page loaded by pageId.
			WoDetailTabTitle tabTitle = tabTitleList.get(position);
			String pageCode = tabTitle.getPageCoude();
			if ("photo".equals(pageCode)) {
				return WoDetailPhotoFragment.newInstance(wo.getWoNbr(), position, wo.getShardingId());
			} else if ("call_log".equals(pageCode)) {
				return WoDetailCallLogFragment.newInstance(wo.getWoNbr(), position, wo.getShardingId());
			} else if ("diagnosis".equals(pageCode)) {
				return WoDetailWebViewPageFragment.newInstance(wo.getExtSoNbr(), tabTitle.getPageId(),
						wo.getLocalNetId(), wo.getAccNbr(), position);
			}
			return WoDetailPageFragment.newInstance(wo.getWoNbr(), tabTitle.getPageId(), wo.getLocalNetId(), position);
		}

		@Override
		public int getCount() {
			// Zero until initViewData fills the list.
			return tabTitleList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitleList.get(position).getPageName();
		}
	}
}
