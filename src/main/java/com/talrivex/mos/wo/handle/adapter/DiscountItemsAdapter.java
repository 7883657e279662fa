/*
 * Lists the choices of one discount as radio buttons, built from a fastjson array of objects that
 * carry choose_name and isCheck. The checked state comes only from the data, so selecting a choice
 * means changing isCheck and redrawing.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.talrivex.mos.wo.R;

/**
 * 一项优惠的可选方式：每行显示 choose_name，isCheck 为 "Y" 的一行选中
 */
public class DiscountItemsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount is 0 before setData is called.
	 */
	private JSONArray discountItems = new JSONArray();

	public DiscountItemsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not notify; the list redraws only after notifyDataSetChanged.
	 */
	public void setData(JSONArray discountItems) {
		this.discountItems = discountItems;
	}

	@Override
	public int getCount() {
		return discountItems.size();
	}

	@Override
	public Object getItem(int position) {
		return discountItems.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root must be a RadioButton, since the view is cast to one below.
			convertView = LayoutInflater.from(context).inflate(R.layout.discount_radiogroup_item, null);
		}
		RadioButton rb = (RadioButton) convertView;
		rb.setText(discountItems.getJSONObject(position).getString("choose_name"));
		// Text and checked state are set on every call, because rows are reused for other
		// positions.
		rb.setChecked("Y".equals(discountItems.getJSONObject(position).getString("isCheck")));
		return convertView;
	}
}
