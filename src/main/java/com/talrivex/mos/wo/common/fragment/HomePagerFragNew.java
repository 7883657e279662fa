/*
 * Builds the home tab: a top menu grid, a scrolling notice banner and a list of emergency work
 * orders. The root view is inflated once and kept in mRootView, and later onCreateView calls
 * detach it and return it. Notices come from a noticeService request whose listener fills dataList
 * and hands it to myViewAnimator. Work orders are read from the cached "viewList" JSON by initData
 * and drawn by initJinjiDan. Pull-to-refresh, or a stored "fromResource" flag at creation, calls
 * refreshHome, whose listener stores the new viewList and rebuilds the rows. Each row is built by
 * pointing the shared widget fields at it (initJinjiDanView) and then filling them (setData), so
 * the two calls must stay in that order.
 */
package com.talrivex.mos.wo.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.DeviceUtil;
import com.talrivex.framework.util.JsonUtil;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.models.HomeMenu;
import com.talrivex.mos.wo.handle.adapter.NoticeBean;
import com.talrivex.mos.wo.common.utils.PackageUtils;
import com.talrivex.mos.wo.common.view.AlwaysMarqueeTextView;
import com.talrivex.mos.wo.handle.activity.DemandDetailActivity;
import com.talrivex.mos.wo.handle.activity.GetRobListActivity;
import com.talrivex.mos.wo.handle.activity.NoticeActivity;
import com.talrivex.mos.wo.handle.activity.WoDetailActivity;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.mos.wo.handle.view.MyViewAnimator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class HomePagerFragNew extends Fragment {

    /**
     * Inflated on the first onCreateView and reused afterwards, so the listeners, banner and rows
     * built once stay in place when the fragment's view is requested again.
     */
    private View mRootView;
    /**
     * Default preferences of the activity, assigned in onCreateView. requestListener writes the
     * refreshed viewList through it, and the row click listener reassigns it before writing
     * "fromHome".
     */
    private SharedPreferences sharedPreferences;
    /**
     * Editor kept for the handler, which uses it to write "fromResource" back to false after the
     * refresh it triggered.
     */
    SharedPreferences.Editor editor;

    /**
     * From here on, the row widget fields are re-pointed by initJinjiDanView for every inflated
     * row. After initJinjiDan finishes they refer to the last row's views, so setData is only
     * meaningful right after initJinjiDanView has run for the same row.
     */
    TextView accNumText;

    TextView vipLevelName;
    LinearLayout vipLinear;

    private LinearLayout mJinjiDanList;
    /**
     * Shared formatter for every epoch-millisecond timestamp shown in a row: alarm, prewarning,
     * assign, apply and booking times.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Parsed emergency orders. Row positions in initJinjiDan index into this list, and row click
     * listeners read it again, by the same position, when clicked.
     */
    private List<Wo> jinJiDanList;
    private List<NoticeBean> noticeList;
    private ArrayList<HomeMenu> homeMenucodeList;
    // 上方gridview
    private GridView homeTopMenucodeGridView;
    /** 记录是否显示复选框 */
    private boolean isShowCheckBox = false;
    TextView stepCode;
    TextView stepName;
    TextView yuyuetimeText;
    TextView asgnTime;

    LinearLayout applLinear;
    LinearLayout linearLayout;
    LinearLayout asgnLinear;


    TextView applTime;
    TextView warnText;
    TextView warnTime;
    TextView custAddrText;
    TextView busiNameText;
    AlwaysMarqueeTextView custNameText;
    LinearLayout faultReasonLinear;
    TextView faultReasonName;
    TextView distributeway;
    TextView resSystemName;
    TextView resSystemNameTv;
    TextView faultReasonTitle;
    ImageView accTypeImg;
    TextView specialIdentity;
    CheckBox checkBox;
    RelativeLayout item_top_bg;
    RelativeLayout list_view_content;
    TextView redoFlag;
    TextView pressFlag;
    ImageView experienceFlag;

    /**
     * Notice banner. It is assigned after initHomeTop and before registerLinstenr, which attaches
     * its click listener, so that lookup has to come first.
     */
    private MyViewAnimator myViewAnimator;
    /**
     * Banner notices filled by noticeRequestListener. The list is cleared only when the root view
     * is first built, so every response appends to what is already there.
     */
    private List<com.talrivex.mos.wo.handle.adapter.NoticeBean> dataList = new ArrayList<com.talrivex.mos.wo.handle.adapter.NoticeBean>();


    /**
     * Assigned in the first onCreateView. requestListener turns its spinner off when a refresh
     * response arrives.
     */
    private SwipeRefreshLayout demo_swiperefreshlayout;
    /**
     * Runs on the looper of the thread that created the fragment, so message 1, sent when
     * "fromResource" is set, starts the refresh only after onCreateView has returned. After
     * starting it, the flag is committed as false so the next creation does not refresh again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    refreshHome();
                    editor.putBoolean("fromResource", false);
                    editor.commit();
                    break;
                default:
                    break;
            }
        }
    };

    private int woNumber;


    /**
     * Handles the notice response. An empty body or "{}" is ignored. Otherwise each element of the
     * "list" array becomes a NoticeBean appended to dataList, and the whole dataList is then given
     * to myViewAnimator. Example: a reply with three notices adds three beans, and the banner gets
     * every entry collected so far.
     */
    private RequestListener noticeRequestListener = new RequestListener() {

        @Override
        public void onComplete(String result) {
            if (!TextUtils.isEmpty(result) && !"{}".equals(result)) {
                JSONArray noticeListJson = JSONObject.parseObject(result)
                        .getJSONArray("list");
                for (int i = 0; i < noticeListJson.size(); i++) {
                    JSONObject noticeListItem = noticeListJson.getJSONObject(i);
                    com.talrivex.mos.wo.handle.adapter.NoticeBean noticeItem = com.talrivex.mos.wo.handle.adapter.NoticeBean
                            .parse(noticeListItem);
                    dataList.add(noticeItem);
                }
                myViewAnimator.setViews(dataList);
            }
        }
    };
    /**
     * Handles the emergency order refresh. It shows a toast and stops the swipe spinner before
     * parsing, then stores the "viewList" array as JSON text, or an empty string when the key is
     * absent. Finally it reloads both lists with initData and rebuilds the rows with initJinjiDan.
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            UIUtils.showToast("刷新完成");
            demo_swiperefreshlayout.setRefreshing(false);
            JSONArray jinjiDanJson = JsonUtil.getJSONArray(
                    JSONObject.parseObject(result), "viewList");
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("viewList", jinjiDanJson == null ? "" : jinjiDanJson.toJSONString());
            edit.commit();
            initData();
            initJinjiDan(mRootView);
        }
    };


    /**
     * On the first call, inflates the layout and wires everything in order: title, cached lists,
     * top menu, banner, notice request, listeners, emergency rows, then swipe refresh. On later
     * calls the kept root is removed from its old parent first, because a View that already has a
     * parent cannot be added to another container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = UIUtils.inflate(R.layout.pager_homefragment);
            //个性化标题栏
            TitleBarView title = (TitleBarView) mRootView
                    .findViewById(R.id.title1);
            title.setTitleBar("首页", View.GONE, View.GONE, View.GONE, false);
            // Loads the cached orders and notices before initJinjiDan, below, reads jinJiDanList.
            initData();
            initHomeTop(mRootView);
            myViewAnimator = (MyViewAnimator) mRootView
                    .findViewById(R.id.tb);
            // Empties the banner data right before the notice request, whose listener only
            // appends.
            dataList.clear();
            // The first notice load shows Communication's progress dialog.
            initPageMap(true);
            // Relies on homeTopMenucodeGridView from initHomeTop and myViewAnimator from the lines
            // above already being set.
            registerLinstenr();

            /**
             * 首页紧急单列表
             */
            initJinjiDan(mRootView);

            // The setup below makes the spinner travel from 0 to 24 dp below the top.
            // applyDimension converts the 24 dp to pixels for the current density, for example 72
            // px at density 3.
            demo_swiperefreshlayout = (SwipeRefreshLayout) mRootView
                    .findViewById(R.id.demo_swiperefreshlayout);
            // 小圆圈背景色
            demo_swiperefreshlayout
                    .setProgressBackgroundColor(android.R.color.white);
            // 切换的时候，显示的颜色
            demo_swiperefreshlayout.setColorSchemeResources(
                    android.R.color.holo_blue_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            // 设置刷新圆圈的显示位置
            demo_swiperefreshlayout.setProgressViewOffset(false, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                            getResources().getDisplayMetrics()));
            // A swipe only calls refreshHome. The spinner keeps turning until requestListener sets
            // refreshing to false.
            demo_swiperefreshlayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            refreshHome();
                        }
                    });
            // Preferences are fetched only here, after the rows are built. The editor is kept for
            // the handler's later write.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            editor = sharedPreferences.edit();
            // When "fromResource" is true, the refresh is deferred through handler message 1.
            // Otherwise initData re-reads the cache into the lists, but the rows already drawn
            // above are not rebuilt by that call.
            Boolean fromResource = sharedPreferences.getBoolean("fromResource", false);
            if (fromResource) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            } else {
                initData();
            }
        } else {
            // Reuse path: the kept view may still be attached to the container of an earlier call.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;

    }

    private void initPageMap(Boolean flag) {
        //获取公告
        JSONObject jsonParmter = new JSONObject();

        // The request sends the cached staffId and areaId, page 1 with page size 20, unRead "N",
        // area "province" and an empty query word. The flag decides whether a progress dialog is
        // shown, and the reply goes to noticeRequestListener.
        jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
                getActivity(), "staffId"));
        jsonParmter.put("areaId", CacheProcess.getCacheValueInSharedPreferences(
                getActivity(), "areaId"));
        jsonParmter.put("unRead", "N");
        jsonParmter.put("area", "province");
        jsonParmter.put("pagNo", 1);
        jsonParmter.put("pagsize", 20);
        jsonParmter.put("qureyWord", "");
        String methodName = "init";
        String serviceName = "noticeService";
        Communication communication = new Communication(jsonParmter,
                serviceName, methodName, noticeRequestListener, getActivity());
        communication.setShowProcessDialog(flag);
        communication.getPostHttpContent();
    }

    /**
     * 拿到数据
     */
    private void initData() {
        // Parses the cached "viewList" and "noticeList" strings. getJinjiDan and getNotice turn a
        // null array into an empty list, so both fields are non-null afterwards. The "viewList"
        // key here is the one requestListener writes.
        JSONArray jinjiDanJson = JSONArray.parseArray(CacheProcess.getCacheValueInSharedPreferences(UIUtils.getContext(), "viewList"));
        jinJiDanList = getJinjiDan(jinjiDanJson);
        JSONArray noticeJson = JSONArray.parseArray(CacheProcess.getCacheValueInSharedPreferences(UIUtils.getContext(), "noticeList"));
        noticeList = getNotice(noticeJson);
    }

    private int getWoNumber(JSONArray woListJson) {
        // Sums the integer "number" field over all elements. An element without it adds 0, since
        // fastjson's getIntValue returns 0 for a missing key. Example: [{"number":2},{"number":5}]
        // gives 7, and an empty array gives 0.
        int number = 0;
        for (int i = 0; i < woListJson.size(); i++) {
            number += woListJson.getJSONObject(i).getIntValue("number");
        }
        return number;
    }

    /**
     * 紧急单
     */
    private List<Wo> getJinjiDan(JSONArray jinjiDanJson) {
        // Creates a new list, stores it in jinJiDanList and also returns it, so the field and the
        // caller's value are the same object. Elements go through Wo.parse in array order, and a
        // null array yields an empty list.
        jinJiDanList = new ArrayList<Wo>();
        if (jinjiDanJson != null) {
            for (int i = 0; i < jinjiDanJson.size(); i++) {
                JSONObject obj = jinjiDanJson.getJSONObject(i);
                Wo wo = Wo.parse(obj);
                jinJiDanList.add(wo);
            }
        }
        return jinJiDanList;
    }

    /**
     * 公告
     */
    private List<NoticeBean> getNotice(JSONArray noticeJson) {
        // Same pattern as getJinjiDan: noticeList is replaced by a new list that is also returned,
        // and it stays empty for a null array.
        noticeList = new ArrayList<NoticeBean>();
        if (noticeJson != null) {
            for (int i = 0; i < noticeJson.size(); i++) {
                JSONObject obj = noticeJson.getJSONObject(i);
                NoticeBean notice = NoticeBean.parse(obj);
                noticeList.add(notice);
            }
        }
        return noticeList;

    }

    private void refreshHome() {
        // 刷新紧急单列表
        String serviceName = "grabWoHandlerService";
        String methodName = "refreshEmergentWoList";
        JSONObject reqJson = new JSONObject();

        reqJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
                getActivity(), "staffId"));
        Communication communication = new Communication(reqJson, serviceName,
                methodName, requestListener, getActivity());
        communication.setShowProcessDialog(false);
        communication.getPostHttpContent();
    }

    /**
     * 首页上方的4个菜单
     */
    private void initHomeTop(View view) {
        /**
         * 上方4个菜单 *
         */
        homeMenucodeList = new ArrayList<>();
        // The cached "functions" value is a JSON array whose first element holds a "menus" array.
        // Only menus with one of the four codes below are kept, in their cached order.
        String functions = CacheProcess.getCacheValueInSharedPreferences(
                getActivity(), "functions");
        // functions存的数组对象现在取出来转换成JSONArray这个对象
        JSONArray menuArray = JSONArray.parseArray(functions)
                .getJSONObject(0).getJSONArray("menus");
        for (int i = 0; i < menuArray.size(); i++) {
            JSONObject menuJson = menuArray.getJSONObject(i);
            HomeMenu homeMenu = HomeMenu.parse(menuJson);
            String menuCode = homeMenu.getMenuCode();
            // Example: menus coded mos_home_wo_list, some other code, then mos_home_wo_grob give a
            // two-cell grid in that order. A code that appears twice is kept twice.
            if ("mos_home_wo_list".equals(menuCode)
                    || "mos_home_wo_grob".equals(menuCode)
                    || "mos_home_wo_grobed".equals(menuCode)
                    || "mos_home_postpone_shipment".equals(menuCode)) {
                homeMenucodeList.add(homeMenu);
            }

        }

        homeTopMenucodeGridView = (GridView) view
                .findViewById(R.id.home_top_menucode);
        // The adapter gets the same list object that registerLinstenr indexes by click position,
        // so grid positions and list indexes always match.
        homeTopMenucodeGridView.setAdapter(new MyGridViewAdapter(
                getActivity(), homeMenucodeList));

    }

    /**
     * 注册监听器
     */
    private void registerLinstenr() {
        // home_top_menucode_gridview监听器
        homeTopMenucodeGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The grab menu opens GetRobListActivity only when "isGrabMode" is true in
                        // the default preferences. Otherwise a toast asks the user to turn on grab
                        // mode in settings.
                        if ("mos_home_wo_grob".equals(homeMenucodeList.get(position).getMenuCode())) {
                            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("isGrabMode", false)) {
                                //跳转抢单
                                Intent intent = new Intent(UIUtils.getContext(), GetRobListActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "请在设置中打开抢单模式！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // 产生intent对象
                            boolean isExist = PackageUtils.isActivityRegiste(homeMenucodeList.get(position).getMenuCode(), "");
                            // For every other menu the code itself is used as the Intent action.
                            // isActivityRegiste is checked first, and a toast is shown instead
                            // when it returns false.
                            if (isExist) {
                                Intent intent = new Intent(homeMenucodeList.get(position).getMenuCode());
                                startActivity(intent);
                            } else {
                                UIUtils.showToast("没有该activity");
                            }
                        }

                    }
                });
        // 跑马灯监听器
        myViewAnimator.setOnItemClickListener(new MyViewAnimator.OnItemClickListener() {
            // Every banner item opens NoticeActivity. The clicked position is not passed on.
            @Override
            public void onItemClick(int position) {
                Intent in = new Intent();
                in.setClass(getActivity(), NoticeActivity.class);
                startActivity(in);
            }
        });
    }

    /**
     * 初始化紧急单方法
     */
    private void initJinjiDan(View view) {
        // Looks up the container in the given root on each call; callers pass mRootView.
        mJinjiDanList = (LinearLayout) view
                .findViewById(R.id.ll_jinjidan_list);
        // Existing rows are removed before the list is rebuilt, so repeated calls do not stack
        // duplicate rows. When the list is null or empty, the container is left empty.
        mJinjiDanList.removeAllViews();
        if (null != jinJiDanList && jinJiDanList.size() != 0) {

            for (int i = 0; i < jinJiDanList.size(); i++) {

                // Each order gets a freshly inflated row. initJinjiDanView must run before
                // initJinjiDanData, because setData writes through the fields it sets.
                View jinjidan = UIUtils.inflate(R.layout.activity_list_item);

                initJinjiDanView(jinjidan);

                initJinjiDanData(i, jinjidan);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Leaves a 10 dp gap below each row, converted to pixels by UIUtils.dip2px.
                params.bottomMargin = UIUtils.dip2px(10);
                jinjidan.setLayoutParams(params);
                mJinjiDanList.addView(jinjidan);
            }
        }
    }

    private void initJinjiDanData(final int position, View convertView) {

        // Fills the row just bound by initJinjiDanView with the order at this index.
        setData(position, convertView);

    }

    private void setData(final int position, View convertView) {

        Log.d("jinJiDanList==", jinJiDanList.toString());


        // Timestamps are epoch milliseconds, and 0 means unset, which leaves the text empty.
        // Example: 0 gives "", while any other value is formatted by sdf as "yyyy-MM-dd HH:mm:ss".
        // The same pattern repeats below for assign, apply and booking times.
        long warnTimeLong = jinJiDanList.get(position).getAlarmDate();
        String warnTimeStr = "";
        if (!(warnTimeLong == 0)) {
            Date dt = new Date(warnTimeLong);
            warnTimeStr = sdf.format(dt);
        }
        long prewarnTimeLong = jinJiDanList.get(position).getPreAlarmDate();
        String prewarnTime = "";
        if (!(prewarnTimeLong == 0)) {
            Date dt = new Date(prewarnTimeLong);
            prewarnTime = sdf.format(dt);
        }
        // INVISIBLE rather than GONE keeps the flag's space in the layout when it is hidden.
        if ("体验单".equals(jinJiDanList.get(position).getExperienceFlag())) {
            experienceFlag.setVisibility(View.VISIBLE);
        } else {
            experienceFlag.setVisibility(View.INVISIBLE);
        }
        // Alarm state "A" shows a red "告警" label with the alarm time. "P" shows an amber "预警"
        // label with the prewarning time. "N" hides the label and shows the prewarning time in
        // dark grey. Any other value, including null, leaves both views as inflated.
        String alarmSts = jinJiDanList.get(position).getAlarmSts();
        if ("A".equals(alarmSts)) {
            warnText.setVisibility(View.VISIBLE);
            warnText.setText("告警");
            warnText.setBackgroundColor(0xffff0000);
            warnTime.setText(warnTimeStr);
            warnTime.setTextColor(0xffff0000);
        } else if ("P".equals(alarmSts)) {
            warnText.setVisibility(View.VISIBLE);
            warnText.setText("预警");
            warnText.setBackgroundColor(Color.parseColor("#fbb202"));
            warnTime.setText(prewarnTime);
            warnTime.setTextColor(Color.parseColor("#fbb202"));
        } else if ("N".equals(alarmSts)) {
            warnText.setVisibility(View.GONE);
            warnTime.setText(prewarnTime);
            warnTime.setTextColor(Color.parseColor("#3d3d3d"));
        }

        // Name and number have three cases. Product "YSFW" shows the name followed directly by the
        // contact info. Otherwise a non-blank groupRelId means accNbr holds a JSON array of
        // numbers. Otherwise name and number are shown as they are.
        if (jinJiDanList.get(position).getProdId() != null
                && !StringUtil.isBlank(jinJiDanList.get(position).getProdId()) && jinJiDanList.get(position).getProdId().equals("YSFW")) {
            custNameText.setText(jinJiDanList.get(position).getCustName() + jinJiDanList.get(position).getContactInfo());
            accNumText.setText(jinJiDanList.get(position).getAccNbr());
        } else if (jinJiDanList.get(position).getGroupRelId() != null
                && !StringUtil.isBlank(jinJiDanList.get(position).getGroupRelId())) {
            // 紧急单里，如果是一装建议单拿出来是一个字符串数组给用户名和工单处
            String accNbrDemand = jinJiDanList.get(position).getAccNbr();

            // Example: ["111","222","333"] shows "111,222", ["111"] shows "111", and an empty
            // array falls back to the raw text "[]".
            JSONArray accNbrDemandArr = JSON.parseArray(accNbrDemand);
            custNameText.setText(jinJiDanList.get(position).getCustName());
            if (accNbrDemandArr.size() == 1) {
                if (accNbrDemandArr.get(0).toString() == null) {
                    accNumText.setText("");
                } else {
                    accNumText.setText(accNbrDemandArr.get(0).toString());
                }
            } else if (accNbrDemandArr.size() > 1) {
                accNumText.setText(accNbrDemandArr.get(0).toString() + ","
                        + accNbrDemandArr.get(1).toString());
            } else {
                accNumText.setText(accNbrDemand);
            }

        } else {
            custNameText.setText(jinJiDanList.get(position).getCustName());
            accNumText.setText(jinJiDanList.get(position).getAccNbr());
        }


        // 客户名过长时限制宽度并滚动显示
        Paint paint = new Paint();
        // The name is measured at the view's text size. Example: on a 1080 px screen the cap is
        // 360 px, so a 400 px name is clamped to 360 and the view requests focus, while a 200 px
        // name gets wrap_content.
        paint.setTextSize(custNameText.getTextSize());
        int custNameTextWidth = (int) paint
                .measureText(custNameText.getText().toString().trim());

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) custNameText
                .getLayoutParams();
        int width = DeviceUtil.getPhoneScreenWidth();
        if (custNameTextWidth >= width / 3) {
            lp.width = width / 3;
            custNameText.setLayoutParams(lp);

            custNameText.requestFocus();
        } else {
            // Short names get fresh wrap_content params, which replace whatever params the row
            // layout gave the view.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            custNameText.setLayoutParams(p);
        }

        // asgnDate is a string converted with Long.parseLong, so a null or non-numeric value
        // throws NumberFormatException and the row is not finished. "0" hides asgnLinear.
        long asgnDataLong = Long.parseLong(jinJiDanList.get(position)
                .getAsgnDate());
        String asgnDataTime = "";
        if (!(asgnDataLong == 0)) {
            Date dt = new Date(asgnDataLong);
            asgnDataTime = sdf.format(dt);
        }
        // Rows are new views each time, so hiding asgnLinear or applLinear never carries over to
        // another order, and neither branch needs to show them again.
        if (asgnDataTime.equals("")) {
            asgnLinear.setVisibility(View.GONE);
        } else {
            asgnTime.setText(asgnDataTime);
        }

        long applDataLong = jinJiDanList.get(position).getApplDate();
        String applDataTime = "";
        if (!(applDataLong == 0)) {
            Date dt = new Date(applDataLong);
            applDataTime = sdf.format(dt);
        }
        if (applDataTime.equals("")) {
            applLinear.setVisibility(View.GONE);
        } else {
            applTime.setText(applDataTime);
        }

        String vipLevelNameStr = jinJiDanList.get(position).getVipLevelName();// 重要级别名称
        String vipLevelId = jinJiDanList.get(position).getVipLevelId();// 重要级别id

        // All five stars are shown first, and the level rules below then hide some of them.
        convertView.findViewById(R.id.star1).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.star2).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.star3).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.star4).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.star5).setVisibility(View.VISIBLE);

        // Example: vipLevelId "301" shows the level name with stars 3 to 5, and "401" shows stars
        // 2 to 5. "000" shows "普通用户" with no stars. A blank id, "0" or any unlisted id shows an
        // empty name and no stars. "YSFW" orders hide the whole level block.
        if (jinJiDanList.get(position).getProdId() != null
                && !StringUtil.isBlank(jinJiDanList.get(position).getProdId())
                && jinJiDanList.get(position).getProdId().equals("YSFW")) {
            vipLinear.setVisibility(View.GONE);
        } else {
            if (StringUtil.isBlank(vipLevelId) || vipLevelId.equals("0")) {
                vipLinear.setVisibility(View.VISIBLE);
                vipLevelName.setText("");
                convertView.findViewById(R.id.star1).setVisibility(View.GONE);
                convertView.findViewById(R.id.star2).setVisibility(View.GONE);
                convertView.findViewById(R.id.star3).setVisibility(View.GONE);
                convertView.findViewById(R.id.star4).setVisibility(View.GONE);
                convertView.findViewById(R.id.star5).setVisibility(View.GONE);
            } else {
                if (StringUtil.isBlank(vipLevelId) || vipLevelId.equals("000")) {
                    vipLinear.setVisibility(View.VISIBLE);
                    vipLevelName.setText("普通用户");
                    convertView.findViewById(R.id.star1).setVisibility(
                            View.GONE);
                    convertView.findViewById(R.id.star2).setVisibility(
                            View.GONE);
                    convertView.findViewById(R.id.star3).setVisibility(
                            View.GONE);
                    convertView.findViewById(R.id.star4).setVisibility(
                            View.GONE);
                    convertView.findViewById(R.id.star5).setVisibility(
                            View.GONE);
                } else {
                    vipLinear.setVisibility(View.VISIBLE);
                    vipLevelName.setText(vipLevelNameStr);
                    if (vipLevelId.equals("301") || vipLevelId.equals("300")
                            || vipLevelId.equals("310")
                            || vipLevelId.equals("311")) {
                        convertView.findViewById(R.id.star1).setVisibility(
                                View.GONE);
                        convertView.findViewById(R.id.star2).setVisibility(
                                View.GONE);
                    } else if (vipLevelId.equals("401")
                            || vipLevelId.equals("400")
                            || vipLevelId.equals("410")
                            || vipLevelId.equals("411")) {
                        convertView.findViewById(R.id.star1).setVisibility(
                                View.GONE);
                    } else {
                        vipLevelName.setText("");
                        convertView.findViewById(R.id.star1).setVisibility(
                                View.GONE);
                        convertView.findViewById(R.id.star2).setVisibility(
                                View.GONE);
                        convertView.findViewById(R.id.star3).setVisibility(
                                View.GONE);
                        convertView.findViewById(R.id.star4).setVisibility(
                                View.GONE);
                        convertView.findViewById(R.id.star5).setVisibility(
                                View.GONE);
                    }
                }
            }
        }

        //M角标
        String m_flag = jinJiDanList.get(position).getM_flag();
        // The M corner tag appears only for exactly "Y"; null or any other value hides it.
        if (m_flag != null && m_flag.equals("Y")) {
            convertView.findViewById(R.id.tv_m_flag).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.tv_m_flag).setVisibility(View.GONE);
        }


        // 预约时间
        long bookTimeLong = jinJiDanList.get(position).getBookTime();
        // Unlike the assign and apply blocks, the booking block is also set VISIBLE explicitly
        // when a time exists.
        String bookDateTime = "";
        if (!(bookTimeLong == 0)) {
            Date dt = new Date(bookTimeLong);
            bookDateTime = sdf.format(dt);
        }
        if (bookDateTime.equals("")) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            yuyuetimeText.setText(bookDateTime);
        }


        String resSystemNameFlag = jinJiDanList.get(position).getResSystemName();
        // The "ZT" tag needs a resource system name of "ZT" and a non-null, non-blank prodId other
        // than "YSFW".
        if (resSystemNameFlag != null && resSystemNameFlag.equals("ZT") && jinJiDanList.get(position).getProdId() != null
                && !jinJiDanList.get(position).getProdId().equals("YSFW") && !StringUtil.isBlank(jinJiDanList.get(position).getProdId())) {
            resSystemNameTv.setVisibility(View.VISIBLE);
        } else {
            resSystemNameTv.setVisibility(View.GONE);
        }

        custAddrText.setText(jinJiDanList.get(position).getSituated());
        busiNameText.setText(jinJiDanList.get(position).getBusinessName());
        // soCat "2" shows the fault block, filled with the fault reason and the resource system
        // name. equals is called on getSoCat, so it must not return null.
        if (jinJiDanList.get(position).getSoCat().equals("2")) {
            faultReasonLinear.setVisibility(View.VISIBLE);
            faultReasonName.setText(jinJiDanList.get(position).getFaultReasonName());
            resSystemName.setText(jinJiDanList.get(position).getResSystemName());
        } else {
            faultReasonLinear.setVisibility(View.GONE);
        }

        // 加急標識
        String pressFlagStr = jinJiDanList.get(position).getPressFlag();
        // The urgent tag appears only for exactly "Y".
        if (pressFlagStr != null && pressFlagStr.equals("Y")) {
            pressFlag.setVisibility(View.VISIBLE);
        } else {
            pressFlag.setVisibility(View.GONE);
        }

        // 返单标识
        String redoFlagStr = jinJiDanList.get(position).getRedoFlag();
        // The returned-order tag appears only for exactly "是".
        if (redoFlagStr != null && redoFlagStr.equals("是")) {
            redoFlag.setVisibility(View.VISIBLE);
        } else {
            redoFlag.setVisibility(View.GONE);
        }


        // distributeWay "1" shows "抢" and "2" shows "派". Null, blank or any other value hides the
        // tag.
        if (jinJiDanList.get(position).getDistributeWay() != null
                && !StringUtil.isBlank(jinJiDanList.get(position)
                .getDistributeWay().toString())) {
            if (jinJiDanList.get(position).getDistributeWay().equals("1")) {
                distributeway.setVisibility(View.VISIBLE);
                distributeway.setText("抢");
            } else if (jinJiDanList.get(position).getDistributeWay()
                    .equals("2")) {
                distributeway.setVisibility(View.VISIBLE);
                distributeway.setText("派");
            } else {
                distributeway.setVisibility(View.GONE);
            }
        } else {
            distributeway.setVisibility(View.GONE);
        }
        // "YSFW" hides both step views and leaves the bottom background as inflated. Step "SC2003"
        // shows "设备领取" on the black bottom background. Any other step, including null, shows "外线"
        // on the white one.
        if (jinJiDanList.get(position).getProdId() != null
                && !StringUtil.isBlank(jinJiDanList.get(position).getProdId()) && jinJiDanList.get(position).getProdId().equals("YSFW")) {
            stepName.setVisibility(View.GONE);
            stepCode.setVisibility(View.GONE);

        } else if (jinJiDanList.get(position).getStepCode() != null
                && !StringUtil.isBlank(jinJiDanList.get(position)
                .getStepCode().toString())
                && jinJiDanList.get(position).getStepCode()
                .equals("SC2003")) {
            stepCode.setText("设备领取");
            list_view_content
                    .setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(
                                    R.drawable.wo_handle_list_item_bottom_bg_black));
        } else {
            stepCode.setText("外线");
            list_view_content
                    .setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(
                                    R.drawable.wo_handle_list_item_bottom_bg_white));
        }


        // "YSFW" gets the green top and extend icon. For other products the icon and top colour
        // follow actType: "A" splits into demand style when groupRelId is non-blank and red
        // install style otherwise, and "R", "M", "G" and "C" each have their own pair. Only "M"
        // and "C" show specialIdentity, and only when it is non-empty. "C" titles the fault block
        // "投诉原因：", the others "障碍类别：". Other actType values keep the inflated look.
        if (jinJiDanList.get(position).getProdId() != null
                && !StringUtil.isBlank(jinJiDanList.get(position).getProdId()) && jinJiDanList.get(position).getProdId().equals("YSFW")) {
            accTypeImg.setImageDrawable(getResources().getDrawable(
                    R.drawable.extend_photo));
            item_top_bg
                    .setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.wo_handle_list_item_top_bg_green));
            specialIdentity.setVisibility(View.GONE);
            faultReasonTitle.setText("障碍类别：");
        } else {
            if ("A".equals(jinJiDanList.get(position).getActType())) {
                if (jinJiDanList.get(position).getGroupRelId() != null
                        && !StringUtil.isBlank(jinJiDanList.get(position)
                        .getGroupRelId())) {
                    accTypeImg.setImageDrawable(getResources().getDrawable(
                            R.drawable.zhuang_demand_phone));
                    item_top_bg
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.wo_handle_list_item_top_bg_demand));
                    specialIdentity.setVisibility(View.GONE);
                    faultReasonTitle.setText("障碍类别：");
                } else {
                    accTypeImg.setImageDrawable(getResources().getDrawable(
                            R.drawable.install_photo));
                    item_top_bg
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.wo_handle_list_item_top_bg_red));
                    specialIdentity.setVisibility(View.GONE);
                    faultReasonTitle.setText("障碍类别：");
                }
            } else if ("R".equals(jinJiDanList.get(position).getActType())) {
                accTypeImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.remove_photo));
                item_top_bg
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.wo_handle_list_item_top_bg_pueple));
                specialIdentity.setVisibility(View.GONE);
                faultReasonTitle.setText("障碍类别：");
            } else if ("M".equals(jinJiDanList.get(position).getActType())) {
                accTypeImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.repair_photo));
                item_top_bg
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.wo_handle_list_item_top_bg_blue));
                specialIdentity.setVisibility(View.VISIBLE);
                faultReasonTitle.setText("障碍类别：");
                if (jinJiDanList.get(position).getSpecialIdentity() != null
                        && !"".equals(jinJiDanList.get(position)
                        .getSpecialIdentity())) {
                    specialIdentity.setText(jinJiDanList.get(position)
                            .getSpecialIdentity());
                } else {
                    specialIdentity.setVisibility(View.GONE);
                }
            } else if ("G".equals(jinJiDanList.get(position).getActType())) {
                accTypeImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.change_photo));
                item_top_bg
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.wo_handle_list_item_top_bg_mei));
                specialIdentity.setVisibility(View.GONE);
                faultReasonTitle.setText("障碍类别：");
            } else if ("C".equals(jinJiDanList.get(position).getActType())) {
                accTypeImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.ren_photo));
                item_top_bg
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.wo_handle_list_item_top_bg_purple));
                specialIdentity.setVisibility(View.VISIBLE);
                faultReasonTitle.setText("投诉原因：");
                if (jinJiDanList.get(position).getSpecialIdentity() != null
                        && !"".equals(jinJiDanList.get(position)
                        .getSpecialIdentity())) {
                    specialIdentity.setText(jinJiDanList.get(position)
                            .getSpecialIdentity());
                } else {
                    specialIdentity.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 点击条目
         */
        convertView.setOnClickListener(new View.OnClickListener() {

            // The listener captures only the index and reads jinJiDanList when clicked. Step
            // "SC2003" stops with a toast and opens nothing. The cast to Serializable throws
            // ClassCastException at click time if Wo does not implement it.
            @Override
            public void onClick(View v) {
                //检验工单环节，如果是SC2003就提示
                if ("SC2003".equals(jinJiDanList.get(position).getStepCode())) {
                    UIUtils.showToast("设备领用环节，请在资源管理操作");
                    return;
                }
                // A non-blank groupRelId opens DemandDetailActivity with the order under "wo" and
                // sourceFlag "orderList".
                if (jinJiDanList.get(position).getGroupRelId() != null
                        && !StringUtil.isBlank(jinJiDanList.get(position)
                        .getGroupRelId().toString())) {
                    // 产生intent对象
                    Intent intent = new Intent(getActivity(),
                            DemandDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wo",
                            (Serializable) jinJiDanList.get(position));
                    bundle.putString("sourceFlag", "orderList");
                    intent.putExtras(bundle);
                    intent.toUri(Intent.URI_INTENT_SCHEME);
                    // 启动
                    startActivity(intent);
                } else {
                    // Reassigns the preferences field, and the local editor shadows the field of
                    // the same name. commit writes "fromHome" as true synchronously before
                    // WoDetailActivity starts with the order under "wo".
                    sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = sharedPreferences
                            .edit();
                    editor.putBoolean("fromHome", true);
                    editor.commit();
                    Intent intent = new Intent(getActivity(),
                            WoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wo",
                            (Serializable) jinJiDanList.get(position));
                    intent.putExtras(bundle);
                    intent.toUri(Intent.URI_INTENT_SCHEME);
                    // 启动
                    startActivity(intent);

                }
            }

        });
    }


    private void initJinjiDanView(View rootView) {
        // 体验单标识
        experienceFlag = (ImageView) rootView.findViewById(R.id.wo_handle_list_item_experience_flag);

        accTypeImg = (ImageView) rootView.findViewById(R.id.acttype_image);

        // 号码
        accNumText = (TextView) rootView.findViewById(R.id.wo_handle_list_item_acc_num);

        // 特殊身份标识
        specialIdentity = (TextView) rootView.findViewById(R.id.wo_handle_list_item_specialIdentity);

        // 业务名称
        busiNameText = (TextView) rootView.findViewById(R.id.wo_handle_list_item_busi_name);
        // 业务地址
        custAddrText = (TextView) rootView.findViewById(R.id.wo_handle_list_item_cust_addr);
        // 客户名
        custNameText = (AlwaysMarqueeTextView) rootView.findViewById(R.id.wo_handle_list_item_cust_name);
        // 预警显示
        warnText = (TextView) rootView.findViewById(R.id.wo_handle_list_warn_text);
        // 预警时间
        warnTime = (TextView) rootView.findViewById(R.id.wo_handle_list_warn_time);
        // 预约时间
        yuyuetimeText = (TextView) rootView.findViewById(R.id.wo_handle_list_item_yuyue_time);

        asgnTime = (TextView) rootView.findViewById(R.id.wo_handle_list_item_asgn_time);

        // 预约时间Linear
        linearLayout = (LinearLayout) rootView.findViewById(R.id.wo_handle_list_item_yuyue_linear);

        asgnLinear = (LinearLayout) rootView.findViewById(R.id.wo_handle_list_item_asgn_linear);

        applLinear = (LinearLayout) rootView.findViewById(R.id.wo_handle_list_item_appl_linear);

        vipLinear = (LinearLayout) rootView.findViewById(R.id.wo_handle_list_item_vip_level);

        applTime = (TextView) rootView.findViewById(R.id.wo_handle_list_item_appl_time);
        vipLevelName = (TextView) rootView.findViewById(R.id.tv_vip_level);
        // 故障原因Linear

        faultReasonLinear = (LinearLayout) rootView
                .findViewById(R.id.wo_handle_list_item_fault_reason_name);
        // 故障原因
        faultReasonName = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_reason_name);

        faultReasonTitle = (TextView) rootView
                .findViewById(R.id.fault_reason_title);

        resSystemName = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_reason_from);
        // 加急标识
        pressFlag = (TextView) rootView.findViewById(R.id.wo_handle_list_item_press_flag);
        // 返单标识
        redoFlag = (TextView) rootView.findViewById(R.id.wo_handle_list_item_redo_flag);

        distributeway = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_distributeway);

        resSystemNameTv = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_resystemsname);
        // 步骤名称
        stepName = (TextView) rootView.findViewById(R.id.wo_handle_list_item_step_name);

        stepCode = (TextView) rootView.findViewById(R.id.wo_handle_list_item_step_code);

        checkBox = (CheckBox) rootView.findViewById(R.id.is_select_checkbox);

        item_top_bg = (RelativeLayout) rootView.findViewById(R.id.layout);

        list_view_content = (RelativeLayout) rootView
                .findViewById(R.id.list_view_content);

    }

    public void setGrideViewHeightBasedOnChildren(GridView grid) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = grid.getAdapter();
        if (listAdapter == null) {
            return;
        }

        View listItem = listAdapter.getView(0, null, grid);
        listItem.measure(0, 0); // 计算子项View 的宽高
        int totalHeight;
        if (listAdapter.getCount() - 1 < 0) {
            totalHeight = listItem.getMeasuredHeight();
        } else {
            // 每行4个元素，计算行数
            int line = listAdapter.getCount() / 4;
            if (listAdapter.getCount() % 4 != 0) {
                line++;
            }
            totalHeight = listItem.getMeasuredHeight() * line;
        }

        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 0, 10, 0);
        grid.setLayoutParams(params);
    }


    /**
     * 自定义适配器
     *
     */
    public class MyGridViewAdapter extends BaseAdapter {
        /**
         * Used for the package name and resources when resolving each menu icon.
         */
        private Context context;
        /**
         * Replaced in the constructor by the caller's list, which is shared rather than copied.
         */
        private List<HomeMenu> list = new ArrayList<HomeMenu>();

        LayoutInflater mLayoutInflater;

        public MyGridViewAdapter(Context context, List<HomeMenu> list) {
            this.context = context;
            // The inflater comes from the hosting activity, so the adapter must be created while
            // the fragment is attached.
            mLayoutInflater = getActivity().getLayoutInflater();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public HomeMenu getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; click handling uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HomePagerFrag.ViewHolder viewHolder;
            // A new cell stores its holder in the view tag, and recycled cells take it back, so
            // findViewById runs once per cell view.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.item_gridview_menu, null);
                viewHolder = new HomePagerFrag.ViewHolder();
                viewHolder.funcImg = (ImageView) convertView
                        .findViewById(R.id.menu_id);
                viewHolder.funcName = (TextView) convertView
                        .findViewById(R.id.menu_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HomePagerFrag.ViewHolder) convertView.getTag();
            }
            // The icon is found by using the menu code as a drawable name, for example
            // mos_home_wo_list maps to R.drawable.mos_home_wo_list. When no such drawable exists,
            // getIdentifier returns 0 and setBackgroundResource(0) leaves the cell without a
            // background.
            String packageName = context.getApplicationInfo().packageName;
            String menuCode = list.get(position).getMenuCode();
            int resID = context.getResources().getIdentifier(menuCode,
                    "drawable", packageName);
            viewHolder.funcImg.setBackgroundResource(resID);
            viewHolder.funcName.setText(list.get(position).getMenuName());
            return convertView;
        }
    }

    public static class ViewHolder {
        ImageView funcImg;
        TextView funcName;
    }
}
