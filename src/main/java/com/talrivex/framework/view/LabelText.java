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
 * 标签+值的显示控件：左边标签，右边值。
 * 布局里可用 label、value 属性设置初始文字。
 */
public class LabelText extends LinearLayout {
	private LinearLayout row;
	private TextView label;
	private TextView value;

	public LabelText(Context context) {
		this(context, null);
	}

	public LabelText(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.label_text);
	}

	/** 子类（SelectItem）用自己的一行布局，其中有 label、value 两个 TextView */
	protected LabelText(Context context, AttributeSet attrs, int rowLayout) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(rowLayout, this, true);
		row = (LinearLayout) getChildAt(0);
		label = (TextView) findViewById(R.id.label);
		value = (TextView) findViewById(R.id.value);
		setDefaultStyle();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.edit_labeltext);
		label.setText(a.getString(R.styleable.edit_labeltext_label));
		value.setText(a.getString(R.styleable.edit_labeltext_value));
		a.recycle();
	}

	/** 恢复默认的标签、值颜色 */
	public void setDefaultStyle() {
		label.setTextColor(getResources().getColor(R.color.label_color));
		value.setTextColor(getResources().getColor(R.color.value_color));
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	public void setValue(String text) {
		value.setText(text);
	}

	public void setLabelTextColor(int color) {
		label.setTextColor(color);
	}

	public void setValueTextColor(int color) {
		value.setTextColor(color);
	}

	/** 字号单位为 sp */
	public void setLabelTextSize(int size) {
		label.setTextSize(size);
	}

	/** 字号单位为 sp */
	public void setValueTextSize(int size) {
		value.setTextSize(size);
	}

	public void setLableSingleLine(boolean singleLine) {
		label.setSingleLine(singleLine);
	}

	/** 值是否可选中复制 */
	public void setTextIsSelectable(boolean selectable) {
		value.setTextIsSelectable(selectable);
	}

	public void setValueInputType(int type) {
		value.setInputType(type);
	}

	/** 设置内容行的外边距（像素） */
	public void setMargin(int left, int top, int right, int bottom) {
		((ViewGroup.MarginLayoutParams) row.getLayoutParams()).setMargins(left, top, right, bottom);
		row.requestLayout();
	}
}
