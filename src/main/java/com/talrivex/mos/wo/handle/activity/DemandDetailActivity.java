/*
 * Shows one demand (a group of work orders, keyed by GroupRelld) as an HTML page in a WebView and
 * lets the page open the related work-order, booking, one-call and call-record screens. onCreate
 * resolves GroupRelld from the intent extras or from a push-notification click, then
 * getListDataThread fetches the group's orders. initListData keeps the first order in wo; when
 * that order has serial numbers, doWorkOrderThread runs first and its reply fills taskKey, sts and
 * ifIncludeData. loadDataThread then fetches the task list, requestListener stores it in
 * woListRes, and loadWebView loads the page and injects the merged data. Page buttons call back
 * into JsInteration, and a dialled call is timed by a phone-state listener and uploaded on a
 * worker thread, with the reply shown through baseHandler.
 */
package com.talrivex.mos.wo.handle.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.cache.MosApp;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestHeadData;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.exception.SysException;
import com.talrivex.framework.pub.Constant;
import com.talrivex.framework.util.EncryptUtil;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.OneCallProcessActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.SxReserveTimeActivity;
import com.talrivex.mos.wo.handle.models.Wo;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;

/**
 * Most fields are screen state shared between the asynchronous service callbacks and the
 * JavaScript bridge, so they are read and written from different entry points.
 */
public class DemandDetailActivity extends BaseActivity {
    private WebView webView;
    private WebSettings mWebSettings;
    private TitleBarView titlrBar;
    private SwipeRefreshLayout demo_swiperefreshlayout;
    /**
     * One map per task row, holding taskName and sts in the order of the demandDetail "data"
     * array; listResClick looks rows up by the index the page passes.
     */
    private List<Map<String, String>> woListRes = new ArrayList<Map<String, String>>();
    private String htmlUrl;
    private String urlDemand;
    /**
     * ExtSoNbrClick, prodNameClick, accNbrClick and accNbrProdNameClick are refilled by each
     * bridge click before a dialog is built from them.
     */
    private String[] ExtSoNbrClick = null;
    private String[] prodNameClick = null;
    private String[] accNbrClick = null;
    private String[] accNbrProdNameClick=null;
    /**
     * Filled from wo's woNbr array only on the backRefresh path of loadWebView.
     */
    private String[] woNbrClick = null;
    /**
     * Selects where GroupRelld comes from: "orderList" carries a serialized Wo, "woDetail" carries
     * the id directly, and any other value (including null) reads it from a push-notification
     * click.
     */
    private String sourceFlag = "";
    /**
     * Orders parsed from the getGroupFTS reply; only element 0 drives the screen and becomes wo.
     */
    private List<Wo> woListResource = new ArrayList<Wo>();
    /**
     * Group id sent to every service call here and handed on to the child screens; it stays null
     * if no source supplies it.
     */
    private String GroupRelld;

    /**
     * Request body for the call-record upload; addCallPoinment overwrites the same keys on every
     * call, so one instance is reused.
     */
    JSONObject toOkJsonObject = new JSONObject();
    /**
     * Epoch milliseconds taken when the call is dialled and when the phone returns to idle;
     * baseHandler resets both to 0 after the upload reply.
     */
    private long clickStartDate = 0;
    private long clickEndDate = 0;
    private String callerNum = "";
    private Date startDate;
    private Date endDate;
    long callTime;

    /**
     * Set by listResClick just before the group check; the next loadWebView consumes it once to
     * open the work-order detail screen.
     */
    private boolean backRefresh = false;
    private Wo wo;
    /**
     * The JSON text last injected into the page through getDemandData.
     */
    private String resultJs = "";
    /**
     * Set only when the clicked task is 施工确认; loadWebView then passes it on as sourceA and
     * finishes this screen after opening the detail.
     */
    private String taskNameflag;
    /**
     * Sent with every getGroupFTS request; starts empty and is replaced by the serialNo returned
     * from a request-code-0 child screen.
     */
    private String serialNo = "";

