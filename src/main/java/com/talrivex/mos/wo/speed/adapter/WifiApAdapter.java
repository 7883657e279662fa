/*
 * Lists scanned access points, one row per map, using the "ssid", "mac" and "rssi" keys. The
 * channel text shows the same frequency string on every row. That string comes only from the
 * three-argument constructor; with the two-argument one it stays null.
 */
package com.talrivex.mos.wo.speed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WifiApAdapter extends BaseAdapter {
	private Context context = null;
	private String frequency = null;
	/**
	 * The constructors replace this list with the caller's own list and do not copy it, so the
	 * caller's later changes show up after the list is refreshed.
	 */
	private ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();

	public WifiApAdapter(Context context,
			ArrayList<HashMap<String, String>> mList) {
		this.context = context;
		this.mList = mList;
	}

	public WifiApAdapter(Context context,
			ArrayList<HashMap<String, String>> mList, String frequency) {
		this.context = context;
		this.mList = mList;
		this.frequency = frequency;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated only when there is none to reuse; a reused view gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wifi_ap_adapter, null);
			holder = new ViewHolder();
			holder.wifiApName = (TextView) convertView
					.findViewById(R.id.wifi_ap_name);
			holder.wifiApMac = (TextView) convertView
					.findViewById(R.id.wifi_ap_mac);
			holder.wifiApXinDao = (TextView) convertView
					.findViewById(R.id.wifi_ap_xindao);
			holder.wifiApXinHaoQd = (TextView) convertView
					.findViewById(R.id.wifi_ap_xinhaoqiangdu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.wifiApName.setText(mList.get(position).get("ssid"));
		holder.wifiApMac.setText(mList.get(position).get("mac"));
		// String concatenation turns a null frequency into the text "null", so a row built by the
		// two-argument constructor reads "信道 null".
		holder.wifiApXinDao.setText("信道 " + frequency);
		holder.wifiApXinHaoQd
				.setText(mList.get(position).get("rssi") + "dBm");
		return convertView;
	}

	class ViewHolder {
		TextView wifiApName;
		TextView wifiApMac;
		TextView wifiApXinDao;
		TextView wifiApXinHaoQd;
	}

}
