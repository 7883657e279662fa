/*
 * Passes data, row layout and the from-key and to-view arrays straight to SimpleAdapter, which
 * fills each row by pairing the two arrays index by index.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 资源类页面的简单列表适配器（名字虽带 Activity，是适配器）：每行按键取值填入对应控件
 */
public class AllTaskListAdapterActivity extends SimpleAdapter {

	public AllTaskListAdapterActivity(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
