/*
 * Carries a numeric code and a message text together as one Serializable value, and both can be
 * changed after construction. The fixed serialVersionUID keeps serialized instances readable as
 * long as the fields stay the same.
 */
package com.talrivex.mos.wo.common.view;

import java.io.Serializable;

/**
 * <pre>
 * Description:提示对象
 * </pre>
 */
public class Msg implements Serializable{

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;


    /**
     * 提示码
     */
    private int code;

    /**
     * 提示信息
     */
    private String msgInfo;

    /**
     * 构造方法
     * @param code 提示码
     * @param msgInfo 提示内容信息
     */
    public Msg(int code, String msgInfo) {
        super();
        this.code = code;
        this.msgInfo = msgInfo;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }


}
