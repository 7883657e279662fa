/*
 * Shows one row per data map, labelled by its accNbr value and optionally prefixed by prodName,
 * with a check image marking the single position stored through setChecked. The finish flag passed
 * to the constructor applies to every row. When the flag is "Y", a red style replaces the
 * selection look and the check image is hidden.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneCallListAdapter extends BaseAdapter {

	public List checkedList = new ArrayList();// 被选中的数据存放
	private LayoutInflater mInflater = null;
	private boolean ischeck = false;
	private List<? extends Map<String, ?>> data;
	/**
	 * Index of the selected row; the start value -1 matches no position, so every row shows
	 * select_no.
	 */
	private int checked = -1;
	private String isFinish;

	public List getCheckedList() {
		return checkedList;
	}

	/**
	 * Only stores the index; rows pick it up the next time getView runs for them.
	 */
	public void setChecked(int checked) {
		this.checked = checked;
	}

	private Context context;

	public OneCallListAdapter(Context context, List<? extends Map<String, ?>> data,String isFinish) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		this.isFinish = isFinish;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View convertView, ViewGroup parentView) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.onecall_list_iteml, null);
			holder = new ViewHolder();
			holder.onecall_item_txt = (TextView) convertView.findViewById(R.id.onecall_item_txt);
			holder.onecall_check_image = (ImageView) convertView.findViewById(R.id.onecall_check_image);
			holder.select_item_layout = (RelativeLayout) convertView.findViewById(R.id.select_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (OneCallListAdapter.ViewHolder) convertView.getTag();
		}

		// A missing prodName shows accNbr alone; otherwise the two are joined with a colon, so
		// prodName "A" and accNbr "100" give "A:100". Both values must be Strings for the casts.
		if(data.get(position).get("prodName")==null){
			holder.onecall_item_txt.setText((String) data.get(position).get("accNbr"));
		}else{
			holder.onecall_item_txt.setText((String) data.get(position).get("prodName") + ":" + (String) data.get(position).get("accNbr"));
		}
		if(checked == position){
			holder.onecall_check_image.setImageResource(R.drawable.select_yes);
		}else{
			holder.onecall_check_image.setImageResource(R.drawable.select_no);
		}
		// isFinish must be non-null here. INVISIBLE keeps the check image's space, so the text
		// stays in place. Nothing undoes this style, and the flag has the same value for every
		// row.
		if (isFinish.equals("Y"))  {
			holder.onecall_check_image.setVisibility(View.INVISIBLE);
			 holder.select_item_layout.setBackgroundResource(R.drawable.one_call_select_bg_red);
			 holder.onecall_item_txt.setTextColor(Color.parseColor("#ec1c24"));
		}
		

		return convertView;
	}

	static class ViewHolder {
		public TextView onecall_item_txt;
		public ImageView onecall_check_image;
		public RelativeLayout select_item_layout;
	}
}
