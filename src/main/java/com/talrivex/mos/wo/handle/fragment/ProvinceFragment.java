/*
 * Shows a paged, searchable list of province-wide notices from the "noticeService" "init" call,
 * with pull-down refresh, pull-up load-more and a tap that opens one notice. onResume and each
 * gesture set the page and call initPageMap, which posts through Communication; requestListener
 * either handles an empty reply or passes the body to initListView, which appends NoticeBean items
 * to dataList and signals MyHandler to rebuild showList. dataList accumulates pages until refresh,
 * search or resume clears it. Unlike the city list, an empty reply here always shows the "no data"
 * toast, and the total count is not stored.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.ProgressDialog;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.NoticeWebAvitivity;
import com.talrivex.mos.wo.handle.adapter.NoticeBean;
import com.talrivex.mos.wo.handle.adapter.NoticeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全省
 */

public class ProvinceFragment extends Fragment {

    /**
     * Which gesture the pending request came from; search and onResume leave whatever value the
     * last gesture set.
     */
    private int mRefreshMode = 0;

    /**
     * 下拉刷新
     */
    public static final int PULL_DOWN_TO_REFRESH = 0;
    /**
     * 上拉加载更多
     */

    public static final int PULL_UP_TO_LOAD_MORE = 1;
    /**
     * The host activity, captured in onCreateView and used for toasts, the dialog and the cached
     * ids.
     */
    private Context context;

    private EditText serachEdt;
    private ImageButton serachBtn;
    private String serachStr;
    /**
     * Server address taken from the manifest meta-data "serverURL" for the adapter; it stays null
     * if the package lookup fails.
     */
    private String url;
    /**
     * Exists only after the first onResume, hence the null checks before closing it.
     */
    private ProgressDialog progressDialog;

    private PullableListView pListView;
    private PullToRefreshLayout refreshLayout;
    private NoticeListAdapter adapter;

    //查询条件
    private int pagSize = 20;//每页记录数
    /**
     * Page number sent in the next request. It is reset to 1 on pull-down and search and advanced by
     * load-more, then overwritten with the page the server reports back.
     */
    private int pageNo = 1;//当前页号
    /**
     * Total pages from the last reply; compared with pagNo to decide whether load-more stays
     * enabled.
     */
    private int pagCount;//页数总数
    /**
     * Page the server last confirmed, used for the last-page checks rather than the requested
     * pageNo.
     */
    private int pagNo = 1;//当前页
    private int allCount;//公告总数

    /**
     * initListView posts to this handler: message 0 renders the loaded data, message 1 shows the
     * failure toast.
     */
    private final MyHandler myHandler = new MyHandler();
    /**
     * Nothing in this class sets the flag to true or reads it.
     */
    private boolean isRefresh = false;

    /**
     * The adapter's list, only ever replaced as a whole from dataList.
     */
    private List<NoticeBean> showList = new ArrayList<NoticeBean>();
    /**
     * Pages loaded since the last reset, kept in arrival order.
     */
    private List<NoticeBean> dataList = new ArrayList<NoticeBean>();

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if (refreshLayout.isFooterReady()) {
                        pListView.setAdapter(adapter);
                        refreshLayout.setFooterReady(false);
                    }
                    // Rebuilding from dataList means load-more shows the earlier pages followed by
                    // the new one.
                    showList.clear();
                    showList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    // Turns load-more off at the last page. For example, with pagCount 3 it stops
                    // once pagNo is 3 or more, since 3 <= 3.
                    if (pagCount <= pagNo) {
                        refreshLayout.setCanLoadMore(false);
                    }
                    if(null != progressDialog){
                        progressDialog.closeProcessDialog();
                    }
                    break;
                case 1:
                    // Sent by initListView when it receives an empty result.
                    Toast.makeText(context, "全省查询数据失败！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        context = getActivity();
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_notice_list, container, false);
        serachBtn = (ImageButton) view.findViewById(R.id.search_btn);
        serachEdt = (EditText) view.findViewById(R.id.search_edt);
        refreshLayout = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        pListView = ((PullableListView) view.findViewById(R.id.notice_list_view));
        try {
            // A failed package lookup is only printed; the adapter is still created, with a null
            // URL.
            url = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("serverURL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        adapter = new NoticeListAdapter(context, showList, url);
        pListView.setAdapter(adapter);
        // Listeners are attached after every view reference they capture has been assigned.
        registerListener();
        return view;
    }

    /**
     * A fresh dialog is built on each call; its cancel listener is empty, so cancelling changes
     * nothing in the paging state.
     */
    private void showProcessDialog(){
        progressDialog = new ProgressDialog(context);
        progressDialog.showProcessDialog();
        progressDialog.getmProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    private void registerListener() {

        // Passing true asks Communication to show its own progress indicator, because the search
        // path shows no dialog of its own.
        serachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serachStr = serachEdt.getText().toString();
                // A new search starts at the first page. Clearing dataList stops the
                // results being appended to the pages already loaded.
                pageNo = 1;
                dataList.clear();
                refreshLayout.setCanLoadMore(true);
                if (TextUtils.isEmpty(serachStr)) {
                    initPageMap(true, false);
                } else {
                    initPageMap(true, true);
                }
            }
        });

