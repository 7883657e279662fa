/*
 * Shows each map in the list as a vertical stack of five label/value rows: fixed label texts, with
 * values looked up by key. A row is built once with all its label views and is then reused. Each
 * getView call only rewrites the values, so a recycled row shows the current item.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talrivex.framework.view.LabelText;
import com.talrivex.mos.wo.R;

import java.util.List;
import java.util.Map;

/**
 * 换终端受理列表：每行显示定单号、派单时间、业务号码、新旧MAC
 */
public class QueryToListAdapter extends BaseAdapter {

	/**
	 * KEYS and LABELS are paired by index and must stay the same length; the row holds one child
	 * per key.
	 */
	private static final String[] KEYS = { "extSoNbr", "asgnDate", "accNbr", "oldMacInfo", "newMacInfo" };
	private static final String[] LABELS = { "定单号", "派单时间", "业务号码", "原MAC", "新MAC" };

	private LayoutInflater inflater;
	private List<Map<String, String>> list;

	public QueryToListAdapter(Context context, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** 换上新的列表数据 */
	public void notifyList(List<Map<String, String>> list) {
		// Only swaps the list reference; the list view redraws only when notifyDataSetChanged is
		// called.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is assumed to be a row built here, with exactly KEYS.length
		// LabelText children.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < KEYS.length; i++) {
				// Inflating against row with attachToRoot false gives the view row-specific layout
				// params without adding it; addView then adds it in key order.
				LabelText text = (LabelText) inflater.inflate(R.layout.change_device_proess_query_label_text, row, false);
				text.setLabel(LABELS[i]);
				row.addView(text);
			}
		}
		// A key missing from the map yields a null value for that label.
		for (int i = 0; i < KEYS.length; i++) {
			((LabelText) row.getChildAt(i)).setValue(list.get(position).get(KEYS[i]));
		}
		return row;
	}
}
