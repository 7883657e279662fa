package com.talrivex.mos.wo.handle.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中的一项，点击在下方列出全部选项，选中的一项显示在 tvPullDown 上
 */
public class PullDownMenu extends LinearLayout {

	/** 选中的一项，调用方监听它的文字变化 */
	public TextView tvPullDown;

	private List<String> items = new ArrayList<String>();

	public PullDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		tvPullDown = new TextView(context);
		tvPullDown.setGravity(Gravity.CENTER);
		tvPullDown.setTextColor(Color.BLACK);
		tvPullDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
		addView(tvPullDown, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showItems();
			}
		});
	}

	/** 选中项和全部选项 */
	public void setData(String selected, List<String> items) {
		this.items = items;
		tvPullDown.setText(selected);
	}

	private void showItems() {
		ListView listView = new ListView(getContext());
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
		final PopupWindow popup = new PopupWindow(listView, getWidth(), LayoutParams.WRAP_CONTENT, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvPullDown.setText(items.get(position));
				popup.dismiss();
			}
		});
		popup.showAsDropDown(this);
	}
}
