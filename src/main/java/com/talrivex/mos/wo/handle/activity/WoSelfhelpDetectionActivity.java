/*
 * Opens a self-diagnosis web page in a WebView and, once the page has loaded, hands it a JSON
 * string of user and service details. onCreate reads the service number from the intent and the
 * logged-in user, and initView configures the WebView. loadWebView derives the page's base address
 * from the app's "serverURL" metadata and posts the load, so that a WebChromeClient is in place to
 * push the data when progress reaches 100. The back key walks the WebView's history before it
 * leaves the activity.
 */
package com.talrivex.mos.wo.handle.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.models.SysUser;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 
 * @Description 自助诊断
 */
public class WoSelfhelpDetectionActivity extends BaseActivity {
	private WebView web_view;
	private TitleBarView titlrBar;// 标题
	private String htmlUrl,urlDemand;
	private WebSettings mWebSettings;

	private String accNbr;//服务号码

	private String resultJs;//传入html的数据
	
	private SysUser mSysUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfhelp_detection);
		titlrBar = (TitleBarView) findViewById(R.id.title1);
		titlrBar.setTitleBar("故障诊断", View.VISIBLE, View.GONE, View.GONE, false);
		titlrBar.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		titlrBar.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WoSelfhelpDetectionActivity.this.onBackPressed();
					}
				});
		
		// 获取传过来的对象
		Intent intent = getIntent();
		if (intent != null) {
			// Expects the intent to carry extras with an "accNbr" entry.
			accNbr = intent.getExtras().getString("accNbr");
		}
		// Must be read before initView, because the progress callback later reads the name, mobile
		// number and login name from it.
		mSysUser = SysUser.parse(this);
		initView();
	}

	@Override
	protected void initView() {
		web_view = (WebView) findViewById(R.id.web_view);
		mWebSettings = web_view.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 此方法可以设置网页按照手机尺寸自适应
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setSupportZoom(true);// 设置可以支持缩放
		mWebSettings.setDomStorageEnabled(true);// 启用DOM存储
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// JavaScript is needed both for the "app" bridge and for the getHomeData call made after
		// the page loads.
		mWebSettings.setJavaScriptEnabled(true);
		web_view.setVerticalScrollBarEnabled(false);
		web_view.setHorizontalScrollBarEnabled(false);
		// Exposes a JsInteration instance to page scripts as window.app; the class has no methods,
		// so the page sees an empty object.
		web_view.addJavascriptInterface(new JsInteration(), "app");

		web_view.setWebViewClient(new WebViewClient());
		loadWebView();
	}

	/**
	 * 加载web  loadWebView()
	 */
	private void loadWebView() {
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is the manifest's meta-data bundle; a failed lookup is swallowed, leaving
			// urlDemand unchanged.
			urlDemand = appInfo.metaData.getString("serverURL");
		} catch (PackageManager.NameNotFoundException e) {
		}
		//去掉服务地址末尾的18个字符，并把地址返回给html页面中。
		htmlUrl = urlDemand.substring(0, urlDemand.length()-18);
		
		// htmlUrl is the server address minus its last 18 characters; for a 40-character address,
		// substring(0, 22) keeps the first 22. Posting to the view delays the client setup and the
		// load until the view's message queue runs.
		web_view.post(new Runnable() {
			
			@Override
			public void run() {
				 WebChromeClient wvcc = new WebChromeClient(){
                     
					 @TargetApi(19)
					@Override
                     public void onProgressChanged(WebView view, int progress) {
                         // The data is built and pushed only when progress reaches 100, so the
                         // page's getHomeData function exists by the time it is called.
                         if (progress >= 100) {
                        	 JSONObject resultJson = new JSONObject();
                        	 resultJson.put("name",mSysUser.getName() );
                        	 resultJson.put("accNbr",accNbr);//服务号码
                        	 resultJson.put("mobile",mSysUser.getMobile() );
                        	 resultJson.put("acceptStaffNo", mSysUser.getLoginName());
                        	 resultJson.put("localNetId",
	 		 						CacheProcess.getCacheValueInSharedPreferences(
	 		 								WoSelfhelpDetectionActivity.this, "localNetId"));
                        	 resultJson.put("htmlUrl", htmlUrl);
                        	 // The JSON is placed inside a single-quoted JavaScript string, so
                        	 // single quotes are stripped to keep that string closed, along with
                        	 // escaped \n, \r and \t sequences. Example: a name O'Neil reaches the
                        	 // page as ONeil.
                        	 resultJs = resultJson.toJSONString().replace("'", "").replace("\\n", "").replace("\\r", "").replace("\\t", "");
                        	 Log.d("resultJs", resultJs);
                        	 // evaluateJavascript needs API 19, which matches the @TargetApi(19)
                        	 // annotation; the callback ignores the returned value.
                        	 web_view.evaluateJavascript("javascript:getHomeData('" + resultJs + "')", new ValueCallback<String>() {
 								@Override
 								public void onReceiveValue(String value) {
 								}
 							});
                             
                         }
                         super.onProgressChanged(view, progress);
                     }

                     @Override
                     public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                         Log.d("consoleMessage的数据打印",
                                 consoleMessage.message() + "====" + consoleMessage.sourceId() + "======" + consoleMessage.lineNumber());
                         // Returning true marks the console message as handled once it has been
                         // logged.
                         return true;
                     }
                 };
				web_view.setWebChromeClient(wvcc);
				// Replaces the WebViewClient set in initView; with a plain WebViewClient, link
				// navigation stays inside this WebView.
				web_view.setWebViewClient(new WebViewClient());
				// The random query string makes each URL different, so the page is fetched again
				// instead of served from a cached copy.
				web_view.loadUrl(htmlUrl+"/static/SelfhelpDetection/selfHome.html?" + Math.random());
			}
		});
		
	}

	@Override
	protected void registerListener() {

	}


	public class JsInteration {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first goes to the previous page in the WebView; only when there is none does the
		// key fall through and close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
			web_view.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
