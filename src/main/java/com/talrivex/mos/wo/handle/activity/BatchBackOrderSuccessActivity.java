/*
 * Submits a normal batch return for comma-separated work orders, with an optional overtime reason
 * and a remark. On start it asks woSuccessHandlerService.init with retType "0" for overtime
 * reasons. A non-empty WO_NOT_ALLOW_LIST in the reply is shown as a toast instead. The user picks
 * a reason in a single-choice dialog; submitting posts to woDetailHandlerService.excute with
 * returnType 0. When a reason is selected, a non-blank remark is required. The reply is summarised
 * in a dialog whose button opens the work-order list and closes this screen.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 批量回单--正常回单流程
 */
public class BatchBackOrderSuccessActivity extends BaseActivity {
	
	private TitleBarView title;
	private TextView woNbrText;		// 工单编号
	private TextView overTimeItem;		// 超时原因
	private EditLabelText remark;	// 备注
	private Button btnOk;
	/**
	 * Shared between onCreateDialog, which rebuilds it on every tap, and ChoiceOnClickListener,
	 * which dismisses it after a pick.
	 */
	private Dialog dialog;
	
	/**
	 * Stays null when no reasons are loaded; the submit then sends a null overtimeId and skips the
	 * remark check.
	 */
	private String[] overReasonIdList = null;	// 超期原因编号数组
	private String[] overReasonNameList = null;
	/**
	 * Serves both as the checked item in the dialog and as the index read on submit. Once reasons
	 * are loaded, index 0 is submitted even if the picker was never opened.
	 */
	private int overIndex;		// 超期原因数组的索引
	private String woNbrAry;    // 工单号，逗号分隔

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_back_order_success);
		//设置标题栏
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("正常回单", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		//获取前一页面传过来的值
		initData();
		initView();
		registerListener();
		//调用方法获取超期原因
		reasonListThread();
	}

	protected void initData() {
		// 接收上一个Activity中传过来的intent数据
		Intent intent = getIntent();
		// 接收所传过来的值   
		Bundle bundle = intent.getExtras(); 
		// The extra key here is "woNbrAry", unlike "woNbrArr" on the return screen, so callers
		// must use the matching key.
		woNbrAry = bundle.getString("woNbrAry");
	}
	
	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		
		overTimeItem.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// 弹出超时原因选择框
				dialog = onCreateDialog();
				dialog.show();
				
			}
		});
		
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				woSuccessReturn();
			}
		});
	}

	@Override
	protected void initView() {
		
		woNbrText = (TextView) findViewById(R.id.batch_wo_num);
		woNbrText.setText(woNbrAry);
		
		overTimeItem = (TextView) findViewById(R.id.batch_over_time_cause);
		
		remark = (EditLabelText) findViewById(R.id.batch_remark);
		remark.setValueInputType(InputType.TYPE_CLASS_TEXT);
		remark.setMargin(10, 5, 20, 10);
		
		btnOk = (Button) findViewById(R.id.batch_oder_ok_btn);
		
	}
	
	
	/**
	 * 获取超期原因id数组
	 */
	private void reasonListThread() {
		String retType="0";
		// "W1,W2" becomes woList [{"woNbr":"W1"},{"woNbr":"W2"}].
		String[] wonbrArry = woNbrAry.split(",");
		JSONObject paraJSON = new JSONObject();//存放请求数据
		JSONArray woJsonArray = new JSONArray();
		for (int i = 0; i < wonbrArry.length; i++) {
			String woNbr = wonbrArry[i];
			JSONObject  woJson= new JSONObject();
			woJson.put("woNbr", woNbr);
			woJsonArray.add(woJson);
		}
   	     paraJSON.put("woList", woJsonArray);
		 paraJSON.put("retType", retType);
   		 paraJSON.put("backOrderType", "BATCH");
   		 paraJSON.put("staffId",CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		String serverName = "woSuccessHandlerService";
		String methodName = "init";
		// The callback is given as the string "handleResult", which must match the public method
		// name.
		Communication communication = new Communication(paraJSON,serverName,methodName,"handleResult",this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	
	public void handleResult(String result){
		JSONObject resultJson=JSONObject.parseObject(result);
		
		// A non-empty WO_NOT_ALLOW_LIST takes precedence: its text is shown and the reason arrays
		// keep their previous values.
		if(resultJson.containsKey("WO_NOT_ALLOW_LIST") && resultJson.getString("WO_NOT_ALLOW_LIST")!=null&&resultJson.getString("WO_NOT_ALLOW_LIST").length()>0){
			String exceptionInfo=resultJson.getString("WO_NOT_ALLOW_LIST");
			Toast.makeText(getApplicationContext(), exceptionInfo, Toast.LENGTH_SHORT).show();
		} else {
			if(resultJson.containsKey("overtimeIdList")){
				JSONArray overReasonList = resultJson.getJSONArray("overtimeIdList");
				String[] overTimeReasonId = new String[overReasonList.size()];
				String[] overReasonName = new String[overReasonList.size()];
				for (int i = 0; i < overReasonList.size(); i++) {
					overTimeReasonId[i] = ((JSONObject)overReasonList.get(i)).getString("value");
					overReasonName[i] = ((JSONObject)overReasonList.get(i)).getString("label");
				}
				// Only a non-empty reason list replaces the arrays; an empty overtimeIdList leaves
				// earlier values in place.
				if (overTimeReasonId != null && overTimeReasonId.length > 0) {
					overReasonIdList = overTimeReasonId;
					overReasonNameList = overReasonName;
				} 
			}
		}
	}
	
	/**
	 * 点击超时原因弹出框
	 */
	protected Dialog onCreateDialog() {
		
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);  
	        builder1.setTitle("超时原因");    //设置标题  
	        ChoiceOnClickListener choiceListener1 = new ChoiceOnClickListener(1);  
	        builder1.setSingleChoiceItems(overReasonNameList, overIndex, choiceListener1);
	        dialog = builder1.create();
	        
		return dialog;
	}
	
	 /**
	  * A pick stores the index, shows its label and closes the dialog through the shared field, so
	  * no confirm button is needed.
	  */
	 private class ChoiceOnClickListener implements Dialog.OnClickListener{  
	        private int which = 0;  
	        private int position = 0;  
	        public ChoiceOnClickListener(int position){  
	            this.position = position;  
	        }  
	  
	        @Override  
	        public void onClick(DialogInterface dialogInterface, int which) {  
	            overIndex= which;  
	            overTimeItem.setText(overReasonNameList[which]);
	            dialog.dismiss();
	        }  
	          
	        public int getWhich(){  
	            return which;  
	        }  
	    } 
	
	
	/****回单***/
	private void woSuccessReturn() {
		
		// Stays null when no reasons were loaded, which later lets the request through without a
		// remark.
		String overReasonId = null;
		if (overReasonIdList != null && overReasonIdList.length > 0) {
			overReasonId = overReasonIdList[overIndex];
		}
		String remarks = remark.getValue();
		JSONObject paraJSON = new JSONObject();//存放请求数据
		// All order numbers go in one comma-separated string rather than the list used for loading
		// reasons.
		paraJSON.put("woNbr", woNbrAry);
		paraJSON.put("overtimeId", overReasonId);
		paraJSON.put("soCat", 1);
		// returnType 0 marks a normal return; the failure screen sends 1.
		paraJSON.put("returnType", 0);
		paraJSON.put("remarks",remarks);
		paraJSON.put("backOrderType", "BATCH");
		paraJSON.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		//如果验证通过则调用后台
		if (StringUtil.isBlank(overReasonId) ||  !StringUtil.isBlank(remarks)) {
			String serviceName = "woDetailHandlerService";
			String methodName = "excute";
			Communication communication = new Communication(paraJSON,serviceName,methodName,"handleBackInfo",this);
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
		} else {
			Toast.makeText(getApplicationContext(), "请填写超期具体原因！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 结果显示
	 */
	public void handleBackInfo(String result) {
		
		JSONObject jsonObject = JSONObject.parseObject(result);
		String failcount = jsonObject.getString("failCount");
		String sucessCount  = jsonObject.getString("successCount");

		String[] backOrderResult;
		if(jsonObject.containsKey("failOrderArray")){
			JSONArray woJsonarray = jsonObject.getJSONArray("failOrderArray");
			// Two count lines come first, then one "woNbr:failDesc" line per failed order; two
			// failures give four lines.
			backOrderResult = new String[woJsonarray.size() + 2];
			backOrderResult[0] = "回单成功数量："+sucessCount;
			backOrderResult[1] = "回单失败数量："+failcount;
			
			for (int i = 0; i < woJsonarray.size(); i++) {
				String woNbr = woJsonarray.getJSONObject(i).getString("woNbr");
				String desc  = woJsonarray.getJSONObject(i).getString("failDesc");
				String failInfo = woNbr+":"+desc;
				backOrderResult[i + 2] = failInfo;
			}
		}else{
			backOrderResult = new String[]{"回单成功数量："+sucessCount,"回单失败数量："+failcount};
		}
		
		showResult(backOrderResult);
		// The activity finishes from the dialog's button, which also opens the list screen.
	}
	
	/**
	 * The items have no click handling; confirming opens WoHandleListActivity with refreshFlag and
	 * finishes, so back does not return here.
	 */
	public void showResult(String[] arr){
		new AlertDialog.Builder(this)      
        .setTitle("批量回单失败列表")
        .setItems(arr, null)   
        .setNegativeButton("确定",     
         new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which) {  
         	Intent intent0=new Intent();
         	intent0.setClass(BatchBackOrderSuccessActivity.this, WoHandleListActivity.class);
         	intent0.putExtra("refreshFlag", true);
         	startActivity(intent0);
         	finish();
         }})     
             
        .show();   		
	}
	
}
