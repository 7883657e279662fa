/*
 * Lets a field worker view and resubmit the rate value for one work order. onCreate pulls the Wo
 * and a list position from the intent, wires the title bar, then sends an init request to
 * broadbandSpeedTestService; its reply prefills the edit box. Tapping the save text checks the box
 * and sends an execute request carrying the order identifiers and the entered value. A result of
 * "0" returns the position to the caller with RESULT_OK and closes the screen; any other result
 * only shows a failure toast.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

public class RateBackfillActivity extends BaseActivity {

	// 头部
	private TitleBarView title;
	// wo实体类
	private Wo wo;
	private String soNbr;
	private String woNbr;
	private String LocalNetId;
	private String prptyValue;
	private String actType;
	// 速率编辑框
	private EditText slEdit;
	/**
	 * Read from the launching intent and handed back unchanged in the result intent when the
	 * update succeeds.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_backfill);

		// 标题初始化
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("速率回填", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.setTitleHeight(60);
		title.setTitleRightTextViewVisibility(View.VISIBLE);
		title.getTitleRightTextView().setText(R.string.btn_save);

		// 数据初始化
		initData();
		// initData, just above, must run before initThread, which reads soNbr and wo; initView
		// must run before registerListener and before the init reply arrives, since both touch
		// slEdit.
		initView();
		registerListener();
		// 发送请求到服务器
		initThread(true);

	}

	@Override
	protected void initView() {
		// 初始化速率编辑框
		slEdit = (EditText) findViewById(R.id.rate_value);
	}

	/**
	 * 数据初始化
	 */
	protected void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// 获取wo实体类
		wo = (Wo) bundle.getSerializable("woInfo");
		position=bundle.getInt("position");
		woNbr = wo.getWoNbr();
		soNbr = wo.getSoNbr();
		LocalNetId = wo.getLocalNetId();
		actType = wo.getActTypeName();

	}

	@Override
	protected void registerListener() {
		// 给左上角添加事件
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 给右上角文本框添加事件
		title.getTitleRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				prptyValue = slEdit.getText().toString();
				// prptyValue is captured into a field here because updateThread reads it later
				// when it builds the request, so it must be set before that call.
				if (StringUtil.isBlank(prptyValue)) {
					Toast.makeText(getApplicationContext(), "请输入属性值",
							Toast.LENGTH_SHORT).show();
				} else {
					updateThread(true);
				}
			}
		});
	}

	/**
	 * 发送init请求到服务器
	 * 
	 * @param isShowProcessDialog
	 */
	private void initThread(boolean isShowProcessDialog) {

		JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("soNbr", soNbr);
		//分库分表标识Id
		jsonParmter.put("shardingId",wo.getShardingId());
		// 调用哪个方法
		String methodName = "init";
		String serviceName = "broadbandSpeedTestService";
		// The fourth argument names handleInitResult below as the reply handler; keep the string
		// and the method name in step when renaming.
		Communication communication = new Communication(jsonParmter,
				serviceName, methodName, "handleInitResult", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	/**
	 * init回调函数
	 * 
	 * @param resultInfo
	 */
	public void handleInitResult(String resultInfo) {
		JSONObject reponseJsonObject = JSONObject.parseObject(resultInfo);
		// When the reply has no specPrptyValue key the box keeps whatever it already held, so the
		// user starts from an empty field.
		if (reponseJsonObject.containsKey("specPrptyValue")) {
			slEdit.setText(reponseJsonObject.getString("specPrptyValue"));
		}
	}

	/**
	 * 发送请求到服务器
	 * 
	 * @param isShowProcessDialog
	 */
	private void updateThread(boolean isShowProcessDialog) {
		JSONObject requestJsonObject = new JSONObject();
		requestJsonObject.put("soNbr", soNbr);
		requestJsonObject.put("woNbr", woNbr);
		requestJsonObject.put("localNetId", LocalNetId);
		requestJsonObject.put("actType", actType);
		requestJsonObject.put("specValue", prptyValue);
		requestJsonObject.put("shardingId", wo.getShardingId());
		// 调用哪个方法
		String methodName = "execute";
		String serviceName = "broadbandSpeedTestService";
		Communication communication = new Communication(requestJsonObject,
				serviceName, methodName, "handleUpdateResult", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	public void handleUpdateResult(String resultInfo) {
		// Only the exact string "0" under "result" counts as success; any other value, for example
		// "1", takes the failure branch and the screen stays open.
		if (JSONObject.parseObject(resultInfo).getString("result").equals("0")) {
			Toast.makeText(getApplicationContext(), "速率回填成功！", Toast.LENGTH_SHORT)
					.show();
			Intent intent=new Intent();
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "速率回填失败！", Toast.LENGTH_SHORT)
			.show();
		}
	}
}
