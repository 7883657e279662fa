/*
 * Records the result of an external survey for a work order and sends it to a server. initView
 * binds the views, adds an icon to the remarks hint, and calls initData. initData reads the staff
 * id from shared preferences and the work order from the intent, then posts an "init" request
 * whose listener fills in saved remarks and the selectable results. Choosing from a dialog built
 * on that list sets surveyResultValue, and the backfill button posts an "execute" request that
 * closes the screen when the reply's resultCode is "0".
 */
package com.talrivex.mos.wo.handle.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.CustomDialog;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @Description 外勘结果回填
 */
public class WoSurveyBackfillActivity extends BaseActivity {
    /**
     * The resultCode the server returns on success; any other code leaves the screen open and
     * shows no message.
     */
    private final static String SUCCESS = "0";
    /** 回填按钮 */
    private Button mButtonResultBackfill;
    /** 工单号 */
    private LabelText mLabelTextWoNbr;
    /** 外勘结果 */
    private SelectItem mSelectItemResult;
    /** 备注 */
    private EditLabelText mEditTextRemarks;

    private Wo wo;

    private String staffId;
    /**
     * Holds the "id" of the chosen result; it stays null until the dialog returns, and while it is
     * empty the submit button only shows a prompt.
     */
    private String surveyResultValue;

    /**
     * Filled from the init reply: each map takes "id" from an item's value and "name" from its
     * label, the keys the selection dialog and its callback read.
     */
    private ArrayList<HashMap<String, String>> surveyResultList = new ArrayList<HashMap<String, String>>();

    /** 服务名称 */
    private static final String SERVICE_NAME = "woSurveyHandlerService";
    /** 初始化 */
    private static final String METHOD_INIT = "init";

    /** 执行 */
    private static final String METHOD_EXECUTE = "execute";

    private static final String TAG = "WoSurveyBackfillActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_survey_backfill);
        TitleBarView title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar(getString(R.string.title_activity_wo_survey_backfill), View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WoSurveyBackfillActivity.this.onBackPressed();
            }
        });

        initView();
        registerListener();
    }

    @Override protected void initView() {
        mLabelTextWoNbr = (LabelText) findViewById(R.id.lt_wo_survery_wonbr);
        mSelectItemResult = (SelectItem) findViewById(R.id.select_item_wo_survey);
        mEditTextRemarks = (EditLabelText) findViewById(R.id.elt_wo_survey_remarks);
        mButtonResultBackfill = (Button) findViewById(R.id.btn_backfill_result);

        // The icon's ImageSpan covers the first character of the hint; setBounds gives the
        // drawable its own size, since an ImageSpan draws the drawable within its bounds.
        SpannableString sp = new SpannableString(getString(R.string.hint_wo_remarks_new));
        Drawable d = getResources().getDrawable(R.drawable.edit_label_text_right_img);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        sp.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mEditTextRemarks.setValueTextHint(sp);
        mEditTextRemarks.setValueEnabled(true);
        // initData is called from here because it writes into the views bound just above.
        initData();
    }

    @Override protected void registerListener() {
        mSelectItemResult.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog lists surveyResultList by its "name" key; if it is opened before the
                // init reply arrives, it gets whatever the list holds at that moment, possibly
                // nothing.
                new CustomDialog(WoSurveyBackfillActivity.this, WoSurveyBackfillActivity.this.surveyResultList,"选择外勘结果", "name", new CustomDialog.OnCustomDialogListener() {
                    @Override public void back(HashMap<String, String> value) {
                        mSelectItemResult.setValue(value.get("name"));
                        surveyResultValue = value.get("id");
                    }
                }).showDialog();
            }
        });

        mButtonResultBackfill.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Choosing a result is the only check before sending; the remarks may be empty.
                if (TextUtils.isEmpty(surveyResultValue)) {
                    Toast.makeText(WoSurveyBackfillActivity.this, "请选择外勘结果", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject reqObj = new JSONObject();
                    reqObj.put("woNbr", wo.getWoNbr());
                    reqObj.put("staffId", staffId);
                    reqObj.put("surveyResult", surveyResultValue);
                    reqObj.put("woNbr", wo.getWoNbr());
                    reqObj.put("remarks", mEditTextRemarks.getValue());
                    // Posts to woSurveyHandlerService's execute method;
                    // BackfillWoSurveyRequestListener handles the reply.
                    Communication conn =
                            new Communication(reqObj, SERVICE_NAME, METHOD_EXECUTE, new BackfillWoSurveyRequestListener(),
                                    WoSurveyBackfillActivity.this);
                    conn.getPostHttpContent();
                }
            }
        });
    }

    private void initData() {
        staffId = CacheProcess.getCacheValueInSharedPreferences(this, "staffId");
        // The caller must pass a Wo under "woInfo"; the next line reads its order number.
        wo = (Wo) this.getIntent().getSerializableExtra("woInfo");
        mLabelTextWoNbr.setValue(wo.getWoNbr());
        JSONObject reqJson = new JSONObject();
        reqJson.put("woNbr", wo.getWoNbr());
        // The init request carries only the order number; InitWoSurveyRequestListener handles the
        // reply.
        Communication conn =
                new Communication(reqJson, SERVICE_NAME, METHOD_INIT, new InitWoSurveyRequestListener(),
                        WoSurveyBackfillActivity.this);
        conn.getPostHttpContent();
    }

    /**
     * Handles the init reply: saved remarks, if any, replace the field's value, and each element
     * of "surveyResults" becomes one selectable result.
     */
    class InitWoSurveyRequestListener implements RequestListener {

        @Override public void onComplete(String result) {
            JSONObject response = JSON.parseObject(result);
            String remarks = response.getString("remarks");
            if (!TextUtils.isEmpty(remarks)) {
                mEditTextRemarks.setValue(remarks);
            }
            JSONArray array = response.getJSONArray("surveyResults");
            // A null or empty "surveyResults" leaves the list unchanged. Example:
            // [{"label":"A","value":"1"}] adds {id=1, name=A}.
            if((null !=array)&&(array.size()>0)){
            	for (int i=0;i<array.size();i++) {

                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject retObj = array.getJSONObject(i);
                    String label = retObj.getString("label");
                    String value = retObj.getString("value");
                    map.put("id", value);
                    map.put("name", label);
                    surveyResultList.add(map);
                }
            }
            
        }
    }

    /**
     * Handles the execute reply: when resultCode is "0", it shows the server's resultInfo and
     * closes the screen.
     */
    class BackfillWoSurveyRequestListener implements RequestListener {

        @Override public void onComplete(String result) {
            JSONObject response = JSON.parseObject(result);
            // Calling equals on the constant means a missing resultCode gives null and counts as
            // failure instead of throwing.
            if (SUCCESS.equals(response.getString("resultCode"))) {
                Toast.makeText(WoSurveyBackfillActivity.this, response.getString("resultInfo"), Toast.LENGTH_SHORT).show();
                WoSurveyBackfillActivity.this.finish();
            }
        }
    }
}
