/*
 * Adapter whose row count is fixed by the count given to the constructor, not by the size of
 * listData. Each row inflates druglist_item and stores eight widget references in a DrugListHolder
 * set as the view's tag. Only the first label is filled, from the "name" key of the map at that
 * position. listData starts empty, so the caller must call setListData with at least count entries
 * before rows are drawn; otherwise getView throws IndexOutOfBoundsException.
 */
package com.talrivex.mos.wo.speed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.talrivex.framework.view.LabelText;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	List<HashMap<String,String>> listData = new ArrayList<HashMap<String,String>>();
	private Context context;
	/**
	 * Set once in the constructor; setListData does not change it.
	 */
	int count;// 列表项个数
	
	public GridViewAdapter( Context context,
			int count) {
		super();
		this.context = context;
		this.count = count;
	
		
	}
	
	public List<HashMap<String, String>> getListData() {
		return listData;
	}

	/**
	 * Swaps only the reference and does not notify the view, so the caller has to refresh the list
	 * itself.
	 */
	public void setListData(List<HashMap<String, String>> listData) {
		this.listData = listData;
	}

	
	public int getCount() {
		return count;
	}

	
	/**
	 * getItem returns null and getItemId returns 0 for every position, so callers cannot look up a
	 * row's data through these methods.
	 */
	public Object getItem(int position) {
		
		return null;
	}

	
	public long getItemId(int position) {
		
		return 0;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		DrugListHolder druglistHolder;
		
		//得到holder
		if(convertView==null){//第一次初始化，convertView为空，需要初始化
			druglistHolder=new DrugListHolder();

			
			convertView=LayoutInflater.from(context).inflate(R.layout.druglist_item, null);

			//实例化ViewHolder
			druglistHolder.wifi_service_labeltext=(LabelText) convertView.findViewById(R.id.wifi_service_labeltext);
			druglistHolder.wifi_position_labeltext=(LabelText) convertView.findViewById(R.id.wifi_position_labeltext);
			druglistHolder.wifi_ifwifi_labeltext=(LabelText) convertView.findViewById(R.id.wifi_ifwifi_labeltext);
			druglistHolder.wifi_ifqiang_labeltext=(LabelText) convertView.findViewById(R.id.wifi_ifqiang_labeltext);
			druglistHolder.wifi_xinhao_labeltext=(LabelText) convertView.findViewById(R.id.wifi_xinhao_labeltext);
			druglistHolder.wifi_sulv_labeltext=(LabelText) convertView.findViewById(R.id.wifi_sulv_labeltext);
			druglistHolder.wifi_btn_current=(Button) convertView.findViewById(R.id.wifi_btn_current);
			druglistHolder.wifi_btn_addScene=(Button) convertView.findViewById(R.id.wifi_btn_addScene);
			convertView.setTag(druglistHolder);
		}else{//convertView不为空，并且里面有ViewHolder,直接取出来用
			druglistHolder=(DrugListHolder) convertView.getTag();
		}
		
		// Only the service label is written, so the other labels keep the values from the layout.
		druglistHolder.wifi_service_labeltext.setValue(listData.get(position).get("name"));
		return convertView;
	}
	
	
	public final class DrugListHolder {
		LabelText wifi_service_labeltext;
		LabelText wifi_position_labeltext;
		LabelText wifi_ifwifi_labeltext;
		LabelText wifi_ifqiang_labeltext;
		LabelText wifi_xinhao_labeltext;
		LabelText wifi_sulv_labeltext;
		Button wifi_btn_current;
		Button wifi_btn_addScene;
	}

	

}
