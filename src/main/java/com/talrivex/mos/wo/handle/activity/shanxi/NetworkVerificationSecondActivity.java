/*
 * Runs a staged line check for a work order and draws each stage as one of seven rows, each row a
 * title, time, status text and icon inside a process layout. onCreate reads the order from the
 * intent. It then either starts a speed request whose reply triggers the network-management check,
 * or reports no fault at once when the account is empty and the act type is not M. networkResult
 * walks the OLT port, ONU port and optical power checks in order, stopping at the first failure,
 * and reports the outcome through initNetworkResult. Replies arrive in public methods whose names
 * are passed to Communication, and reply fields are kept in instance fields shared across these
 * callbacks.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 山西网络测试第二版
 * 
 */
public class NetworkVerificationSecondActivity extends BaseActivity{
	private TitleBarView title;

	private TextView tv_title1;
	private TextView tv_title2;
	private TextView tv_title3;
	private TextView tv_title4;
	private TextView tv_title5;
	private TextView tv_title6;
	private TextView tv_title7;
	//time
	private TextView tv_time1;
	private TextView tv_time2;
	private TextView tv_time3;
	private TextView tv_time4;
	private TextView tv_time5;
	private TextView tv_time6;
	private TextView tv_time7;
	//status
	private TextView tv_status1;
	private TextView tv_status2;
	private TextView tv_status3;
	private TextView tv_status4;
	private TextView tv_status5;
	private TextView tv_status6;
	private TextView tv_status7;
	
	private ImageView iv_status1;
	private ImageView iv_status2;
	private ImageView iv_status3;
	private ImageView iv_status4;
	private ImageView iv_status5;
	private ImageView iv_status6;
	private ImageView iv_status7;
	
	private RelativeLayout process1;
	private RelativeLayout process2;
	private RelativeLayout process3;
	private RelativeLayout process4;
	private RelativeLayout process5;
	private RelativeLayout process6;
	private RelativeLayout process7;
	
	private TextView tv_resultnetwork;
	/**
	 * Work order passed in the intent under woInfo; initData copies its numbers into woNbr, soNbr,
	 * shardingId and intentExtSoNbr, which the requests below send.
	 */
	private Wo wo;
	private String woNbr;
	private String soNbr;
	/**
	 * List position from the caller, handed back in the result intent by onBackPressed.
	 */
	private int position;
	private String currentTime;
	/**
	 * retCode to resultCode hold the latest speed reply; both speed callbacks overwrite them, and
	 * networkResult later shows retMessage in row 1.
	 */
	private String retCode;
	private String bindSpeed;
	private String brandSpeed;
	private String retMessage;
	private String resultCode;
	private String shardingId;
	private String intentExtSoNbr;
	/**
	 * Filled by networkResult; networkResultCode also decides in onBackPressed whether a result is
	 * returned, and it stays null until that reply arrives.
	 */
	private String networkResultCode;
	private String networkResultMessage;
	private String networkResultText;
	private String onuRLp;
	private String networkCreateTime;
	private String networkReturnTime;
	private String oltPortRunStsCode;
	private String onuPortRunStsCode;
	private String oltPortRunStsCodeDesc;
	private String onuPortRunStsCodeDesc;
	private String networkValidState;
	private String broadbandAccount;
	private String actType;
	private String actionType;
	private String ifResult;

	/**
	 * Last reported outcome: code "0" when no fault was found, "1" with a description naming the
	 * failing check.
	 */
	private String resCode;
	private String resDesc;
	
