/*
 * Shows a score as a row of star images, one ImageView for each point.
 */
package com.talrivex.mos.wo.speed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrivex.mos.wo.R;

/**
 * 星级评价：显示 score 颗星
 */
public class StarLinearLayout extends LinearLayout {

	public StarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScore(int score) {
		// Clearing first makes each call replace the stars rather than add to them, so a score of
		// zero or less leaves the row empty.
		removeAllViews();
		for (int i = 0; i < score; i++) {
			ImageView star = new ImageView(getContext());
			star.setImageResource(R.drawable.star);
			addView(star);
		}
	}
}
