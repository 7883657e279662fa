/*
 * Lists scanned terminals from maps keyed "scan", "deviceNum" and "EqptType", and lets the user
 * tick rows by tapping a check image. Ticked rows are tracked in checkedList by the text of their
 * "scan" value, and getCheckedList hands that list to callers. getView both draws each row's tick
 * state from that list and installs the listener that adds or removes the value. Row views are
 * recycled through a ViewHolder tag, and even and odd positions get two different background
 * colors.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 终端列表对应的ListView中的Adapter
 * 
 */
public class TermailListAdapter extends BaseAdapter {

	/**
	 * Holds scan values as strings and is public, so outside code can change the selection
	 * directly. Two rows with the same scan value share one entry, so ticking one shows both as
	 * ticked once they are redrawn.
	 */
	public List checkedList = new ArrayList();
	private LayoutInflater mInflater = null;
	private Context context;
	private List<? extends Map<String, ?>> data;
	private boolean ischeck = false;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param data
	 */
	public TermailListAdapter(Context context,
			List<? extends Map<String, ?>> data) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	static class ViewHolder {
		public TextView sn;
		public TextView num;
		public TextView  device_type_termail;
		public FrameLayout listImg;
		public ImageView checkImg;
	}

	/**
	 * Returns the live list rather than a copy, so changes a caller makes appear at the next bind.
	 */
	public List getCheckedList() {
		return this.checkedList;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// 初始化一个要扫描出来的条目布局
			view = mInflater.inflate(R.layout.termail_list_iteml, null);
			// 获得每一个条目中的控件
			holder.listImg = (FrameLayout) view
					.findViewById(R.id.scan_list_bg);
			holder.sn = (TextView) view.findViewById(R.id.scan_name);

			holder.num = (TextView) view.findViewById(R.id.device_num);
		    holder.device_type_termail=(TextView) view.findViewById(R.id.device_type_termail);
			holder.checkImg = (ImageView) view
					.findViewById(R.id.check_device_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 显示获得的数据
		holder.sn.setText((String) data.get(i).get("scan"));
		holder.num.setText((String) data.get(i).get("deviceNum"));
		holder.device_type_termail.setText((String)data.get(i).get("EqptType"));
		// Even positions get one background color and odd positions the other; the color is reset
		// on every bind because recycled rows keep the color of the row they last showed.
		if (i % 2 == 0) {
			// 偶数的条目颜色
			holder.listImg.setBackgroundColor(Color
					.parseColor("#e8effc"));
		} else {
			holder.listImg.setBackgroundColor(Color
					.parseColor("#d8dee9"));
		}
		// A new listener is made on every bind; the checked state is read from checkedList,
		// and the check image's background is reset here to match it.
		holder.checkImg.setBackgroundResource(checkedList.contains(String
				.valueOf(data.get(i).get("scan"))) ? R.drawable.termal_list_item_pressed
				: R.drawable.termal_list_item_normal);
		// The listener captures the final index i, so a recycled view always acts on the row it
		// was last bound to.
		holder.checkImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click checks the row if its value is not in checkedList, and unchecks it
				// otherwise.
				if (!checkedList.contains(data.get(i).get("scan").toString())) {
					// 如果尚未选中
					v.setBackgroundResource(R.drawable.termal_list_item_pressed);
					// 将对应的数据添加到List中
					checkedList.add(data.get(i).get("scan").toString());
				} else {
					// 如果已选中就删除选中的项
					v.setBackgroundResource(R.drawable.termal_list_item_normal);
					// remove(Object) drops the first equal string, which is the single entry that
					// the add branch put in.
					checkedList.remove(data.get(i).get("scan").toString());
				}
			}
		});

		return view;
	}

}
