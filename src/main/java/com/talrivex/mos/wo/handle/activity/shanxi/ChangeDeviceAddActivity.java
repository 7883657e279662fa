/*
 * Shows an existing device's resource and old-device details for a terminal swap, collects the new
 * MAC address, and submits it to the change-device service. onCreate reads the intent extras,
 * binds the views, and turns the passed JSON string into labelled rows. The parsed object is kept
 * in a field and sent back in the add request. The device type string picks the row set, the
 * request shape (IPTV, ONT or any other type as a router) and how the reply is read. The scanner
 * fills the MAC field through onActivityResult, and a successful reply closes the page with
 * RESULT_OK.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;

/**
 * 
 * @ClassName: ChangeDeviceAddActivity
 * @Description: 更换终端录入页面
 * 
 */
public class ChangeDeviceAddActivity extends BaseActivity {
	private TitleBarView title;
	/**
	 * Device type label from the caller. "IPTV" and "ONT" get their own branches, and every other
	 * value is handled as a router.
	 */
	private String deviceTypeText;
	/**
	 * Raw JSON text of the earlier query, passed in as the "result" extra. It is parsed in
	 * dealData.
	 */
	private String result;
	/**
	 * Parsed form of result, filled by dealData. For IPTV and ONT it is sent whole in addNewMac,
	 * so it must be set before the add button is used.
	 */
	private JSONObject jsonObject;
	/**
	 * Router business number, set only when the router JSON has accNbr. Otherwise it stays null
	 * and is sent as null.
	 */
	private String routeraccNbr;
	//获取扫描demo的mac地址值
	private String macInfo;
	private String reasonID;
	/**
	 * Defaults to "N" when the caller leaves it out. The next three recovery fields default to an
	 * empty string.
	 */
	private String deviceRecoverableFlag;
	private String deviceRecoverFlag;
	private String deviceNoRecoverReason;
	private String deviceNoRecoverDetail;
	private EditText queryModeEdt;
	private ImageView scanAdd;
	private LinearLayout layoutRes;
	private LinearLayout layoutOldDevice;
	private Button addBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_device_add);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("更换终端", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources()
						.getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Order matters: dealData needs result and deviceTypeText from initData and the layouts
		// from initView. Listeners are attached last, so the add button can only run after
		// jsonObject is set.
		initData();
		initView();
		dealData();
		registerListener();
	}

	/**
	 * Rows are added in call order, so each addRow sequence below sets the on-screen order. A key
	 * missing from the JSON just skips its row.
	 */
	private void dealData() {
		jsonObject = JSON.parseObject(result);
		// 根据标签，获取相应的值
		if("IPTV".equals(deviceTypeText)){
			if(jsonObject.containsKey("broadbandBusiNbr")){
				addRow(layoutRes, "业务号码", jsonObject.getString("broadbandBusiNbr"));
			}
			if(jsonObject.containsKey("iptvNbr")){
				addRow(layoutRes, "iptv账号", jsonObject.getString("iptvNbr"));
			}
			if(jsonObject.containsKey("iptvMac")){
				addRow(layoutOldDevice, "mac地址", jsonObject.getString("iptvMac"));
			}
			if(jsonObject.containsKey("factory")){
				addRow(layoutOldDevice, "设备厂家", jsonObject.getString("factory"));
			}
			// Only the exact source value "146" shows as recoverable. Any other value shows as not
			// recoverable, and a missing key adds no row for IPTV.
			if(jsonObject.containsKey("iptvDeviceSource")){
				String value = jsonObject.getString("iptvDeviceSource");
				if("146".equals(value)){
					addRow(layoutOldDevice, "是否可回收", "可回收");
				}else{
					addRow(layoutOldDevice, "是否可回收", "不可回收");
				}
			}
		}else if("ONT".equals(deviceTypeText)){
			JSONObject obj=null;
			if(jsonObject.containsKey("nbrList")){
				// Only the first entry of nbrList is read. It supplies the business number here
				// and the SVLAN and CVLAN rows further down, which are skipped when nbrList is
				// absent.
				obj = (JSONObject)jsonObject.getJSONArray("nbrList").get(0);
				addRow(layoutRes, "业务号码", obj.getString("accnbr"));
			}
			if(jsonObject.containsKey("oltCode")){
				addRow(layoutRes, "OLT编码", jsonObject.getString("oltCode"));
			}
			if(jsonObject.containsKey("oltIP")){
				addRow(layoutRes, "OLT IP", jsonObject.getString("oltIP"));
			}
			if(jsonObject.containsKey("portType")){
				addRow(layoutRes, "OLT端口类型", jsonObject.getString("portType"));
			}
			if(jsonObject.containsKey("rackCode")){
				addRow(layoutRes, "OLT架", jsonObject.getString("rackCode"));
			}
			if(jsonObject.containsKey("shelfCode")){
				addRow(layoutRes, "OLT框", jsonObject.getString("shelfCode"));
			}
			if(jsonObject.containsKey("soltCode")){
				addRow(layoutRes, "OLT槽", jsonObject.getString("soltCode"));
			}
			if(jsonObject.containsKey("portCode")){
				addRow(layoutRes, "OLT端口", jsonObject.getString("portCode"));
			}
			if(jsonObject.containsKey("obdConnectorNo")){
				addRow(layoutRes, "ONT ID", jsonObject.getString("obdConnectorNo"));
			}
			
			if(obj!=null && obj.containsKey("svlan")){
				addRow(layoutRes, "SVLAN", obj.getString("svlan"));
			}
			if(obj!=null && obj.containsKey("cvlan")){
				addRow(layoutRes, "CVLAN", obj.getString("cvlan"));
			}
			if(jsonObject.containsKey("ontMAC")){
				addRow(layoutOldDevice, "mac地址", jsonObject.getString("ontMAC"));
			}
			if(jsonObject.containsKey("ontFactory")){
				addRow(layoutOldDevice, "设备厂家", jsonObject.getString("ontFactory"));
			}
			if(jsonObject.containsKey("protocol")){
				addRow(layoutOldDevice, "设备协议", jsonObject.getString("protocol"));
			}
			if(jsonObject.containsKey("ontModel")){
				addRow(layoutOldDevice, "设备型号", jsonObject.getString("ontModel"));
			}
			if(jsonObject.containsKey("ontDeviceSource")){
				String value = jsonObject.getString("ontDeviceSource");
				if("146".equals(value)){
					addRow(layoutOldDevice, "是否可回收", "可回收");
				}else{
					addRow(layoutOldDevice, "是否可回收", "不可回收");
				}
			}else{
				// Unlike IPTV, ONT always shows a recoverable row, defaulting to not recoverable
				// when the source key is missing.
				addRow(layoutOldDevice, "是否可回收", "不可回收");
			}
		}else{
			// Router branch. Its accNbr value is also kept in routeraccNbr for the router request.
			jsonObject = JSON.parseObject(result);
			if(jsonObject.containsKey("accNbr")){
				routeraccNbr = jsonObject.getString("accNbr");
				addRow(layoutRes, "业务号码", routeraccNbr);
			}
			if(jsonObject.containsKey("factoryName")){
				addRow(layoutRes, "设备厂家", jsonObject.getString("factoryName"));
			}
			if(jsonObject.containsKey("macAddress")){
				addRow(layoutOldDevice, "mac地址", jsonObject.getString("macAddress"));
			}
		}
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras() is dereferenced directly, so the caller must start this page with extras.
		deviceTypeText = bundle.getString("deviceTypeText");
		result = bundle.getString("result");
		reasonID = bundle.getString("reasonID");
		deviceRecoverableFlag = bundle.getString("deviceRecoverableFlag", "N");
		deviceRecoverFlag = bundle.getString("deviceRecoverFlag","");
		deviceNoRecoverReason = bundle.getString("deviceNoRecoverReason","");
		deviceNoRecoverDetail = bundle.getString("deviceNoRecoverDetail","");
	}

	@Override
	protected void initView() {
		queryModeEdt = (EditText) findViewById(R.id.query_mode_text);
		scanAdd = (ImageView) findViewById(R.id.scan_add);
		layoutRes = (LinearLayout) findViewById(R.id.layout_res);
		layoutOldDevice = (LinearLayout) findViewById(R.id.layout_old_device);
		addBtn = (Button) findViewById(R.id.change_device_add_btn);
	}

	@Override
	protected void registerListener() {
		// 扫一扫Mac设备listener
		scanAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChangeDeviceAddActivity.this,
						BarCodeCaptureActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getText().toString() gives an empty string rather than null for an empty field,
				// so the empty check is what blocks the request.
				macInfo = queryModeEdt.getText().toString();
				if(macInfo == null || "".equals(macInfo)){
					Toast.makeText(ChangeDeviceAddActivity.this, "请输入新mac地址", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Typing in the field after a scan overrides the scanned value, because macInfo is
				// reread from the field here.
				addNewMac();
			}
		});
	}
	/**
	 * Picks the request shape from deviceTypeText. IPTV and ONT call method "add" with flat
	 * arguments, and every other type calls "routerOperation" with the arguments wrapped in
	 * RouterOperationReq.
	 */
	private void addNewMac(){
		String method = "add";
		String service = "changeDeviceService";
		JSONObject args = new JSONObject();
		
		//添加参数
		if("IPTV".equals(deviceTypeText)){
			// The whole parsed query object is sent back as the IPTV query response, alongside the
			// new MAC and the cached network and staff ids.
			args.put("ChangeIptvQueryRsp", jsonObject);
			args.put("newMacInfo", macInfo);
			args.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(
					ChangeDeviceAddActivity.this, "localNetId"));
			args.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
					ChangeDeviceAddActivity.this, "staffId"));
			args.put("deviceRecoverableFlag", deviceRecoverableFlag);
			args.put("deviceRecoverFlag", deviceRecoverFlag);
			// The recovering staff is the logged-in staffId read from SharedPreferences, the same
			// value as staffId.
			args.put("deviceRecoverStaffInfo", CacheProcess.getCacheValueInSharedPreferences(
					ChangeDeviceAddActivity.this, "staffId"));
			args.put("deviceNoRecoverReason", deviceNoRecoverReason);
			args.put("deviceNoRecoverDetail", deviceNoRecoverDetail);
			args.put("reasonID", reasonID);
			// The callback name matches the public changeDeviceAddResult below, so renaming either
			// one breaks the link between them.
			Communication communication = new Communication(args, service,
					method, "changeDeviceAddResult",
					ChangeDeviceAddActivity.this);
			// 是否显示提示框
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
		}else if("ONT".equals(deviceTypeText)){
			// Same argument set as IPTV, except the query object goes under the ONT key.
			args.put("ChangeOntQueryRsp", jsonObject);
			args.put("newMacInfo", macInfo);
			args.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(
					ChangeDeviceAddActivity.this, "localNetId"));
			args.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
					ChangeDeviceAddActivity.this, "staffId"));
			args.put("deviceRecoverableFlag", deviceRecoverableFlag);
			args.put("deviceRecoverFlag", deviceRecoverFlag);
			args.put("deviceRecoverStaffInfo", CacheProcess.getCacheValueInSharedPreferences(
					ChangeDeviceAddActivity.this, "staffId"));
			args.put("deviceNoRecoverReason", deviceNoRecoverReason);
			args.put("deviceNoRecoverDetail", deviceNoRecoverDetail);
			args.put("reasonID", reasonID);
			Communication communication = new Communication(args, service,
					method, "changeDeviceAddResult",
					ChangeDeviceAddActivity.this);
			// 是否显示提示框
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
		}else{
			method = "routerOperation";
			service = "changeDeviceService";
			
			JSONObject routerArgs = new JSONObject();
			routerArgs.put("accNbr", routeraccNbr);
			// The old MAC is read from the router JSON's macAddress. It is null if that key was
			// absent.
			routerArgs.put("oldRouterMac", jsonObject.getString("macAddress"));
			routerArgs.put("newRouterMac", macInfo);
			routerArgs.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(
					ChangeDeviceAddActivity.this, "localNetId"));
			routerArgs.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
					ChangeDeviceAddActivity.this, "staffId"));
				// Only the router request carries staffName.
				routerArgs.put("staffName", CacheProcess
						.getCacheValueInSharedPreferences(this, "staffName"));
			routerArgs.put("deviceRecoverableFlag", deviceRecoverableFlag);
			routerArgs.put("deviceRecoverFlag", deviceRecoverFlag);
			routerArgs.put("deviceRecoverStaffInfo", CacheProcess.getCacheValueInSharedPreferences(
					ChangeDeviceAddActivity.this, "staffId"));
			routerArgs.put("deviceNoRecoverReason", deviceNoRecoverReason);
			routerArgs.put("deviceNoRecoverDetail", deviceNoRecoverDetail);
			JSONObject args1 = new JSONObject();
			// The router fields are nested one level down under RouterOperationReq.
			args1.put("RouterOperationReq", routerArgs);
			Communication communication = new Communication(args1, service,
					method, "changeDeviceAddResult",
					ChangeDeviceAddActivity.this);
			// 是否显示提示框
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
		}
	}

	/**
	 * 
	 * @Title: changeDeviceAddResult
	 * @Description: 展示最终结果，成功时关闭页面
	 * @param resultStr
	 * @return void
	 */
	public void changeDeviceAddResult(String resultStr) {
		// Reads the reply in one of two shapes. Only the exact type "路由器" takes the nested router
		// path. Every other type, including a router sent under another label, reads resultCode
		// and resultMessage at the top level.
		JSONObject resultJson = JSON.parseObject(resultStr);
		String errorCode = null;
		String errorMessage = null;
		if("路由器".equals(deviceTypeText)){
			// RouterOperationRsp and resultInfo are each parsed again as JSON strings. resultKey
			// is the code and resultValue the message, for example {"resultKey":"0"} counts as
			// success.
			String res = JSON.parseObject(resultJson.getString("RouterOperationRsp")).getString("resultInfo");
			errorCode = JSON.parseObject(res).getString("resultKey");
			errorMessage = JSON.parseObject(res).getString("resultValue");
		}else{
			errorCode = resultJson.getString("resultCode");
			errorMessage = resultJson
					.getString("resultMessage");
		}
			
		
		// 判断是否成功
		if (errorCode != null && "0".equals(errorCode)) {
			Toast.makeText(this, "录入成功", Toast.LENGTH_SHORT).show();
			// RESULT_OK tells the calling page that the swap was recorded before this page closes.
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			// On failure the page stays open so the user can correct the MAC and submit again.
			// errorMessage can be null if the reply lacks the message key.
			Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 以标签形式添加一行布局文件
	 * 
	 * @param layout
	 *            需要添加在哪个layout里面
	 * @param label
	 *            标签上填写的内容
	 * @param value
	 *            标签后面显示的值
	 */
	private void addRow(LinearLayout layout, String label, String value) {
		// The row is inflated without a parent and then appended to the given layout, so every
		// call adds a new row at the bottom.
		LabelText row = (LabelText) getLayoutInflater().inflate(
				R.layout.change_device_proess_query_label_text, null);
		row.setTextIsSelectable(false);
		row.setLabel(label);
		row.setValue(value);
		row.setLabelTextColor(Color.BLACK);
		// Label and value both use size 13 so the rows line up in one style.
		row.setLabelTextSize(13);
		row.setValueTextSize(13);
		layout.addView(row);
	}
	/**
	 * 用于获取扫描mac地址的值
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 扫描返回新的mac地址
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// Request code 1 matches the scan started in registerListener. The scanned text only
			// fills the field, and the user still has to press the add button.
			macInfo = intent.getExtras().getString("result");
			queryModeEdt.setText(macInfo);
		}
	}
}
