/*
 * Lets the user name a new scene for a work order and sends it to the remote "wifiVelocityService"
 * service. onCreate sets up the title bar, then initView reads the woId and userName extras and
 * binds the name field and button, and then registerListener wires that button to initAddScene.
 * initAddScene posts the request through Communication and gives it the name "addSceneResult",
 * which matches the public method below that handles the reply. On result code "0" that method
 * closes this screen and opens MainWifiActivity with the work order id, user name and scene name;
 * on any other code it shows the returned message.
 */
package com.talrivex.mos.wo.speed;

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

public class WifiAddSceneActivity extends BaseActivity{
	private EditText wifi_btn_addscene_name;
	private Button wifi_btn_addscene;
	private String woId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_addscene);
		// 初始化标题
		TitleBarView title =(TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("添加场景", View.VISIBLE, View.GONE, 
				View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(this.getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initView must run before registerListener, because the listener is attached to the
		// button that initView looks up; in the other order the button field would still be null.
		this.initView();
		this.registerListener();
	}
	
	
	/**
	 * Kept only so it can be passed on to MainWifiActivity after a successful add.
	 */
	private String userName;
	
	@Override
	protected void initView() {
		//接收工单数据
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras; if getExtras returns null, this call throws
		// before any view is bound.
		woId=bundle.getString("woId");
		userName=bundle.getString("userName");
		wifi_btn_addscene_name=(EditText) findViewById(R.id.wifi_btn_addscene_name);
		wifi_btn_addscene=(Button) findViewById(R.id.wifi_btn_addscene);
	}

	@Override
	protected void registerListener() {
		wifi_btn_addscene.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				initAddScene();
			}
		});
	}
	//请求添加场景接口
		private void initAddScene() {
			String methodName = "addScene";
			String serviceName = "wifiVelocityService";
			JSONObject jsonParmter = new JSONObject();
			// The name is sent exactly as typed, so an empty field sends an empty string.
			jsonParmter.put("sceneName",wifi_btn_addscene_name.getText().toString());
			jsonParmter.put("woId", woId);
			//分片处理
			jsonParmter.put("shardingId", CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));
			//员工标识
			jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
			// The fourth argument names the method of this activity that receives the response
			// string.
			Communication communication = new Communication(jsonParmter,
					serviceName, methodName, "addSceneResult", this);
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
		}
		//处理返回的添加场景接口
		public void addSceneResult(String resultJsonStr){
			JSONObject resultJson = JSON
					.parseObject(resultJsonStr);
			String resultCode = resultJson.getString("resultCode");
			String resultMessage=resultJson.getString("resultMessage");
			//成功则关闭当前界面并带参进入场景界面
			if("0".equals(resultCode)){
			 // finish only marks this activity to close, so the code after it still runs and the
			 // new screen starts.
			 finish();
			 Intent intent = new Intent(getApplicationContext(),MainWifiActivity.class);
			 Bundle bundle = new Bundle();
			 bundle.putSerializable("woId", woId);
			 bundle.putSerializable("userName", userName);
			 // The field is read again here rather than reusing the value sent, so it passes
			 // whatever the field holds when the reply arrives.
			 bundle.putSerializable("sceneName", wifi_btn_addscene_name.getText().toString());
			 intent.putExtras(bundle);
			 startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), resultMessage, Toast.LENGTH_SHORT).show();
			}
		}
}
