/*
 * Shows processing steps as rows with the step name, a date and time split out of one creation
 * string, a run status, a business status, a direction flag and a nested list of the step's
 * orders. Each bind builds a new DataOrderAdapter from the step's order list, sets it on the inner
 * ListView, and then sizes that ListView to fit all its rows through PhotoUtils. Run and business
 * status codes map to fixed labels and colours through two switch statements.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.StepBean;
import com.talrivex.mos.wo.handle.view.PhotoUtils;

import java.util.List;

public class DataStepAdapter extends BaseAdapter{
	private Context mContext;
	private List<StepBean> mList;
	/**
	 * Holds only the order adapter for the row bound last; each getView call replaces it.
	 */
	private DataOrderAdapter adapter;
	public DataStepAdapter(Context mContext,List<StepBean> mList){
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
		TextView data_name;
		TextView data_createdate;
		TextView data_createdate_time;
		TextView data_runsts;
		TextView data_busists;
		TextView data_dealFlag;
		ListView data_order_list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_production_list, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		
		// Every bind looks the views up again, so the holder is refreshed whether the row is new
		// or recycled.
		viewHolder.data_name = (TextView) convertView.findViewById(R.id.data_name);
		viewHolder.data_createdate = (TextView) convertView.findViewById(R.id.data_createdate);
		viewHolder.data_createdate_time = (TextView) convertView.findViewById(R.id.data_createdate_time);
		viewHolder.data_runsts = (TextView) convertView.findViewById(R.id.data_runsts);
		viewHolder.data_busists = (TextView) convertView.findViewById(R.id.data_busists);
		viewHolder.data_dealFlag = (TextView) convertView.findViewById(R.id.data_dealFlag);
		viewHolder.data_order_list = (ListView) convertView.findViewById(R.id.data_order_list);
		
		viewHolder.data_name.setText(mList.get(position).getStepName());
		// createDate needs at least 19 characters, or substring throws. For a value shaped
		// "yyyy-MM-dd HH:mm:ss", characters 0–10 give "yyyy-MM-dd " with its trailing space, and
		// characters 11–18 give "HH:mm:ss".
		viewHolder.data_createdate.setText(mList.get(position).getCreateDate().substring(0, 11));
		viewHolder.data_createdate_time.setText(mList.get(position).getCreateDate().substring(11, 19));
		
		// Neither runSts nor busiSts may be null, since a switch on a null String throws
		// NullPointerException. Unlisted codes show no status text.
		switch(mList.get(position).getRunSts()){
		case "D":
			viewHolder.data_runsts.setText("等待处理");
			viewHolder.data_runsts.setTextColor(Color.parseColor("#00ff00"));
			break;
		case "P":
			viewHolder.data_runsts.setText("正在处理");
			viewHolder.data_runsts.setTextColor(Color.parseColor("#00ff00"));
			break;
		case "W":
			viewHolder.data_runsts.setText("准备回单");
			viewHolder.data_runsts.setTextColor(Color.parseColor("#00ff00"));
			break;
		// "R" is the only run status with a colour other than green.
		case "R":
			viewHolder.data_runsts.setText("已经作废");
			viewHolder.data_runsts.setTextColor(Color.parseColor("#fbb202"));
			break;
		case "C":
			viewHolder.data_runsts.setText("处理完成");
			viewHolder.data_runsts.setTextColor(Color.parseColor("#00ff00"));
			break;
		// Only the text is cleared here, so a recycled row keeps the colour from its earlier run
		// status.
		default:
			viewHolder.data_runsts.setText("");
			break;
		}
		// Codes "S", "F" and "I" show in red, "K" in grey, and the other listed codes in green. An
		// unlisted code clears the text and leaves the previous colour.
		switch(mList.get(position).getBusiSts()){
		case "N"://正常
			viewHolder.data_busists.setText("正常");
			viewHolder.data_busists.setTextColor(Color.parseColor("#00ff00"));
			break;
		case "Y"://待装
			viewHolder.data_busists.setText("待装");
			viewHolder.data_busists.setTextColor(Color.parseColor("#00ff00"));
			break;
		case "A":
			viewHolder.data_busists.setText("等待审核");
			viewHolder.data_busists.setTextColor(Color.parseColor("#00ff00"));
			break;
		case "H":
			viewHolder.data_busists.setText("缓装");
			viewHolder.data_busists.setTextColor(Color.parseColor("#00ff00"));
			break;
		case "S":
			viewHolder.data_busists.setText("失败滞留");
			viewHolder.data_busists.setTextColor(Color.parseColor("#ff0000"));
			break;
		case "K":
			viewHolder.data_busists.setText("退回营业");
			viewHolder.data_busists.setTextColor(Color.parseColor("#3d3d3d"));
			break;
		case "F":
			viewHolder.data_busists.setText("失败回单");
			viewHolder.data_busists.setTextColor(Color.parseColor("#ff0000"));
			break;
		case "I":
			viewHolder.data_busists.setText("调用失败");
			viewHolder.data_busists.setTextColor(Color.parseColor("#ff0000"));
			break;
		default:
			viewHolder.data_busists.setText("");
			break;
		}
		
		// Only the exact string "0" selects the first label in green; null or any other value
		// shows the second label in grey.
		if("0".equals(mList.get(position).getDealFlag())){
			viewHolder.data_dealFlag.setText("正向");
			viewHolder.data_dealFlag.setTextColor(Color.parseColor("#00ff00"));
		}else{
			viewHolder.data_dealFlag.setText("反向");
			viewHolder.data_dealFlag.setTextColor(Color.parseColor("#3d3d3d"));
		}
		// The step's order list is passed as it is, and the new adapter reads its size whenever
		// the ListView asks for the count.
		adapter = new DataOrderAdapter(mContext,mList.get(position).getOrderList());
		viewHolder.data_order_list.setAdapter(adapter);
		// Must run after setAdapter, because the height is worked out from the rows this adapter
		// produces.
		PhotoUtils.setListViewHeightBasedOnChildren(viewHolder.data_order_list);
		return convertView;
	}

}
