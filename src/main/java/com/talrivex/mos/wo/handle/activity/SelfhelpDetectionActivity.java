/*
 * Shows the self-help detection web page in a WebView and passes it the current user's details.
 * The page URL is built from the serverURL meta-data in the manifest. When a load reports full
 * progress, the user data is sent as a JSON string to the page's getData function. The page gets
 * an empty "app" bridge object, and its console output goes to the log.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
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
 * 自主检测
 *
 *
 */
public class SelfhelpDetectionActivity extends BaseActivity {

	private WebView web_view;
	private WebSettings mWebSettings;
	/**
	 * Raw serverURL meta-data value; htmlUrl is derived from it in loadWebView.
	 */
	private String urlDemand;
	private SysUser mSysUser;
	private String htmlUrl;
	private TitleBarView titlrBar;
	private String resultJs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfhelp_detection);
		titlrBar = (TitleBarView) findViewById(R.id.title1);
		titlrBar.setTitleBar("自主检测", View.VISIBLE, View.GONE, View.GONE, false);
		titlrBar.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		titlrBar.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		mSysUser = SysUser.parse(this);
		initView();
	}

	/**
	 * 初始化组件
	 * 
	 */
	@Override
	protected void initView() {

		web_view = (WebView) findViewById(R.id.web_view);

		mWebSettings = web_view.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setJavaScriptEnabled(true);
		web_view.setVerticalScrollBarEnabled(false);
		web_view.setHorizontalScrollBarEnabled(false);
		// Registers JsInteration as window.app for the page. The class declares no methods, so the
		// page can call nothing on it.
		web_view.addJavascriptInterface(new JsInteration(), "app");
		// 加载页面
		loadWebView();
	}

	/**
	 * 加载H5页面
	 */
	private void loadWebView() {
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			urlDemand = appInfo.metaData.getString("serverURL");
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Keeps all but the last 18 characters of serverURL. Both the page address and the htmlUrl
		// field sent to the page are built on this prefix.
		htmlUrl = urlDemand.substring(0, urlDemand.length() - 18);

		// Client setup and the page load run from the UI thread's queue after initView returns.
		web_view.post(new Runnable() {
			@Override
			public void run() {
				WebChromeClient wvcc = new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int progress) {
						// The data is sent on every progress callback at 100 or more, so if that
						// happens more than once, getData is called again.
						if (progress >= 100) {
							JSONObject resultJson = new JSONObject();
							resultJson.put("name", mSysUser.getName());
							// accNbr is sent as the boolean false, not as a string.
							resultJson.put("accNbr", false);
							resultJson.put("mobile", mSysUser.getMobile());
							resultJson.put("acceptStaffNo",
									mSysUser.getLoginName());
							resultJson.put("localNetId",
									CacheProcess.getCacheValueInSharedPreferences(
											SelfhelpDetectionActivity.this,
											"localNetId"));
							resultJson.put("htmlUrl", htmlUrl);
							// Single quotes are removed because the JSON is placed inside a
							// single-quoted JavaScript string literal. The literal two-character
							// sequences \n, \r and \t are also stripped from the serialized text.
							resultJs = resultJson.toJSONString()
									.replace("'", "").replace("\\n", "")
									.replace("\\r", "").replace("\\t", "");
							Log.d("resultJs", resultJs);
							web_view.loadUrl("javascript:getData('" + resultJs
									+ "')");
						}
						super.onProgressChanged(view, progress);
					}

					@Override
					public boolean onConsoleMessage(
							ConsoleMessage consoleMessage) {
						// 接收h5的值
						Log.d("consoleMessage的数据打印", consoleMessage.message()
								+ "====" + consoleMessage.sourceId() + "======"
								+ consoleMessage.lineNumber());
						// Returning true marks each console message as handled once it has been
						// logged.
						return true;
					}
				};
				web_view.setWebChromeClient(wvcc);
				web_view.setWebViewClient(new WebViewClient());
				// The random number in the query string makes each URL different, so a cached copy
				// of the page is not reused.
				web_view.loadUrl(htmlUrl
						+ "/static/SelfhelpDetection/activeDetection.html?"
						+ Math.random());
			}

		});

	}

	/**
	 * 注册事件监听
	 * 
	 */
	@Override
	protected void registerListener() {
	}

	public class JsInteration {

	}

}
