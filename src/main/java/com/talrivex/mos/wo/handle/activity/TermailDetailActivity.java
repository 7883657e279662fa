/*
 * Shows the details of one terminal: the MAC address and staff ID arrive as intent extras, a
 * "query" request carrying both goes to terminalHandleService, and the reply fills labelled rows.
 * onCreate reads the extras before sending the request, because the request is built from them. It
 * also calls initView before the request, because fillUI writes into the views that initView looks
 * up. initDetailView checks the status of the reply and hands the parsed object to fillUI through
 * the responseJsonObject field.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 向server端查询该设备的详细信息，显示给用户
 */
public class TermailDetailActivity extends BaseActivity {
	private TitleBarView title;
	// 设备MAC地址
	private String macAddress;
	// 工号
	private String staffId;
	// 查询终端详细信息后返回的json
	private JSONObject responseJsonObject;
	private String termailDetailJson;

	/**
	 * Found and labelled in initView; values are set only in fillUI, and only for the first five.
	 */
	private LabelText snNbrText;
	private LabelText factoryText;
	private LabelText modelText;
	private LabelText barCodeText;
	private LabelText protocolText;
	private LabelText hardwareVersionText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_termail_detail);

		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleHeight(60);
		title.setTitleBar("终端详情", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));// 关键代码，修改左边背景图标
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TermailDetailActivity.this.onBackPressed();
			}
		});
		// Extra keys match those TermailListActivity puts when a row is tapped.
		Intent intent = getIntent();
		macAddress = intent.getStringExtra("macAddress");
		staffId = intent.getStringExtra("staffId");
		initView();
		registerListener();
		// true asks Communication to show its progress dialog while the request runs.
		queryTermailDetailThread(true);
	}

	/**
	 * 向server端查询该设备的详细信息
	 */
	public void queryTermailDetailThread(boolean isShowProcessDialog) {
		JSONObject requestJsonObject = new JSONObject();
		// The MAC goes out under the key "macAddr", not the intent's "macAddress".
		requestJsonObject.put("staffId", staffId);
		requestJsonObject.put("macAddr", macAddress);
		String methodName = "query";
		String serviceName = "terminalHandleService";
		// Passes "initDetailView", the name of the public handler below, which takes the reply as
		// a String.
		Communication communication = new Communication(requestJsonObject,
				serviceName, methodName, "initDetailView", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	public void initDetailView(String result) {
		// On a null or empty reply only a notice is shown; nothing is parsed and the labels keep
		// no values.
		if (result == null || "".equals(result)) {
			Toast.makeText(getApplicationContext(), "请求资源返回为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			responseJsonObject = JSONObject.parseObject(result);
			// The status lives at DeviceQueryResponse.Result[0].ResultKey. Only "1" is treated as
			// failure, so any other value, such as "0", goes on to fillUI.
			String resultKey = (String) responseJsonObject.getJSONObject(
					"DeviceQueryResponse").getJSONArray("Result")
					.getJSONObject(0).get("ResultKey");
			if (resultKey.equals("1")) {
				Toast.makeText(getApplicationContext(), "终端详情信息获取失败",
						Toast.LENGTH_SHORT).show();
			} else {
				fillUI();
			}
		}
	}

	private void fillUI() {
		if (responseJsonObject != null) {
			// The detail fields are read straight from DeviceQueryResponse, not from its Result
			// array.
			snNbrText.setValue(responseJsonObject.getJSONObject(
					"DeviceQueryResponse").getString("SN"));
			factoryText.setValue(responseJsonObject.getJSONObject(
					"DeviceQueryResponse").getString("Factory"));
			modelText.setValue(responseJsonObject.getJSONObject(
					"DeviceQueryResponse").getString("Model"));
			barCodeText.setValue(responseJsonObject.getJSONObject(
					"DeviceQueryResponse").getString("BarCode"));
			protocolText.setValue(responseJsonObject.getJSONObject(
					"DeviceQueryResponse").getString("Protocol"));
		}
	}

	@Override
	protected void initView() {
		snNbrText = (LabelText) findViewById(R.id.sn_nbr);
		factoryText = (LabelText) findViewById(R.id.factory);
		modelText = (LabelText) findViewById(R.id.model);
		barCodeText = (LabelText) findViewById(R.id.bar_code);
		protocolText = (LabelText) findViewById(R.id.protocol);
		hardwareVersionText = (LabelText) findViewById(R.id.hardware_version);

		// Only the label captions are set here; values come later from fillUI.
		snNbrText.setLabel("SN编码");
		factoryText.setLabel("厂商");
		modelText.setLabel("终端型号");
		barCodeText.setLabel("条形码");
		protocolText.setLabel("协议");
		hardwareVersionText.setLabel("固件版本");

	}

	/**
	 * Left empty because the only listener, the back button, is set in onCreate.
	 */
	@Override
	protected void registerListener() {

	}

}
