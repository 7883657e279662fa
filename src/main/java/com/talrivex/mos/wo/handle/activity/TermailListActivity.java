/*
 * Lists the terminals held by the logged-in staff member and lets them add, return or inspect
 * them. onCreate looks up the views, reads the staff ID from shared preferences and wires the
 * listeners, then sends an "init" request to terminalHandleService. Its reply handler turns each
 * MAC entry into a map in TermailList and attaches a fresh adapter. Adding works by scanning,
 * which sends the scan result through onActivityResult to TermailWaitListActivity, or by typing a
 * number, which goes there directly. Returning sends a "delete" request for the checked MACs and
 * reloads the list when all succeed. Tapping a row opens TermailDetailActivity.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.ViewUtil;
import com.talrivex.framework.view.PullToRefreshListView;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;
import com.talrivex.mos.wo.handle.adapter.TermailListAdapter;
import com.talrivex.mos.wo.handle.models.ScanTermailSVO;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TermailListActivity extends BaseActivity {

	/**
	 * Overwritten for each row parsed in initDeviceListView, so afterwards it holds the last row's
	 * MAC. Row taps read the MAC from TermailList instead.
	 */
	private String macAddress;
	private String factory;
	private String model;
	private String protocol;
	private String barCode;
	private Wo wo;

	/**
	 * Stays null until the first successful list reply, which is why the return button checks it
	 * before asking for checked items.
	 */
	private TermailListAdapter simpleAdapter;

	private ImageView termailFechImg;

	private ImageView termailBackImg;

	private ListView termainListView;

	private TitleBarView title;

	private int index = 0;
	/**
	 * Backing list shared with the adapter. Each map holds "scan" (the MAC), "EqptType" and
	 * "deviceNum", and position i in the ListView is TermailList.get(i). Rows are appended on
	 * every successful list reply and cleared only after a fully successful return.
	 */
	private ArrayList<HashMap<String, Object>> TermailList = new ArrayList<HashMap<String, Object>>();

	// 当前员工的登钱工号
	private String sysUserId;

	// 工单消息的内容
	private int message = 0;
	// 下拉刷新上拉加载的布局
	private PullToRefreshLayout refreshLayout;

	// 下拉刷新上拉加载的ListView
	private PullToRefreshListView refreshListView;

	private int pageNo = 1;

	/**
	 * Holds either the typed number from the manual dialog or the "smnumber" extra returned to
	 * onActivityResult.
	 */
	private String smnumber = "";
	
	/**
	 * Starts true and is set false when the scan path is chosen; onActivityResult forwards the
	 * current value to TermailWaitListActivity.
	 */
	private boolean writeFlag=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_termail_list);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleHeight(60);
		title.setTitleBar("终端列表", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));// 关键代码，修改左边背景图标
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TermailListActivity.this.onBackPressed();
			}
		});
		// initView must run before registerListener, since the listeners attach to the views it
		// finds. initData must run before the request, which sends sysUserId.
		initView();
		initData();
		registerListener();
		// 绑定适配器和数据
		intiStaffDeviceListInfo(true);
	}

	/**
	 * 初始化页面布局
	 */
	@Override
	public void initView() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		termailFechImg = (ImageView) findViewById(R.id.termail_fech);
		termailBackImg = (ImageView) findViewById(R.id.termail_back);
		termainListView = (ListView) findViewById(R.id.wo_list_view);

	}

	/**
	 * 注册事件监听器
	 */
	@Override
	public void registerListener() {
		termailFechImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The dialog is shown first and its window content is then replaced with the
				// custom layout, so the two buttons are looked up in that window.
				final AlertDialog dialog = new AlertDialog.Builder(
						TermailListActivity.this).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.termail_handle_dialog);
				ImageView scanAddTermail = (ImageView) window
						.findViewById(R.id.scan_termail);
				ImageView writeAddTermail = (ImageView) window
						.findViewById(R.id.write_termail);
				scanAddTermail.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent intent = new Intent(TermailListActivity.this,
								BarCodeCaptureActivity.class);
						// Request code 1 is the code onActivityResult checks before forwarding the
						// scan result.
						intent.putExtra("writeFlag", false);
						writeFlag = false;
						startActivityForResult(intent, 1);
						dialog.dismiss();
					}
				});
				writeAddTermail.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						View view = LayoutInflater.from(
								TermailListActivity.this).inflate(
								R.layout.scan_add_dialog, null);
						// This new Dialog shadows the outer AlertDialog, which was already
						// dismissed above; from here on, "dialog" means the entry dialog.
						final Dialog dialog = new Dialog(TermailListActivity.this);
						// 将背景设置为透明色，这样就只会显示提示框而没有背景。
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(0));
						// 在dialog的父类中设置dialog不显示title。这个在dialog下面的window中设置有效。
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.show();
						WindowManager windowManager = getWindowManager();
						windowManager.getDefaultDisplay();
						WindowManager.LayoutParams lp = dialog.getWindow()
								.getAttributes();
						// LayoutParams sizes are in pixels, so the fixed 274 by 159 dp box is
						// converted with ViewUtil.dip2px before being applied.
						lp.height = ViewUtil.dip2px(TermailListActivity.this,
								159);
						lp.width = ViewUtil.dip2px(TermailListActivity.this,
								274);
						dialog.getWindow().setAttributes(lp);
						dialog.getWindow().setContentView(view);
						ImageView scan_make_sure = (ImageView) view
								.findViewById(R.id.scan_make_sure);
						ImageView scan_cancel = (ImageView) view
								.findViewById(R.id.scan_cancel);
						final EditText snnumberEdit = (EditText) view
								.findViewById(R.id.scan_sn_content);
						snnumberEdit.requestFocus();
						scan_make_sure.setOnClickListener(new View.OnClickListener() {

							public void onClick(View view) {
								// The typed text is sent as is, even when empty, with writeFlag
								// true. This screen finishes right after the launch, so the wait
								// list takes its place.
								smnumber = snnumberEdit.getText().toString();
								Intent intent = new Intent();
								intent.putExtra("smnumber", smnumber);
								intent.putExtra("writeFlag", true);
								intent.setClass(TermailListActivity.this,
										TermailWaitListActivity.class);
								startActivityForResult(intent, 1);
								dialog.dismiss();
								TermailListActivity.this.finish();
							}
						});
						scan_cancel.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
					}
				});
			}
		});

		// 退还
		termailBackImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 选中的终端列表
				List checkList = null;
				// 判断是否勾选了复选框
				if (simpleAdapter == null) {
					Toast.makeText(getApplicationContext(), "请选择要退还的终端！",
							Toast.LENGTH_SHORT).show();
				} else {
					checkList = simpleAdapter.getCheckedList();
				}
				if (checkList == null || checkList.size() == 0) {
					if (simpleAdapter != null)
						Toast.makeText(getApplicationContext(), "请选择要退还的终端！",
								Toast.LENGTH_SHORT).show();
				} else {
					// Builds one ScanTermailSVO per checked entry, each with the cached localNetId
					// and areaId, the staff ID and the entry's toString as MAC. For example, two
					// checked MACs give a two-element list, serialized into a single JSON string
					// under "staffDevList".
					List<ScanTermailSVO> scnList = new ArrayList<ScanTermailSVO>();
					for (int i = 0; i < checkList.size(); i++) {
						ScanTermailSVO ssvo = new ScanTermailSVO();
						ssvo.setLocalNetId(CacheProcess
								.getCacheValueInSharedPreferences(
										TermailListActivity.this, "localNetId"));
						ssvo.setAreaId(CacheProcess
								.getCacheValueInSharedPreferences(
										TermailListActivity.this, "areaId"));
						ssvo.setStaffId(sysUserId);
						ssvo.setMacAddress(checkList.get(i).toString());
						scnList.add(ssvo);
					}
					String deviceStaffRelation = JSON.toJSONString(scnList);
					JSONObject reqJson = new JSONObject();
					reqJson.put("staffDevList", deviceStaffRelation);
					deleteTermainl(true, reqJson);
				}
			}
		});

		termainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Reads the MAC from the "scan" key of the tapped row's map.
				String macAddress = TermailList.get(i).get("scan").toString();
				Intent intent = new Intent();
				intent.putExtra("macAddress", macAddress);
				intent.putExtra("staffId", sysUserId);
				intent.setClass(TermailListActivity.this,
						TermailDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Empty until initData runs. Both the list request and the return request send this value.
		sysUserId = CacheProcess.getCacheValueInSharedPreferences(this,
				"staffId");
	}

	public void intiStaffDeviceListInfo(boolean isShowProcessDialog) {
		JSONObject requestJsonObject = new JSONObject();
		requestJsonObject.put("staffId", sysUserId);
		String methodName = "init";
		String serviceName = "terminalHandleService";
		Communication communication = new Communication(requestJsonObject,
				serviceName, methodName, "initDeviceListView", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	/**
	 * The caller supplies the whole request body; the reply goes to
	 * initDeleteTermainlResponseJson.
	 */
	public void deleteTermainl(boolean isShowProcessDialog, JSONObject reqjson) {
		String methodName = "delete";
		String serviceName = "terminalHandleService";
		Communication communication = new Communication(reqjson, serviceName,
				methodName, "initDeleteTermainlResponseJson", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	public void initDeleteTermainlResponseJson(String result) {
		if (result == null || "".equals(result)) {
			Toast.makeText(getApplicationContext(), "请求资源返回为空！",
					Toast.LENGTH_SHORT).show();
		} else {
			JSONObject responseJson = JSON.parseObject(result);
			// The status is at MaintainDeviceStaffRelationResponse.ResultInfo[0].ResultCode.
			String resultCode = (String) responseJson.getJSONObject(
					"MaintainDeviceStaffRelationResponse")
					.getJSONArray("ResultInfo").getJSONObject(0)
					.get("ResultCode");
			// On "0" the list is cleared before reloading, because initDeviceListView appends and
			// would otherwise duplicate every row. On "1" only a failure notice appears, and any
			// other code shows nothing.
			if (resultCode.equals("0")) {
				Toast.makeText(getApplicationContext(), "终端归还全部成功！",
						Toast.LENGTH_SHORT).show();
				// 刷新当前页面
				TermailList.clear();
				intiStaffDeviceListInfo(true);
			} else if (resultCode.equals("1")) {
				Toast.makeText(getApplicationContext(), "终端归还全部失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void initDeviceListView(String result) {
		if (result == null || "".equals(result)) {
			Toast.makeText(getApplicationContext(), "请求资源返回为空",
					Toast.LENGTH_SHORT).show();
		} else {
			JSONObject responseJson = JSON.parseObject(result);
			// Unlike the detail reply, ResultKey sits directly under DeviceQueryByStaffResponse,
			// and "0" means success.
			String resultKey = responseJson.getJSONObject(
					"DeviceQueryByStaffResponse").getString("ResultKey");
			if ("0".equals(resultKey)) {

				// MACs are read from MacAddressList[0].MacAddress, an array of objects that each
				// carry MacAddress and EqptType.
				JSONArray termailJsonArray = responseJson.getJSONObject(
						"DeviceQueryByStaffResponse").getJSONArray(
						"MacAddressList");
				JSONArray termailJsonArray2 = termailJsonArray.getJSONObject(0)
						.getJSONArray("MacAddress");
				for (int i = 0; i < termailJsonArray2.size(); i++) {
					HashMap<String, Object> deviceMap = new HashMap<String, Object>();
					this.macAddress = termailJsonArray2.getJSONObject(i)
							.getString("MacAddress");
					deviceMap.put("scan", macAddress);
					deviceMap
							.put("EqptType", termailJsonArray2.getJSONObject(i)
									.getString("EqptType"));
					// A one-based row number padded to two digits: i=0 gives "01", i=9 gives "10",
					// i=99 gives "100".
					deviceMap.put("deviceNum", String.format("%02d", (i + 1)));
					// 将Map储存到ArrayList中
					TermailList.add(deviceMap);
				}
				fillUI();
			} else {
				// On any non-"0" key, the server's ResultValue text is shown as the message.
				String resultValue = responseJson.getJSONObject(
						"DeviceQueryByStaffResponse").getString("ResultValue");
				Toast.makeText(getApplicationContext(), resultValue,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void fillUI() {
		// A new adapter is built on every successful reply, which also resets simpleAdapter and
		// its checked state.
		simpleAdapter = new TermailListAdapter(this, TermailList);
		termainListView.setAdapter(simpleAdapter);
		termainListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills one row view: the order number as text and the MAC, shown in red when isNew equals
	 * "new". Factory, model, protocol and barcode come from this activity's fields.
	 */
	private void initOneRowValue(View itemview, int orderNbr,
			String macAddress, String isNew) {
		TextView orderNbrText = (TextView) itemview
				.findViewById(R.id.order_nbr);
		orderNbrText.setText("" + orderNbr);

		TextView macAddressText = (TextView) itemview
				.findViewById(R.id.mac_address);
		macAddressText.setText(macAddress);
		if (isNew.equals("new"))
			macAddressText.setTextColor(getResources().getColor(R.color.red));
		final ImageView view = (ImageView) itemview
				.findViewById(R.id.delete_termail);

		TextView factoryText = (TextView) itemview
				.findViewById(R.id.factoryinfo);
		factoryText.setText(factory);

		TextView modelText = (TextView) itemview.findViewById(R.id.model);
		modelText.setText(model);

		TextView protocolText = (TextView) itemview.findViewById(R.id.protocol);
		protocolText.setText(protocol);

		TextView macinfoText = (TextView) itemview.findViewById(R.id.barcode);
		macinfoText.setText(barCode);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result code does nothing.
		switch (resultCode) {
		case RESULT_OK:
			smnumber = data.getStringExtra("smnumber");
			if (requestCode == 1) {
				Intent intent = new Intent(this,
						TermailWaitListActivity.class);
				// Forwards the "result" extra, not "smnumber", to the wait list under the key
				// "smnumber", together with the current writeFlag.
				String getResult = data.getExtras()
						.getString("result");
				intent.putExtra("smnumber", getResult);
				intent.putExtra("writeFlag", writeFlag);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
