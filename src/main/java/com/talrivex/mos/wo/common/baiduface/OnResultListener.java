/*
 * Callback for a face service request: either the result or a FaceError.
 */
package com.talrivex.mos.wo.common.baiduface;

/**
 * 人脸服务应答回调（在主线程回调）
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(FaceError error);
}
