/*
 * Lists networks by "ssid" and rates each one from the integer in its "ssi" key. A value of 90 or
 * more shows "推荐" in blue with 5 stars, 80 to 89 shows "畅通" in green with 4 stars, and anything
 * lower shows "延迟" in red with 3 stars. Rows reuse views through a ViewHolder stored in the tag.
 */
package com.talrivex.mos.wo.speed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.speed.view.StarLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class WifiCommentAdapter extends BaseAdapter {
	private Context context = null;
	private String frequency = null;
	private ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();

	public WifiCommentAdapter(Context context,
			ArrayList<HashMap<String, String>> mList) {
		this.context = context;
		this.mList = mList;
	}

	public WifiCommentAdapter(Context context,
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wifi_comment_adapter, null);
			holder = new ViewHolder();
			holder.wifiCoName = (TextView) convertView
					.findViewById(R.id.wifi_co_name);
			holder.wifiCoTuiJ = (TextView) convertView
					.findViewById(R.id.wifi_co_tuijian);
			holder.wifiCoImg = (StarLinearLayout) convertView
					.findViewById(R.id.wifi_co_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.wifiCoName.setText(mList.get(position).get("ssid"));
		// Integer.parseInt throws NumberFormatException if "ssi" is missing or not a whole number,
		// which stops the whole list from drawing.
		int ssi = Integer.parseInt(mList.get(position).get("ssi"));

		// The three branches cover every int, so a recycled row always gets new text, a new colour
		// and a new star count.
		if (ssi >= 90) {
			holder.wifiCoTuiJ.setText("推荐");
			holder.wifiCoImg.setScore(5);
			holder.wifiCoTuiJ.setTextColor(Color.parseColor("#1eb6eb"));
		} else {
			// Example: 85 fails the first test and passes this one, which gives "畅通" and 4 stars;
			// 79 falls through to the last branch and gets 3 stars.
			if (ssi < 90 && ssi >= 80) {
				holder.wifiCoTuiJ.setText("畅通");
				holder.wifiCoImg.setScore(4);
				holder.wifiCoTuiJ.setTextColor(Color.parseColor("#35df61"));
			} else {
				if (ssi < 80) {
					holder.wifiCoTuiJ.setText("延迟");
					holder.wifiCoImg.setScore(3);
					holder.wifiCoTuiJ.setTextColor(Color.parseColor("#ff5b5b"));
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView wifiCoName;
		TextView wifiCoTuiJ;
		StarLinearLayout wifiCoImg;
	}

}
