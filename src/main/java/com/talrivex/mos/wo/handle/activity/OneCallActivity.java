/*
 * Runs the one-key response screen for a work order: the passed-in Wo becomes a list of product
 * rows, and the user picks one row, a fault reason fetched from oneCallService and up to five
 * photos before submitting. onCreate must parse the extras into oneCallList and isFinish before
 * initView and registerListener build and wire the views. On submit, one generated serialNo is
 * shared by the optional oneCallPhoto upload and the createHelpWork request. A successful
 * createHelpWork reply returns it as the result and finishes the screen a second later via a Timer
 * and the main-thread handler.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.models.SysUser;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TakePhotoDialog;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.OneCallProcessActivity;
import com.talrivex.mos.wo.handle.adapter.OneCallListAdapter;
import com.talrivex.mos.wo.handle.adapter.PaiDanGridViewAdapter;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.mos.wo.handle.view.GridView.MyGridView;
import com.talrivex.mos.wo.handle.view.IVDialog;
import com.talrivex.mos.wo.handle.view.ImageSwitcherActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一键响应
 * */
public class OneCallActivity extends BaseActivity {
    private TitleBarView titlrBar;
    private Wo wo; // 工单对象
    private SysUser mSysUser;
    /**
     * "Y" disables the submit button, and row taps then open OneCallProcessActivity instead of
     * selecting a row. The "M" branch of onCreate sets it to "N"; otherwise it comes from the
     * intent extras.
     */
    private String isFinish; // 工单一键响应状态
    private String resultMsg; // 返回提示
    private ListView one_call_listview;
    private OneCallListAdapter oneCallListAdapter;
    private EditText one_call_remarks;
    private Button one_call_ok;
    private SelectItem select_fail_reason;
    /**
     * Filled together by requestListener from the same reply, so index i of the names array labels
     * index i of the ids array shown in creatDialog.
     */
    private String[] FailReasonNameClick = null;
    private String[] FailReasonIdClick = null;
    /**
     * Index of the fault reason chosen in creatDialog, or -1 while none is chosen; submit refuses
     * to proceed at -1.
     */
    private int slectPosition = -1;
    /**
     * Index into oneCallList of the tapped row, or -1 when nothing is selected; oneCallPhoto and
     * oneCallThread read the selected row's soNbr, prodId, accNbr and extSoNbr through it.
     */
    private int prodIdPosition = -1;
    private String GroupRelld;
    /**
     * Generated fresh on each valid submit and reused by both the photo upload and createHelpWork,
     * then passed back to the caller in oneCallData.
     */
    private String serialNo = "";
    /**
     * Receives what == 0 from delayFinish's Timer thread and finishes the activity on the thread
     * that created it in onCreate.
     */
    private Handler handler;
    private MyGridView mGridView;
    private PaiDanGridViewAdapter adapter;
    // 选择的图片地址集合，末尾的空串代表添加按钮
    private ArrayList<String> choseList = new ArrayList<String>();

