/*
 * Fills an EditLabelText with text recognized by the iFlytek cloud dictation service. The
 * constructor registers the app with the SDK, then builds a recognizer and a recognition dialog
 * wired to a result listener. setParam is public and is not called inside the class; it copies
 * options from shared preferences into the recognizer, and they apply to recognition started
 * afterwards. Results from either the dialog or the recognizer pass through printResult, which
 * merges the segments and rewrites the whole field.
 */
package com.talrivex.mos.wo.common.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.talrivex.framework.view.EditLabelText;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.voice.util.JsonParser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * Description: 语音输入
 *
 * 通过讯飞语音库进行在线语音识别，将识别出的文字写入EditLabelText。
 * </pre>
 */
public class SpeechInput {

    //语音听写
    private SpeechRecognizer mIat;
    // 语音听写UI
    private RecognizerDialog mIatDialog;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Points to the iFlytek settings file opened in initVoice. setParam reads every option from it
     * and falls back to its own defaults when a key is absent.
     */
    private SharedPreferences mSharedPreferences;
    // 引擎类型
    private String mEngineType = "cloud";

    int ret = 0; // 函数调用返回值

    private String TAG = "SpeechInput";

    /**
     * 最终识别结果。结果显示到此处
     */
    private EditLabelText resultTextView;
    private Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param editLabelText 显示识别结果
     */
    public SpeechInput(Context context, EditLabelText editLabelText) {
        this.context = context;
        this.resultTextView = editLabelText;
        // 应用程序登录
        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.app_id));
        // This comes after the SDK registration, so the recognizer and dialog are created only
        // once the app id from resources has been registered.
        initVoice();
    }

    /*
    *  初始化SpeechRecognizer语音识别
    * */
    private void initVoice() {
        // mInitListener and recognizerDialogListener are declared further down, but they are field
        // initializers, which Java runs before the constructor body, so both are already set here.
        mIat = SpeechRecognizer.createRecognizer(context, null); // 初始化识别对象
        mIatDialog = new RecognizerDialog(context, mInitListener); // 初始化识别Dialog
        // 初始化Dialog
        mIatDialog.setListener(recognizerDialogListener);
        mSharedPreferences = context.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
    }

    /**
     * 初始化监听器，记录初始化返回码
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };
    /**
     * 听写UI监听器，识别结果在监听器的结果中回来，并设置文本框的值
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            // Called for every result chunk, including intermediate ones, so the field is
            // rewritten as each chunk arrives; isLast is not consulted.
            printResult(results);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
        }

    };
    /**
     * 听写监听器
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Only result delivery does anything here. This listener is offered through
            // getRecognizerListener for use with mIat when listening without the dialog.
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };

    private void printResult(RecognizerResult results) {
        // Each chunk is a JSON object whose sn field numbers the segment. The text comes from
        // JsonParser, and sn comes from a second parse of the same string.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If the string is not valid JSON, sn stays null and the text is stored under the null
            // key, which a LinkedHashMap accepts.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because the map is keyed by segment number, a chunk with a repeated sn replaces the
        // earlier text in place, while new numbers are appended in arrival order. For example, sn
        // 1 as 你好 and sn 2 as 世界 show as 你好世界. No method here clears the map, so text accumulates
        // across recognitions unless the caller empties it.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        resultTextView.setValue(resultBuffer.toString());
        // Moves the cursor to the end of the new text, so further typing continues after it.
        resultTextView.getEt_value().setSelection(resultTextView.getEt_value().length());
    }

    /**
     * Reads mSharedPreferences, so the constructor must already have run initVoice. Clearing
     * params first drops any options left from an earlier call. The endpoint timeouts default to
     * 4000 and 1000, punctuation defaults to on and dynamic correction to off, and recorded audio
     * goes under external storage.
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果为json
        mIat.setParameter("result_type", "json");
        // 设置语言
        String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
        // English ignores the accent preference. Any other value, including the default mandarin,
        // selects Chinese and is sent as the accent.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
        // 设置音频保存路径
        mIat.setParameter("asr_audio_path",
                Environment.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");

        // 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
        mIat.setParameter("asr_dwa", mSharedPreferences.getString("iat_dwa_preference", "0"));

    }

    public SpeechRecognizer getmIat() {
        return mIat;
    }

    public void setmIat(SpeechRecognizer mIat) {
        this.mIat = mIat;
    }

    public RecognizerDialog getmIatDialog() {
        return mIatDialog;
    }

    public void setmIatDialog(RecognizerDialog mIatDialog) {
        this.mIatDialog = mIatDialog;
    }

    public HashMap<String, String> getmIatResults() {
        return mIatResults;
    }

    public void setmIatResults(HashMap<String, String> mIatResults) {
        // Replacing this with a plain HashMap loses insertion order, so printResult could join the
        // segments out of order.
        this.mIatResults = mIatResults;
    }

    public SharedPreferences getmSharedPreferences() {
        return mSharedPreferences;
    }

    public void setmSharedPreferences(SharedPreferences mSharedPreferences) {
        this.mSharedPreferences = mSharedPreferences;
    }

    public String getmEngineType() {
        return mEngineType;
    }

    public void setmEngineType(String mEngineType) {
        this.mEngineType = mEngineType;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public EditLabelText getResultTextView() {
        return resultTextView;
    }

    public void setResultTextView(EditLabelText resultTextView) {
        this.resultTextView = resultTextView;
    }

    public InitListener getmInitListener() {
        return mInitListener;
    }

    public void setmInitListener(InitListener mInitListener) {
        // Changing this after construction does not reach the dialog, which received the old
        // listener in initVoice.
        this.mInitListener = mInitListener;
    }

    public RecognizerDialogListener getRecognizerDialogListener() {
        return recognizerDialogListener;
    }

    public void setRecognizerDialogListener(RecognizerDialogListener recognizerDialogListener) {
        // Changing this after construction does not rebind the dialog, which was given the earlier
        // listener in initVoice.
        this.recognizerDialogListener = recognizerDialogListener;
    }

    public RecognizerListener getRecognizerListener() {
        return recognizerListener;
    }

    public void setRecognizerListener(RecognizerListener recognizerListener) {
        this.recognizerListener = recognizerListener;
    }
}
