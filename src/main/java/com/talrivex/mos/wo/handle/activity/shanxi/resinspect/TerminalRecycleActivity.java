/*
 * Shows one terminal device's recycle record, passed in the intent, and lets the user mark it
 * recycled or not recycled. For a device not recycled, the user picks a fail reason and enters a
 * remark before submitting to deviceRecyclingHandlerService. The fail reasons come from the
 * failReasonList array inside a JSON string extra. They are kept in failList, and their names are
 * copied in the same order into mItems, so one failPosition indexes both. isRecycle and
 * isSelectFail start from the record, change when the dialogs are used, and are checked by
 * returningDataThread at submit time.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.DeviceRecycleFailReasonListData;
import com.talrivex.mos.wo.handle.models.DeviceRecycleInfoData;
import com.talrivex.mos.wo.handle.models.ReturnedRecycleData;

import java.util.ArrayList;
import java.util.List;

public class TerminalRecycleActivity extends Activity {
	private TitleBarView title;
	private TextView tv_device_name;
	private TextView tv_device_type;
	private RelativeLayout rl_shibaiyuanyin;
	private EditLabelText et_beizhu;
	private Button btn_ok;
	private TextView tv_huishou;
	private TextView tv_shibai;
	private String deviceName;
	private TextView tv_recycle_people;
	private DeviceRecycleInfoData deviceRecycleInfoData;
	private String macInfo;
	private Bundle bundle;
	private String resultFromNet;
	private JSONObject resultJson;
	/**
	 * Same order as mItems, so a dialog index picks the matching reason id.
	 */
	private List<DeviceRecycleFailReasonListData> failList= new ArrayList<DeviceRecycleFailReasonListData>();
	private JSONArray failReasonList;
	/**
	 * Index into failList and mItems; it only counts once isSelectFail is true.
	 */
	int failPosition;
	private String[] mItems;
	/**
	 * "Y" or "N"; it starts from the record, is changed by the status dialog, and decides whether
	 * a reason and remark are required.
	 */
	private String isRecycle;
	private Boolean isSelectFail=false;
	private String woNbr;
	private String shardingId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terminal_recycle_activity);
		title = (TitleBarView)findViewById(R.id.title1);
		title.setTitleBar("终端回收", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		// initView must run first because initDataFromIntent writes into the views it looks up.
		initView();
		initDataFromIntent();
		registerListener();
	}
	
	private void initDataFromIntent() {
		// Expected extras are deviceRecycleInfoData as a Serializable, woNbr, shardingId and
		// resultFromNet as a JSON string.
		bundle = getIntent().getExtras();
		if(bundle !=null){
			deviceRecycleInfoData = (DeviceRecycleInfoData) bundle.getSerializable("deviceRecycleInfoData");
			 deviceName = deviceRecycleInfoData.getExtObjName();
			 macInfo = deviceRecycleInfoData.getMacInfo();
			 woNbr=bundle.getString("woNbr");
			 shardingId=bundle.getString("shardingId");
			 resultFromNet = bundle.getString("resultFromNet");
			 // A missing or empty resultFromNet leaves resultJson null, so failList stays empty
			 // and mItems gets length zero.
			 if(resultFromNet != null && !"".equals(resultFromNet)){
				 resultJson =  JSONObject.parseObject(resultFromNet);
			 }
			 if(resultJson !=null){
				 failReasonList = resultJson.getJSONArray("failReasonList"); 
			 } 
			 if(failReasonList !=null && failReasonList.size()>0){
				 for (int i = 0; i < failReasonList.size(); i++) {
					JSONObject jsonObject = failReasonList.getJSONObject(i);
					DeviceRecycleFailReasonListData deviceRecycleFailReasonListData = new DeviceRecycleFailReasonListData();
					deviceRecycleFailReasonListData.setFailReasonId(jsonObject.getString("failReasonId"));
					deviceRecycleFailReasonListData.setFailReasonName(jsonObject.getString("failReasonName"));
					failList.add(deviceRecycleFailReasonListData);
				}
			 }
			 mItems = new String[failList.size()];
			 for (int i = 0; i < failList.size(); i++) {
				 DeviceRecycleFailReasonListData deviceRecycleFailReasonListData = failList.get(i);
				 mItems[i] = deviceRecycleFailReasonListData.getFailReasonName();
			}
		}
		tv_device_name.setText(deviceName);
		tv_device_type.setText(macInfo);
		isRecycle=deviceRecycleInfoData.getIsRecycled();
		// Only "Y" hides the reason and remark rows; any other value, null included, shows them
		// and labels the device not recycled.
		if("Y".equals(deviceRecycleInfoData.getIsRecycled())){
			rl_shibaiyuanyin.setVisibility(View.GONE);
			et_beizhu.setVisibility(View.GONE);
			tv_huishou.setText("已回收");
		}else{
			rl_shibaiyuanyin.setVisibility(View.VISIBLE);
			et_beizhu.setVisibility(View.VISIBLE);
			tv_huishou.setText("未回收");
		}
		
			
		// The staff name replaces the layout's default text only when it is not the empty string.
		if(!"".equals(deviceRecycleInfoData.getWoStaffName())){
			tv_recycle_people.setText(deviceRecycleInfoData.getWoStaffName());
		}
		// A stored reason is looked up by id; on a match, for example at index 2, isSelectFail
		// becomes true and failPosition 2, so submitting needs no new pick, and with no match the
		// user must still pick one.
		if(deviceRecycleInfoData.getFailReasonId()!=null&&!"".equals(deviceRecycleInfoData.getFailReasonId())){
			tv_shibai.setText(deviceRecycleInfoData.getFailReasonName());
			for (int i = 0; i < failList.size(); i++) {
				if(deviceRecycleInfoData.getFailReasonId().equals(failList.get(i).getFailReasonId())){
					isSelectFail=true;
					failPosition=i;
					break;
				}
			}
		}
		
		if(!"".equals(deviceRecycleInfoData.getRemarks())){
			et_beizhu.setValue(deviceRecycleInfoData.getRemarks());
		}
	}

	private void initView() {
		tv_device_name = (TextView)findViewById(R.id.tv_device_name);
		tv_device_type = (TextView)findViewById(R.id.tv_device_type);
		rl_shibaiyuanyin = (RelativeLayout)findViewById(R.id.rl_shibaiyuanyin);
		et_beizhu = (com.talrivex.framework.view.EditLabelText)findViewById(R.id.et_beizhu);
		tv_huishou = (TextView)findViewById(R.id.tv_huishou);
		tv_shibai = (TextView)findViewById(R.id.tv_shibai);
		tv_recycle_people = (TextView)findViewById(R.id.tv_recycle_people);
		btn_ok = (Button)findViewById(R.id.btn_ok);
	}
	
	protected void registerListener() {

		tv_huishou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(TerminalRecycleActivity.this);
				builder.setTitle("选项");
				// Index 0 means recycled and index 1 not recycled; the handler then compares the
				// shown text, not the index.
				final String[] arr = new String[]{"已回收","未回收"};
				builder.setItems(arr, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_huishou.setText(arr[which]);
						if("未回收".equals(tv_huishou.getText().toString())){
							rl_shibaiyuanyin.setVisibility(View.VISIBLE);
							et_beizhu.setVisibility(View.VISIBLE);
							
							isRecycle="N";
							
						}
						if("已回收".equals(tv_huishou.getText().toString())){
							
							rl_shibaiyuanyin.setVisibility(View.GONE);
							et_beizhu.setVisibility(View.GONE);
							
							isRecycle="Y";
							
						}
					}
				});
				builder.create().show();
			}
		});
		tv_shibai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TerminalRecycleActivity.this);
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes mItems and therefore failList, since both share one order.
						isSelectFail=true;
						failPosition=which;
						tv_shibai.setText(mItems[which]);
					}
				});
				builder.create().show();
			}
		});
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A record with IsRecycling "N" is stopped here, before any request is built.
				if("N".equals(deviceRecycleInfoData.getIsRecycling())){
					Toast.makeText(TerminalRecycleActivity.this, "当前设备不可回收", Toast.LENGTH_SHORT).show();
					return;
				}
				returningDataThread(false);
			}
		});
	}
	
	/**
	 * Builds a single ReturnedRecycleData from the record and the current choices. If a check
	 * fails, it shows a toast and returns without sending anything.
	 */
	private void returningDataThread(boolean isShowProcessDialog) {
        String methodName = "deviceRecyclingExecute";
        String serviceName = "deviceRecyclingHandlerService";
        List<ReturnedRecycleData> mlist = new ArrayList<ReturnedRecycleData>();
        ReturnedRecycleData returnedRecycleData= new ReturnedRecycleData();
        returnedRecycleData.setSoExtPrptyId(deviceRecycleInfoData.getSoExtPrptyId());
        returnedRecycleData.setExtObjId(deviceRecycleInfoData.getExtObjId());
        returnedRecycleData.setObjType(deviceRecycleInfoData.getObjType());
        returnedRecycleData.setExtObjName(deviceRecycleInfoData.getExtObjName());
        returnedRecycleData.setIsRecycled(isRecycle);
        returnedRecycleData.setIsRecycling(deviceRecycleInfoData.getIsRecycling());
        returnedRecycleData.setWoStaffId(deviceRecycleInfoData.getWoStaffId());
        // For a recycled device, reason and remark are sent empty whatever was picked earlier.
        if("Y".equals(isRecycle)){
        	
        	returnedRecycleData.setFailReasonId("");
        	returnedRecycleData.setRemarks("");
		}else{
			// Any isRecycle other than "Y" comes here; the reason is checked first, then the
			// remark, and either check stops the submit.
			if(!isSelectFail){
                Toast.makeText(this, "请选择失败原因", Toast.LENGTH_SHORT).show();
                return;
            }
		    returnedRecycleData.setFailReasonId(failList.get(failPosition).getFailReasonId());
		    if("".equals(et_beizhu.getValue().toString())){
		    	Toast.makeText(this, "备注不能为空，请填写", Toast.LENGTH_SHORT).show();
		    	return;
		    }
			returnedRecycleData.setRemarks(et_beizhu.getValue().toString());
		}
		
		mlist.add(returnedRecycleData);
		// Body is toNbr taken from woNbr, shardingId, and deviceList holding the one item.
		com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil json = com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil
                .me()
                .put("toNbr",
                		woNbr)
                	.put("shardingId",
                		shardingId)
                .put("deviceList", mlist);
        Log.e("TAG", "resultJson____________________________"
                + JSONObject.parseObject(json.toString()));
        // returnedData, passed by name, handles the reply text.
        Communication communication = new Communication(
                JSONObject.parseObject(json.toString()), serviceName,
                methodName, "returnedData", this);
        communication.setShowProcessDialog(isShowProcessDialog);
        communication.getPostHttpContent();
    }

    /**
     * Reads retResult and shows a toast only for the exact success text; any other text gives the
     * user no message.
     */
    public void returnedData(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);

        Log.e("TAG", "resultJson" + resultJson.toString());

        String returned= resultJson.getString("retResult");
        if("回收成功！".equals(returned)){
        	Toast.makeText(TerminalRecycleActivity.this, "回收成功！", Toast.LENGTH_SHORT).show();
        }
       
    }
}
