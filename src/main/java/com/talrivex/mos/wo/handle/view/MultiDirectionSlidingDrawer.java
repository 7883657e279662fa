package com.talrivex.mos.wo.handle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉：第一个子视图是把手，第二个是内容。开始时收起，点把手展开或收起。
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

	private View content;
	private boolean opened;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(1);
		content.setVisibility(GONE);
		getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (opened) {
					animateClose();
				} else {
					animateOpen();
				}
			}
		});
	}

	public boolean isOpened() {
		return opened;
	}

	public void animateOpen() {
		opened = true;
		content.setVisibility(VISIBLE);
		if (openListener != null) {
			openListener.onDrawerOpened();
		}
	}

	public void animateClose() {
		opened = false;
		content.setVisibility(GONE);
		if (closeListener != null) {
			closeListener.onDrawerClosed();
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		openListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		closeListener = listener;
	}
}
