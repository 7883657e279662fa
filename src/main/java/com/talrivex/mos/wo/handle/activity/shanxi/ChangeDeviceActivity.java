/*
 * Drives the Shanxi device-replacement screen, which has two modes toggled from the title bar's
 * right button. In acceptance mode the user picks a device type, a lookup by service number or
 * MAC, and a change reason, then posts a query to changeDeviceService. The response picks the next
 * screen: TerminalRecycleActivity or ChangeDeviceAddActivity. In query mode the chosen filters are
 * handed straight to QueryToListActivity with no server call here. All selection dialogs share one
 * item listener, which reads the flag field to decide which field to update. On creation the
 * change-reason list is requested, and its callback fills the name and id arrays the reason dialog
 * shows.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;

/**
 * 山西地区更换终端界面
 */
public class ChangeDeviceActivity extends BaseActivity implements View.OnClickListener{
	private TitleBarView title;
	private EditText accNbrQuery, accNbrAcceptance;
	private TextView deviceTypeTv, queryModeTv, deviceQueryTypeTv, isCompletedTv, change_reason_tv;
	private TextView deviceTypeName,deviceTypeNameTv;
	private Button queryBtn, acceptanceBtn;
	private ImageView scanQuery, scanAcceptance;
	private LinearLayout layoutAcceptance, layoutQuery;    //受理和查询布局
	private RelativeLayout layoutDeviceType, layoutqueryMode, layoutQueyType, layoutIsCompleted, layout_change_reason;
	/**
	 * True while the acceptance layout is shown; flipped by the title right button and set false
	 * when ChangeDeviceAddActivity returns RESULT_OK.
	 */
	private boolean isAcceptance = true;
	/**
	 * deviceTypeText holds the literal label from deviceTypeStrings, compared by text to choose
	 * request and response nodes. deviceQueryTypeText holds "0" or "1", isCompletesText holds "Y",
	 * "N" or "A", and reasonID is the id at the same index as the chosen reason name.
	 */
	private String deviceTypeText, queryModeText, deviceQueryTypeText, isCompletesText, reasonID; //查询带过来的参数
	private String queryInfo;    //扫描带过来的参数
	/**
	 * Sent as queryType in the acceptance request: "1" for service number, "2" for MAC address.
	 */
	private String queryType;    //当前查询的类型
	/**
	 * Records which dialog is open: 1 device type, 2 acceptance query mode, 3 query-side type, 4
	 * completion state, 5 change reason.
	 */
	private int flag;
	private int position;
	private String[] deviceTypeStrings = { "IPTV", "ONT", "路由器" };
	private String[] queryModeStrings = { "业务号码", "MAC地址" };
	/**
	 * Null until changeEqReasonResult fills them; index i of the name array pairs with index i of
	 * the id array.
	 */
	private String[] changeReasonName = null;
	private String[] changeReasonId = null;
	private String[] deviceQueryTypeStrings = { "业务号码", "MAC地址" };
	private String[] isCompletesStrings = { "已竣工", "未竣工", "全部" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_device);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("更换终端", View.VISIBLE, View.VISIBLE, View.GONE, false);//设置title显示内容
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleRightButton().setImageDrawable(getResources().getDrawable(R.drawable.device_query));
		//标题栏左侧按钮点击事件，即返回
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Requests the reason list; changeEqReasonResult stores the reply and shows the first
		// reason as the default.
		getChangeEqReason();
		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		layoutAcceptance = (LinearLayout) findViewById(R.id.layout_acceptance);
		layoutDeviceType = (RelativeLayout) findViewById(R.id.layout_device_type);
		layoutqueryMode = (RelativeLayout) findViewById(R.id.layout_query_mode);
		layout_change_reason = (RelativeLayout) findViewById(R.id.layout_change_reason);
		deviceTypeTv = (TextView) findViewById(R.id.device_type_text);
		queryModeTv = (TextView) findViewById(R.id.query_mode_text);
		change_reason_tv =  (TextView) findViewById(R.id.change_reason_text);
		accNbrAcceptance = (EditText) findViewById(R.id.acc_nbr_text);
		deviceTypeNameTv = (TextView) findViewById(R.id.device_type_tv);
		scanAcceptance = (ImageView) findViewById(R.id.scan_device);
		acceptanceBtn = (Button) findViewById(R.id.acceptance_btn);

