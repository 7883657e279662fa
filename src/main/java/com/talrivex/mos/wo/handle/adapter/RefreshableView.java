/*
 * A vertical container that puts a zero-height header TextView above its content and grows it as
 * the user drags down. Drags are intercepted only when they move down past the touch slop while
 * the content cannot scroll up. The header then follows the finger up to twice its full height.
 * Releasing at or beyond full height sets the refreshing state, keeps the header open and calls
 * the listener. Any shorter release collapses the header. While refreshing, touches are ignored
 * until finishRefresh clears the flag and hides the header.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容在顶部时向下拉过头部高度再松手，头部显示“正在刷新...”并通知 RefreshListener，
 * 刷新完成后调用 finishRefresh() 收起头部
 */
public class RefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	private final TextView header;
	private final int headerHeight;
	private RefreshListener refreshListener;
	private boolean refreshing;
	private float downY;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, e.g. 180 px at density 3.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// Added in the constructor, so the header is child 0 and the first child declared in XML
		// is child 1.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新完成，收起头部 */
	public void finishRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			View content = getChildAt(1);
			// canScrollVertically(-1) is false when the content is at its top, which is the only
			// state in which a pull is taken over.
			return event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& (content == null || !content.canScrollVertically(-1));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Ignores all touches while a refresh is running; only finishRefresh ends that state.
		if (refreshing) {
			return false;
		}
		// Distance from the point recorded on ACTION_DOWN, clamped at 0 for upward moves.
		int pulled = (int) Math.max(0, event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			header.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
			// Example with headerHeight 180: a 400 px pull shows a 360 px header with the release
			// text; releasing at 100 px collapses it.
			setHeaderHeight(Math.min(pulled, headerHeight * 2));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulled >= headerHeight && refreshListener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				setHeaderHeight(headerHeight);
				refreshListener.onRefresh(this);
			} else {
				setHeaderHeight(0);
			}
			return true;
		default:
			return false;
		}
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
