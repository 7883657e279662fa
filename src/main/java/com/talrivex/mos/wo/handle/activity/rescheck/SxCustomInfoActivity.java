/*
 * Loads and saves the customer details linked to one resource. onCreate takes connId and stsId
 * from the extras, reads staff id, staff name and local net id from shared preferences, and sends
 * queryCustInfo. DataResult fills the customer and status fields and keeps the status code.
 * Tapping confirm sends customerSave with the stored customer info, status code and typed remark,
 * and okBtnResult toasts the server's Return_Msg.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 端口客户信息查询及保存页面
 */

public class SxCustomInfoActivity extends BaseActivity {

	// 客户信息
	private EditLabelText mCustName;
	// 路由信息
	private EditLabelText mLuyouInfo;
	// 状态
	private LabelText mZhuangtai;
	// 备注
	private EditLabelText mBeizhu;
	// 确定按键
	private Button okBtn;
	// 标题
	private TitleBarView title;
	/**
	 * staffId and staffName go into ACCESS_INFO of both requests; localNetId goes in as
	 * LOCAL_NET_ID.
	 */
	private String staffId;
	private String staffName;
	private String localNetId;
	/**
	 * Sent as TYPE in both requests, while connId is sent as RESOURCE_ID.
	 */
	private String stsId;
	private String connId;

	/**
	 * Set only by a successful query; custInfo and sts are still null if the query failed or has
	 * not returned when confirm is tapped.
	 */
	private String custInfo;
	/**
	 * Status code from the query, sent back unchanged on save; stsInfo is only its display name.
	 */
	private String sts;
	private String stsInfo;
	private String remarks;

	private String ResultType;
	private String routeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_custom_info_activity);
		// getExtras returns null when the intent has no extras, so callers must put connId and
		// stsId in a bundle.
		Bundle bundle = this.getIntent().getExtras();
		connId = bundle.getString("connId");
		stsId = bundle.getString("stsId");
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("客户信息", View.VISIBLE,
				View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));

		staffId = CacheProcess.getCacheValueInSharedPreferences(
				this, "staffId");
		staffName = CacheProcess.getCacheValueInSharedPreferences(
				this, "staffName");
		localNetId = CacheProcess.getCacheValueInSharedPreferences(
				this, "localNetId");
		// DataResult writes into views that initView binds, so the reply must arrive after
		// onCreate finishes.
		initDataThread();

		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		mCustName = (EditLabelText) findViewById(R.id.sx_cust_name);
		mCustName.setLabel("客户信息：");
		mLuyouInfo = (EditLabelText) findViewById(R.id.sx_luyou_info);
		mLuyouInfo.setLabel("路由信息：");
		mZhuangtai = (LabelText) findViewById(R.id.sx_zhuangtai);
		mZhuangtai.setLabel("状态：");
		mBeizhu = (EditLabelText) findViewById(R.id.sx_beizhu);
		mBeizhu.setLabel("备注：");
		okBtn = (Button) findViewById(R.id.confirm);
	}

	@Override
	protected void registerListener() {

		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SxCustomInfoActivity.this.onBackPressed();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				okBtnThread();
			}
		});
	}

	private void initDataThread() {
		String methodName = "queryCustInfo";
		String serviceName = "resourceInspectionService";
		// Request body holds LOCAL_NET_ID, TYPE, RESOURCE_ID and ACCESS_INFO with the staff id and
		// name.
		JSONUtil json =JSONUtil.me().put(
				"QUERY_CUST_INFO_Request",
				JSONUtil.me().put("LOCAL_NET_ID",localNetId)
				        .put("TYPE", stsId)
						.put("RESOURCE_ID", connId)
						.put("ACCESS_INFO",JSONUtil.me().put("STAFF_ID", staffId)
								                         .put("STAFF_NAME", staffName)));
		Communication communication = new Communication(JSONObject.parseObject(json.toString()), serviceName, methodName,"DataResult",this);	
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void DataResult(String result) {
		JSONObject response = JSONObject.parseObject(result);
		JSONObject inforespone = response.getJSONObject("QUERY_CUST_INFO_Response");
		// Return_Code is compared as the text 0; a reply without RESPONSE or Return_Code throws
		// NullPointerException.
		if(inforespone.getJSONObject("RESPONSE").getString("Return_Code").equals("0")){
			custInfo = inforespone.getString("CUST_INFO");
			// The save request sends this stored custInfo, not the field's current text.
			mCustName.setValue(custInfo);
			sts = inforespone.getString("STS");
			stsInfo = inforespone.getString("STS_NAME");
			mZhuangtai.setValue(stsInfo);
		}else{
			Toast.makeText(getApplication(), "查询端口客户信息失败！", Toast.LENGTH_SHORT).show();
		}
	}

	private void okBtnThread() {
		// Read at tap time, so the remark as typed is sent.
		remarks = mBeizhu.getValue();
		String methodName = "customerSave";
		String serviceName = "resourceInspectionService";
		// The two coordinates are the constant text 0 and sit beside ACCESS_INFO in the request
		// body, not inside it, whatever the indentation suggests.
		JSONUtil json =JSONUtil.me().put(
				"CONSTOMER_SAVE_Request",
				JSONUtil.me().put("LOCAL_NET_ID",localNetId)
				        .put("TYPE", stsId)
				        .put("RESOURCE_ID", connId)
				        .put("CUST_INFO", custInfo)
				        .put("STS", sts)
				        .put("REMARKS", remarks)
						.put("ACCESS_INFO",JSONUtil.me().put("STAFF_ID", staffId)
								                        .put("STAFF_NAME", staffName))
								                        .put("OP_LONGITUDE", "0")
								                        .put("OP_LATITUDE", "0"));
		Communication communication = new Communication(JSONObject.parseObject(json.toString()), serviceName, methodName,"okBtnResult",this);	
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void okBtnResult(String result) {
		JSONObject response = JSONObject.parseObject(result);
		JSONObject responseObject = response
				.getJSONObject("CONSTOMER_SAVE_Response");
		JSONObject inforespone = responseObject.getJSONObject("RESPONSE");
		// A reply without RESPONSE or Return_Code throws here as well.
		String code = inforespone.getString("Return_Code");
		String msg = inforespone.getString("Return_Msg");
		// Both branches show Return_Msg and the page stays open either way.
		if(code.equals("0")){
			Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
