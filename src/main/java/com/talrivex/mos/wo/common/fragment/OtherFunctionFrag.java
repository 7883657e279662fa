/*
 * Builds a page of three grids of menu tiles from a cached JSON menu list and launches activities
 * named by each tile's menu code. onLoad runs initData, which sorts the menus into three lists;
 * creatSuccessPager then builds a grid for each list with initMenus and attaches click handlers
 * with registListener. The resource-management tile opens a separate installed app. If that app is
 * missing, the tile asks the server for an APK address, asks the user to confirm, downloads the
 * APK on a worker thread with a progress dialog, then opens the system installer. The worker
 * thread and downloadHandler share cancelUpdate, progress, mDownloadDialog and apkFile.
 */
package com.talrivex.mos.wo.common.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.models.HomeMenu;
import com.talrivex.mos.wo.common.utils.PackageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OtherFunctionFrag extends BaseFragMis {
    /**
     * Each grid is looked up in initMenus, so it is null until that runs; registListener
     * dereferences all three.
     */
    private GridView grideViewWo;
    private GridView grideViewOther;
    private GridView grideViewResource;
    /******************************资源应用下载*****************************************/
    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rms_mos.apk";
    File sdFile = Environment.getExternalStorageDirectory();
    private File apkFile = new File(sdFile, "mos-res.apk");
    /**
     * Set by the dialog's cancel button on the UI thread and polled by the download loop on the
     * worker thread; showDownloadDialog resets it to false before each new download.
     */
    private boolean cancelUpdate = false;
    /**
     * Holds the raw server result from requestListener, used unchanged as the download URL by
     * downApk.
     */
    private String DownloadAddress_environment = "";// 下载安装最新版本apk的地址
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    /**
     * Download percentage from 0 to 100, written by the worker thread and copied to the progress
     * bar when downloadHandler receives message 1.
     */
    private int progress;
    /**
     * The three menu groups filled by initData and backing the adapters and click handlers, where
     * a grid position indexes the matching list.
     */
    private ArrayList<HomeMenu> woServiceList;
    private ArrayList<HomeMenu> otherServiceList;
    private ArrayList<HomeMenu> resourceServiceList;
    private View mRootView;

    /**
     * Callback for queryResourceAddress: stores the returned address, then asks the user whether
     * to download.
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            DownloadAddress_environment = result;
            Log.i("资源下载地址：", DownloadAddress_environment);
            showBuildDialog();//弹出下载资源Dialog提示框
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public LoadingPager.ResultState onLoad() {
        initData();
        return LoadingPager.ResultState.STATE_SUCCES;
    }

    @Override
    public View creatSuccessPager() {
        mRootView = UIUtils.inflate(R.layout.pager_zonghefragment);
        TitleBarView title = (TitleBarView) mRootView.findViewById(R.id.title1);
        title.setTitleBar("综合",
                View.GONE,
                View.GONE,
                View.GONE,
                false);

        // 初始化菜单数据
        initMenus();

        // 注册监听
        registListener();

        return mRootView;
    }

    /**
     * 初始化数据：1.所有菜单  2.对菜单进行分类
     */
    private void initData() {
        // The lists are created lazily, and the menus are parsed only while otherServiceList is
        // still null. A later onLoad therefore does not append duplicate entries.
        if (woServiceList == null) {
            woServiceList = new ArrayList<HomeMenu>();
        }
        if (resourceServiceList == null) {
            resourceServiceList = new ArrayList<HomeMenu>();
        }
        if (otherServiceList == null) {
            otherServiceList = new ArrayList<HomeMenu>();
            String functions = CacheProcess.getCacheValueInSharedPreferences(
                    getActivity(), "functions");
            // Only the first element of the cached "functions" array is used, and only its "menus"
            // array.
            JSONArray menuArray = JSONArray.parseArray(functions).getJSONObject(0).getJSONArray("menus");
            for (int i = 0; i < menuArray.size(); i++) {
                JSONObject menuJson = menuArray.getJSONObject(i);
                HomeMenu homeMenu = HomeMenu.parse(menuJson);
                String menuCode = homeMenu.getMenuCode();
                //对菜单分类处理：工单服务;资源运维 ；其他综合
                if ("mos_home_wo_query".equals(menuCode)
                        || "mos_home_process_query".equals(menuCode)
                        || "mos_home_delay_audit".equals(menuCode)
                        || "mos_home_report".equals(menuCode)
                        || "mos_home_wo_fetch".equals(menuCode)) {
                    woServiceList.add(homeMenu);

                } else if ("mos_home_resource_maint".equals(menuCode)
                        || "mos_home_termail".equals(menuCode)
                        || "mos_home_resource_inspect".equals(menuCode)
                        || "mos_home_resource_management".equals(menuCode)) {

                    // Resource-management ends up here, which is how jumpToResourceApp becomes
                    // reachable from the resource grid.
                    resourceServiceList.add(homeMenu);

                } else if ("mos_home_wo_list".equals(menuCode)
                        || "mos_home_wo_grob".equals(menuCode)
                        || "mos_home_wo_grobed".equals(menuCode)
                        || "mos_home_postpone_shipment".equals(menuCode)
                        || "mos_wo_fault".equals(menuCode)
                        || "mos_wo_remove".equals(menuCode)
                        || "mos_wo_normal".equals(menuCode)
                        || "mos_wo_extend".equals(menuCode)) {
                    //隐藏第二级中在功能树中的菜单列表

                } else {
                    // Any unrecognised menu code lands here, so new codes appear in the other grid
                    // by default.
                    otherServiceList.add(homeMenu);
                }
            }
        }
    }


    /**
     * 初始化菜单数据
     */
    private void initMenus() {
        grideViewWo = (GridView) mRootView.findViewById(R.id.gv_wo_service);
        // The work-order grid always gets an adapter, even with no items; in that case its height
        // method returns early and the grid stays visible.
        MyGridViewAdapter adapter = new MyGridViewAdapter(getActivity(), woServiceList);
        grideViewWo.setAdapter(adapter);

        //资源菜单在没有次级菜单时，隐藏
        if (resourceServiceList.size() != 0) {
            grideViewResource = (GridView) mRootView.findViewById(R.id.gv_resource_service);
            MyGridViewAdapter adapter1 = new MyGridViewAdapter(getActivity(), resourceServiceList);
            grideViewResource.setAdapter(adapter1);
            setGrideViewHeightBasedOnChildren(grideViewResource);
        } else {
            grideViewResource = (GridView) mRootView.findViewById(R.id.gv_resource_service);
            grideViewResource.setVisibility(View.GONE);
        }

        //综合菜单在没有次级菜单时，隐藏
        if (otherServiceList.size() != 0) {
            grideViewOther = (GridView) mRootView.findViewById(R.id.gv_other_service);
            MyGridViewAdapter adapter3 = new MyGridViewAdapter(getActivity(), otherServiceList);
            grideViewOther.setAdapter(adapter3);
        } else {
            grideViewOther = (GridView) mRootView.findViewById(R.id.gv_other_service);
            grideViewOther.setVisibility(View.GONE);
        }

        setGrideViewHeightBasedOnChildren(grideViewWo);
        // When the other grid is hidden it has no adapter, so this call returns without changing
        // its height.
        setGrideViewHeightBasedOnChildren(grideViewOther);

    }

    /**
     * 注册监听
     */
    private void registListener() {
        grideViewWo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                   // The menu code doubles as the Intent action. The
                                                   // launch happens only if
                                                   // PackageUtils.isActivityRegiste confirms it;
                                                   // otherwise a toast is shown. All three grids use
                                                   // request code 2.
                                                   boolean isExist = PackageUtils.isActivityRegiste(woServiceList.get(position).getMenuCode(), "");
                                                   if (isExist) {
                                                       Intent in = new Intent(woServiceList.get(position).getMenuCode());
                                                       startActivityForResult(in, 2);
                                                   } else {
                                                       UIUtils.showToast("没有该activity");
                                                   }

                                               }
                                           }
        );

        grideViewResource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                     @Override
                                                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                         // Resource management is the only code that is not
                                                         // launched as an action; it goes through the
                                                         // installed-app check instead.
                                                         if ("mos_home_resource_management".equals(resourceServiceList.get(position).getMenuCode())) {
                                                             //资源应用
                                                             jumpToResourceApp();
                                                         } else {
                                                             boolean isExist = PackageUtils.isActivityRegiste(resourceServiceList.get(position).getMenuCode(), "");
                                                             if (isExist) {
                                                                 Intent intent = new Intent(resourceServiceList.get(position).getMenuCode());
                                                                 startActivityForResult(intent, 2);
                                                             } else {
                                                                 UIUtils.showToast("没有该activity");
                                                             }
                                                         }
                                                     }
                                                 }
        );

        grideViewOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                      boolean isExist = PackageUtils.isActivityRegiste(otherServiceList.get(position).getMenuCode(), "");
                                                      if (isExist) {
                                                          Intent intent = new Intent(otherServiceList.get(position).getMenuCode());
                                                          startActivityForResult(intent, 2);
                                                      } else {

                                                          UIUtils.showToast("没有该activity");
                                                      }
                                                  }
                                              }
        );

    }


    /**
     * ******************************资源应用下载*****************************************
     */

    /**
     * 查询安卓资源下载地址
     */
    private void queryResourceAddress() {
        // Sends an empty JSON body with a progress dialog shown; the reply arrives in
        // requestListener.onComplete.
        String methodName = "queryAndroidResourceAddress";
        String serviceName = "woHandleService";
        JSONObject requestJson = new JSONObject();
        Communication communication = new Communication(requestJson, serviceName, methodName, requestListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * 从主页进入资源应用
     */
    private void jumpToResourceApp() {
        String packName = "com.talrivex.res.check";
        boolean isAppInstalled = false;
        // Scans every installed package with a case-insensitive name match; any match sets the
        // flag.
        List<PackageInfo> pinfo = getActivity().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packName)) {
                isAppInstalled = true;
            }
        }
        if (isAppInstalled) {
            Intent in = new Intent();
            // Launches a fixed activity of the external app in a new task and passes the cached
            // staffId in the extras bundle.
            ComponentName cn = new ComponentName("com.talrivex.res.check", "com.talrivex.app.activity.MosInterfaceActivity");
            in.setComponent(cn);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            String staffId = CacheProcess.getCacheValueInSharedPreferences(
                    getActivity(), "staffId");
            bundle.putString("staffId", staffId);
            in.putExtras(bundle);
            startActivity(in);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            //true 代表从资源应用返回
            editor.putBoolean("fromResource", true);
            editor.commit();
        } else {
            queryResourceAddress();
        }
    }

    /**
     * Asks whether to download the missing resource app. "Yes" opens the progress dialog and
     * starts the download, while "later" only dismisses the dialog. Touching outside the dialog
     * does not close it.
     */
    private void showBuildDialog() {            //弹出下载Dialog提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("您未安装掌上资源应用，是否下载？");
        builder.setMessage("下载");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();                               //弹出下载进度Dialog
            }
        });
        builder.setNegativeButton("稍后下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * Shows a progress dialog whose cancel button sets cancelUpdate. It clears the flag only after
     * showing the dialog and before calling downApk, so an earlier cancel cannot stop the new
     * download.
     */
    public void showDownloadDialog() {                     //弹出下载进度Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("正在下载");
        //构造下载进度条界面
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        //取消按钮关闭对话框并停止下载
        builder.setNegativeButton(R.string.soft_update_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelUpdate = true;
                        dialog.dismiss();
                    }
                });
        mDownloadDialog = builder.create();
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();
        cancelUpdate = false;
        downApk();
    }


    private void downApk() {                                //开始下载
        // Replaces the field's initial path with the app's external cache directory; installApk
        // later reads this same field.
        apkFile = new File(getActivity().getExternalCacheDir(), "mos-res.apk");   // 存在本应用的目录，别的应用换不了包
        new Thread() {
            @Override
            public void run() {                        //后台线程下载
                try {
                    try {
                        // Any failure here, such as a malformed URL, a non-200 status or an I/O
                        // error, is reported through downloadHandler. The dialog dismissal and the
                        // toast therefore run on the handler's thread rather than the worker.
                        downloadAPK(getActivity(), apkFile, DownloadAddress_environment);
                    } catch (Exception e) {
                        e.printStackTrace();
                        //Toast须在主线程显示
                        downloadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDownloadDialog.dismiss();
                                Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_LONG
                                ).show();                                               //先提示下载失败
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    throw throwable;
                }
            }
        }.start();
    }


    /**
     * Streams the response body at apkUrl into apkFile and reports progress through
     * downloadHandler. Connect and read each time out after 5000 ms.
     */
    public void downloadAPK(final Context applicationContext, final File apkFile, String apkUrl) throws Exception {           //根据url来下载最新的apk包
        URL url = new URL(apkUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.getDoInput();
        conn.connect();
        // getContentLength is -1 when the server sends no length; progress is then never updated,
        // though messages are still sent.
        final int length = conn.getContentLength();                                          //获取文件大小

        // Only status 200 is written to disk; any other status throws, and downApk turns that into
        // a failure toast.
        if (conn.getResponseCode() == 200) {                                                  //连接成功
            InputStream is = null;
            FileOutputStream fos = null;
            try {
            is = conn.getInputStream();
            fos = new FileOutputStream(apkFile);            //创建输出流
            byte[] buffer = new byte[4024];                                                   //创建新的buffer
            int count = 0, len;
            // Cancellation is checked before every read, so a cancel stops at the next chunk and
            // leaves a partial file that is never installed.
            while (!cancelUpdate && (len = is.read(buffer)) != -1) { //一直读取数据直到结束
                fos.write(buffer, 0, len);
                count += len;
                if (length > 0) {
                    // The value is converted to float before dividing so the result is not
                    // truncated to zero. For example, 2,000,000 of 8,000,000 bytes gives 0.25 ×
                    // 100 = 25.
                    progress = (int) (((float) count / length) * 100);           //更新进度
                }
                // One message per chunk; the handler shows whatever progress value is current when
                // it runs.
                downloadHandler.sendEmptyMessage(1);          //更新进度条消息
            }
            fos.flush();
            // Installation is requested only when the loop ended at end of stream rather than by
            // cancel.
            if (!cancelUpdate) {
                mDownloadDialog.dismiss();
                downloadHandler.sendEmptyMessage(2);                             //下载完成安装最新的apk包
            }
            } finally {
                // The nested finally blocks close the input stream even if closing the output
                // stream throws; the outer finally always disconnects.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
        } else {
            throw new Exception("下载失败");
        }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Handles messages from the worker thread on the thread whose looper the Handler was created
     * with. Message 1 refreshes the progress bar, and message 2 closes the dialog and starts
     * installation.
     */
    private Handler downloadHandler = new Handler() {                     //更新进度条消息
        @Override
        public void handleMessage(Message msg) {                             //Handler处理消息
            switch (msg.what) {
                case 1:
                    mProgress.setProgress(progress);
                    break;
                case 2:
                    mDownloadDialog.dismiss();
                    installApk();                                                  //安装新版本的apk包
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the downloaded file through a file Uri with the APK MIME type, leaving installation to
     * whichever app handles that type.
     */
    private void installApk() {                                            //安装最新的apk包
        Intent intent = new Intent();                                    //使用Intent隐式意图安装apk包
        intent.setAction(Intent.ACTION_VIEW);                            //以查看动作打开下载的apk文件
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }


    /**
     * 重新计算gridview 改变大小，避免出现内嵌滚动
     *
     * @param grid
     */
    public void setGrideViewHeightBasedOnChildren(GridView grid) {

        ListAdapter adapter = grid.getAdapter();
        // With no adapter or no items, the grid keeps its current height and margins.
        if (adapter == null || adapter.getCount() == 0) {
            // pre-condition
            return;
        }
        View listItem = adapter.getView(0, null, grid);
        // Measures the first item with unspecified size; every row is assumed to be that item's
        // height.
        listItem.measure(0, 0); // 计算子项View 的宽高
        int totalHeight = 0;

        if (adapter.getCount() - 1 < 0) {
            totalHeight = listItem.getMeasuredHeight();
        } else {
            // The row count rounds up with four tiles per row. For example, 6 items give 6 / 4 = 1
            // with remainder 2, so 2 rows, and the height is twice the first item's height.
            int line = adapter.getCount() / 4;
            if (adapter.getCount() % 4 != 0) {
                line++;
            }
            totalHeight = listItem.getMeasuredHeight() * line; // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = totalHeight;
        // Casts the layout params to margin params and sets 10 px left and right margins before
        // applying the computed height.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 0, 10, 0);//相应的设置布局的左右边距。
        grid.setLayoutParams(params);
    }


    /**
     * 菜单列表自定义适配器
     */
    public class MyGridViewAdapter extends BaseAdapter {

        private Context context;
        /**
         * Replaced in the constructor by the caller's list, so the adapter and its grid's click
         * handler share one list instance.
         */
        private List<HomeMenu> list = new ArrayList<HomeMenu>();
        LayoutInflater mLayoutInflater;

        public MyGridViewAdapter(Context context, List<HomeMenu> list) {
            this.context = context;
            // The inflater comes from the fragment's activity, not from the context argument.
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
            // Every item reports id 0; the click handlers use position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are inflated once and reused, with the two child views cached in a ViewHolder
            // stored as the tag.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_gridview_menu, null);
                viewHolder = new ViewHolder();
                viewHolder.funcImg = (ImageView) convertView.findViewById(R.id.menu_id);
                viewHolder.funcName = (TextView) convertView.findViewById(R.id.menu_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String packageName = context.getApplicationInfo().packageName;
            String menuCode = list.get(position).getMenuCode();
            // The icon is the drawable whose resource name equals the menu code. If no such
            // drawable exists, getIdentifier returns 0, and setBackgroundResource(0) removes the
            // background.
            int resID = context.getResources().getIdentifier(menuCode, "drawable", packageName);
            viewHolder.funcImg.setBackgroundResource(resID);

            viewHolder.funcName.setText(list.get(position).getMenuName());

            return convertView;
        }

    }

    /**
     * Caches a tile's icon and label views on the tile itself, so reused views skip findViewById.
     */
    public static class ViewHolder {
        ImageView funcImg;
        TextView funcName;

    }

}
