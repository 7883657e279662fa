/*
 * Lets the user fill back survey information for one work order. The order number comes from the
 * launching intent. reasonListThread asks woSurveyHandlerService "init" for the survey result
 * options and any saved remarks, and handleResult loads them into overResonList and the form.
 * Tapping the result row opens a picker over that list. OK sends the chosen result and remarks
 * through "excute", and handleSurveyResult shows the reply and closes the screen. surveyResultId
 * and remarks are shared between the load step, the picker and the submit step.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.CustomDialog;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信息回填
 * 工单号码
 * 勘察结果
 * 备注
 */
public class InfoBackWorkOrderActivity extends BaseActivity {

    private EditLabelText remarkText;
    private LabelText woNbrText;
    /**
     * Shows the chosen result's name; its id is kept apart in surveyResultId.
     */
    private SelectItem sureyResultText;
    private String woNbr;
    private String remarks;
    /**
     * Set either by the first-item default in handleResult or by the picker, and null until one of
     * them runs.
     */
    private String surveyResultId;
    private Button btnOk;
    private TitleBarView title;
    /**
     * Each entry maps "id" to the server's value and "name" to its label; it stays null until the
     * init reply arrives.
     */
    private ArrayList<HashMap<String, String>> overResonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_batch_back_order_success);

        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("信息回填", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        // initData must run before initView, which writes woNbr into its label, and the views must
        // exist before registerListener attaches to them.
        initData();
        initView();
        registerListener();
        // Starts the load last, so the reply handler finds the views and woNbr ready.
        reasonListThread();
    }

    protected void initData() {
        Intent intent=getIntent();
        // getExtras() is dereferenced directly, so the activity expects to be started with a
        // "woNbr" extra.
        woNbr=intent.getExtras().getString("woNbr");

    }

    @Override
    protected void initView() {

        woNbrText=(LabelText)findViewById(R.id.info_batch_wo_num);
        woNbrText.setValueInputType(1);
        woNbrText.setMargin(20,30,20,10);
        woNbrText.setValue(woNbr);
        sureyResultText=(SelectItem)findViewById(R.id.surey_result);
        sureyResultText.setDrawableRight(R.drawable.arrow);
        sureyResultText.setMargin(20,10,20,10);

        remarkText=(EditLabelText)findViewById(R.id.info_batch_remark);
        remarkText.setValueInputType(1);
        remarkText.setMargin(20,10,20,10);

        btnOk=(Button)findViewById(R.id.info_ok_btn);
    	
    }

    @Override
    protected void registerListener() {

        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              onBackPressed();
                                                          }
                                                      }
        );
        
        sureyResultText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the init reply has filled the list (or if it came back empty), a toast is
				// shown instead of the picker.
				if (overResonList!=null && overResonList.size() > 0) {
					new CustomDialog(InfoBackWorkOrderActivity.this, overResonList,"请选择超期原因","name",new CustomDialog.OnCustomDialogListener() {
						
						// The picker hands back one list entry, whose "name" is displayed and
						// whose "id" is kept for submission.
						@Override
						public void back(HashMap<String, String> value) {
							sureyResultText.setValue(value.get("name"));
							surveyResultId=value.get("id");
						}
					}).showDialog();
				}else{
					Toast.makeText(InfoBackWorkOrderActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        btnOk.setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                        	  surveyWOInfoBack();
                                                        	  
                                                          }
                                                      }
        );
    }
    
    /**
     * 查询勘察结果列表及备注
     */
    
    private void reasonListThread() {
        JSONObject paraJSON = new JSONObject();
        paraJSON.put("woNbrValue", woNbr);
        paraJSON.put("staffId", CacheProcess.getCacheValueInSharedPreferences(InfoBackWorkOrderActivity.this, "staffId"));

        String serverName = "woSurveyHandlerService";
        String methodName = "init";
        // The string "handleResult" names the method below that parses the reply to this "init"
        // request.
        Communication communication = new Communication(paraJSON, serverName, methodName, "handleResult", InfoBackWorkOrderActivity.this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    //    勘察结果列表
    public void handleResult(String result) {
        JSONObject jsonObject = JSONObject.parseObject(result);

        JSONObject detail = new JSONObject();
        detail = jsonObject.getJSONObject("surveyInfo");
        // Each element carries "value" and "label", which are renamed to "id" and "name" so the
        // picker can display by "name".
        JSONArray surveyResultArry = detail.getJSONArray("surveyResultList");
        overResonList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < surveyResultArry.size(); i++) {
            JSONObject json = surveyResultArry.getJSONObject(i);
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("id", json.getString("value"));
            map.put("name", json.getString("label"));

            overResonList.add(map);
        }
        
        // If the reply has no remarks key, remarks keeps its earlier value, which is null on the
        // first load.
        if (detail.containsKey("remarks")) {
			remarks = detail.getString("remarks");
		}

        // 默认选中第一项
        if (!overResonList.isEmpty()) {
            sureyResultText.setValue(overResonList.get(0).get("name"));
            surveyResultId = overResonList.get(0).get("id");
        }
        remarkText.setValue(remarks);
    }

    /**
     * 信息回填方法
     */

    private void surveyWOInfoBack() {
    	// Reads the edited text back, so user changes replace the remarks loaded from the server.
    	remarks = remarkText.getValue();
    	String surveyResultName=sureyResultText.getValue();
    	
        JSONObject paraJSON = new JSONObject();
        paraJSON.put("woNbr", woNbr);
        paraJSON.put("surveyResultId", surveyResultId);
        paraJSON.put("surveyResultName", surveyResultName);
        // Blank remarks are left out of the request entirely rather than sent as an empty value.
        if (!StringUtil.isBlank(remarks)) {
        	paraJSON.put("remarks", remarks);
		}
        paraJSON.put("staffId", CacheProcess.getCacheValueInSharedPreferences(InfoBackWorkOrderActivity.this, "staffId"));

        String serverName = "woSurveyHandlerService";
        String methodName = "excute";
        Communication communication = new Communication(paraJSON, serverName, methodName, "handleSurveyResult", InfoBackWorkOrderActivity.this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * Reply handler for "excute": it shows resultInfo and closes the screen whatever that text
     * says.
     */
    public void handleSurveyResult(String result) {
        JSONObject jsonObject = JSONObject.parseObject(result);
        String resultlInfo=jsonObject.getString("resultInfo");
        Toast.makeText(getApplicationContext(), resultlInfo, Toast.LENGTH_SHORT).show();
        finish();
    }
}
