/*
 * Lets the user return a batch of work orders as failed, with one shared return reason and remark.
 * The comma-separated order numbers arrive in the intent. They are first sent to
 * woSuccessHandlerService.init to load the reason list. The user picks a reason, and the orders
 * are then posted to woDetailHandlerService.excute. Both replies come back through public
 * callbacks named by string (handleResult, handleBackInfo). The reason arrays and failIndex carry
 * the state from loading through picking to submitting. The final dialog lists success and failure
 * counts plus one line per failed order.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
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
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 批量回单--退单流程
 */
public class BatchBackOrderExitActivity extends BaseActivity {
	
	private TitleBarView title;
	private TextView woNbrText;		// 工单编号
	private TextView FailItem;		// 失败项
	private EditLabelText remark;	// 备注
	private Button btnOk;
	
	/**
	 * Stays null until the first reason reply arrives, and exitResult treats null as no reason
	 * chosen. Index i here and in failReasonNameList describe the same reason, because both arrays
	 * are filled in one loop.
	 */
	private String[] failReasonIdList = null;	// 退单原因编号数组
	private String[] failReasonNameList = new String[0];
	/**
	 * Defaults to 0 and is reset to 0 on every load, so after a load the first reason is already
	 * selected without opening the picker.
	 */
	private int failIndex;		// 退单原因数组的索引
	private String woNbrArr;    // 工单号，逗号分隔

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_back_order_exit);
		//设置标题栏
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("退单", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		//获取前一页面传过来的值
		initData();
		// initView shows woNbrArr, so initData has to run first.
		initView();
		// Listeners are live before the reasons arrive, so a tap on the fail item in that gap
		// finds no list and starts another load.
		registerListener();
		//获取退单原因
		initReturnFail();
	}
	
	// 接收上一个Activity中传过来的intent数据
	protected void initData() {
		Intent intent = getIntent();
		// 接收所传过来的值   
		Bundle bundle = intent.getExtras(); 
		// For example "W1,W2": the reason request splits it into one entry per order, while the
		// submit sends the string whole.
		woNbrArr = bundle.getString("woNbrArr");
	}

	@Override
	protected void initView() {
		
		woNbrText = (TextView) findViewById(R.id.batch_wo_num);
		woNbrText.setText(woNbrArr);
		
		FailItem = (TextView) findViewById(R.id.batch_fail_cause);
		
		remark = (EditLabelText) findViewById(R.id.batch_remark);
		remark.setValueInputType(InputType.TYPE_CLASS_TEXT);
		remark.setMargin(10, 5, 20, 10);
		
		btnOk = (Button) findViewById(R.id.batch_oder_ok_btn);
		
	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});		
		
		// Tapping the fail item opens a picker of the loaded reasons, or reloads them from the server if none are loaded.
		FailItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (failReasonIdList == null || failReasonIdList.length == 0) {
					//获取退单原因
					initReturnFail();
					return;
				}
				new AlertDialog.Builder(BatchBackOrderExitActivity.this)
				.setItems(failReasonNameList, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which indexes the name list, and the same index is valid in
						// failReasonIdList because the two arrays are parallel.
						failIndex = which;
						FailItem.setText(failReasonNameList[which]);
					}
				})
				.show();
				
			}
		});
		
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitResult();
				
			}
		});
	}
	
	/****获取退单原因*****/
	private void initReturnFail() {
		// "1" requests return reasons; the normal-return screen calls the same service method with
		// "0".
		String retType="1";
		// "W1,W2" becomes woList [{"woNbr":"W1"},{"woNbr":"W2"}].
		String[] wonbrArry = woNbrArr.split(",");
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
		// The callback is given as the string "handleResult", which must stay equal to the public
		// method name below.
		Communication communication = new Communication(paraJSON,serverName,methodName,"handleResult",this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	public void handleResult(String result){
		// Each element carries value and label: the value goes into the id array and the label
		// into the name array at the same index.
		JSONArray failReasonList = JSONObject.parseObject(result).getJSONArray("failReasonList");
		String[] failReasonId = new String[failReasonList.size()];
		String[] failReasonName = new String[failReasonList.size()];
		for (int i = 0; i < failReasonList.size(); i++) {
			failReasonId[i] = ((JSONObject)failReasonList.get(i)).getString("value");
			failReasonName[i] = ((JSONObject)failReasonList.get(i)).getString("label");
		}
		// Both arrays are swapped and the index is reset together, so failIndex never points past
		// the new lists.
		failReasonIdList = failReasonId;
		failReasonNameList = failReasonName;
		failIndex = 0;
		// With an empty list the label keeps its old text, and failIndex 0 is not below length 0,
		// so exitResult refuses to submit.
		if (failReasonName.length > 0) {
			FailItem.setText(failReasonName[0]);
		}
	}
	
	/**
	 * 退单流程
	 */
	private void exitResult() {
		
		// Covers both a list that has not loaded yet and an empty one; with length 0, index 0
		// already fails the check.
		if (failReasonIdList == null || failIndex >= failReasonIdList.length) {
			Toast.makeText(this, "请选择退单原因", Toast.LENGTH_SHORT).show();
			return;
		}
		String failReasonId = failReasonIdList[failIndex];
		String remarks = remark.getValue();
		JSONObject paraJSON = new JSONObject();//存放请求数据
		paraJSON.put("woNbr", woNbrArr);
		paraJSON.put("failReasonId", failReasonId);
		paraJSON.put("soCat", 1);
		// returnType 1 marks a failure return; the normal-return screen sends 0.
		paraJSON.put("returnType", 1);
		paraJSON.put("remarks",remarks );
   		paraJSON.put("backOrderType", "BATCH");
   		paraJSON.put("staffId",CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		String serviceName = "woDetailHandlerService";
		String methodName = "excute";
		Communication communication = new Communication(paraJSON,serviceName,methodName,"handleBackInfo",this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	/**
	 * 退单后处理
	 */
	public void handleBackInfo(String result) {
		
		JSONObject jsonObject = JSONObject.parseObject(result);
		String failcount = jsonObject.getString("failCount");
		String sucessCount  = jsonObject.getString("successCount");
		String[] backOrderResult;
		if(jsonObject.containsKey("failOrderArray")){
			JSONArray woJsonarray = jsonObject.getJSONArray("failOrderArray");
			// Two count lines come first, then one "woNbr:failDesc" line per failed order; three
			// failures give five lines.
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
			// Without failOrderArray only the two count lines are shown.
			backOrderResult = new String[]{"回单成功数量："+sucessCount,"回单失败数量："+failcount};
		}
		
		showResult(backOrderResult);
		// The activity finishes from the dialog's button, which also opens the list screen.
	}
	
	
	/**
	 * The items get a null listener, so tapping them does nothing; only the confirm button acts.
	 */
	public void showResult(String[] arr){
		new AlertDialog.Builder(this)      
        .setTitle("批量回单失败列表")
        .setItems(arr, null)   
        .setNegativeButton("确定",     
         new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which) {  
         	Intent intent0=new Intent();
         	intent0.setClass(BatchBackOrderExitActivity.this, WoHandleListActivity.class);
         	intent0.putExtra("refreshFlag", true);
         	startActivity(intent0);
         	// Calling finish() after startActivity drops this screen from the back stack, so
         	// pressing back on the list does not return here.
         	finish();
         }})     
             
        .show();   		
	}
}
