/*
 * Wraps the face service's raw JSON response text, unparsed, for the listener.
 */
package com.talrivex.mos.wo.common.baiduface;

/**
 * 人脸服务的应答原文
 */
public class RegResult {
    private String jsonRes;

    public RegResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
