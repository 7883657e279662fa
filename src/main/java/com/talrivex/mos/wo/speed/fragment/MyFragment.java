/*
 * Lists per-scene Wi-Fi test results for one work order and lets the user mark the order as
 * finished. onCreateView reads the order id and flags from the fragment arguments. It then posts a
 * queryReport request and attaches an adapter over mList. When the request completes,
 * requestListener refills mList and rebinds the list. The page is queried again whenever it
 * becomes visible or its hidden state changes. The button posts backfillReport with isFinished
 * "Y". On success it hides itself and closes the host activity.
 */
package com.talrivex.mos.wo.speed.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.speed.adapter.WifiTestResultAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wifi 场景信息列表
 */
public class MyFragment extends Fragment {

    private PullableListView woListView;
    private Button wifi_test_btn_already;
    private String woId;
    private String userName;
    private String WifiOrderAleady;
    /**
     * The initial adapter and every later adapter read this same list. It is filled only by
     * requestListener, so it is empty until the first successful queryReport response arrives.
     */
    private ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
    
    private WifiTestResultAdapter wifiTestResultAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.wifi_test_fragment_result, null);
        woListView=(PullableListView) view.findViewById(R.id.wifi_test_result_listview);
        
        // The arguments bundle must be set by whoever creates this fragment; "woId" is sent with
        // every request, and "IfWifiOrderAleady" controls the button and is passed to each
        // adapter.
        woId = (String) getArguments().get("woId");
        userName=(String) getArguments().get("userName");
        WifiOrderAleady=(String) getArguments().get("IfWifiOrderAleady");
        wifi_test_btn_already = (Button) view.findViewById(R.id.wifi_test_btn_already);
        // Only the exact string "yes" hides the finish button; any other value, including null,
        // shows it.
        if ("yes".equals(WifiOrderAleady)) {
            wifi_test_btn_already.setVisibility(View.GONE);
        }else{
            wifi_test_btn_already.setVisibility(View.VISIBLE);
        }
        
        // This sends the request. mList is refilled later, in requestListener.
        queryReportThread();
        initView();
        registerListener();
        
        
        return view;
    }
    
    /**
     * Binds the list to mList while it is still empty; the rows appear when the asynchronous query
     * response rebinds it.
     */
    protected void initView(){
        wifiTestResultAdapter = new WifiTestResultAdapter(getActivity(), mList,WifiOrderAleady);
        woListView.setAdapter(wifiTestResultAdapter);
    }

    protected void registerListener(){
        wifi_test_btn_already.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                backfillReportThread();
                
            }
        });
    }
    
    
    
    /**
     * Posts backfillReport to wifiVelocityService with the cached staff id, the local net id as
     * shardingId, and the order id; the reply goes to requestbackfillReportListener.
     */
    private void backfillReportThread(){
        String methodName = "backfillReport";
        String serviceName = "wifiVelocityService";
        JSONObject requestJson = new JSONObject();
        requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
        requestJson.put("shardingId",  CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId"));
        requestJson.put("woId", woId);
        // "Y" marks the whole work order as finished, unlike the per-scene reports sent elsewhere.
        requestJson.put("isFinished", "Y");
        Communication communication = new Communication(requestJson, 
                serviceName, methodName, requestbackfillReportListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }
    
    /**
     * Posts queryReport with the same identifying fields; requestListener handles the reply, and a
     * progress dialog is shown while it runs.
     */
    private void queryReportThread(){
        String methodName = "queryReport";
        String serviceName = "wifiVelocityService";
        JSONObject requestJson = new JSONObject();
        requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
        requestJson.put("shardingId",  CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId"));
        requestJson.put("woId", woId);
        Communication communication = new Communication(requestJson, 
                serviceName, methodName, requestListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 页面可见时重新查询
            queryReportThread();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        queryReportThread();
    }
    
    
    /**
     * Shows the server message whatever the outcome. Only resultCode "0" hides the button and
     * finishes the host activity, which also removes this fragment.
     */
    private RequestListener requestbackfillReportListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            JSONObject resultJson = JSONObject.parseObject(result);
            String resultCode = resultJson.getString("resultCode");
            String resultMessage = resultJson.getString("resultMessage");
            
            if ("0".equals(resultCode)) {
                
                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
                wifi_test_btn_already.setVisibility(View.GONE);
                getActivity().finish();
            }
            else {
                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
            }
            
        }
    };
    
    /**
     * On resultCode "0", converts each element of the "sceneReport" array into a map of before and
     * after values keyed by field name. Any other code only shows resultMessage and leaves the
     * current rows unchanged.
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            JSONObject resultJson = JSONObject.parseObject(result);
            String resultCode = resultJson.getString("resultCode");
            String resultMessage = resultJson.getString("resultMessage");
            
            if ("0".equals(resultCode)) {
                String sceneReportList = resultJson.getString("sceneReport");
                // The "sceneReport" field is read as a string and parsed again as a JSON array
                // before the rows are copied.
                JSONArray sceneReportArray=JSON.parseArray(sceneReportList);
                // The list is emptied when a response arrives so that repeated queries do not
                // append duplicate rows; an empty array leaves it empty.
                mList.clear();
                if (sceneReportArray.size()>0) {
                    for (int i = 0; i < sceneReportArray.size(); i++) {
                        JSONObject jsonObject = sceneReportArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>(); 
                        map.put("sceneId", jsonObject.getString("sceneId"));
                        map.put("sceneName", jsonObject.getString("sceneName"));
                        map.put("beforeSignalStrength", jsonObject.getString("beforeSignalStrength"));
                        map.put("afterSignalStrength", jsonObject.getString("afterSignalStrength"));
                        map.put("beforeAuthentication", jsonObject.getString("beforeAuthentication"));
                        map.put("afterAuthentication", jsonObject.getString("afterAuthentication"));
                        map.put("beforeSpeed", jsonObject.getString("beforeSpeed"));
                        map.put("afterSpeed", jsonObject.getString("afterSpeed"));
                        map.put("beforeChannel", jsonObject.getString("beforeChannel"));
                        map.put("aftterChannel", jsonObject.getString("aftterChannel"));
                        mList.add(map); 
                   }
                }
                // A new adapter is built over mList after every successful query.
                wifiTestResultAdapter=new WifiTestResultAdapter(getActivity(), mList,WifiOrderAleady);
                woListView.setAdapter(wifiTestResultAdapter);
            }
            else {
                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
            }
            
        }
    };
}
