/*
 * Fills each row of sx_select_number_item from one map, putting its deviceName value into the
 * number view through SimpleAdapter's key-to-view mapping.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.content.Context;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.AllTaskListAdapterActivity;

import java.util.List;
import java.util.Map;

/**
 * 设备查询结果列表的适配器：每行显示设备名称 deviceName
 */
public class ResSubAdapter extends AllTaskListAdapterActivity {

	public ResSubAdapter(Context context, List<Map<String, String>> data) {
		super(context, data, R.layout.sx_select_number_item, new String[]{"deviceName"}, new int[]{R.id.number});
	}
}
