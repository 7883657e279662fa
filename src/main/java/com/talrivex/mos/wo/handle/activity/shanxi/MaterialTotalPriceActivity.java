/*
 * Shows the materials used on a work order, lets the user edit each amount while a running total
 * price is kept, and posts the result to the server. onCreate reads the work order from the intent
 * and asks materialBackfillHandlerService for the material list. handleInitResult turns each
 * returned spec into an inflated row inside mainLayout. Every amount edit or row deletion rereads
 * all rows through getPageData and rewrites the total in mSumPrice. The save button rereads the
 * rows through getScanData, builds two JSON lists and the total into paramReq, and sends them;
 * handleUpdateResult then hands the rows back to the caller and closes. All readers find row
 * fields by child position, so they depend on the row layout's child order.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.animation.DeleteAnimation;
import com.talrivex.mos.wo.handle.models.Material;
import com.talrivex.mos.wo.handle.models.MaterialBackFillVO;
import com.talrivex.mos.wo.handle.models.MaterialSpec;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*************************************************************************
 * Description: 材料回填界面（含单价合计）
 */
public class MaterialTotalPriceActivity extends BaseActivity {
    /**
     * Title bar whose left button goes back and whose right text view ("保存") starts the save.
     */
    TitleBarView title;

    private VelocityTracker mVelocityTracker;


    private String smnumber = "";
    private int index = 0;
    private LinearLayout mainLayout;
    private ImageView addimg;
    private ImageView scanimg;

    private EditText mSumPrice;
    private boolean checkFlag = true;
    private boolean scanCheckFlag = false;

    private int mLastMotionX = 0;
    private int cx = 0;

    private DeleteAnimation rotate3d;
    /**
     * Half the screen width and height in pixels, set once in initAnimationPro.
     */
    private int mCenterX, mCenterY;
    /**
     * This field and deviceMountText point at the row most recently built by initOneRowValue,
     * because each new row overwrites them.
     */
    private TextView deviceInitMountText;

    private EditText deviceMountText;


    private String localNetId;
    private String areaId;
    private String prodId;
    private String chgServSpecId;
    private String staffId;
    private String workorder;
    private String soNbr;
    /**
     * Set to "C" in initIntent and sent unchanged as "flag" in the update request.
     */
    private String flag;

    /**
     * Reset to 0 and rebuilt from every row on each getTotalPrice call.
     */
    private float totalFloat = 0.0f;
    private String totalFloatStr = "";

    /**
     * Specs from the init response; the save step maps each row's name back to a material spec id
     * through this list. It stays null when the response is blank or "[]".
     */
    private List<MaterialSpec> materialInitList;

    private List<MaterialSpec> findMaterialList;

    /**
     * Assigned by getScanData at save time, then reassigned by getPageData inside getTotalPrice,
     * so whichever of the two ran last decides what handleUpdateResult returns.
     */
    private List<ScanRowObj> listdata;

    private String materialTypeJson;
    private String materialResultStr = "";
    /**
     * Taken from the "position" extra and put back on the result intent.
     */
    private int menuPosition;

    /**
     * Built by the save click and read by UpdateMaterialThead, which needs it filled first.
     */
    private JSONObject paramReq;

