/*
 * Shows the work orders that match the criteria passed in by the query screen, and lets the user
 * act on each row through swipe menus. onCreate reads the criteria and sets up the list and its
 * swipe gesture. Then initDataThread posts a findSearchWo request, whose response arrives in
 * initListView. Swiping a row to a return button calls backOrderSuccessThread, and its reply goes
 * to checkBackOrder. The fields woListItemSelectedPosition and rightSlipBut carry the row and the
 * button across that round trip. The call button dials the first number found in the order's
 * contact info, and a plain tap opens the detail screen.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.PullToRefreshListView;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.mos.wo.handle.models.WoDetailCheckoutMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工单查询结果页
 */

public class WoQueryResultActivity extends BaseActivity {

	private String titleStr = "工单列表";
	private TitleBarView title;
	private RelativeLayout titleMiddleView;
	private TextView sortText;
	private TextView screenText;
	private TextView editText;
	private View woBatchMenusLayout;
	private PullToRefreshListView woListView;
	private SimpleAdapter woCategoryAdapter;
	private List<Map<String, Object>> woCategoryList = new ArrayList<Map<String, Object>>();

	private View footViewBar; 

	private CheckBox selectAllBtn;
	private RelativeLayout backFailBtn;
	private RelativeLayout backSuccessBtn;
	private View woHandleLayout;
	private PopupWindow woHandleTypeMenu;
	private PopupWindow woCategoryMenu;
	private WoHandleListViewAdapter woListViewAdapter;
	private int woListItemSelectedPosition;
	/**
	 * Menu code of the return button last swiped, either fail_return or success_return.
	 * checkBackOrder compares it with each returned node's menuCode and clears it once a node
	 * matches.
	 */
	private String rightSlipBut = "";

	/**
	 * Backing list for the adapter. Swipe positions index into it, and initListView only ever
	 * appends to it.
	 */
	private List<Wo> woListResource = new ArrayList<Wo>();
	private List<Map<String, String>> screenMenuListResource = new ArrayList<Map<String, String>>();

	private SimpleAdapter screenMenuListViewAdapter;
	private ListView screenMenuListView;

	private List<Map<String, String>> menuList = new ArrayList<Map<String, String>>();

	// 工单操作类型
	private String actType;
	private List<Map<String, String>> woHandleTypeList = new ArrayList<Map<String, String>>();
	private int actTypeFlag;
	private String[] categKey = { "categoryName", "categoryBtn" };
	private WoHandleListViewSwipeGesture touchListener;

	private String[] key = { "wo_nbr", "wo_address" };

	/**
	 * Page requested from the server; pageCount is filled from the response's pagCount field.
	 */
	private int pageNo = 1;
	private int pageCount;
	private int message = 0;
	private boolean isHasFooterView = false;
	private boolean changeWoType = false;
	private String woTypeStr;
	private String woNbr = "";
	private String soNbr = "";
	private String extSoNbr = "";
	private String phyNbr = "";
	private String custName = "";
	private String businessNbr = "";

