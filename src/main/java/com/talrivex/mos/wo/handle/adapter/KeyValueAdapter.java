/*
 * Shows a list of label/value rows, each read from a map under the "key" and "value" entries. A
 * value is drawn in red when its label and value match one of the status rules in getView. Any
 * other value keeps the text color that the layout gives it.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示键值对的适配器
 */
public class KeyValueAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with the caller's list, which rows then read by
	 * position.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

	public KeyValueAdapter(Context context,
			ArrayList<HashMap<String, String>> listData) {
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent and false applies the parent's layout parameters without
			// attaching the row.
			convertView = mInflater.inflate(R.layout.key_value_item, parent,
					false);
			holder.key = (TextView) convertView.findViewById(R.id.key);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			// The layout's original value colors are saved once for each inflated row so that they
			// can be put back later.
			holder.defaultValueColors = holder.value.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.key.setText(listData.get(position).get("key"));
		holder.value.setText(listData.get(position).get("value"));
		// The color is reset before the rules are checked, because a recycled row may still be red
		// from an earlier position.
		holder.value.setTextColor(holder.defaultValueColors);
		// The arrears label turns red for any value except the normal-state one; the group-fault
		// label turns red only for "是".
		if ("是否欠费".equals(listData.get(position).get("key")) && !"正常状态（复机）".equals(listData.get(position).get("value"))) {
			holder.value.setTextColor(Color.RED);
		}
		if ("是否群障".equals(listData.get(position).get("key")) && "是".equals(listData.get(position).get("value"))) {
			holder.value.setTextColor(Color.RED);
		}
		// Each of the four port status labels turns red only when its value is "不正常".
		if (("OLT端口是否在线".equals(listData.get(position).get("key")) || "OLT端口停复状态".equals(listData.get(position).get("key")) ||"OUN端口是否在线".equals(listData.get(position).get("key")) || "OUN端口停复状态".equals(listData.get(position).get("key"))) && "不正常".equals(listData.get(position).get("value"))) {
			holder.value.setTextColor(Color.RED);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView key;
		TextView value;
		ColorStateList defaultValueColors;
	}
}
