/*
 * Shows the link speed of the current Wi-Fi connection and builds a single-row GridView that is
 * wider than the screen, so it scrolls sideways inside a HorizontalScrollView. onCreateView
 * inflates and caches the root view the first time. It then reads the display metrics and derives
 * the column width from them. setValue fills the grid with placeholder rows and sizes it, and
 * initView writes the speed text. Later calls only detach and return the cached view.
 */
package com.talrivex.mos.wo.speed.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.fragment.UIUtils;
import com.talrivex.mos.wo.speed.adapter.GridViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment
{
    /**
     * Inflated once and reused across onCreateView calls, so the views found from it, the grid
     * setup and the speed text are set only on the first call.
     */
    private View mRootView;
    private TextView wifiSpeed;
    private TextView wifiSpeedType;
    private WifiInfo wifiInfo;
    GridViewAdapter adapter;
    GridView gridView;
    HorizontalScrollView horizontalScrollView;
    private int LIEWIDTH;
    private int NUM = 1;
    DisplayMetrics displayMetrics;
    private int columnCount = 4;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = UIUtils.inflate(R.layout.wifi_one_fragment);
            wifiSpeed=(TextView) mRootView.findViewById(R.id.wifi_speedtest_sulvtxt);
            wifiSpeedType=(TextView) mRootView.findViewById(R.id.wifi_speedtest_typetxt);
            gridView=(GridView) mRootView.findViewById(R.id.wifi_one_gridview);
            horizontalScrollView=(HorizontalScrollView) mRootView.findViewById(R.id.wifi_one_scrollView);
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            getScreenDen();

            // NUM is 1, so LIEWIDTH is the full screen width in pixels. For example, 1080 / 1 =
            // 1080.
            LIEWIDTH = displayMetrics.widthPixels / NUM;
            
            setValue();
            
            adapter = new GridViewAdapter(getActivity(), columnCount);
            initView();
            registerListener();
        } else {
            // A reused root view may still belong to the container of an earlier view pass;
            // Android throws if a view with a parent is added again, so it is removed first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }
    /**
     * Creates four rows whose "name" values are "0" to "3", attaches them through a
     * GridViewAdapter, and sizes the grid so that all columns sit in one horizontal line; it needs
     * displayMetrics and LIEWIDTH to be set first.
     */
    private void setValue() {
        adapter = new GridViewAdapter(getActivity(), columnCount);
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String,String>>();
        for (int i=0;i<4;i++)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", ""+i);
            listData.add(map);
        }
        adapter.setListData(listData);
        gridView.setAdapter(adapter);
        // Width is row count times LIEWIDTH divided by NUM. With 4 rows on a 1080-pixel screen
        // that is 4 * 1080 / 1 = 4320 pixels, so the grid overflows the scroll view and scrolls.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adapter.getCount() * LIEWIDTH / NUM, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(displayMetrics.widthPixels);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // Setting the column count to the row count keeps every item in a single row rather than
        // wrapping.
        final int count = adapter.getCount();
        gridView.setNumColumns(count);
    
    }

    private void getScreenDen(){
        // 获取屏幕的实际尺寸(像素)

        displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
    }
    
    protected void initView() {
        // getLinkSpeed reports megabits per second, and the value is shown with "M/S" appended.
        // For example, 72 becomes "72M/S".
        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo=wm.getConnectionInfo();
        wifiSpeed.setText(wifiInfo.getLinkSpeed()+"M/S");
    }
    
    protected void registerListener() {
       
    }

}
