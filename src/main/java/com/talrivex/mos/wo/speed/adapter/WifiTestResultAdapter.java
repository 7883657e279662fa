/*
 * Shows one row per tested scene, comparing values before and after: signal strength, speed and
 * channel. Signal strengths are shown as stored. A speed is parsed as a float and shown with
 * "MB/s", or left blank when it is absent. A channel stored as an empty string shows as "-". Every
 * branch writes its view, so a reused row does not keep values from an earlier item.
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

public class WifiTestResultAdapter extends BaseAdapter {
	private Context context = null;
	private String frequency = null;
	private ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
	private String WifiOrderAleady;

	/**
	 * Both constructors keep the caller's list as it is; only the four-argument one also sets
	 * frequency.
	 */
	public WifiTestResultAdapter(Context context,
			ArrayList<HashMap<String, String>> mList,String WifiOrderAleady) {
		this.context = context;
		this.mList = mList;
		this.WifiOrderAleady = WifiOrderAleady;
	}

	public WifiTestResultAdapter(Context context,
			ArrayList<HashMap<String, String>> mList, String frequency,String WifiOrderAleady) {
		this.context = context;
		this.mList = mList;
		this.frequency = frequency;
		this.WifiOrderAleady = WifiOrderAleady;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wifi_testresult_adapter, null);
			holder = new ViewHolder();
			holder.wifi_testresult_position = (TextView) convertView
					.findViewById(R.id.wifi_testresult_position);
			holder.wifi_testresult_name_xhqd_qian = (TextView) convertView
					.findViewById(R.id.wifi_testresult_name_xhqd_qian);
			holder.wifi_testresult_name_xhqd_hou = (TextView) convertView
					.findViewById(R.id.wifi_testresult_name_xhqd_hou);
			holder.wifi_testresult_name_sllj_qian = (TextView) convertView
					.findViewById(R.id.wifi_testresult_name_sllj_qian);
			holder.wifi_testresult_name_sllj_hou = (TextView) convertView
					.findViewById(R.id.wifi_testresult_name_sllj_hou);
			holder.wifi_testresult_name_xd_qian = (TextView) convertView
					.findViewById(R.id.wifi_testresult_name_xd_qian);
			holder.wifi_testresult_name_xd_hou = (TextView) convertView
					.findViewById(R.id.wifi_testresult_name_xd_hou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.wifi_testresult_position.setText(mList.get(position).get(
				"sceneName"));
		
		// Signal strengths are passed straight through with no unit or parsing.
		holder.wifi_testresult_name_xhqd_qian.setText(mList.get(position).get(
				"beforeSignalStrength"));
		
		holder.wifi_testresult_name_xhqd_hou.setText(mList.get(position).get(
				"afterSignalStrength"));
		
		// Only null is checked here; an empty or non-numeric speed reaches Float.parseFloat and
		// throws NumberFormatException.
		if (mList.get(position).get(
				"beforeSpeed") != null) {
			// The float is turned back into text, so "12" is shown as "12.0MB/s" and "12.5" as
			// "12.5MB/s".
			holder.wifi_testresult_name_sllj_qian.setText(Float
					.parseFloat(mList.get(position).get(
						"beforeSpeed"))
					+ "MB/s");
		} else {
			holder.wifi_testresult_name_sllj_qian.setText("");
		}
		if (mList.get(position).get(
				"afterSpeed") != null) {
			holder.wifi_testresult_name_sllj_hou.setText(Float
					.parseFloat(mList.get(position).get(
						"afterSpeed"))
					+ "MB/s");
		} else {
			holder.wifi_testresult_name_sllj_hou.setText("");
		}
		// Only an empty string shows "-"; a missing key gives null, which goes to the else branch
		// and is passed to setText, where TextView shows it as empty text.
		if ("".equals(mList.get(position).get(
				"beforeChannel"))) {
			holder.wifi_testresult_name_xd_qian.setText("-");
		} else {
			holder.wifi_testresult_name_xd_qian.setText(mList.get(position)
					.get("beforeChannel"));
		}
		// The lookup uses the key "aftterChannel" exactly as written, so the row shows whatever is
		// stored under that key.
		if ("".equals(mList.get(position).get(
				"aftterChannel"))) {
			holder.wifi_testresult_name_xd_hou.setText("-");
		} else {
			holder.wifi_testresult_name_xd_hou.setText(mList.get(position).get(
					"aftterChannel"));
		}

		return convertView;
	}

	class ViewHolder {
		TextView wifi_testresult_position;
		TextView wifi_testresult_name_xhqd_qian;
		TextView wifi_testresult_name_xhqd_hou;
		TextView wifi_testresult_name_sllj_qian;
		TextView wifi_testresult_name_sllj_hou;
		TextView wifi_testresult_name_xd_qian;
		TextView wifi_testresult_name_xd_hou;

	}

}
