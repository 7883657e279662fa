package com.talrivex.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.framework.R;

/**
 * 标题栏：左按钮、标题（可带下拉箭头）、右按钮、右侧文字
 */
public class TitleBarView extends LinearLayout {

	private final ImageButton titleLeftButton;
	private final TextView titleText;
	private final ImageView titleDownArrow;
	private final ImageButton titleRightButton;
	private final TextView titleRightTextView;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.title, this, true);
		titleLeftButton = (ImageButton) findViewById(R.id.titlebar_img_btn_left);
		titleText = (TextView) findViewById(R.id.titlebar_text);
		titleDownArrow = (ImageView) findViewById(R.id.titlebar_down_arrow);
		titleRightButton = (ImageButton) findViewById(R.id.titlebar_img_btn_right);
		titleRightTextView = (TextView) findViewById(R.id.titlebar_textview_right);
	}

	/**
	 * @param title 标题
	 * @param leftVisibility 左按钮是否显示
	 * @param rightVisibility 右按钮是否显示
	 * @param rightTextVisibility 右侧文字是否显示
	 * @param showDownArrow 标题旁是否显示下拉箭头
	 */
	public void setTitleBar(String title, int leftVisibility, int rightVisibility, int rightTextVisibility,
			boolean showDownArrow) {
		titleText.setText(title);
		titleLeftButton.setVisibility(leftVisibility);
		titleRightButton.setVisibility(rightVisibility);
		titleRightTextView.setVisibility(rightTextVisibility);
		titleDownArrow.setVisibility(showDownArrow ? View.VISIBLE : View.GONE);
	}

	/** 只换标题，按钮不变 */
	public void setTitleBar(String title) {
		titleText.setText(title);
	}

	public ImageButton getTitleLeftButton() {
		return titleLeftButton;
	}

	public ImageButton getTitleRightButton() {
		return titleRightButton;
	}

	public TextView getTitleRightTextView() {
		return titleRightTextView;
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public void setTitleRightText(String text) {
		titleRightTextView.setText(text);
	}

	public void setTitleRightTextViewVisibility(int visibility) {
		titleRightTextView.setVisibility(visibility);
	}

	public void setTitleRightButtonVisibility(int visibility) {
		titleRightButton.setVisibility(visibility);
	}

	/** 标题栏高度（dp） */
	public void setTitleHeight(int heightDp) {
		View bar = getChildAt(0);
		bar.getLayoutParams().height = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
		bar.requestLayout();
	}
}
