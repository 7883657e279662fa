/*
 * Extends the face detection screen to identify who is in front of the camera. When detection
 * completes with OK, the best captured image goes to APIService.identify, and the first matched
 * user becomes the result for the caller. A score above 80 with non-empty user_info gives
 * resultCode "0" plus username; other outcomes give resultCode "1" with a message. Service errors
 * show a toast for known codes and finish without a result, while timeouts only show a toast.
 */
package com.talrivex.mos.wo.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.talrivex.mos.wo.common.baiduface.APIService;
import com.talrivex.mos.wo.common.baiduface.FaceError;
import com.talrivex.mos.wo.common.baiduface.OnResultListener;
import com.talrivex.mos.wo.common.baiduface.RegResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectExActivity extends FaceDetectActivity {

    /**
     * Bound to the main looper so toast() can post from whichever thread the service listener
     * uses.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetectCompletion(final FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap);
        // Acts only when the parent reports OK and its mIsCompletion flag is set.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
        	APIService.getInstance().identify(new OnResultListener<RegResult>() {
                @Override
                public void onResult(RegResult result) {
                	String res = result.getJsonRes();
                    Log.d("FaceDetectExActivity","res is:"+res);
                    // An empty reply sets no result and leaves the screen open.
                    if (!TextUtils.isEmpty(res)) {
                        try {
                        	// Uses only the first entry of result.user_list; an empty list or a
                        	// missing key throws JSONException and takes the failure path below.
                        	JSONObject userJson = (JSONObject)new JSONObject(res).getJSONObject("result").getJSONArray("user_list").get(0);
                            String userInfo = userJson.getString("user_info");
                            double maxScore = userJson.getDouble("score");
                            Intent resultIntent = new Intent();
                            Bundle bundle = new Bundle();
                            // The threshold is strict: a score of 80 fails, and 80.5 passes.
                            if (maxScore > 80){
                            	if(TextUtils.isEmpty(userInfo)){
                            		bundle.putString("resultCode", "1");
                            		bundle.putString("message", "百度返回失败，请重新识别");
                            		
                            	}else{
                            		bundle.putString("username", userInfo);
                            		bundle.putString("resultCode", "0");
                            		bundle.putString("message", "匹配成功");
                            	}	
                            }else{
                            	bundle.putString("resultCode", "1");
                            	bundle.putString("message", "匹配失败，未匹配到用户");
                            }
                            resultIntent.putExtras(bundle);
                            // RESULT_OK is set on both match and no-match, so the caller must read
                            // resultCode to tell them apart.
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Intent failIntent = new Intent();
                            // Puts the same resultCode and message keys straight on the intent,
                            // which the caller reads the same way as the bundle extras above.
                            failIntent.putExtra("resultCode", "1");
                            failIntent.putExtra("message", "匹配失败，未匹配到用户");
                            setResult(RESULT_OK, failIntent);
                            finish();
                        }
                    }
                }
                @Override
                public void onError(FaceError error) {
                    // Codes are grouped into three messages; any other code finishes without a
                    // toast.
                    switch (error.getErrorCode()) {
                        case 222007:
                        case 223106:
                        case 223103:
                            toast("匹配失败，未匹配到用户");
                            break;
                        case 222205:
                        case 222206:
                        case 222302:
                            toast("服务端请求失败");
                            break;
                        case 18:
                            toast("请求失败，请稍后在试");
                            break;
                        default:
                            break;
                    }
                    // Finishing without setResult leaves the caller with RESULT_CANCELED and no
                    // extras.
                    finish();
                }
            }, base64ImageMap.get("bestImage0"));
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // On timeout the screen stays open and only the toast is shown.
            Toast.makeText(this, "采集超时", Toast.LENGTH_SHORT).show();
        }
    }

    private void toast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FaceDetectExActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
