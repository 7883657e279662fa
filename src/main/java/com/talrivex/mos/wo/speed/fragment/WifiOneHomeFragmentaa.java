/*
 * Shows the scenes of a Wi-Fi work order as swipeable pages, one GridView per scene, with a row of
 * dots marking the current page. A getScenes request fills mDataList from the server. initValues
 * then builds a page and an adapter for each scene, and setOvalLayout creates the dots and tracks
 * page changes in curIndex. The grid adapters call back through SenceListener: onCesu and
 * onShigong set backType and post a per-scene backfillReport, and OnaddScene swaps to the
 * add-scene activity. The scenes are loaded again whenever the page becomes visible.
 */
package com.talrivex.mos.wo.speed.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.fragment.UIUtils;
import com.talrivex.mos.wo.speed.WifiAddSceneActivity;
import com.talrivex.mos.wo.speed.adapter.ViewPagerAdapter;
import com.talrivex.mos.wo.speed.adapter.WifiGridViewAdapteraa;
import com.talrivex.mos.wo.speed.view.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi 场景信息列表
 */
public class WifiOneHomeFragmentaa extends Fragment implements  WifiGridViewAdapteraa.SenceListener{

    /**
     * Inflated only on the first onCreateView. Later calls detach it from its old parent and
     * return it, so the arguments are read and getScenes is requested only once from here.
     */
    private View mRootView;
    private ViewPager viewPager;
    private LinearLayout idotLayout;
    /**
     * Holds the parsed scenes; it is cleared and refilled only when a response contains at least
     * one scene.
     */
    private List<Model> mDataList=new ArrayList<Model>();
    private List<View> mPagerList;
    private WifiGridViewAdapteraa gridAdapter;
    private LayoutInflater mInflater;
    private GridView gridview;
    private int pageCount;
    /**
     * Index of the page whose dot is currently drawn as selected; onPageSelected reads it to clear
     * the old dot before marking the new one.
     */
    private int curIndex = 0;
    private String woId;
    private String userName;
    private String WifiOrderAleady;
    
    private String LinkSpeed="";
    private String SSID="";
    private String Rssi="";
    /**
     * Set by onCesu or onShigong just before backfillReportThread runs, which copies it into the
     * report.
     */
    private String backType="";
    private String sceneNameIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = UIUtils.inflate(R.layout.wifi_one_home_fragment);
            viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
            idotLayout = (LinearLayout) mRootView.findViewById(R.id.ll_dot);  
            
            woId = (String) getArguments().get("woId");
            userName=(String) getArguments().get("userName");
            WifiOrderAleady=(String) getArguments().get("IfWifiOrderAleady");
            sceneNameIntent=(String) getArguments().get("sceneName");
            
