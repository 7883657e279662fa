/*
 * Callback through which an implementer receives a new array of titles.
 */
package com.talrivex.mos.wo.common.fragment;

public interface OnTitleChangedLinstener {
    void setOnTitleChanged(String[] titles);
}
