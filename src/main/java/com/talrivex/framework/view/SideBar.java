package com.talrivex.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 列表旁的字母索引：按住某个字母，列表跳到以该字母开头的第一项，并在提示框中显示该字母
 */
public class SideBar extends View {

	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private TextView textView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 显示当前字母的提示框 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (textView != null) {
			textView.setText(String.valueOf(LETTERS[index]));
			textView.setVisibility(View.VISIBLE);
		}
		if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
			int position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(LETTERS[index]);
			if (position != -1) {
				listView.setSelection(position);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = (float) getHeight() / LETTERS.length;
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, height * (i + 1) - height * 0.2f, paint);
		}
	}
}
