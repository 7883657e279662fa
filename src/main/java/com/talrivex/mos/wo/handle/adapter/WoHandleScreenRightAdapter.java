/*
 * Multi-choice checkbox list whose states sit in a static map keyed by position; each new adapter
 * replaces that map. States start from a comma-separated name list, and each click updates only
 * its own position.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.WoHandleScreenMVO.WoHandleScreenChildMVO;

import java.util.HashMap;
import java.util.List;

/**
 * 工单筛选右侧可选项列表，可多选；selectedNames 为上次选中的名称（逗号结尾，如 "告警,预警,"）
 */
public class WoHandleScreenRightAdapter extends BaseAdapter {

	private Context context;
	private List<WoHandleScreenChildMVO> dataList;
	// 选中状态，按位置
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public WoHandleScreenRightAdapter(Context context, List<WoHandleScreenChildMVO> dataList, String selectedNames) {
		this.context = context;
		this.dataList = dataList;
		isSelected = new HashMap<Integer, Boolean>();
		// The leading comma lets each name be matched as ",name,". Example: "告警,预警," becomes
		// ",告警,预警,". "告警" is then found, but "警" is not, even though it appears inside another
		// name.
		String names = "," + (selectedNames == null ? "" : selectedNames);
		for (int i = 0; i < dataList.size(); i++) {
			isSelected.put(i, names.contains("," + dataList.get(i).getName() + ","));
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
		checkBox.setText(dataList.get(position).getName());
		checkBox.setChecked(isSelected.get(position));
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only this position changes, and the clicked box already shows its new state, so
				// no redraw is needed.
				isSelected.put(position, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}
}
