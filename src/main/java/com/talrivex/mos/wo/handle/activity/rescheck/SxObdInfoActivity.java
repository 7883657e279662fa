/*
 * Shows the customer and device details for one connector in an expandable list with two groups.
 * onCreate reads connId and stsId and posts an obdPortQuery request. initView then builds the
 * adapter over pairs of parallel lists: map holds the values and map2 the labels, both keyed by
 * group title. dataResult appends to those lists, notifies the adapter and expands the groups. The
 * lists are created with the activity and only appended to, so the adapter sees the new rows
 * without being rebuilt.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SxObdInfoActivity extends BaseActivity {
	
	private TitleBarView title;
	private String stsId;
	private String connId,respCode;
	private ExpandableListView expandListView;
	/**
	 * list1/list11 hold the customer values and labels, and list2/list22 the device values and
	 * labels; index i of a value list pairs with index i of its label list. parent holds the group
	 * titles in display order.
	 */
	private List<String> list1 = new ArrayList<String>(),list2 = new ArrayList<String>(),list11 = new ArrayList<String>(),list22 = new ArrayList<String>(),parent;
    /**
     * map gives the value list and map2 the label list for a group title; both use the same keys
     * as parent.
     */
    private Map<String, List<String>> map,map2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_activity_obd_info);
		Bundle bundle = getIntent().getExtras();
		connId = bundle.getString("connId");
		stsId = bundle.getString("stsId");
		
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("OBD信息界面", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		// The query runs before initView creates the adapter; dataResult needs expandListView and
		// its adapter, so the reply must arrive after onCreate finishes.
		obdPortQuery();
		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		expandListView = (ExpandableListView) findViewById(R.id.main_expandablelistview);
		expandListView.setGroupIndicator(null);
		expandListView.setDivider(null);

        // Group 0 is customer information and group 1 is device information; these titles are also
        // the keys of map and map2, so they must match exactly.
        parent = new ArrayList<String>();
        parent.add("客户信息");
        parent.add("设备信息");

        map = new HashMap<String, List<String>>();
        map.put("客户信息", list1);
        map.put("设备信息", list2);
        
        map2 = new HashMap<String, List<String>>();
        map2.put("客户信息", list11);
        map2.put("设备信息", list22);

        expandListView.setAdapter(new MyAdapter());

	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SxObdInfoActivity.this.onBackPressed();
            }
        });
	}
	
	private void obdPortQuery(){
		final String methodName = "obdPortQuery";
		final String serviceName = "resourceInspectionService";
		// The request names resource type "1" with the connector id; its text is parsed into a
		// JSONObject because Communication takes one.
		JSONUtil dataVo = JSONUtil.me().put("resType", "1").put("resId", connId);
		// The string names dataResult, the public method below that takes the reply text.
		Communication com = new Communication(JSONObject.parseObject(dataVo.toString()), serviceName, methodName, "dataResult",SxObdInfoActivity.this);
		com.setShowProcessDialog(true);
		com.getPostHttpContent();
	}
	
	public void dataResult(String respData){
		JSONObject jsonData = JSONObject.parseObject(respData);
		respCode = jsonData.getString("respCode");
		String respDesc = jsonData.getString("respDesc");
		// respCode "0" fills the lists; "1" shows respDesc as a toast; any other code adds
		// nothing. In every case the adapter is notified and the groups are expanded afterwards.
		if ("0".equals(respCode)) {
			
			JSONArray custInfo = jsonData.getJSONArray("custInfo");
			// Each customer entry appends six values and six labels, so two entries give the
			// customer group 12 rows, with the six labels repeated.
			for (int i = 0; i < custInfo.size(); i++) {
				JSONObject custMap = custInfo.getJSONObject(i);
				//客户信息
				String accNbr = custMap.getString("accNbr");
		        String addrName = custMap.getString("addrName");
		        String custName = custMap.getString("custName");
		        String specialNbr = custMap.getString("specialNbr");
		        String voicePortName = custMap.getString("voicePortName");
		        String xdslPortName = custMap.getString("xdslPortName");
		        // The order of these adds must match the label adds below: custName pairs with the
		        // first label and xdslPortName with the sixth.
		        list1.add(custName);
		        list1.add(addrName);
		        list1.add(accNbr);
		        list1.add(voicePortName);
		        list1.add(specialNbr);
		        list1.add(xdslPortName);
		        list11.add("用户名称");
		        list11.add("用户地址");
		        list11.add("语音号码");
		        list11.add("语音占用端口");
		        list11.add("宽带号码");
		        list11.add("宽带占用端口");
			}
			// deviceInfo is a single object, so a successful reply always gives the device group
			// 15 rows; if it is absent, the chained getString calls throw.
			JSONObject deviceInfo = jsonData.getJSONObject("deviceInfo");
	        //设备信息
	        String obdConnectorId = deviceInfo.getString("obdConnectorId");
	        String obdConnectorName = deviceInfo.getString("obdConnectorName");
	        String obdId = deviceInfo.getString("obdId");
	        String obdName = deviceInfo.getString("obdName");
	        String oltIP = deviceInfo.getString("oltIP");
	        String oltId = deviceInfo.getString("oltId");
	        String oltName = deviceInfo.getString("oltName");
	        String oltfactory = deviceInfo.getString("oltfactory");
	        String ontFactory = deviceInfo.getString("ontFactory");
	        String ontId = deviceInfo.getString("ontId");
	        String ontMac = deviceInfo.getString("ontMac");
	        String ontName = deviceInfo.getString("ontName");
	        String ontTemplate = deviceInfo.getString("ontTemplate");
	        String ponId = deviceInfo.getString("ponId");
	        String ponName = deviceInfo.getString("ponName");
	        // Same pairing rule as for the customer values: the 15 values here line up one-to-one
	        // with the 15 labels that follow.
	        list2.add(obdConnectorId);
	        list2.add(obdConnectorName);
	        list2.add(obdId);
	        list2.add(obdName);
	        list2.add(oltIP);
	        list2.add(oltId);
	        list2.add(oltName);
	        list2.add(oltfactory);
	        list2.add(ontFactory);
	        list2.add(ontId);
	        list2.add(ontMac);
	        list2.add(ontName);
	        list2.add(ontTemplate);
	        list2.add(ponId);
	        list2.add(ponName);
	        list22.add("OBD CONN");
	        list22.add("分光器端子");
	        list22.add("OBD ID");
	        list22.add("分光器设备");
	        list22.add("OLT设备IP");
	        list22.add("OLT ID");
	        list22.add("OLT NAME");
	        list22.add("OLT厂商");
	        list22.add("ONT厂商");
	        list22.add("ONT ID");
	        list22.add("ONT MAC");
	        list22.add("ONT NAME");
	        list22.add("ONT模板");
	        list22.add("PON ID");
	        list22.add("PON口");
		}else if("1".equals(respCode)){
			Toast.makeText(getApplicationContext(), respDesc, Toast.LENGTH_SHORT).show();
		}
		
		
		((BaseExpandableListAdapter) expandListView.getExpandableListAdapter()).notifyDataSetChanged();
		// getCount counts the visible rows; while the groups are still collapsed, that is just the
		// two group rows, so the loop expands both groups.
		int groupCount = expandListView.getCount();
        for (int i=0; i<groupCount; i++) {
        	expandListView.expandGroup(i);
        }
	}

	//自定义适配器
    class MyAdapter extends BaseExpandableListAdapter {
        //取得给定分组中给定子位置的数据
        public Object getChild(int groupPosition, int childPosition) {
            // Looks up the group title by position, then takes the value at childPosition from
            // that group's list.
            String key = parent.get(groupPosition);
            return map.get(key).get(childPosition);
        }

       //取得给定子位置的id
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

       // 取得用于显示给定分组给定子位置的数据用的视图
       public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
               View convertView, ViewGroup parent) {
           // The parameter named parent shadows the field, so the field is reached through
           // SxObdInfoActivity.this.
           String key = SxObdInfoActivity.this.parent.get(groupPosition);
           String info = map.get(key).get(childPosition);
          //如果convertView为空，进行初始化
          if (convertView == null) {
              LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
              convertView= mInflater.inflate(R.layout.sx_obd_expand_listview_child, null);
          }
          //获取对应的子元素中的内容
          LabelText et =(LabelText)convertView.findViewById(R.id.second_textview);
          et.setDefaultStyle();
          et.setTextIsSelectable(false);
          et.setLabel(map2.get(key).get(childPosition));
          et.setValue(map.get(key).get(childPosition));
          et.setLabelTextSize(14);
          et.setValueTextSize(14);
          return et;
        }

        //取得给定分组中给定子视图的数量
        public int getChildrenCount(int groupPosition) {
            String key = SxObdInfoActivity.this.parent.get(groupPosition);
            // The row count comes from the value list, so the label list must be at least as long.
            return map.get(key).size();
        }

        //取得与给定分组关联的数据
        public Object getGroup(int groupPosition) {
            return SxObdInfoActivity.this.parent.get(groupPosition);
        }

        //取得分组的数量
        public int getGroupCount() {
            return SxObdInfoActivity.this.parent.size();
        }

        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

      //取得用于显示给定分组的视图    
      public View getGroupView(int groupPosition, boolean isExpanded, View convertView,  
    	            ViewGroup parent) {
    	              if (convertView == null) {  
    	                 LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
    	                 convertView= mInflater.inflate(R.layout.sx_obd_expand_listview_group, null); 
    	            } 
    	        LabelText et =(LabelText)convertView.findViewById(R.id.parent_textview);
    	  	      et.setLabel(SxObdInfoActivity.this.parent.get(groupPosition));
    	           et.setDefaultStyle();
    	           et.setTextIsSelectable(false);
    	           et.setLabelTextSize(18);
    	           et.setValueTextSize(18);
    	           et.setLabelTextColor(getResources().getColor(R.color.yellow));
    	           return et;
    	        }

        //对于children和group是否有稳定的id
        public boolean hasStableIds() {
            return true;
        }


        //设置子条目是否可以点击 
      public boolean isChildSelectable(int groupPosition, int childPosition) {
            return  true;  
        }
   }

}
