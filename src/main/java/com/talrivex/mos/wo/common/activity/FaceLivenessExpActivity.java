/*
 * Registers the user's face after a successful liveness check. It reads the username from default
 * shared preferences and sets uid to its MD5. The steps then chain through callbacks: getUserList,
 * then deleteUser if uid is already listed, then reg, then intiFace, which posts the image to the
 * backend and finishes on a non-empty reply. username, uid and base64ImageMap are set in
 * onLivenessCompletion before the chain starts, and every step reads them. Service errors show a
 * toast for known codes and finish; timeouts show a dialog whose button finishes.
 */
package com.talrivex.mos.wo.common.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.mos.wo.common.baiduface.APIService;
import com.talrivex.mos.wo.common.baiduface.DefaultDialog;
import com.talrivex.mos.wo.common.baiduface.FaceError;
import com.talrivex.mos.wo.common.baiduface.Md5;
import com.talrivex.mos.wo.common.baiduface.OnResultListener;
import com.talrivex.mos.wo.common.baiduface.RegResult;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceLivenessExpActivity extends FaceLivenessActivity {
	private DefaultDialog mDefaultDialog;
	private String username;
	/**
	 * Holds the images from the latest completion; reg and intiFace both read the "bestImage0"
	 * entry.
	 */
	private HashMap<String, String>base64ImageMap;//后续使用base64进行照片上传
	private SharedPreferences sharedPreferences;
	private String uid;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Stored before the status check, so the later steps see the images from this completion.
        this.base64ImageMap = base64ImageMap;
        if (status == FaceStatusEnum.OK && mIsCompletion) {
        	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Defaults to an empty string when no username has been saved.
            username = sharedPreferences.getString("username","");
            // uid is the id used for reg, deleteUser and the user-list match, and is also sent to
            // the backend as staffIdEncrypt.
            uid = Md5.MD5(username, "utf-8");
        	getUserList();
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
        	showMessageDialog("活体检测","采集超时");
        }
    }
    private void reg(){
        // 获取注册照片
    	String bestImage = base64ImageMap.get("bestImage0"); 
        // On success the reply content is only logged; the step moves on to intiFace regardless of
        // its contents.
        APIService.getInstance().reg(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                // 注册成功更新UI及数据
                Log.i("wtf", "orientation->" + result.getJsonRes());
                intiFace();
            }
            @Override
            public void onError(FaceError error) {
                // 根据错误码识别错误
                switch (error.getErrorCode()) {
                    case 222205:
                    case 222206:
                    case 222302:
                        toast("服务端请求失败");
                        break;
                    case 222300:
                        toast("人脸图片添加失败，请重新尝试");
                        break;
                    case 223120:
                        toast("活体检测未通过，此次活体检测结果为非活体");
                        break;
                    case 18:
                        toast("请求失败，请稍后在试");
                        break;
                    default:
                        break;
                }
                // Finishes after any error, including codes with no toast.
                finish();
            }
        }, bestImage, uid, username);
    }
    private void getUserList(){
    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        APIService.getInstance().getUserList(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
            	String res = result.getJsonRes();
                if (!TextUtils.isEmpty(res)) {
                    try {
                        JSONObject json = new JSONObject(res);
                        // A non-"0" error_code shows a toast but leaves the screen open.
                        if("0".equals(json.getString("error_code"))){
                        	JSONArray resultArray = json.getJSONObject("result").getJSONArray("user_id_list");
                        	if (resultArray.length() == 0) {
                        		//用户列表为空
                        		reg();
                        	}else {
                        		boolean isFind = false;
                        		// The loop does not stop at the first match; equals only matches
                        		// elements that are Strings equal to uid.
                        		for (int i = 0; i<resultArray.length(); i++) {
                        			if (uid.equals(resultArray.get(i))) {
                        				isFind = true;
                        			}
                        		}
                        		// An existing entry is deleted first, so reg then replaces it
                        		// rather than adding a second one.
                        		if (isFind) {
                        			deleteUser();
                        		}else {
                        			reg();
                        		}
                        	}
                        }else {
                        	Toast.makeText(FaceLivenessExpActivity.this, "注册人脸失败--获取用户列表失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed, and the screen stays open with no
                        // message.
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(FaceError error) {
                switch (error.getErrorCode()) {
                    case 18:
                        toast("请求失败，请稍后在试");
                        break;
                    case 222205:
                    case 222206:
                        toast("服务端请求失败");
                        break;
                    default:
                        break;
                }
                finish();
            }
        });
    }
    private void deleteUser(){
    	//删除用户
    	APIService.getInstance().deleteUser(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
            	String res = result.getJsonRes();
                if (!TextUtils.isEmpty(res)) {
                    try {
                    	 JSONObject json = new JSONObject(res);
                    	 if("0".equals(json.getString("error_code"))){
                    		 // Only a successful delete continues to reg; a non-"0" code stops the
                    		 // chain with a toast.
                    		 reg(); 
                    	 }else {
                    		 Toast.makeText(FaceLivenessExpActivity.this, "注册人脸失败--删除用户失败", Toast.LENGTH_SHORT).show();
                    	 }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(FaceError error) {
                switch (error.getErrorCode()) {
                    case 18:
                        toast("请求失败，请稍后在试");
                        break;
                    case 222205:
                    case 222206:
                        toast("服务端请求失败");
                        break;
                    default:
                        break;
                }
                finish();
            }
        },uid);
    }
    private void toast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the detect screen, these toasts use LENGTH_LONG.
                Toast.makeText(FaceLivenessExpActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }
    // 显示提示性信息的dialog
    private void showMessageDialog(String title, String message) {
        // The dialog is built once and reused, so later calls keep the title and message from the
        // first call.
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming closes the dialog and ends the activity.
                            mDefaultDialog.dismiss();
                            finish();
                        }
                    });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }
        // Dismissing first means an already showing dialog is shown again, not stacked.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }
    /**
     * 初始化人脸（将人脸信息存储后台）
     */
    private void intiFace(){
		String url = "faceService/initFace.do";
		com.alibaba.fastjson.JSONObject jsonParmter = new com.alibaba.fastjson.JSONObject();
		jsonParmter.put("userName", username);
		// Sends the same best image that was registered in reg.
		jsonParmter.put("faceCode", base64ImageMap.get("bestImage0"));
		jsonParmter.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(this,"localNetId"));
		jsonParmter.put("staffIdEncrypt", uid);
		Communication communication = new Communication(url, jsonParmter,new RequestListener() {
			@Override
			public void onComplete(String result) {
				// Finishes only on a reply that is neither empty nor "{}"; any other reply leaves
				// the screen open without a message.
				if(!TextUtils.isEmpty(result) && !"{}".equals(result)){
		    	toast("注册成功！");
		    	finish();
			    }			
			}
		},this);
		// No progress dialog is shown during this request.
		communication.setShowProcessDialog(false);
		communication.getPostHttpContent();
	}
}
