package com.talrivex.mos.wo.handle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talrivex.mos.wo.handle.adapter.NoticeBean;

import java.util.List;

/**
 * 滚动公告条：每条公告标题一行，轮流显示，点击回调所在位置
 */
public class MyViewAnimator extends ViewFlipper {

	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public MyViewAnimator(Context context) {
		super(context);
	}

	public MyViewAnimator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setViews(List<NoticeBean> notices) {
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < notices.size(); i++) {
			final int position = i;
			TextView item = new TextView(getContext());
			item.setText(notices.get(i).getBulletinTittle());
			item.setSingleLine(true);
			item.setEllipsize(TextUtils.TruncateAt.END);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position);
					}
				}
			});
			addView(item);
		}
		if (notices.size() > 1) {
			setFlipInterval(3000);
			startFlipping();
		}
	}
}
