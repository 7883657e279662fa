/*
 * Lists devices of one type (stsId from the intent) in the cached local network and area, searched
 * either by typed device name or by a scanned serial number. queryDevice builds a nested paged
 * request and posts it, and the reply arrives at queryDeviceResult, which replaces or extends
 * listDataName, the list the adapter shows. Pull-down restarts at page 1 and pull-up moves pageNo
 * forward. mRefreshMode tells both the success and failure callbacks which refresh indicator to
 * finish. scanNbr is shared state: the scanner result sets it, the search button clears it, and it
 * decides whether SN or DEVICE_NAME is sent. Tapping a row opens the device detail screen with
 * that row's name and id plus stsId.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.activity.CaptureActivity;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestFailListener;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源核查------设备名称查询模块
 *
 */
public class SxSubDeviceTypeActivity extends BaseActivity {
    
    private EditText subEdt;
    private Button subScanBtn;
    private ImageButton subSearchImgBtn;
    /**
     * An empty value means search by the typed name, because queryDevice sends SN only when this
     * is not "".
     */
    private String scanNbr = "";
    private String edt;// 设备名称
    private String stsId;
    private String deviceName;
    private String deviceId;
    private PullableListView subList;
    private PullToRefreshLayout refreshLayout;
    /**
     * 刷新类型：1 下拉刷新，2 加载更多
     */
    private int message = 0;
    private ResSubAdapter adapter;
    /**
     * Backs the adapter. Each map holds the "deviceName" and "deviceId" keys that the item click
     * handler reads back by position.
     */
    private List<Map<String, String>> listDataName = new ArrayList<Map<String, String>>();
    private List<Map<String, Object>> listDataScan;//扫描设备名称查询到的设备信息列表
    private List<Map<String, String>> listDataDeviceId = new ArrayList<Map<String, String>>();
    private int totleCount;// 列表总条数
    private int totlePage;// 列表页数
    /**
     * A 1-based page number sent as PageNo. pageCount is sent as PageSize, so each request asks
     * for 20 rows.
     */
    private int pageNo = 1;
    private int pageCount = 20;
    private String operationType;
    //设置下拉刷新
    public static final int PULL_DOWN_TO_REFRESH = 0;
    //设置上拉加载
    public static final int PULL_UP_TO_LOAD_MORE = 1;
    //设置刷新模式，默认下拉刷新
    private int mRefreshMode = PULL_DOWN_TO_REFRESH;
    private String localNetId;
    private String areaId;
    private String stsWords;
    private TitleBarView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sx_sub_device_type_activity);
        Bundle extras = getIntent().getExtras();
        stsId = extras.getString("stsId");
        stsWords = extras.getString("stsWords");
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar(stsWords, View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        localNetId = CacheProcess.getCacheValueInSharedPreferences(this,"localNetId");
        areaId = CacheProcess.getCacheValueInSharedPreferences(this,"areaId");
        initView();
        registerListener();
    }


    @Override
    protected void initView() {
        subEdt = (EditText) findViewById(R.id.sub_search_edit);
        subScanBtn = (Button) findViewById(R.id.sub_scan_btn);
        subSearchImgBtn = (ImageButton) findViewById(R.id.sub_search_btn);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        subList = (PullableListView) findViewById(R.id.sub_type_list);

        // The adapter is given this same list instance, so later clear/add calls followed by
        // notifyDataSetChanged update the screen without creating a new adapter.
        adapter = new ResSubAdapter(this, listDataName);
        subList.setAdapter(adapter);
    }


    @Override
    protected void registerListener() {  // 事件监听，在所有的View初始化以后，调用
        // 返回键
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        subScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SxSubDeviceTypeActivity.this, CaptureActivity.class);
                intent.putExtra("isFirstRun", false);
                // Request code 1 is the case that onActivityResult matches to read the scanned
                // text.
                startActivityForResult(intent, 1);
            }
        });
        subSearchImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the scan makes the button search by whatever is in the edit box, even
                // if a scan filled it earlier.
                scanNbr = "";
                queryDevice(true);
            }
        });
        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SxSubDeviceTypeActivity.this, SxDeviceInfoResMainActivity.class);
                Bundle data = new Bundle();
                // 添加数据及跳转
                data.putString("deviceName", listDataName.get(i).get("deviceName"));
                data.putString("deviceId", listDataName.get(i).get("deviceId"));
                data.putString("stsId",stsId);
                intent.putExtras(data);
                startActivity(intent);
            }
        });
        // 设置刷新和加载更多监听
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                mRefreshMode = PULL_DOWN_TO_REFRESH;
                // Pull-down restarts from page 1 and turns load-more back on, because reaching the
                // last page earlier turned it off.
                message = 1;
                pageNo = 1;
                refreshLayout.setCanLoadMore(true);
                // Passing false keeps the current rows on screen with no dialog; queryDeviceResult
                // clears them only when page 1 arrives.
                queryDevice(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载更多操作
                mRefreshMode = PULL_UP_TO_LOAD_MORE;
                // The page is advanced before the request. On failure the handler decrements it,
                // so on page 2 a failed pull-up for page 3 leaves pageNo at 2 and the next pull-up
                // asks for page 3 again.
                pageNo++;
                message = 2;
                queryDevice(false);
            }
        });
    }
    
    private void queryDevice(boolean isShowProcessDialog) {
        // Searches the user starts (button or scan) empty the list at once, restart at page 1 and
        // show the progress dialog.
        if(isShowProcessDialog){
            listDataName.clear();
            adapter.notifyDataSetChanged();
            pageNo=1;
        }
        String serviceName = "resourceInspectionService";
        String methodName = "deviceQuery";
        // The cache is read again on each query, so this request uses the values stored at this
        // moment rather than those from onCreate.
        localNetId = CacheProcess.getCacheValueInSharedPreferences(this,"localNetId");
        areaId = CacheProcess.getCacheValueInSharedPreferences(this,"areaId");

        JSONUtil json = JSONUtil.me();

        json.put("Query_Type", "1");//查询标识
        json.put("DEVICE_TYPE", stsId);//设备类型
        json.put("LOCAL_NET_ID", localNetId);//本地网
        json.put("AREA_ID", areaId);//区域

        JSONUtil pageInfo = JSONUtil.me();
        pageInfo.put("PageNo", pageNo);//查询页码
        pageInfo.put("PageSize", pageCount);//每页查询记录数
        json.put("PagInfo", pageInfo);
        // Only one filter is sent: a scanned serial number takes precedence, otherwise the current
        // text of the edit box is used as the name.
        if (!"".equals(scanNbr)) {
            json.put("SN", scanNbr);//按照扫码查询，SN不能为空
        } else {
            edt = subEdt.getText().toString();
            json.put("DEVICE_NAME", edt);//设备名称
        }


        JSONUtil deviceInfoReq = JSONUtil.me();
        deviceInfoReq.put("DEVICE_INFO_REQ", json);
        // The helper's text is parsed back into a fastjson JSONObject, which is the type
        // Communication takes.
        JSONObject requestJson = JSONObject.parseObject(deviceInfoReq.toString());

        // "queryDeviceResult" names the method below that receives the response text.
        Communication communication = new Communication(requestJson, serviceName, methodName, "queryDeviceResult", this);
        communication.setShowProcessDialog(isShowProcessDialog);
        communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {
            @Override
            public void failure(String failFlag) {
                //设备列表数据查询失败，1 表示失败
                if(mRefreshMode ==  PULL_DOWN_TO_REFRESH){
                    // Code 1 marks the refresh indicator as failed. The rows already loaded stay
                    // as they were.
                    refreshLayout.refreshFinish(1);
                }else{
                    pageNo--;
                    refreshLayout.loadmoreFinish(1);
                }
            }
        });
        
    }
    
    /**
     * The indicator is finished with 0 before the response code is checked, so it stops even when
     * the server reports no results.
     */
    public void queryDeviceResult(String jsonStr){
        //请求完成后的设备列表数据处理，0 表示成功
        if(mRefreshMode ==  PULL_DOWN_TO_REFRESH){
            refreshLayout.refreshFinish(0);
        }else{
            refreshLayout.loadmoreFinish(0);
        }
        JSONObject json = JSONObject.parseObject(jsonStr);
        JSONObject responseJson = json.getJSONObject("DEVICE_INFO_RSP");
        String RESP_CODE = responseJson.getString("RESP_CODE");

        // RESP_CODE "0" only shows a toast and leaves the list and paging untouched. A code other
        // than "0" or "1" changes nothing beyond the indicator.
        if (RESP_CODE.equals("0")) {
            Toast.makeText(this, "查询失败！没有查询结果！", Toast.LENGTH_SHORT).show();
        } else if (RESP_CODE.equals("1")) {
            JSONObject pageInfo = responseJson.getJSONObject("PageInfo");//自动分页对象
            // Count and PageCount arrive as strings and are parsed. A non-numeric value makes
            // parseInt throw NumberFormatException.
            totleCount = Integer.parseInt(pageInfo.getString("Count"));//查询总记录数
            totlePage = Integer.parseInt(pageInfo.getString("PageCount"));//查询总页数
            JSONArray groupJsonArray = responseJson.getJSONArray("DEVICE_LIST");//设备信息列表

            // 第一页数据替换原有列表
            if (pageNo == 1) {
                listDataName.clear();
            }
            for (int j = 0; j < groupJsonArray.size(); j++) {
                JSONObject groupJsonChild = groupJsonArray.getJSONObject(j);
                deviceName = groupJsonChild.getString("DEVICE_NAME");//设备名称
                deviceId = groupJsonChild.getString("DEVICE_ID");//设备ID

                Map<String, String> ItemName = new HashMap<String, String>();
                ItemName.put("deviceName", deviceName);
                ItemName.put("deviceId", deviceId);
                listDataName.add(ItemName);

                Map<String, String> ItemDeviceId = new HashMap<String, String>();
                ItemDeviceId.put("deviceId", deviceId);
                listDataDeviceId.add(ItemDeviceId);
            }
            // With PageCount 3, pages 1 and 2 keep load-more on and page 3 turns it off.
            if (totlePage > pageNo){
                // 还有后续页，则有脚布局
                refreshLayout.setCanLoadMore(true);
            }
            if (totlePage <= pageNo){
                // 没有后续页，脚布局隐藏
                refreshLayout.setCanLoadMore(false);
            }
            subList.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns without RESULT_OK and leaves the previous search state as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The scanned text is shown in the edit box and kept as the SN filter.
                    // queryDevice(true) then clears the list and starts from page 1.
                    scanNbr = data.getStringExtra("result");
                    subEdt.setText(scanNbr);
                    queryDevice(true);
                    break;
                default:
                    break;
            }
        }
    }
}
