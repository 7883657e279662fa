/*
 * Collects a free-text reason for removing a machine on one work order and posts it to the
 * backend. onCreate reads the Wo passed by the caller, binds the views and wires the confirm
 * button. A non-empty reason triggers referReason, whose reply comes back to referReasonResult.
 * That handler closes the screen and, on success, returns RESULT_OK to the caller.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

public class RemoveMachineActivity extends BaseActivity{
	private Button remove_machine_btnok;
	private EditText remove_machine_edtreason;
	private TitleBarView title;
	private String responseCode;
	private String intentShardingId;
	private String intentSoNbr;
	private Wo wo;
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remove_machine);
		title = (TitleBarView) this.findViewById(R.id.title1);
		title.setTitleBar("拆机原因",View.VISIBLE ,View.GONE ,View.GONE ,false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));		
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onBackPressed();
			}
		});
		// initView must run before registerListener, which attaches a listener to the button that
		// initView looks up.
		initData();
		initView();
		registerListener();
	}
	
	private void initData(){
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry a Wo under "woInfo"; without extras or that key, the
		// next lines dereference null.
		wo = (Wo)bundle.getSerializable("woInfo");
		intentShardingId = wo.getShardingId();
		intentSoNbr = wo.getSoNbr();
		position = bundle.getInt("position");
	}

	@Override
	protected void initView(){
		remove_machine_edtreason = (EditText) this
				.findViewById(R.id.remove_machine_edtreason);
		remove_machine_btnok = (Button) this
				.findViewById(R.id.remove_machine_btnok);
	}

	@Override
	protected void registerListener(){
		remove_machine_btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a zero-length reason is refused here, so a reason made only of spaces is
				// still submitted.
				if("".equals(remove_machine_edtreason.getText().toString()) 
						|| remove_machine_edtreason.getText().toString() == null){
					Toast.makeText(getApplicationContext(), "请输入拆机原因", Toast.LENGTH_SHORT).show();
				}else {
					referReason();
				}
			}
		});
	}

	// 提交拆机信息
	private void referReason() {
		String methodName = "removeMachine";
		String serviceName = "broadbandSpeedService";
		JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("removeReason", remove_machine_edtreason.getText().toString());
		jsonParmter.put("shardingId", intentShardingId);
		jsonParmter.put("soNbr", intentSoNbr);
		// The work order number goes under the key "toNbr", while the sharding id and order number
		// come from the Wo read in initData.
		jsonParmter.put("toNbr", wo.getWoNbr());
		jsonParmter.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		// The "referReasonResult" string matches the public handler below that takes the reply as
		// a String, so keep the two names in step.
		Communication communication = new Communication(jsonParmter,
				serviceName, methodName, "referReasonResult", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void referReasonResult(String resultJsonStr) {
		JSONObject resultJson = JSON.parseObject(resultJsonStr);
		responseCode = resultJson.getString("resultCode");
		// A resultCode of "0" means success, and the caller also gets the extra "wolist" = "yes".
		if("0".equals(responseCode)){
			Intent intent=new Intent();
			intent.putExtra("wolist", "yes");
			setResult(RESULT_OK, intent);
			Toast.makeText(getApplicationContext(), "拆机完成", Toast.LENGTH_SHORT).show();
			finish();

		} else {
			// Failure closes the screen without calling setResult, so the caller gets Android's
			// default RESULT_CANCELED and no "wolist" extra.
			finish();
			Toast.makeText(this, resultJson.getString("resultMsg"), Toast.LENGTH_SHORT).show();
		}
	}
}
