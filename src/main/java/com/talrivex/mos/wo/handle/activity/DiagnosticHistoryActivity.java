/*
 * Shows the diagnostic history page in a WebView. It derives the page root from the manifest
 * meta-data "serverURL", loads the history HTML under it, and, once loading reports full progress,
 * calls the page's `getDiaHistoryData` with a JSON string of accNbr, shardingId and htmlUrl.
 * JavaScript and DOM storage are enabled, and an empty `JsInteration` object is exposed to the
 * page as "app".
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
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
import com.talrivex.framework.models.SysUser;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 诊断历史（基于H5）
 */
public class DiagnosticHistoryActivity extends BaseActivity {

	/**
	 * Holds the "serverURL" meta-data value read in `loadWebView`; `htmlUrl` is derived from it.
	 */
	private String urlDemand;
	private String htmlUrl;
	private WebSettings mWebSettings;
	private WebView web_view;

	/* 用于接收传递过来的参数 */

	// 账号
	private String accNbr;
	private String shardingId;

	private String serialNo;

	private String resultJs;

	private SysUser mSysUser;

	private TitleBarView titlrBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfhelp_detection);

		titlrBar = (TitleBarView) findViewById(R.id.title1);
		titlrBar.setTitleBar("诊断历史", View.VISIBLE, View.GONE, View.GONE, false);
		titlrBar.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		titlrBar.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 获取当前登录用户
		mSysUser = SysUser.parse(this);
		// 数据源初始化
		Intent intent = getIntent();
		// Both values come from the extras as strings; `Bundle.getString` returns null for an
		// absent key, and null is then passed to the page as-is.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			accNbr = bundle.getString("accNbr");
			shardingId = bundle.getString("shardingId");
		}
		initView();
	}

	/**
	 * 界面初始化，WebView加载HTML
	 */
	@Override
	protected void initView() {
		web_view = (WebView) findViewById(R.id.web_view);
		mWebSettings = this.web_view.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setUseWideViewPort(true); // ！！！是否支持viewport属性，默认值
											   // false, 网页是什么样就是什么样。
		mWebSettings.setLoadWithOverviewMode(true); // ！！！图片是否放大到webView大小，默认值false
													// 普通可视大小
		mWebSettings.setSupportZoom(true); // ! 是否可以缩放，默认true
		mWebSettings.setDomStorageEnabled(true); // ！！！ 开启 DOM storage API
												// 功能
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 开启新窗口功能
		mWebSettings.setJavaScriptEnabled(true); // 支持js
		this.web_view.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
		this.web_view.setHorizontalScrollBarEnabled(false); // 水平不显示滚动条
		// The bridge object declares no methods, so scripts see an "app" object with nothing to
		// call.
		this.web_view.addJavascriptInterface(new JsInteration(), "app"); // 添加js交互接口类
		loadWebView();
	}

	/*
	 * 1.加载webView
	 */
	private void loadWebView() {
		try {
			// `GET_META_DATA` is needed for `appInfo.metaData` to be populated from the manifest.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			urlDemand = appInfo.metaData.getString("serverURL");
		} catch (PackageManager.NameNotFoundException e) {
		}
		// 去掉服务地址末尾18个字符得到页面根地址
		htmlUrl = urlDemand.substring(0, urlDemand.length() - 18);
		// The client setup and first load are queued onto the UI thread through the view's message
		// queue rather than run inline.
		web_view.post(new Runnable() {
			@Override
			public void run() {
				WebChromeClient wvcc = new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						// 页面加载完成后向页面传入参数
						if (newProgress >= 100) {
							JSONObject resultJson = new JSONObject();
							resultJson.put("accNbr", accNbr);
							resultJson.put("shardingId", shardingId);
							resultJson.put("htmlUrl", htmlUrl);
							// Single quotes are stripped because the JSON is embedded inside
							// single quotes in the `javascript:` URL; the escaped two-character
							// sequences for newline, carriage return and tab are removed too. For
							// example, a value serialized as "a\nb" reaches the page as "ab".
							resultJs = resultJson.toJSONString().replace("'", "").replace("\\n", "").replace("\\r", "").replace("\\t", "");

							Log.d("resultJs", resultJs);
							web_view.loadUrl("javascript:getDiaHistoryData('" + resultJs + "')");
						}
						super.onProgressChanged(view, newProgress);
					}

					@Override
					public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
						Log.d("consoleMessage的数据打印", consoleMessage.message() + "====" + consoleMessage.sourceId() + "======" + consoleMessage.lineNumber());

						// Returning true reports the console message as handled after it has been
						// logged here.
						return true;
					}
				};
				web_view.setWebChromeClient(wvcc);
				// A plain `WebViewClient` keeps link navigation inside this WebView instead of
				// handing it to an external browser.
				web_view.setWebViewClient(new WebViewClient());
				// The random query string makes every load's URL distinct, so a copy cached under
				// an earlier URL is not reused.
				web_view.loadUrl(htmlUrl + "/static/diagnosticHistory/diagnosticHistory.html?" + Math.random());
			}
		});
	}

	// JS交互类
	public class JsInteration {
	}

	@Override
	protected void registerListener() {

	}

}