        // Pull-down starts again at page 1 with an empty dataList, so the reply replaces the list.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mRefreshMode = PULL_DOWN_TO_REFRESH;
                pageNo = 1;
                dataList.clear();
                refreshLayout.setCanLoadMore(true);
                serachStr = serachEdt.getText().toString();
                if (TextUtils.isEmpty(serachStr)) {
                    initPageMap(false, false);
                } else {
                    initPageMap(false, true);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests another page only if one may exist. For example, pagCount 4 and pagNo 4
                // gives 4 > 3, so page 5 is requested; by then, though, MyHandler has already
                // turned load-more off.
                if (pagCount > (pagNo - 1)) {
                    mRefreshMode = PULL_UP_TO_LOAD_MORE;
                    // Increments the page the server last returned, because initListView
                    // overwrites pageNo with that value.
                    pageNo += 1;
                    serachStr = serachEdt.getText().toString();
                    if (TextUtils.isEmpty(serachStr)) {
                        initPageMap(false, false);
                    } else {
                        initPageMap(false, true);
                    }
                }
            }
        });

        // Starts the notice screen with the bulletin id and the image URLs comma-joined: two URLs
        // "a" and "b" become "a,b".
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent();
                in.setClass(getActivity(), NoticeWebAvitivity.class);
                in.putExtra("bulletinId", showList.get(position).getBulletinId());

                int conut = showList.get(position).getUrl().size();
                String urlImg = "";
                for (int i = 0; i < conut; i++) {
                    if (i >= conut - 1) {
                        urlImg += showList.get(position).getUrl().get(i);
                    } else {
                        urlImg += showList.get(position).getUrl().get(i) + ",";
                    }
                }
                in.putExtra("urlImg", urlImg);
                startActivity(in);
            }
        });
    }

    /**
     * Builds the request from the cached staffId and areaId, with pageNo, a page size of 20 and
     * the area "province". isSearch chooses between the box text and "" as the query word, and
     * flag controls Communication's progress indicator.
     */
    private void initPageMap(Boolean flag, boolean isSearch) {
        JSONObject jsonParmter = new JSONObject();
        jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(context, "staffId"));
        jsonParmter.put("areaId", CacheProcess.getCacheValueInSharedPreferences(context, "areaId"));
        jsonParmter.put("unRead", "");
        jsonParmter.put("area", "province");

        jsonParmter.put("pagNo", pageNo);
        jsonParmter.put("pagsize", pagSize);

        if (isSearch) {
            jsonParmter.put("qureyWord", serachEdt.getText().toString());
        } else {
            jsonParmter.put("qureyWord", "");
        }

        String methodName = "init";
        String serviceName = "noticeService";
        Communication communication = new Communication(jsonParmter, serviceName, methodName, requestListener, context);
        communication.setShowProcessDialog(flag);
        communication.getPostHttpContent();
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            // An empty body or "{}" counts as no data. The list keeps only the pages still held in
            // dataList, the pull animation ends, and load-more stays off until the next pull-down,
            // search or resume.
            if (TextUtils.isEmpty(result) || "{}".equals(result)) {
                showList.clear();
                showList.addAll(dataList);
                adapter.notifyDataSetChanged();
                if(null != progressDialog){
                    progressDialog.closeProcessDialog();
                }
                // Unlike the city list, this toast appears on every empty reply, including the one
                // to the first onResume request.
                Toast.makeText(getActivity(), "未获取到相关数据", Toast.LENGTH_LONG).show();

                if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadmoreFinish(0);
                }
                if (refreshLayout.isFooterReady()) {
                    pListView.setAdapter(adapter);
                    refreshLayout.setFooterReady(false);
                }
                refreshLayout.setCanLoadMore(false);
            } else {
                initListView(result);
            }
        }
    };


    /**
     * Parses a non-empty reply. pagCount and pagNo must be numeric, since getInteger's result is
     * unboxed into an int; the "count" field is not read.
     */
    private void initListView(String result) {
        if (TextUtils.isEmpty(result)) {
            myHandler.sendEmptyMessage(1);
        } else {
            JSONObject resultJson = JSONObject.parseObject(result);


            pagCount = resultJson.getInteger("pagCount");
            pageNo = resultJson.getInteger("pagNo");
            pagNo = resultJson.getInteger("pagNo");

            JSONArray noticeListJson = resultJson.getJSONArray("list");
            for (int i = 0; i < noticeListJson.size(); i++) {
                JSONObject noticeListItem = noticeListJson.getJSONObject(i);
                NoticeBean bean = NoticeBean.parse(noticeListItem);

                // Items are appended, so a load-more reply extends the pages already in dataList.
                dataList.add(bean);
            }
            // Signals the handler only after the whole array has been parsed into dataList.
            myHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Each return reloads from page 1 with an empty dataList and keeps the search text. The
     * request goes out with the flag off, and this class's own dialog is shown instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from an empty list, starting again from the first
        // page and keeping the search text.
        pageNo = 1;
        dataList.clear();
        refreshLayout.setCanLoadMore(true);
        serachStr = serachEdt.getText().toString();
        if (TextUtils.isEmpty(serachStr)) {
            initPageMap(false, false);
        } else {
            initPageMap(false, true);
        }
        showProcessDialog();
    }

}
