/*
 * Shows one notice's details in a WebView by loading a static page from the server and handing it
 * the fetched notice as JSON. onCreate finds the WebView, takes a notice id from a clicked XG push
 * message, lets an intent extra override it, and posts a bulletinDetail request to noticeService.
 * When the request completes, requestListener calls loadWebView, which configures the WebView,
 * turns the response into a script argument and loads the page. Once loading reaches 100, the
 * WebChromeClient calls the page's getApp with that argument.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeWebAvitivity extends BaseActivity {

	protected TitleBarView title;

	private String bulletinId;
	private WebView webView;

	private String imgUrl = "";

	private String url;

	private String htmlUrl;

	private WebSettings mWebSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);

		this.title = (TitleBarView) findViewById(R.id.title1);
		this.title.setTitleBar(this.getString(R.string.bulletin_content),
				View.VISIBLE, View.GONE,
				View.GONE, false);
		// 设置返回按钮的图标
		this.title
				.getTitleLeftButton()
				.setImageDrawable(
						this.getResources().getDrawable(
								R.drawable.title_left_btn_back_img));
		// As in onKeyDown, this steps back through the WebView's history first and leaves the
		// activity only when there is no earlier page.
		this.title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NoticeWebAvitivity.this.webView.canGoBack()) {
							NoticeWebAvitivity.this.webView.goBack();
						} else {
							NoticeWebAvitivity.this.onBackPressed();
						}
					}
				});

		// initView must precede the request because loadWebView uses webView. initData must
		// precede initNoticeDetail so that an intent extra read there can override the
		// push-message id.
		this.initView(); // 初始化页面控件
		this.initData(); // 初始化传递过来的数据

		// 请求公告详情的数据
		this.initNoticeDetail(true);
		this.registerListener();
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @return void
	 */
	private void initData() {

		/**
		 * 信鸽透传消息点击进来
		 */
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		// click is non-null when the activity was opened from a notification click. Its custom
		// content must be a JSON object whose data field is the notice id; a malformed payload is
		// logged and bulletinId stays null.
		if (click != null) {
			String customConten = click.getCustomContent();
			try {
				JSONObject jsonObject = new JSONObject(customConten);
				bulletinId = jsonObject.getString("data");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void initView() {
		this.webView = (WebView) findViewById(R.id.notice_detail_webView);
	}

	private void loadWebView(final String result) {

		mWebSettings = this.webView.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置此属性，可任意比例缩放。
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 支持脚本
		mWebSettings.setJavaScriptEnabled(true);

		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);

		String argument;
		try {
			argument = toScriptArgument(result);
		} catch (com.alibaba.fastjson.JSONException e) {
			e.printStackTrace();
			// If the response is not valid JSON, the argument is null and the page loads without
			// getApp being called.
			argument = null;
		}
		final String scriptArgument = argument;

		// 页面加载完成后把公告详情数据传给页面脚本
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {

				// getApp is defined by the loaded page, so it can only receive the data once
				// progress reports the page fully loaded.
				if (progress >= 100 && scriptArgument != null) {

					webView.loadUrl("javascript:getApp(" + scriptArgument + ")");
				}
				super.onProgressChanged(view, progress);
			}
		};

		// 读取URL
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			// serverURL is read from the application's manifest meta-data.
			url = bundle.getString("serverURL");

		} catch (PackageManager.NameNotFoundException e) {
		}
		this.webView.setWebChromeClient(wvcc);
		this.webView.setWebViewClient(new WebViewClient());
		this.webView.setDownloadListener(new NoticeWebAvitivity.MyWebViewDownLoadListener());
		// 去掉serverURL尾部的18个字符
		htmlUrl = url.substring(0, url.length() - 18);
		// The random number makes the query string, and so the URL, different on every load.
		this.webView.loadUrl(htmlUrl + "/static/notice.html?" + Math.random());
	}

	/**
	 * 将返回的JSON数据重新序列化为可作为脚本参数的JSON字面量
	 */
	private static String toScriptArgument(String result) {
		Object value = com.alibaba.fastjson.JSON.parse(result);
		return com.alibaba.fastjson.JSON.toJSONString(value)
				.replace("%", "\\u0025")
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}

	private RequestListener requestListener = new RequestListener(){

		@Override
		public void onComplete(String result) {
			NoticeWebAvitivity.this.loadWebView(result); // 加载WebView
		}
		
	};
	/**
	 * @Title: initNoticeDetail
	 * @Description: 初始化公告详情页的数据
	 * @param flag 是否显示进度框
	 * @return void
	 */
	private void initNoticeDetail(boolean flag) {

		getIntent();
		// A non-empty bulletinId extra wins over the push-message id; otherwise the push id, or
		// null, is sent.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("bulletinId"))) {
			bulletinId = getIntent().getStringExtra("bulletinId");
		}

		com.alibaba.fastjson.JSONObject jsonParmter = new com.alibaba.fastjson.JSONObject();
		// staffId and areaId come from values CacheProcess keeps in SharedPreferences.
		jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
						NoticeWebAvitivity.this, "staffId"));
		jsonParmter
				.put("areaId", CacheProcess
						.getCacheValueInSharedPreferences(NoticeWebAvitivity.this, "areaId"));
		jsonParmter.put("bulletinId", bulletinId);

		String methodName = "bulletinDetail";
		String serviceName = "noticeService";
		Communication communication = new Communication(jsonParmter,
				serviceName, methodName, this.requestListener,
				NoticeWebAvitivity.this);
		// flag decides whether Communication shows a progress dialog during the request; onCreate
		// passes true.
		communication.setShowProcessDialog(flag);
		communication.getPostHttpContent();
	}

	@Override
	protected void registerListener() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// WebView.onPause exists only from API 11, hence the version check before destroy releases
		// the WebView.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			this.webView.onPause();
		}
		this.webView.destroy();
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {

		// Consumes the back key while WebView history exists; otherwise default handling applies.
		if ((keyCoder == KeyEvent.KEYCODE_BACK)
				&& this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCoder, event);
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not handled in the WebView; the link is handed to any app that can
			// view it via ACTION_VIEW.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}
}
