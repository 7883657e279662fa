/*
 * Shows the setup or repair timeliness report in a bridged web page and opens a detail list when
 * the page reports a tap. onCreate sets the title and bt_info from the "reportflag" extra, builds
 * the page address from the manifest's serverURL, loads it, registers the "testObjcCallback"
 * handler and then sends the data request. The reply string is parsed by initSetupReportData into
 * month and week chart data, which is pushed to the page through the "functionInJs" handler. The
 * page mode in bt_info is shared by the tap handler and the chart labels.
 */
package com.talrivex.mos.report;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

public class SxSetupReportActivity extends BaseActivity {
	private TitleBarView title;
	BridgeWebView webView;
	String methodName = "";
	String serviceName = "";
	String reportflag = "";
	/**
	 * Set to "装机" or "修机" by setTitle when reportflag is "setup" or "mend", and left empty
	 * otherwise; it picks the branch in the tap handler and is appended to the month and week
	 * labels.
	 */
	private String bt_info = "";
	
	private String htmlUrl = "";
	private String serverURL = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 Context c = getBaseContext();
		// 设置布局文件
		setContentView(R.layout.activity_sx_report);

		title = (TitleBarView) findViewById(R.id.title1);
		title.getTitleRightButton().setVisibility(View.INVISIBLE);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Must run before initPageMap, which sends the reportflag that setTitle stores, and before
		// any page callback reads bt_info.
		setTitle();

		webView = (BridgeWebView) findViewById(R.id.myWebView);
		
		/*************************动态获取html文件地址**********************************/
		try {
			// Reads serverURL from the application's manifest meta-data; a failed package lookup
			// is caught and ignored, leaving serverURL empty.
			ApplicationInfo appInfo = c.getPackageManager()
					.getApplicationInfo(c.getPackageName(),
							PackageManager.GET_META_DATA);
			
			this.serverURL = appInfo.metaData.getString("serverURL");
			
		} catch (PackageManager.NameNotFoundException e) {
			
			
		}	
		// Drops the last 18 characters of serverURL and appends the page path, so serverURL must
		// be at least 18 characters long or substring throws.
		htmlUrl = this.serverURL.substring(0, this.serverURL.length() - 18)+"/static/piejs.html";
		
		/*************************动态获取html文件地址**********************************/
		
		//设置默认hander
		webView.setDefaultHandler(new DefaultHandler());
		//加载html5联系在线统计报表
		webView.loadUrl(htmlUrl);
		
