/*
 * Builds the home tab: a grid of shortcut menus filtered to four menu codes from the cached
 * "functions" configuration, and a vertical list of urgent work-order cards built from the cached
 * "viewList" JSON. onLoad either reads the cached lists through initData or, when the
 * "fromResource" preference is set, posts a message whose handler requests a fresh list from the
 * server. creatSuccessPager then inflates the page, fills the grid and the cards, and wires
 * pull-to-refresh. A refresh response is written back to the "viewList" preference, parsed again
 * by initData and redrawn by initJinjiDan. Each card is drawn by first binding the shared row-view
 * fields with initJinjiDanView and then filling them in setData, so those two calls must run in
 * that order for every row.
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
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.talrivex.mos.wo.handle.activity.GetRobListActivity;
import com.talrivex.mos.wo.handle.activity.WoDetailActivity;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 *
 *@ClassName: HomePagerFrag
 *@Description:首页
 *
 */
public class HomePagerFrag extends BaseFragMis {

    /**
     * Obtained in onCreateView from the default preferences and read by onLoad, the refresh
     * callback and the card click handler, so onCreateView must run before any of them.
     */
    private SharedPreferences sharedPreferences;

    /**
     * One formatter for all card timestamps. Callers pass only nonzero epoch milliseconds, because
     * 0 is treated as "no time" and left as an empty string.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private int woNumber;
    /**
     * Urgent work orders shown as cards. getJinjiDan replaces this list on each initData call. The
     * card click listeners keep only a position and read this field at click time, not a captured
     * Wo.
     */
    private List<Wo> jinJiDanList;
    /**
     * Notices parsed by initData from the cached "noticeList" value.
     */
    private List<NoticeBean> noticeList;
    private GridView homeTopMenucodeGridView;

    private LinearLayout mJinjiDanList;

    /**
     * Created in onLoad. The handler uses it to clear the "fromResource" flag, so a message must
     * not be handled before onLoad has run.
     */
    SharedPreferences.Editor editor;

    /**
     * Holds only the menus whose codes pass the filter in initHomeTop, in the order the server
     * sent them. Grid positions index directly into this list.
     */
    private ArrayList<HomeMenu> homeMenucodeList;

    CheckBox checkBox;

    private boolean isShowCheckBox = false;

    /**
     * The fields from here to list_view_content point at the views of one card at a time.
     * initJinjiDanView reassigns them for every new row and setData writes through them, so they
     * describe only the card most recently inflated.
     */
    TextView yuyuetimeText;// 预约时间
    TextView warnText;// 告警级别 A：告警   P:预警
    TextView warnTime;// 告警时间/预警时间
    AlwaysMarqueeTextView custNameText;// 客户姓名
    TextView accNumText;// 定位号码
    TextView busiNameText;// 业务名称
    TextView custAddrText;// 客户地址
    TextView asgnTime;// 分派时间
    TextView applTime;// 线索时间
    TextView vipLevelName;// VIP用户标识
    LinearLayout vipLinear;//VIP用户标识行
    LinearLayout faultReasonLinear;//故障原因名称行
    TextView faultReasonName;//故障原因名称
    TextView resSystemName;//来源地
    TextView pressFlag;//重点管控
    TextView redoFlag;//重办标示
    TextView distributeway;//抢单模块中订单派发方式
    TextView resSystemNameTv;//中兴工单
    TextView stepName;//工单步骤名称
    TextView stepCode;//工单步骤编码
    ImageView accTypeImg;

    RelativeLayout item_top_bg;
    RelativeLayout list_view_content;

    LinearLayout asgnLinear;
    LinearLayout applLinear;
    LinearLayout linearLayout;//预约时间所在的总行

    /**
     * Hosts the urgent list. The refresh callback also searches inside this layout for the list
     * container, so ll_jinjidan_list must lie within it.
     */
    private SwipeRefreshLayout demo_swiperefreshlayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences are fetched before delegating to the base class so they are ready when
        // onLoad reads them.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns success at once in both branches. The network refresh taken when "fromResource" is
     * true runs asynchronously and redraws the cards later through requestListener. When the flag
     * is false, the cards come only from the cached JSON.
     */
    @Override
    public LoadingPager.ResultState onLoad() {
        editor = sharedPreferences.edit();
        Boolean fromResource = sharedPreferences.getBoolean("fromResource", false);
        // 从设备资源模块返回时重新刷新首页
        if (fromResource) {
            // Sending through the handler defers the refresh to a later pass of the handler's
            // looper instead of starting it inside onLoad. The handler then clears the flag, so
            // the next load reads the cache again.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else {
            initData();
        }
        return LoadingPager.ResultState.STATE_SUCCES;
    }

