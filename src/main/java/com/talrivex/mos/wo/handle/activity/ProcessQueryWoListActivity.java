/*
 * Shows the work orders of one service order as a vertical list of cards and reloads them on
 * demand. The order number comes from the launching intent. initPageMap posts it, with the cached
 * staff id, to a remote service, and the reply arrives by name in handleResult, which clears the
 * list container and inflates one card per work order. The refresh flag is set by the title-bar
 * refresh button or by the pull-down view. It tells handleResult to end the pull-down state and
 * report completion once the list is rebuilt.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.JsonUtil;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.adapter.RefreshableView;

import java.util.Date;

public class ProcessQueryWoListActivity extends BaseActivity implements RefreshableView.RefreshListener{
	private LinearLayout mainline;
	private TitleBarView title;
	/**
	 * Running row counter used as each card's view id. It is only ever incremented, so after a
	 * reload the ids continue from the previous count, and that also shifts the colour cycle in
	 * initOneRowValue.
	 */
	private int index = 0;
	private String soNum;
	private RefreshableView mRefreshableView;//全局刷新 下拉框
	/**
	 * Set before a user-triggered reload and cleared in handleResult once the pull-down view has
	 * been told to finish.
	 */
	private Boolean refresh = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_query_wo_list_main);
		title = (TitleBarView)findViewById(R.id.title1);
		title.setTitleBar("流程查询", View.VISIBLE, View.VISIBLE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        title.getTitleRightButton().setImageDrawable(getResources().getDrawable(R.drawable.title_right_btn_refresh));
		// initData must run before initPageMap because the request needs soNum. initView must run
		// before registerListener, which attaches a listener to the refresh view that initView
		// looks up.
		this.initData();
		this.initView();
		this.registerListener();	
		
		initPageMap(true);
	}
	
	protected void initData() {
		Intent intent = this.getIntent();
		Bundle data = intent.getExtras();
		// The launching intent must carry a soNum extra; with no extras at all getExtras returns
		// null and this line throws.
		soNum = data.getString("soNum");
	}
	
	@Override
	protected void initView() {
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mainline = (LinearLayout)findViewById(R.id.proc_relay_content);
	}
	
	@Override
	protected void registerListener() {
		this.title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessQueryWoListActivity.this.onBackPressed();
			}
		});
		
		this.mRefreshableView.setRefreshListener(this);
		//刷新按钮
		this.title.getTitleRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button path passes true so a progress dialog is shown, while the pull-down
				// path in onRefresh passes false.
				refresh = true;
				initPageMap(true);
			}
		});
	}

	
	/**
	 * Builds the request from soNum and the staffId cached in shared preferences, and gives
	 * Communication the name of the callback method, handleResult, which receives the response
	 * string. The parameter only decides whether a progress dialog is shown.
	 */
	private void initPageMap(Boolean falg){
		JSONObject jsonParmter = new JSONObject();;		
		jsonParmter.put("soNum", soNum);  
		jsonParmter.put("sysUserId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));  
		String methodName = "queryWoListBySo";
		String serviceName = "soProcessQueryService";
		Communication communication = new Communication(jsonParmter,serviceName,methodName,"handleResult",this);
		communication.setShowProcessDialog(falg);
		communication.getPostHttpContent();
	}
	public void handleResult(String result) {
		JSONObject resultJson = JSONObject.parseObject(result);		
		
		// Only retCode "0" rebuilds the list; any other code, including a missing one, leaves the
		// old cards in place and shows a no-data toast.
		String retCode = resultJson.getString("retCode");
		if("0".equals(retCode)){
			String woListJSON =resultJson.getString("woList");
				// Old cards are removed before the new ones are added, so repeated loads don't
				// stack duplicates.
				mainline.removeAllViewsInLayout();
				mainline = (LinearLayout)findViewById(R.id.proc_relay_content);
				this.initViewByResult(woListJSON);
		}else{
			Toast.makeText(getApplicationContext(), "没有数据", Toast.LENGTH_SHORT).show();
		}
		
		
		// Runs whether or not the load succeeded, so a pull-down is finished even after a non-zero
		// retCode.
		if(refresh){
			refresh = false;
			mRefreshableView.finishRefresh();
			Toast.makeText(getApplicationContext(), "刷新完成", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Parses the woList array and adds one card per entry in order, and the last entry gets flag
	 * "Y". Any parse or build error is printed and stops the remaining rows, leaving the cards
	 * added so far on screen.
	 */
	private void initViewByResult(String woInfo) {
		JSONArray woMsgList = new JSONArray();
		try {
			woMsgList = JSONArray.parseArray(woInfo);
			JSONObject mpp = null;
			int last = woMsgList.size()-1;
			for(int i=0;i<woMsgList.size();i++) {
				mpp = woMsgList.getJSONObject(i);
				String flagEndLine = "N";
		    	int startKey = 0; 
				if(i==last) {
					flagEndLine = "Y";
				}
				scanAddRow(mpp, flagEndLine, startKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void scanAddRow(JSONObject woInfoJson, String flag,int startKey) {
		View itemview = View.inflate(this, R.layout.process_wo_list_top_item, null);
		index ++;
		// The id is read back in initOneRowValue to choose the card's colour.
		itemview.setId(index);
	    initOneRowValue(itemview, woInfoJson,flag,startKey);
		mainline.addView(itemview);
	}
	
	private void initOneRowValue(View itemview, JSONObject woInfoJson,String flag,int startKey) {
		TextView liftTitle = (TextView)itemview.findViewById(R.id.lift_title);
		TextView comDateAndBusiStsText = (TextView)itemview.findViewById(R.id.com_date_busi_sts);
		TextView woNbrInfoText = (TextView)itemview.findViewById(R.id.wo_nbr_process);
		TextView businessStsText = (TextView)itemview.findViewById(R.id.business_sts);
		TextView woStaffNameText = (TextView)itemview.findViewById(R.id.wo_staff_name);
		
		TextView woNbrInfoTitle = (TextView)itemview.findViewById(R.id.wo_nbr_info_title);
		TextView businessStsTitle = (TextView)itemview.findViewById(R.id.business_sts_title);
		TextView woStaffNameTitle = (TextView)itemview.findViewById(R.id.wo_staff_name_title);
		ImageView img_title  = (ImageView)itemview.findViewById(R.id.img2);
		ImageView img_photo = (ImageView)itemview.findViewById(R.id.process_query_photo2);
		
		ImageView img_photo2 = (ImageView)itemview.findViewById(R.id.process_query_photo3);
		try {			
			String compDate = woInfoJson.getString("compDate");//完成时间
			String runSts = woInfoJson.getString("runSts");//运行状态
			String stepName = woInfoJson.getString("stepName");//工单步骤名称
			String busiSts = woInfoJson.getString("busiSts");//业务状态
			String woType = woInfoJson.getString("woType");//类型
			String woNbr = woInfoJson.getString("woNbr");//工单号
			String woStaffName = woInfoJson.getString("woStaffName");//工单员工
			String actType = woInfoJson.getString("actType");//流程环节类型
			
			
			// 按行号循环选择配色
			for(int i=0;i<itemview.getId();i++){
				if((i+5)%5 ==0){//红
					img_title.setImageResource(R.drawable.process_wo_list_top_item_red);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_red);
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_red);
					liftTitle.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_red));
				}
				
				if((i+4)%5 ==0){//绿
					img_title.setImageResource(R.drawable.process_wo_list_top_item_green);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_orange);
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_green);
					liftTitle.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_green));
				}
				
				if((i+3)%5 ==0){//浅黄
					img_title.setImageResource(R.drawable.process_wo_list_top_item_yellow);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_yellow);
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_yellow);
					liftTitle.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_yellow));
				}
				
				if((i+2)%5 ==0){//深绿
					img_title.setImageResource(R.drawable.process_wo_list_top_item_green);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_green);
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_deep_green);
					liftTitle.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_deep_green));
				}
				if((i+1)%5 ==0){//蓝
					img_title.setImageResource(R.drawable.process_wo_list_top_item_deep_blue);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_blue);	
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_blue);
					liftTitle.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_blue));
				}
			}
			
			// Each reminder entry becomes one dialog line made of its woNbr and woType joined by a
			// space. The reminder badge stays hidden when the array is empty.
			JSONArray urgeWOArray = woInfoJson.getJSONArray("urgeWOList");//工单催单信息
			if(urgeWOArray.size() !=0){
				TextView urgeWoImgText = (TextView)itemview.findViewById(R.id.urge_wo_img);
				urgeWoImgText.setVisibility(View.VISIBLE);
	        	int length = urgeWOArray.size();
	        	final String[] urgeArrStr = new String[length];
	        	for(int k = 0;k<length;k++){
	        		JSONObject jsonObject = urgeWOArray.getJSONObject(k);
	        		urgeArrStr[k] = jsonObject.getString("woNbr")+" "+jsonObject.getString("woType");
	        	}
	        	final String title = stepName+"--催单";
	        	urgeWoImgText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AlertDialog dialog =  new AlertDialog.Builder(ProcessQueryWoListActivity.this)
						  .setTitle(title)
						  .setItems(urgeArrStr,new DialogInterface.OnClickListener() {
        						public void onClick(DialogInterface dialogInterface, int i) {
        						}
          			    }).create();
						// The dialog is centred and drawn at half opacity by changing its window
						// attributes before show.
						Window window = dialog.getWindow();
						window.setGravity(Gravity.CENTER);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.alpha = 0.5f;
						window.setAttributes(lp);
						dialog.show();
					}
				});
			}
			
			
			if(!StringUtil.isBlank(stepName)){//左上角图标和图标标题
				int length = stepName.length();
				char[] stepArr = stepName.toCharArray();
				StringBuffer stepString = new StringBuffer();
				// Inserts a line break after every fourth character so the step name fits the
				// corner label. For example, "ABCDEFGHI" becomes "ABCD\nEFGH\nI", and a name whose
				// length is a multiple of four ends with a trailing break.
				for(int j = 0;j<stepArr.length;j++){
					if((j+1)%4==0){
						stepString.append(stepArr[j]);
						stepString.append("\n");
					}else{
						stepString.append(stepArr[j]);
					}
				}
				liftTitle.setText(stepString.toString());
			}
			
			// Without a completion date only the run status is shown; otherwise the date comes
			// first, followed by the status.
			if(StringUtil.isBlank(compDate) ){
				comDateAndBusiStsText.setText(runSts);
			}else{
				Date date = JsonUtil.getDate(woInfoJson, "compDate");
				// Serialising a Date on its own yields a quoted JSON string, so the substring
				// drops the surrounding quotes and leaves just the formatted date.
				String compDateStr = JSON.toJSONString(date, SerializerFeature.WriteDateUseDateFormat);
				compDateStr = compDateStr.substring(1, compDateStr.length()-1);
				comDateAndBusiStsText.setText(compDateStr+" "+runSts);
			}
			
			// The title is hidden only when woNbr, woType and actType are all blank. actType, when
			// present, is appended in parentheses.
			if(StringUtil.isBlank(woNbr) && StringUtil.isBlank(woType) && StringUtil.isBlank(actType)){
				woNbrInfoTitle.setVisibility(View.GONE);
			}else{
				if(!StringUtil.isBlank(actType)){
					woNbrInfoText.setText(woNbr+" "+woType+"("+actType+")");
				}
				else{
					woNbrInfoText.setText(woNbr+" "+woType);
				}
			}
			
			// A blank business status or staff name hides the matching title view; the value view
			// is left untouched.
			if (StringUtil.isBlank(busiSts)) {
				businessStsTitle.setVisibility(View.GONE);
			} else {
				businessStsText.setText(busiSts);
			}
			
			
			if (StringUtil.isBlank(woStaffName)) {
				woStaffNameTitle.setVisibility(View.GONE);
			} else {
				woStaffNameText.setText(woStaffName);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onRefresh(RefreshableView view) {
		refresh = true;
		initPageMap(false);
		
	}
	
}
