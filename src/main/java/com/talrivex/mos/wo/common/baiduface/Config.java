/*
 * Static settings for face recognition: API and secret keys, license ID and file name, and the
 * face registration group ID.
 */
package com.talrivex.mos.wo.common.baiduface;

public class Config {
    public static String apiKey = "YOUR_API_KEY";
    public static String secretKey = "YOUR_SECRET_KEY";

    public static String licenseID = "YOUR_LICENSE_ID"; // 请替换成您自己的授权文件ID
    public static String licenseFileName = "idl-license.face-android"; // 请替换成您自己的授权文件名称

    // 人脸注册分组 ID
    public static String groupID = "face_shanxi";
}
