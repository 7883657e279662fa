package com.talrivex.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.framework.R;

/**
 * 选择项控件：左边标签，右边所选的值，点击整行进行选择（由调用方 setOnClickListener）。
 * 布局里可用 select_label、select_value 属性设置初始文字。
 */
public class SelectItem extends LinearLayout {
	private LinearLayout row;
	private TextView label;
	private TextView value;

	public SelectItem(Context context) {
		this(context, null);
	}

	public SelectItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.select_item, this, true);
		row = (LinearLayout) getChildAt(0);
		label = (TextView) findViewById(R.id.label);
		value = (TextView) findViewById(R.id.value);
		label.setTextColor(getResources().getColor(R.color.label_color));
		value.setTextColor(getResources().getColor(R.color.value_color));
		setClickable(true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.select_item);
		label.setText(a.getString(R.styleable.select_item_select_label));
		value.setText(a.getString(R.styleable.select_item_select_value));
		a.recycle();
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	public String getValue() {
		return value.getText().toString();
	}

	public void setValue(String text) {
		value.setText(text);
	}

	public void setHint(String hint) {
		value.setHint(hint);
	}

	/** 值右侧的图标，如箭头 */
	public void setDrawableRight(int resId) {
		value.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
	}

	/** 字号单位为 sp */
	public void setValueTextSize(int size) {
		value.setTextSize(size);
	}

	/** 设置内容行的外边距（像素） */
	public void setMargin(int left, int top, int right, int bottom) {
		((ViewGroup.MarginLayoutParams) row.getLayoutParams()).setMargins(left, top, right, bottom);
		row.requestLayout();
	}
}
