/*
 * Lets the user fill in the properties of one work order and send them back to a remote service.
 * onCreate reads the Wo object and list position from the intent, then initThread asks the service
 * for the property definitions. handleInitResult stores them in propertyJsonArray and inflates one
 * row per property: a pick-list row for inputFlag "D" and a text row otherwise. On save,
 * getScanData reads the rows back in the same order as propertyJsonArray and checks required
 * fields, then fillPrptyThead posts the result. handleExcuteResult returns the position to the
 * caller on success.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.List;

public class PropertyBackfillActivity extends BaseActivity {
	private LinearLayout mainline;
	private TitleBarView title;
	private int index = 0;
	private JSONArray propertyJsonArray;
	/**
	 * Per-property option labels and codes, kept in step with propertyJsonArray by index; a
	 * property without options gets one-element arrays holding null.
	 */
	private List<String[]> prpty = new ArrayList<String[]>();
	private List<String[]> prptyValue = new ArrayList<String[]>();
	private Wo  wo;
	private String workorder;
	private String soNbr;
	private int position;
	/**
	 * Cleared by getScanData when a required field is empty, with propertyName holding that
	 * field's name for the warning.
	 */
	private boolean isExecModifyPrpty = true;
	private String propertyName ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_backfill);
		title = (TitleBarView)findViewById(R.id.title1);
		title.setTitleBar("属性回填", View.VISIBLE, View.GONE,View.GONE, false);
		title.setTitleHeight(60);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.setTitleRightTextViewVisibility(View.VISIBLE);
		title.getTitleRightTextView().setText(R.string.btn_save);
		
		this.initData();
		this.initView();
		this.registerListener();	
		this.initThread(true);
	}
	
	protected void initData() {
		Intent intent = this.getIntent();
		Bundle data = intent.getExtras();
		// The intent must carry a serializable Wo under "woInfo"; its order numbers key the init
		// request.
		wo = (Wo)data.getSerializable("woInfo");
		workorder = wo.getWoNbr();
		soNbr = wo.getSoNbr();
		position = data.getInt("position");
	}
	
	@Override
	protected void initView() {
		mainline = (LinearLayout)findViewById(R.id.property_relay_content);
	}
	
	@Override
	protected void registerListener() {
		this.title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PropertyBackfillActivity.this.onBackPressed();
			}
		});
		this.title.getTitleRightTextView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				JSONArray updateReqJson = getScanData();
				// A failed check discards the partial array and resets the flag and name so the
				// next save validates afresh.
				if(isExecModifyPrpty){
					fillPrptyThead(updateReqJson.toString());                                                                                                                                  
				}else{
					Toast.makeText(getApplicationContext(), propertyName+"为必填，请填写!", Toast.LENGTH_SHORT).show();
					isExecModifyPrpty = true;
					propertyName ="";
				}
			}
		});
	}
	/**
	 * 初始化方法
	 * @param isShowProcessDialog
	 */
	private void initThread(boolean isShowProcessDialog){
		 JSONObject jsonParmter = new JSONObject();
		 jsonParmter.put("woNbr", workorder);
		 jsonParmter.put("soNbr", soNbr);
		 String methodName = "init";
		 String serviceName = "soPrptyBackfillHandlerService";
		 Communication communication = new Communication(jsonParmter,serviceName,methodName,"handleInitResult",this);
		 communication.setShowProcessDialog(isShowProcessDialog);
		 communication.getPostHttpContent();
		 
	}
	
	public void handleInitResult(String resultInfo) {
		// Error text recognised by StringUtil is shown as is and no rows are built.
		if(StringUtil.isExcetionInfo(resultInfo)){
			Toast.makeText(getApplicationContext(), resultInfo, Toast.LENGTH_SHORT).show();
			return;
	    }
		JSONObject resultObj = JSONObject.parseObject(resultInfo);
		this.propertyJsonArray = resultObj.getJSONArray("result");
		if(this.propertyJsonArray.size() == 0) {
			Toast.makeText(getApplicationContext(), "没有符合的属性,请维护数据库！", Toast.LENGTH_SHORT).show();
			return;
		}else{
			initViewByResult();
			return;
		}
	}
	
	private void initViewByResult() {
		for(int i=0;i<this.propertyJsonArray.size();i++) {
			JSONObject selectJsonObject1 = (JSONObject)propertyJsonArray.get(i);
			// The key is read as "selete", and each option's label and value go into parallel
			// arrays at the same index.
			if(selectJsonObject1.containsKey("selete")){
				JSONArray selectJsonObject = selectJsonObject1.getJSONArray("selete");
				String[] keyName = new String[selectJsonObject.size()];
				String[] value = new String[selectJsonObject.size()];
				for(int j=0;j<selectJsonObject.size();j++){
					keyName[j] = selectJsonObject.getJSONObject(j).get("label").toString();
					value[j] = selectJsonObject.getJSONObject(j).get("value").toString();
				}
				prpty.add(keyName);
				prptyValue.add(value);
			}else{
				String[] keyName = new String[1];
				String[] value = new String[1];
				prpty.add(keyName);
				prptyValue.add(value);
			}
		}
		JSONObject mpp = null;
		for(int i=0;i<this.propertyJsonArray.size();i++) {
			mpp = this.propertyJsonArray.getJSONObject(i);
			scanAddRow(mpp, prpty.get(i));
		}
		
	}
	
	private void scanAddRow(JSONObject msvo, String[] prtyKey) {
		View itemview = null;
		if("D".equals(msvo.get("inputFlag"))){
			itemview = View.inflate(this, R.layout.property_back_item_select, null);
		}else{
			itemview = View.inflate(this, R.layout.property_back_item_edit, null);
		}
		// Ids run 1, 2, 3 and so on in the order of propertyJsonArray, and the pick-list handler
		// reads prptyValue.get(id - 1), so ids and list positions must stay aligned.
		index ++;
		itemview.setId(index);
	    initOneRowValue(itemview, msvo,prtyKey);
		mainline.addView(itemview);
	}
	
	private void initOneRowValue(View itemview, JSONObject prptyInfoJson,String[] prtyKey) {
		TextView prptyNameText = (TextView)itemview.findViewById(R.id.prpty_name);
		TextView prptySelectValue = (TextView)itemview.findViewById(R.id.select_value);
		
		prptyNameText.setText(prptyInfoJson.get("name").toString());
		
		EditText prptyValueText = (EditText)itemview.findViewById(R.id.prpty_value);
		
		// A pick-list row shows the saved option name in the edit box and keeps its code in the
		// select_value view, which getScanData prefers over the shown text.
		if("D".equals(prptyInfoJson.get("inputFlag"))){
			if(prptyInfoJson.containsKey("specPrptyValue") && prptyInfoJson.containsKey("specPrptyValueName")){
				prptyValueText.setText(prptyInfoJson.getString("specPrptyValueName"));
				prptySelectValue.setText(prptyInfoJson.getString("specPrptyValue"));
			}
			prptyValueText.setOnClickListener(new View.OnClickListener() {
				// Remembers this row's last choice so the dialog reopens with it checked; it
				// starts at the first option.
				int actionTypeCount = 0;
				public void onClick(View arg0) {
					new AlertDialog.Builder(PropertyBackfillActivity.this) .setTitle("请选择") .setIcon(android.R.drawable.ic_dialog_info) .setSingleChoiceItems(prtyKey, this.actionTypeCount,new DialogInterface.OnClickListener() { 
						 @Override 
						 public void onClick(DialogInterface dialog, int which) {
							 TextView deviceTypeTx = (TextView)itemview.findViewById(R.id.prpty_value);
							 TextView selectValue = (TextView)itemview.findViewById(R.id.select_value);
							 int hintValue = itemview.getId();
							 // Example: on the second row (id 2), choosing option 1 stores
							 // prptyValue.get(1)[1] as the code and prtyKey[1] as the visible
							 // label.
							 String value = prptyValue.get(hintValue-1)[which];
							 selectValue.setText(value);
							 deviceTypeTx.setText(prtyKey[which]);
							 actionTypeCount = which;
							 dialog.dismiss();
						 } 
					}) .setNegativeButton("取消", null).show();
				}
			});
			
		}else{
			// A text row starts with the saved value, or empty when the server sent none.
			if(prptyInfoJson.containsKey("specPrptyValue")){
				prptyValueText.setText(prptyInfoJson.getString("specPrptyValue"));
			}else{
				prptyValueText.setText("");
			}
		}
		
	}
	
	private JSONArray getScanData() {
		JSONArray allDataArray = new JSONArray();
		// Both row layouts must keep the name, the value box and the code view as children 0, 1
		// and 2. Rows must also match propertyJsonArray one-to-one, since both are read with the
		// same index.
		for(int i=0;i<mainline.getChildCount();i++) {
			JSONObject itemJson = new JSONObject();
			JSONObject disableData = (JSONObject)this.propertyJsonArray.get(i);
			JSONObject allData = new JSONObject();
			LinearLayout rl = (LinearLayout)mainline.getChildAt(i);
			TextView tv0 = (TextView)rl.getChildAt(0);
			String name1 = tv0.getText().toString();
			EditText tv1 = (EditText)rl.getChildAt(1);
			String vlaue = tv1.getText().toString();
			TextView tv2 = (TextView)rl.getChildAt(2);
			String selectvlaue = tv2.getText().toString();
			
			// The chosen code wins, and an empty code falls back to what the user typed, which
			// covers text rows.
			if(selectvlaue==null||"".equals(selectvlaue)){
				 selectvlaue = vlaue;
			 }
			String needFlag = disableData.getString("needFlag");//是否必填
			
			// Stops at the first required property left blank, returning only the rows before it.
			if("Y".equals(needFlag) && StringUtil.isBlank(selectvlaue)) {
				isExecModifyPrpty = false;
				propertyName = name1;
				break;
			}
			
			// Identifiers are copied from the server's definition so the update can be matched to
			// the stored property; each key must be present or toString throws.
			String soNbr = disableData.get("soNbr").toString();
			String woNbr = disableData.get("woNbr").toString();
			String inputFlag = disableData.get("inputFlag").toString();
			allData.put("soNbr", soNbr);
			allData.put("woNbr", woNbr);
			allData.put("inputFlag", inputFlag);
			
			allData.put("name", name1);
			allData.put("specPrptyValue", selectvlaue);//选择属性对应的value
			
			allData.put("soMainProdPrptyId", disableData.get("soMainProdPrptyId").toString());
			allData.put("specPrptyId", disableData.get("specPrptyId").toString());
			allData.put("localNetId", disableData.get("localNetId").toString());
			allData.put("areaId", disableData.get("areaId").toString());
			allData.put("extSoNbr", disableData.get("extSoNbr").toString());
			allData.put("workAreaId", disableData.get("workAreaId").toString());
			
			allDataArray.add(allData);
		}
		return allDataArray;
	}
	
	private void fillPrptyThead(String requesInfo){
		JSONObject jsonParmter = new JSONObject();
		try {
			// The whole array travels as one string under requestInfo, with handleExcuteResult
			// named as the callback.
			jsonParmter.put("requestInfo", requesInfo);
			String methodName = "execute";
			String serviceName = "soPrptyBackfillHandlerService";
			Communication communication = new Communication(jsonParmter,serviceName,methodName,"handleExcuteResult",this);
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void handleExcuteResult(String resultInfo) {
		// Only the exact string "0" counts as success. The caller then gets RESULT_OK with the
		// position it passed in, and the screen closes.
		if(resultInfo.equals("0")){
			Toast.makeText(getApplicationContext(), "属性回填成功！", Toast.LENGTH_SHORT).show();
			
			Intent intent = new Intent();
			intent.putExtra("position", position);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else{
			Toast.makeText(getApplicationContext(), "属性回填失败！", Toast.LENGTH_SHORT).show();
		}
		
	}
}
