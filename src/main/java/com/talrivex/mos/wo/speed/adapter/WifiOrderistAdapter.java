/*
 * Fills one row per work order map with the user name, creation date, broadband account, phone
 * number and address. It picks a status icon from the "sts" key. Views are reused through a
 * ViewHolder stored as the row's tag.
 */
package com.talrivex.mos.wo.speed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WifiOrderistAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();

	/**
	 * The caller's list is kept as it is, not copied.
	 */
	public WifiOrderistAdapter(Context context,ArrayList<HashMap<String, String>> mList) {
		this.context = context;
		this.mList = mList;
		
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
					R.layout.wifi_already_fragment_adapter, null);
			holder = new ViewHolder();
			holder.wifi_co_username = (TextView) convertView
					.findViewById(R.id.wifi_co_username);
			holder.wifi_co_data = (TextView) convertView
					.findViewById(R.id.wifi_co_data);
			holder.wifi_co_broadbandAccount = (TextView) convertView
					.findViewById(R.id.wifi_co_broadbandAccount);
			holder.wifi_co_phoneNum = (TextView) convertView
					.findViewById(R.id.wifi_co_phoneNum);
			holder.wifi_co_address = (TextView) convertView
					.findViewById(R.id.wifi_co_address);
			holder.wifi_co_sts = (ImageView) convertView
					.findViewById(R.id.wifi_co_sts);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.wifi_co_username.setText(mList.get(position).get("userName"));
		// The "createDate" value is shown in the view named wifi_co_data.
		holder.wifi_co_data.setText(mList.get(position).get("createDate"));
		// The key is read as "broadBandAccount", with a capital B in the middle, and must match
		// the map built by the caller.
		holder.wifi_co_broadbandAccount.setText(mList.get(position).get(
				"broadBandAccount"));
		holder.wifi_co_phoneNum.setText(mList.get(position).get("phoneNum"));
		holder.wifi_co_address.setText(mList.get(position).get("address"));

		// Only "I" shows wifi_no_img; any other value, including a missing key, shows
		// wifi_already_img. Both branches set the image, so a recycled row never keeps an old
		// icon.
		if ("I".equals(mList.get(position).get("sts"))) {
			holder.wifi_co_sts.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.wifi_no_img));
		} else {
			holder.wifi_co_sts.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.wifi_already_img));
		}

		return convertView;
	}

	class ViewHolder {

		TextView wifi_co_username;
		TextView wifi_co_data;
		TextView wifi_co_broadbandAccount;
		TextView wifi_co_phoneNum;
		TextView wifi_co_address;
		ImageView wifi_co_sts;

	}

}
