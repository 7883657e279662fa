/*
 * Renders each checkout menu entry as a grid cell with an icon and a name, styled by whether the
 * entry is marked finished. The icon is found at runtime by using the entry's menu code as a
 * drawable name, with "_pressed" appended for finished entries, so drawables named after each code
 * must exist in the app package. Cells are reused through a ViewHolder kept in the view's tag.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.WoDetailCheckoutMenu;

import java.util.ArrayList;

public class CheckoutPopGridviewAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<WoDetailCheckoutMenu> list;
	LayoutInflater mLayoutInflater;
	private String packageName;
	private Resources resources;
	
	/**
	 * The list is kept by reference, so getCount follows later changes to it. packageName and
	 * resources are cached here because getView looks up two drawables on every bind.
	 */
	public CheckoutPopGridviewAdapter(Context context,ArrayList<WoDetailCheckoutMenu> list){
		this.context = context;
		this.list = list;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.packageName = context.getApplicationInfo().packageName;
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
		// A new holder is built on each call, but for a recycled cell it is replaced by the one
		// stored in the tag.
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			// Inflating with a null parent means layout params declared on the layout's root
			// element are not applied.
			convertView = mLayoutInflater.inflate(R.layout.wo_detail_checkout_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			holder.menuImg = (ImageView) convertView.findViewById(R.id.checkout_img);
			holder.menuNameText = ((TextView) (convertView.findViewById(R.id.checkout_text)));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		WoDetailCheckoutMenu woDetailCheckoutMenu = list.get(position);
		String name = woDetailCheckoutMenu.getMenuCode();
		// getIdentifier returns 0 when no drawable has that name; for a code "pay" the two lookups
		// are "pay" and "pay_pressed".
		int notFinishId = resources.getIdentifier(name, "drawable", packageName);
		int finishId = resources.getIdentifier(name+"_pressed", "drawable", packageName);
		// Only the exact string "Y" counts as finished; null or any other value gets the
		// not-finished styling, and calling equals on the constant keeps a null flag from
		// throwing.
		if("Y".equals(woDetailCheckoutMenu.getIsFinish())){  //已办理
			holder.layout.setBackgroundResource(R.drawable.checkout_finish_bg);
			holder.menuImg.setBackgroundResource(finishId);
			holder.menuNameText.setTextColor(resources.getColor(R.color.finish_menu_text_color));
		}else{
			holder.layout.setBackgroundResource(R.drawable.checkout_not_finish_bg);
			holder.menuImg.setBackgroundResource(notFinishId);
			holder.menuNameText.setTextColor(resources.getColor(R.color.not_finish_menu_text_color));
		}
		
		holder.menuNameText.setText(woDetailCheckoutMenu.getMenuName());
		return convertView;
	}
	
	public static class ViewHolder{
		RelativeLayout layout;
		ImageView menuImg;
		TextView menuNameText;
	}

}
