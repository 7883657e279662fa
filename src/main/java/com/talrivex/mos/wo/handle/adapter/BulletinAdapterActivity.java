/*
 * Hands its arguments straight to SimpleAdapter, which fills the views in the to array from the
 * matching keys in from, row by row.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 公告列表适配器：按键值把每条公告的标题、简述、时间填入列表项的控件
 */
public class BulletinAdapterActivity extends SimpleAdapter {

	public BulletinAdapterActivity(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
