/*
 * Slides a view horizontally from one offset to another while fading it in step with the offset.
 * The framework's initialize call creates the Camera that applyTransformation uses, so initialize
 * must run before the first frame.
 */
package com.talrivex.mos.wo.handle.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 
 * [描述]:<br>
 *   Item删除时动画.<br>
 */
public class DeleteAnimation extends Animation{
    private float mFromX;
    private float mToX;
    private float mCenterX;
    private float mCenterY;
    private Camera mCamera;

    /**
     * 
     * 构造方法.<br>
     *
     * @param fromX 起始横向位移
     * @param toX 结束横向位移
     * @param centerX 中心点横坐标
     * @param centerY 中心点纵坐标
     */
    public DeleteAnimation(float fromX, float toX, float centerX, float centerY) {
        mCenterX = centerX;
        mCenterY = centerY;
        mFromX = fromX;
        mToX = toX;
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();

        float fromXDegress = (mFromX) + ((mToX - mFromX) * interpolatedTime);

        mCamera.save();
        mCamera.getMatrix(matrix);
        matrix.setTranslate(fromXDegress, 0);
        // Alpha is interpolated between the start and end offsets measured as shares of twice
        // centerX. With centerX 100, fromX 0 and toX 200 it runs from 1 to 0 and is 0.5 halfway
        // through.
        t.setAlpha( (mCenterX*2 - mFromX)/(mCenterX*2)+
                (((mCenterX*2-mToX)/(mCenterX*2)) - ((mCenterX*2 - mFromX)/(mCenterX*2)))*interpolatedTime);
        mCamera.restore();
    }
    
}
