/*
 * A plain ArrayAdapter that binds each object's toString() to the TextView in the given row
 * layout.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 故障原因搜索结果列表的适配器，每行一个 TextView
 */
public class FaultReasonAdapter<T> extends ArrayAdapter<T> {

	public FaultReasonAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
