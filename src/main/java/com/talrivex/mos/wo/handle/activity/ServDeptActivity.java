/*
 * Lets a user reassign a work order's grid, target market and maintenance person, and saves the
 * choice to servDeptService. onCreate reads the order from the launching intent, builds the views,
 * then posts an "init" request. handleResult and fillUI turn that reply into parallel id and name
 * arrays, and matchChoiceIndex preselects the current values. Each selector opens a single-choice
 * dialog over those arrays, and changing the grid or market posts "chgservdept", whose reply
 * rebuilds the dependent lists. The OK button validates the selection, posts "modiservdept" and,
 * on success, returns the order's list position to the caller.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

public class ServDeptActivity extends BaseActivity {

    /**
     * Work order number taken from the intent extra; every request to servDeptService sends it.
     */
    private String woNbr = "";

    private LabelText tvWoNbr;

    //当前网格
    private LabelText tvdggdwg;

    //目标市场
    private LabelText tvdgmbsc;

    //网格
    private SelectItem tvwg;

    //目标市场
    private SelectItem tvmarket;

    //维护人员
    private SelectItem tvMaintPerson;

    private Button okButton;

    private String areaId = null;
    private String localNetId = null;
    private String maintAreaId = null;
    private String maintPersonId = null;
    private String maintAreaName = null;
    private String servDeptId = null;
    private String servDeptName = null;

    /**
     * Raw server lists; fillUI, chgServDept and chgMaintStaff copy each entry's "value" and
     * "label" into the parallel arrays below.
     */
    private JSONArray maintAreaList = null;
    private JSONArray maintAreaStaffList = null;
    private JSONArray servDeptList = null;

    private TitleBarView title;

    private Wo wo;
    private int position;
    Dialog choiceDialog = null;

    /**
     * Row to check when each dialog opens, as an index into the matching name array; 0 until set,
     * and -1 for the grid when the current grid is not in the list.
     */
    private int overIndexWg;
    private int overIndexMbsc;
    private int overIndexWhry;

    /**
     * Parallel arrays: the same index gives an id and its display name. The select ids hold what
     * the save request sends, and stay null until a match or a pick sets them.
     */
    String[] arrServDeptId = null;
    String[] arrServDeptName = null;
    String selectServDeptId = null;
    String[] arrMaintAreaId = null;
    String[] arrMaintAreaName = null;
    String selectMaintAreaId = null;
    String[] arrMaintPersonId = null;
    String[] arrMaintPersonName = null;
    String selectMaintPersonId = null;

    /**
     * Payload text of the last successful reply (initInfo or resultInfo); fillUI, chgServDept and
     * chgMaintStaff each parse it again.
     */
    private String response = "";

    /**
     * Kept as a field because chgServDept attaches it to the market selector again after a grid
     * change.
     */
    View.OnClickListener mbsclsn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_dept);
        //设置标题
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("网格维护", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));

        // initData must run first because initView writes woNbr into its label; the selector
        // arrays stay null until the init reply arrives.
        initData();
        initView();
        registerListener();

        initDataTread();
    }

    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must put a Wo under "woInfo" and an int under "position" in the extras;
        // position is only handed back in handleSaveResult.
        wo = (Wo) bundle.getSerializable("woInfo");
        position = bundle.getInt("position");

        woNbr = wo.getWoNbr();
    }

    @Override
    protected void initView() {
        tvWoNbr = (LabelText) findViewById(R.id.succ_order_textview);
        tvWoNbr.setMargin(10, 15, 10, 5);
        tvWoNbr.setValue(woNbr);

        /** 当前网格*/
        tvdggdwg = (LabelText) findViewById(R.id.current_serv_dept);
        tvdggdwg.setMargin(10, 5, 10, 5);

        /** 当前目标市场*/
        tvdgmbsc = (LabelText) findViewById(R.id.current_target_market);
        tvdgmbsc.setMargin(10, 5, 10, 5);

        /**选择网格*/
        tvwg = (SelectItem) findViewById(R.id.serv_dept_wg);
        tvwg.setMargin(10, 5, 10, 5);
        tvwg.setDrawableRight(R.drawable.screen_open);
        tvwg.setValue("请选择");

        /**选择目标市场*/
        tvmarket = (SelectItem) findViewById(R.id.serv_dept_target_market);
        tvmarket.setMargin(10, 5, 10, 5);
        tvmarket.setDrawableRight(R.drawable.screen_open);
        tvmarket.setValue("请选择");

        /**选择维护人员*/
        tvMaintPerson = (SelectItem) findViewById(R.id.serv_dept_maint_person);
        tvMaintPerson.setMargin(10, 5, 10, 10);
        tvMaintPerson.setDrawableRight(R.drawable.screen_open);
        tvMaintPerson.setValue("请选择");

        okButton = (Button) findViewById(R.id.ser_dept_btn);

    }

    @Override
    protected void registerListener() {
        // 左上角点击事件
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View.OnClickListener wglsn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with row overIndexWg checked; with -1 no row is checked.
                choiceDialog = onCreateDialog("网格", "wg", arrServDeptName, overIndexWg);
                choiceDialog.show();
            }
        };

        mbsclsn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog = onCreateDialog("目标市场", "mbsc", arrMaintAreaName, overIndexMbsc);
                choiceDialog.show();
            }
        };

        View.OnClickListener whrylsn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog = onCreateDialog("维护人员", "whry", arrMaintPersonName, overIndexWhry);
                choiceDialog.show();
            }
        };

        tvwg.setOnClickListener(wglsn);
        tvmarket.setOnClickListener(mbsclsn);
        tvMaintPerson.setOnClickListener(whrylsn);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own toast, so a failed check just ends the tap here.
                boolean flag = validate();
                if(flag) {
                    JSONObject requestJsonObject = new JSONObject();
                    requestJsonObject.put("woNbr", woNbr);
                    requestJsonObject.put("servDeptId", selectServDeptId);
                    requestJsonObject.put("maintAreaStaffId", selectMaintPersonId);
                    // This staff id comes from the cached "staffId" value, while the init request
                    // sends the cached "sysUserId"; maintAreaId may be empty, since validate does
                    // not check the market.
                    requestJsonObject.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(ServDeptActivity.this, "staffId"));
                    requestJsonObject.put("maintAreaId", selectMaintAreaId);
                    String methodName = "modiservdept";
                    String serviceName = "servDeptService";
                    // The fourth argument matches the public handleSaveResult method below, which
                    // reads the reply.
                    Communication communication = new Communication(requestJsonObject, serviceName, methodName, "handleSaveResult", ServDeptActivity.this);
                    communication.setShowProcessDialog(true);
                    communication.getPostHttpContent();
                }
            }
        });
    }

    /**
     * 验证方法
     */
    private boolean validate() {
        // Checks the grid before the person, so at most one toast appears per tap; an empty id, as
        // chgMaintStaff sets when no staff come back, counts as missing.
        boolean flag = true;
        if (StringUtil.isBlank(selectServDeptId)) {
            Toast.makeText(getApplicationContext(), "请选择网格！", Toast.LENGTH_SHORT).show();
            flag = false;
        }else if(StringUtil.isBlank(selectMaintPersonId)) {
            Toast.makeText(getApplicationContext(), "请选择维护人！", Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    /**
     * 查询初始化数据
     */
    private void initDataTread() {
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.put("woNbr", woNbr);
        requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "sysUserId"));
        String methodName = "init";
        String serviceName = "servDeptService";
        // The fourth argument matches the public handleResult method below, which parses the
        // reply.
        Communication communication = new Communication(requestJsonObject, serviceName, methodName, "handleResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * 初始化数据回填
     */
    public void handleResult(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        // Only retCode "0" counts as success; any other code shows retResult and leaves the
        // selectors at "请选择" with null arrays.
        if("0".equals(resultJson.getString("retCode"))) {
            // initInfo is itself JSON text, so it is stored here and parsed a second time in
            // fillUI.
            this.response = resultJson.getString("initInfo");
            fillUI();
        } else {
            Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 数据回填
     */
    private void fillUI() {
        JSONObject json = JSONObject.parseObject(this.response);
        areaId = json.getString("AREA_ID");
        localNetId = json.getString("LOCAL_NET_ID");
        maintAreaId = json.getString("MAINT_AREA_ID");

        // The name keys are optional; when one is absent the field keeps its earlier value, null
        // on first load, and the current-value label shows that.
        if(json.containsKey("MAINT_AREA_NAME")) {
            maintAreaName = json.getString("MAINT_AREA_NAME");
        }

        servDeptId = json.getString("SERV_DEPT_ID");

        if(json.containsKey("SERV_DEPT_NAME")) {
            servDeptName = json.getString("SERV_DEPT_NAME");
        }

        // The current person id is read from "mtStaffId", unlike the upper-case keys above.
        maintPersonId = json.getString("mtStaffId");

        tvdggdwg.setValue(servDeptName);
        tvdgmbsc.setValue(maintAreaName);

        maintAreaList = json.getJSONArray("MAINT_AREA_LIST");
        maintAreaStaffList = json.getJSONArray("MAINT_AREA_STAFF_LIST");
        servDeptList = json.getJSONArray("SERV_DEPT_LIST");

        // Grid and staff arrays map list index i straight to array index i, with no placeholder
        // row.
        if(servDeptList != null && servDeptList.size() > 0) {
            arrServDeptId = new String[servDeptList.size()];
            arrServDeptName = new String[servDeptList.size()];
            JSONObject obj = null;
            for (int i = 0; i < servDeptList.size(); i++) {
                obj = servDeptList.getJSONObject(i);
                // These locals shadow the fields of the same name, so the loop leaves untouched
                // the current ids that matchChoiceIndex compares against.
                String servDeptId = obj.getString("value");
                String servDeptName = obj.getString("label");
                arrServDeptId[i] = servDeptId;
                arrServDeptName[i] = servDeptName;
            }
        }

        // The market arrays get one extra slot: index 0 is a "请选择" entry with an empty id, and
        // list item i goes to i + 1, so two markets A and B give ids ["", A, B].
        if(maintAreaList != null && maintAreaList.size() > 0) {
            arrMaintAreaId = new String[maintAreaList.size() + 1];
            arrMaintAreaName = new String[maintAreaList.size() + 1];
            JSONObject obj = null;
            for (int i = 0; i < maintAreaList.size(); i++) {
                obj = maintAreaList.getJSONObject(i);
                String maintAreaId = obj.getString("value");
                String maintAreaName = obj.getString("label");
                arrMaintAreaId[i + 1] = maintAreaId;
                arrMaintAreaName[i + 1] = maintAreaName;
            }
            arrMaintAreaId[0] = "";
            arrMaintAreaName[0] = "请选择";
        }

        if(maintAreaStaffList != null && maintAreaStaffList.size() > 0) {
            arrMaintPersonId = new String[maintAreaStaffList.size()];
            arrMaintPersonName = new String[maintAreaStaffList.size()];
            JSONObject obj = null;
            for (int i = 0; i < maintAreaStaffList.size(); i++) {
                obj = maintAreaStaffList.getJSONObject(i);
                String maintPersonId = obj.getString("value");
                String maintPersonName = obj.getString("label");
                arrMaintPersonId[i] = maintPersonId;
                arrMaintPersonName[i] = maintPersonName;
            }
        }

        // Runs only after all three arrays are built, so each selector can show its current value.
        matchChoiceIndex();
    }

    /**
     * 方法描述：按当前网格、目标市场和维护人员匹配选中项
     */
    private void matchChoiceIndex() {
        boolean servDeptIsSelect = false;
        boolean maintAreaIsSelect = false;
        boolean maintPersonIsSelect = false;
        if (arrServDeptId != null && arrServDeptId.length > 0) {
            for (int i = 0; i < arrServDeptId.length; i++) {
                String tmpServDeptId = arrServDeptId[i];
                // The first equal id wins. With no match, the label shows "请选择" and overIndexWg
                // is -1, so the dialog highlights no row and any pick reloads the lists.
                if (tmpServDeptId.equals(servDeptId)) {
                    overIndexWg = i;
                    tvwg.setValue(arrServDeptName[overIndexWg]);
                    selectServDeptId = tmpServDeptId;
                    servDeptIsSelect = true;
                    break;
                }
            }
            if(!servDeptIsSelect) {
                overIndexWg = -1;
                tvwg.setValue("请选择");
            }
        }

        // Because index 0 has an empty id, a current market id of "" selects the "请选择" row.
        if (arrMaintAreaId != null && arrMaintAreaId.length > 0) {
            for (int i = 0; i < arrMaintAreaId.length; i++) {
                String tmpMaintAreaId = arrMaintAreaId[i];
                if (tmpMaintAreaId.equals(maintAreaId)) {
                    overIndexMbsc = i;
                    tvmarket.setValue(arrMaintAreaName[overIndexMbsc]);
                    selectMaintAreaId = tmpMaintAreaId;
                    maintAreaIsSelect = true;
                    break;
                }
            }
            // Unlike the grid branch, overIndexMbsc keeps its earlier value when nothing matches.
            if(!maintAreaIsSelect) {
                tvmarket.setValue("请选择");
            }
        }

        if (arrMaintPersonId != null && arrMaintPersonId.length > 0) {
            for (int i = 0; i < arrMaintPersonId.length; i++) {
                String tmpMaintPersonId = arrMaintPersonId[i];
                if (tmpMaintPersonId.equals(maintPersonId)) {
                    overIndexWhry = i;
                    tvMaintPerson.setValue(arrMaintPersonName[overIndexWhry]);
                    selectMaintPersonId = tmpMaintPersonId;
                    maintPersonIsSelect = true;
                    break;
                }
            }
            // overIndexWhry likewise keeps its earlier value when no staff id matches.
            if(!maintPersonIsSelect) {
                tvMaintPerson.setValue("请选择");
            }
        }
    }

    /**
     * Single-choice dialog handler shared by the three selectors; flag picks the selector ("wg",
     * "mbsc" or "whry") and which is the tapped row, an index into that selector's arrays.
     */
    private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
        private int which = 0;
        private int position = 0;
        private String flag = "";

        public ChoiceOnClickListener(int position) {
            this.position = position;
        }
        public ChoiceOnClickListener(int position, String flag) {
            this.position = position;
            this.flag = flag;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if("wg".equals(flag)) {
                tvwg.setValue(arrServDeptName[which]);
                selectServDeptId = arrServDeptId[which];
                // Compares with the previous index before overwriting it, so picking the grid
                // already chosen sends no request; a new grid reloads both the market and staff
                // lists.
                if(overIndexWg != which) {
                    chgMaintAreaAndStaffTread("S");
                }
                overIndexWg = which;
            }else if ("mbsc".equals(flag)) {
                tvmarket.setValue(arrMaintAreaName[which]);
                selectMaintAreaId = arrMaintAreaId[which];
                // A new market reloads only the staff list; picking the "请选择" row at index 0 sends
                // an empty maintAreaId.
                if(overIndexMbsc != which) {
                    chgMaintAreaAndStaffTread("M");
                }
                overIndexMbsc = which;
            }else if ("whry".equals(flag)) {
                // Choosing a person sends no request because no other list depends on it.
                overIndexWhry = which;
                tvMaintPerson.setValue(arrMaintPersonName[which]);
                selectMaintPersonId = arrMaintPersonId[which];
            }
            // choiceDialog holds the dialog onCreateDialog just built, so this closes the one that
            // was tapped.
            choiceDialog.dismiss();
        }

        public int getWhich() {
            return which;
        }
    }

    // 实现CreateDialog
    protected Dialog onCreateDialog(String title, String flag, String[] datasource, int index) {
        AlertDialog.Builder builder1;
        builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(title);
// 加载数据源
        ChoiceOnClickListener choiceListener1 = new ChoiceOnClickListener(1, flag);
        builder1.setSingleChoiceItems(datasource, index, choiceListener1);
        choiceDialog = builder1.create();
        return choiceDialog;
    }

    /**
     * 方法：修改目标市场和维护人员
     * @param flag 参数标识
     */
    public void chgMaintAreaAndStaffTread(String flag) {
        // Flag "S" (grid changed) sends isChgServDept "Y" with an empty market, so the reply
        // should carry markets and staff for the new grid and goes to chgMaintAreaAndMaintStaff;
        // any other flag sends "N" with the chosen market, and the reply goes to chgStaffInfo for
        // the staff list only.
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.put("woNbr", woNbr);
        requestJsonObject.put("servDeptId", selectServDeptId);
        String methodName = "chgservdept";
        String serviceName = "servDeptService";
        Communication communication;
        if(flag.equals("S")) {
            requestJsonObject.put("isChgServDept", "Y");
            requestJsonObject.put("maintAreaId", "");
            communication = new Communication(requestJsonObject, serviceName, methodName, "chgMaintAreaAndMaintStaff", this);
        }else {
            requestJsonObject.put("isChgServDept", "N");
            requestJsonObject.put("maintAreaId", selectMaintAreaId);
            communication = new Communication(requestJsonObject, serviceName, methodName, "chgStaffInfo", this);
        }
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**切换网格回填*/
    public void chgMaintAreaAndMaintStaff(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        // On success the market list is rebuilt before the staff list; both parse the same
        // response text.
        if ("0".equals(resultJson.getString("retCode"))) {
            this.response = resultJson.getString("resultInfo");
            chgServDept();
            chgMaintStaff();
        }else {
            Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 方法：切换网格修改目标市场
     */
    private void chgServDept() {
        // Rebuilds the market arrays with the "请选择" entry at index 0 and resets the selection to
        // it, so after a grid change no market is chosen until the user picks one.
        maintAreaList = JSONObject.parseObject(this.response).getJSONArray("MAINT_AREA_LIST");
        arrMaintAreaId = new String[maintAreaList.size() + 1];
        arrMaintAreaName = new String[maintAreaList.size() + 1];
        JSONObject obj = null;
        for (int i = 0; i < maintAreaList.size(); i++) {
            obj = maintAreaList.getJSONObject(i);
            String maintAreaId = obj.getString("value");
            String maintAreaName = obj.getString("label");
            arrMaintAreaId[i + 1] = maintAreaId;
            arrMaintAreaName[i + 1] = maintAreaName;
        }
        // Attaches the market listener again; it is the same listener registerListener set.
        tvmarket.setOnClickListener(mbsclsn);
        arrMaintAreaId[0] = "";
        arrMaintAreaName[0] = "请选择";

        overIndexMbsc = 0;
        tvmarket.setValue(arrMaintAreaName[0]);
        selectMaintAreaId = arrMaintAreaId[0];
    }

    private void chgMaintStaff() {
        // The staff arrays have no placeholder row, so the first person is chosen at once: a list
        // [P1, P2] sets selectMaintPersonId to P1's id.
        maintAreaStaffList = JSONObject.parseObject(this.response).getJSONArray("MAINT_AREA_STAFF_LIST");
        arrMaintPersonId = new String[maintAreaStaffList.size()];
        arrMaintPersonName = new String[maintAreaStaffList.size()];
        JSONObject obj = null;
        for (int i = 0; i < maintAreaStaffList.size(); i++) {
            obj = maintAreaStaffList.getJSONObject(i);
            String maintPersonId = obj.getString("value");
            String maintPersonName = obj.getString("label");
            arrMaintPersonId[i] = maintPersonId;
            arrMaintPersonName[i] = maintPersonName;
        }
        if(maintAreaStaffList.size() > 0) {
            tvMaintPerson.setValue(arrMaintPersonName[0]);
            selectMaintPersonId = arrMaintPersonId[0];
        }else {
            tvMaintPerson.setValue("请选择");
            selectMaintPersonId = "";
        }

        // Index 0 keeps the dialog's checked row in step with the automatic pick above.
        overIndexWhry = 0;
    }

    /**切换目标市场回填*/
    public void chgStaffInfo(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        if ("0".equals(resultJson.getString("retCode"))) {
            // Only the staff list depends on the market, so the market arrays stay as they are.
            this.response = resultJson.getString("resultInfo");
            chgMaintStaff();
        }else {
            Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
        }
    }

    /**保存回填*/
    public void handleSaveResult(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        if ("0".equals(resultJson.getString("retCode"))) {
            // Hands back the position read in initData so the caller can tell which order changed;
            // setResult comes before finish so that RESULT_OK reaches the caller.
            Intent intent = new Intent();
            intent.putExtra("position", this.position);
            setResult(RESULT_OK, intent);
            finish();
            // The toast uses the application context, so it still shows after the activity
            // finishes.
            Toast.makeText(getApplicationContext(), "网格维护成功!", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
        }
    }

}
