/*
 * Holds one scene's network record as strings: its name and id, the network name, and the speed,
 * channel, signal strength and authentication both before and after optimization, plus a selection
 * flag. An instance is filled either through the setters or by the static parse method, which
 * copies each string field from a fastjson JSONObject. The JSON key used for each field matches
 * that field's name. The selection flag is not read from JSON and changes only through
 * setSelected.
 */
package com.talrivex.mos.wo.speed.view;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.util.JsonUtil;

import java.io.Serializable;

public class Model implements Serializable {
    private String sceneName;//场景名称
    private String sceneId;
    private String linkWifiName;//网络名称
    private String beforeSpeed;//优化前速率
    private String beforeChannel;//优化前信道
    private String beforeSignalStrength;//优化前信号强度
    private String beforeAuthentication;//优化前认证方式
    private String afterSpeed;//优化后速率
    private String afterAuthentication;//优化后认证方式
    /**
     * The getter, the setter and the JSON key read in parse all use this exact spelling. The field
     * and the key are linked only by the string literal, so renaming the field does not change
     * which key parse reads.
     */
    private String aftterChannel;//优化后信道
    private String afterSignalStrength;//优化后信号强度
    /**
     * Defaults to false, and parse never sets it, so a freshly parsed model starts unselected.
     */
    private boolean isSelected;

    public String getLinkWifiName() {
        return linkWifiName;
    }

    public void setLinkWifiName(String linkWifiName) {
        this.linkWifiName = linkWifiName;
    }

    public String getBeforeChannel() {
        return beforeChannel;
    }

    public void setBeforeChannel(String beforeChannel) {
        this.beforeChannel = beforeChannel;
    }

    public String getBeforeSignalStrength() {
        return beforeSignalStrength;
    }

    public void setBeforeSignalStrength(String beforeSignalStrength) {
        this.beforeSignalStrength = beforeSignalStrength;
    }

    public String getBeforeSpeed() {
        return beforeSpeed;
    }

    public void setBeforeSpeed(String beforeSpeed) {
        this.beforeSpeed = beforeSpeed;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public String getAfterSpeed() {
        return afterSpeed;
    }

    public void setAfterSpeed(String afterSpeed) {
        this.afterSpeed = afterSpeed;
    }

    public String getAfterAuthentication() {
        return afterAuthentication;
    }

    public void setAfterAuthentication(String afterAuthentication) {
        this.afterAuthentication = afterAuthentication;
    }

    public String getBeforeAuthentication() {
        return beforeAuthentication;
    }

    public void setBeforeAuthentication(String beforeAuthentication) {
        this.beforeAuthentication = beforeAuthentication;
    }

    public String getAftterChannel() {
        return aftterChannel;
    }

    public void setAftterChannel(String aftterChannel) {
        this.aftterChannel = aftterChannel;
    }

    public String getAfterSignalStrength() {
        return afterSignalStrength;
    }

    public void setAfterSignalStrength(String afterSignalStrength) {
        this.afterSignalStrength = afterSignalStrength;
    }

    /**
     * The getter for this flag is isSelected rather than getSelected, because the flag is a
     * boolean.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public String toString() {
        // Reports only the selection flag, for example "Model:true" or "Model:false", so log
        // output shows none of the scene or network values.
        return "Model:" + isSelected;
    }

    /**
     * Returns null for null input rather than an empty model, so callers must check the result
     * before using it. For non-null input, every string field is filled through
     * JsonUtil.getTrimString, and nothing is validated or converted.
     */
    public static Model parse(JSONObject data) {
        Model model = null;
        if (data != null) {
            model = new Model();
            model.setSceneName(JsonUtil.getTrimString(data, "sceneName"));
            model.setSceneId(JsonUtil.getTrimString(data, "sceneId"));
            model.setLinkWifiName(JsonUtil.getTrimString(data, "linkWifiName"));
            model.setBeforeChannel(JsonUtil.getTrimString(data, "beforeChannel"));
            model.setBeforeSignalStrength(JsonUtil.getTrimString(data, "beforeSignalStrength"));
            model.setBeforeSpeed(JsonUtil.getTrimString(data, "beforeSpeed"));
            model.setBeforeAuthentication(JsonUtil.getTrimString(data, "beforeAuthentication"));
            model.setAfterAuthentication(JsonUtil.getTrimString(data, "afterAuthentication"));
            model.setAfterSignalStrength(JsonUtil.getTrimString(data, "afterSignalStrength"));
            model.setAfterSpeed(JsonUtil.getTrimString(data, "afterSpeed"));
            // The key read here keeps the field's own spelling, so JSON that spells this key
            // differently does not fill this field.
            model.setAftterChannel(JsonUtil.getTrimString(data, "aftterChannel"));
        }
        return model;
    }
}
