/*
 * Single-choice list of category checkboxes whose checked states sit in a static map keyed by
 * position. Each new adapter replaces that map, and other code reads the current states through
 * getIsSelected.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.talrivex.mos.wo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 领单筛选列表（活动类型、专业类型）；selected 为上次选中的 category_name，null 表示不选
 */
public class ScreenTypeListAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> dataList;
	// 选中状态，按位置
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public ScreenTypeListAdapter(Context context, List<HashMap<String, String>> dataList, String selected) {
		this.context = context;
		this.dataList = dataList;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < dataList.size(); i++) {
			// Every entry must have a category_name. A null selected matches nothing, which leaves
			// all entries unchecked.
			isSelected.put(i, dataList.get(i).get("category_name").equals(selected));
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wo_list_child_screen_item, null);
		}
		CheckBox checkBox = (CheckBox) convertView;
		checkBox.setText(dataList.get(position).get("category_name"));
		// Unboxing is safe because the constructor stores a value for every position.
		checkBox.setChecked(isSelected.get(position));
		// 单选：选中一项时其余取消
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (int i = 0; i < dataList.size(); i++) {
					// Example: checking position 2 leaves only 2 true; unchecking the checked box
					// sets every entry false.
					isSelected.put(i, i == position && ((CheckBox) v).isChecked());
				}
				// Redraws so any previously checked box shows as unchecked.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
