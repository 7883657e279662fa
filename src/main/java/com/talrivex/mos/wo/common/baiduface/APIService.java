/*
 * Client for a face HTTP service. It can search a group for the best-matching face, register a
 * face under a user, list the group's users and delete a user, always against Config.groupID. Each
 * public method builds a JSON body and hands it to post, which sends it on a new thread to the
 * metadata-configured base URL plus a path. post reports back on the main thread. Every request
 * ends in exactly one callback: onResult with the raw response text when error_code is 0,
 * otherwise onError.
 */
package com.talrivex.mos.wo.common.baiduface;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.MosApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 人脸服务：人脸搜索、注册、组内用户列表、删除用户（分组 Config.groupID）。
 * 服务地址取 AndroidManifest 中的 faceServerURL；error_code 非 0 时回调 onError。
 */
public class APIService {

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls share one instance.
     */
    private static APIService instance;
    /**
     * Tied to the main looper, so listener callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    /** 人脸搜索：在分组中找与照片最相似的用户 */
    public void identify(OnResultListener<RegResult> listener, String image) {
        JSONObject params = new JSONObject();
        // image holds a Base64 string, as image_type declares.
        params.put("image", image);
        params.put("image_type", "BASE64");
        // Search takes a group list key, while the other requests take a single group_id.
        params.put("group_id_list", Config.groupID);
        post("search", params, listener);
    }

    /** 人脸注册：照片登记在用户 uid 下，用户资料为用户名 */
    public void reg(OnResultListener<RegResult> listener, String image, String uid, String userInfo) {
        JSONObject params = new JSONObject();
        params.put("image", image);
        params.put("image_type", "BASE64");
        params.put("group_id", Config.groupID);
        params.put("user_id", uid);
        // The user info sent is whatever string the caller passes.
        params.put("user_info", userInfo);
        post("faceset/user/add", params, listener);
    }

    /** 分组内的用户 ID 列表 */
    public void getUserList(OnResultListener<RegResult> listener) {
        JSONObject params = new JSONObject();
        params.put("group_id", Config.groupID);
        post("faceset/group/getusers", params, listener);
    }

    /** 删除分组内的用户 */
    public void deleteUser(OnResultListener<RegResult> listener, String uid) {
        JSONObject params = new JSONObject();
        params.put("group_id", Config.groupID);
        params.put("user_id", uid);
        post("faceset/user/delete", params, listener);
    }

    /**
     * Starts one thread per request; nothing orders callbacks between concurrent requests.
     */
    private void post(final String path, final JSONObject params, final OnResultListener<RegResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceError error;
                HttpURLConnection connection = null;
                try {
                    // The path is appended directly, so the configured base URL must already end
                    // with the separator the paths need.
                    connection = (HttpURLConnection) new URL(getFaceServerURL() + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(params.toJSONString().getBytes(StandardCharsets.UTF_8));
                    // Closing the output finishes the request body before the response is read.
                    out.close();
                    // For an HTTP error status this call throws, which the catch turns into code
                    // -1.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads until read returns -1, collecting the whole body before decoding it as
                    // UTF-8.
                    for (int n; (n = in.read(buffer)) >= 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    final String res = new String(body.toByteArray(), StandardCharsets.UTF_8);
                    JSONObject json = JSON.parseObject(res);
                    // fastjson's getIntValue returns 0 when error_code is absent, so a response
                    // without it counts as success.
                    if (json.getIntValue("error_code") == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(new RegResult(res));
                            }
                        });
                        // The return still runs the finally block, so the connection is
                        // disconnected on success too.
                        return;
                    }
                    // A non-zero code travels to onError together with the service's error_msg.
                    error = new FaceError(json.getIntValue("error_code"), json.getString("error_msg"));
                } catch (Exception e) {
                    // Every failure, including missing metadata, network errors or an unparsable
                    // body, becomes code -1 with the exception text.
                    error = new FaceError(-1, e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final FaceError faceError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(faceError);
                    }
                });
            }
        }, "APIService").start();
    }

    /**
     * Reads the application's metadata on every request; a failure here reaches post's catch as
     * code -1.
     */
    private String getFaceServerURL() throws PackageManager.NameNotFoundException {
        MosApp app = MosApp.getInstance();
        ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        return appInfo.metaData.getString("faceServerURL");
    }
}
