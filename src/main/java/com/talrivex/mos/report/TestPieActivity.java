/*
 * Test screen that loads a pie chart page into a plain WebView and fills it with fixed sample
 * data. onCreate enables JavaScript, exposes this activity to the page as "myObj", builds the page
 * address from the manifest's serverURL and loads it. The button builds a legend list and a value
 * list of five entries and passes them to the page's refreshView function through a javascript:
 * URL. The page can call fun1FromAndroid to open the detail list.
 */
package com.talrivex.mos.report;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;

public class TestPieActivity extends BaseActivity {

	WebView myWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		getBaseContext();
		//设置布局文件
		setContentView(R.layout.activity_test_pie);
		
		myWebView = (WebView)findViewById(R.id.myWebView);
		
		WebSettings webSettings = myWebView.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		
		// Page scripts can call only the methods of this activity marked with
		// @JavascriptInterface, here fun1FromAndroid.
		myWebView.addJavascriptInterface(this, "myObj");
		myWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				
				// Defers to the default handling of alert dialogs.
				return super.onJsAlert(view, url, message, result);
			}
		
		});
		
		// 页面地址取自 serverURL，与其他报表页面相同
		String serverURL = "";
		try {
			// A failed package lookup is ignored, leaving serverURL empty.
			serverURL = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("serverURL");
		} catch (PackageManager.NameNotFoundException e) {
		}
		// As in the setup report, the last 18 characters are cut off, so serverURL must be at
		// least 18 characters long.
		myWebView.loadUrl(serverURL.substring(0, serverURL.length() - 18) + "/static/pie.html");

		Button btn = (Button) findViewById(R.id.gotojs);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Legend entries, in the same order as the value entries built below.
				JSONObject j1 = new JSONObject();
				j1.put("remarkInfo", "直接访问".toString());

				JSONObject j2 = new JSONObject();
				j2.put("remarkInfo", "邮件营销".toString());

				JSONObject j3 = new JSONObject();
				j3.put("remarkInfo", "联盟广告".toString());

				JSONObject j4 = new JSONObject();
				j4.put("remarkInfo", "视频广告".toString());

				JSONObject j5 = new JSONObject();
				j5.put("remarkInfo", "搜索引擎".toString());
				
								
				JSONArray jsona = new JSONArray();
				jsona.add(j1);
				jsona.add(j2);
				jsona.add(j3);
				jsona.add(j4);
				jsona.add(j5);
				
				JSONObject jsonb = new JSONObject();
				jsonb.put("result", jsona);
				
				// Serialises to {"result":[{"remarkInfo":"直接访问"},...]} with all five labels.
				String bb = jsonb.toJSONString();
				
				JSONObject valueJson1 = new JSONObject();
				valueJson1.put("value", 1548);
				valueJson1.put("name", "直接访问");
				
				JSONObject valueJson2 = new JSONObject();
				valueJson2.put("value", 310);
				valueJson2.put("name", "邮件营销");
				
				JSONObject valueJson3 = new JSONObject();
				valueJson3.put("value", 234);
				valueJson3.put("name", "联盟广告");
				
				JSONObject valueJson4 = new JSONObject();
				valueJson4.put("value", 335);
				valueJson4.put("name", "视频广告");
				
				JSONObject valueJson5 = new JSONObject();
				valueJson5.put("value", 135);
				valueJson5.put("name", "搜索引擎");
				
				JSONArray valueJsonObjArray= new JSONArray();
				valueJsonObjArray.add(valueJson1);
				valueJsonObjArray.add(valueJson2);
				valueJsonObjArray.add(valueJson3);
				valueJsonObjArray.add(valueJson4);
				valueJsonObjArray.add(valueJson5);
				
				JSONObject valueJsonArrayObj = new JSONObject();
				valueJsonArrayObj.put("valueJson", valueJsonObjArray);
				
				// Serialises to {"valueJson":[{"value":1548,"name":"直接访问"},...]}; the five values
				// total 2562.
				String valueStr = valueJsonArrayObj.toJSONString();
				
				// Both JSON strings are placed inside single-quoted script arguments, so neither
				// may contain a single quote.
				myWebView.loadUrl("javascript:refreshView('某站点访问来源','纯属虚构','"+bb+"','"+valueStr+"')");
			}
			});
		
	}
	
	@JavascriptInterface  
    public void fun1FromAndroid(String name) {  
       
		
		// The page's call reaches this method on a WebView thread; the intent carries no extras.
		Intent intent = new Intent(TestPieActivity.this,ReportDetailListActivity.class);
		
    			
		startActivity(intent);
    }
    
	@Override
		public boolean onCreateOptionsMenu(Menu menu1) {
			// 载入的布局作为Menu的内容
			this.getMenuInflater().inflate(R.menu.menu_test_pie, menu1);
			// 返回值表示是否希望Menu显示到界面中
			return true;
		}

	@Override
	protected void registerListener() {
		
	}

	@Override
	protected void initView() {
		
	}
	
	
}
