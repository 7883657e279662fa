/*
 * Shows orders as rows with a name, a status label, an execution time and a send time. Each status
 * code maps to a fixed label and text colour in getView. DataStepAdapter builds one of these
 * adapters for every step row to fill that row's nested order list.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.OrderBean;

import java.util.List;

public class DataOrderAdapter extends BaseAdapter{
	private Context mContext;
	private List<OrderBean> mList;
	/**
	 * The list is kept by reference; getCount reads its size on every call, so a null list throws.
	 */
	public DataOrderAdapter(Context mContext,List<OrderBean> mList){
		this.mContext = mContext;
		this.mList = mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder{
		TextView data_order_name;
		TextView data_order_sts;
		TextView data_exec_time;
		TextView data_send_time;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(convertView == null){
			// A new row gets an empty holder stored in its tag, and the views are looked up below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_production_list_second, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		
		// The views are looked up again on every bind, for new and recycled rows alike, so the
		// holder only keeps the latest lookups.
		viewHolder.data_order_name = (TextView) convertView.findViewById(R.id.data_order_name);
		viewHolder.data_order_sts = (TextView) convertView.findViewById(R.id.data_order_sts);
		viewHolder.data_exec_time = (TextView) convertView.findViewById(R.id.data_exec_time);
		viewHolder.data_send_time = (TextView) convertView.findViewById(R.id.data_send_time);
		
		viewHolder.data_order_name.setText(mList.get(position).getOrderName());
		
		// The status must not be null, because a switch on a null String throws
		// NullPointerException. A code not listed, e.g. "20", shows no status text. Green marks
		// in-progress and success codes, red marks failures,
		// and grey marks waiting.
		switch(mList.get(position).getOrderSts()){
		case "10":
			viewHolder.data_order_sts.setText("等待派发");
			viewHolder.data_order_sts.setTextColor(Color.parseColor("#3d3d3d"));
			break;
		case "60":
			viewHolder.data_order_sts.setText("正在处理");
			viewHolder.data_order_sts.setTextColor(Color.parseColor("#00ff00"));
			break;
		case "94":
			viewHolder.data_order_sts.setText("失败回单");
			viewHolder.data_order_sts.setTextColor(Color.parseColor("#ff0000"));
			break;
		case "93":
			viewHolder.data_order_sts.setText("人工成功");
			viewHolder.data_order_sts.setTextColor(Color.parseColor("#00ff00"));
			break;
		case "91":
			viewHolder.data_order_sts.setText("自动成功");
			viewHolder.data_order_sts.setTextColor(Color.parseColor("#00ff00"));
			break;
		case "72":
			viewHolder.data_order_sts.setText("失败等待处理");
			viewHolder.data_order_sts.setTextColor(Color.parseColor("#ff0000"));
			break;
		// An unlisted code clears only the text. A recycled row keeps the text colour set for the
		// status it showed before.
		default:
			viewHolder.data_order_sts.setText("");
			break;
		}
		// The times are shown as stored, with no formatting.
		viewHolder.data_exec_time.setText(mList.get(position).getExecTime());
		viewHolder.data_send_time.setText(mList.get(position).getSendTime());
		return convertView;
	}

}