    /**
     * taskKey, sts and ifIncludeData are set only by a successful doWorkOrder reply with data, and
     * otherwise stay empty strings; they are injected into the page and steer OneCallBtnClick.
     */
    private String taskKey = "";
    private String sts = "";
    private String ifIncludeData = "";
    /**
     * Raw "data" text of the last doWorkOrder reply, passed unchanged to the one-call screens;
     * null until that reply arrives.
     */
    private String resultMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demand_detail_activity);
        // 标题
        titlrBar = (TitleBarView) findViewById(R.id.title1);
        titlrBar.setTitleBar("需求单详情", View.VISIBLE, View.GONE,
                View.GONE, false);
        titlrBar.getTitleLeftButton().setImageDrawable(
                getResources().getDrawable(
                        R.drawable.title_left_btn_back_img));
        titlrBar.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {// 左上方按钮返回
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        // getExtras() is used without a null check, so the launching intent must carry extras.
        Bundle bundle = getIntent().getExtras();
        sourceFlag = bundle.getString("sourceFlag");
        if ("orderList".equals(sourceFlag)) {
            wo = (Wo) bundle.get("wo");
            // When the order carries no group id, GroupRelld keeps its previous value (null on
            // first launch) and is still sent.
            if (!TextUtils.isEmpty(wo.getGroupRelId())) {
                GroupRelld = wo.getGroupRelId();
            }
            getListDataThread();
        } else if ("woDetail".equals(sourceFlag)) {
            GroupRelld = bundle.getString("GroupRelld");
            getListDataThread();
        }else{
            // initData reaches getListDataThread as well, so all three branches start the same
            // load chain, differing only in how GroupRelld was obtained.
            initData();
        }
       registerListener();
        initView();
    }

    /**
     * Reads the notification that opened this screen; its custom content is JSON whose "data" key
     * holds the group id. If there is no click or parsing fails, the request still goes out with
     * GroupRelld unchanged.
     */
    private void initData() {
        //XG
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        String customConten = "";
        if(click != null){
           customConten =  click.getCustomContent();
            try {
                GroupRelld = new org.json.JSONObject(customConten).getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        getListDataThread();

    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.personal_work_webview);
        mWebSettings = webView.getSettings();
        // Single-column layout plus wide viewport and overview mode fit the page to the screen
        // width, while zoom stays available.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setDomStorageEnabled(true);//适应H5的新特性
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes JsInteration to the page's JavaScript as the global object "app"; only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(new JsInteration(), "app");
        demo_swiperefreshlayout = (SwipeRefreshLayout) findViewById(
                R.id.demo_swiperefreshlayout);
        demo_swiperefreshlayout.setProgressBackgroundColor(
                android.R.color.white);
        demo_swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
        );
        // Moves the refresh spinner 24dp down from the top, converted to pixels for the current
        // screen density.
        demo_swiperefreshlayout.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                                getResources().getDisplayMetrics()));
        demo_swiperefreshlayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // A pull to refresh restarts the whole chain from the group query, so
                        // orders, task states and the page are all rebuilt.
                        getListDataThread();
                    }
                });

    }

    private void getListDataThread() {
        String methodName = "getGroupFTS";
        String serviceName = "broadbandSpeedService";
        JSONObject jsonObject = new JSONObject();
        // The request body holds the group id plus the current serialNo, which is empty until a
        // one-call screen returns one.
        jsonObject.put("GroupRelld", GroupRelld);
        jsonObject.put("serialNo", serialNo);

            jsonObject.toString();
            Communication communication = new Communication(jsonObject, serviceName,
                    methodName, "initListData", this);
            communication.setShowProcessDialog(false);
            communication.getPostHttpContent();

    }

    /**
     * 处理工单列表数据
     */
    public void initListData(String listData) {
        // Cleared first so a refresh never mixes old and new orders; a blank reply or an empty
        // array ends at the isEmpty check below with wo unchanged.
        woListResource.clear();
        if (!StringUtil.isBlank(listData)) {

            JSONArray jsonArray = JSON.parseArray(listData);

            if (jsonArray.size() > 0) {

                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Wo wo = Wo.parse(jsonObject);
                    woListResource.add(wo);
                }
            }
        }
        if (woListResource.isEmpty()) {
            return;
        }

        // wo.getSerialNo() is JSON array text. For example "[\"A1\"]" has one element, so
        // doWorkOrderThread runs and loads the detail afterwards; "[]" goes straight to
        // loadDataThread; an empty or null string starts neither call.
        wo = woListResource.get(0);
        if (!TextUtils.isEmpty(wo.getSerialNo())) {
            JSONArray SerialNoArr = JSONArray.parseArray(wo.getSerialNo());
            if (SerialNoArr.size() > 0) {
                doWorkOrderThread();
            } else {
                loadDataThread();
            }
        }


    }

    /**
     * 回单校验
     */
    private void getBackCheckThread() {
        // Asks the service to check the group's receipt state; the reply goes to the public method
        // BackCheckData, and a progress dialog is shown because the user is waiting on a tap.
        String methodName = "groupCheckWX";
        String serviceName = "broadbandSpeedService";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupRelId", GroupRelld);
        jsonObject.put("shardingId", wo.getShardingId());
        Communication communication = new Communication(jsonObject, serviceName,
                methodName, "BackCheckData", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * resultCode "0" re-runs the load chain, which ends in loadWebView, where the backRefresh set
     * by listResClick opens the work-order detail; any other code only shows the server's
     * resultMsg.
     */
    public void BackCheckData(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        if ("0".equals(resultJson.getString("resultCode"))) {
            getListDataThread();
        } else {
            Toast.makeText(getApplicationContext(), resultJson.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 需求单详情请求的回调
     */
    private RequestListener requestListener = new RequestListener() {

        @Override
        public void onComplete(String result) {
            // Rebuilt from scratch so row indexes stay aligned with the rows the page shows.
            woListRes.clear();
            // 停止刷新，设置是否可以刷新
            demo_swiperefreshlayout.setRefreshing(false);
            // The reply's "data" field is itself JSON array text, parsed a second time; each
            // element contributes its taskName and sts.
            String data = JSONObject.parseObject(result).getString("data");
            JSONArray dataArr = JSONArray.parseArray(data);
            for (int i = 0; i < dataArr.size(); i++) {
                String taskName = dataArr.getJSONObject(i).getString("taskName");
                String sts = dataArr.getJSONObject(i).getString("sts");
                Map<String, String> map = new HashMap<String, String>();
                map.put("taskName", taskName);
                map.put("sts", sts);
                woListRes.add(map);
            }

            // The whole raw reply, not only "data", is handed to the page, which is enriched with
            // the order fields before injection.
            loadWebView(result);

        }

    };

    /**
     * 调用服务，加载数据
     */
    private void loadDataThread() {
        String methodName = "demandDetail";
        String serviceName = "broadbandSpeedService";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("GroupRelld", GroupRelld);
        // localNetId and staffId come from the values cached in shared preferences, usually at
        // login.
        jsonObject.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(getApplicationContext(), "localNetId"));
        jsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getApplicationContext(), "staffId"));
        // 调用Communication去异步的加载数据
        Communication communication = new Communication(jsonObject, serviceName,
                methodName, requestListener, this);

        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * get doWorkOrder execute
     */
    private void doWorkOrderThread() {
        // Reports the order's serial numbers to the one-call service; the reply goes to
        // doWorkOrderData, which then continues to loadDataThread.
        String methodName = "doWorkOrder";
        String serviceName = "oneCallService";
        JSONObject jsonObject = new JSONObject();
        JSONArray SerialNoArr = JSONArray.parseArray(wo.getSerialNo());
        String SerialNo = "";
        if (wo.getSerialNo() != null) {
            // Joins the serial-number array into one comma-separated string, trimming each entry:
            // ["A1", " B2"] becomes "A1,B2" after the trailing comma is cut off below.
            StringBuffer buffer = new StringBuffer();
            if (SerialNoArr.size() >= 1) {
                for (int i = 0; i < SerialNoArr.size(); i++) {
                    buffer.append(SerialNoArr.get(i).toString().trim() + ",");
                }
                SerialNo = buffer.substring(0, buffer.length() - 1).toString();
            }

        }
        jsonObject.put("serialNo", SerialNo);
        jsonObject.put("doType", "4");
        // The operator number is the cached "username", not the staffId used by the other calls.
        jsonObject.put("optStaffNo", CacheProcess.getCacheValueInSharedPreferences(getApplicationContext(), "username"));
        jsonObject.put("optOrga", "");
        jsonObject.put("optTime", "");
        jsonObject.put("reason", "");
        jsonObject.put("remark", "");

        Communication communication = new Communication(jsonObject, serviceName,
                methodName, "doWorkOrderData", this);
        communication.setShowProcessDialog(false);
        communication.getPostHttpContent();
    }

    /**
     * doWorkOrder result
     */
    public void doWorkOrderData(String result) {
        // On code "0" the last element of the "data" array supplies taskKey and sts, so for
        // [{taskKey:"SC001"}, {taskKey:"SC007", sts:"P"}] the SC007 entry wins.
        JSONObject resultJson = JSONObject.parseObject(result);
        String code = resultJson.getString("code");
        resultMsg = resultJson.getString("data");
        if ("0".equals(resultJson.getString("code"))) {
            JSONArray resultMsgArr = JSONArray.parseArray(resultJson.getString("data"));
            // An empty array or the literal text "[null]" leaves taskKey, sts and ifIncludeData as
            // they were.
            if (resultMsgArr.size() > 0 && !"[null]".equals(resultJson.getString("data"))) {
                JSONObject resultDataJson = resultMsgArr.getJSONObject(resultMsgArr.size() - 1);
                taskKey = resultDataJson.getString("taskKey");
                sts = resultDataJson.getString("sts");
                ifIncludeData = "Y";
            }
        } else {
            Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
        }
        // Called on both success and failure, so the detail page still loads when doWorkOrder is
        // rejected.
        loadDataThread();
    }

    private void loadWebView(final String result) {
        try {
            // The page base comes from the "serverURL" meta-data entry of this app's manifest.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            urlDemand = appInfo.metaData.getString("serverURL");
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Drops the last 18 characters of serverURL to get the base the HTML path is appended to;
        // a 40-character value keeps its first 22.
        htmlUrl = urlDemand.substring(0, urlDemand.length() - 18);
        // Posting to the WebView queues the setup on the UI thread, where WebView calls must be
        // made.
        webView.post(new Runnable() {
            @Override
            public void run() {

                WebChromeClient wvcc = new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // The page's functions exist only once loading reaches 100 percent, so
                        // data is injected then; earlier progress events only pass through to
                        // super.
                        if (newProgress >= 100) {
                            JSONObject resultJson = JSONObject.parseObject(result);
                            // The page gets the service reply plus the order's fields from wo,
                            // with the array-valued fields parsed from JSON text so the page
                            // receives real arrays.
                            resultJson.put("custName", wo.getCustName());
                            resultJson.put("contactInfo", wo.getContactInfo());
                            resultJson.put("situated", wo.getSituated());
                            resultJson.put("actType", wo.getActType());
                            resultJson.put("actTypeName", wo.getActTypeName());
                            JSONArray accNbrArr = JSONArray.parseArray(wo.getAccNbr());
                            resultJson.put("accNbr", accNbrArr);
                            JSONArray extSoNbrArr = JSONArray.parseArray(wo.getExtSoNbr());
                            resultJson.put("extSoNbr", extSoNbrArr);

                            JSONArray prodNameArr = JSON.parseArray(wo.getProdName());
                            //统计宽带、语音、IPTV的数量
                            JSONArray prodIdArr = JSONArray.parseArray(wo.getProdId());
                            int prodNamek = 0;
                            int prodNameY = 0;
                            int prodNameP = 0;
                            // Counts products per group from the parallel prodId array:
                            // ["EPON","PTDH","IPTV","XDSL"] gives prodNamek 2, prodNameY 1 and
                            // prodNameP 1, and any other id is not counted.
                            for (int i = 0; i < prodIdArr.size(); i++) {
                                String prodNameItem = prodIdArr.get(i).toString();
                                if ("EPON".equals(prodNameItem) || "XDSL".equals(prodNameItem)) {
                                    prodNamek++;
                                } else if ("EPDH".equals(prodNameItem) || "PTDH".equals(prodNameItem)) {
                                    prodNameY++;
                                } else if ("IPTV".equals(prodNameItem)) {
                                    prodNameP++;
                                }
                            }

                            resultJson.put("prodName", prodNameArr);
                            // Counts are sent as strings, for example "2".
                            resultJson.put("prodNamek", prodNamek + "");
                            resultJson.put("prodNameY", prodNameY + "");
                            resultJson.put("prodNameP", prodNameP + "");
                            resultJson.put("prodId", prodIdArr);
                            resultJson.put("bookTime", wo.getBookTime());
                            resultJson.put("applDate", wo.getApplDate());
                            resultJson.put("stepCode", wo.getStepCode());
                            resultJson.put("alarmSts", wo.getAlarmSts());
                            resultJson.put("businessName", wo.getBusinessName());

                            resultJson.put("source", "android");
                            resultJson.put("taskKey", taskKey);
                            resultJson.put("ifIncludeData", ifIncludeData);
                            resultJson.put("sts", sts);


                            // Single quotes are removed so the JSON can sit inside the
                            // single-quoted JavaScript literal below, and escaped \n, \r and \t
                            // sequences are removed from the text; values containing those
                            // characters reach the page altered.
                            resultJs = resultJson.toJSONString()
                                    .replace("'", "")
                                    .replace("\\n", "")
                                    .replace("\\r", "")
                                    .replace("\\t", "");
                            Log.d("resultJs", resultJs);
                            // Calls the page's global function getDemandData with the JSON text as
                            // its only argument.
                            webView.loadUrl("javascript:getDemandData('" + resultJs + "')");


                        }
                        super.onProgressChanged(view, newProgress);
                    }

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        Log.d("consoleMessage的数据打印", consoleMessage.message() + "====" + consoleMessage.sourceId() + "======" + consoleMessage.lineNumber());
                        // Returning true marks the console message as handled after it has been
                        // logged.
                        return true;
                    }
                };
                webView.setWebChromeClient(wvcc);
                webView.setWebViewClient(new WebViewClient());
                // The random query string makes every load a different URL, so a cached copy of
                // the page is not reused.
                webView.loadUrl(htmlUrl + "/static/demand/demanddetail.html?" + Math.random());


            }
        });
        // Runs on the calling thread right after the post above, not after the page finishes, so
        // the detail screen can open while the page is still loading.
        if (backRefresh) {
            backRefresh = false;
            JSONArray woNbrArr = JSONArray.parseArray(wo.getWoNbr());
            woNbrClick = new String[woNbrArr.size()];
            for (int i = 0; i < woNbrArr.size(); i++) {
                woNbrClick[i] = woNbrArr.get(i).toString();
            }
            Intent intent = new Intent(getApplicationContext(), WoDetailActivity.class);

            JSONArray accNbrArr = JSONArray.parseArray(wo.getAccNbr());
            // The detail screen receives the first entry of each parallel array, plus the whole
            // woNbr array text as woNbrArr.
            String accNbr = accNbrArr.getString(0);
            JSONArray extSoNbrArr = JSONArray.parseArray(wo.getExtSoNbr());
            String extSoNbr = extSoNbrArr.getString(0);
            JSONArray prodIdArr = JSONArray.parseArray(wo.getProdId());

            String prodId = prodIdArr.getString(0);
            JSONArray prodNameArr = JSONArray.parseArray(wo.getProdName());
            String prodName = prodNameArr.getString(0);

            JSONArray woNbrJsonArr = JSONArray.parseArray(wo.getWoNbr());
            String woNbr = woNbrJsonArr.getString(0);

            JSONArray stepIdArr = JSONArray.parseArray(wo.getStepId());
            String stepId = stepIdArr.getString(0);

            JSONArray soNbrArr = JSONArray.parseArray(wo.getSoNbr());
            String soNbr = soNbrArr.getString(0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("wo", wo);

            bundle.putString("accNbr", accNbr);
            bundle.putString("extSoNbr", extSoNbr);
            bundle.putString("prodId", prodId);
            bundle.putString("prodName", prodName);
            bundle.putString("woNbr", woNbr);
            Log.d("WoNbr", wo.getWoNbr());
            bundle.putString("stepId", stepId);
            bundle.putString("soNbr", soNbr);
            bundle.putString("woNbrArr", wo.getWoNbr());
            bundle.putString("source", "demandBack");
            bundle.putString("sourceA", taskNameflag);
            bundle.putString("GroupRelld", GroupRelld);
            // The same woNbr array text is also cached in shared preferences under "woNbrArr".
            CacheProcess.setCacheValueInSharedPreferences(getApplicationContext(), "woNbrArr", wo.getWoNbr());
            intent.putExtras(bundle);
            // 跳转页面并且上送信息
            startActivity(intent);
            // Only after 施工确认 does this screen close, so going back from the detail does not
            // return here.
            if ("施工确认".equals(taskNameflag)) {
                finish();
            }

        }

    }

    /**
     * Left empty; the click and refresh listeners are attached in onCreate and initView.
     */
    @Override
    protected void registerListener() {

    }

    /**
     * Methods called by the page's JavaScript through the "app" object; these calls arrive off the
     * main thread, so the ones that build dialogs first re-post themselves with runOnUiThread.
     */
    public class JsInteration {
        /**
         * 宽带号码点击事件
         */
        @JavascriptInterface
        public void accNbrk() {
            // When called from the bridge thread, the same method is queued on the UI thread and
            // this call returns; the second pass finds the main looper and continues.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        accNbrk();
                    }
                });
                return;
            }
            // The seven arrays are parallel: index i of each describes the same product, so every
            // array must be at least as long as the prodId array.
            JSONArray prodIdArr = JSONArray.parseArray(wo.getProdId());
            JSONArray accNbrArr = JSONArray.parseArray(wo.getAccNbr());
            JSONArray extSoNbrArr = JSONArray.parseArray(wo.getExtSoNbr());
            JSONArray prodNameArr = JSONArray.parseArray(wo.getProdName());
            JSONArray woNbrArr = JSONArray.parseArray(wo.getWoNbr());
            JSONArray stepIdArr = JSONArray.parseArray(wo.getStepId());
            JSONArray soNbrArr = JSONArray.parseArray(wo.getSoNbr());
            int prodNamek = 0;
            JSONArray accNbrList = new JSONArray();
            JSONArray extSoNbrList = new JSONArray();
            JSONArray prodNameList = new JSONArray();
            JSONArray prodIdList = new JSONArray();
            JSONArray woNbrList = new JSONArray();
            JSONArray stepIdList = new JSONArray();
            JSONArray soNbrList = new JSONArray();
            JSONArray accNbrProdNameList=new JSONArray();
            // Keeps only EPON and XDSL entries; the labels become "prodName:accNbr", for example
            // "宽带A:0211234567".
            for (int i = 0; i < prodIdArr.size(); i++) {
                if ("EPON".equals(prodIdArr.get(i).toString()) || "XDSL".equals(prodIdArr.get(i).toString())) {

                    prodNamek++;
                    accNbrList.add(accNbrArr.get(i).toString());
                    extSoNbrList.add(extSoNbrArr.get(i).toString());
                    prodNameList.add(prodNameArr.get(i).toString());
                    prodIdList.add(prodIdArr.get(i).toString());
                    woNbrList.add(woNbrArr.get(i).toString());
                    stepIdList.add(stepIdArr.get(i).toString());
                    soNbrList.add(soNbrArr.get(i).toString());
                    accNbrProdNameList.add(prodNameArr.get(i).toString()+":"+accNbrArr.get(i).toString());
                }
            }
            // The arrays are sized by the match count; with no matches they are empty and the
            // dialog offers no items.
            String[] accNbrs = new String[prodNamek];
            String[] extSoNbrs = new String[prodNamek];
            String[] prodIds = new String[prodNamek];
            String[] prodNames = new String[prodNamek];
            String[] woNbrs = new String[prodNamek];
            String[] stepIds = new String[prodNamek];
            String[] soNbrs = new String[prodNamek];
            accNbrProdNameClick=new String[prodNamek];
            for (int j = 0; j < prodIdList.size(); j++) {
                accNbrs[j] = accNbrList.get(j).toString();
                extSoNbrs[j] = extSoNbrList.get(j).toString();
                prodIds[j] = prodIdList.get(j).toString();
                prodNames[j] = prodNameList.get(j).toString();
                woNbrs[j] = woNbrList.get(j).toString();
                stepIds[j] = stepIdList.get(j).toString();
                soNbrs[j] = soNbrList.get(j).toString();
                accNbrProdNameClick[j] = accNbrProdNameList.get(j).toString();
            }
            creatDialogAcc("宽带", accNbrs, extSoNbrs, prodNames, prodIds, woNbrs, stepIds, soNbrs, accNbrProdNameClick);


        }

        /**
         * 语音号码点击事件
         */
        @JavascriptInterface
        public void accNbrY() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        accNbrY();
                    }
                });
                return;
            }
            // Same selection as accNbrk, but for the EPDH and PTDH product ids.
            JSONArray prodIdArr = JSONArray.parseArray(wo.getProdId());
            JSONArray accNbrArr = JSONArray.parseArray(wo.getAccNbr());
            JSONArray extSoNbrArr = JSONArray.parseArray(wo.getExtSoNbr());
            JSONArray prodNameArr = JSONArray.parseArray(wo.getProdName());
            JSONArray woNbrArr = JSONArray.parseArray(wo.getWoNbr());
            JSONArray stepIdArr = JSONArray.parseArray(wo.getStepId());
            JSONArray soNbrArr = JSONArray.parseArray(wo.getSoNbr());
            int prodNameY = 0;
            JSONArray accNbrList = new JSONArray();
            JSONArray extSoNbrList = new JSONArray();
            JSONArray prodNameList = new JSONArray();
            JSONArray prodIdList = new JSONArray();
            JSONArray woNbrList = new JSONArray();
            JSONArray stepIdList = new JSONArray();
            JSONArray soNbrList = new JSONArray();
            JSONArray accNbrProdNameList = new JSONArray();
            for (int i = 0; i < prodIdArr.size(); i++) {
                if ("EPDH".equals(prodIdArr.get(i).toString()) || "PTDH".equals(prodIdArr.get(i).toString())) {

                    prodNameY++;
                    accNbrList.add(accNbrArr.get(i).toString());
                    extSoNbrList.add(extSoNbrArr.get(i).toString());
                    prodNameList.add(prodNameArr.get(i).toString());
                    prodIdList.add(prodIdArr.get(i).toString());
                    woNbrList.add(woNbrArr.get(i).toString());
                    stepIdList.add(stepIdArr.get(i).toString());
                    soNbrList.add(soNbrArr.get(i).toString());
                    accNbrProdNameList.add(prodNameArr.get(i).toString()+":"+accNbrArr.get(i).toString());
                }
            }
            String[] accNbrs = new String[prodNameY];
            String[] extSoNbrs = new String[prodNameY];
            String[] prodIds = new String[prodNameY];
            String[] prodNames = new String[prodNameY];
            String[] woNbrs = new String[prodNameY];
            String[] stepIds = new String[prodNameY];
            String[] soNbrs = new String[prodNameY];
            accNbrProdNameClick=new String[prodNameY];
            for (int j = 0; j < accNbrList.size(); j++) {
                accNbrs[j] = accNbrList.get(j).toString();
                extSoNbrs[j] = extSoNbrList.get(j).toString();
                prodIds[j] = prodIdList.get(j).toString();
                prodNames[j] = prodNameList.get(j).toString();
                woNbrs[j] = woNbrList.get(j).toString();
                stepIds[j] = stepIdList.get(j).toString();
                soNbrs[j] = soNbrList.get(j).toString();
                accNbrProdNameClick[j] = accNbrProdNameList.get(j).toString();
            }
            creatDialogAcc("语音", accNbrs, extSoNbrs, prodNames, prodIds, woNbrs, stepIds, soNbrs, accNbrProdNameClick);

        }

        /**
         * IPTV号码点击事件
         */
        @JavascriptInterface
        public void accNbrP() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        accNbrP();
                    }
                });
                return;
            }
            // Same selection as accNbrk, but for the IPTV product id.
            JSONArray prodIdArr = JSONArray.parseArray(wo.getProdId());
            JSONArray accNbrArr = JSONArray.parseArray(wo.getAccNbr());
            JSONArray extSoNbrArr = JSONArray.parseArray(wo.getExtSoNbr());
            JSONArray prodNameArr = JSONArray.parseArray(wo.getProdName());
            JSONArray woNbrArr = JSONArray.parseArray(wo.getWoNbr());
            JSONArray stepIdArr = JSONArray.parseArray(wo.getStepId());
            JSONArray soNbrArr = JSONArray.parseArray(wo.getSoNbr());
            int prodNameP = 0;
            JSONArray accNbrList = new JSONArray();
            JSONArray extSoNbrList = new JSONArray();
            JSONArray prodNameList = new JSONArray();
            JSONArray prodIdList = new JSONArray();
            JSONArray woNbrList = new JSONArray();
            JSONArray stepIdList = new JSONArray();
            JSONArray soNbrList = new JSONArray();
            JSONArray accNbrProdNameList = new JSONArray();
            for (int i = 0; i < prodIdArr.size(); i++) {
                if ("IPTV".equals(prodIdArr.get(i).toString())) {
                    prodNameP++;
                    accNbrList.add(accNbrArr.get(i).toString());
                    extSoNbrList.add(extSoNbrArr.get(i).toString());
                    prodNameList.add(prodNameArr.get(i).toString());
                    prodIdList.add(prodIdArr.get(i).toString());
                    woNbrList.add(woNbrArr.get(i).toString());
                    stepIdList.add(stepIdArr.get(i).toString());
                    soNbrList.add(soNbrArr.get(i).toString());
                    accNbrProdNameList.add(prodNameArr.get(i).toString()+":"+accNbrArr.get(i).toString());
                }
            }
            String[] accNbrs = new String[prodNameP];
            String[] extSoNbrs = new String[prodNameP];
            String[] prodIds = new String[prodNameP];
            String[] prodNames = new String[prodNameP];
            String[] woNbrs = new String[prodNameP];
            String[] stepIds = new String[prodNameP];
            String[] soNbrs = new String[prodNameP];
            accNbrProdNameClick=new String[prodNameP];
            for (int j = 0; j < accNbrList.size(); j++) {
                accNbrs[j] = accNbrList.get(j).toString();
                extSoNbrs[j] = extSoNbrList.get(j).toString();
                prodIds[j] = prodIdList.get(j).toString();
                prodNames[j] = prodNameList.get(j).toString();
                woNbrs[j] = woNbrList.get(j).toString();
                stepIds[j] = stepIdList.get(j).toString();
                soNbrs[j] = soNbrList.get(j).toString();
                accNbrProdNameClick[j] = accNbrProdNameList.get(j).toString();
            }
            creatDialogAcc("IPTV", accNbrs, extSoNbrs, prodNames, prodIds, woNbrs, stepIds, soNbrs, accNbrProdNameClick);

        }

        /**
         * 创建Dialog 跳入工单界面并传递工单参数
         */
        private void creatDialogAcc(String title, final String[] accNbr, final String[] extSoNbrs, final String[] prodNames, final String[] prodIds, final String[] woNbrs
                , final String[] stepIds, final String[] soNbrs, String[] accNbrProdName) {
            // The tapped row index i picks the same position from every parallel array, so the
            // arrays passed in must all be as long as the label array.
            AlertDialog.Builder builder = new AlertDialog.Builder(DemandDetailActivity.this);
            builder.setTitle(title);
            builder.setItems(accNbrProdName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getApplicationContext(),
                            WoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wo", wo);
                    bundle.putString("accNbr", accNbr[i]);
                    bundle.putString("extSoNbr", extSoNbrs[i]);
                    bundle.putString("prodId", prodIds[i]);
                    bundle.putString("prodName", prodNames[i]);
                    bundle.putString("woNbr", woNbrs[i]);
                    bundle.putString("soNbr", soNbrs[i]);
                    bundle.putString("stepId", stepIds[i]);
                    // "Demand" as source and isShowMenu false tell the detail screen that it was
                    // opened from this demand page.
                    bundle.putString("source", "Demand");
                    bundle.putBoolean("isShowMenu", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            builder.show();
        }

        /**
         * 环节列表点击事件
         */
        @JavascriptInterface
        public void listResClick(final int index) {
            // The page passes the task row index, which must lie within woListRes as last built by
            // requestListener.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listResClick(index);
                    }
                });
                return;
            }

                final String taskName = woListRes.get(index).get("taskName");
                String sts = woListRes.get(index).get("sts");

                // Status "L" ignores the click. Status "C" only allows 数据制作; any other status also
                // allows the group check (回单校验 or 施工确认) and 资源配置. For example sts "C" with 回单校验
                // does nothing.
                if (!("L".equals(sts))) {
                    if (!("C".equals(sts))) {
                        if ("回单校验".equals(taskName) || "施工确认".equals(taskName)) {
                            if ("施工确认".equals(taskName)) {
                                taskNameflag = taskName;
                            }
                            // Set before the request so that, once BackCheckData succeeds and the
                            // chain reloads, loadWebView opens the detail screen.
                            backRefresh = true;
                            getBackCheckThread();
                            //回单校验
                        } else if ("数据制作".equals(taskName)) {
                            JSONArray ExtSoNbrArr = JSONArray.parseArray(wo.getExtSoNbr());
                            ExtSoNbrClick = new String[ExtSoNbrArr.size()];
                            JSONArray prodNameArr = JSONArray.parseArray(wo.getProdName());
                            prodNameClick = new String[prodNameArr.size()];
                            JSONArray accNbrArr = JSONArray.parseArray(wo.getAccNbr());
                            accNbrClick = new String[accNbrArr.size()];
                            accNbrProdNameClick=new String[accNbrArr.size()];

                            // The loop is bounded by the extSoNbr array, so the prodName and
                            // accNbr arrays must be at least that long.
                            for (int i = 0; i < ExtSoNbrArr.size(); i++) {
                                ExtSoNbrClick[i] = ExtSoNbrArr.get(i).toString();
                                prodNameClick[i] = prodNameArr.get(i).toString();
                                accNbrClick[i] = accNbrArr.get(i).toString();
                                accNbrProdNameClick[i]=prodNameArr.get(i).toString() + ":" + accNbrArr.get(i).toString();
                            }
                            creatDialog("请选择", ExtSoNbrClick, accNbrProdNameClick, accNbrClick, index, taskName);
                            //数据制作
                        } else if ("资源配置".equals(taskName)) {
                            Intent intent = new Intent();
                            // An explicit component in another installed application;
                            // startActivity throws if it is absent, which the catch below turns
                            // into a toast.
                            ComponentName cn = new ComponentName("com.talrivex.res.check", "com.talrivex.app.activity.MosInterfaceActivity");
                            try {

                                // The first external order number is passed as soNbr.
                                String extSoNbr = (String) JSONArray.parseArray(wo.getExtSoNbr()).get(0);
                                intent.setComponent(cn);
                                intent.putExtra("staffId", CacheProcess.getCacheValueInSharedPreferences(getApplicationContext(), "staffId"));
                                intent.putExtra("VIEWNAME", "RESALLOCATION");
                                intent.putExtra("soNbr", extSoNbr);
                                startActivity(intent); //启动调用
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "没有安装应用或找不到指定Activity", Toast.LENGTH_SHORT).show();
                            }

                            //资源配置
                        }
                    } else if ("数据制作".equals(taskName)) {
                        // 数据制作
                        JSONArray ExtSoNbrArr = JSONArray.parseArray(wo.getExtSoNbr());
                        // Same selection dialog as the non-completed 数据制作 branch above.
                        ExtSoNbrClick = new String[ExtSoNbrArr.size()];
                        JSONArray prodNameArr = JSONArray.parseArray(wo.getProdName());
                        prodNameClick = new String[prodNameArr.size()];
                        JSONArray accNbrArr = JSONArray.parseArray(wo.getAccNbr());
                        accNbrClick = new String[accNbrArr.size()];
                        accNbrProdNameClick=new String[accNbrArr.size()];
                        for (int i = 0; i < ExtSoNbrArr.size(); i++) {
                            ExtSoNbrClick[i] = ExtSoNbrArr.get(i).toString();
                            prodNameClick[i] = prodNameArr.get(i).toString();
                            accNbrClick[i] = accNbrArr.get(i).toString();
                            accNbrProdNameClick[i]=prodNameArr.get(i).toString() + ":" + accNbrArr.get(i).toString();
                        }
                        creatDialog("请选择", ExtSoNbrClick, accNbrProdNameClick, accNbrClick, index, taskName);
                    }
                }

        }

        /**
         * 创建Dialog
         */
        private void creatDialog(String title, final String[] ExtSoNbrClick, final String[] accNbrProdName, final String[] accNbrClick, final int index, final String taskName) {
            // Only 数据制作 acts on a choice, opening DataProductionActivity with the chosen extSoNbr;
            // a choice under any other task name does nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(DemandDetailActivity.this);
            builder.setTitle(title);
            builder.setItems(accNbrProdName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if ("数据制作".equals(taskName)) {
                        Intent intent = new Intent(getApplicationContext(), DataProductionActivity.class);
                        intent.putExtra("extSoNbr", ExtSoNbrClick[i]);
                        startActivity(intent);

                    } else if ("回单校验".equals(taskName)) {

                    }
                }
            });
            builder.show();
        }

        /**
         * webView预约时间点击事件
         */
        @JavascriptInterface
        public void reservetimeClick() {
            // Runs directly on the bridge thread and uses the first entry of each parallel array;
            // the order goes in as "woInfo", not "wo". Request code 0 brings its result back to
            // onActivityResult.
            Intent intent = new Intent(getApplicationContext(), SxReserveTimeActivity.class);
            JSONArray accNbrArr = JSONArray.parseArray(wo.getAccNbr());
            String accNbr = accNbrArr.getString(0);
            JSONArray extSoNbrArr = JSONArray.parseArray(wo.getExtSoNbr());
            String extSoNbr = extSoNbrArr.getString(0);
            JSONArray prodIdArr = JSONArray.parseArray(wo.getProdId());

            String prodId = prodIdArr.getString(0);
            JSONArray prodNameArr = JSONArray.parseArray(wo.getProdName());
            String prodName = prodNameArr.getString(0);

            JSONArray woNbrArr = JSONArray.parseArray(wo.getWoNbr());
            String woNbr = woNbrArr.getString(0);

            JSONArray stepIdArr = JSONArray.parseArray(wo.getStepId());
            String stepId = stepIdArr.getString(0);

            JSONArray soNbrArr = JSONArray.parseArray(wo.getSoNbr());
            String soNbr = soNbrArr.getString(0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("woInfo", wo);

            bundle.putString("accNbr", accNbr);
            bundle.putString("extSoNbr", extSoNbr);
            bundle.putString("prodId", prodId);
            bundle.putString("prodName", prodName);
            bundle.putString("woNbr", woNbr);
            bundle.putString("soNbr", soNbr);
            bundle.putString("stepId", stepId);
            bundle.putString("source", "Demand");
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);


        }

        /**
         * 拨打联系电话，并监听通话状态
         */
        @JavascriptInterface
        public void callBtnClick() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBtnClick();
                    }
                });
                return;
            }
            // Extracts phone numbers from the free-text contact info and dials only the first one
            // found.
            String contacInfo = wo.getContactInfo();
            if (contacInfo != null && !"".equals(contacInfo)) {
                List<String> contacInfoList = new ArrayList<String>();
                String tempStr = new String();
                // 匹配联系方式的正则表达式
                Pattern p = Pattern.compile("((\\+?86)?1\\d{10})|" +
                        "((\\(?(0[12]\\d)\\)?|\\(?(0[3-9]\\d{2})\\)?)?-?[2-9]\\d{6,7})");
                // 匹配
                Matcher m = p.matcher(contacInfo);

                while (m.find()) {
                    // 找到符合要求的字符串
                    tempStr = m.group();
                    // Only dashes and parentheses are stripped: "(021)-62345678" becomes
                    // "02162345678", while "+8613812345678" keeps its plus sign.
                    tempStr = tempStr.replaceAll("[-\\(\\)]", "");
                    contacInfoList.add(tempStr);
                }
                if (contacInfoList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "无效的联系方式！", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener is registered before dialling so that the off-hook and idle
                    // transitions of this call are observed.
                    manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // 注册用于监听电话状态的监听器:
                    manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    // Timing starts when the call is dialled, so the uploaded duration includes
                    // ringing time.
                    clickStartDate = System.currentTimeMillis();
                    // ACTION_CALL dials immediately without a confirmation screen and needs the
                    // CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contacInfoList.get(0).toString()));
                    startActivity(intent);
                }

            } else {
                Toast.makeText(getApplicationContext(), "联系方式为空", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * webView跳到通话记录
         */
        @JavascriptInterface
        public void callRecordBtnClick() {
            Intent intent = new Intent(getApplicationContext(),
                    CallRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("GroupRelld", GroupRelld);
            // The call-record screen gets the group id and the order's shardingId.
            bundle.putString("shardingId", wo.getShardingId());
            intent.putExtras(bundle);

            startActivity(intent);

        }

        /**
         * webView跳到一站式页面
         */
        @JavascriptInterface
        public void OneCallBtnClick() {
            // Orders with serial numbers open the process screen with request code 1; the rest
            // open OneCallActivity with request code 0, which may return a new serialNo.
            JSONArray serialNoJ = JSONArray.parseArray(wo.getSerialNo());
            if (serialNoJ.size() > 0) {
                Intent intent = new Intent(getApplicationContext(), OneCallProcessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("GroupRelld", GroupRelld);
                bundle.putSerializable("wo", wo);
                bundle.putString("resultMsg", resultMsg);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(getApplicationContext(), OneCallActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("GroupRelld", GroupRelld);
                bundle.putSerializable("wo", wo);
                String isFinish = "N";
                // isFinish becomes "Y" only when the last doWorkOrder reply gave taskKey "SC007"
                // with sts "P".
                if (taskKey.equals("SC007") && sts.equals("P")) {
                    isFinish = "Y";
                }
                bundle.putString("isFinish", isFinish);
                bundle.putString("resultMsg", resultMsg);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Code 0 stores the returned serialNo so the next
        // getGroupFTS request carries it; code 1 only reloads.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    serialNo = data.getStringExtra("serialNo");
                    getListDataThread();
                    break;
                case 1:
                    getListDataThread();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is intercepted only when the page has history, and it is passed to onBackPressed
        // rather than stepping the page back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听电话的状态：
     */
    MyPhoneStateListener myPhoneStateListener = new MyPhoneStateListener();
    private TelephonyManager manager;

    /**
     * Counts off-hook events in i so that only an idle state after a call was actually off-hook
     * triggers the upload; the idle state reported when listening starts is skipped because i is
     * still 0.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        int i = 0;

        /**
         * state:当前电话状态 incomingNumber:来电号码，有可能是null
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:

                    if (i >= 1) {
                        System.out.println("挂断");
                        //要解除监听电话状态
                        manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                        clickEndDate = System.currentTimeMillis();
                        addCallPoinment();
                        // Reset so a later registration starts counting from zero.
                        i = 0;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    System.out.println("响铃，来电号码 ----->" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("接听");
                    i++;
                    break;
            }
        }
    }

    public void addCallPoinment() {
        manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or an empty string, in which case callerNum is sent
        // empty.
        callerNum = manager.getLine1Number();
        if (callerNum == null || callerNum.equals("")) {
            callerNum = "";
        } else {
            Pattern pattern = Pattern.compile("[+]");
            // Splitting on "+" drops a leading plus: "+8613800000000" gives ["", "8613800000000"]
            // and element 1 is used, keeping the 86; "13800000000" gives one element, used as is.
            String[] nums = pattern.split(callerNum);
            if (nums.length < 2) {
                callerNum = nums[0];
            } else {
                callerNum = nums[1];
            }
        }
        startDate = new Date(clickStartDate);
        toOkJsonObject.put("startDate", startDate);
        endDate = new Date(clickEndDate);
        toOkJsonObject.put("endDate", endDate);
        // Whole seconds by integer division: start 1000 ms and end 65500 ms give 64.
        callTime = (clickEndDate - clickStartDate) / 1000;
        toOkJsonObject.put("callTime", callTime);
        // calledNum is the full contact-info text, not the single number that was dialled.
        toOkJsonObject.put("calledNum", wo.getContactInfo());
        toOkJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
        toOkJsonObject.put("callerNum", callerNum);
        toOkJsonObject.put("reservationDate", "");
        toOkJsonObject.put("woNbr", "");
        JSONArray woNbrJsonArr = JSONArray.parseArray(wo.getWoNbr());
        // The first work-order number goes in woNum, while woNbr is sent empty.
        String woNbr = woNbrJsonArr.getString(0);
        toOkJsonObject.put("woNum", woNbr);
        toOkJsonObject.put("remarks", "");
        toOkJsonObject.put("maintAreaStaffId", "");
        toOkJsonObject.put("woStaffId", "");
        toOkJsonObject.put("shardingId", wo.getShardingId());
        excutData(toOkJsonObject);
    }

    private void excutData(JSONObject toOkJsonObject) {
        // mosThread builds its request from the toOkJsonObject field, which is the same object
        // passed here.
        mosThread();

    }

    /**
     * serverURL is static and replaced from the manifest meta-data on each upload; url is the
     * service path appended to it.
     */
    private static String serverURL = Constant.ServerURL;
    private String url = Constant.SERVICE_URL;
    JSONObject requestHeadData;
    private void mosThread() {
        String methodName = "execute";
        String serviceName = "callAndAppointHandlerService";
        try {
            // The envelope is the common request head with this call's data under mobileBody and
            // the target service and method under mobileParam.
            requestHeadData = RequestHeadData.getRequestHeadData();
            if (toOkJsonObject != null) {
                requestHeadData.put("mobileBody", toOkJsonObject);

            }

            JSONObject paraObject = new JSONObject();
            paraObject.put("serviceName", serviceName);
            paraObject.put("methodName", methodName);
            requestHeadData.put("mobileParam", paraObject);

        } catch (com.alibaba.fastjson.JSONException e1) {
            // A failure while building the envelope shows a toast and sends nothing.
            Toast.makeText(MosApp.getInstance().getApplicationContext(),
                    "将请求参数写入mobileBody时出错！", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            serverURL = appInfo.metaData.getString("serverURL");
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The HTTP post runs on its own thread because Android forbids network calls on the main
        // thread; the result goes back through baseHandler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /**
                     * 创建POST请求
                     */
                    String serverUrl = serverURL + url;

                    HttpPost post = new HttpPost(serverUrl);
                    /**
                     * 设置HttpPost请求参数
                     */
                    String parameter = requestHeadData.toString(); // 待加密参数

                    // The whole envelope is 3DES-ECB encrypted and sent as the JSON body; the
                    // reply is read as bytes, decompressed and then decrypted in the reverse
                    // order.
                    String parameterEncrypted = EncryptUtil.encryptThreeDESECB(parameter); //加密后的安全参数
                    Log.e("请求参数：＝＝＝＝", parameter);

                    // While isWithImage keeps its initial false, the plain post branch is the one
                    // that runs.
                    if (isWithImage) {// 有附件时不发送请求

                    } else {// 无附件时，作普通的post请求

                        post.addHeader("Content-Type", "application/json");
                        StringEntity resEntity = new StringEntity(parameterEncrypted, "UTF-8");
                        post.setEntity(resEntity);
                        //执行请求，取回应答数据
                        byte[] resultByteType = Communication.postForBytes(post);
                        String resultTemp;
                        try {
                            resultTemp = StringUtil.unCompress(new String(resultByteType));
                        } catch (IOException e) {
                            // A decompression failure ends the thread silently, with no toast and
                            // no handler message.
                            return;
                        }
                        String result = EncryptUtil.decryptThreeDESECB(resultTemp);
                        Log.e("返回参数：＝＝＝＝", result);
                        bookTimeResult(result);

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SysException e) {
                    e.printStackTrace();

                }
            }
        });

        thread.start();
    }
    /**
     * Carries the parsed server result from the worker thread to baseHandler.
     */
    private JSONObject resultobj;
    /**
     * 处理通话记录上送结果
     */
    public void bookTimeResult(String result) {
        // The reply nests JSON text twice: mobileBody is a string whose "result" field is again a
        // string, each parsed in turn.
        String jsonObjectBodystr = JSONObject.parseObject(result).getString("mobileBody");
        String resultstr = JSONObject.parseObject(jsonObjectBodystr).getString("result");

        resultobj = JSONObject.parseObject(resultstr);
        // 上送成功或失败都提示服务端的结果，失败不重发
        Message m = new Message();
        m.what = 1;
        // Runs on the worker thread, so the toast is left to baseHandler; success and failure are
        // both shown, and nothing is retried.
        baseHandler.sendMessage(m);
    }
    private boolean isWithImage =false;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there; message 1 shows retResult and clears both call times.
     */
    public Handler baseHandler = new Handler() {
        @Override
        @SuppressLint("ParserError")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(DemandDetailActivity.this,resultobj.getString("retResult").toString(), Toast.LENGTH_SHORT).show();
                    clickStartDate = 0;
                    clickEndDate = 0;
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Adds nothing beyond the base class's onResume; the page is refreshed through
     * onActivityResult, not here.
     */
    @Override
    public void onResume() {

        super.onResume();
    }

}
