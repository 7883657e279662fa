/*
 * Shows the IPTV check result for one work order. The Wo, list position and IPTV account come from
 * the launching intent, and initIptv sends them to broadbandSpeedService "getIPTVinfo". iptvResult
 * fills the MAC, time, factory and pass/fail fields and keeps responseCode. When the user leaves,
 * onBackPressed reads that code and returns the position as RESULT_OK only if the check passed.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

/**
 *  IPTV 校验
 */
public class IptvCheckActivity extends BaseActivity {
	
	private TitleBarView title;

	private TextView iptv_check_maciptv;
	private TextView iptv_check_opetime;
	private TextView iptv_check_result;
	private TextView iptv_check_factroy;

	private TextView iptv_check_reason;
	private RelativeLayout iptv_check_reason_show;
	
	private Wo wo;
	/**
	 * Taken from wo.getExtWoNbr() and sent as "extSoNbr".
	 */
	private String extSoNbr;
	private String iptvAccount;
	/**
	 * Index supplied by the caller and echoed back unchanged in the result intent.
	 */
	private int position;
	/**
	 * Stays null until iptvResult runs, so backing out before the reply arrives sets no result.
	 */
	private String responseCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iptv_check);
		
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("IPTV校验", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));// 设置返回按钮的图片
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		initView();
		// initData must run before initIptv, which reads wo and iptvAccount.
		initData();
		initIptv();

	}

	@Override
	protected void initView() {
		iptv_check_maciptv = (TextView) findViewById(R.id.iptv_check_maciptv);
		iptv_check_opetime = (TextView) findViewById(R.id.iptv_check_opetime);
		iptv_check_result = (TextView) findViewById(R.id.iptv_check_result);
		iptv_check_factroy = (TextView) findViewById(R.id.iptv_check_factroy);
		iptv_check_reason = (TextView) findViewById(R.id.iptv_check_reason);
		iptv_check_reason_show = (RelativeLayout) findViewById(R.id.iptv_check_reason_show);

	}

	@Override
	protected void registerListener() {

	}
	
	
	private void initData() {
		Intent intent = getIntent();
		Bundle bundle =intent.getExtras();
		// The bundle must hold a Wo under "woInfo"; wo.getExtWoNbr() on the next lines
		// dereferences it directly.
		wo = (Wo) bundle.getSerializable("woInfo");
		position = bundle.getInt("position");
		extSoNbr = wo.getExtWoNbr();
		iptvAccount = bundle.getString("iptvAccount");
	}
	
	private void initIptv() {
		String methodName = "getIPTVinfo";
		String serviceName = "broadbandSpeedService";
		
		JSONObject jsonParmter = new JSONObject();
		
		jsonParmter.put("iptvAccount", iptvAccount);
		jsonParmter.put("extSoNbr", extSoNbr);		
		
		jsonParmter.put("shardingId", wo.getShardingId());
		jsonParmter.put("toNbr", wo.getWoNbr());
		jsonParmter.put("soNbr", wo.getSoNbr());

		// "iptvResult" names the method below that handles this request's reply.
		Communication communication = new Communication(jsonParmter, serviceName,
				methodName, "iptvResult", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();

	}

	public void iptvResult(String resultJsonStr) {

		final JSONObject resultJson = JSON.parseObject(resultJsonStr);
		responseCode = resultJson.getString("responseCode");
		
		// Only the exact code "0" counts as a pass; any other value, or a missing code, takes the
		// failure branch.
		if ("0".equals(responseCode)) {

			iptv_check_maciptv.setText(resultJson.getString("iptvMac"));
			iptv_check_opetime.setText(resultJson.getString("opeTime"));
			iptv_check_factroy.setText(resultJson.getString("iptvFactory"));

			// On a pass the reason row is hidden, although its text is still set.
			iptv_check_reason_show.setVisibility(View.GONE);
			iptv_check_reason.setText(resultJson.getString("passReason"));

			iptv_check_result.setText("通过");

		} else {
			    // On failure the device fields are cleared, so stale values are not left showing,
			    // and the reason row and the server's responseMsg are shown.
			    iptv_check_reason_show.setVisibility(View.VISIBLE);
				iptv_check_maciptv.setText("");
				iptv_check_result.setText("不通过");
				iptv_check_factroy.setText("");
				iptv_check_opetime.setText("");				
				iptv_check_reason.setText(resultJson
						.getString("passReason"));
				Toast.makeText(this, resultJson.getString("responseMsg"), Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * 添加对物理键的监听，回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是按下back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key goes through onBackPressed so that the result intent is set
			// before the activity finishes.
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 重写返回事件，带回参数
	 */
	@Override
	public void onBackPressed() {
		
		//将结果带回去
		if ("0".equals(responseCode)) {
			//参数位置，标识通过
			Intent intent = new Intent();  
		    // Returned only when responseCode is "0", so the caller receives the position only for
		    // a passed check.
		    intent.putExtra("position", position);  
		    setResult(Activity.RESULT_OK, intent); 
		}
		finish();
		super.onBackPressed();
	}

}
