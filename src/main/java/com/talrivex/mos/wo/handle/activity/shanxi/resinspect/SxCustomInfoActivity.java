/*
 * Shows and saves the customer details for one resource port. onCreate reads connId and stsId from
 * the launching intent and the staff and local-net ids from cached preferences, then sends
 * queryCustInfo. Its reply, handled in DataResult, fills the customer and status fields and keeps
 * the status code in sts. The confirm button sends customerSave with the edited customer text, the
 * remarks and that stored sts, and okBtnResult shows the server's message.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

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
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;

public class SxCustomInfoActivity extends BaseActivity{
	private TitleBarView title;
	private LabelText mZhuangtai;
	private EditLabelText mCustName;
	private EditLabelText mLuyouInfo;
	private EditLabelText mBeizhu;
	private Button okBtn;
	
	 private String connId;
	 private String staffId;
     private String staffName;
     private String localNetId;
     /**
      * Customer text, first set from the query reply, then overwritten with the edited field value
      * when saving.
      */
     private String custInfo;
     /**
      * Status code from the query reply, sent back as STS on save; it stays null until DataResult
      * sees a success code.
      */
     private String sts;
     private String stsInfo;
     private String stsId;
     private String routeInfo;
     private String remarks;
     private String ResultType;
     
	 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_custom_info_activity);
		

		// The activity must be started with extras carrying connId and stsId; they become
		// RESOURCE_ID and TYPE in both requests.
		Bundle bundle = this.getIntent().getExtras();
		connId = bundle.getString("connId");
		stsId = bundle.getString("stsId");
		
		//titlebar
        title = (TitleBarView) this.findViewById(R.id.title1);
        
        title.setTitleBar("客户信息", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        
        // These cached ids must be read before initDataThread runs, because it puts them straight
        // into the request.
        staffId = CacheProcess.getCacheValueInSharedPreferences(this, "staffId");
        staffName = CacheProcess.getCacheValueInSharedPreferences(this, "staffName");
        localNetId = CacheProcess.getCacheValueInSharedPreferences(this, "localNetId");
        // DataResult writes into mCustName and mZhuangtai, which initView assigns, so the reply
        // must not be handled before initView has run.
        initDataThread();
        
        
        initView();
        registerListener();
	}

	@Override
	protected void initView() {
		
		//客户信息
		mCustName = (EditLabelText) findViewById(R.id.sx_cust_name);
		mCustName.setLabel("客户信息：");
		
		//路由信息
		mLuyouInfo =  (EditLabelText) findViewById(R.id.sx_luyou_info);
		mLuyouInfo.setLabel("路由信息：");
		
		//状态
		mZhuangtai = (LabelText) findViewById(R.id.sx_zhuangtai);
		mZhuangtai.setLabel("状态：");
		
		//备注
		mBeizhu = (EditLabelText) findViewById(R.id.sx_beizhu);
		mBeizhu.setLabel("备注：");
		
		//确定
		okBtn = (Button) findViewById(R.id.confirm);
        
       
        
	}

	@Override
	protected void registerListener() {
		//标题栏左侧按钮
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();			
			}
		});
		
		// 确定按钮
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				okBtnThread();		
			}
		});
		

	}
	
	/**
	 * Builds {QUERY_CUST_INFO_Request:{LOCAL_NET_ID, TYPE, RESOURCE_ID, ACCESS_INFO:{STAFF_ID,
	 * STAFF_NAME}}} and posts it to resourceInspectionService.queryCustInfo, with a progress
	 * dialog shown.
	 */
	private void initDataThread(){
		String methodName = "queryCustInfo";
        String serviceName = "resourceInspectionService";

        JSONUtil json = JSONUtil.me();
        
        /*****REQUEST*****/
        JSONUtil request = JSONUtil.me();
        /****ACCESS INFO****/
        JSONUtil accessInfo = JSONUtil.me();
        accessInfo.put("STAFF_ID", staffId);
        accessInfo.put("STAFF_NAME", staffName);
        
        
        /****request参数****/
        request.put("LOCAL_NET_ID", localNetId);
        request.put("TYPE", stsId);
        request.put("RESOURCE_ID", connId);
    
        
        request.put("ACCESS_INFO", accessInfo);
        json.put("QUERY_CUST_INFO_Request", request);
        
        // The JSONUtil tree is turned into text and reparsed as a fastjson object; "DataResult"
        // matches the name of the public handler below that takes the reply text, so keep the two
        // in step when renaming.
        Communication communication = new Communication(JSONObject.parseObject(json.toString()),
                serviceName, methodName, "DataResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
	}
	
	//查询端口下客户信息
	public void DataResult(String result) {
		// Reply shape: QUERY_CUST_INFO_Response holds CUST_INFO, STS and STS_NAME directly, plus a
		// RESPONSE object whose Return_Code is "0" on success.
		JSONObject jObject = JSONObject.parseObject(result);
		JSONObject QUERY_CUST_INFO_Response= jObject.getJSONObject("QUERY_CUST_INFO_Response");
		JSONObject QUERY_CUST_INFORespons= QUERY_CUST_INFO_Response.getJSONObject("RESPONSE");
		String code = QUERY_CUST_INFORespons.getString("Return_Code");
		//判断是否成功
		if(code.equals("0"))
		{
			//客户信息
			custInfo = QUERY_CUST_INFO_Response.getString("CUST_INFO");
			mCustName.setValue(custInfo);
			
			//状态
			sts = QUERY_CUST_INFO_Response.getString("STS");
			stsInfo = QUERY_CUST_INFO_Response.getString("STS_NAME");
			// The label shows the readable STS_NAME, while the code STS is kept for the save
			// request.
			mZhuangtai.setValue(stsInfo);
			
		}
		else
		{
			
			// On any other code the fields keep their earlier values and sts is left unchanged.
			Toast.makeText(getApplication(), "查询端口客户信息失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	//确定按钮
	private void okBtnThread(){
		String methodName = "customerSave";
        String serviceName = "resourceInspectionService";

        JSONUtil json = JSONUtil.me();
        
        /*****REQUEST*****/
        JSONUtil request = JSONUtil.me();
        /****ACCESS INFO****/
        JSONUtil accessInfo = JSONUtil.me();
        accessInfo.put("STAFF_ID", staffId);
        accessInfo.put("STAFF_NAME", staffName);
 
        
        /****request参数****/
        request.put("LOCAL_NET_ID", localNetId);
        request.put("TYPE", stsId);
        request.put("RESOURCE_ID", connId);
        // 客户信息、备注取自界面上的输入
        custInfo = mCustName.getValue();
        remarks = mBeizhu.getValue();
        request.put("CUST_INFO", custInfo);     //客户信息
        request.put("STS", sts);            //状态
        request.put("REMARKS", remarks);    //备注
        request.put("ACCESS_INFO", accessInfo);
        // The coordinates are sent as the string "0", not as numbers.
        request.put("OP_LONGITUDE", "0");       //当前经度
        request.put("OP_LATITUDE", "0");        //当前纬度
        json.put("CONSTOMER_SAVE_Request", request);
        
        Communication communication = new Communication(JSONObject.parseObject(json.toString()),
                serviceName, methodName, "okBtnResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
	}
	
	//处理确定按钮
	public void okBtnResult(String result) {
		JSONObject jObject = JSONObject.parseObject(result);
		JSONObject CONSTOMER_SAVE_Response= jObject.getJSONObject("CONSTOMER_SAVE_Response");
		JSONObject tRESPONSER= CONSTOMER_SAVE_Response.getJSONObject("RESPONSE");
		String ResultType = tRESPONSER.getString("Return_Code");
		String ResultMsg = tRESPONSER.getString("Return_Msg");	
		// Success and failure both toast Return_Msg, and the screen stays open either way.
		if(ResultType.equals("0"))
		{

			Toast.makeText(getApplication(), ResultMsg, Toast.LENGTH_SHORT).show();		
		}
		else
		{
			Toast.makeText(getApplication(), ResultMsg, Toast.LENGTH_SHORT).show();
			
		}
	}
		
}