	/**
	 * Builds the screen, then picks the first request. initData must run before the branch because
	 * actType and broadbandAccount come from it, and initView must run before it because the
	 * no-account path writes to tv_resultnetwork.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nerwork_verification_second_new);
		
		title = (TitleBarView)findViewById(R.id.title1);
		title.setTitleBar("网络质量测试", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initData();
		initView();
		registerListener();
		
		// Act type M always starts the speed test. Otherwise a null account also starts it, since
		// only an exact empty string fails the check; with an empty account all checks are skipped
		// and no fault is reported straight away.
		if("M".equals(actType)){
			initBroadbandSpeed();
		}else{
			if(!"".equals(broadbandAccount)){
				initBroadbandSpeed();
			}else{
				resCode = "0";
				resDesc = "无故障";
				tv_resultnetwork.setVisibility(View.VISIBLE);
				tv_resultnetwork.setText("结果：" + resDesc);
				tv_resultnetwork.setTextColor(Color.parseColor("#0eb716"));
				
				// Sends code 0 to netCheckRes; the toast from its reply is the only further output
				// on this path.
				initNetworkResult(resCode,resDesc);
			}
		}
	}
	/**
	 * Binds the seven rows: row n uses tv_timen, tv_titlen, tv_statusn and iv_statusn inside
	 * processn. Must run before any reply callback, since all of them write to these views.
	 */
	@Override
	protected void initView() {
		tv_time1 = (TextView)findViewById(R.id.tv_time1);
		tv_title1 = (TextView)findViewById(R.id.tv_title1);
		tv_status1 = (TextView)findViewById(R.id.tv_status1);
		iv_status1 = (ImageView)findViewById(R.id.iv_status1);
		
		tv_time2 = (TextView)findViewById(R.id.tv_time2);
		tv_title2 = (TextView)findViewById(R.id.tv_title2);
		tv_status2 = (TextView)findViewById(R.id.tv_status2);
		iv_status2 = (ImageView)findViewById(R.id.iv_status2);
		
		tv_time3 = (TextView)findViewById(R.id.tv_time3);
		tv_title3 = (TextView)findViewById(R.id.tv_title3);
		tv_status3 = (TextView)findViewById(R.id.tv_status3);
		iv_status3 = (ImageView)findViewById(R.id.iv_status3);
		
		tv_time4 = (TextView)findViewById(R.id.tv_time4);
		tv_title4 = (TextView)findViewById(R.id.tv_title4);
		tv_status4 = (TextView)findViewById(R.id.tv_status4);
		iv_status4 = (ImageView)findViewById(R.id.iv_status4);
		
		tv_time5 = (TextView)findViewById(R.id.tv_time5);
		tv_title5 = (TextView)findViewById(R.id.tv_title5);
		tv_status5 = (TextView)findViewById(R.id.tv_status5);
		iv_status5 = (ImageView)findViewById(R.id.iv_status5);
		
		tv_time6 = (TextView)findViewById(R.id.tv_time6);
		tv_title6 = (TextView)findViewById(R.id.tv_title6);
		tv_status6 = (TextView)findViewById(R.id.tv_status6);
		iv_status6 = (ImageView)findViewById(R.id.iv_status6);
		
		tv_time7 = (TextView)findViewById(R.id.tv_time7);
		tv_title7 = (TextView)findViewById(R.id.tv_title7);
		tv_status7 = (TextView)findViewById(R.id.tv_status7);
		iv_status7 = (ImageView)findViewById(R.id.iv_status7);
		
		process1 = (RelativeLayout)findViewById(R.id.process1);
		process2 = (RelativeLayout)findViewById(R.id.process2);
		process3 = (RelativeLayout)findViewById(R.id.process3);
		process4 = (RelativeLayout)findViewById(R.id.process4);
		process5 = (RelativeLayout)findViewById(R.id.process5);
		process6 = (RelativeLayout)findViewById(R.id.process6);
		process7 = (RelativeLayout)findViewById(R.id.process7);
		
		tv_resultnetwork = (TextView)findViewById(R.id.result_txt_neiwork);
	}
	/**
	 * Sets the same back handler as onCreate, so the title button goes through onBackPressed and
	 * its result rules.
	 */
	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	/**
	 * Reads the caller's extras; the bundle must hold a Wo under woInfo, or the getWoNbr call
	 * fails on null. A missing position reads as 0 and a missing broadbandAccount as null.
	 */
	private void initData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		wo = (Wo) bundle.getSerializable("woInfo");
		position = bundle.getInt("position");
		woNbr = wo.getWoNbr();
		soNbr = wo.getSoNbr();
		shardingId = wo.getShardingId();
		intentExtSoNbr = wo.getExtSoNbr();
		broadbandAccount = bundle.getString("broadbandAccount");
		actType = wo.getActType();
	}
	/**
	 * 宽带测速
	 */
	private void initBroadbandSpeed(){
		// Starts the speed test with actionType v. Its reply goes to broadbandSpeedResult, which
		// chains into initNetwork, so this call begins the whole check sequence.
		final String methodName = "init";
        final String serviceName = "broadbandSpeedService";
        JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("actionType", "v");
		jsonParmter.put("shardingId", shardingId);
		jsonParmter.put("soNbr", soNbr);
		jsonParmter.put("extSoNbr", intentExtSoNbr);
		// The staff id is read from shared preferences on each request rather than kept in a
		// field.
		jsonParmter.put("woStaffId",CacheProcess.getCacheValueInSharedPreferences(NetworkVerificationSecondActivity.this, "staffId"));
        
        // The fourth argument names the public method that takes the reply string, so renaming
        // broadbandSpeedResult means changing this string too.
        Communication communication = new Communication(jsonParmter, serviceName, methodName, "broadbandSpeedResult", NetworkVerificationSecondActivity.this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
	}
	//宽带侧速返回
	@SuppressLint("ResourceAsColor") 
	public void broadbandSpeedResult(String resultJsonStr){
		// Stores the speed reply without checking retCode, so the network check below runs
		// whatever the speed request returned.
		JSONObject resultJson = JSON.parseObject(resultJsonStr);
		retCode = resultJson.getString("retCode");
		bindSpeed = resultJson.getString("bindSpeed");
		brandSpeed = resultJson.getString("brandSpeed");
		retMessage = resultJson.getString("retMessage");
		resultCode = resultJson.getString("resultCode");
		
		// Row 2 is shown in orange as running; the time set here is kept when networkResult later
		// recolours the row.
		process2.setVisibility(View.VISIBLE);
		currentTime = getNowTime();
		tv_time2.setText(currentTime);
		tv_time2.setTextColor(Color.parseColor("#ff8019"));
		tv_title2.setText("物理链路测试");
		tv_title2.setTextColor(Color.parseColor("#ff8019"));
		tv_status2.setText("正在执行...");
		tv_status2.setTextColor(Color.parseColor("#ff8019"));
		iv_status2.setImageResource(R.drawable.second_dengdai_two);
		
		// Chains to the network-management check, whose reply in networkResult decides every later
		// row.
		initNetwork();
	}
	
	//宽带侧速回调方法
	private void initBroadbandSpeedResult(){
		// Second speed call with actionType i, sent only after every network check passes; its
		// reply goes to broadbandSpeedResultBack and updates row 1.
		final String methodName = "init";
        final String serviceName = "broadbandSpeedService";
        JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("actionType", "i");
		jsonParmter.put("shardingId", shardingId);
		jsonParmter.put("soNbr", soNbr);
		jsonParmter.put("extSoNbr", intentExtSoNbr);
		jsonParmter.put("woStaffId",CacheProcess.getCacheValueInSharedPreferences(NetworkVerificationSecondActivity.this, "staffId"));
        
        Communication communication = new Communication(jsonParmter, serviceName, methodName, "broadbandSpeedResultBack", NetworkVerificationSecondActivity.this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
	}
	/**
	 * 带宽测速回调方法
	 * @param resultJsonStr
	 */
	public void broadbandSpeedResultBack(String resultJsonStr){
		// Overwrites the fields from the first speed reply. Only retCode "0" with a retMessage of
		// exactly 测速中 or 测速成功 changes the screen; any other reply is stored but not shown.
		JSONObject resultJson = JSON.parseObject(resultJsonStr);
		retCode = resultJson.getString("retCode");
		bindSpeed = resultJson.getString("bindSpeed");
		brandSpeed = resultJson.getString("brandSpeed");
		retMessage = resultJson.getString("retMessage");
		resultCode = resultJson.getString("resultCode");
		
		if("0".equals(retCode)){
			// Still measuring: row 1 is drawn orange with the waiting icon.
			if ("测速中".equals(retMessage)) {
				tv_time1.setText(getNowTime());
				tv_time1.setTextColor(Color.parseColor("#ff8019"));
				tv_title1.setText("宽带速率：" + retMessage);
				tv_title1.setTextColor(Color.parseColor("#ff8019"));
				tv_status1.setText("(提示：签约速率为100M，实际测速90M以上为正常)");
				tv_status1.setTextColor(Color.parseColor("#ff8019"));
				iv_status1.setImageResource(R.drawable.second_dengdai_two);
			} else if ("测速成功".equals(retMessage)) {
				tv_time1.setText(getNowTime());
				//宽带速率为空或者宽带速率为"测速中"，不显示
				if("".equals(brandSpeed) || "测速中".equals(brandSpeed)){
					tv_time1.setTextColor(Color.parseColor("#ff8019"));
					tv_title1.setTextColor(Color.parseColor("#ff8019"));
					tv_status1.setTextColor(Color.parseColor("#ff8019"));
					tv_title1.setText("宽带速率：" + "测速中");
					iv_status1.setImageResource(R.drawable.second_dengdai_two);
				}else{
					// Only here does row 1 show a measured speed with the done icon, keeping the
					// colours already set on the row.
					tv_title1.setText("宽带速率：" + brandSpeed);
					iv_status1.setImageResource(R.drawable.second_already_one);
				}
				tv_status1.setText("(提示：签约速率为100M，实际测速90M以上为正常)");
			}
		}
	}
	
	/**
	 * 故障申告回到APP
	 * @param resCode
	 * @param resDesc
	 */
	private void initNetworkResult(String resCode,String resDesc){
		// Reports the outcome with areaId and staffId from shared preferences. The parameters
		// shadow the fields of the same name, so callers pass the field values in explicitly.
		final String methodName = "netCheckRes";
        final String serviceName = "netWorkMangerService";
        JSONObject jsonParmter = new JSONObject();
		// The work order number is sent under toNbr here, not woNbr as in initNetwork.
		jsonParmter.put("toNbr", woNbr);
		jsonParmter.put("areaId",CacheProcess.getCacheValueInSharedPreferences(NetworkVerificationSecondActivity.this, "areaId"));
		jsonParmter.put("shardingId",shardingId);
		jsonParmter.put("staffId",CacheProcess.getCacheValueInSharedPreferences(NetworkVerificationSecondActivity.this, "staffId"));
		jsonParmter.put("resCode", resCode);
		jsonParmter.put("resDesc", resDesc);
        
        // The reply goes to initNetworkResultBack.
        Communication communication = new Communication(jsonParmter, serviceName, methodName, "initNetworkResultBack", NetworkVerificationSecondActivity.this);
        
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
	}
	
	/**
	 * Shows the server's resultMessage as a toast only when resultCode is "0"; any other code
	 * produces no output.
	 */
	public void initNetworkResultBack(String resultJsonStr){
		JSONObject resultJson = JSON.parseObject(resultJsonStr);
		String resultCode = resultJson.getString("resultCode");
		if("0".equals(resultCode)){
			Toast.makeText(getApplicationContext(), resultJson.getString("resultMessage"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 网管校验
	 */
	private void initNetwork(){
		// Asks netWorkMangerService for the line status with actionType v and both order numbers;
		// the reply goes to networkResult.
		final String methodName = "init";
        final String serviceName = "netWorkMangerService";
        JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("actionType", "v");
		jsonParmter.put("soNbr", soNbr);
		jsonParmter.put("woNbr", woNbr);
		jsonParmter.put("shardingId", shardingId);
		jsonParmter.put("woStaffId",CacheProcess.getCacheValueInSharedPreferences(NetworkVerificationSecondActivity.this, "staffId"));
        
        Communication communication = new Communication(jsonParmter, serviceName, methodName, "networkResult", NetworkVerificationSecondActivity.this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
	}
	/**
	 * 网管校验结果返回
	 * @param resultJsonStr
	 */
	public void networkResult(String resultJsonStr){
		// Stores every reply field first, since onBackPressed later reads networkResultCode and
		// the branches below read the port and power values.
		JSONObject resultJson = JSON.parseObject(resultJsonStr);
		networkResultCode = resultJson.getString("networkResultCode");
		networkResultMessage = resultJson.getString("networkResultMessage");
		networkResultText = resultJson.getString("networkResultText");
		onuRLp = resultJson.getString("onuRLp");
		networkCreateTime = resultJson.getString("networkCreateTime");
		networkReturnTime = resultJson.getString("networkReturnTime");
		oltPortRunStsCode = resultJson.getString("oltPortRunStsCode");
		onuPortRunStsCode = resultJson.getString("onuPortRunStsCode");
		oltPortRunStsCodeDesc = resultJson.getString("oltPortRunStsCodeDesc");
		onuPortRunStsCodeDesc = resultJson.getString("onuPortRunStsCodeDesc");
		networkValidState = resultJson.getString("networkValidState");
		process2.setVisibility(View.VISIBLE);
		
		// Code 8 is the only code that goes on to the port and power checks. Each later check runs
		// only when the one before it passed, so the first failure ends the chain and is the one
		// reported.
		if("8".equals(networkResultCode)){
			tv_time2.setTextColor(Color.parseColor("#000000"));
			tv_title2.setText("物理链路测试");
			tv_title2.setTextColor(Color.parseColor("#000000"));
			tv_status2.setText("网管状态：" + networkResultMessage);
			tv_status2.setTextColor(Color.parseColor("#000000"));
			iv_status2.setImageResource(R.drawable.second_already_one);
			
			process2.setVisibility(View.VISIBLE);
			process3.setVisibility(View.VISIBLE);
			//olt返回失败
			if(!"1".equals(oltPortRunStsCode)){
				currentTime = getNowTime();
				tv_time3.setText(currentTime);
				tv_time3.setTextColor(Color.RED);
				if(oltPortRunStsCodeDesc == null){
					tv_title3.setText("OLT端口状态：");
				}else{
					tv_title3.setText("OLT端口状态：" + oltPortRunStsCodeDesc);
				}
				tv_title3.setTextColor(Color.RED);
				tv_status3.setText("");
				tv_status3.setTextColor(Color.RED);
				iv_status3.setImageResource(R.drawable.second_guzhang_three);
				
				tv_resultnetwork.setText("结果：故障");
				tv_resultnetwork.setTextColor(Color.RED);
				
				//故障申告
				resDesc = "OLT端口是否在线";
				resCode = "1";
				ifResult = "1";
				// Reports code 1 naming the OLT check; no ONU, power or speed step follows.
				initNetworkResult(resCode,resDesc);
			}else{
				currentTime = getNowTime();
				tv_time3.setText(currentTime);
				if(oltPortRunStsCodeDesc == null){
					tv_title3.setText("OLT端口状态：");
				}else{
					tv_title3.setText("OLT端口状态：" + oltPortRunStsCodeDesc);
				}
				tv_status3.setText("");
				iv_status3.setImageResource(R.drawable.second_already_one);
				
				
				process2.setVisibility(View.VISIBLE);
				process3.setVisibility(View.VISIBLE);
				process4.setVisibility(View.VISIBLE);
				//onu状态是否在线返回失败
				if(!"1".equals(onuPortRunStsCode)){
					currentTime = getNowTime();
					tv_time4.setText(currentTime);
					tv_time4.setTextColor(Color.RED);
					if(onuPortRunStsCodeDesc == null){
						tv_title4.setText("ONU端口状态：");
					}else{
						tv_title4.setText("ONU端口状态：" + onuPortRunStsCodeDesc);
					}
					tv_title4.setTextColor(Color.RED);
					tv_status4.setText("");
					tv_status4.setTextColor(Color.RED);
					iv_status4.setImageResource(R.drawable.second_guzhang_three);
					
					tv_resultnetwork.setText("结果：故障");
					tv_resultnetwork.setTextColor(Color.RED);
					
					//故障申告
					resDesc = "ONU端口是否在线";
					resCode = "1";
					ifResult = "1";
					initNetworkResult(resCode,resDesc);
				}else{
					//onu端口状态返回成功
					currentTime = getNowTime();
					tv_time4.setText(currentTime);
					if(onuPortRunStsCodeDesc == null){
						tv_title4.setText("ONU端口状态：");
					}else{
						tv_title4.setText("ONU端口状态：" + onuPortRunStsCodeDesc);
					}
					tv_status4.setText("");
					iv_status4.setImageResource(R.drawable.second_already_one);
					
					process2.setVisibility(View.VISIBLE);
					process3.setVisibility(View.VISIBLE);
					process4.setVisibility(View.VISIBLE);
					process5.setVisibility(View.VISIBLE);
					
					//光功率不在 -27 到 5 之间为故障
					if(StringUtil.isBlank(onuRLp) || !(Float.parseFloat(onuRLp) >= -27 && Float.parseFloat(onuRLp) <= 5)){
						currentTime = getNowTime();
						tv_time5.setText(currentTime);
						tv_time5.setTextColor(Color.RED);
						tv_title5.setText("网络质量测试");
						tv_title5.setTextColor(Color.RED);
						// A null power value prints as null in this text.
						tv_status5.setText("光功率：" + onuRLp + "db");
						tv_status5.setTextColor(Color.RED);
						iv_status5.setImageResource(R.drawable.second_guzhang_three);
						
						tv_resultnetwork.setText("结果：故障");
						tv_resultnetwork.setTextColor(Color.RED);
						
						//故障申告
						resDesc = "光功率是否达标";
						resCode = "1";
						ifResult = "1";
						initNetworkResult(resCode,resDesc);
					}else{
						tv_time5.setText(getNowTime());
						tv_title5.setText("网络质量测试");
						tv_status5.setText("光功率：" + onuRLp + "db");
						iv_status5.setImageResource(R.drawable.second_already_one);
						//宽带速率
						process1.setVisibility(View.VISIBLE);
						tv_time1.setText(getNowTime());
						tv_title1.setText("宽带速率：" + retMessage);
						tv_status1.setText("(提示：签约速率为100M，实际测速90M以上为正常)");
						iv_status1.setImageResource(R.drawable.second_already_one);
						
						tv_resultnetwork.setText("结果：无故障");
						tv_resultnetwork.setTextColor(Color.parseColor("#0eb716"));
						
						//网管校验通过
						resDesc = "网管校验通过";
						// Code 0 with the pass description; ifResult mirrors resCode in every
						// branch.
						resCode = "0";
						ifResult = "0";
						//宽带侧速回调
						initBroadbandSpeedResult();
						initNetworkResult(resCode,resDesc);
					}
				}
			}
		}else{
			// Any code other than 8 marks the check as failed. Codes 1 to 7 colour row 2 red with
			// the server message. Any other value, null included, leaves the row orange from
			// broadbandSpeedResult but is still reported below as a failure.
			process2.setVisibility(View.VISIBLE);
			if("2".equals(networkResultCode)){
				tv_time2.setTextColor(Color.RED);
				tv_title2.setText("物理链路测试");
				tv_title2.setTextColor(Color.RED);
				tv_status2.setText("网管状态：" + networkResultMessage);
				tv_status2.setTextColor(Color.RED);
				iv_status2.setImageResource(R.drawable.second_guzhang_three);
				
				tv_resultnetwork.setText("结果：故障");
				tv_resultnetwork.setTextColor(Color.RED);
			}else if("3".equals(networkResultCode)){
				tv_time2.setTextColor(Color.RED);
				tv_title2.setText("物理链路测试");
				tv_title2.setTextColor(Color.RED);
				tv_status2.setText("网管状态：" + networkResultMessage);
				tv_status2.setTextColor(Color.RED);
				iv_status2.setImageResource(R.drawable.second_guzhang_three);
				
				tv_resultnetwork.setText("结果：故障");
				tv_resultnetwork.setTextColor(Color.RED);
			}else if("4".equals(networkResultCode)){
				tv_time2.setTextColor(Color.RED);
				tv_title2.setText("物理链路测试");
				tv_title2.setTextColor(Color.RED);
				tv_status2.setText("网管状态：" + networkResultMessage);
				tv_status2.setTextColor(Color.RED);
				iv_status2.setImageResource(R.drawable.second_guzhang_three);
				
				tv_resultnetwork.setText("结果：故障");
				tv_resultnetwork.setTextColor(Color.RED);
			}else if("5".equals(networkResultCode)){
				tv_time2.setTextColor(Color.RED);
				tv_title2.setText("物理链路测试");
				tv_title2.setTextColor(Color.RED);
				tv_status2.setText("网管状态：" + networkResultMessage);
				tv_status2.setTextColor(Color.RED);
				iv_status2.setImageResource(R.drawable.second_guzhang_three);
				
				tv_resultnetwork.setText("结果：故障");
				tv_resultnetwork.setTextColor(Color.RED);
			}else if("6".equals(networkResultCode)){
				tv_time2.setTextColor(Color.RED);
				tv_title2.setText("物理链路测试");
				tv_title2.setTextColor(Color.RED);
				tv_status2.setText("网管状态：" + networkResultMessage);
				tv_status2.setTextColor(Color.RED);
				iv_status2.setImageResource(R.drawable.second_guzhang_three);
				
				tv_resultnetwork.setText("结果：故障");
				tv_resultnetwork.setTextColor(Color.RED);
			}else if("7".equals(networkResultCode)){
				tv_time2.setTextColor(Color.RED);
				tv_title2.setText("物理链路测试");
				tv_title2.setTextColor(Color.RED);
				tv_status2.setText("网管状态：" + networkResultMessage);
				tv_status2.setTextColor(Color.RED);
				iv_status2.setImageResource(R.drawable.second_guzhang_three);
				
				tv_resultnetwork.setText("结果：故障");
				tv_resultnetwork.setTextColor(Color.RED);
			}else if("1".equals(networkResultCode)){
				tv_time2.setTextColor(Color.RED);
				tv_title2.setText("物理链路测试");
				tv_title2.setTextColor(Color.RED);
				tv_status2.setText("网管状态：" + networkResultMessage);
				tv_status2.setTextColor(Color.RED);
				iv_status2.setImageResource(R.drawable.second_guzhang_three);
				
				tv_resultnetwork.setText("结果：故障");
				tv_resultnetwork.setTextColor(Color.RED);
			}
			//故障申告网管返回数据
			resDesc = "网管故障码";
			resCode = "1";
			ifResult = "1";
			initNetworkResult(resCode,resDesc);
		}
	}
	
	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getNowTime() {
		// Builds a new formatter on each call, giving local time as year-month-day
		// hours:minutes:seconds on a 24-hour clock, always 19 characters.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	//计时
	private Timer timer =null;
	private TimerTask task =null;
	/**
	 * Created when the activity is constructed, so it posts to the looper of that thread.
	 */
	final Handler handler = new Handler();
	
	/**
	 * Only builds the runnable; nothing here posts it. When run, it posts itself 50 000 ms later
	 * and then removes that posting through stopTime.
	 */
	private void startTime(){
		update =  new Runnable() {
			public void run() {
				int i = 50*1000;
				handler.postDelayed(update, i);
				stopTime();
			}
		};
	}
	private Runnable update;
	
	/**
	 * Removes any pending posting of update from the handler.
	 */
	private void stopTime(){
		handler.removeCallbacks(update);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the result logic in onBackPressed before the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Codes 0, 2 and 6 leave without setting a result. Every other value, including null
		// before the check replies, returns RESULT_OK with the list position and finishes.
		// super.onBackPressed runs in both cases.
		if("0".equals(networkResultCode) || "2".equals(networkResultCode) || "6".equals(networkResultCode)){
		}else{
			Intent intent = new Intent();
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
		}
		super.onBackPressed();
	};
	
}
