/*
 * Builds a menu entry holding a code, name, image name and URL from JSON, given either raw text or
 * an already parsed fastjson object. The string form parses the text and hands the result to the
 * object form. Both forms report bad or absent input as null instead of throwing.
 */
package com.talrivex.mos.wo.common.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class HomeMenu implements Serializable {
    private String menuCode;
    private String menuImageName;
    private String menuName;
    private String menuUrl;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuImageName() {
        return menuImageName;
    }

    public void setMenuImageName(String menuImageName) {
        this.menuImageName = menuImageName;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public static HomeMenu parse(String jsonStr) {
        HomeMenu homeMenu;
        try {
            // Malformed text throws JSONException here; it is caught below, so the caller only
            // ever sees null.
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            homeMenu = parse(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
            homeMenu = null;
        }
        return homeMenu;
    }

    /**
     * A key missing from the object leaves its field null. The image name is read from the key
     * imageName, not menuImageName.
     */
    public static HomeMenu parse(JSONObject jsonObject) {
        HomeMenu homeMenu;
        if (jsonObject == null) {
            homeMenu = null;
        } else {
            homeMenu = new HomeMenu();
            homeMenu.setMenuCode(jsonObject.getString("menuCode"));
            homeMenu.setMenuName(jsonObject.getString("menuName"));
            homeMenu.setMenuImageName(jsonObject.getString("imageName"));
            homeMenu.setMenuUrl(jsonObject.getString("menuUrl"));
        }
        return homeMenu;
    }
}