    /***
     * 初始化数据
     */
    private void initData() {

        // Both lists come from string caches. getJinjiDan and getNotice turn a null array into an
        // empty list, and they also assign the fields themselves, so the assignments here store
        // the same lists.
        JSONArray jinjiDanJson = JSONArray.parseArray(CacheProcess.getCacheValueInSharedPreferences(UIUtils.getContext(), "viewList"));
        jinJiDanList = getJinjiDan(jinjiDanJson);
        JSONArray noticeJson = JSONArray.parseArray(CacheProcess.getCacheValueInSharedPreferences(UIUtils.getContext(), "noticeList"));
        noticeList = getNotice(noticeJson);
    }

    /**
     * Adapter for the shortcut grid. Each menu code doubles as the name of its icon drawable,
     * looked up at runtime in the app's own package.
     */
    public class MyGridViewAdapter extends BaseAdapter {
        private Context context;
        private List<HomeMenu> list = new ArrayList<HomeMenu>();
        LayoutInflater mLayoutInflater;

        public MyGridViewAdapter(Context context, List<HomeMenu> list) {
            this.context = context;
            this.mLayoutInflater = getActivity().getLayoutInflater();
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A view is inflated only when no recycled cell is offered, and its children are
            // cached in a ViewHolder tag so a reused cell skips the findViewById lookups.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_gridview_menu, null);
                viewHolder = new ViewHolder();
                viewHolder.funcImg = (ImageView) convertView.findViewById(R.id.menu_id);
                viewHolder.funcName = (TextView) convertView.findViewById(R.id.menu_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String packageName = context.getApplicationInfo().packageName;    // 获取程序包名

            // 菜单编码即图标的drawable名称
            String menuCode = list.get(position).getMenuCode();
            // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
            // then clears the background. An unknown menu code therefore shows an empty image with
            // its label rather than failing.
            int resID = context.getResources().getIdentifier(menuCode, "drawable", packageName);
            viewHolder.funcImg.setBackgroundResource(resID);
            viewHolder.funcName.setText(list.get(position).getMenuName());


            return convertView;
        }

    }

    /**
     * Cached child views of one grid cell, stored in the cell's tag.
     */
    public static class ViewHolder {
        ImageView funcImg;
        TextView funcName;
    }

    /**
     * 设置GridView的高度
     */
    public void setGrideViewHeightBasedOnChildren(GridView grid) {
        // Sizes the grid to show every row without scrolling. It assumes four columns and
        // equal-height cells, measured from the first item with unspecified constraints.
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) {
            return;
        }
        View listItem = adapter.getView(0, null, grid);
        listItem.measure(0, 0);
        int totalHeight;
        if ((adapter.getCount() - 1) < 0) {
            totalHeight = listItem.getMeasuredHeight();
        } else {
            // Rows are the count divided by four, rounded up. For example, 6 items give 6/4 = 1
            // plus one for the remainder of 2, so 2 rows; with a measured cell height of 120 px
            // the grid becomes 240 px tall.
            int line = (adapter.getCount()) / 4;
            if ((adapter.getCount()) % 4 != 0) {
                line = line + 1;
            }
            totalHeight = listItem.getMeasuredHeight() * line;
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 0, 10, 0);
        grid.setLayoutParams(params);
    }


