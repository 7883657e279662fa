/*
 * Animates a TextView's text from 0 up to a target number. Callers set the target with one of the
 * withNumber overloads, optionally the duration and end listener, then call start. Each start
 * builds a fresh ValueAnimator whose frames pass through show; when it ends, the exact target is
 * shown and the listener fired. The overload called last decides between integer and two-decimal
 * formatting.
 */
package com.talrivex.mos.report.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字从 0 滚动到给定值的 TextView：withNumber 设值，setDuration 设时长，start 开始，
 * 滚动结束时回调 EndListener。整数显示整数，小数保留两位。
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

	/** 滚动结束的回调 */
	public interface EndListener {
		void onEndFinish();
	}

	/**
	 * Defaults to 0, so calling start without withNumber animates from 0 to 0.
	 */
	private float number;
	private boolean isInt;
	/**
	 * In milliseconds, handed straight to the animator.
	 */
	private long duration = 1000;
	private EndListener endListener;

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void withNumber(int number) {
		this.number = number;
		isInt = true;
	}

	@Override
	public void withNumber(float number) {
		this.number = number;
		isInt = false;
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void setOnEndListener(EndListener callback) {
		endListener = callback;
	}

	@Override
	public void start() {
		// Frames are floats even for an int target; show converts them back.
		ValueAnimator animator = ValueAnimator.ofFloat(0, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				show((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Shows the stored target again so the last text is the target itself, then
				// notifies the listener.
				show(number);
				if (endListener != null) {
					endListener.onEndFinish();
				}
			}
		});
		animator.start();
	}

	private void show(float value) {
		// Integer mode truncates, so a frame value of 6.9 shows "6"; decimal mode uses "0.00", so
		// 3.14159 shows "3.14" and 0.5 shows "0.50".
		setText(isInt ? String.valueOf((int) value) : new DecimalFormat("0.00").format(value));
	}
}
