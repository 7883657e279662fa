/*
 * Fills each row of sx_select_number_item from one map, putting its stsWords value into the number
 * view through SimpleAdapter's key-to-view mapping.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.content.Context;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.AllTaskListAdapterActivity;

import java.util.List;
import java.util.Map;

/**
 * 设备类型列表的适配器：每行显示类型名称 stsWords
 */
public class ResAdapter extends AllTaskListAdapterActivity {

	public ResAdapter(Context context, List<Map<String, String>> data) {
		super(context, data, R.layout.sx_select_number_item, new String[]{"stsWords"}, new int[]{R.id.number});
	}
}