	/*
	 * 列表的滑动事件回调方法
	 */
	WoHandleListViewSwipeGesture.TouchCallbacks swipeListener = new WoHandleListViewSwipeGesture.TouchCallbacks() {

		@Override
		public void Menu1ListView(int position) {
			// Both return menus record the row and the button first. checkBackOrder runs later
			// from the server callback and reads these fields, not its own arguments.
			woListItemSelectedPosition = position;
			rightSlipBut = "fail_return";
			backOrderSuccessThread(position);
		}

		@Override
		public void Menu2ListView(int position) {
			woListItemSelectedPosition = position;
			rightSlipBut = "success_return";
			backOrderSuccessThread(position);
		}

		@Override
		public void Menu3ListView(final int position) {
			woListItemSelectedPosition = position;
			// The order's identifying fields are saved to the default SharedPreferences before
			// dialling. This lets the call-related screen find which order was being handled once
			// the call ends.
			Wo wo = woListResource.get(position);
			String contacInfo = wo.getContactInfo();
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(WoQueryResultActivity.this);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("woNbr", wo.getWoNbr());
			edit.putString("localNetId", wo.getLocalNetId());
			edit.putString("workAreaId", wo.getWorkAreaId());
			edit.putLong("applDate", wo.getApplDate());
			edit.putString("soCat", wo.getSoCat());
			// 挂断后打开呼叫的界面
			edit.putString("currentMenuCode", "sx_detail_call");
			edit.commit();

			if (contacInfo != null && !"".equals(contacInfo)) {
				List<String> contacInfoList = new ArrayList<String>();
				String tempStr = new String();
				// 正则验证：匹配手机号或带区号的固话号码
				Matcher m = Pattern
						.compile(
								"((\\+?86)?1\\d{10})|((\\(?(0[12]\\d)\\)?|\\(?(0[3-9]\\d{2})\\)?)?-?[2-9]\\d{6,7})")
						.matcher(contacInfo);
				// Collects every phone-like substring and strips hyphens and parentheses. For
				// example, "(010)-62345678" matches the area-code branch and becomes
				// "01062345678". A leading plus on a mobile number is kept, because only -, ( and
				// ) are removed.
				while (m.find()) {
					tempStr = m.group().replaceAll("[-\\(\\)]", "");
					contacInfoList.add(tempStr);
				}
				if (contacInfoList.size() == 0) {
					Toast.makeText(getApplicationContext(), "无效的联系方式！", Toast.LENGTH_SHORT).show();
				} else {
					// isCall is stored only when a usable number was found, so it needs its own
					// commit after the earlier one.
					edit.putBoolean("isCall", true);
					edit.commit();

					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call. Only the first matched number is used, even when the contact info
					// holds several.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + contacInfoList.get(0).toString()));
					WoQueryResultActivity.this.startActivity(intent);
				}
			} else {
				Toast.makeText(getApplicationContext(), "联系方式为空", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void Menu4ListView(int position) {
		}

		@Override
		public void OnClickListView(final int position) {
			// Hands the whole Wo object to the detail screen as a Serializable, with isShowMenu
			// set to true.
			Intent intent = new Intent(WoQueryResultActivity.this,WoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("wo", woListResource.get(position));
			bundle.putBoolean("isShowMenu", true);
			intent.putExtras(bundle);
			WoQueryResultActivity.this.startActivity(intent);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_query_result_activity);

		//设定ListView滑动后出现的图片按钮 
		Map<String, String> menuMap1 = new HashMap<String, String>();
		// The three menu entries are added in the same order as the Menu1ListView, Menu2ListView
		// and Menu3ListView handlers: fail return, success return, call.
		menuMap1.put("id", "111111");
		menuMap1.put("image", "list_back_order_fail");
		Map<String, String> menuMap2 = new HashMap<String, String>();
		menuMap2.put("id", "222222");
		menuMap2.put("image", "list_back_order_success");
		Map<String, String> menuMap3 = new HashMap<String, String>();
		menuMap3.put("id", "333333");
		menuMap3.put("image", "list_call");
		menuList.add(menuMap1);
		menuList.add(menuMap2);
		menuList.add(menuMap3);
		
		//获取上一个窗口传递的查询参数
		Intent intent = getIntent();
		// These keys mirror the extras put by WoQueryActivity; an extra that was not put yields
		// null here.
		soNbr = intent.getStringExtra("soNbr");
		woNbr = intent.getStringExtra("woNbr");
		extSoNbr = intent.getStringExtra("extSoNbr");
		phyNbr = intent.getStringExtra("phyNbr");
		businessNbr = intent.getStringExtra("businessNbr");
		custName = intent.getStringExtra("custName");
		
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("工单查询结果", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WoQueryResultActivity.this.onBackPressed();
			}
		});
		// initView must run before initDataThread, because the response handler initListView uses
		// woListView and touchListener, which initView creates.
		initView();
		initDataThread(true);

		registerListener();
	}

	@Override
	protected void initView() {
		woListView = (PullToRefreshListView) findViewById(R.id.wo_list_view);
		touchListener = new WoHandleListViewSwipeGesture(woListView, swipeListener, menuList);
		woListView.setOnTouchListener(touchListener);
	}

	@Override
	protected void registerListener() {

	}

	/**
	 * 下载工单列表数据
	 */
	private void initDataThread(boolean isShowProcessDialog) {

		String methodName = "findSearchWo";
		String serviceName = "soProcessQueryService";
		
		JSONObject requestJson = new JSONObject();
		// staffId is read from the cached value kept in SharedPreferences under that key.
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));

		requestJson.put("actTypeList", actType);
		requestJson.put("pageNo", pageNo);
		requestJson.put("woNbr", woNbr);
		requestJson.put("soNbr", soNbr);
		requestJson.put("extSoNbr", extSoNbr);
		requestJson.put("phyAccNbr", phyNbr);
		requestJson.put("custmerName", custName);
		requestJson.put("businessNbr", businessNbr);
		// The callback name "initListView" matches the public method below that receives the
		// response text, so the two must stay in step.
		Communication communication = new Communication(requestJson, serviceName, methodName, "initListView",
				this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	/**
	 * 生成工单列表
	 */
	public void initListView(String result) {
		JSONObject resultJson = JSONObject.parseObject(result);
		// The page count is read as a string from the pagCount key. Integer.parseInt throws
		// NumberFormatException if the value is absent or not numeric.
		pageCount = Integer.parseInt(resultJson.getString("pagCount"));
		JSONArray woListJson = resultJson.getJSONArray("viewList");
		for (int i = 0; i < woListJson.size(); i++) {
			JSONObject woListItem = woListJson.getJSONObject(i);
			Wo wo = Wo.parse(woListItem);
			woListResource.add(wo);
		}

		// A new adapter is built on every response over the whole accumulated list. The same
		// actTypeFlag goes to both the adapter and the swipe listener.
		woListViewAdapter = new WoHandleListViewAdapter(this, woListResource);
		woListViewAdapter.setWoType(actTypeFlag);
		woListView.setAdapter(woListViewAdapter);
		touchListener.setWoType(actTypeFlag);
		// The empty-result toast comes after the adapter is set, so the list is still replaced
		// with an empty one.
		if (woListResource.size() == 0) {
			Toast.makeText(this, "无查询结果", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 反馈线程
	 */
	public void backOrderSuccessThread(int position) {
		
		String serviceName = "woDetailHandlerService";
		String methodName = "init";
		Wo wo = woListResource.get(position);

		String woType = "";
		// Maps the one-character activity type name to an action code, which is sent as actType.
		// Any other name leaves woType empty, and that empty value is still sent. The Wo's own
		// woType value goes out separately under the woType key.
		if ("装".equals(wo.getActTypeName())) {
			woType = "mos_wo_normal";
		} else if ("修".equals(wo.getActTypeName())) {
			woType = "mos_wo_fault";
		} else if ("拆".equals(wo.getActTypeName())) {
			woType = "mos_wo_remove";
		} else if("堪".equals(wo.getActTypeName())){
			woType = "wo_handle";
		}
		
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

		// The reply is routed to checkBackOrder, which relies on rightSlipBut and
		// woListItemSelectedPosition having been set by the swipe handler before this call.
		Communication communication = new Communication(requestJson, serviceName, methodName, "checkBackOrder",
				this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * 校验是否能执行反馈功能
	 */
	public void checkBackOrder(String resultJsonStr) {

		JSONObject result = JSON.parseObject(resultJsonStr);
		result.getJSONArray("jsonTabArray");

		JSONArray checkoutJson = result.getJSONArray("jsonFuncNodeArray");
		// Scans the function nodes for the one whose menuCode equals the swiped button, and acts
		// only on that node. If none matches, nothing happens and rightSlipBut keeps its value.
		for (int i = 0; i < checkoutJson.size(); i++) {
			JSONObject jsonObject = checkoutJson.getJSONObject(i);
			String checkout = jsonObject.getString("menuCode");
			String checkMenu;
			jsonObject.getString("menuName");
			JSONArray checkoutJsonArray = jsonObject.getJSONArray("backOrderCheck");
			String messageType = jsonObject.getString("messageType");

			if (rightSlipBut.equals(checkout)) {
				// With messageType Y and a non-empty check list, any item that is unfinished and
				// marked must blocks the action. Example: A finished, B unfinished and must, C
				// unfinished and optional. This gives isAllFinish false and checkMenu "B、", so the
				// toast reads 请先完成B、.
				if ("Y".equals(messageType) && checkoutJsonArray.size() != 0) {
					checkMenu = "";
					boolean isAllFinish = true;
					for (int j = 0; j < checkoutJsonArray.size(); j++) {
						WoDetailCheckoutMenu woDetailCheckoutMenu = WoDetailCheckoutMenu.parse(checkoutJsonArray
								.getJSONObject(j));
						if ("Y".equals(woDetailCheckoutMenu.getIsFinish())) {
							if (isAllFinish) {
								isAllFinish = true;
							} else {
								isAllFinish = false;
							}
						} else if ("Y".equals(woDetailCheckoutMenu.getIsMust())) {
							isAllFinish = false;
							checkMenu += woDetailCheckoutMenu.getMenuName() + "、";
						} else {
							if (isAllFinish) {
								isAllFinish = true;
							} else {
								isAllFinish = false;
							}
						}
					}
					if (isAllFinish) {
						// The node's menuCode becomes the Intent action, so the server's code
						// picks the target screen. The selected Wo travels under woInfo, the key
						// WoRemarksActivity reads.
						Intent intent = new Intent(jsonObject.getString("menuCode"));
						Bundle bundle = new Bundle();
						bundle.putSerializable("woInfo", woListResource.get(woListItemSelectedPosition));
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(this, "请先完成" + checkMenu, Toast.LENGTH_SHORT).show();
					}
				} else {
					String resDesp = "已完成:";
					// In this branch, messageType N refuses the action outright. A finished node
					// that may not repeat is only reported as done. Every other case opens the
					// node's screen as above.
					if ("N".equals(messageType)) {
						resDesp = "此工单不能做:";
						Toast.makeText(this, resDesp + jsonObject.getString("menuName"), Toast.LENGTH_SHORT)
								.show();
					} else if ("N".equals(jsonObject.getString("canRepeat"))
							&& "Y".equals(jsonObject.getString("isFinish"))) {
						Toast.makeText(this, resDesp + jsonObject.getString("menuName"), Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent intent = new Intent(jsonObject.getString("menuCode"));
						Bundle bundle = new Bundle();
						bundle.putSerializable("woInfo", woListResource.get(woListItemSelectedPosition));
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
				}
				// Clearing the button marker and breaking ends the scan at the first matching
				// node.
				rightSlipBut = "";
				break;
			}
		}
	}
}
