/*
 * Shows one device's panel as a grid inside a view pager. On creation it takes the device id, page
 * index and query type from its arguments, reads staff and local-network ids from cached
 * preferences, and posts a queryModuleInfo request. The response listener rebuilds the shared data
 * list as either modules or connectors, depending on ResultType, and then installs a fresh grid
 * adapter and click handler. Both the adapter and the click handler read ResultType, maxCol and
 * data, so they depend on the listener having filled those first. Tapping a module opens the port
 * screen; tapping a connector may open an info screen, depending on stsId and the connector's
 * status.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SxDeviceInfoResDeviceFragment extends ViewPagerItemFragment {
	private String deviceId;
	private String deviceName;
	private int position;
	private String stsId;
	private String moduleName;
	private String moduleId;
	private String connName;
	private String connId;
	private String connSts;
	private String maxCol;
	private String ResultType;
	
	private String staffId;
	private String staffName;
	private String localNetId;
	
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private View view;
	private GridView gridView;
	private ImageView imgGone;
	
	/**
	 * Packs the four values into the fragment's arguments so that onCreate can restore them,
	 * including when the framework recreates the fragment.
	 */
	public static SxDeviceInfoResDeviceFragment newInstance(String deviceId,
			int position, String deviceName,String stsId) {
		SxDeviceInfoResDeviceFragment fragment = new SxDeviceInfoResDeviceFragment();
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		bundle.putInt("position", position);
		bundle.putString("deviceName", deviceName);
		bundle.putString("stsId", stsId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		// Without arguments the ids stay null and position stays 0, and the request is still sent.
		if (mBundle != null) {
			deviceId = getArguments().getString("deviceId");
			position = getArguments().getInt("position");
			deviceName = getArguments().getString("deviceName");
			stsId = getArguments().getString("stsId");
		}
		// These cached values must be read before initDevicePanel, because the request body embeds
		// them.
		staffId = CacheProcess.getCacheValueInSharedPreferences(getActivity(),
				"staffId");
		staffName = CacheProcess.getCacheValueInSharedPreferences(
				getActivity(), "staffName");
		localNetId = CacheProcess.getCacheValueInSharedPreferences(getActivity(),
				"localNetId");
		
		initDevicePanel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls. On reuse it is detached from its
		// old parent first, since Android throws IllegalStateException when a view that already
		// has a parent is added again.
		if (view == null) {
			view = inflater.inflate(R.layout.sx_device_res_device_fragment, container,
					false);
			gridView = (GridView) view.findViewById(R.id.gridview);
			imgGone = (ImageView)view.findViewById(R.id.imgGone);
			// The background cycles through three drawables by page index. The main activity
			// places this fragment at index 1, so it gets viewpager_fragment_two_bg.
			if (position % 3 == 0) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
			} else if (position % 3 == 1) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
			} else if (position % 3 == 2) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
			}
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

	/**
	 * getItem returns null and getItemId returns 0, so callers must index the data list directly,
	 * as the click handler does.
	 */
	public class MyGalleryAdapter extends BaseAdapter {
		LayoutInflater mLayoutInflater;
		List<Map<String, String>> mData;
		private Context context;
		
		public MyGalleryAdapter(Context context, List<Map<String, String>> data) {
			this.context = context;
			mLayoutInflater = LayoutInflater.from(context);
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Uses the view-holder pattern: the two child views are looked up only when a row is
			// first inflated, and recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.sx_light_device_panel_grid_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// In module mode each bind hides imgGone and sets the grid's column count from
			// MAX_COL. Integer.parseInt throws if MAX_COL was missing or not a number.
			if ("module".equals(ResultType)) {
				imgGone.setVisibility(ImageView.INVISIBLE);
				gridView.setNumColumns(Integer.parseInt(maxCol));
				viewHolder.imageView.setBackgroundResource(R.drawable.device_panel_a_bg);
				viewHolder.textView.setText(mData.get(position).get("moduleName"));
				convertView.setTag(viewHolder);
			} else {
				imgGone.setVisibility(ImageView.VISIBLE);
				// The connector status picks the icon. "10" gives device_port_lv, "21" or "30"
				// gives device_port_blue, and any other value, including null, gives
				// device_port_red.
				if ("10".equals(mData.get(position).get("connSts"))) {
					viewHolder.imageView.setBackgroundResource(R.drawable.device_port_lv);
				} else if ("21".equals(mData.get(position).get("connSts")) || "30".equals(mData.get(position).get("connSts"))) {
					viewHolder.imageView.setBackgroundResource(R.drawable.device_port_blue);
				} else {
					viewHolder.imageView.setBackgroundResource(R.drawable.device_port_red);
				}
				viewHolder.textView.setText(mData.get(position).get("connName"));
				convertView.setTag(viewHolder);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
	
	private void initDevicePanel(){
		String methodName = "queryModuleInfo";
		String serviceName = "resourceInspectionService";

		// Builds the request body as QUERY_MODULE_INFO_Request, holding LOCAL_NET_ID, DEVICE_ID,
		// QUERY_TYPE (taken from stsId) and a nested ACCESS_INFO with the staff id and name.
		JSONUtil json = JSONUtil.me().put(
				"QUERY_MODULE_INFO_Request",
				JSONUtil.me().put("LOCAL_NET_ID", localNetId)
				.put("DEVICE_ID", deviceId)
				.put("QUERY_TYPE", stsId)
						.put("ACCESS_INFO",
								JSONUtil.me().put("STAFF_ID", staffId)
										.put("STAFF_NAME",staffName)));
		// The JSONUtil text is reparsed into a fastjson object for Communication. The call shows a
		// progress dialog, and the reply is delivered to requestListener.onComplete.
		Communication communication = new Communication(
				JSONObject.parseObject(json.toString()), serviceName,
				methodName, requestListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();	
	}
	
	private RequestListener requestListener = new RequestListener() {

		@Override
		public void onComplete(String result) {
			// Clearing first means a repeated response replaces the grid contents instead of
			// appending to them.
			data.clear();
			JSONObject jsonObject = JSONObject.parseObject(result);
			
			ResultType = jsonObject.getString("ResultType");
			// A "module" result fills data with moduleName/moduleId maps and records MAX_COL. Any
			// other ResultType is treated as a connector list.
			if ("module".equals(ResultType)) {
				maxCol = jsonObject.getString("MAX_COL");
				jsonObject.getString("MAX_ROW");
				JSONArray moduleList = jsonObject.getJSONArray("MODULE_LIST");
				for (int i = 0; i < moduleList.size(); i++) {
					JSONObject info  =  moduleList.getJSONObject(i);
					moduleName = info.getString("MODULE_NAME");
					moduleId = info.getString("MODULE_ID");
					Map<String,String> map = new HashMap<String, String>();
					map.put("moduleName", moduleName);
					map.put("moduleId", moduleId);
					data.add(map);
				}
				
			}else{
				JSONArray connLists = jsonObject.getJSONArray("CONNECTOR_LIST");
				// If CONNECTOR_LIST is absent, data stays empty and the grid shows no cells.
				if (connLists != null) {
					for (int i = 0; i < connLists.size(); i++) {
						JSONObject connList = connLists.getJSONObject(i);
						connName = connList.getString("CONNECTOR_NAME");
						connId = connList.getString("CONNECTOR_ID");
						connSts = connList.getString("CONNECTOR_STS");
						Map<String,String> mapConn = new HashMap<String, String>();
						mapConn.put("connName", connName);
						mapConn.put("connId", connId);
						mapConn.put("connSts", connSts);
						data.add(mapConn);
					}
				}
			}
			
			// A new adapter is built over the same data list on every response, so the grid is
			// rebuilt each time.
			gridView.setAdapter(new MyGalleryAdapter(gridView.getContext(),data));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					
					if ("module".equals(ResultType)) {
						Intent intent = new Intent(getActivity(), SxLightDevicePortActivity.class);
						intent.putExtra("moduleId", data.get(i).get("moduleId"));
						intent.putExtra("moduleName", data.get(i).get("moduleName"));
						intent.putExtra("stsId", stsId);
						intent.putExtra("deviceId", deviceId);
						startActivity(intent);
					}else{
						// For stsId "6002", status "21" or "30" opens SxCustomInfoActivity with
						// the connector id. For "20017" the same statuses open SxObdInfoActivity.
						// Status "10" shows a toast, and any other status or stsId does nothing.
						if("6002".equals(stsId)){
							if("21".equals(data.get(i).get("connSts"))||"30".equals(data.get(i).get("connSts"))){
								Intent intent = new Intent(getActivity(), SxCustomInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("stsId", stsId);
								bundle.putString("connId", data.get(i).get("connId"));
								intent.putExtras(bundle);
								startActivity(intent);
							}else if("10".equals(data.get(i).get("connSts"))){
								Toast.makeText(getActivity(), "没有对应的客户信息！", Toast.LENGTH_SHORT).show();
							}
						}else if("20017".equals(stsId)){
							if("21".equals(data.get(i).get("connSts"))||"30".equals(data.get(i).get("connSts"))){
								Intent intent = new Intent(getActivity(), SxObdInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("stsId", stsId);
								bundle.putString("connId", data.get(i).get("connId"));
								intent.putExtras(bundle);
								startActivity(intent);
							}else if("10".equals(data.get(i).get("connSts"))){
								Toast.makeText(getActivity(), "没有对应的客户信息！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
		}
	};
}
