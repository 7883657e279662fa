package com.talrivex.mos.wo.handle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表的排序、筛选按钮条：每个文字一个切换按钮，平分宽度
 */
public class ExpandTabView extends LinearLayout {

	private List<ToggleButton> buttons = new ArrayList<ToggleButton>();

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按文字生成按钮 */
	public void setValue(ArrayList<String> textArray) {
		removeAllViews();
		buttons.clear();
		for (String text : textArray) {
			ToggleButton button = new ToggleButton(getContext());
			button.setText(text);
			button.setTextOn(text);
			button.setTextOff(text);
			button.setGravity(Gravity.CENTER);
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			buttons.add(button);
		}
	}

	/** 第 position 个按钮 */
	public ToggleButton getSelectedButton(int position) {
		return buttons.get(position);
	}
}
