/*
 * Shows three icon grids built from a cached JSON menu list, sorting each entry by its menu code
 * into work-order, resource and other groups, and starts an activity when a cell is tapped. The
 * root view is built once and reused, so data loading, grid setup and listener wiring run in that
 * order only on first creation. For the resource app, an installed copy is started by explicit
 * component. Otherwise a server call returns a download URL, a confirm dialog offers the download,
 * a background thread streams the APK while a Handler updates a progress bar, and the finished
 * file goes to the package installer.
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
import android.support.v4.app.Fragment;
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

public class OtherFunctionFragNew extends Fragment {
	
	private View mRootView;
	private GridView grideViewWo,grideViewResource,grideViewOther;
	/**
	 * Filled once by initData. Each list backs one grid's adapter and is also read by that grid's
	 * click listener by position, so a tapped cell and its list entry always match.
	 */
	private ArrayList<HomeMenu> woServiceList,resourceServiceList,otherServiceList;
	
	
	/**
	 * Stored on each cell through its tag, so getView looks up the icon and label views only when
	 * a cell is first inflated.
	 */
	public static class ViewHolder {
		TextView funcName;
		ImageView funcImg;
	}
	
	/**
	 * Shows a HomeMenu list as icon-and-label cells. The icon is the drawable resource whose name
	 * equals the entry's menu code.
	 */
	public class MyGridViewAdapter extends BaseAdapter {
		private Context context;
		private List<HomeMenu> list = new ArrayList<HomeMenu>();
		LayoutInflater mLayoutInflater;
		
		public MyGridViewAdapter(Context context, List<HomeMenu> list) {
			this.context = context;
			// The inflater comes from the hosting activity, so the adapter must be built while the
			// fragment is attached.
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
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_gridview_menu,null);
				viewHolder = new ViewHolder();
				viewHolder.funcImg = (ImageView) convertView.findViewById(R.id.menu_id);
				viewHolder.funcName = (TextView) convertView.findViewById(R.id.menu_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// 获取应用的包名
			String packageName = context.getApplicationInfo().packageName;
			String menuCode = list.get(position).getMenuCode();
			// getIdentifier returns 0 when no drawable has that name. For example, code
			// "mos_home_report" shows an icon only if a drawable named mos_home_report exists;
			// otherwise the cell gets no background.
			int resID = context.getResources().getIdentifier(menuCode, "drawable", packageName);
			viewHolder.funcImg.setBackgroundResource(resID);
			viewHolder.funcName.setText(list.get(position).getMenuName());
			return convertView;
		}
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// mRootView outlives the view hierarchy while this fragment instance lives, so inflation,
		// menu parsing and listener setup happen only on the first call.
		if (mRootView == null) {
			// 如果mRootView为空，则进行创建
			mRootView = UIUtils.inflate(R.layout.pager_zonghefragment);
			TitleBarView title = (TitleBarView)mRootView.findViewById(R.id.title1);
			title.setTitleBar("综合", View.GONE, View.GONE, View.GONE, false);
			// initMenus builds adapters from the lists that initData fills, and registListener
			// sets listeners on the grids that initMenus looks up, so this order is required.
			initData();
			initMenus();
			registListener();
			
		} else {
			// 如果mRootView不为空，则判断父类和子类的关系，并移除子类的关系
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			// A reused root view may still belong to the previous container. It must be detached
			// before being returned, because adding a view that already has a parent throws.
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}
	

	/**
	 * 初始化菜单数据
	 */
	private void initData(){
		// Lists are created only when null, so later calls do not add duplicate entries. The JSON
		// is parsed only when otherServiceList is first created.
		if (woServiceList==null) {
			woServiceList = new ArrayList<HomeMenu>();
		}
		if (resourceServiceList == null) {
			resourceServiceList = new ArrayList<HomeMenu>();
		}
		if (otherServiceList==null) {
			otherServiceList = new ArrayList<HomeMenu>();
			// The cached "functions" value is a JSON array whose first element holds a "menus"
			// array. Only that first element is read.
			String functions = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "functions");
			JSONArray funcJsonArray = JSONArray.parseArray(functions);
			JSONObject parseJson = funcJsonArray.getJSONObject(0);
			JSONArray menuArray = parseJson.getJSONArray("menus");
			for (int i = 0; i < menuArray.size(); i++) {
				JSONObject menuJson = menuArray.getJSONObject(i);
				HomeMenu hmenu = HomeMenu.parse(menuJson);
				String menuCode = hmenu.getMenuCode();
				//工单管理
				if ("mos_home_wo_query".equals(menuCode)||
						"mos_home_process_query".equals(menuCode)||
							"mos_home_delay_audit".equals(menuCode)||
								"mos_home_report".equals(menuCode)||
									"mos_home_wo_fetch".equals(menuCode)
											) {
					woServiceList.add(hmenu);
				//资源管理
				}else if ("mos_home_resource_management".equals(menuCode)||
								"mos_home_termail".equals(menuCode)||
									"mos_home_market_task".equals(menuCode)
											) {
					resourceServiceList.add(hmenu);
				}else if ("mos_home_wo_list".equals(menuCode)||
								"mos_home_wo_grob".equals(menuCode)||
									"mos_home_wo_grobed".equals(menuCode)||
										"mos_home_postpone_shipment".equals(menuCode)||
											"mos_wo_fault".equals(menuCode)||
												"mos_wo_remove".equals(menuCode)||
													"mos_wo_normal".equals(menuCode)||
														"mos_wo_extend".equals(menuCode)||
															"mos_wo_slow".equals(menuCode)||
																"mos_wo_complaint".equals(menuCode)
										) {
					continue;
				}else{
					if ("mos_home_market_task".equals(menuCode)) {
						otherServiceList.add(0, hmenu);
					}else{
						otherServiceList.add(hmenu);
					}
				}
			}
		}
	}
	
	private void initMenus(){
		
		grideViewWo = (GridView)mRootView.findViewById(R.id.gv_wo_service);
		// The work-order grid is always given an adapter, even when empty. The resource and other
		// grids are hidden when their lists are empty.
		MyGridViewAdapter woAdapter = new MyGridViewAdapter(getActivity(), woServiceList);
		grideViewWo.setAdapter(woAdapter);
		if (resourceServiceList.size() != 0) {
			grideViewResource = (GridView)mRootView.findViewById(R.id.gv_resource_service);
			MyGridViewAdapter resAdapter = new MyGridViewAdapter(getActivity(), resourceServiceList);
			grideViewResource.setAdapter(resAdapter);
			setGrideViewHeightBasedOnChildren(grideViewResource);
		} else {
			grideViewResource = (GridView)mRootView.findViewById(R.id.gv_resource_service);
			grideViewResource.setVisibility(View.GONE);
		}
		if (otherServiceList.size() != 0) {
			grideViewOther = (GridView)mRootView.findViewById(R.id.gv_other_service);
			MyGridViewAdapter otherAdapter = new MyGridViewAdapter(getActivity(), otherServiceList);
			grideViewOther.setAdapter(otherAdapter);
		} else {
			grideViewOther = (GridView)mRootView.findViewById(R.id.gv_other_service);
			grideViewOther.setVisibility(View.GONE);
		}
		// Sizing must come after the adapters are attached, because it measures a cell taken from
		// the adapter. A grid with no adapter or no items is left unchanged.
		setGrideViewHeightBasedOnChildren(grideViewWo);
		setGrideViewHeightBasedOnChildren(grideViewOther);
		
	}
	
	private void registListener(){
		grideViewWo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// The menu code doubles as an implicit intent action and is started only when
				// PackageUtils.isActivityRegiste returns true for it. Otherwise a toast is shown.
				// All three grids use request code 2.
				boolean isExist = PackageUtils.isActivityRegiste(woServiceList.get(position).getMenuCode(), "");
				if (isExist) {
					// 路由对应activity目录
					Intent in = new Intent(woServiceList.get(position).getMenuCode());
					// 启动activity
					startActivityForResult(in, 2);
				}else{
					UIUtils.showToast("没有该activity");
				}
			}
		});
		
		grideViewResource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Two resource codes bypass the action route. Resource management opens the
				// resource app or its download flow, and market task starts a fixed component with
				// the staff id and local net id read from the cache.
				if ("mos_home_resource_management".equals(resourceServiceList.get(position).getMenuCode())) {
					// 资源派单app
					jumpToResourceApp();
				}else if ("mos_home_market_task".equals(resourceServiceList.get(position).getMenuCode())) {
					Intent intent = new Intent();
					ComponentName cn = new ComponentName(
							"com.talrivex.res.check",
							"com.talrivex.app.activity.MosInterfaceActivity");
					// startActivity throws when the target component is not installed, and the
					// catch turns that into a toast instead of a crash.
					try{
						intent.setComponent(cn);
						intent.putExtra("staffId",CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
						intent.putExtra("VIEWNAME", "RESMARKETING");
						intent.putExtra("localNetId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId"));
						startActivity(intent);
					}catch(Exception e){
						Toast.makeText(getActivity(), "没有安装应用或找不到指定Activity", Toast.LENGTH_SHORT).show();
					}
				}else{
					boolean isExist = PackageUtils.isActivityRegiste(resourceServiceList.get(position).getMenuCode(), "");
					if (isExist) {
						// 路由对应activity目录
						Intent intent = new Intent(resourceServiceList.get(position).getMenuCode());
						// 启动activity
						startActivityForResult(intent, 2);
					}else{
						UIUtils.showToast("没有该activity");
					}
				}
			}
		});
		
		grideViewOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				boolean isExist = PackageUtils.isActivityRegiste(otherServiceList.get(position).getMenuCode(), "");
				if (isExist) {
					// 路由对应activity目录
					Intent intent = new Intent(otherServiceList.get(position).getMenuCode());
					// 启动activity
					startActivityForResult(intent, 2);
				}else{
					UIUtils.showToast("没有该activity");
				}
			}
		});
		
	}
	
	/**
	 * 查询资源应用的下载地址
	 */
	private void queryResourceAddress() {
		// The request body is empty; the service and method names select the server operation. The
		// reply goes to requestListener, which keeps it as the download URL.
		String methodName = "queryAndroidResourceAddress";
		String serviceName = "woHandleService";

		JSONObject requestJson = new JSONObject();
		Communication communication = new Communication(requestJson, serviceName, methodName, requestListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
		
		
	}

	/**
	 * 跳转到资源的APP，未安装时查询下载地址
	 */
	private void jumpToResourceApp() {
		//资源特有字段
		String packName = "com.talrivex.res.check";
		boolean isAppInstalled = false;
		// Scans every installed package for a case-insensitive match on the resource app's package
		// name.
		List<PackageInfo> pinfo = getActivity().getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packName)) {
				isAppInstalled = true;
			}
		}
		if (isAppInstalled){
			Intent in = new Intent();
			ComponentName cn = new ComponentName("com.talrivex.res.check","com.talrivex.app.activity.MosInterfaceActivity");
			 in.setComponent(cn);
			 in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 Bundle bundle = new Bundle();
			 String staffId = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId");
			 bundle.putString("staffId", staffId);
			 in.putExtras(bundle);
			 startActivity(in);
			 
			 // After the launch, "fromResource" is stored as true in the default preferences.
			 // commit writes synchronously.
			 SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			 SharedPreferences.Editor editor = sharedPreferences.edit();
			 editor.putBoolean("fromResource", true);
			 editor.commit();
		}else{
			queryResourceAddress();
		}
	}
	
	
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String s) {

			// The whole response string is taken as the download URL before the confirm dialog is
			// shown.
			DownloadAddress_environment = s;
			Log.i("资源下载地址：",DownloadAddress_environment);
			showBuildDialog();
		}
	};
	
	private Dialog mDownloadDialog;
	/**
	 * Set by the cancel button and read by the download thread on each pass of its read loop.
	 */
	private boolean cancelUpdate = false; 
	private ProgressBar mProgress;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;

	/**
	 * A percentage from 0 to 100, written by the download thread and read by the handler when a
	 * DOWNLOAD message arrives.
	 */
	private int progress;
	String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rms_mos.apk";

	File sdFile = Environment.getExternalStorageDirectory();
	/**
	 * downApk replaces this value with a file in the external cache directory before each
	 * download, and installApk reads the replaced value.
	 */
	private File apkFile = new File(sdFile, "mos-res.apk");
	
	private String DownloadAddress_environment = "";
	
	/**
	 * 构建Builder对象
	 */
	private void showBuildDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("您未安装掌上资源应用，是否下载？");
		builder.setMessage("下载");
		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("稍后下载", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				return;
			}
		});

		Dialog noticeDialog = builder.create();
		// Touches outside the dialog do not dismiss it, so only its two buttons close it.
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
		return;
	}

	/**
	 * 显示下载对话框
	 */
	public void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("正在下载");

		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);

		builder.setView(v);
		// 取消更新
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelUpdate = true;
				dialog.dismiss();
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		// Reset after the dialog appears, so an earlier cancel does not stop this download at its
		// first loop check.
		cancelUpdate = false;
		downApk();
	}

	/**
	 * 下载apk文件
	 */
	private void downApk() {
		apkFile = new File(getActivity().getExternalCacheDir(), "mos-res.apk");   // 存在本应用的目录，别的应用换不了包
		new Thread() {
			@Override
			public void run() {
				try {
					// Any exception, including the one thrown for a non-200 reply, ends up posted
					// to downloadHandler so the dialog and the toast are handled on its thread.
					downloadAPK(getActivity(), apkFile, DownloadAddress_environment);
				}catch (Exception e){
					e.printStackTrace();
					// Toast必须在主线程中显示
					downloadHandler.post(new Runnable() {
						@Override
						public void run() {
							mDownloadDialog.dismiss();
							Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 下载文件
	 * @throws Exception
	 */
	public void downloadAPK(Context applicationContext, File apkFile, String urlStr) throws Exception {
		// Streams the response body into apkFile chunk by chunk until end of stream or until
		// cancelUpdate becomes true, sending one DOWNLOAD message per chunk.
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
		conn.setConnectTimeout(5 * 1000); // 设置最大连接时间5s
		conn.setReadTimeout(5 * 1000); // 设置最大读取数据时间5s
		conn.getDoInput(); // 表示从服务器读取数据
		conn.connect(); // 连接，从广域网读取数据
		// getContentLength returns -1 when the server sends no length. progress is then never
		// updated, although DOWNLOAD messages are still sent.
		int length = conn.getContentLength(); // 获取文件大小

		// Any status other than 200 throws, so redirects count as failures here.
		if (conn.getResponseCode() == 200) {
			InputStream is = conn.getInputStream();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(apkFile); // 文件输出流
				byte[] buffer = new byte[4024]; // 缓冲数据
				int count = 0;
				// 每次循环读取缓冲区大小数据
				int len = 0;
				while (!cancelUpdate && (len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len); // 将缓冲数据写入指定的文件
					count += len; // 设置当前读取总数据数量
					if (length > 0) {
						// The float cast avoids integer division. For example, 2,000,000 of
						// 8,000,000 bytes gives 0.25 × 100 = 25, where integer division would stay
						// at 0 until the end.
						progress = (int) (((float) count / length) * 100); // 计算进度条位置
					}
					// 更新进度
					downloadHandler.sendEmptyMessage(DOWNLOAD);
				}
				fos.flush(); // 将缓冲区中的数据全部写出到输出流中
				// A cancelled download leaves a partial file and sends no finish message, so
				// installation never starts.
				if (!cancelUpdate) {
					mDownloadDialog.dismiss();
					downloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			} finally {
				// 释放资源
				if (fos != null) {
					fos.close();
				}
				is.close();
			}
		} else {
			throw new Exception("下载失败");
		}
		} finally {
			// 断开连接
			conn.disconnect();
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment. Its
	 * messages and posted runnables run there, which is where the progress bar and dialogs are
	 * updated.
	 */
	private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// 设置进度条位置
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// 取消下载对话
				mDownloadDialog.dismiss();
				// 安装文件
				installApk();
				break;
			default:
				break;
			}
		};
	};

	
	/**
	 * 安装APK文件
	 */
	private void installApk() {

		Intent intent = new Intent();
		//执行动作
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * Sizes a grid to show every row without scrolling. It assumes four columns and that every
	 * cell is as tall as the first one.
	 */
	public void setGrideViewHeightBasedOnChildren(GridView grid) {
		ListAdapter gridAdapter = grid.getAdapter();
		if (gridAdapter == null || gridAdapter.getCount() == 0) {
			return;
		}
		int totalHeight = 0;
		int numCulms = 4;
		View temp = gridAdapter.getView(0, null, grid);
		// measure(0, 0) passes unspecified measure specs, so the cell reports its natural height.
		temp.measure(0, 0);

		int rows = gridAdapter.getCount() - 1;
		if (rows < 0) {
			totalHeight = temp.getMeasuredHeight();
		} else {
			// The row count is the item count divided by 4, rounded up. For example, 6 items give
			// 6 / 4 = 1, plus 1 for the remainder, so 2 rows and a height of twice the cell
			// height.
			int line = gridAdapter.getCount() / numCulms;
			if (gridAdapter.getCount() % numCulms != 0) {
				line++;
			}
			totalHeight = temp.getMeasuredHeight() * line;
		}
		// 获取GridView的布局参数
		android.view.ViewGroup.LayoutParams params = grid.getLayoutParams();
		// 设置高度
		params.height = totalHeight;
		// The cast requires that the grid's parent supplies margin-capable layout params. The left
		// and right margins are then set to 10 pixels each.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
		p.setMargins(10, 0, 10, 0);
		// 设置margin
		grid.setLayoutParams(params);
	}
}
