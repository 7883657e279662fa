// Stand-in for iFlytek's RecognizerDialog (dictation with its own dialog). There is no microphone
// or speech service here: show() "hears" the text in the system property mos.speech.heard (set by
// a test or the start example) and hands it to the listener in the recogniser's JSON form.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

public class RecognizerDialog {

	private RecognizerDialogListener listener;
	private int sn;

	public RecognizerDialog(Context context, InitListener initListener) {
		if (initListener != null) {
			initListener.onInit(0);
		}
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/** One dictation: the heard text as one last piece {sn, ls, ws: [{cw: [{w}]}]} */
	public void show() {
		String heard = System.getProperty("mos.speech.heard");
		if (heard == null || listener == null) {
			return;
		}
		JSONObject word = new JSONObject();
		word.put("w", heard);
		word.put("sc", 0);
		JSONArray cw = new JSONArray();
		cw.add(word);
		JSONObject ws = new JSONObject();
		ws.put("cw", cw);
		JSONArray wsArray = new JSONArray();
		wsArray.add(ws);
		JSONObject result = new JSONObject();
		result.put("sn", ++sn);
		result.put("ls", true);
		result.put("ws", wsArray);
		listener.onResult(new RecognizerResult(result.toJSONString()), true);
	}
}
