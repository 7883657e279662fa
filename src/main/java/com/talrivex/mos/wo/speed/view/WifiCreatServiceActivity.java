/*
 * Android screen that collects a customer's name, phone number, address and broadband account,
 * plus a provider picked from a fixed list, and posts them as a "create" request to
 * "wifiVelocityService". onCreate sets up the layout and title bar, then initView binds the view
 * fields before registerListener attaches handlers that use them. The submit button sends only
 * when the four text fields are non-empty. The reply goes to initcreate, which closes the screen
 * with RESULT_OK on result code "0" and otherwise shows the server's message.
 */
package com.talrivex.mos.wo.speed.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * @Description: 无线宽带装机速装创建服务流水
 */
public class WifiCreatServiceActivity extends BaseActivity {
	private EditText wifi_creatservice_userName;
	private EditText wifi_creatservice_phoneNum;
	private EditText wifi_creatservice_address;
	private TextView wifi_creatservice_serviceProvider;
	private EditText wifi_creatservice_broadbandAccount;
	private Button wifi_btn_creat_bg;
	/**
	 * Fixed provider choices: index 0 is shown by default, and the tapped position in the picker
	 * dialog indexes this same array.
	 */
	final String[] itemsData = new String[]{"中国联通","中国移动", "中国电信"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_creat_service);
		TitleBarView title = (TitleBarView)findViewById(R.id.title1);
		title.setTitleBar("创建服务流水",View.VISIBLE,View.GONE,View.GONE,false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button also returns RESULT_OK, so the caller gets the same result code
				// here as after a successful create.
				setResult(RESULT_OK);
				finish();
				
			}
		});
		initView();

		// Must run after initView, because the listeners are set on fields that initView assigns;
		// in the other order those fields are still null and this throws.
		registerListener();
	}
	@Override
	protected void initView() {
		wifi_creatservice_userName = (EditText)findViewById(R.id.wifi_creatservice_userName);
		wifi_creatservice_phoneNum = (EditText)findViewById(R.id.wifi_creatservice_phoneNum);
		wifi_creatservice_address = (EditText)findViewById(R.id.wifi_creatservice_address);
		wifi_creatservice_broadbandAccount = (EditText)findViewById(R.id.wifi_creatservice_broadbandAccount);
		wifi_creatservice_serviceProvider = (TextView)findViewById(R.id.wifi_creatservice_serviceProvider);
		// Preselecting the first entry means serviceProvider is never blank in the request, which
		// matters because the submit check below does not look at it.
		wifi_creatservice_serviceProvider.setText(itemsData[0]);
		wifi_btn_creat_bg = (Button)findViewById(R.id.wifi_btn_creat_bg);
	}
	@Override
	protected void registerListener() {
		wifi_creatservice_serviceProvider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						WifiCreatServiceActivity.this).setTitle("请选择服务提供商").setItems(itemsData,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
												 int i) {
								// i is the tapped row, so tapping row 1 shows itemsData[1], the
								// second provider.
								wifi_creatservice_serviceProvider.setText(itemsData[i]);

							}
						}).create();
				alertDialog.show();
			}
		});

		wifi_btn_creat_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only exactly empty text is rejected, so a field holding just a space passes this
				// check and is sent as is.
				if(!"".equals(wifi_creatservice_userName.getText().toString()) && !"".equals(wifi_creatservice_phoneNum.getText().toString())
					&& !"".equals(wifi_creatservice_address.getText().toString()) && !"".equals(wifi_creatservice_broadbandAccount.getText().toString())){
					 initDataThread();
				}else{
					 Toast.makeText(getApplicationContext(),"请先填完以上信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	/**
	 * 提交创建服务流水请求
	 */
	private void initDataThread() {
		String methodName = "create";
		String serviceName = "wifiVelocityService";
		JSONObject requestJson = new JSONObject();
		requestJson.put("broadbandAccount", wifi_creatservice_broadbandAccount.getText().toString());
		requestJson.put("userName", wifi_creatservice_userName.getText().toString());
		requestJson.put("phoneNum", wifi_creatservice_phoneNum.getText().toString());
		requestJson.put("address", wifi_creatservice_address.getText().toString());
		requestJson.put("areaId", CacheProcess.getCacheValueInSharedPreferences(this, "areaId"));
		requestJson.put("localNetId",CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));
		requestJson.put("staffId",CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		// shardingId is filled from the cached "localNetId" entry, not a key of its own, so it
		// always equals localNetId.
		requestJson.put("shardingId",CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));
		requestJson.put("woId","");
		requestJson.put("serviceProvider",wifi_creatservice_serviceProvider.getText().toString());
		// The string "initcreate" matches the name of the public handler below, which takes the
		// response body as a String.
		Communication communication = new Communication(requestJson, serviceName, methodName, "initcreate", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();

	}
	public void initcreate(String result) {
		JSONObject resultJson = JSONObject.parseObject(result);
		String resultCode = resultJson.getString("resultCode");
		String resultMessage = resultJson.getString("resultMessage");
		String sceneName = resultJson.getString("sceneName");
		// resultCode is compared as a string; if the key is missing, fastjson returns null, and
		// the reply falls through to the toast branch.
		if ("0".equals(resultCode)) {
			setResult(RESULT_OK);
			finish();
		}
		else{
			Toast.makeText(getApplicationContext(),resultMessage, Toast.LENGTH_SHORT).show();
		}


	}
}
