/*
 * Holds the face service's error_code and error_msg, or -1 with the exception text when
 * APIService's request fails.
 */
package com.talrivex.mos.wo.common.baiduface;

/**
 * 人脸服务错误：error_code 与 error_msg；请求失败时为 -1
 */
public class FaceError {
    private int errorCode;
    private String errorMessage;

    public FaceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
