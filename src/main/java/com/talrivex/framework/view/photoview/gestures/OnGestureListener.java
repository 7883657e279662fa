/*
 * Callbacks that receive drag offsets, fling start points with velocities, and scale factors with
 * their focus point.
 */
package com.talrivex.framework.view.photoview.gestures;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);
}
