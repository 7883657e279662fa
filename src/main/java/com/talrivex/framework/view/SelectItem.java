package com.talrivex.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrivex.framework.R;

/**
 * 选择项控件：左边标签，右边所选的值，点击整行进行选择（由调用方 setOnClickListener）。
 * 布局里可用 select_label、select_value 属性设置初始文字。
 * 是一种 LabelText：同一布局的同一项，有的界面按选择项用，有的按 LabelText 用（网格维护）。
 */
public class SelectItem extends LabelText {
	private TextView value;

	public SelectItem(Context context) {
		this(context, null);
	}

	public SelectItem(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.select_item);
		value = (TextView) findViewById(R.id.value);
		setClickable(true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.select_item);
		if (a.hasValue(R.styleable.select_item_select_label)) setLabel(a.getString(R.styleable.select_item_select_label));
		if (a.hasValue(R.styleable.select_item_select_value)) setValue(a.getString(R.styleable.select_item_select_value));
		a.recycle();
	}

	public String getValue() {
		return value.getText().toString();
	}

	public void setHint(String hint) {
		value.setHint(hint);
	}

	/** 值右侧的图标，如箭头 */
	public void setDrawableRight(int resId) {
		value.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
	}
}
