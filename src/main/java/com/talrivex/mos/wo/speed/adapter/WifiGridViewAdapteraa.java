package com.talrivex.mos.wo.speed.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.speed.view.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场景页：一页一个场景（index），列出此处可见的WiFi热点，以当前连接的WiFi测速回填
 */
public class WifiGridViewAdapteraa extends BaseAdapter {

	/** 场景操作：优化前测速、施工后测速、添加场景 */
	public interface SenceListener {
		void onCesu(String SceneId, String SceneName, String SSID, String LinkSpeed, String strength, String changeName, String frequency);

		void onShigong(String SceneId, String SceneName, String SSID, String LinkSpeed, String strength, String changeName, String frequency);

		void OnaddScene();
	}

	private Context context;
	private List<Model> mDataList;
	private int index;
	private SenceListener senceListener;

	public WifiGridViewAdapteraa(Context context, String userName, List<Model> mDataList, int index, String WifiOrderAleady) {
		this.context = context;
		this.mDataList = mDataList;
		this.index = index;
	}

	public void setSenceListener(SenceListener senceListener) {
		this.senceListener = senceListener;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Model model = mDataList.get(index);
		View view = LayoutInflater.from(context).inflate(R.layout.wifi_home_gridview_item, parent, false);
		final EditText sceneName = (EditText) view.findViewById(R.id.wifi_scene_name);
		sceneName.setText(model.getSceneName());
		final WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// 此处可见的热点，各显示自己的信道
		LinearLayout apLayout = (LinearLayout) view.findViewById(R.id.wifi_scene_aps);
		for (ScanResult result : wm.getScanResults()) {
			ArrayList<HashMap<String, String>> ap = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ssid", result.SSID);
			map.put("mac", result.BSSID);
			map.put("rssi", result.level + "");
			ap.add(map);
			apLayout.addView(new WifiApAdapter(context, ap, result.frequency + "").getView(0, null, apLayout));
		}
		View.OnClickListener measure = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 以当前连接的WiFi测速
				WifiInfo info = wm.getConnectionInfo();
				String ssid = info.getSSID().replace("\"", "");
				String speed = info.getLinkSpeed() + "";
				String strength = info.getRssi() + "";
				String frequency = info.getFrequency() + "";
				if (v.getId() == R.id.wifi_btn_cesu) {
					senceListener.onCesu(model.getSceneId(), model.getSceneName(), ssid, speed, strength, sceneName.getText().toString(), frequency);
				} else {
					senceListener.onShigong(model.getSceneId(), model.getSceneName(), ssid, speed, strength, sceneName.getText().toString(), frequency);
				}
			}
		};
		view.findViewById(R.id.wifi_btn_cesu).setOnClickListener(measure);
		view.findViewById(R.id.wifi_btn_shigong).setOnClickListener(measure);
		view.findViewById(R.id.wifi_btn_addScene).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				senceListener.OnaddScene();
			}
		});
		return view;
	}
}