    /*结合数据创建成功的pager(重要)*/
    @Override
    public View creatSuccessPager() {
        View view = UIUtils.inflate(R.layout.pager_homefragment);
        TitleBarView title = (TitleBarView) view.findViewById(R.id.title1);
        title.setTitleBar("首页", View.GONE, View.GONE, View.GONE, false);

        // initHomeTop must run before registerLinstenr, which attaches the click listener to the
        // grid field that initHomeTop assigns.
        initHomeTop(view);
        registerLinstenr();

        // Cards are drawn from whatever jinJiDanList holds at this point.
        initJinjiDan(view);

        demo_swiperefreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.demo_swiperefreshlayout);
        demo_swiperefreshlayout.setProgressBackgroundColor(android.R.color.white);
        demo_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner's end offset is 24 dp converted to pixels for the current density, for
        // example 72 px at a density of 3.0.
        demo_swiperefreshlayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        demo_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshHome();
            }
        });
        return view;
    }

    private void refreshHome() {
        // Asks the server for the current urgent list for the cached staffId. The progress dialog
        // is turned off because the swipe layout's spinner already shows progress, and the answer
        // arrives in requestListener.
        String serviceName = "grabWoHandlerService";
        String methodName = "refreshEmergentWoList";
        JSONObject reqJson = new JSONObject();
        reqJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
        Communication communication = new Communication(reqJson, serviceName, methodName, requestListener, getActivity());
        communication.setShowProcessDialog(false);
        communication.getPostHttpContent();
    }


    /**
     * Handles the refresh response. It stops the spinner and stores the "viewList" array in the
     * default preferences, or an empty string when the response lacks it. It then rebuilds the
     * list through initData and initJinjiDan.
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            UIUtils.showToast("刷新完成");
            demo_swiperefreshlayout.setRefreshing(false);
            JSONArray jinjiDanJson = JsonUtil.getJSONArray(JSONObject.parseObject(result), "viewList");
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("viewList", jinjiDanJson == null ? "" : jinjiDanJson.toJSONString());
            edit.commit();
            initData();
            // Passing the swipe layout works because initJinjiDan only needs a view whose subtree
            // contains ll_jinjidan_list.
            initJinjiDan(demo_swiperefreshlayout);
        }

    };

    /**
     * 初始化首页上头
     */
    private void initHomeTop(View view) {

        homeMenucodeList = new ArrayList<HomeMenu>();
        String functions = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "functions");
        // Only the first entry of the cached "functions" array is read, and its "menus" array
        // supplies the grid items.
        JSONArray menuArray = JSONArray.parseArray(functions).getJSONObject(0).getJSONArray("menus");
        for (int i = 0; i < menuArray.size(); i++) {
            JSONObject menuJson = menuArray.getJSONObject(i);

            // An item is kept only if its code equals one of the four codes tested below. Kept
            // items stay in menuArray order, so a code repeated by the server would appear twice.
            HomeMenu homeMenu = HomeMenu.parse(menuJson);
            String menuCode = homeMenu.getMenuCode();
            // 过滤掉首页无用菜单项
            if ("mos_home_wo_list".equals(menuCode) || "mos_home_wo_grob".equals(menuCode) || "mos_home_wo_grobed".equals(menuCode) || "mos_home_postpone_shipment".equals(menuCode)) {
                homeMenucodeList.add(homeMenu);
            }
        }
        homeTopMenucodeGridView = (GridView) view.findViewById(R.id.home_top_menucode);
        homeTopMenucodeGridView.setAdapter(new MyGridViewAdapter(getActivity(), homeMenucodeList));
    }

    private void registerLinstenr() {
        homeTopMenucodeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The grab shortcut opens the grab list only when the "isGrabMode" preference is
                // true; otherwise a toast asks the user to turn on grab mode in settings. Every
                // other item uses its menu code as an Intent action and is launched only if
                // PackageUtils reports an activity registered for it; if not, a toast is shown.
                if ("mos_home_wo_grob".equals(homeMenucodeList.get(position).getMenuCode())) {        // 启动抢单按钮
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    boolean isGrab = preferences.getBoolean("isGrabMode", false);
                    if (isGrab) {
                        Intent intent = new Intent(UIUtils.getContext(), GetRobListActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "请在设置中打开抢单模式！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    boolean isExist = PackageUtils.isActivityRegiste(homeMenucodeList.get(position).getMenuCode(), "");
                    if (isExist) {
                        Intent intent = new Intent(homeMenucodeList.get(position).getMenuCode());
                        startActivity(intent);
                    } else {
                        UIUtils.showToast("没有该activity");
                    }
                }
            }
        });

    }


    /**
     * 统计工单数量
     *
     * @param woListJson
     * @return
     */
    private int getWoNumber(JSONArray woListJson) {
        // Sums the "number" field of every element, and an element without it adds 0 because
        // getIntValue yields 0 for a missing value. For [{"number":2},{"number":5}] the result is
        // 7.
        int number = 0;
        for (int i = 0; i < woListJson.size(); i++) {
            number += woListJson.getJSONObject(i).getIntValue("number");
        }
        return number;
    }

    /**
     * 初始化紧急单
     */
    private void initJinjiDan(View view) {
        // Rows already in the container are removed first, so with no orders it ends up empty.
        mJinjiDanList = (LinearLayout) view.findViewById(R.id.ll_jinjidan_list);
        mJinjiDanList.removeAllViews();
        if (jinJiDanList == null || jinJiDanList.size() == 0) {
            return;
        }
        // Each card is a freshly inflated row, so a row that setData hides on one card never
        // carries over to another. initJinjiDanView must run before initJinjiDanData because
        // setData writes through the fields it assigns.
        for (int i = 0; i < jinJiDanList.size(); i++) {
            View jinjiDan = UIUtils.inflate(R.layout.activity_list_item);
            initJinjiDanView(jinjiDan);
            initJinjiDanData(i, jinjiDan);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom gap is 10 dp converted to pixels by UIUtils.dip2px.
            params.bottomMargin = UIUtils.dip2px(10.0F);
            jinjiDan.setLayoutParams(params);  // 每项底部间隔10dp
            mJinjiDanList.addView(jinjiDan);
        }
    }

    /**
     * 初始化紧急单的数据
     */
    private void initJinjiDanData(int position, View convertView) {
        // Delegates to setData, which fills the card at this position through the shared row
        // fields.
        setData(position, convertView);
    }


    /**
     * 初始化告警单的视图引用
     *
     * @param rootView 告警单布局,接着在这里找到它的子控件
     */
    private void initJinjiDanView(View rootView) {

        // Rebinds every shared row-view field to children of rootView. A view that is absent from
        // the inflated layout leaves its field null.
        accTypeImg = (ImageView) rootView.findViewById(R.id.acttype_image);

        accNumText = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_acc_num);                             // 定位号码
        busiNameText = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_busi_name);// 业务名称
        custAddrText = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_cust_addr);// 客户地址
        custNameText = (AlwaysMarqueeTextView) rootView
                .findViewById(R.id.wo_handle_list_item_cust_name);// 客户姓名
        warnText = (TextView) rootView
                .findViewById(R.id.wo_handle_list_warn_text);// 告警级别标识
        warnTime = (TextView) rootView
                .findViewById(R.id.wo_handle_list_warn_time);// 告警时间

        yuyuetimeText = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_yuyue_time);// 预约时间
        asgnTime = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_asgn_time);// 分派时间
        linearLayout = (LinearLayout) rootView
                .findViewById(R.id.wo_handle_list_item_yuyue_linear);// 预约时间所在的布局行
        asgnLinear = (LinearLayout) rootView
                .findViewById(R.id.wo_handle_list_item_asgn_linear);// 分派时间所在的布局行
        applLinear = (LinearLayout) rootView
                .findViewById(R.id.wo_handle_list_item_appl_linear);// 线索时间所在的布局行
        vipLinear = (LinearLayout) rootView
                .findViewById(R.id.wo_handle_list_item_vip_level);// vip等级所在的布局行
        applTime = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_appl_time);// 线索时间

        vipLevelName = (TextView) rootView
                .findViewById(R.id.tv_vip_level);// vip名称

        faultReasonLinear = (LinearLayout) rootView
                .findViewById(R.id.wo_handle_list_item_fault_reason_name);
        faultReasonName = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_reason_name);
        resSystemName = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_reason_from);

        pressFlag = (TextView) rootView
                .findViewById(R.id.wo_handle_list_item_press_flag);

        redoFlag = (TextView) rootView.findViewById(R.id.wo_handle_list_item_redo_flag);

        distributeway = (TextView) rootView.findViewById(R.id.wo_handle_list_item_distributeway);
        resSystemNameTv = (TextView) rootView.findViewById(R.id.wo_handle_list_item_resystemsname);
        stepName = (TextView) rootView.findViewById(R.id.wo_handle_list_item_step_name);
        stepCode = (TextView) rootView.findViewById(R.id.wo_handle_list_item_step_code);

        checkBox = (CheckBox) rootView.findViewById(R.id.is_select_checkbox);

        item_top_bg = (RelativeLayout) rootView.findViewById(R.id.layout);
        list_view_content = (RelativeLayout) rootView.findViewById(R.id.list_view_content);

    }

    /**
     * 设置数据
     *
     * @param position 第position个告警单
     */
    private void setData(final int position, View convertView) {
        // 告警时间
        long warnTimeLong = jinJiDanList.get(position).getAlarmDate();
        String warnTimeStr = "";
        // A timestamp of 0 means the order has no alarm time, so the string stays empty.
        if (warnTimeLong != 0L) {
            Date dt = new Date(warnTimeLong);
            warnTimeStr = sdf.format(dt);
        }
        // 预警时间
        long prewarnTimeLong = jinJiDanList.get(position).getPreAlarmDate();
        String prewarnTime = "";
        if (prewarnTimeLong != 0L) {
            Date dt = new Date(prewarnTimeLong);
            prewarnTime = sdf.format(dt);
        }
        //告警级别（A：告警  P：预警  N：无）
        String alarmSts = jinJiDanList.get(position).getAlarmSts();

        // Status A shows a red "告警" label with the alarm time. P shows an orange "预警" label with
        // the pre-alarm time. N hides the label but still shows the pre-alarm time in dark grey.
        // Any other status leaves the label and time as inflated.
        if ("A".equals(alarmSts)) {
            warnText.setVisibility(View.VISIBLE);
            warnText.setText("告警");
            warnText.setBackgroundColor(Color.RED);
            warnTime.setText(warnTimeStr);
            warnTime.setTextColor(Color.RED);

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
        // 客户名称，YSFW产品在客户名称后显示联系方式
        if (jinJiDanList.get(position).getProdId() != null && !StringUtil.isBlank(jinJiDanList.get(position).getProdId()) && jinJiDanList.get(position).getProdId().equals("YSFW")) {
            // The contact info is joined to the name with no separator. The account number is set
            // the same way in both branches.
            custNameText.setText(jinJiDanList.get(position).getCustName() + jinJiDanList.get(position).getContactInfo());
            accNumText.setText(jinJiDanList.get(position).getAccNbr());
        } else {
            custNameText.setText(jinJiDanList.get(position).getCustName());
            accNumText.setText(jinJiDanList.get(position).getAccNbr());
        }

        // 为解决姓名过长的问题，对姓名进行判断
        Paint paint = new Paint();
        paint.setTextSize(custNameText.getTextSize());
        // The trimmed name is measured at the view's text size. When it needs at least a third of
        // the screen width, the view is fixed at that third and given focus so the marquee
        // scrolls. On a 1080 px screen the limit is 360 px: a 400 px name is clamped to 360 px,
        // while a 200 px name keeps wrap_content.
        int custNameTextWidth = (int) paint.measureText(custNameText.getText().toString().trim());
        // The cast requires custNameText to sit directly in a LinearLayout.
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) custNameText.getLayoutParams();
        int width = DeviceUtil.getPhoneScreenWidth();
        if (custNameTextWidth >= width / 3) {
            lp.width = width / 3;
            custNameText.setLayoutParams(lp);
            //一定要实现custNameText.requestFocus()，这个控件才会实现ellipsize="marqueue"的功能，
            custNameText.requestFocus();
        } else {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            custNameText.setLayoutParams(p);
        }
        //分派时间
        long asgnDataLong = Long.parseLong(jinJiDanList.get(position).getAsgnDate());
        String asgnDataTime = "";
        if (asgnDataLong != 0L) {
            Date dt = new Date(asgnDataLong);
            asgnDataTime = sdf.format(dt);
        }

        // The assignment and lead-time rows are hidden here and never set visible, which is enough
        // because each card is newly inflated with its default visibility.
        if (asgnDataTime.equals("")) {
            asgnLinear.setVisibility(View.GONE);
        } else {
            asgnTime.setText(asgnDataTime);
        }
        //线索时间
        long applDataLong = jinJiDanList.get(position).getApplDate();
        String applDataTime = "";
        if (applDataLong != 0L) {
            Date dt = new Date(applDataLong);
            applDataTime = sdf.format(dt);
        }

        if (applDataTime.equals("")) {
            applLinear.setVisibility(View.GONE);
        } else {
            applTime.setText(applDataTime);
        }
        //VIP用户标识
        String vipLevelNameStr = jinJiDanList.get(position).getVipLevelName();
        String vipLevelId = jinJiDanList.get(position).getVipLevelId();
        //5个星都显示
        convertView.findViewById(R.id.star1).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.star2).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.star3).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.star4).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.star5).setVisibility(View.VISIBLE);

        //YSFW产品不显示vip等级
        if (jinJiDanList.get(position).getProdId() != null && !StringUtil.isBlank(jinJiDanList.get(position).getProdId()) && jinJiDanList.get(position).getProdId().equals("YSFW")) {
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
                    convertView.findViewById(R.id.star1).setVisibility(View.GONE);
                    convertView.findViewById(R.id.star2).setVisibility(View.GONE);
                    convertView.findViewById(R.id.star3).setVisibility(View.GONE);
                    convertView.findViewById(R.id.star4).setVisibility(View.GONE);
                    convertView.findViewById(R.id.star5).setVisibility(View.GONE);
                } else {
                    vipLinear.setVisibility(View.VISIBLE);
                    vipLevelName.setText(vipLevelNameStr);
                    if (vipLevelId.equals("301") || vipLevelId.equals("300") || vipLevelId.equals("310") || vipLevelId.equals("311")) {
                        convertView.findViewById(R.id.star1).setVisibility(View.GONE);
                        convertView.findViewById(R.id.star2).setVisibility(View.GONE);
                    } else if (vipLevelId.equals("401") || vipLevelId.equals("400") || vipLevelId.equals("410") || vipLevelId.equals("411")) {
                        convertView.findViewById(R.id.star1).setVisibility(View.GONE);
                    } else {
                        vipLevelName.setText("");
                        convertView.findViewById(R.id.star1).setVisibility(View.GONE);
                        convertView.findViewById(R.id.star2).setVisibility(View.GONE);
                        convertView.findViewById(R.id.star3).setVisibility(View.GONE);
                        convertView.findViewById(R.id.star4).setVisibility(View.GONE);
                        convertView.findViewById(R.id.star5).setVisibility(View.GONE);
                    }
                }
            }
        }
        //M网用户标识
        String m_flag = jinJiDanList.get(position).getM_flag();
        // The M badge shows only for the exact value "Y"; null or anything else hides it.
        if (m_flag != null && m_flag.equals("Y")) {
            convertView.findViewById(R.id.tv_m_flag).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.tv_m_flag).setVisibility(View.GONE);
        }

        //预约时间
        long bookTimeLong = jinJiDanList.get(position).getBookTime();
        String bookDateTime = "";
        if (bookTimeLong != 0L) {
            Date dt = new Date(bookTimeLong);
            bookDateTime = sdf.format(dt);
        }
        // Unlike the assignment and lead-time rows, the booking row is also set visible explicitly
        // when a time exists.
        if (bookDateTime.equals("")) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            yuyuetimeText.setText(bookDateTime);
        }
        //中兴工单
        String resSystemNameFla = jinJiDanList.get(position).getResSystemName();
        // The badge shows only when the source system name is exactly "ZT".
        if (resSystemNameFla != null && resSystemNameFla.equals("ZT")) {
            resSystemNameTv.setVisibility(View.VISIBLE);
        } else {
            resSystemNameTv.setVisibility(View.GONE);
        }
        // 客户地址
        custAddrText.setText(jinJiDanList.get(position).getSituated());
        // 业务名称
        busiNameText.setText(jinJiDanList.get(position).getBusinessName());
        //故障原因名称
        if (jinJiDanList.get(position).getSoCat().equals("2")) {
            faultReasonLinear.setVisibility(View.VISIBLE);
            faultReasonName.setText(jinJiDanList.get(position).getFaultReasonName());
            resSystemName.setText(jinJiDanList.get(position).getResSystemName());
        } else {
            faultReasonLinear.setVisibility(View.GONE);
        }
        //重点管控
        String pressFlagStr = jinJiDanList.get(position).getPressFlag();

        // The key-control badge shows only for the exact value "Y".
        if (pressFlagStr != null && pressFlagStr.equals("Y")) {
            pressFlag.setVisibility(View.VISIBLE);
        } else {
            pressFlag.setVisibility(View.GONE);
        }
        //重办标识
        String redoFlagStr = jinJiDanList.get(position).getRedoFlag();
        // The redo badge shows only for the exact text "是".
        if (redoFlagStr != null && redoFlagStr.equals("是")) {
            redoFlag.setVisibility(View.VISIBLE);
        } else {
            redoFlag.setVisibility(View.GONE);
        }

        //抢单模块中订单派发方式
        if (jinJiDanList.get(position).getDistributeWay() != null && !StringUtil.isBlank(jinJiDanList.get(position).getDistributeWay().toString()) && jinJiDanList.get(position).getDistributeWay().equals("1")) {
            distributeway.setVisibility(View.VISIBLE);
            distributeway.setText("抢");
        } else if (jinJiDanList.get(position).getDistributeWay() != null && !StringUtil.isBlank(jinJiDanList.get(position).getDistributeWay().toString()) && jinJiDanList.get(position).getDistributeWay().equals("2")) {
            distributeway.setVisibility(View.VISIBLE);
            distributeway.setText("派");
        } else {
            distributeway.setVisibility(View.GONE);
        }
        //YSFW产品隐藏工单步骤
        if (jinJiDanList.get(position).getProdId() != null && !StringUtil.isBlank(jinJiDanList.get(position).getProdId()) && jinJiDanList.get(position).getProdId().equals("YSFW")) {
            stepName.setVisibility(View.GONE);
            stepCode.setVisibility(View.GONE);
        } else {
            //stepCode为SC2003时显示设备领取，并改变item的底色
            if (jinJiDanList.get(position).getStepCode() != null && !StringUtil.isBlank(jinJiDanList.get(position).getStepCode().toString()) && jinJiDanList.get(position).getStepCode().equals("SC2003")) {
                stepCode.setText("设备领取");
                list_view_content.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable
                        .wo_handle_list_item_bottom_bg_black));
            } else {
                stepCode.setText("外线");
                list_view_content.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable
                        .wo_handle_list_item_bottom_bg_white));
            }
        }
        //业务类型
        if (jinJiDanList.get(position).getProdId() != null && !StringUtil.isBlank(jinJiDanList.get(position).getProdId()) && jinJiDanList.get(position).getProdId().equals("YSFW")) {
            accTypeImg.setImageDrawable(this.getResources().getDrawable(R.drawable.extend_photo));
            item_top_bg.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_green));

        } else if ("A".equals(jinJiDanList.get(position).getActType())) {
            accTypeImg.setImageDrawable(this.getResources().getDrawable(R.drawable.install_photo));
            item_top_bg.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_red));

        } else if ("R".equals(jinJiDanList.get(position).getActType())) {
            accTypeImg.setImageDrawable(this.getResources().getDrawable(R.drawable.remove_photo));
            item_top_bg.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_pueple));
        } else if ("M".equals(jinJiDanList.get(position).getActType())) {
            accTypeImg.setImageDrawable(this.getResources().getDrawable(R.drawable.repair_photo));
            item_top_bg.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_blue));
        }
        // The listener keeps only the position and reads jinJiDanList when tapped. Orders at step
        // SC2003 get a toast pointing to resource management. Other orders set "fromHome" in
        // preferences and open WoDetailActivity with the Wo under the "wo" extra, which requires
        // Wo to be Serializable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设备领取环节不可进入详情，否则进入工单详情
                if ("SC2003".equals(jinJiDanList.get(position).getStepCode())) {
                    UIUtils.showToast("设备领用环节，请在资源管理操作");
                } else {
                    // This reassigns the sharedPreferences field to the default preferences before
                    // writing the flag.
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("fromHome", true);// 标记从首页进入详情
                    editor.commit();
                    Intent intent = new Intent(getActivity(), WoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wo", jinJiDanList.get(position));
                    intent.putExtras(bundle);
                    intent.toUri(Intent.URI_INTENT_SCHEME);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Acts only on what == 1, which onLoad posts when returning from the resource module. It
     * starts the network refresh and clears "fromResource" through the editor created in onLoad;
     * other message codes fall through the switch untouched.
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
            }
        }
    };

    /**
     * 将数据转成实体
     *
     * @param jinjiDanJson
     * @return 紧急单列表
     */
    private List<Wo> getJinjiDan(JSONArray jinjiDanJson) {
        // Replaces the field with a fresh list and returns that same list. A null array yields an
        // empty list, and each element is converted by Wo.parse in array order.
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
     * 将数据转成实体
     *
     * @param noticeJson
     * @return 通知列表
     */
    private List<NoticeBean> getNotice(JSONArray noticeJson) {
        // Same pattern for notices: the field is replaced, filled through NoticeBean.parse in
        // array order, and returned. Null input gives an empty list.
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

}
