/*
 * Screen that runs a network-management check for one work order and shows the three result texts
 * from the server. onCreate reads the order from the intent extras, binds the views and listeners,
 * then sends the first request. The reply is handled by networkResult, whose name is passed to
 * Communication as a string. The flag field makes the first request send action type "i" and every
 * later one send "v". The last result code decides two things: whether the retry button sends
 * again, and whether leaving the screen returns the clicked position to the caller.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 网管校验
 * 
 */
public class NetworkVerificationActivity extends BaseActivity {
	/** 工单对象 **/
	private Wo wo;
	/** 模块页面标题组件 **/
	private TitleBarView title;
	/** 工单号 **/
	private String woNbr;
	/** 订单号 **/
	private String soNbr;
	/** 分库分表ID */
	private String shardingId;
	/** 点击工单位置 **/
	private int position;
	/** 动作类型 **/
	private String actionType;
	/** 网管校验返回码 **/
	private String networkResultCode;
	/** 网管校验返回信息 **/
	private String networkResultMessage;
	/** 网管校验文本 **/
	private String networkResultText;
	/** 端口信息 **/
	private String networkOnu;
	/** 网关校验文本1 **/
	private TextView networkTextOneTxt;
	/** 网管校验文本2 **/
	private TextView networkTextTwoTxt;
	/** 网管校验文本3 **/
	private TextView networkTextThreeTxt;
	/** 重试按钮 **/
	private Button networkBtn;
	/** 定时器 **/
	private Timer timer = null;
	/** 定时任务 **/
	private TimerTask task = null;
	/**
	 * True until the first reply arrives; initNetwork sends "i" while it is true and "v" once
	 * networkResult has cleared it.
	 */
	private boolean flag = true;
	/**
	 * Created when the activity is constructed, so it is bound to that thread's looper; only the
	 * update runnable uses it.
	 */
	final Handler handler = new Handler();
	private Runnable update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nerwork_verification);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("网管校验", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		// Order matters: initData must fill soNbr, woNbr and shardingId before initNetwork builds
		// the request, and initView must bind the text views before the reply callback writes to
		// them.
		initData();
		initView();
		registerListener();
		initNetwork();
	}

	@Override
	protected void initView() {
		networkTextOneTxt = (TextView) findViewById(R.id.network_text_one);
		networkTextTwoTxt = (TextView) findViewById(R.id.network_text_two);
		networkTextThreeTxt = (TextView) findViewById(R.id.network_text_three);
		networkBtn = (Button) findViewById(R.id.network_btn);
	}

	@Override
	protected void registerListener() {
		// Replaces the back listener set in onCreate with one that behaves the same.
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		networkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Code "6" means a test is still running, so a retry is refused with a toast and
				// no request is sent.
				if ("6".equals(networkResultCode)) {
					Toast.makeText(NetworkVerificationActivity.this,
							"网管校验正在测试中，请稍等。", Toast.LENGTH_SHORT).show();
				} else {
					initNetwork();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Expects a Serializable Wo under "woInfo" and an int under "position"; getInt yields 0
		// when "position" is absent.
		wo = (Wo) bundle.getSerializable("woInfo");
		position = bundle.getInt("position");
		woNbr = wo.getWoNbr();
		soNbr = wo.getSoNbr();
		shardingId = wo.getShardingId();
	}

	/**
	 * 网管校验
	 * 
	 */
	private void initNetwork() {
		String methodName = "init";
		String serviceName = "netWorkMangerService";
		JSONObject jsonParmter = new JSONObject();
		if (flag) {
			jsonParmter.put("actionType", "i");
		} else {
			jsonParmter.put("actionType", "v");
		}
		jsonParmter.put("soNbr", soNbr);
		jsonParmter.put("woNbr", woNbr);
		jsonParmter.put("shardingId", shardingId);
		// The staff id comes from the shared-preferences cache, not from the intent.
		jsonParmter.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		// The string names this activity's public networkResult method, which handles the reply,
		// so the two must stay in step.
		Communication communication = new Communication(jsonParmter,
				serviceName, methodName, "networkResult", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * 网管校验结果回调
	 * 
	 * @param resultJsonStr
	 */
	public void networkResult(String resultJsonStr) {
		JSONObject resultJson = JSON.parseObject(resultJsonStr);
		networkResultCode = resultJson.getString("networkResultCode");
		networkResultMessage = resultJson.getString("networkResultMessage");
		networkResultText = resultJson.getString("networkResultText");
		networkOnu = resultJson.getString("onuRLp");
		networkTextOneTxt.setText(networkResultText);
		networkTextTwoTxt.setText(networkResultMessage);
		networkTextThreeTxt.setText(networkOnu);
		// From here on, every request made from the retry button sends action type "v".
		flag = false;
		// For code "6" the button is only greyed; its listener still runs and answers with the
		// waiting toast.
		if ("6".equals(networkResultCode)) {
			networkBtn.setBackgroundResource(R.color.default_btn_gray_bg_color);
		}
	}

	private void startTime() {
		update = new Runnable() {
			public void run() {
				handler.postDelayed(update, 50000);
				networkTextOneTxt.setText(networkResultText);
				networkTextTwoTxt.setText(networkResultMessage);
				networkTextThreeTxt.setText(networkOnu);
				stopTime();
			}
		};
	}

	/**
	 * 停止定时器
	 */
	private void stopTime() {
		handler.removeCallbacks(update);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Codes "0", "2" and "6" leave without setting a result. Any other code, including null
		// when no reply has arrived, returns the position with RESULT_OK. super.onBackPressed runs
		// in both cases.
		if (!"0".equals(networkResultCode) && !"2".equals(networkResultCode)
				&& !"6".equals(networkResultCode)) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		super.onBackPressed();
	}
}
