/*
 * Builds a list of terminal serial numbers for the current staff member to claim, and submits that
 * list to the server. The grid is backed by imageDataList, a list of maps. Each terminal entry
 * holds "sn" and "isWrite", and a trailing entry holding "addBtn"="Y" draws the add tile; every
 * change sets a new adapter. Entries come from the launching intent, from the barcode scanner
 * through onActivityResult, or from a manual-entry dialog, and tapping a terminal tile removes it.
 * Save turns the "sn" entries into ScanTermailSVO objects and posts them, and
 * initTermainlResponseJson reacts to result code "0", "1" or "2".
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.ViewUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;
import com.talrivex.mos.wo.handle.models.ScanTermailSVO;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermailWaitListActivity extends BaseActivity {
    private TitleBarView title;
    private List<String> scanTermailBackListData;
    private GridView myGridView;
    private Wo wo;
    private String sysUserId;
    private String smnumber;
    private List<ScanTermailSVO> termainList;
    private boolean writeFlag;
    private MyGalleryAdapter imageAdapter;
    /**
     * Starts true and is set false only when the server reports partial success (code "2"); while
     * false, the title back button opens TermailListActivity instead of calling onBackPressed.
     */
    private boolean isAllSuccess = true;             //领取是否全部成功

    /**
     * The add tile is kept as the last element: each addition first removes it, appends the new
     * terminal, then appends a fresh add tile. For example, [{sn=A,isWrite=true},{addBtn=Y}]
     * becomes [{sn=A,...},{sn=B,isWrite=false},{addBtn=Y}] after scanning B.
     */
    private List<Map> imageDataList = new ArrayList<Map>();
    /**
     * On partial success, gets one {"sn": MacAddress} map for each terminal the server reported as
     * failed.
     */
    private List<Map> imageDataListFail = new ArrayList<Map>();           //返回时图片内容：里面是领取失败的smnumber集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termail_wait_list);
        //标题
        title = (TitleBarView) this.findViewById(R.id.title1);
        title.setTitleHeight(60);
        //设置标题：终端列表
        title.setTitleBar("终端列表", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        title.setTitleRightTextViewVisibility(View.VISIBLE);
        title.setTitleRightText("保存");
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllSuccess == false) {
                    //代表终端领取只领取了部分，需要继续领取，因此点击左上角标题退回时，需要跳转到终端列表页面
                    Intent in = new Intent(TermailWaitListActivity.this, TermailListActivity.class);
                    startActivity(in);
                } else {       //领取是否全部成功
                    onBackPressed();
                }
            }
        });

        // initData reads the "woInfo" extra through getExtras(), so the launching intent must
        // carry extras.
        initData();
        myGridView = (GridView) findViewById(R.id.gridview);

        Intent intent = getIntent();
        //得到writeFlag的值
        writeFlag = intent.getBooleanExtra("writeFlag", true);
        smnumber = intent.getStringExtra("smnumber");
        // Seeds the grid with the serial passed by the launching screen, followed by the add tile.
        Map snMap = new HashMap();
        snMap.put("sn", smnumber);
        snMap.put("isWrite", writeFlag);

        Map addMap = new HashMap();
        addMap.put("addBtn", "Y");

        imageDataList.add(snMap);
        imageDataList.add(addMap);

        // Runs after myGridView and imageDataList are ready, because the adapter reads the list as
        // soon as it is set; registerListener also needs title and myGridView to exist.
        initView();
        registerListener();
    }


    @Override
    protected void initView() {
        imageAdapter = new MyGalleryAdapter(this);
        myGridView.setAdapter(imageAdapter);

    }

    @Override
    protected void registerListener() {
        title.getTitleRightTextView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebuilds termainList from the grid on every Save, so removed tiles are
                        // not sent; the add tile has no "sn" and is skipped.
                        getData();
                        if (termainList == null || termainList.size() == 0) {
                            Toast.makeText(TermailWaitListActivity.this.getApplicationContext(), "请先添加需要领用的终端信息！", Toast.LENGTH_SHORT).show();
                        } else {
                            // The list is serialized to a JSON string and stored under
                            // "staffDevList" as a string value, not as a nested array.
                            String staffDeviceRelation = JSON.toJSONString(termainList);

                            JSONObject reqJson = new JSONObject();
                            reqJson.put("staffDevList", staffDeviceRelation);
                            //处理终端的待领用与领用
                            maintainDeviceStaffRelation(true, reqJson);
                        }
                    }
                });
        //Gallery的item的点击事件
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes imageDataList directly, because the adapter's count is that
                // list's size.
                if (imageDataList != null && imageDataList.size() > 0) {
                    Map addMap = imageDataList.get(i);
                    String addBtn = "";
                    if (addMap.containsKey("addBtn")) {
                        addBtn = addMap.get("addBtn").toString();

                    }
                    // The add tile opens a dialog to choose between scanning and typing; any other
                    // tile is removed at once, with no confirmation.
                    if ("Y".equals(addBtn)) {
                        //点击添加按钮，弹出一个dialog
                        final AlertDialog dialog = new AlertDialog.Builder(TermailWaitListActivity.this).create();
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.termail_handle_dialog);

                        ImageView scanAddTermail = (ImageView) window.findViewById(R.id.scan_termail);
                        ImageView writeAddTermail = (ImageView) window.findViewById(R.id.write_termail);

                        scanAddTermail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Marks the coming entry as scanned; onActivityResult reads this
                                // field when it builds the map, so the tile gets the scan icon.
                                writeFlag = false;
                                Intent intent = new Intent(TermailWaitListActivity.this, BarCodeCaptureActivity.class);
                                intent.putExtra("writeFlag", false);
                                // Request code 1 is the only code that onActivityResult handles.
                                startActivityForResult(intent, 1);
                                dialog.dismiss();
                            }
                        });
                        //点击手动添加
                        writeAddTermail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss(); // 关闭当前的这个dialog
                                View view1 = LayoutInflater.from(TermailWaitListActivity.this).inflate(R.layout.scan_add_dialog, null);//加载自定义的布局文件

                                final Dialog dialog1 = new Dialog(TermailWaitListActivity.this);

                                // A transparent background and no title leave only the custom
                                // layout visible; after show(), the window is sized to 274 x 159
                                // dp converted to pixels.
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.show();

                                //下面就是设置dialog的宽高和布局了
                                WindowManager windowManager = getWindowManager();
                                windowManager.getDefaultDisplay();
                                WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
                                lp.height = ViewUtil.dip2px(TermailWaitListActivity.this, 159);
                                lp.width = ViewUtil.dip2px(TermailWaitListActivity.this, 274);

                                //载入以前已写好的布局
                                dialog1.getWindow().setAttributes(lp);
                                dialog1.getWindow().setContentView(view1);

                                ImageView scan_make_sure = (ImageView) view1.findViewById(R.id.scan_make_sure);
                                ImageView scan_cancel = (ImageView) view1.findViewById(R.id.scan_cancel);
                                final EditText snnumberEdit = (EditText) view1.findViewById(R.id.scan_sn_content);

                                scan_make_sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //点击确认
                                        smnumber = snnumberEdit.getText().toString();
                                        writeFlag = true;
                                        // i is the add tile's position because the add tile was
                                        // the one tapped, so removing it before appending keeps
                                        // the add tile last.
                                        imageDataList.remove(i);       //先移除加号

                                        Map map = new HashMap();
                                        map.put("sn", smnumber);
                                        map.put("isWrite", writeFlag);

                                        Map addMap = new HashMap();
                                        addMap.put("addBtn", "Y");

                                        imageDataList.add(map);
                                        imageDataList.add(addMap);

                                        // A new adapter is set instead of refreshing the old one;
                                        // both read imageDataList directly, so the grid shows the
                                        // updated list.
                                        imageAdapter = new MyGalleryAdapter(TermailWaitListActivity.this);
                                        myGridView.setAdapter(imageAdapter);
                                        dialog1.dismiss();
                                    }
                                });
                                scan_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog1.dismiss();
                                    }
                                });

                            }
                        });
                    } else {
                        // Removing a terminal shifts later entries down by one, and the add tile
                        // stays last.
                        imageDataList.remove(i);
                        imageAdapter = new MyGalleryAdapter(TermailWaitListActivity.this);
                        myGridView.setAdapter(imageAdapter);
                    }
                }
            }
        });


    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // Stores the work order from the "woInfo" extra and the user id from the shared-preference
        // cache.
        wo = (Wo) intent.getExtras().get("woInfo");
        //取出用户id
        sysUserId = CacheProcess.getCacheValueInSharedPreferences(this,
                "sysUserId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The scanner returns the code under the "result" extra.
                    smnumber = data.getExtras().getString("result");
                    Map addMap = new HashMap();
                    addMap.put("addBtn", "Y");
                    // Map equality compares entries, so this new map equal to {addBtn=Y} removes
                    // the existing add tile (the first equal element), even though it is a
                    // different object.
                    imageDataList.remove(addMap);       //先移除加号

                    Map map = new HashMap();
                    map.put("sn", smnumber);
                    // writeFlag was set to false in the scan click handler, so scanned entries get
                    // the scan icon.
                    map.put("isWrite", writeFlag);
                    imageDataList.add(map);
                    imageDataList.add(addMap);
                    imageAdapter = new MyGalleryAdapter(TermailWaitListActivity.this);
                    myGridView.setAdapter(imageAdapter);
                    break;

            }
        }
    }


    /**
     * 图片查看器的适配器
     */
    public class MyGalleryAdapter extends BaseAdapter {
        //定义Context
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public MyGalleryAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);//把布局文件转化为view
        }

        @Override
        public int getCount() {
            // The count includes the add tile, so the grid always shows one more cell than there
            // are terminals.
            return imageDataList.size();
        }

        @Override
        public Object getItem(int i) {
            // The click handler works from the position and imageDataList, so it does not rely on
            // getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row reuses its ViewHolder from the tag, which avoids repeating
            // findViewById.
            if (view == null) {
                holder = new ViewHolder();
                //把布局文件转化为view
                view = mLayoutInflater.inflate(R.layout.terail_image_item, null);
                holder.textView = (TextView) view.findViewById(R.id.checkout_text);
                holder.imageView = (ImageView) view.findViewById(R.id.checkout_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The add tile has no "sn", so its label is cleared; without this, a recycled row
            // would keep showing an old serial.
            if (imageDataList.get(i).containsKey("sn")) {
                holder.textView.setText(imageDataList.get(i).get("sn").toString());
            } else {
                holder.textView.setText("");
            }

            String btn = "";
            if (imageDataList.get(i).containsKey("addBtn")) {
                btn = imageDataList.get(i).get("addBtn").toString();
            }

            if (btn != null && "Y".equals(btn)) {    //若存在添加按钮，则显示添加图片
                // Each branch clears what the other branch sets (the foreground image or the
                // background resource), so a recycled view never shows both pictures.
                holder.imageView.setImageDrawable(null);
                holder.imageView.setBackgroundResource(R.drawable.add_keep_img);
            } else {
                holder.imageView.setBackgroundResource(0);


                // Requires a non-null "isWrite" on every terminal entry. Its string form "true"
                // gives the manual-entry icon, and anything else gives the scan icon.
                if (Boolean.parseBoolean(imageDataList.get(i).get("isWrite").toString())) {
                    holder.imageView.setImageResource(R.drawable.write_add_termail_bg);
                } else {
                    holder.imageView.setImageResource(R.drawable.scan_add_termail_bg);
                }
            }
            return view;
        }
    }

    /**
     * Caches the label and icon views of one grid cell, and is stored as that cell's tag.
     */
    public class ViewHolder {
        TextView textView;
        ImageView imageView;

    }

    /**
     * 获取本页面的数据
     */
    public void getData() {

        // A new list on each call keeps repeated saves from accumulating duplicates.
        termainList = new ArrayList<ScanTermailSVO>();

        for (int i = 0; i < imageDataList.size(); i++) {
            Map map = imageDataList.get(i);
            if (map.containsKey("sn")) {
                String canNum = map.get("sn").toString();
                ScanTermailSVO ssvo = new ScanTermailSVO();
                // The serial number is sent in the MAC address field.
                ssvo.setMacAddress(canNum);
                //发送的手持相关参数
                ssvo.setLocalNetId(CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));
                ssvo.setAreaId(CacheProcess.getCacheValueInSharedPreferences(this, "areaId"));
                ssvo.setStaffId(CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));

                termainList.add(ssvo);
            }
        }
    }


    //终端领用
    public void maintainDeviceStaffRelation(boolean isShowProcessDialog, JSONObject reqjson) {
        //获取参数服务
        String methodName = "execute";
        // Posts reqjson to terminalHandleService with method "execute". The string
        // "initTermainlResponseJson" names the method in this class that parses the reply, and
        // isShowProcessDialog is passed on to control the progress dialog.
        String serviceName = "terminalHandleService";
        Communication communication = new Communication(reqjson,
                serviceName, methodName, "initTermainlResponseJson",
                this);
        communication.setShowProcessDialog(isShowProcessDialog);
        communication.getPostHttpContent();

    }

    //领用之后的界面
    public void initTermainlResponseJson(String result) {
        // A null or empty reply only shows a toast, and the list stays as it is.
        if (null != result && !"".equals(result)) {
            JSONObject responseJson = JSON.parseObject(result);
            JSONObject response = responseJson
                    .getJSONObject("MaintainDeviceStaffRelationResponse");
            // The outcome is taken from ResultCode of the first ResultInfo element: "0" means all
            // succeeded, "1" all failed, "2" partly succeeded; any other code changes nothing.
            String resultCode = (String) response.getJSONArray("ResultInfo").getJSONObject(0).get("ResultCode");
            if (resultCode.equals("0")) {        //全部处理成功
                Toast.makeText(TermailWaitListActivity.this.getApplicationContext(), "终端领取全部成功！", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(this, TermailListActivity.class);
                startActivity(in);
                // Finishing after starting the list screen keeps this screen out of the back
                // stack.
                finish();
            } else if (resultCode.equals("1")) {      //请求处理全部失败
                JSONArray termailJsonArray1 = responseJson
                        .getJSONObject("MaintainDeviceStaffRelationResponse")
                        .getJSONArray("ResultInfo").getJSONObject(0).getJSONArray("MaintainInfos").getJSONObject(0).getJSONArray("MaintainInfo");
                // Joins every failure remark with a newline. For example, remarks "x" and "y" give
                // "x\ny\n", shown in a single toast while the list stays on screen for another
                // try.
                String allFaultResult = "";
                for (int i = 0; i < termailJsonArray1.size(); i++) {
                    allFaultResult = allFaultResult + termailJsonArray1.getJSONObject(i).getString("Remark") + "\n";
                }
                Toast.makeText(TermailWaitListActivity.this.getApplicationContext(), allFaultResult, Toast.LENGTH_SHORT).show();
            } else if (resultCode.equals("2")) {  //请求处理部分成功
                //修改标志位
                isAllSuccess = false;
                JSONArray termailJsonArray = responseJson
                        .getJSONObject("MaintainDeviceStaffRelationResponse")
                        .getJSONArray("ResultInfo").getJSONObject(0).getJSONArray("MaintainInfos").getJSONObject(0).getJSONArray("MaintainInfo");
                String partFaultResult = "";
                for (int i = 0; i < termailJsonArray.size(); i++) {
                    // Each failed terminal adds an {"sn": MacAddress} map to imageDataListFail and
                    // a "mac:remark" line to the message. For example, A with remark R adds
                    // "A:R\n".
                    String macAddress = termailJsonArray.getJSONObject(i).getString("MacAddress");
                    Map map = new HashMap();
                    map.put("sn", macAddress);
                    imageDataListFail.add(map);
                    partFaultResult = partFaultResult + macAddress + ":" + termailJsonArray.getJSONObject(i).getString("Remark") + "\n";
                }

                Toast.makeText(TermailWaitListActivity.this.getApplicationContext(), "部分失败，失败原因：" + partFaultResult + ",其余全部成功", Toast.LENGTH_SHORT).show();

                Intent in = new Intent(this, TermailListActivity.class);
                startActivity(in);
                finish();
            }


        } else {
            Toast.makeText(TermailWaitListActivity.this.getApplicationContext(), "请求资源返回为空！", Toast.LENGTH_SHORT).show();
        }
    }


    //删除终端
    public void releaseDeviceStaffRelation(boolean isShowProcessDialog, JSONObject reqjson) {
        //获取参数服务
        String methodName = "init";
        // Uses the same service as maintainDeviceStaffRelation, but with method "init" and the
        // handler name "initDeleteTermainlResponseJson".
        String serviceName = "terminalHandleService";
        Communication communication = new Communication(reqjson,
                serviceName, methodName, "initDeleteTermainlResponseJson",
                this);
        communication.setShowProcessDialog(isShowProcessDialog);
        communication.getPostHttpContent();

    }


}
