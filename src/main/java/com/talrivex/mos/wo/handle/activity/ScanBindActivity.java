/*
 * Lets a user look up one customer's device record and then bind a scanned code to it. The user
 * picks a search type from the pull-down (MAC, SN, account or business number), then types or
 * scans a value. searchDeviceInfo posts it to codeStockService "init". initUserData renders the
 * reply as label rows and keeps the raw pairs in resultJson. The bind button then starts a capture
 * screen. Its result goes to scanBindDevices, which maps resultJson onto named request fields and
 * posts "codeStockBind". So a bind depends on an earlier successful search. Location runs from
 * onCreate to onDestroy and supplies the coordinates sent with the bind.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.activity.CaptureActivity;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;
import com.talrivex.mos.wo.common.location.BaiDuLocation;
import com.talrivex.mos.wo.handle.view.PullDownMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ScanBindActivity extends BaseActivity {

    protected TitleBarView title;
    private LinearLayout dataLayout;
    private LinearLayout linearLayout;
    private Button scanBindBtn;
    private ImageButton scanBtn;
    private PullDownMenu scanSpinner;
    private EditText scanEdit;
    private ImageButton searchBtn;
    /**
     * The order of these labels is significant: selectPosition indexes this list, and
     * searchDeviceInfo sends positions 0 and 1 as sn, 2 as userName and 3 as accNbr.
     */
    private List<String> list;//查询下来列表数据
    /**
     * Index of the current search type in list. It starts at 0 (MAC) and changes only when the
     * spinner text matches one of the four labels.
     */
    private int selectPosition = 0;
    /**
     * Last type text acted on; it starts null, so the first text change always clears the input.
     */
    private String searchType;
    /**
     * Flat copy of the last search reply with unmasked values, including the hidden shardingId and
     * areaId. It stays null until initUserData parses a non-empty reply.
     */
    private org.json.JSONObject resultJson = null;
    /**
     * The la and lg fields are read at bind time, so they carry whatever fix has arrived since
     * startLocation in onCreate.
     */
    private BaiDuLocation baiDuLocation = new BaiDuLocation(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bind);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar(getString(R.string.scan_bind), View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        baiDuLocation.startLocation();  //定位
        initView();
        registerListener();
    }

    @Override
    protected void onDestroy() {
        baiDuLocation.stopLocation();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        scanSpinner = (PullDownMenu) findViewById(R.id.scan_spinne);
        scanEdit = (EditText) findViewById(R.id.search_edt);
        scanBtn = (ImageButton) findViewById(R.id.scan_btn);
        searchBtn = (ImageButton) findViewById(R.id.scan_search_btn);
        dataLayout = (LinearLayout) findViewById(R.id.scan_bind_content_layout);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        scanBindBtn = (Button) findViewById(R.id.scan_bind_btn);

        list = new ArrayList<>();
        list.add("MAC");
        list.add("SN");
        list.add("账号");
        list.add("业务号码");
        // Shows the first label as the current choice, matching selectPosition's initial 0.
        scanSpinner.setData(list.get(selectPosition), list);
    }

    @Override
    protected void registerListener() {
        scanSpinner.tvPullDown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Maps the shown text back to an index by comparing it with each label. Scanning
                // is offered for MAC and SN only; INVISIBLE hides the button for the other two
                // types but keeps its layout space.
                String serachTypeTxt = scanSpinner.tvPullDown.getText().toString().trim();
                if (serachTypeTxt.equals(list.get(0))) {
                    selectPosition = 0;
                    scanBtn.setVisibility(View.VISIBLE);
                }
                if (serachTypeTxt.equals(list.get(1))) {
                    selectPosition = 1;
                    scanBtn.setVisibility(View.VISIBLE);
                }
                if (serachTypeTxt.equals(list.get(2))) {
                    selectPosition = 2;
                    scanBtn.setVisibility(View.INVISIBLE);
                }
                if (serachTypeTxt.equals(list.get(3))) {
                    selectPosition = 3;
                    scanBtn.setVisibility(View.INVISIBLE);
                }
                // Clearing on a real change stops a value typed for one type from being sent as
                // another, for example a MAC address sent as an account.
                if (!serachTypeTxt.equals(searchType)) {
                    scanEdit.setText("");
                    searchType = serachTypeTxt;
                }
            }
        });
        //扫一扫搜索
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent();
                in.setClass(ScanBindActivity.this, BarCodeCaptureActivity.class);
                // Request code 0 marks a search scan; onActivityResult copies its result into the
                // input box.
                startActivityForResult(in, 0);

            }
        });
        //搜索按钮点击事件
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input made only of spaces counts as empty and triggers the
                // prompt.
                String searEdtText = scanEdit.getText().toString().trim();
                if (TextUtils.isEmpty(searEdtText)) {//判断 输入框中是否为空
                    Toast.makeText(ScanBindActivity.this, "请输入查询信息", Toast.LENGTH_LONG).show();
                } else {
                    searchDeviceInfo(true);
                }
            }
        });
        scanBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent();
                in.setClass(ScanBindActivity.this, CaptureActivity.class);
                // Request code 1 marks a bind scan; onActivityResult passes its result to
                // scanBindDevices.
                startActivityForResult(in, 1);

            }
        });

    }

    /**
     * 根据输入条件搜索设备信息
     *
     * @param flag
     */
    private void searchDeviceInfo(boolean flag) {
        // All three fields are always sent, and only the one matching the type is filled. For
        // example, position 2 with input "abc" sends userName "abc" with sn and accNbr "".
        String sn = "";
        String userName = "";
        String accNbr = "";
        if (selectPosition == 0 || selectPosition == 1) {
            sn = scanEdit.getText().toString().trim();
        } else if (selectPosition == 2) {
            userName = scanEdit.getText().toString().trim();
        } else if (selectPosition == 3) {
            accNbr = scanEdit.getText().toString().trim();
        }
        JSONObject jsonParmter = new JSONObject();
        jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
        // shardingId is filled from the cached localNetId value, not a key of its own.
        jsonParmter.put("shardingId", CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));

        jsonParmter.put("sn", sn);
        jsonParmter.put("userName", userName);
        jsonParmter.put("accNbr", accNbr);
        String methodName = "init";
        String serviceName = "codeStockService";
        Communication communication = new Communication(jsonParmter, serviceName, methodName,
                "initUserData", this);
        // The only caller passes true, so a progress dialog shows during the search.
        communication.setShowProcessDialog(flag);
        communication.getPostHttpContent();
    }

    /**
     * Handles the "init" reply; this method's name is the string passed to Communication in
     * searchDeviceInfo.
     */
    public void initUserData(String result) {
        // Old rows are removed and the panel hidden first, so an empty reply leaves nothing from
        // the previous search on screen.
        dataLayout.removeAllViews();
        linearLayout.setVisibility(View.GONE);
        // The reply is expected to be a JSON array of objects with one key each; an empty string
        // or "{}" counts as no data.
        if (!TextUtils.isEmpty(result) && !"{}".equals(result)) {
            JSONArray jsonArray = JSON.parseArray(result);
            resultJson = new org.json.JSONObject();
            int index = 0;
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.size() != 0) {
                    // Only the first key of each object is read. Empty objects are skipped and do
                    // not advance index.
                    String key = jsonObject.keySet().iterator().next().toString();
                    String value = jsonObject.getString(key);
                    try {
                        // The value is stored before masking, so the bind request carries the full
                        // phone and ID numbers while only the screen shows them masked.
                        resultJson.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Masks the middle of an 11-character phone value, for example "12345678901"
                    // becomes "123****8901". Values of other lengths are shown in full.
                    if ("联系电话".equals(key) && value.length() == 11) {
                        value = value.substring(0, 3) + "****" + value.substring(7, 11);
                    }
                    // Masks an 18-character ID value by keeping the first 4 and last 4 characters
                    // and replacing the 10 between them with asterisks.
                    if ("身份证".equals(key) && value.length() == 18) {
                        value = value.substring(0, 4) + "**********" + value.substring(14, 18);
                    }
                    // shardingId and areaId stay in resultJson for the bind but are not shown.
                    // Because of continue they do not advance index, so row colours alternate over
                    // visible rows only.
                    if (!"shardingId".equals(key) && !"areaId".equals(key)) {
                        stuffData(key, value, index);
                    } else {
                        continue;
                    }
                    index++;
                }
            }
            linearLayout.setVisibility(View.VISIBLE);
            scanBindBtn.setVisibility(View.VISIBLE);
            // Keeps the bind button drawn above the freshly added rows.
            scanBindBtn.bringToFront();
        } else {
            Toast.makeText(this, "未获取相关数据", Toast.LENGTH_SHORT).show();
        }

    }

    private void stuffData(String key, String value, int index) {
        LabelText labelText = (LabelText) getLayoutInflater().inflate(R.layout.label_text_layout, null);
        labelText.setDefaultStyle();
        labelText.setTextIsSelectable(false);
        // Odd positions get the alternate value colour: rows 0, 2 and 4 keep the default, rows 1
        // and 3 are tinted.
        if (index % 2 == 1) {
            labelText.setValueTextColor(getResources().getColor(R.color.installed_wo_type_color));
        }
        labelText.setLabel(key);
        labelText.setValue(value);
        labelText.setLabelTextSize(14);
        labelText.setValueTextSize(14);

        dataLayout.addView(labelText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // A null intent or empty result, for example from a cancelled capture, leaves the
                // input unchanged.
                if (data != null) {
                    String sn = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(sn)) {
                        scanEdit.setText(sn);//扫码将条码结果显示在 设备条码中
                    }
                }
                break;
            case 1:
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(result)) {
                        // A bind request is sent only for a non-empty scanned code.
                        scanBindDevices(true, result);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设备绑定
     */
    private RequestListener bindListener = new RequestListener() {
        // On resultCode "0" it shows the server message and closes the screen. Any other code
        // shows the message and stays open, so the user can scan again.
        @Override
        public void onComplete(String result) {
            if (TextUtils.isEmpty(result) || "{}".equals(result)) {
                Toast.makeText(ScanBindActivity.this, "未获取相关数据", Toast.LENGTH_SHORT).show();
            } else {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);

                if ("0".equals(jsonObject.getString("resultCode"))) {
                    Toast toast=Toast.makeText(ScanBindActivity.this, jsonObject.getString("resultMsg"),
                            Toast.LENGTH_LONG);
                    //改变字体大小
                    LinearLayout linearLayout = (LinearLayout) toast.getView();
                    if (linearLayout != null) { // targetSdk 30 起文字 Toast 没有 View
                        TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                        messageTextView.setTextSize(15);
                    }
                    toast.show();
                    // The toast is shown once directly and then re-shown by showMyToast for a
                    // longer display.
                    showMyToast(toast,3000);
                    // finish runs right after the toast is scheduled; the toast is not tied to
                    // this activity's window, so it can remain visible after the screen closes.
                    finish();

                } else {
                    Toast toast= Toast.makeText(ScanBindActivity.this, jsonObject.getString("resultMsg"),
                            Toast.LENGTH_LONG);
                    LinearLayout linearLayout = (LinearLayout) toast.getView();
                    if (linearLayout != null) { // targetSdk 30 起文字 Toast 没有 View
                        TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                        messageTextView.setTextSize(15);
                    }
                    toast.show();
                    showMyToast(toast,3000);

                }
            }
        }
    };

    private void scanBindDevices(boolean flag, String result) {
        // list1 and list2 are parallel: list1[i] is a key from the search reply and list2[i] is
        // the request field it fills. For example, the value under 客户姓名 is sent as custName. Both
        // lists must keep the same order and length.
        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();
        list1.add("客户姓名");
        list1.add("联系电话");
        list1.add("客户地址");
        list1.add("身份证");
        list1.add("areaId");
        list1.add("宽带帐号");
        list1.add("shardingId");
        list1.add("IPTV帐号");
        list1.add("业务号码");
        list2.add("custName");
        list2.add("contactInfo");
        list2.add("inssName");
        list2.add("certCode");
        list2.add("areaId");
        list2.add("userName");
        list2.add("shardingId");
        list2.add("IPTVAccount");
        list2.add("acceptNumber");
        JSONObject jsonParmter = new JSONObject();
        boolean finded = false;
        // The keys are copied into list3 so they can be scanned again for each expected label.
        Iterator<String> keys = resultJson.keys();
        List<String> list3 = new ArrayList<String>();
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            list3.add(key);
        }

        // For each expected label, the first matching reply key supplies the value and ends the
        // inner loop. A label with no match is sent as "", so the request always has all nine
        // fields. finded is reset after each label.
        for (int i = 0; i < list1.size(); i++) {
            for (int j = 0; j < list3.size(); j++) {
                if (list3.get(j).equals(list1.get(i))) {
                    try {
                        jsonParmter.put(list2.get(i), resultJson.get(list3.get(j)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finded = true;
                    break;
                }
            }
            if (!finded) {
                jsonParmter.put(list2.get(i), "");
            }
            finded = false;
        }
        jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
        // codeNum carries the code just scanned; lat and lng come from the current location fix.
        jsonParmter.put("codeNum", result);
        jsonParmter.put("lat", baiDuLocation.la);
        jsonParmter.put("lng", baiDuLocation.lg);

        String methodName = "codeStockBind";
        String serviceName = "codeStockService";
        Communication communication = new Communication(jsonParmter, serviceName, methodName,
                bindListener, this);
        communication.setShowProcessDialog(flag);
        communication.getPostHttpContent();
    }
    //连续显示Toast  ---入参cnt：显示时间
    public void showMyToast(final Toast toast, final int cnt) {
       // The first timer calls show at once and every 3000 ms. The second timer cancels both the
       // toast and the repeating timer after cnt ms. With cnt of 3000, as both callers pass, the
       // toast is refreshed for about three seconds.
       final Timer timer = new Timer();
       timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }
}
