/*
 * Collects an IPTV install confirmation for one work order and posts it to the iptvConfirm method
 * of broadbandSpeedService. onCreate calls initView, then initData, then registerListener.
 * initData must run before the confirm button can be used, because the request reads wo, extSoNbr
 * and iptvAccount. The yes1/no1 pair sets iptvIfInstall, and the OK button sends it together with
 * the typed remarks. iptvConfirmResult returns RESULT_OK with the caller's position when
 * responseCode is "0".
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

/**
 * 
 * @Describe:IPTV确认界面
 */
public class IptvConfirmActivity extends BaseActivity {

	private TitleBarView title;
	private Wo wo;
	private String extSoNbr;
	private String iptvAccount;
	private long applDate;
	private EditText confirm_iptv_markes;
	private Button iptv_ok_btn;
	/**
	 * Holds "Y", "N" or null, depending on which of yes1 and no1 is ticked; it is sent as
	 * iptvIfNormalInstall.
	 */
	private String iptvIfInstall;
	private String iptvInstallData = "";
	private String iptvInstallTime = "";
	private String userIfInstall;

	private long reservBookTime;
	private CheckBox yes1;
	private CheckBox yes2;
	private CheckBox no1;
	private CheckBox no2;
	private SelectItem install_data;
	private SelectItem install_time;
	private RelativeLayout user_if_install;
	/**
	 * Caller's row index, echoed back in the result intent on success.
	 */
	private int position;
	private String responseCode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iptv_confirm);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("IPTV确认", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		yes1 = (CheckBox) findViewById(R.id.yes1);
		yes2 = (CheckBox) findViewById(R.id.yes2);
		no1 = (CheckBox) findViewById(R.id.no1);
		no2 = (CheckBox) findViewById(R.id.no2);
		install_data = (SelectItem) findViewById(R.id.install_data);
		install_data.setDrawableRight(R.drawable.arrow);
		install_data.setMargin(20, 10, 20, 10);
		install_time = (SelectItem) findViewById(R.id.install_time);
		install_time.setDrawableRight(R.drawable.arrow);
		install_time.setMargin(20, 10, 20, 10);
		user_if_install = (RelativeLayout) findViewById(R.id.user_if_install);
		confirm_iptv_markes = (EditText) findViewById(R.id.confirm_iptv_markes);
		iptv_ok_btn = (Button) findViewById(R.id.iptv_ok_btn);
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// woInfo provides the order numbers and sharding id. iptvAccount comes as its own extra
		// and is not taken from wo.
		wo = (Wo) bundle.getSerializable("woInfo");
		position = bundle.getInt("position");
		extSoNbr = wo.getExtWoNbr();
		iptvAccount = bundle.getString("iptvAccount");
		applDate = wo.getApplDate();
		Log.d("applDate===", "=======" + applDate);
	}

	@Override
	protected void registerListener() {
		// yes1 and no1 act as a pair: ticking one unchecks the other and records Y or N. While
		// neither is ticked, iptvIfInstall is null.
		yes1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (no1.isChecked()) {
					no1.setChecked(false);
				}
				// Reading isChecked after the click means that unticking yes1 clears the value
				// back to null.
				iptvIfInstall = yes1.isChecked() ? "Y" : null;
			}
		});
		no1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yes1.isChecked()) {
					yes1.setChecked(false);
				}
				iptvIfInstall = no1.isChecked() ? "N" : null;
			}
		});

		iptv_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initIptvConfirm();
			}
		});
	}

	/**
	 * Builds the request from fields set earlier, so it depends on initData having run. A click
	 * with neither box ticked sends iptvIfNormalInstall as null.
	 */
	private void initIptvConfirm() {
		String methodName = "iptvConfirm"; // 调用方法名字
		String serviceName = "broadbandSpeedService"; // 调用服务类名字

		// 组装json串
		JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("shardingId", wo.getShardingId());
		// staffId is read from the shared-preferences cache under the key "staffId".
		jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		jsonParmter.put("iptvAccount", iptvAccount);
		jsonParmter.put("extSoNbr", extSoNbr);
		jsonParmter.put("toNbr", wo.getWoNbr());
		jsonParmter.put("soNbr", wo.getSoNbr());
		jsonParmter.put("iptvIfNormalInstall", iptvIfInstall);
		// userIfInstall and installTime are always sent as empty strings.
		jsonParmter.put("userIfInstall", "");
		jsonParmter.put("installTime", "");
		jsonParmter.put("remarks", confirm_iptv_markes.getText().toString());
		jsonParmter.toJSONString();

		// 传递服务到框架
		Communication communication = new Communication(jsonParmter,
				serviceName, methodName, "iptvConfirmResult",
				IptvConfirmActivity.this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void iptvConfirmResult(String resultJsonStr) {
		JSONObject resultJson = JSON.parseObject(resultJsonStr);
		responseCode = resultJson.getString("responseCode");
		// Only the string "0" counts as success. Any other code, including a missing one, finishes
		// without calling setResult, so the caller receives Android's default RESULT_CANCELED, and
		// responseMsg is shown as a toast.
		if ("0".equals(responseCode)) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			finish();
			Toast.makeText(IptvConfirmActivity.this,
					resultJson.getString("responseMsg"),Toast.LENGTH_SHORT).show();
		}
	}
}
