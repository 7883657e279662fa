package com.talrivex.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.framework.R;

/**
 * 标签+输入框控件：左边标签，右边可编辑的值。
 * 布局里可用 label、value、hint_value 属性设置初始文字。
 */
public class EditLabelText extends LinearLayout {
	private LinearLayout row;
	private TextView label;
	private EditText et_value;

	public EditLabelText(Context context) {
		this(context, null);
	}

	public EditLabelText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.edit_label_text, this, true);
		row = (LinearLayout) getChildAt(0);
		label = (TextView) findViewById(R.id.label);
		et_value = (EditText) findViewById(R.id.edit_label_text);
		label.setTextColor(getResources().getColor(R.color.label_color));
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.edit_labeltext);
		label.setText(a.getString(R.styleable.edit_labeltext_label));
		et_value.setText(a.getString(R.styleable.edit_labeltext_value));
		et_value.setHint(a.getString(R.styleable.edit_labeltext_hint_value));
		a.recycle();
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	public String getValue() {
		return et_value.getText().toString();
	}

	public void setValue(String text) {
		et_value.setText(text);
	}

	public EditText getEt_value() {
		return et_value;
	}

	public void setValueTextHint(CharSequence hint) {
		et_value.setHint(hint);
	}

	public void setValueInputType(int type) {
		et_value.setInputType(type);
	}

	public void setValueEnabled(boolean enabled) {
		et_value.setEnabled(enabled);
	}

	/** 字号单位为 sp */
	public void setValueTextSize(int size) {
		et_value.setTextSize(size);
	}

	/** 设置内容行的外边距（像素） */
	public void setMargin(int left, int top, int right, int bottom) {
		((ViewGroup.MarginLayoutParams) row.getLayoutParams()).setMargins(left, top, right, bottom);
		row.requestLayout();
	}
}
