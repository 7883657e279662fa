/*
 * Turns a JSON array string from the arguments into four titled key-value lists of a fault work
 * order page. onCreateView reads "value", takes the first four objects of the array, and uses each
 * object's "tag" as a section title and its "key" string (itself a JSON array of single-entry
 * objects) as list rows. Each row becomes a map with "key" and "value" entries, and each list is
 * bound to its own KeyValueAdapter. The inflated view is cached in a field, so later onCreateView
 * calls reuse it after detaching it from its old parent. setListViewHeightBasedOnChildren sizes
 * three of the lists to their full content height, and loadData is gated by isPrepared, which
 * turns true once the view is built.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.adapter.KeyValueAdapter;
import com.talrivex.mos.wo.handle.models.WoDetailTabTitle;

import java.util.ArrayList;
import java.util.HashMap;

//包含listview----故障工单
// 使用@SuppressLint注解来告诉Android lint工具忽略这些检查
@SuppressLint("ValidFragment")
public class FualtToolPageOneFragment extends ViewPagerItemFragment {
    /**
     * Null until the first onCreateView; after that it holds the built page, which is returned
     * again instead of being rebuilt.
     */
    private View view;// 主页面的view
    private boolean isCommunication;// 标记联网        
    private WoDetailTabTitle woDetailTabTitle;//父tabs
    private String value;
    private String pageId;
    private TextView  infoText,userResultText,oltResultText,fualtText;
    private ListView infoLayout,userResultLayout,oltResultLayout,fualtLayout;
    /**
     * Set to true only at the end of the first view build, so loadData cannot proceed before the
     * lists are filled.
     */
    private boolean isPrepared;//标志着是否已经将view初始化完毕
    /**
     * Reassigned once per list in onCreateView; each ListView keeps the adapter it was given, so
     * after setup this field refers to the fault list's adapter.
     */
    private KeyValueAdapter KeyValueAdapter;
    private int position;

    //此Fragment中的listview数据集合
    private ArrayList<HashMap<String, String>> infolistData =  new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> userlistData =  new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> oltlistData =  new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> faultlistData =  new ArrayList<HashMap<String, String>>();
    
    private ArrayList<HashMap<String, String>> iptvlistData =  new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> userAccountlistData =  new ArrayList<HashMap<String, String>>();
    /**
     * The empty public constructor lets the framework recreate the fragment; data reaches it only
     * through the arguments Bundle set in newInstance.
     */
    public FualtToolPageOneFragment() {
    }

    /**
     * Stores value, pageId and position in the arguments; onCreateView reads back only "value".
     */
    public static FualtToolPageOneFragment newInstance(String value,String pageId,int position) {
        FualtToolPageOneFragment pageOneFragment = new FualtToolPageOneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("pageId",pageId);
        bundle.putString("value", value);
        pageOneFragment.setArguments(bundle);
        return pageOneFragment;

    }
    /**
     * Stores only "value", which is the single argument onCreateView needs.
     */
    public static FualtToolPageOneFragment newInstance(String value) {
    	FualtToolPageOneFragment  pageOneFragment = new  FualtToolPageOneFragment ();
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        pageOneFragment.setArguments(bundle);
        return pageOneFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * 避免每次都重新创建view
         */
        if (view == null) {
            // The fragment must have been created through a newInstance variant; without arguments
            // mBundle is null and the next line throws.
            Bundle mBundle = getArguments();
            value = mBundle.getString("value");
            view = inflater.inflate(R.layout.fragment_wo_detail_page_one, container, false);
            // The string must parse as a JSON array of at least four objects, because indexes 0 to
            // 3 are read directly; a shorter array makes getJSONObject throw.
            JSONArray array=JSON.parseArray(value);
            String infostr=array.getJSONObject(0).getString("tag");
            String infostrkey=array.getJSONObject(0).getString("key");
            // "key" holds a JSON array encoded as a string, so it is parsed a second time, e.g.
            // "[{\"name\":\"a\"},{}]" gives two elements.
            JSONArray keyarray=JSON.parseArray(infostrkey);
            
            String userresultstr=array.getJSONObject(1).getString("tag");
            String userresultstrkey=array.getJSONObject(1).getString("key");
            JSONArray keyarray1=JSON.parseArray(userresultstrkey);
            
            
            String oltresultstr=array.getJSONObject(2).getString("tag");
            String oltresultstrkey=array.getJSONObject(2).getString("key");
            JSONArray keyarray2=JSON.parseArray(oltresultstrkey);
            
            String faultstr=array.getJSONObject(3).getString("tag");
            String faultstrkey=array.getJSONObject(3).getString("key");
            JSONArray keyarray3=JSON.parseArray(faultstrkey);

            // Each element is an object; empty objects are skipped, and from a non-empty one only
            // the first entry of its key set is kept. For {"name":"a"}, the map gets key=name and
            // value=a.
            for (int i = 0; i < keyarray.size(); i++) {
            	JSONObject jsonObject =keyarray.getJSONObject(i);
            	if(jsonObject.size()==0) {
            		continue;
            	}
            	 String key=jsonObject.keySet().iterator().next().toString();
            	 // This local value shadows the field value that holds the whole argument string.
            	 String value=jsonObject.getString(key);
            	 HashMap<String, String> map = new HashMap<String, String>();
            	 map.put("key", key);
                 map.put("value", value);
                 infolistData.add(map);//增加到listViewdate
            }
            
            // Same flattening as above, applied to the second section's rows.
            for (int i = 0; i < keyarray1.size(); i++) {
            	JSONObject jsonObject =keyarray1.getJSONObject(i);
            	if(jsonObject.size()==0) {
            		continue;
            	}
            	 String key=jsonObject.keySet().iterator().next().toString();
            	 String value=jsonObject.getString(key);
            	 HashMap<String, String> map = new HashMap<String, String>();
            	 map.put("key", key);
                 map.put("value", value);
                 userlistData.add(map);//增加到listViewdate
            }
            
            // Same flattening, applied to the third section's rows.
            for (int i = 0; i < keyarray2.size(); i++) {
            	JSONObject jsonObject =keyarray2.getJSONObject(i);
            	if(jsonObject.size()==0) {
            		continue;
            	}
            	 String key=jsonObject.keySet().iterator().next().toString();
            	 String value=jsonObject.getString(key);
            	 HashMap<String, String> map = new HashMap<String, String>();
            	 map.put("key", key);
                 map.put("value", value);
                 oltlistData.add(map);//增加到listViewdate
            }
            
            // Same flattening, applied to the fourth section's rows.
            for (int i = 0; i < keyarray3.size(); i++) {
            	JSONObject jsonObject =keyarray3.getJSONObject(i);
            	if(jsonObject.size()==0) {
            		continue;
            	}
            	 String key=jsonObject.keySet().iterator().next().toString();
            	 String value=jsonObject.getString(key);
            	 HashMap<String, String> map = new HashMap<String, String>();
            	 map.put("key", key);
                 map.put("value", value);
                 faultlistData.add(map);//增加到listViewdate
            }
            
          
            // Each section title comes from the "tag" of the object at the same index, so the
            // title order matches the list order.
            infoText = (TextView)view.findViewById(R.id.one_fault_jcinfo);
            infoText.setText(infostr);
            userResultText = (TextView)view.findViewById(R.id.one_fault_user_result);
            userResultText.setText(userresultstr);
            oltResultText = (TextView)view.findViewById(R.id.one_fault_olt_result);
            oltResultText.setText(oltresultstr);
            fualtText = (TextView)view.findViewById(R.id.one_fault_fault);
            fualtText.setText(faultstr);
            
            infoLayout = (ListView) view.findViewById(R.id.layout_one_fault_jcinfo);
            // Each list gets a new adapter over its own data list; sharing one adapter would show
            // the same rows in every list.
            KeyValueAdapter = new KeyValueAdapter(getActivity(), infolistData);
            infoLayout.setAdapter(KeyValueAdapter);
            
            userResultLayout = (ListView) view.findViewById(R.id.layout_one_fault_user_result);
            KeyValueAdapter = new KeyValueAdapter(getActivity(), userlistData);
            userResultLayout.setAdapter(KeyValueAdapter);
            // Fixes the list height to the sum of its rows, so every row shows without the list
            // scrolling on its own.
            setListViewHeightBasedOnChildren(userResultLayout);
            
            
            oltResultLayout = (ListView) view.findViewById(R.id.layout_one_fault_olt_result);
            KeyValueAdapter = new KeyValueAdapter(getActivity(), oltlistData);
            oltResultLayout.setAdapter(KeyValueAdapter);
            setListViewHeightBasedOnChildren(oltResultLayout);
            
            
            fualtLayout = (ListView) view.findViewById(R.id.layout_one_fault_fault);
            KeyValueAdapter = new KeyValueAdapter(getActivity(), faultlistData);
            fualtLayout.setAdapter(KeyValueAdapter);
            setListViewHeightBasedOnChildren(fualtLayout);
            
            // Set only after all lists are bound, so the loadData call below sees a complete view.
            isPrepared = true;
            loadData();
        } else {
            // The cached view may still be attached to the container from an earlier pass. A View
            // can have only one parent, so it is removed here before being returned and added
            // again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
   


    @Override
    protected void loadData() {
        // Returns unless all three flags are true. isPrepared is set in onCreateView, isVisible is
        // read from ViewPagerItemFragment, and isCommunication is not assigned in this class.
        if (!isPrepared || !isVisible || !isCommunication) {//如果isPrepared、isVisible、isCommunication中有一个为false,则直接返回
            return;
        } else {

        }
    }
    
    /** 
     * 动态设置ListView的高度 
     * @param listView 
     */  
    public void setListViewHeightBasedOnChildren(ListView listView) {     
            // 获取ListView对应的Adapter     
            ListAdapter listAdapter = listView.getAdapter();      
            // Without an adapter the layout params are left unchanged.
            if (listAdapter == null) {     
                return;     
            }      
            int totalHeight = 0;     
            // getView with a null convertView builds a fresh row for each item. measure(0, 0)
            // measures it unconstrained in both directions, and the measured heights are summed.
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目  
                View listItem = listAdapter.getView(i, null, listView);     
                listItem.measure(0, 0);  //计算子项View 的宽高   
                totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度     
            }      
          
            ViewGroup.LayoutParams params = listView.getLayoutParams();  
            // n rows have n - 1 dividers between them. For 3 rows of 40 px with a 2 px divider,
            // the height is 120 + 2 * 2 = 124. With no rows, Math.max keeps the result at 0.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));  
                //listView.getDividerHeight()获取子项间分隔符占用的高度  
                //params.height最后得到整个ListView完整显示需要的高度    
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);//设置左部、顶部、右部、底部的外边距
            // The params object now carries both the computed height and the 10 px margins on
            // every side. The cast above requires the parent to supply MarginLayoutParams, and
            // setting the params here applies both values.
            listView.setLayoutParams(params);     
        }   
	
}