            loadDataThread();
            initView();
            registerListener();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }


    /**
     * Builds one GridView page per scene. Each adapter receives the whole list plus its own index
     * i, and each registers this fragment as its SenceListener, so any page's buttons reach
     * onCesu, onShigong or OnaddScene.
     */
    private void initValues(List<Model> mDataList) {

        mInflater=LayoutInflater.from(getActivity());
        // 每个场景一页
       
        pageCount = (int) Math .ceil(mDataList.size());  
        mPagerList =new ArrayList<View>();
        for (int i = 0; i < mDataList.size(); i++) {
            gridview = (GridView) mInflater.inflate(R.layout.wifi_home_gridview,viewPager, false);

            gridAdapter=new WifiGridViewAdapteraa(getActivity(),userName,mDataList,i,WifiOrderAleady);

            gridview.setAdapter(gridAdapter);
            gridAdapter.setSenceListener(this);
            WifiGridViewAdapteraa[] gridAdapters=new WifiGridViewAdapteraa[mDataList.size()];
            gridAdapters[i]=gridAdapter;

            mPagerList.add(gridview);
        }


        // The pager is given a fresh adapter over the new page list on each reload, replacing the
        // previous pages.
        viewPager.setAdapter(new ViewPagerAdapter(mPagerList,getActivity()));  

        setOvalLayout(pageCount);

    }
    
    /**
     * Rebuilds the indicator with one dot per page and resets the selection to page 0. The first
     * dot must exist, so this runs only with at least one page; requestgetScenesListener calls
     * initValues only when the list is non-empty.
     */
    public void setOvalLayout(int pageCount)  
    {   idotLayout.removeAllViews();
        curIndex = 0;
        for (int i = 0; i <pageCount ; i++){   
        // 给linearlayout添加几个点，  
            idotLayout.addView(mInflater.inflate(R.layout.dot, null));       }  
            // 默认显示第一页  
            
            
            idotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);  
                // Moves the selected dot from curIndex to the new position. For example, swiping
                // from page 0 to page 2 sets dot 0 to normal, dot 2 to selected, and curIndex to
                // 2.
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()  
                {  
                     @Override   
                    public void onPageSelected(int position)   
                    {  
                        // 取消圆点选中  
                         idotLayout.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource( R.drawable.dot_normal);  
                        // 圆点选中  
                         idotLayout.getChildAt(position).findViewById(R.id.v_dot)  .setBackgroundResource(R.drawable.dot_selected);  
                         curIndex = position;  
                     }  
                     @Override   
                    public void onPageScrolled(int arg0, float arg1, int arg2)   
                    {  
                    }  
  
                     @Override   
                    public void onPageScrollStateChanged(int state)   
                    {  }  
                });  
    }  
    

    
    protected void initView() {
        if ("yes".equals(WifiOrderAleady)) {
            
        }
        else if ("no".equals(WifiOrderAleady)) {
            
        }
    }
    
    protected void registerListener() {

    }
    
    
    /**
     * Posts getScenes with the cached staff id, the local net id as shardingId and the order id;
     * requestgetScenesListener parses the reply.
     */
    private void loadDataThread(){
        String methodName = "getScenes";
        String serviceName = "wifiVelocityService";
        JSONObject requestJson = new JSONObject();
        requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
        requestJson.put("shardingId",  CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId"));
        requestJson.put("woId", woId);
        Communication communication = new Communication(requestJson, 
                serviceName, methodName, requestgetScenesListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }
    
    /**
     * Sends one scene's measurements as a nested sceneReport object. The sceneName field is filled
     * from changeName, and backType must already be set by the caller. isFinished is empty, so the
     * work order itself is not closed by this call.
     */
    private void backfillReportThread(String SceneId,String SceneName,String SSID,String LinkSpeed,String strength,String changeName,String frequency){
        String methodName = "backfillReport";
        String serviceName = "wifiVelocityService";
        JSONObject requestJson = new JSONObject();
        JSONObject sceneReport=new JSONObject();
        sceneReport.put("sceneId",SceneId);
        sceneReport.put("sceneName",changeName);
        sceneReport.put("strength", strength);
        sceneReport.put("authentication", "-");
        sceneReport.put("speed", LinkSpeed);
        sceneReport.put("channel",frequency);
        sceneReport.put("backType", backType);
        sceneReport.put("linkWifiName",SSID);
        //场景 速率强度 认证方式 信道
        
        requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
        requestJson.put("woId", woId);
        requestJson.put("isFinished", "");
        requestJson.put("shardingId",  CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId"));
        requestJson.put("sceneReport", sceneReport);
        Communication communication = new Communication(requestJson, 
                serviceName, methodName, requestbackfillReportListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 页面可见时重新加载场景
            loadDataThread();
        }
    }

    /**
     * backType "B" is sent for this callback and "A" for onShigong; otherwise the two send the
     * same report.
     */
    @Override
    public void onCesu(String SceneId,String SceneName,String SSID,String LinkSpeed,String strength,String changeName,String frequency) {
        backType="B";
        backfillReportThread(SceneId,SceneName,SSID,LinkSpeed,strength,changeName,frequency);
    }

    @Override
    public void onShigong(String SceneId,String SceneName,String SSID,String LinkSpeed,String strength,String changeName,String frequency) {
        backType="A";
        backfillReportThread(SceneId,SceneName,SSID,LinkSpeed,strength,changeName,frequency);
    }

    @Override
    public void OnaddScene() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), WifiAddSceneActivity.class);
        Bundle bundle =new Bundle();
        bundle.putSerializable("woId", woId);
        bundle.putSerializable("userName", userName);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * Both branches only show the server's resultMessage, so a per-scene report neither reloads
     * the pages nor closes the screen.
     */
    private RequestListener requestbackfillReportListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            JSONObject resultJson = JSONObject.parseObject(result);
            String resultCode = resultJson.getString("resultCode");
            String resultMessage = resultJson.getString("resultMessage");
            
            if ("0".equals(resultCode)) {
                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
            }
            
        }
    };
    
    /**
     * On resultCode "0", parses the "list" string as a JSON array and turns each element into a
     * Model. An empty array leaves the existing pages and data untouched rather than clearing
     * them.
     */
    private RequestListener requestgetScenesListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            JSONObject resultJson = JSONObject.parseObject(result);
            String resultCode = resultJson.getString("resultCode");
            String resultMessage = resultJson.getString("resultMessage");
            
            if ("0".equals(resultCode)) {
                String list = resultJson.getString("list");
                JSONArray jsonArray=JSON.parseArray(list);
                if (jsonArray.size()>0) {
                    mDataList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Model model=Model.parse(jsonObject);
                        mDataList.add(model);
                   }
                    initValues(mDataList);
                }
            }
            else {
                Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
            }
            
        }
    };



}
