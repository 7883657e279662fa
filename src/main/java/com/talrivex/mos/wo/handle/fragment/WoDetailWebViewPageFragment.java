/*
 * Hosts a diagnosis HTML page in a WebView on one view pager page. onCreateView reads the
 * identifiers from the arguments and the cached staffId, inflates the layout once and calls
 * loadData. loadData derives a base URL from the serverURL manifest meta-data, enables JavaScript
 * and DOM storage, and loads the page while a progress dialog is shown. When loading reaches 100%
 * it passes localNetId, accNbr, staffId and the base URL to the page's getTitle function and
 * closes the dialog.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.view.ProgressDialog;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;

/**
 *诊断
 */
public class WoDetailWebViewPageFragment extends ViewPagerItemFragment {

	private View view;
	private String extSoNbr;
	private String pageId;
	private ProgressDialog progressDialog;
	private boolean isPrepared;
	private String localNetId;// 本地网ID
	private String accNbr;// 接入号
	private WebView webView;
	private int position;
	private String urlDemand;
	private String htmlUrl;
	private String staffId;

	/**
	 * Stays true until the page reports 100% progress, so loadData configures and loads the
	 * WebView only until then.
	 */
	private boolean isFirst = true;

	private WebSettings mWebSettings;

	public static WoDetailWebViewPageFragment newInstance(String extSoNbr, String pageId, String localNetId, String accNbr, int position) {
		WoDetailWebViewPageFragment fragment = new WoDetailWebViewPageFragment();
		Bundle b = new Bundle();
		b.putString("extSoNbr", extSoNbr);
		b.putString("pageId", pageId);
		b.putString("localNetId", localNetId);
		b.putString("accNbr", accNbr);
		b.putInt("position", position);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Arguments are read only on the first inflation; later calls reuse the cached view and
		// only detach it from its old parent.
		if (view == null) {
			Bundle b = getArguments();
			extSoNbr = b.getString("extSoNbr");
			pageId = b.getString("pageId");
			localNetId = b.getString("localNetId");
			accNbr = b.getString("accNbr");
			position = b.getInt("position");
			staffId = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId");
			view = inflater.inflate(R.layout.fragment_wo_detail_webview, container, false);
			webView = (WebView) view.findViewById(R.id.web_view);
			isPrepared = true;
			loadData();

		} else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		return view;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void loadData() {
		// The page loads only when the view exists, the inherited isVisible flag is set and the
		// page has not yet finished loading.
		if (isPrepared && isVisible && isFirst == true) {
			showProcessDialog();
			PackageManager pm = getActivity().getPackageManager();
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
				// Reads the serverURL string from the application's manifest meta-data.
				urlDemand = appInfo.metaData.getString("serverURL");
			} catch (PackageManager.NameNotFoundException e) {

			}
			// Drops the last 18 characters of serverURL to get the base URL. For example, a
			// 40-character value keeps its first 22 characters, and the page path is appended to
			// that.
			htmlUrl = urlDemand.substring(0, urlDemand.length() - 18);
			mWebSettings = webView.getSettings();
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			mWebSettings.setUseWideViewPort(true);
			mWebSettings.setLoadWithOverviewMode(true);

			mWebSettings.setSupportZoom(true);
			mWebSettings.setDomStorageEnabled(true);
			mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			mWebSettings.setJavaScriptEnabled(true);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			// Exposes a JsInteration instance to page scripts as the global object "app".
			webView.addJavascriptInterface(new JsInteration(), "app");
			WebChromeClient wvcc = new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {

					if (newProgress >= 100) {
						webView.loadUrl("javascript:getTitle('" + localNetId + "','" + accNbr + "','" + staffId + "','" + htmlUrl + "')");
						isFirst = false;
						progressDialog.closeProcessDialog();
					}

					super.onProgressChanged(view, newProgress);

				}
			};
			webView.setWebChromeClient(wvcc);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// 证书校验失败时不继续加载
					if (handler != null) {
						handler.cancel();
					}
				}
			});
			// The random query value makes each load request a distinct URL, so a previously
			// cached copy of the page is not reused.
			webView.loadUrl(htmlUrl + "/static/appH5_diagnosis/diagnosis.html?" + Math.random());

		}
	}

	/**
	 * The dialog is kept in a field so the progress callback can close it when loading reaches
	 * 100%.
	 */
	private void showProcessDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.showProcessDialog();
		progressDialog.getmProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}

	public class JsInteration {
		@JavascriptInterface
		public void backToApp() {

		}
	}

}