		//注册回调
		webView.registerHandler("testObjcCallback", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.i("=======", "handler = submitFromWeb, data from web = "
						+ data);
				//参数为mjs, mcs, wjs, wcs
				String orderStatus = JSONObject.parseObject(data).getString(
						"param");
				Intent intent = new Intent(SxSetupReportActivity.this,
						ReportDetailListActivity.class);

				// Only setup mode sends reportflag "setup"; mend mode and a missing or unknown
				// reportflag both fall through to "mend".
				if ("装机".equals(bt_info)) {
					if ("mjs".equals(orderStatus)) {
						intent.putExtra("reportflag", "setup");
						intent.putExtra("timeflag", "month");
						intent.putExtra("reportType", "jsl");
					}
					else if ("mcs".equals(orderStatus)) {
						intent.putExtra("reportflag", "setup");
						intent.putExtra("timeflag", "month");
						intent.putExtra("reportType", "csl");
					} else if ("wjs".equals(orderStatus)) {
						intent.putExtra("reportflag", "setup");
						intent.putExtra("timeflag", "week");
						intent.putExtra("reportType", "jsl");
					} else if ("wcs".equals(orderStatus)) {
						intent.putExtra("reportflag", "setup");
						intent.putExtra("timeflag", "week");
						intent.putExtra("reportType", "csl");
					}
				} else {
					if ("mjs".equals(orderStatus)) {
						intent.putExtra("reportflag", "mend");
						intent.putExtra("timeflag", "month");
						intent.putExtra("reportType", "jsl");
					}
					else if ("mcs".equals(orderStatus)) {
						intent.putExtra("reportflag", "mend");
						intent.putExtra("timeflag", "month");
						intent.putExtra("reportType", "csl");
					} else if ("wjs".equals(orderStatus)) {
						intent.putExtra("reportflag", "mend");
						intent.putExtra("timeflag", "week");
						intent.putExtra("reportType", "jsl");
					} else if ("wcs".equals(orderStatus)) {
						intent.putExtra("reportflag", "mend");
						intent.putExtra("timeflag", "week");
						intent.putExtra("reportType", "csl");
					}
				}
				// Any other param value still starts the detail list, only without the three
				// extras.
				startActivity(intent);
			}
		});
		initPageMap(true);
	}

	/**
	 * 设置title名称
	 * 
	 * @return void
	 */
	private void setTitle() {
		// Kept in the field so that initPageMap can send it with the request.
		reportflag = getIntent().getStringExtra("reportflag");
		if ("mend".equals(reportflag)) {
			title.setTitleText(getString(R.string.report_mend_title));
			bt_info = "修机";
		} else if ("setup".equals(reportflag)) {
			title.setTitleText(getString(R.string.report_setup_title));
			bt_info = "装机";
		} else {
			// With no recognised flag, bt_info stays empty, so the chart labels become plain "月"
			// and "周".
			title.setTitleText("统计报表");
		}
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
		reportflag = getIntent().getStringExtra("reportflag");
	}

	public String mothReportJson() {
		return null;
	}

	/**
	 * 请求报表数据
	 * 
	 * @param falg
	 */

	private void initPageMap(boolean falg) {
		// Stored in fields and handed to Communication together with the name of the result
		// method.
		this.serviceName = "setUpReportHandlerService";
		this.methodName = "init";
		JSONObject requestJson = new JSONObject();
		// The staff id comes from the shared-preferences cache written elsewhere in the app.
		String staffId = CacheProcess.getCacheValueInSharedPreferences(
				SxSetupReportActivity.this, "staffId");
		requestJson.put("woStaffId", staffId);
		requestJson.put("reportflag", reportflag);
		// The fourth argument is the name of the public method initSetupReportData below, which
		// handles the reply string.
		Communication communication = new Communication(requestJson,
				this.serviceName, this.methodName, "initSetupReportData", this);
		// falg only controls whether a progress dialog is shown; onCreate passes true.
		communication.setShowProcessDialog(falg);
		communication.getPostHttpContent();
	}

	/**
	 * 报表数据返回，生成参数传给页面
	 * 
	 * @param result
	 */

	public void initSetupReportData(String result) {
		// On an empty or null reply, nothing is sent to the page; only a long toast is shown.
		if (result == null || "".equals(result)) {
			Toast.makeText(getApplicationContext(), "服务端未返回数据！",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Expects an array of at least two objects, month totals at index 0 and week totals at
		// index 1, each with integer fields zsJsl and zsCsl; with fewer elements, getJSONObject
		// throws.
		JSONArray reportDataJson = JSONObject.parseArray(result);// 解析对象
		JSONObject mothJson = reportDataJson.getJSONObject(0);// 月
		JSONObject weekJson = reportDataJson.getJSONObject(1);// 周

		/************************** 生成网格Json *********************************/
		JSONObject wdJson1 = new JSONObject();
		// Legend entries, in the same order as each data pair below: on-time first, overdue
		// second.
		wdJson1.put("remarkInfo", "及时量");

		JSONObject wdJson2 = new JSONObject();
		wdJson2.put("remarkInfo", "超时量");

		JSONArray wdJsonAry = new JSONArray();
		wdJsonAry.add(wdJson1);
		wdJsonAry.add(wdJson2);

		JSONObject wdJsonData = new JSONObject();
		wdJsonData.put("result", wdJsonAry);

		/*******************************月报表 Json*******************************/
		/**
		 * <pre>
		 * 月及时量JSON
		 * </pre>
		 */
		JSONObject mothJsDataJson = new JSONObject();
		// getIntValue gives 0 for a missing key; with zsJsl 12 and zsCsl 3, the month array
		// becomes [{"value":12,"name":"及时量"},{"value":3,"name":"超时量"}].
		mothJsDataJson.put("value", mothJson.getIntValue("zsJsl"));
		mothJsDataJson.put("name", "及时量");

		/**
		 * <pre>
		 * 月超时量JSON
		 * </pre>
		 */
		JSONObject mothCsDataJson = new JSONObject();
		mothCsDataJson.put("value", mothJson.getIntValue("zsCsl"));
		mothCsDataJson.put("name", "超时量");

		/**
		 * <pre>
		 * 以上两对象的合并Json
		 * </pre>
		 */
		JSONArray mothdataJsonary = new JSONArray();
		mothdataJsonary.add(mothJsDataJson);
		mothdataJsonary.add(mothCsDataJson);

		/**
		 * 月数据对象
		 */
		JSONObject mothdataJsonObj = new JSONObject();
		mothdataJsonObj.put("mothData", mothdataJsonary);
		// In setup mode the label reads "月装机", and in mend mode "月修机".
		mothdataJsonObj.put("info", "月"+bt_info);

		/*******************************周报表Json******************************/
		/**
		 * <pre>
		 * 周及时量Json
		 * </pre>
		 */
		JSONObject weekJsDataJson = new JSONObject();
		weekJsDataJson.put("value", weekJson.getIntValue("zsJsl"));
		weekJsDataJson.put("name", "及时量");

		/**
		 * <pre>
		 * 周超时量Json
		 * </pre>
		 */
		JSONObject weekCsDataJson = new JSONObject();
		weekCsDataJson.put("value", weekJson.getIntValue("zsCsl"));
		weekCsDataJson.put("name", "超时量");

		/**
		 * 周数据列表
		 */
		JSONArray reportDataJsonAry = new JSONArray();
		reportDataJsonAry.add(weekJsDataJson);
		reportDataJsonAry.add(weekCsDataJson);

		/**
		 * 周数据对象
		 */
		JSONObject fromHtml5ReportJsonData = new JSONObject();
		fromHtml5ReportJsonData.put("weekData", reportDataJsonAry);
		fromHtml5ReportJsonData.put("info", "周" + bt_info);

		/***************************** 传递参数合并Json ************************/
		JSONObject param = new JSONObject();
		param.put("name", "装机报表");
		param.put("remark", "生产库数据");
		// Each part is serialised to a string first, so the page receives JSON strings nested
		// inside the param JSON and must parse them again.
		param.put("dataa", wdJsonData.toString());
		param.put("valueStr", mothdataJsonObj.toString());
		param.put("valueStr1", fromHtml5ReportJsonData.toString());

		// Whatever the page returns through the callback is shown in a short toast.
		webView.callHandler("functionInJs", param.toString(),
				new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
						// 显示js传过来的值
						Toast.makeText(SxSetupReportActivity.this, data,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
