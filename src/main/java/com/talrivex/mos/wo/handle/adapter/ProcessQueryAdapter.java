/*
 * Shows a list of string-keyed maps as list rows. For each position, getView inflates a new row
 * layout, finds six text views and a background layout, and keeps them in a ProcessQuery stored as
 * the row's tag. It then fills the text views from six fixed keys of the map at that position.
 * Rows cycle through three background and text color pairs, chosen by position modulo 3. The
 * caller's list is kept by reference, so getCount and getView follow later changes to that list.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessQueryAdapter extends BaseAdapter{

	/**
	 * Starts as an empty list, but the constructor always replaces it with the caller's list,
	 * which getCount, getItem and getView then read.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
	private Context context = null;
	
	private LayoutInflater inflater = null;
	private String[] keyString = null;
	private String itemString = null;
	private int[] idValue = null;
	
	/**
	 * Holds the views found in one row; getView fills its fields directly and stores it as the row
	 * view's tag.
	 */
	class ProcessQuery  { 
		TextView order_number;			/* 工单号*/			
		TextView custom_name;			/* 客户姓名 */
		TextView business_name;			/* 业务名称 */
		TextView business_phone;		/* 业务号码  */
		TextView custom_tele;			/* 客户电话 */
		TextView custom_addr;			/* 客户地址 */ 
		LinearLayout order_backbround; 
		
		public TextView getOrder_number() {
			return order_number;
		}
		public void setOrder_number(TextView order_number) {
			this.order_number = order_number;
		}
		public TextView getCustom_name() {
			return custom_name;
		}
		public void setCustom_name(TextView custom_name) {
			this.custom_name = custom_name;
		}
		public TextView getBusiness_name() {
			return business_name;
		}
		public void setBusiness_name(TextView business_name) {
			this.business_name = business_name;
		}
		public TextView getBusiness_phone() {
			return business_phone;
		}
		public void setBusiness_phone(TextView business_phone) {
			this.business_phone = business_phone;
		}
		public TextView getCustom_tele() {
			return custom_tele;
		}
		public void setCustom_tele(TextView custom_tele) {
			this.custom_tele = custom_tele;
		}
		public TextView getCustom_addr() {
			return custom_addr;
		}
		public void setCustom_addr(TextView custom_addr) {
			this.custom_addr = custom_addr;
		}
		public LinearLayout getOrder_backbround() {
			return order_backbround;
		}
		public void setOrder_backbround(LinearLayout order_backbround) {
			this.order_backbround = order_backbround;
		}
 
	};
	
	public ProcessQueryAdapter(Context context, List<? extends Map<String, ?>> list,
			int resource, String[] from, int[] to) {
		this.context = context;
		// The list is kept through an unchecked cast, so its elements must really be HashMaps; any
		// other Map type makes getView throw ClassCastException when it reads a row.
		this.list = (List<HashMap<String, Object>>) list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the item id, so ids are stable only while the list order is
		// unchanged.
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ProcessQuery process = new ProcessQuery();
		// A fresh row is inflated with no parent on every call, and the view passed in is
		// replaced, so each call builds a new ProcessQuery as well.
		view = inflater.inflate(R.layout.work_detail_info_items, null);
		process.order_number = (TextView)view.findViewById(R.id.order_result_list_item_extsonbr);;
		process.custom_name=(TextView)view.findViewById(R.id.order_result_list_item_custname);
		process.business_name=(TextView)view.findViewById(R.id.order_result_list_item_businessname);
		process.business_phone=(TextView)view.findViewById(R.id.order_result_list_item_accnbr);
		process.custom_tele=(TextView)view.findViewById(R.id.order_result_list_item_telnum);
		process.custom_addr=(TextView)view.findViewById(R.id.order_result_list_item_addr); 
		process.order_backbround = (LinearLayout)view.findViewById(R.id.title1);
		// Exactly one of the three checks matches each non-negative position: remainder 0 gives
		// the red pair, 1 the green pair and 2 the blue pair. For example, position 4 gives
		// (4+2)%3 == 0 and so the green pair.
		if((position+3)%3==0){
			process.order_backbround.setBackgroundResource(R.color.process_query_background_color_red);
			process.business_name.setTextColor(context.getResources().getColor(R.color.process_query_text_color_red));
		}
		if((position+2)%3==0){
			process.order_backbround.setBackgroundResource(R.color.process_query_background_color_green);
			process.business_name.setTextColor(context.getResources().getColor(R.color.process_query_text_color_green));
		}
		if((position+1)%3==0){
			process.order_backbround.setBackgroundResource(R.color.process_query_background_color_blue);
			process.business_name.setTextColor(context.getResources().getColor(R.color.process_query_text_color_blue));
		}
		view.setTag(process);
		// Each map must hold all six keys with non-null values; a missing key yields null, and
		// calling toString on it throws NullPointerException.
		process.order_number.setText(list.get(position).get("all_task_list_item_ext_sonbr").toString());
		process.custom_name.setText(list.get(position).get("all_task_list_item_cust_name").toString());
		process.business_name.setText(list.get(position).get("all_task_list_item_busi_name").toString());
		process.business_phone.setText(list.get(position).get("all_task_list_item_accnbr").toString());
		process.custom_tele.setText(list.get(position).get("all_task_list_item_phone").toString());
		process.custom_addr.setText(list.get(position).get("all_task_list_item_cust_addr").toString());
		return view;
	}

}
