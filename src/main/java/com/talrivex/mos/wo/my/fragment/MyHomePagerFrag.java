/*
 * Home tab fragment. onLoad always reports success, so creatSuccessPager inflates the home layout,
 * titles it, fills four icon tiles, loads a fixed page into a bridge web view, and wires each tile
 * to open AreaTotalActivity. initHomeTop must run before registerLinstenr, because the listeners
 * are attached to the tile fields that initHomeTop assigns.
 */
package com.talrivex.mos.wo.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.fragment.BaseFragMis;
import com.talrivex.mos.wo.common.fragment.LoadingPager;
import com.talrivex.mos.wo.common.fragment.UIUtils;
import com.talrivex.mos.wo.common.view.ImageTextItem;
import com.talrivex.mos.wo.my.activity.AreaTotalActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class MyHomePagerFrag extends BaseFragMis {

	/**
	 * These stay null until initHomeTop runs inside creatSuccessPager.
	 */
	private ImageTextItem areaTotle,orderTotle,numTotle,stateAnalyse;
	
	private String htmlUrl ="";
	
	private BridgeWebView webView;
	
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        	return super.onCreateView(inflater, container, savedInstanceState);
		}
    

    @Override
    public LoadingPager.ResultState onLoad() {
        // Nothing is fetched, so the loading pager goes straight to the success view.
        return LoadingPager.ResultState.STATE_SUCCES;
    }
    
    @Override
    public View creatSuccessPager() {
        View view= UIUtils.inflate(R.layout.my_pager_homefragment);
        TitleBarView title = (TitleBarView) view.findViewById(R.id.title1);
        title.setTitleBar("首页", View.GONE, View.GONE, View.GONE, false);

        this.initHomeTop(view);
        registerLinstenr();
        return view;
    }

    
    private void initHomeTop(View view) {
    	
		areaTotle = (ImageTextItem) view.findViewById(R.id.area_totle);
		areaTotle.setmImage(R.drawable.area_totle);
		areaTotle.setTitle("区域统计");
		
		orderTotle = (ImageTextItem) view.findViewById(R.id.order_totle);
		orderTotle.setmImage(R.drawable.order_totle);
		orderTotle.setTitle("工单统计");
		
		numTotle = (ImageTextItem) view.findViewById(R.id.num_totle);
		numTotle.setmImage(R.drawable.num_totle);
		numTotle.setTitle("人员统计");
		
		stateAnalyse = (ImageTextItem) view.findViewById(R.id.state_analyse);
		stateAnalyse.setmImage(R.drawable.state_analyse);
		stateAnalyse.setTitle("态势分析");
   
	    webView = (BridgeWebView)view.findViewById(R.id.myWebView); 
		webView.getSettings().setJavaScriptEnabled(true);
		// GBK is used to decode pages that do not declare their own charset.
		webView.getSettings().setDefaultTextEncodingName("GBK");
		webView.getSettings().setBuiltInZoomControls(true);
		
        htmlUrl = "http://www.baidu.com";
        
        webView.loadUrl(htmlUrl);
	}

    private void registerLinstenr() {

   	 
		// All four tiles start AreaTotalActivity with no extras, so each one opens the same
		// statistics screen.
		areaTotle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyHomePagerFrag.this.getActivity(), AreaTotalActivity.class);
			    startActivity(intent);
			}
		});
		orderTotle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyHomePagerFrag.this.getActivity(), AreaTotalActivity.class);
			    startActivity(intent);
			}
		});
		numTotle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyHomePagerFrag.this.getActivity(), AreaTotalActivity.class);
			    startActivity(intent);
			}
		});
		stateAnalyse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyHomePagerFrag.this.getActivity(), AreaTotalActivity.class);
			    startActivity(intent);
			}
		});

	}

}
