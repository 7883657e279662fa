/*
 * Shows the basic attributes of one device as a column of label rows on a pager page. newInstance
 * packs the device id, page position, device name and type into the arguments, and onCreate reads
 * them along with the cached local-net and area ids. The first onCreateView inflates the page,
 * picks its background and posts deviceQueryDetail. The reply listener walks the returned
 * BackFillContent list, storing each item as a map in data and appending one LabelText row per
 * item to detail_layout.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SxDeviceInfoResBasicFragment extends ViewPagerItemFragment { 
	private View view;
	private LinearLayout linearLayout;
	private int position;
	private String deviceId;
	private String localNetId;
	private String areaId;
	private String inputType;
	private String contentValue;
	private String contentName;
	private String contentKey;
	private String contentValueId;
	/**
	 * Holds one map per reply item, with keys contentKey, contentName, contentValue, inputType and
	 * contentValueId; items are appended and the list is never cleared.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> dataOnly = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> dataEdit = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> dataSelect = new ArrayList<Map<String, String>>();
	private String deviceName;
	private String stsId;
	private SelectItem selectItem;
	private String deviceNameInfo;
	 /**
	  * Kept from the last reply; backInfoContent is the BackFillContents object that holds the
	  * item array.
	  */
	 private JSONObject resFillback;
	 private JSONObject backInfoContent;
	
	public static SxDeviceInfoResBasicFragment  newInstance(String deviceId, int position,String deviceName, String stsId){
		SxDeviceInfoResBasicFragment  f = new SxDeviceInfoResBasicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		bundle.putInt("position", position);
		bundle.putString("deviceName", deviceName);
		bundle.putString("stsId", stsId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localNetId = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId");
		areaId = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "areaId");

		Bundle mBundle = getArguments();
		if (mBundle != null) {
			deviceId = mBundle.getString("deviceId");
			position = mBundle.getInt("position");
			deviceName = mBundle.getString("deviceName");
			stsId = mBundle.getString("stsId");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused when the pager asks again, so the query runs only on
		// the first call. A reused view is detached from its old parent, because a View can belong
		// to only one ViewGroup.
		if (view == null) {
			view = inflater.inflate(R.layout.sx_device_res_basic_fragment, container, false);
			linearLayout = (LinearLayout)view.findViewById(R.id.detail_layout);
			// Backgrounds cycle every three pages: position 4 gives 4 % 3 = 1, which selects the
			// second drawable.
			if(position % 3 == 0){
				view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
			}else if(position % 3 == 1){
				view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
			}else if(position % 3 == 2){
				view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);

			}
			deviceQuery();
			loadData();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	@Override
	protected void loadData() {
		
	}
	
	//设备详情查询
	private void deviceQuery(){
		
		// Posts {DEVICE_INFO_REQ:{Query_Type "1", DEVICE_TYPE, LOCAL_NET_ID, AREA_ID,
		// PagInfo:{PageNo 1, PageSize 20}, DEVICE_NAME, DEVICE_ID}} to
		// resourceInspectionService.deviceQueryDetail. The reply goes to requestListener rather
		// than to a named method.
		String methodName = "deviceQueryDetail";
		String serviceName = "resourceInspectionService";
		JSONUtil json = JSONUtil.me();

		JSONUtil deviceInfoReq = JSONUtil.me();
		deviceInfoReq.put("Query_Type", "1");
		deviceInfoReq.put("DEVICE_TYPE", stsId);
		deviceInfoReq.put("LOCAL_NET_ID", localNetId);
		deviceInfoReq.put("AREA_ID", areaId);
		deviceInfoReq.put("PagInfo", JSONUtil.me().put("PageNo", 1).put("PageSize",20));
		deviceInfoReq.put("DEVICE_NAME", deviceName);
		deviceInfoReq.put("DEVICE_ID", deviceId);
		
		json.put("DEVICE_INFO_REQ", deviceInfoReq);
		

		Communication communication = new Communication(JSONObject.parseObject(json.toString()),
                serviceName, methodName, requestListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();	
	}
	//基本信息
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			// A reply that arrives after the fragment is detached is dropped, since addRow needs
			// getActivity() for its inflater.
			if (getActivity() == null) {
				return;
			}
			JSONObject jsonObject = JSONObject.parseObject(result);
			// The path walked is ResFillBack, then BackFillInfos, then BackInfo as a single
			// object, then BackFillContents, and finally the BackFillContent array.
			resFillback = jsonObject.getJSONObject("ResFillBack");
			JSONObject backInfos = resFillback.getJSONObject("BackFillInfos");
			JSONObject backInfo = backInfos.getJSONObject("BackInfo");
			backInfoContent = backInfo.getJSONObject("BackFillContents");
			JSONArray backInfoContents = backInfoContent.getJSONArray("BackFillContent");
			for(int i=0;i<backInfoContents.size();i++){
				JSONObject backInfos2 = backInfoContents.getJSONObject(i);
				inputType = backInfos2.getString("InputType");
				contentName = backInfos2.getString("ContentName");
				contentValue = backInfos2.getString("ContentValue");
				contentKey = backInfos2.getString("ContentKey");
				// ContentKeyId is stored under the map key contentValueId.
				contentValueId = backInfos2.getString("ContentKeyId");
				Map<String, String> map = new HashMap<String, String>();
				map.put("contentKey", contentKey);
				map.put("contentName", contentName);
				map.put("contentValue", contentValue);
				map.put("inputType", inputType);
				map.put("contentValueId", contentValueId);
				data.add(map);
				
				// The loop index drives the row striping, and the rows keep the reply's order.
				addRow(contentName, contentValue, i);
				}
		}
	};
	
	//布局
	private void addRow(String key, String value, int position) {
		// Each row is inflated without a parent and appended, so a repeated reply adds rows below
		// the existing ones.
		LabelText labelText = (LabelText) getActivity().getLayoutInflater().inflate(R.layout.label_text_layout, null);
		labelText.setDefaultStyle();
		labelText.setTextIsSelectable(false);
		// This position parameter is the row index, not the page field: odd rows 1, 3 and 5 get
		// the coloured value text.
		if(position % 2 == 1){
			labelText.setValueTextColor(getResources().getColor(R.color.installed_wo_type_color));   
	        } 
		labelText.setLabel(key);
		labelText.setValue(value);
		labelText.setLabelTextSize(14);
		labelText.setValueTextSize(14);
		linearLayout.addView(labelText);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with request code 1 is handled; it writes the extra stsWords into
		// selectItem.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			
			case 1:
				String stsWords = data.getStringExtra("stsWords");
				selectItem.setValue(stsWords);
				break;
			default:
				break;
			}
		}

	}

}
