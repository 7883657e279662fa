/*
 * Shows the details of one terminal-change order, split into three lists: resource data, the old
 * device and the new device. onCreate reads the order number and shardingId from the intent extras
 * and finds the three containers. It then posts a "detail" request to changeDeviceService, naming
 * detailQueryResult as the method that receives the response. That callback keeps the "info"
 * object and has dealData turn it into label/value rows through addRow. The same two extras are
 * passed on to the process activity when the button is tapped.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

/**
 * 
 * 更换终端明细查询-->陕西专用
 * 
 */
public class ChangeDeviceDetailQueryActivity extends BaseActivity{

	private TitleBarView title;
	private Button proessBtn;
	private String extSoNbr;//定单号
	private String shardingId;
	private LinearLayout layoutNewDevice;
	private LinearLayout layoutOldDevice;
	private LinearLayout layoutRes;
	/**
	 * Holds the "info" object of the latest detail response; dealData reads it and nothing else
	 * does.
	 */
	private JSONObject object;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_device_detail);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("更换终端", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		// The order matters: initData must fill extSoNbr and shardingId before detailQuery puts
		// them in the request, and initView must find the containers before any response reaches
		// dealData.
		initData();
		initView();
		registerListener();
		detailQuery();
	}
	
	/**
	 * 明细查询方法
	 */
	private void detailQuery() {
		String methodName = "detail";
		String serviceName = "changeDeviceService";
		JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("extSoNbr", extSoNbr);
		jsonParmter.put("shardingId", shardingId);
		// The staff id comes from the shared-preferences cache, so it reflects whoever is logged
		// in on this device rather than anything in the intent.
		jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		// The fourth argument is the name of the public callback below, so it must match the
		// method name detailQueryResult.
		Communication communication = new Communication(jsonParmter, serviceName, methodName, "detailQueryResult", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * A null or "1" retCode counts as failure and only the server message is toasted; any other
	 * code, such as "0", renders the details. On success the "info" object must be present,
	 * because dealData reads it without a null check.
	 */
	public void detailQueryResult(String resultJsonStr){
		JSONObject jsonObject = JSON.parseObject(resultJsonStr);
		String retCode = jsonObject.getString("retCode");
		String message = jsonObject.getString("message");
		object = jsonObject.getJSONObject("info");
		if(retCode == null || "1".equals(retCode)){
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}else{
			dealData();
		}
	}
	
	/**
	 * Rows are appended in a fixed order and never cleared. Resource fields go to layoutRes,
	 * "...Old" keys to the old-device list and unsuffixed keys to the new-device list. Some keys
	 * need only to be present, while the others are also skipped when null or empty. For example,
	 * {"oltIp":""} adds no row, but {"mac":""} adds a "mac地址" row with an empty value.
	 */
	private void dealData() {
		if(object.containsKey("extSoNbr")){
			String string = object.getString("extSoNbr");
			addRow(layoutRes,"定单号",string);
		}
		if(object.containsKey("chgReasonName")){
			String string = object.getString("chgReasonName");
			addRow(layoutRes,"换终端原因",string);
		}
		if(object.containsKey("createDate")){
			String string = object.getString("createDate");
			addRow(layoutRes,"发起时间",string);
		}
		if(object.containsKey("logicNum")){
			String string = object.getString("logicNum");
			addRow(layoutRes,"业务号码",string);
		}
		// OLT and VLAN fields are optional: a row appears only when the value is neither null nor
		// "".
		if(object.containsKey("oltCode") && object.getString("oltCode") != null && !"".equals(object.getString("oltCode"))){
			String string = object.getString("oltCode");
			addRow(layoutRes,"OLT编号",string);
		}
		
		if(object.containsKey("oltIp") && object.getString("oltIp") != null && !"".equals(object.getString("oltIp"))){
			String string = object.getString("oltIp");
			addRow(layoutRes,"OLT IP",string);
		}
		
		if(object.containsKey("oltType") && object.getString("oltType") != null && !"".equals(object.getString("oltType"))){
			String string = object.getString("oltType");
			addRow(layoutRes,"OLT端口类型",string);
		}
		
		if(object.containsKey("dslamShelf") && object.getString("dslamShelf") != null && !"".equals(object.getString("dslamShelf"))){
			String string = object.getString("dslamShelf");
			addRow(layoutRes,"OLT架",string);
		}
		
		if(object.containsKey("dslamFrame") && object.getString("dslamFrame") != null && !"".equals(object.getString("dslamFrame"))){
			String string = object.getString("dslamFrame");
			addRow(layoutRes,"OLT框",string);
		}
		
		if(object.containsKey("dslamSlot") && object.getString("dslamSlot") != null && !"".equals(object.getString("dslamSlot"))){
			String string = object.getString("dslamSlot");
			addRow(layoutRes,"OLT槽",string);
		}
		
		if(object.containsKey("dslamPort") && object.getString("dslamPort") != null && !"".equals(object.getString("dslamPort"))){
			String string = object.getString("dslamPort");
			addRow(layoutRes,"OLT端口",string);
		}
		
		// Unlike its neighbours, the ONT ID row is added whenever the key exists, even if the
		// value is empty.
		if(object.containsKey("obdConnectorNo")){
			String string = object.getString("obdConnectorNo");
			addRow(layoutRes,"ONT ID",string);
		}
		
		if(object.containsKey("svlan") && object.getString("svlan") != null && !"".equals(object.getString("svlan"))){
			String string = object.getString("svlan");
			addRow(layoutRes,"SVLAN",string);
		}
		
		if(object.containsKey("cvlan") && object.getString("cvlan") != null && !"".equals(object.getString("cvlan"))){
			String string = object.getString("cvlan");
			addRow(layoutRes,"CVLAN",string);
		}
		
		if(object.containsKey("iptvUser") && object.getString("iptvUser") != null && !"".equals(object.getString("iptvUser"))){
			String string = object.getString("iptvUser");
			addRow(layoutRes,"iptv帐号",string);
		}
		
		// Old-device fields; the same labels are reused below for the new device, and only the
		// target container tells them apart.
		if(object.containsKey("macOld")){
			String string = object.getString("macOld");
			addRow(layoutOldDevice,"mac地址",string);
		}
		
		if(object.containsKey("facOld")){
			String string = object.getString("facOld");
			addRow(layoutOldDevice,"设备厂家",string);
		}
		
		if(object.containsKey("protocolOld") && object.getString("protocolOld") != null && !"".equals(object.getString("protocolOld"))){
			String string = object.getString("protocolOld");
			addRow(layoutOldDevice,"设备协议",string);
		}
		
		if(object.containsKey("nodecode") && object.getString("nodecode") != null && !"".equals(object.getString("nodecode"))){
			String string = object.getString("nodecode");
			addRow(layoutOldDevice,"设备型号",string);
		}
		
		// New-device fields, read from keys without the "Old" suffix.
		if(object.containsKey("mac")){
			String string = object.getString("mac");
			addRow(layoutNewDevice,"mac地址",string);
		}
		
		if(object.containsKey("fac")){
			String string = object.getString("fac");
			addRow(layoutNewDevice,"设备厂家",string);
		}
		
		if(object.containsKey("protocol") && object.getString("protocol") != null && !"".equals(object.getString("protocol"))){
			String string = object.getString("protocol");
			addRow(layoutNewDevice,"设备协议",string);
		}
		
		if(object.containsKey("ontModel") && object.getString("ontModel") != null && !"".equals(object.getString("ontModel"))){
			String string = object.getString("ontModel");
			addRow(layoutNewDevice,"设备型号",string);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The launching intent must carry extras, because getExtras returns null when there are
		// none; a missing key only leaves the field null.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		extSoNbr = bundle.getString("extSoNbr");
		shardingId = bundle.getString("shardingId");
	}

	@Override
	protected void initView() {
		layoutRes = (LinearLayout) findViewById(R.id.layout_res);
		layoutOldDevice = (LinearLayout) findViewById(R.id.layout_old_device);
		layoutNewDevice = (LinearLayout) findViewById(R.id.layout_new_device);
		proessBtn = (Button) findViewById(R.id.change_device_proess_btn);
	}

	@Override
	protected void registerListener() {
		// Forwards the order number and shardingId under the same keys that
		// ChangeDeviceProessQueryActivity.initData reads.
		proessBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChangeDeviceDetailQueryActivity.this, ChangeDeviceProessQueryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("extSoNbr", extSoNbr);
				bundle.putString("shardingId", shardingId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Inflates one LabelText row with no parent, fixes black labels and 13-size text for both
	 * parts, and appends it, so rows show in call order.
	 */
	private void addRow(LinearLayout layout, String key, String value) {
        LabelText view = (LabelText) this.getLayoutInflater().inflate(R.layout.change_device_proess_query_label_text,
                null);
        view.setTextIsSelectable(false);
        view.setLabel(key);
        view.setValue(value);
        view.setLabelTextColor(Color.BLACK);
        view.setLabelTextSize(13);
        view.setValueTextSize(13);
        layout.addView(view);
    }

}
