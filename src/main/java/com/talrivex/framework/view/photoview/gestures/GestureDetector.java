/*
 * Contract for passing MotionEvents to a gesture detector, asking whether it is scaling, and
 * setting its listener.
 */
package com.talrivex.framework.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);
}