    /**
     * Kept as a field so the onItem callback set in showSearch can dismiss the dialog it belongs
     * to.
     */
    private IVDialog mIVDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_call);
        // 初始化标题栏对象
        titlrBar = (TitleBarView) findViewById(R.id.title1);
        titlrBar.setTitleBar("一键响应", View.VISIBLE, View.GONE, View.GONE, false);
        titlrBar.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        titlrBar.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //获取登录人信息
        mSysUser = SysUser.parse(getApplicationContext());
        //接受页面传过来的参数
        Bundle bundle = getIntent().getExtras();
        // The caller must put a serializable Wo under "wo"; every later branch reads its fields.
        wo = (Wo) bundle.get("wo");

        GroupRelld = "";

        // For act type "M" the Wo fields are single values and yield exactly one row. Otherwise
        // each field holds a JSON array, and the arrays are read in parallel.
        if ("M".equals(wo.getActType())) {
            isFinish = "N";

            HashMap<String, Object> itemMap = new HashMap<String, Object>();
            itemMap.put("accNbr", wo.getAccNbr());
            itemMap.put("prodName", wo.getProdName());
            itemMap.put("prodId", wo.getProdId());
            itemMap.put("extSoNbr", wo.getExtSoNbr());
            itemMap.put("soNbr", wo.getSoNbr());
            oneCallList.add(itemMap);
        } else {
            // These three extras are read only in this branch; in the "M" branch GroupRelld stays
            // "" and resultMsg stays null.
            GroupRelld = bundle.getString("GroupRelld");
            isFinish = bundle.getString("isFinish");
            resultMsg = bundle.getString("resultMsg");

            JSONArray prodNameArr = JSONArray.parseArray(wo.getProdName());
            JSONArray prodIdArr = JSONArray.parseArray(wo.getProdId());
            JSONArray extSoNbrArr = JSONArray.parseArray(wo.getExtSoNbr());
            JSONArray accNbrArr = JSONArray.parseArray(wo.getAccNbr());
            JSONArray soNbrArr = JSONArray.parseArray(wo.getSoNbr());

            // The row count follows accNbrArr, so the other four arrays must have at least as many
            // entries at the same positions. For example, two account numbers give two rows, with
            // row 1 taking element 1 of each array.
            for (int i = 0; i < accNbrArr.size(); i++) {
                HashMap<String, Object> itemMap = new HashMap<String, Object>();
                itemMap.put("accNbr", accNbrArr.getString(i));
                itemMap.put("prodName", prodNameArr.getString(i));
                itemMap.put("prodId", prodIdArr.getString(i));
                itemMap.put("extSoNbr", extSoNbrArr.getString(i));
                itemMap.put("soNbr", soNbrArr.getString(i));
                oneCallList.add(itemMap);
            }
        }

        //点击确定之后返回
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    finish();
                }
            }

        };
        // initView hands oneCallList and isFinish to the adapter, and registerListener attaches
        // listeners to the views initView looked up, so both must run after the parsing above and
        // in this order.
        initView();
        registerListener();
    }

    // 工单-获取一键响应流水
    private void doWorkOrderThread() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String methodName = "doWorkOrder";

        String serviceName = "oneCallService";
        JSONObject jsonObject = new JSONObject();

        // The serial numbers of the Wo come as a JSON array and are trimmed and joined with
        // commas. For example, ["a ", " b"] becomes "a,b"; the trailing comma appended in the loop
        // is cut off by the substring.
        JSONArray SerialNoArr = JSONArray.parseArray(wo.getSerialNo());
        String getSerialNo = "";
        if (wo.getSerialNo() != null) {
            StringBuffer stringBuffer = new StringBuffer();
            if (SerialNoArr.size() >= 1) {
                for (int i = 0; i < SerialNoArr.size(); i++) {
                    stringBuffer.append(SerialNoArr.get(i).toString().trim() + ",");
                }
                getSerialNo = stringBuffer.substring(0, stringBuffer.length() - 1).toString(); //生成最终的SerialNo字符串
            }
        }

        jsonObject.put("serialNo", getSerialNo);//传电子工单的工单流水
        jsonObject.put("doType", "4");//电子工单处理标识 4 一键响应
        jsonObject.put("optStaffNo", CacheProcess.getCacheValueInSharedPreferences(getApplicationContext(), "username"));//当前操作人
        jsonObject.put("optOrga", "");
        jsonObject.put("optTime", "");
        jsonObject.put("reason", "");
        jsonObject.put("remark", "");

        // The string "doWorkOrderData" matches the public method of that name below, which handles
        // this request's reply.
        com.talrivex.framework.connect.Communication communication = new com.talrivex.framework.connect.Communication(
                jsonObject, serviceName, methodName, "doWorkOrderData", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    public void doWorkOrderData(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        String code = resultJson.getString("code");
        String data = resultJson.getString("data");
        //data为空代表没有记录，不为空代表有记录
        if ("0".equals(resultJson.getString("code"))) {
            JSONArray resultMsgArr = JSONArray.parseArray(resultJson.getString("data"));
            if (resultMsgArr.size() > 0) {
                Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
        }
    }


    /***
     * 初始化视图
     */
    @Override
    protected void initView() {

        select_fail_reason = (SelectItem) this.findViewById(R.id.select_fail_reason);
        select_fail_reason.setValue("");

        one_call_listview = (ListView) this.findViewById(R.id.one_call_listview);//故障单列表

        one_call_remarks = (EditText) this.findViewById(R.id.one_call_remarks); //服务内容说明
        one_call_ok = (Button) this.findViewById(R.id.one_call_ok); //提交按钮事件

        // The adapter receives isFinish so it can render rows according to the order's response
        // state.
        oneCallListAdapter = new OneCallListAdapter(this, oneCallList, isFinish);

        one_call_listview.setAdapter(oneCallListAdapter);

        // Called after setAdapter because the height is computed from the adapter's rows.
        setListViewHeightBasedOnChildren(one_call_listview);

        // 判断是否是已经已经领取 如果是
        if (isFinish.equals("Y")) {
            one_call_ok.setEnabled(false);
            one_call_ok.setBackgroundColor(Color.parseColor("#c3c3c3"));
        }

        //获取gridView
        mGridView = (MyGridView) findViewById(R.id.mGridView);
        // Seeds the photo list with the add-button placeholder; the add, delete and result logic
        // all assume the last element is "" until five photos are held.
        choseList.add("");
        adapter = new PaiDanGridViewAdapter(this, choseList, false) {
            @Override
            protected void addImage() {
                //最多添加5张图片
                if (choseList.size() > 5) {
                    Toast.makeText(OneCallActivity.this, "预上传图片已有5张，无法在增加！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    TakePhotoDialog chosePhotoDialog = new TakePhotoDialog(OneCallActivity.this, new TakePhotoDialog.OnDialogClickListener() {
                        @Override
                        public void clickListener(int codeSuccess, Intent intent) {
                            if (codeSuccess == 0) {
                                // Request code 0 is the camera branch handled in onActivityResult.
                                // The check is repeated here because the list may have changed
                                // while the dialog was open.
                                if (choseList.size() < 6) {
                                    startActivityForResult(intent, 0);
                                } else {
                                    Toast.makeText(OneCallActivity.this, "预上传图片已有5张，无法在增加！", Toast.LENGTH_SHORT).show();
                                }
                            } else if (codeSuccess == 1) {
                                if (choseList.size() < 6) {
                                    Intent imageIntent = new Intent();
                                    imageIntent.setClass(OneCallActivity.this, ImageSwitcherActivity.class);
                                    // Tells the picker how many more images fit, counting the
                                    // placeholder as a free slot. For example, [p1, ""] has size
                                    // 2, giving 6 − 2 = 4.
                                    imageIntent.putExtra("number", (6 - choseList.size()));
                                    startActivityForResult(imageIntent, 1);
                                } else {
                                    Toast.makeText(OneCallActivity.this, "预上传图片已有5张，无法在增加！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    chosePhotoDialog.showDialog();
                }
            }

            @Override
            protected void deleteImage(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OneCallActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定要删除此照片吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing a photo from a full list leaves no placeholder. For example,
                        // deleting index 0 of [p1..p5] gives [p2..p5], whose last element is p5,
                        // so "" is appended again.
                        choseList.remove(position);
                        //判断当前List中最后一个条目是否为空，不为空则补回添加按钮
                        if (!choseList.get(choseList.size() - 1).equals("")) {
                            choseList.add("");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();

            }

            @Override
            protected void showBigPhoto(int position) {
                String bit = choseList.get(position);
                // Decodes the full-size file without the sampling used for upload, so the preview
                // shows the photo as stored.
                Bitmap bitmap = BitmapFactory.decodeFile(bit);
                showSearch(bitmap);
            }


        };
        mGridView.setAdapter(adapter);

    }

    /**
     * Shows the bitmap in an IVDialog sized to the full display width and height and centred. The
     * delete icon is hidden through the static iv_del, so the preview only closes via onItem or an
     * outside touch.
     */
    private void showSearch(Bitmap bitmap) {

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        IVDialog.Builder builder = new IVDialog.Builder(this, bitmap);
        mIVDialog = builder.create();
        mIVDialog.setCanceledOnTouchOutside(true); // 设置点击屏幕外部Dialog消失

        Window window = mIVDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);

        IVDialog.iv_del.setVisibility(View.GONE);
        mIVDialog.show();
        builder.setOnItemListener(new IVDialog.Builder.onItemListener() {
            @Override
            public void onItem() {
                mIVDialog.dismiss();
            }
        });
    }

    /***
     * 注册监听器
     */
    @Override
    protected void registerListener() {
        //listview 按钮
        one_call_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 判断是否是已经已经领取 如果是
                if (isFinish.equals("Y")) {
                    Intent intent = new Intent(getApplicationContext(), OneCallProcessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("GroupRelld", GroupRelld);
                    bundle.putSerializable("wo", wo);
                    bundle.putString("resultMsg", resultMsg);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Tapping the selected row again clears the selection to -1, and tapping
                    // another row moves it there. The adapter is told via setChecked so only one
                    // row appears checked.
                    if (prodIdPosition == position) {
                        oneCallListAdapter.setChecked(-1);
                        oneCallListAdapter.notifyDataSetInvalidated();
                        prodIdPosition = -1;
                    } else {
                        oneCallListAdapter.setChecked(position);
                        oneCallListAdapter.notifyDataSetInvalidated();
                        prodIdPosition = position;
                    }
                }
            }
        });
        //故障现象按钮
        select_fail_reason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reasons are fetched from the server on every tap rather than cached; the
                // dialog opens only when the reply arrives in requestListener.
                loadDataThread();
            }
        });
        // 提交按钮事件
        one_call_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Submission needs four things: a chosen fault reason (index and non-empty id), a
                // selected row and non-empty remarks. Photos are optional.
                if (slectPosition == -1 || prodIdPosition == -1 || "".equals(select_fail_reason.getValue()) || "".equals(one_call_remarks.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    //设置随机流水
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date curDate = new Date(System.currentTimeMillis());
                    // Builds "400", then a 14-digit yyyyMMddHHmmss timestamp, then 4 random
                    // digits, for 21 characters in all.
                    serialNo = "400" + formatter.format(curDate) + getRandomCode();
                    //如果有图片则上传，没有图片则不上传
                    if (!"".equals(getPhotoStr())) {
                        oneCallPhoto();
                    }
                    //故障接单
                    oneCallThread();
                }
            }
        });
    }


    // 加载
    private void loadDataThread() {
        final String methodName = "getFailReason";
        String serviceName = "oneCallService";
        JSONObject jsonObject = new JSONObject();
        // The request asks the server for fault reasons under parentId "4" and stamps the current
        // time as optTime.
        jsonObject.put("parentId", "4");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        jsonObject.put("optStaffNo", CacheProcess.getCacheValueInSharedPreferences(getApplicationContext(), "username"));
        jsonObject.put("optOrga", "");
        jsonObject.put("optTime", formatter.format(curDate));
        jsonObject.put("remarks", "");

        com.talrivex.framework.connect.Communication communication = new com.talrivex.framework.connect.Communication(
                jsonObject, serviceName, methodName, requestListener, this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String result) {

            // The reply is expected to be a bare JSON array of objects with "name" and "id",
            // unlike the other replies, which are wrapped objects.
            JSONArray resJson = JSON.parseArray(result);

            FailReasonNameClick = new String[resJson.size()];
            FailReasonIdClick = new String[resJson.size()];

            for (int i = 0; i < resJson.size(); i++) {
                FailReasonNameClick[i] = resJson.getJSONObject(i).getString("name");
                FailReasonIdClick[i] = resJson.getJSONObject(i).getString("id");
            }

            // The array is created just above, so it is not null here and the dialog opens even
            // for an empty reply.
            if (FailReasonNameClick != null) {
                creatDialog(FailReasonNameClick, FailReasonIdClick);
            }
        }
    };

    private void creatDialog(final String[] name, final String[] ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(name, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The id is stored as the value sent later as serviceClass; the name is only the
                // visible label.
                select_fail_reason.setValue(ids[which]);
                select_fail_reason.setLabel(name[which]);
                select_fail_reason.setValueTextSize(16);
                slectPosition = which;
            }
        });
        builder.show();
    }

    /**
     * Declared down here, but as a field initializer it is created with the instance, before
     * onCreate adds rows to it.
     */
    private ArrayList<HashMap<String, Object>> oneCallList = new ArrayList<HashMap<String, Object>>();

    /**
     * Copies choseList without the trailing "" placeholder, turns each path into Base64 JPEG text,
     * and joins the results with commas. For example, two photos give "b64a,b64b", and no photos
     * give "".
     */
    private String getPhotoStr() {
        ArrayList<String> photoPathList = new ArrayList<String>();
        photoPathList.addAll(choseList);
        // 清除最后一个“+”
        if (photoPathList.get(photoPathList.size() - 1).equals("")) {
            photoPathList.remove(photoPathList.size() - 1);
        }
        String str = "";
        if (photoPathList.size() == 0) {
            str = str + "";
        } else {
            String pics = "";
            for (int i = 0; i < photoPathList.size(); i++) {
                pics = bitmapToString(photoPathList.get(i));
                if (i == 0) {
                    str = str + pics;
                } else {
                    str = str + "," + pics;
                }
            }
            str = str + "";
        }
        return str;
    }

    /**
     * Decodes a downsampled copy and recompresses it as JPEG at quality 40. It returns Base64 text
     * in the DEFAULT mode, which breaks lines, or "" when the file can't be decoded.
     */
    public static String bitmapToString(String filePath) {

        Bitmap bm = getSmallBitmap(filePath);
        if (bm == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        Log.d("d", "压缩后的大小=" + b.length);
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * 根据路径获得图片并压缩，返回bitmap用于显示
     */
    private static Bitmap getSmallBitmap(String filePath) {
        // Two passes: the first only reads the image dimensions into options, so
        // calculateInSampleSize can pick a shrink factor before the second pass allocates pixels.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 设置成了true,不占用内存，只获取bitmap尺寸
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);// 计算inSampleSize值
        options.inJustDecodeBounds = false;// 改完成后记得将options.inJustDecodeBounds设回false，否则之后无法正常解析图片
        return BitmapFactory.decodeFile(filePath, options);// 解析图像
    }

    // 一键响应附件接口调用
    private void oneCallPhoto() {
        final String methodName = "oneCallPhoto";
        String serviceName = "oneCallService";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("serialNo", serialNo);
        jsonObject.put("photo", getPhotoStr());
        // The soNbr of the selected row ties the photos to that order; prodIdPosition is already
        // checked to be non-negative by the submit handler.
        jsonObject.put("sonbr", oneCallList.get(prodIdPosition).get("soNbr"));

        Log.d("入参===", jsonObject.toJSONString());

        com.talrivex.framework.connect.Communication communication = new com.talrivex.framework.connect.Communication(
                jsonObject, serviceName, methodName, "oneCallPhotoData", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    public void oneCallPhotoData(String result) {

        JSONObject resultJson = JSONObject.parseObject(result);
        // This reply nests another JSON object, as text, under "result", and code and msg are read
        // from that inner object. Either outcome only shows msg.
        JSONObject resData = JSONObject.parseObject(resultJson.getString("result"));
        if ("0".equals(resData.getString("code"))) {
            Toast.makeText(getApplicationContext(), resData.getString("msg"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), resData.getString("msg"), Toast.LENGTH_SHORT).show();
        }
    }

    // 故障接单
    private void oneCallThread() {

        final String methodName = "createHelpWork";
        String serviceName = "oneCallService";
        JSONObject jsonObject = new JSONObject();
        // The accepted product, number and related fault number all come from the row chosen by
        // prodIdPosition.
        jsonObject.put("prodId", oneCallList.get(prodIdPosition).get("prodId"));
        jsonObject.put("servOfferId", "7003");
        jsonObject.put("acceptNumber", oneCallList.get(prodIdPosition).get("accNbr"));
        // Sent as "loginName(name)" of the signed-in user, with the user's mobile as contact info.
        jsonObject.put("custName", mSysUser.getLoginName() + "(" + mSysUser.getName() + ")");
        jsonObject.put("contactInfo", mSysUser.getMobile());

        jsonObject.put("inssName", wo.getSituated());

        jsonObject.put("localNetId", wo.getLocalNetId());

        //受理时间
        Date curDate = new Date(System.currentTimeMillis());

        jsonObject.put("serialNo", serialNo);
        jsonObject.put("acceptStaffNo", CacheProcess.getCacheValueInSharedPreferences(getApplicationContext(), "username"));
        String phoneModel = Build.MODEL;
        // The device model from Build.MODEL is sent in the acceptOrga field.
        jsonObject.put("acceptOrga", phoneModel);
        jsonObject.put("serviceContent", one_call_remarks.getText().toString());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        jsonObject.put("acceptTime", formatter.format(curDate));
        jsonObject.put("resSystem", "MOS");
        jsonObject.put("relatedFaultNo", oneCallList.get(prodIdPosition).get("extSoNbr"));
        //服务类型取所选故障现象
        jsonObject.put("serviceClass", select_fail_reason.getValue());
        String jsonObj = jsonObject.toString();

        com.talrivex.framework.connect.Communication communication = new com.talrivex.framework.connect.Communication(
                jsonObject, serviceName, methodName, "oneCallData", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * Success is resultCode "0". Then serialNo is handed back with RESULT_OK and the screen closes
     * after the delay; any other code only shows resultMsg and keeps the form open.
     */
    public void oneCallData(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        String code = resultJson.getString("resultCode"); // 返回结果 0 为正常结果
        String msg = resultJson.getString("resultMsg");
        if ("0".equals(resultJson.getString("resultCode"))) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("serialNo", serialNo);
            setResult(RESULT_OK, intent);
            delayFinish();
        } else {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Waits 1000 ms on a Timer thread so the success toast is seen, then posts what = 0 to
     * handler. The timer cancels itself after that single run.
     */
    private void delayFinish() {

        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                timer.cancel();
            }
        };
        timer.schedule(task, 1000);
    }

    /**
     * Builds four independent digits from 0 to 9 as a string, so leading zeros are kept, as in
     * "0372".
     */
    private String getRandomCode() {
        String strRand = "";
        for (int i = 0; i < 4; i++) {
            strRand += String.valueOf((int) (Math.random() * 10));
        }
        return strRand;
    }


    /**
     * 动态设置ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is inflated afresh and measured with unspecified size (0, 0) just to read
            // its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }



    /**
     * 拍照返回的照片，拿到照片保存到系统相册中；相册选择返回的照片加入列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or picker results are ignored, so choseList keeps its placeholder.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //拍照前已指定照片保存位置，从该文件解析出Bitmap对象
                    String filePathEx = Environment.getExternalStorageDirectory().toString();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The camera intent is expected to have written the shot to mosTempImg.png at
                    // the root of external storage, and it is read back from there.
                    Bitmap bm = BitmapFactory.decodeFile(filePathEx + "/" + "mosTempImg" + ".png", options);
                    //获取此照片的绝对路径
                    String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
                    long nowTimeMillis = System.currentTimeMillis();
                    //设置简单的日期转换格式
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    //重置处理后的格式
                    Date nowDate = new Date(nowTimeMillis);
                    //将格式化后的时间与.jpg进行拼接
                    String fileName = formatter.format(nowDate) + ".jpg";
                    //这里我们使用file的实例对象进行文件的保存，第二个参数即为文件名
                    File temFile = new File(filePath, fileName);
                    FileOutputStream b = null;

                    try {
                        b = new FileOutputStream(temFile);
                        //关键是这一个步骤才是对文件的操作
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, b); // 把数据写入文件
                        // 按路径扫描文件，以更新相册
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(temFile);
                        scannerIntent.setData(contentUri);
                        // The media-scanner broadcast makes the new JPEG appear in the system
                        // gallery.
                        sendBroadcast(scannerIntent);
                        if (choseList.size() < 6) {
                            // Drops the trailing "" placeholder before appending the new path. For
                            // example, [p1..p4, ""] becomes [p1..p5], and since the size is not
                            // under 5, no placeholder is re-added.
                            choseList.remove(choseList.size() - 1);
                            //拍照后的文件地址
                            choseList.add(temFile.toString());
                            //未满5张时补回添加按钮
                            if (choseList.size() < 5) {
                                choseList.add("");
                            }
                            //改变界面显示
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // A failure to decode or write leaves choseList unchanged and only shows a
                        // toast.
                        e.printStackTrace();
                        Toast.makeText(OneCallActivity.this, "照片保存失败", Toast.LENGTH_SHORT).show();
                    } finally {
                        if (b != null) {
                            try {
                                b.flush();
                                b.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case 1:
                    StringBuffer bf = new StringBuffer();
                    // The picker returns the chosen paths under the extra "chioceIamge".
                    List<String> chioceList = data.getStringArrayListExtra("chioceIamge");
                    //对已有图片数量与即将添加的图片数量进行校验
                    if ((6 - choseList.size()) >= chioceList.size()) {
                        //首先删除最后一个添加按钮，防止重复添加
                        choseList.remove(choseList.size() - 1);
                        //添加集合数据
                        choseList.addAll(chioceList);
                        //小于5时补回添加按钮
                        if (choseList.size() < 5) {
                            choseList.add("");
                        }
                        //叫适配器更新数据
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置缩放
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The factor is the smaller of the two rounded ratios and stays 1 when the image is within
        // both limits. For example, a 3000×4000 image against 480×800 gives round(6.25) = 6 and
        // round(5.0) = 5, so 5 is used.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // The value is used as BitmapFactory's inSampleSize in getSmallBitmap, shrinking each
        // dimension by about that factor.
        return inSampleSize;
    }
}
