/*
 * Fills a grid of menu buttons, one per data entry, each showing the entry's name and a drawable
 * looked up by its code at run time. The drawable is either the one named by the code or the one
 * named by the code plus "_pressed", and the optional check array passed to the constructor
 * decides which. getView reads both the list item and the check array on every bind, so both must
 * be set before the grid is shown.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.MosApp;
import com.talrivex.mos.wo.R;

import java.util.List;
import java.util.Map;

public class MoreBtenPopGridviewAdapter extends BaseAdapter{
	private Context context;
	private List<Map<String, Object>> list;
	private JSONArray checkJsonArray;
	LayoutInflater mLayoutInflater;
	
	private Resources resources;
	private String packageName = "";
	
	/**
	 * Each datalist element must be a fastjson JSONObject, because getView casts the item to it;
	 * checkJsonArray may be null or empty.
	 */
	public MoreBtenPopGridviewAdapter(Context context,List datalist,JSONArray checkJsonArray){
		this.context = context;
		this.list = datalist;
		this.checkJsonArray = checkJsonArray;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		packageName = MosApp.getInstance().getPackageName();
		resources = context.getResources();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int imageId = -1;
		int imageSelectedId = -1;
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.more_btn_gridview_item, null);
			holder.menuImg = (ImageView) convertView.findViewById(R.id.more_image);
			holder.menuNameText = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}else{  
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject jsonObj=(JSONObject)list.get(position);
		String menuName=jsonObj.getString("name");
		String code=jsonObj.getString("code");
		
		//根据菜单code获取普通图片和选中图片(code + "_pressed")的资源id
		imageId = resources.getIdentifier(code,"drawable",
				packageName);
		// getIdentifier returns 0 when no drawable of that name exists in the package, and a
		// background resource of 0 draws no background.
		imageSelectedId  = resources.getIdentifier(code + "_pressed","drawable",
				packageName);
		//判断当前页面所在菜单对应的界面是否填写完成
		if(checkJsonArray!=null&&checkJsonArray.size()>0){
			// Every entry whose menuCode equals this item's code sets the background, so with
			// duplicate entries the last match wins; isFinish "Y" picks the plain drawable and any
			// other value the _pressed one. For example, code "x" with entry {menuCode:"x",
			// isFinish:"N"} shows drawable x_pressed.
			for(int i=0;i<checkJsonArray.size();i++){
				JSONObject json=checkJsonArray.getJSONObject(i);
				String checkMenuCode=json.getString("menuCode");
				String isFinsh=json.getString("isFinish");
				if(code.equals(checkMenuCode)){
					if("Y".equals(isFinsh)){
						holder.menuImg.setBackgroundResource(imageId);
					}else{
						holder.menuImg.setBackgroundResource(imageSelectedId);
					}
					
				}
			}
		}else{
			// With no check data, every item shows its _pressed drawable.
			holder.menuImg.setBackgroundResource(imageSelectedId);
		}
		
		holder.menuNameText.setText(menuName);
		return convertView;
	}
	public static class ViewHolder{
		ImageView menuImg;
		TextView menuNameText;
	}
}
