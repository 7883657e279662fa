/*
 * Single-method callback through which a caller hands back one int value.
 */
package com.talrivex.mos.wo.handle.view.numberPicker;

/**
 * 回调接口
 * 
 */
public interface CallBackInterface {
    
    void callBackMethod (int value);
}
