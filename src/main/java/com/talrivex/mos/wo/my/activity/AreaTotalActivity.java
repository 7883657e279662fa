/*
 * Shows area statistics by loading a chart page into a bridge web view and feeding it server data.
 * onCreate sets up the title bar, then initView reads the serverURL manifest metadata, derives the
 * page address from it, loads the page, and calls initPageMap to post a request. initPageMap names
 * initSetupReportData as the method that receives the response. initSetupReportData reshapes the
 * first two array entries, month and week, into name/value pairs and passes them to the page's
 * JavaScript through functionInJs.
 */
package com.talrivex.mos.wo.my.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 区域统计页
 */
public class AreaTotalActivity extends BaseActivity {
	
	private String htmlUrl ="";
	private TitleBarView title;
	private BridgeWebView webView;
	private String serverURL ="";
	String methodName="";
	String serviceName="";
	/**
	 * Suffix appended to the month and week labels, giving "月修机" and "周修机".
	 */
	private String btInfo = "修机";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_totle);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("区域统计", View.VISIBLE, View.GONE,View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources()
            .getDrawable(R.drawable.title_left_btn_back));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                
                onBackPressed();
            }
        });
        // INVISIBLE rather than GONE, so the hidden right button still takes up its space in the
        // title bar.
        title.getTitleRightButton().setVisibility(View.INVISIBLE);
        initView();
        registerListener();
        
    }
    
    @Override
    protected void initView() {
    Context context = this.getBaseContext();
    webView = (BridgeWebView)this.findViewById(R.id.myWebView);
      	try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// The metaData bundle is filled only because GET_META_DATA is passed to
			// getApplicationInfo.
			serverURL = appInfo.metaData.getString("serverURL");
		} catch (PackageManager.NameNotFoundException e) {
		    // 这个异常不可能走的到
                       }
        // Drops the last 18 characters of serverURL and appends the static page path, so serverURL
        // must be at least 18 characters long or substring throws; for example, a 30-character
        // value keeps its first 12 characters.
        htmlUrl = serverURL.substring(0, serverURL.length() - 18) + "/static/piejs.html";
    webView.loadUrl(htmlUrl);
    
	webView.registerHandler("testObjcCallback", new BridgeHandler() {   
    @Override    
    public void handler(String data, CallBackFunction function) {

       }    
    });
	this.initPageMap(true);//初始化服务端数据     

    }
    
    /**
     * Sends the staff id from shared preferences with reportflag "mend"; falg decides whether a
     * progress dialog shows while the request runs.
     */
    private void initPageMap(boolean falg) {
    serviceName = "setUpReportHandlerService";
    methodName = "init";
    JSONObject requestJson = new JSONObject();//将要进行的操作的数据构建成json对象待用
    requestJson.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(AreaTotalActivity.this, "staffId"));
    requestJson.put("reportflag", "mend");
    // The fourth argument must match the name of the public method initSetupReportData exactly.
    Communication communication =  new Communication(requestJson, serviceName, methodName, "initSetupReportData" , this);//向服务器请求数据
    communication.setShowProcessDialog(falg);
    communication.getPostHttpContent() ;
    
    }

    /**
     * Expects a JSON array with at least two objects, month at index 0 and week at index 1, each
     * holding zsJsl and zsCsl counts; fastjson's getIntValue gives 0 for a missing key. Example:
     * month {zsJsl:5, zsCsl:2} becomes mothData [{value:5, name:"及时量"}, {value:2, name:"超时量"}]
     * with info "月修机".
     */
    public void  initSetupReportData(String resultJson) {

    if(resultJson!=null && !"".equals(resultJson) ) {
    	JSONArray reportDataJson = JSONObject.parseArray(resultJson);
    	JSONObject mothJson = reportDataJson.getJSONObject(0);//月
    	JSONObject weekJson = reportDataJson.getJSONObject(1);//周
    	
    	// Legend labels for the two series, wrapped under "result" in the dataa parameter.
    	JSONObject wdJson1 = new JSONObject();
    	wdJson1.put("remarkInfo", "及时量");
    	JSONObject wdJson2 = new JSONObject();
    	wdJson2.put("remarkInfo", "超时量");
    	
    	JSONArray wdJsonAry = new JSONArray();
    	wdJsonAry.add(wdJson1);
    	wdJsonAry.add(wdJson2);    	
    	JSONObject wdJsonData = new JSONObject();
    	wdJsonData.put("result", wdJsonAry);   	
    	
    	JSONObject mothJsDataJson = new JSONObject();
    	mothJsDataJson.put("value",mothJson.getIntValue("zsJsl"));
    	mothJsDataJson.put("name", "及时量");
    	JSONObject mothCsDataJson = new JSONObject();
    	mothCsDataJson.put("value",mothJson.getIntValue("zsCsl"));
    	mothCsDataJson.put("name", "超时量");
    	JSONArray mothdataJsonary = new JSONArray();
    	mothdataJsonary.add(mothJsDataJson);
    	mothdataJsonary.add(mothCsDataJson);      	
    	JSONObject mothdataJsonObj = new JSONObject();
    	mothdataJsonObj.put("mothData",mothdataJsonary);
    	mothdataJsonObj.put("info", "月"+btInfo);
        
    	JSONObject weekJsDataJson = new JSONObject();
    	weekJsDataJson.put("value", weekJson.getIntValue("zsJsl"));
    	weekJsDataJson.put("name", "及时量");
    	JSONObject weekCsDataJson = new JSONObject();
    	weekCsDataJson.put("value", weekJson.getIntValue("zsCsl"));
    	weekCsDataJson.put("name", "超时量");
    	JSONArray reportDataJsonAry = new JSONArray();
    	reportDataJsonAry.add(weekJsDataJson);
    	reportDataJsonAry.add(weekCsDataJson);    	
    	JSONObject fromHtml5ReportJsonData = new JSONObject();
    	fromHtml5ReportJsonData.put("weekData",reportDataJsonAry);
    	fromHtml5ReportJsonData.put("info", "周"+btInfo);
  
         //需要传递的参数     
        JSONObject param = new JSONObject();         
        param.put("name", "装机报表");         
        param.put("remark", "生产库数据");  
        // Each nested object is sent as a JSON string inside param, so the page has to parse
        // dataa, valueStr and valueStr1 a second time.
        param.put("dataa", wdJsonData.toString());  
        param.put("valueStr", mothdataJsonObj.toString());
        param.put("valueStr1", fromHtml5ReportJsonData.toString());    
        webView.callHandler("functionInJs", param.toString() ,
        		new CallBackFunction() {
            @Override          
            public void onCallBack(String data) {
                // Shows whatever reply the page's JavaScript returns.
                Toast.makeText(AreaTotalActivity.this, data, Toast.LENGTH_SHORT).show();     
            }                  
        }); // 调用JavaScript中的functionInJs方法                       



    }else {
    // Reached on a null or empty response; no call is made to the page then.
    Toast.makeText(getApplicationContext(), "服务端未返回数据！", Toast.LENGTH_LONG).show();
    }

}
    
    @Override
    protected void registerListener() {

    }

}