		layoutQuery = (LinearLayout) findViewById(R.id.layout_query);
		layoutQueyType = (RelativeLayout) findViewById(R.id.layout_query_type);
		layoutIsCompleted = (RelativeLayout) findViewById(R.id.layout_is_completed);
		deviceQueryTypeTv = (TextView) findViewById(R.id.device_query_type_text);
		isCompletedTv = (TextView) findViewById(R.id.is_completed_text);
		accNbrQuery = (EditText) findViewById(R.id.acc_nbr);
		deviceTypeName = (TextView) findViewById(R.id.device_type_Name);
		scanQuery = (ImageView) findViewById(R.id.scan_query);
		queryBtn = (Button) findViewById(R.id.query_btn);

		//给查询方式设置默认值
		deviceTypeText = deviceTypeStrings[0];
		// Acceptance defaults are IPTV and service-number lookup, so queryType is "1". The scan
		// icon stays hidden because scanning is offered only for MAC lookup.
		deviceTypeTv.setText(deviceTypeText);
		queryModeText = queryModeStrings[0];
		queryModeTv.setText(queryModeText);
		//给查询条件设置默认值
		scanAcceptance.setVisibility(View.INVISIBLE);
		deviceTypeNameTv.setText("业务号码：");
		queryType = "1";

		// Query-side defaults are service number ("0") and completion "A", which matches the third
		// label, 全部.
		deviceQueryTypeText = "0";
		deviceQueryTypeTv.setText(deviceQueryTypeStrings[0]);
		scanQuery.setVisibility(View.INVISIBLE);
		deviceTypeName.setText("业务号码：");
		isCompletesText = "A";
		isCompletedTv.setText(isCompletesStrings[2]);

	}

	@Override
	protected void registerListener() {
		//右侧标题栏按钮点击事件，用于受理或查询
		title.getTitleRightButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// 点击切换到查询或受理
				if (isAcceptance) {
					// These steps also run in onActivityResult for request code 3, so both mode
					// switches must stay alike.
					title.setTitleText("查询");
					isAcceptance = false;
					layoutAcceptance.setVisibility(View.GONE);
					layoutQuery.setVisibility(View.VISIBLE);
					title.getTitleRightButton().setImageDrawable(getResources().getDrawable(R.drawable.device_acceptance));
				} else {
					title.setTitleText("受理");
					isAcceptance = true;
					layoutAcceptance.setVisibility(View.VISIBLE);
					layoutQuery.setVisibility(View.GONE);
					title.getTitleRightButton().setImageDrawable(getResources().getDrawable(R.drawable.device_query));
				}
			}
		});
		// Each of these views is routed to this activity's onClick, which switches on the view id.
		layoutDeviceType.setOnClickListener(this);
		layoutqueryMode.setOnClickListener(this);
		layout_change_reason.setOnClickListener(this);
		layoutQueyType.setOnClickListener(this);
		layoutIsCompleted.setOnClickListener(this);
		scanAcceptance.setOnClickListener(this);
		scanQuery.setOnClickListener(this);
		acceptanceBtn.setOnClickListener(this);
		queryBtn.setOnClickListener(this);
	}

	@Override
	//按钮点击事件的监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_device_type:
			// flag is set before the dialog opens so the shared item listener in creatDialog
			// updates the right field.
			flag = 1;
			creatDialog("请选择设备类型", deviceTypeStrings);
			break;
		case R.id.layout_query_mode:
			flag = 2;
			creatDialog("请选择查询方式", queryModeStrings);
			break;
		case R.id.layout_change_reason:
			flag = 5;
			// The names come from the server reply, so before changeEqReasonResult runs this array
			// is still null.
			creatDialog("请选择换终端原因", changeReasonName);
			break;
		case R.id.scan_device:
			//该方法为二维码或条形码扫描方法
			Intent intent=new Intent(this,BarCodeCaptureActivity.class);
			// Request code 1 tells onActivityResult to put the scanned text into the acceptance
			// number field.
			startActivityForResult(intent,1);
			break;
		case R.id.acceptance_btn:
			// Only an exactly empty string is blocked, so input made of spaces still reaches
			// acceptanceQuery.
			if ("".equals(accNbrAcceptance.getText().toString())) {
				Toast.makeText(this, "请输入查询号码", Toast.LENGTH_SHORT).show();
			} else {
				acceptanceQuery();
			}
			break;
		case R.id.layout_query_type:
			flag = 3;
			creatDialog("请选择查询方式", deviceQueryTypeStrings);
			break;
		case R.id.layout_is_completed:
			flag = 4;
			creatDialog("请选择是否竣工", isCompletesStrings);
			break;
		case R.id.scan_query:
			//该方法为二维码或条形码扫描方法
			Intent intent2=new Intent(this,BarCodeCaptureActivity.class);
			// Request code 2 sends the scanned text to the query-side number field.
			startActivityForResult(intent2,2);
			break;
		case R.id.query_btn:
			//带参数跳转受理信息列表
			Intent intent3 = new Intent(this, QueryToListActivity.class);
			Bundle bundle = new Bundle();
			// numType is "0" or "1" and isComp is "Y", "N" or "A". The number text is passed as
			// typed, with no empty check.
			bundle.putString("numType", deviceQueryTypeText);
			bundle.putString("numInfo", accNbrQuery.getText().toString());
			bundle.putString("isComp", isCompletesText);
			intent3.putExtras(bundle);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	/**
	 * 受理查询
	 */
	private void acceptanceQuery() {
		// The parameter object is wrapped under a key chosen by device type. For ONT, for example,
		// the body becomes {"ChangeOntQueryReq": {queryType, queryInfo, localNetId, staffId}}.
		String methodName = "init";
		String serviceName = "changeDeviceService";
		JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("queryType", queryType);
		jsonParmter.put("queryInfo", accNbrAcceptance.getText());
		// localNetId and staffId are read from values cached in SharedPreferences.
		jsonParmter.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));
		jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));

		JSONObject jsonObject = new JSONObject();
		// deviceTypeText is only ever set from deviceTypeStrings, so one of these three branches
		// matches.
		if ("IPTV".equals(deviceTypeText)) {
			jsonObject.put("ChangeIptvQueryReq", jsonParmter);
		} else if ("ONT".equals(deviceTypeText)) {
			jsonObject.put("ChangeOntQueryReq", jsonParmter);
		} else if ("路由器".equals(deviceTypeText)){
			jsonObject.put("ChangeRouterQueryReq", jsonParmter);
		}

		// The fourth argument names changeDeviceResult, the public method below that parses this
		// call's response text.
		Communication communication = new Communication(jsonObject, serviceName, methodName, "changeDeviceResult",this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * Reads deviceTypeText again when the reply arrives and uses it to find the response node, so
	 * it relies on the same type that built the request.
	 */
	public void changeDeviceResult(String resultJsonStr) {
		JSONObject resultJson = JSON.parseObject(resultJsonStr); //从回调方法中返回的参数
		JSONObject jsonObject;
		if ("IPTV".equals(deviceTypeText)) {
			jsonObject = resultJson.getJSONObject("ChangeIptvQueryRsp"); //从回调方法中返回的对应的设备类型的数据节点
		} else if ("ONT".equals(deviceTypeText)) {
			jsonObject = resultJson.getJSONObject("ChangeOntQueryRsp");
		} else {
			jsonObject = resultJson.getJSONObject("ChangeRouterQueryRsp");
		}
		JSONObject resultInfo = jsonObject.getJSONObject("resultInfo"); //在对应的设备类型数据节点中获取resultInfo节点内容
		// Field names differ per type: iptvDeviceSource/iptvMac, ontDeviceSource/ontMAC, and
		// deviceSource/routerMAC for routers.
		String deviceSource, mac;
		if ("IPTV".equals(deviceTypeText)) {
			deviceSource = jsonObject.getString("iptvDeviceSource");
			mac = jsonObject.getString("iptvMac");
		} else if ("ONT".equals(deviceTypeText)) {
			deviceSource = jsonObject.getString("ontDeviceSource");
			mac = jsonObject.getString("ontMAC");
		} else {
			deviceSource = jsonObject.getString("deviceSource");
			mac = jsonObject.getString("routerMAC");
		}
		String resultKey = resultInfo.getString("resultKey"); //获取查询结果
		String resultValue = resultInfo.getString("resultValue");
		// A resultKey of "1" means success; any other key, including null, shows resultValue as a
		// toast.
		if (null != resultKey && "1".equals(resultKey)) { //查询成功
			Toast.makeText(this, "查询成功", Toast.LENGTH_SHORT).show();

			// Source "146" goes to TerminalRecycleActivity with fromChangeDevice set and the MAC.
			// Any other source, including null, goes to ChangeDeviceAddActivity without the MAC.
			if (null != deviceSource && "146".equals(deviceSource)) {
				Intent intent = new Intent(this, TerminalRecycleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromChangeDevice", true);
				bundle.putString("deviceTypeText", deviceTypeText);
				bundle.putString("result", jsonObject.toString()); //需携带jsonObject跳转其他界面
				bundle.putString("mac", mac);
				bundle.putString("reasonID", reasonID);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ChangeDeviceAddActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("deviceTypeText", deviceTypeText);
				bundle.putString("result", jsonObject.toString()); //需携带jsonObject跳转其他界面
				bundle.putString("reasonID", reasonID);
				intent.putExtras(bundle);
				// Request code 3 lets onActivityResult switch this screen to query mode when the
				// add screen ends with RESULT_OK.
				startActivityForResult(intent, 3);
			}
		} else {
			Toast.makeText(this, resultValue, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取更换终端原因
	 */
	private void getChangeEqReason() {
		String methodName = "changeEqReason";
		String serviceName = "changeDeviceService";
		JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));

		// changeEqReasonResult names the method below that receives this reply.
		Communication communication = new Communication(jsonParmter, serviceName, methodName, "changeEqReasonResult",this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	public void changeEqReasonResult(String resultJsonStr) {
		// Expects a top-level array of objects with name and id. For example,
		// [{"name":"A","id":"7"}] gives names ["A"] and ids ["7"].
		JSONArray resultJsonArr = JSONArray.parseArray(resultJsonStr); //转成json对象
		changeReasonName = new String[resultJsonArr.size()];
		changeReasonId = new String[resultJsonArr.size()];
		for (int i = 0; i < resultJsonArr.size(); i++) {
			JSONObject resultJson = resultJsonArr.getJSONObject(i);
			changeReasonName[i] = resultJson.getString("name"); //获取元素
			changeReasonId[i] = resultJson.getString("id");
		}
		//默认第一项
		if (changeReasonName.length > 0) {
			change_reason_tv.setText(changeReasonName[0]);
			reasonID = changeReasonId[0];
		}
	}

	/**
	 * The listener's index i indexes into the array picked by flag, so each caller must pass the
	 * array that matches the flag it just set.
	 */
	private void creatDialog(String titles, String[] strings) {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置对话框的标题
		builder.setTitle(titles);
		// 为对话框设置一个列表项
		builder.setItems(strings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				switch (flag) {
				case 1:
					deviceTypeText = deviceTypeStrings[i];
					deviceTypeTv.setText(deviceTypeText);
					break;
				case 2:
					queryModeText = queryModeStrings[i];
					queryModeTv.setText(queryModeText);
					// Index 0 is service number (queryType "1", scan hidden); index 1 is MAC
					// (queryType "2", scan shown).
					if (0 == i) {
						scanAcceptance.setVisibility(View.INVISIBLE);
						deviceTypeNameTv.setText("业务号码：");
						queryType = "1";
					} else {
						scanAcceptance.setVisibility(View.VISIBLE);
						deviceTypeNameTv.setText("MAC地址：");
						queryType = "2";
					}
					break;
				case 5:
					change_reason_tv.setText(changeReasonName[i]);
					reasonID	= changeReasonId[i];
					break;
				// Query-side codes are "0" and "1", unlike the "1" and "2" sent by the acceptance
				// query.
				case 3:							
					deviceQueryTypeTv.setText(deviceQueryTypeStrings[i]);
					if (0 == i) {
						deviceQueryTypeText = "0";
						scanQuery.setVisibility(View.INVISIBLE);
						deviceTypeName.setText("业务号码：");
					} else {
						deviceQueryTypeText = "1";
						scanQuery.setVisibility(View.VISIBLE);
						deviceTypeName.setText("MAC地址：");
					}
					break;
				case 4:
					isCompletedTv.setText(isCompletesStrings[i]);
					// Maps index 0, 1 and 2 to the codes Y, N and A that are passed to
					// QueryToListActivity as isComp.
					if (0 == i) {
						isCompletesText = "Y";
					} else if (1 == i) {
						isCompletesText = "N";
					} else {
						isCompletesText = "A";
					}
					break;
				default:
					break;
				}
			}
		});
		builder.show();
	}
	
	/**
	 * 扫描及受理页面返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Non-OK results, such as a cancelled scan, are ignored, and data is read only after
		// RESULT_OK.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 1:
				// The scanner returns its text under the "result" extra.
				queryInfo =  data.getExtras().getString("result");		
				accNbrAcceptance.setText(queryInfo);
				break;
			case 2:
				String scanResult =  data.getExtras().getString("result");
				accNbrQuery.setText(scanResult);
				break;
			case 3:
				title.setTitleText("查询");
				isAcceptance = false;
				layoutAcceptance.setVisibility(View.GONE);
				layoutQuery.setVisibility(View.VISIBLE);
				title.getTitleRightButton().setImageDrawable(getResources().getDrawable(R.drawable.device_acceptance));
				break;
			}
		}
	}
}
