/*
 * A titleless dialog listing maps, each row showing the value stored under key. Tapping a row
 * dismisses the dialog and passes that row's map to the listener, while the cancel button only
 * dismisses. The adapter and click handler use the same list, so the clicked position picks the
 * map that was shown.
 */
package com.talrivex.framework.view;

import java.util.HashMap;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrivex.framework.R;

/**
 * 列表选择对话框：每项显示 map 中 key 对应的文字，选中后把该项回传给监听器并关闭。
 */
public class CustomDialog extends Dialog {

	/** 选中某项后回调，value 为所选的那一项 */
	public interface OnCustomDialogListener {
		void back(HashMap<String, String> value);
	}

	public CustomDialog(Context context, final List<HashMap<String, String>> list, String title, String key,
			final OnCustomDialogListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_view);
		((TextView) findViewById(R.id.dialog_title_text)).setText(title);
		ListView listView = (ListView) findViewById(R.id.listview);
		// Only the single key is bound, to item_content; a map without that key shows an empty
		// row.
		listView.setAdapter(new SimpleAdapter(context, list, R.layout.custom_dialog_list_item,
				new String[] { key }, new int[] { R.id.item_content }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// listener is called without a null check, so it must be supplied.
				listener.back(list.get(position));
			}
		});
		findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showDialog() {
		show();
	}
}