    private Wo wo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_totalprice_activity);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("材料回填", View.VISIBLE, View.GONE, View.GONE, false);
        title.setTitleHeight(60);
        title.setTitleRightTextViewVisibility(View.VISIBLE);
        title.setTitleRightText("保存");
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        // initIntent must run before materialListThread because the init request reads its ids
        // from wo. initView must run before registerListener because listeners are attached to
        // mainLayout.
        initIntent();
        initAnimationPro();
        initView();
        registerListener();
        materialListThread();
    }

    /**
     * 初始动画参数
     */
    private void initAnimationPro() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        mCenterX = dm.widthPixels / 2;
        mCenterY = dm.heightPixels / 2;
    }

    private void initIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The bundle must carry a Serializable "woInfo"; every id in both requests, except
        // staffId, comes from it.
        wo = (Wo) bundle.getSerializable("woInfo");

        localNetId = wo.getLocalNetId();
        areaId = wo.getAreaId();
        prodId = wo.getProdId();
        chgServSpecId = wo.getChgServSpecId();
        // staffId comes from the SharedPreferences cache, not from the work order.
        staffId = CacheProcess.getCacheValueInSharedPreferences(this, "staffId");
        workorder = wo.getWoNbr();
        soNbr = wo.getSoNbr();

        flag = "C";
        menuPosition = bundle.getInt("position");
    }

    @Override
    public void initView() {
        mainLayout = (LinearLayout) findViewById(R.id.shanxi_scan_relay_material_back);
        mSumPrice = (EditText) findViewById(R.id.shanxi_device_price_num);


    }

    @Override
    protected void registerListener() {
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mainLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

            @Override
            public void onChildViewRemoved(View arg0, View arg1) {

            }

            @Override
            public void onChildViewAdded(View arg0, View arg1) {

            }


        });

        // Save: validate and collect rows, map each row to a spec id, build the request, then post
        // it.
        title.getTitleRightTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                listdata = getScanData();

                List<MaterialBackFillVO> fillBackList = new ArrayList<MaterialBackFillVO>();

                List<Material> materialAmountList = new ArrayList<Material>();

                if (listdata == null || listdata.size() == 0) {
                    //listdata==null表示数量不合法；listdata.size()==0表示还没有添加材料
                    Toast.makeText(getApplicationContext(), "您还没有回填材料，请回填～", Toast.LENGTH_SHORT).show();
                    return;
                }

                String materialSpecId = null;
                for (int index = 0; index < listdata.size(); index++) {
                    MaterialBackFillVO materialBackFillVO = new MaterialBackFillVO();
                    String number = listdata.get(index).getProNum();
                    String name = listdata.get(index).getScanProName();
                    String InitDeviceNum = listdata.get(index).getInitDeviceNum();
                    String price = listdata.get(index).getScanPrice();

                    // The first spec whose name equals the row's name supplies materialSpecId.
                    for (int i = 0; i < materialInitList.size(); i++) {
                        if (name.equals(materialInitList.get(i).getName())) {
                            materialSpecId = materialInitList.get(i).getMaterialSpecId();
                            break;
                        }

                    }


                    materialBackFillVO.setAreaId(areaId);
                    materialBackFillVO.setLocalNetId(localNetId);
                    materialBackFillVO.setStaffId(staffId);
                    materialBackFillVO.setMaterialSpecId(materialSpecId);
                    materialBackFillVO.setAmount(number);
                    materialBackFillVO.setWoNbr(workorder);
                    fillBackList.add(materialBackFillVO);

                    Material material = new Material();

                    material.setMaterialSpecId(materialSpecId);
                    material.setLocalNetId(localNetId);
                    material.setAreaId(areaId);
                    material.setStaffId(staffId);
                    // number has already passed the digit check in getScanData. InitDeviceNum is
                    // parsed as it is, and a blank or "null" price counts as 0, as in the total.
                    material.setDrawAmount(Integer.parseInt(number));
                    material.setUsedAmount(Integer.parseInt(InitDeviceNum));
                    material.setUnitPrice(StringUtil.isBlank(price) || "null".equals(price) ? 0 : Double.parseDouble(price));
                    materialAmountList.add(material);

                }
                // Both lists are serialized to JSON text and stored in paramReq as strings, so the
                // request carries JSON nested inside string values.
                String materialList = JSON.toJSONString(fillBackList);
                String materialAmountListStr = JSON.toJSONString(materialAmountList);

                // The total is taken over all rows, including the zero rows getScanData skipped,
                // which add 0. This call also replaces listdata with getPageData's rows.
                totalFloatStr = getTotalPrice();


                paramReq = new JSONObject();
                paramReq.put("materialList", materialList);//材料实体
                paramReq.put("materialAmountList", materialAmountListStr);//价格实体
                paramReq.put("flag", flag);
                paramReq.put("workorder", workorder);//工单编号
                paramReq.put("totalPrice", totalFloatStr);//价格多少
                paramReq.put("localNetId", localNetId);
                paramReq.put("shardingId", wo.getShardingId());


                UpdateMaterialThead();
            }
        });
    }


    /**
     * 网络连接服务器,修改材料
     */
    private void UpdateMaterialThead() {
        // Posts paramReq to updateWithPrice. The last two constructor arguments name the callback
        // method, handleUpdateResult, and the activity that holds it.
        String methodName = "updateWithPrice";

        //interfaces的服务为materialBackfillHandlerService
        String serviceName = "materialBackfillHandlerService";

        Communication communication = new Communication(paramReq,
                serviceName, methodName, "handleUpdateResult", this);

        //执行带参数的后台任务
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * 处理服务器返回值，更新显示界面模块的逻辑修改
     *
     * @param result 服务器返回的字符串
     */
    public void handleUpdateResult(String result) {
        // The response is expected as "true#message" or "false#message", and the text after the
        // first "#" is shown. A response starting with neither does nothing.
        if (result.startsWith("true")) {
            //true时代表操作成功
            String[] materialResult = result.split("#");
            //result[0]为成功与否标志位，result[1]为提示信息
            //表示操作成功
            materialResultStr = materialResult[1];
            Toast.makeText(getApplicationContext(), materialResultStr, Toast.LENGTH_LONG).show();

            //清空当前Activity里面的内容
            mainLayout.removeAllViews();

            //将数据返回给上一个界面
            String listdata1 = JSON.toJSONString(listdata);
            // The launching intent is reused as the result intent, and position is added to that
            // same object.
            Intent intent = getIntent();
            intent.putExtra("listdata", listdata1);
            setResult(RESULT_OK, intent);
            intent.putExtra("position", menuPosition);
            finish();

        } else if (result.startsWith("false")) {
            String[] materialResult = result.split("#");
            //result[0]为成功与否标志位，result[1]为提示信息
            //表示操作失败
            materialResultStr = materialResult[1];
            Toast.makeText(getApplicationContext(), materialResultStr, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads rows for saving. It returns null if any kept row has a blank amount or one that fails
     * StringUtil.isDigit. It returns an empty list when there are no rows or every row is all
     * zero.
     */
    public List<ScanRowObj> getScanData() {
        List<ScanRowObj> scanList = new ArrayList<ScanRowObj>();
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            ScanRowObj scanRowObj = new ScanRowObj();
            // Each row is a LinearLayout with children 0 name, 1 editable amount, 2 type, 3 unit
            // price and 5 initial amount; child 4 is not read.
            LinearLayout rl = (LinearLayout) mainLayout.getChildAt(i);
            TextView tv2 = (TextView) rl.getChildAt(1);
            String scanProNum = tv2.getText().toString();

            TextView tv6 = (TextView) rl.getChildAt(5);
            String initNum = tv6.getText().toString();

            // A row is skipped only when both values are "0". Amount "0" with initial "2" is kept
            // and sent with a draw amount of 0.
            if ("0".equals(scanProNum) && "0".equals(initNum)) {
                continue;
            }

            // One bad row aborts the whole read; the save click then shows its empty-data toast
            // and sends nothing.
            if (StringUtil.isBlank(scanProNum) || !StringUtil.isDigit(scanProNum)) {
                return null;
            } else {
                TextView tv1 = (TextView) rl.getChildAt(0);
                String scanProName = tv1.getText().toString();
                scanRowObj.setScanProName(scanProName);
                scanRowObj.setProNum(scanProNum);

                TextView tv3 = (TextView) rl.getChildAt(2);
                String scanType = tv3.getText().toString();
                scanRowObj.setScanType(scanType);

                TextView tv4 = (TextView) rl.getChildAt(3);
                String price = tv4.getText().toString();
                scanRowObj.setScanPrice(price);

                scanRowObj.setInitDeviceNum(initNum);
                scanList.add(scanRowObj);
            }
        }
        return scanList;
    }


    /**
     * 网络连接服务器,初始化材料
     */
    private void materialListThread() {
        // The init request carries the work order's ids; the reply goes to handleInitResult.
        JSONObject initMaterialProObject = new JSONObject();

        initMaterialProObject.put("localNetId", localNetId);
        initMaterialProObject.put("areaId", areaId);
        initMaterialProObject.put("chgServSpecId", chgServSpecId);
        initMaterialProObject.put("prodId", prodId);
        initMaterialProObject.put("workorder", workorder);
        initMaterialProObject.put("soNbr", soNbr);
        initMaterialProObject.put("shardingId", wo.getShardingId());
        String methodName = "initWithPrice";
        //interfaces的服务为materialBackfillHandlerService
        String serviceName = "materialBackfillHandlerService";

        Communication communication = new Communication(initMaterialProObject,
                serviceName, methodName, "handleInitResult", this);

        //执行带参数的后台任务
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * 处理服务器返回值，更新显示界面模块的逻辑修改
     *
     * @param result 服务器返回的材料列表JSON
     */
    public void handleInitResult(String result) {
        // On a blank or "[]" reply no rows are added and materialInitList stays null. The save
        // click stops at its empty-list check before it would read that list.
        if (StringUtil.isBlank(result) || "[]".equals(result)) {
            Toast.makeText(getApplicationContext(), "没有数据", Toast.LENGTH_SHORT).show();
        } else {
            // One row is added per returned spec, in response order, and then the total is shown.
            materialInitList = JSON.parseArray(result, MaterialSpec.class);
            for (int i = 0; i < materialInitList.size(); i++) {
                MaterialSpec msv = materialInitList.get(i);
                scanAddRow(msv);
            }
            scanCheckFlag = true;

            String totalNum = getTotalPrice();
            mSumPrice.setText(totalNum);

        }

    }

    /**
     * 向LinearLayout中添加一列
     *
     * @param msvo 材料规格
     */
    private void scanAddRow(MaterialSpec msvo) {

        final View itemview = View.inflate(this,
                R.layout.scan_handle_item_material_totalprice, null);
        // The counter starts at 0, so the first row gets id 1. Ids keep rising after deletions and
        // are never reused.
        index++;
        itemview.setId(index);
        initOneRowValue(itemview, msvo);
        mainLayout.addView(itemview);
    }

    /**
     * 为一条记录中的每一个组件赋值
     *
     * @param itemview 行视图
     * @param msvo     材料规格
     */
    private void initOneRowValue(final View itemview, MaterialSpec msvo) {
        TextView deviceNameEdit = (TextView) itemview.findViewById(R.id.shanxi_device_name);
        deviceNameEdit.setText(msvo.getName());

        TextView deviceTypeText = (TextView) itemview.findViewById(R.id.shanxi_device_type);
        deviceTypeText.setText(msvo.getStsWords());
        TextView unitPriceText = (TextView) itemview.findViewById(R.id.shanxi_device_price);
        // The unit price is shown as text straight from the spec; getTotalPrice later parses it
        // back from this view.
        unitPriceText.setText(msvo.getUnitPrice());

        deviceMountText = (EditText) itemview.findViewById(R.id.shanxi_device_num);
        deviceInitMountText = (TextView) itemview.findViewById(R.id.shanxi_device_init_num);
        // Concatenation turns a null use amount into the text "null", which the next check
        // replaces with "0".
        String numMaterial = "" + msvo.getUseAmount();

        if ("null".equals(numMaterial)) {
            numMaterial = "0";
        }
        // Both views start with the same value. The edited one is later sent as drawAmount, and
        // the fixed one as usedAmount.
        deviceMountText.setText(numMaterial);
        deviceInitMountText.setText(numMaterial);

        // Each finished edit recomputes the whole total from all rows rather than applying the
        // change.
        deviceMountText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mSumPrice != null) {
                    String totalNum = getTotalPrice();
                    mSumPrice.setText(totalNum);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
        });


        ImageView scan_dele_img = (ImageView) itemview.findViewById(R.id.shanxi_scan_delete);
        scan_dele_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing the view takes the row out of both the total and the save data, since
                // both read mainLayout's children.
                mainLayout.removeView(itemview);
                if (mSumPrice != null) {
                    String totalNum = getTotalPrice();
                    mSumPrice.setText(totalNum);
                }
            }
        });
    }

    /**
     * Multiplies each row's amount by its unit price, rounds each product to two decimals, and
     * sums the products into a two-decimal string.
     */
    private String getTotalPrice() {

        DecimalFormat fnum = new DecimalFormat("##0.00");


        // getPageData never returns null and never skips rows; a blank amount comes back as "0".
        listdata = getPageData();

        System.out.println("listdatalistdatalistdata=" + listdata);


        if (listdata == null) {
            Toast.makeText(getApplicationContext(), "数量不能为非数值和空！", Toast.LENGTH_SHORT).show();
        }


        totalFloat = 0;

        for (int index = 0; index < listdata.size(); index++) {
            String number = listdata.get(index).getProNum();
            // A blank or "null" amount or price counts as 0, so such a row adds nothing.
            if (StringUtil.isBlank(number)) {
                number = "0";
            }
            if ("null".equals(number)) {
                number = "0";
            }
            String price = listdata.get(index).getScanPrice();
            if (StringUtil.isBlank(price)) {
                price = "0";
            }
            if ("null".equals(price)) {
                price = "0";
            }
            try {

                // Each row is rounded before summing. Amount 2 at "12.5" gives "25.00" and amount
                // 3 at "0.4" gives "1.20", so the total is "26.20".
                String str = fnum.format(Integer.parseInt(number) * Float.valueOf(price));

                totalFloat += Float.valueOf(str);


            } catch (Exception e) {
                // A row whose amount or price fails to parse shows this toast and adds nothing;
                // the other rows are still summed.
                Toast.makeText(getApplicationContext(), "请输入数字", Toast.LENGTH_SHORT).show();
            }
        }
        return fnum.format(totalFloat);
    }

    /**
     * Reads every row for the total without validation beyond blank-to-"0" and does not fill
     * initDeviceNum.
     */
    private List<ScanRowObj> getPageData() {
        List<ScanRowObj> scanList = new ArrayList<ScanRowObj>();
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            ScanRowObj scanRowObj = new ScanRowObj();
            LinearLayout rl = (LinearLayout) mainLayout.getChildAt(i);


            TextView tv2 = (TextView) rl.getChildAt(1);
            String scanProNum = tv2.getText().toString();
            if (StringUtil.isBlank(scanProNum)) {
                scanProNum = "0";
            }

            TextView tv1 = (TextView) rl.getChildAt(0);
            String scanProName = tv1.getText().toString();
            scanRowObj.setScanProName(scanProName);
            scanRowObj.setProNum(scanProNum);

            TextView tv3 = (TextView) rl.getChildAt(2);
            String scanType = tv3.getText().toString();
            scanRowObj.setScanType(scanType);

            TextView tv4 = (TextView) rl.getChildAt(3);
            String unitPrice = tv4.getText().toString();
            scanRowObj.setScanPrice(unitPrice);

            scanList.add(scanRowObj);
        }
        return scanList;
    }

    /**
     * Text snapshot of one row's views. initDeviceNum is set only by getScanData, and the getters
     * decide the field names when the list is serialized to JSON.
     */
    public class ScanRowObj {
        private String proNum;
        private String scanProName;
        private String scanType;
        private String scanPrice;

        private String initDeviceNum;


        public String getProNum() {
            return proNum;
        }

        public void setProNum(String proNum) {
            this.proNum = proNum;
        }

        public String getScanProName() {
            return scanProName;
        }

        public void setScanProName(String scanProName) {
            this.scanProName = scanProName;
        }

        public String getScanType() {
            return scanType;
        }

        public void setScanType(String scanType) {
            this.scanType = scanType;
        }

        public String getScanPrice() {
            return scanPrice;
        }

        public void setScanPrice(String scanPrice) {
            this.scanPrice = scanPrice;
        }

        public String getInitDeviceNum() {
            return initDeviceNum;
        }

        public void setInitDeviceNum(String initDeviceNum) {
            this.initDeviceNum = initDeviceNum;
        }


    }

}
