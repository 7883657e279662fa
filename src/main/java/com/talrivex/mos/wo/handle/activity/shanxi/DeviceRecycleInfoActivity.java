/*
 * Shows the devices of one work order that can or cannot be recycled, and opens a recycle screen
 * for a chosen device. onCreate reads the work order from the launching intent and posts a
 * deviceRecyclingInit request. initListView then turns the returned deviceList into
 * DeviceRecycleInfoData items and binds them to ListAdapter. Tapping a recyclable row starts
 * TerminalRecycleActivity for a result. onActivityResult uses flagCount, the number of recyclable
 * devices not yet handled, to decide whether to reload the list or return RESULT_OK with the
 * caller's position.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.DeviceRecycleInfoData;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe: 设备回收列表界面
 */
public class DeviceRecycleInfoActivity extends Activity {

	private ListView lv_device_list;

	private String woNbr;
	private String shardingId;
	/**
	 * Raw response text, forwarded unchanged to TerminalRecycleActivity with every device that is
	 * opened.
	 */
	private String resultFromNet;
	private JSONArray jsonArray;
	/**
	 * The adapter receives this same list object, so clearing or filling mlist changes what the
	 * list view shows once setData binds it again.
	 */
	private List<DeviceRecycleInfoData> mlist = new ArrayList<DeviceRecycleInfoData>();
	private TitleBarView title;
	private Wo wo;
	/**
	 * The caller's row index, handed back unchanged in the result intent whenever this screen
	 * finishes with RESULT_OK.
	 */
	private int position;	
	/**
	 * Counts devices that are recyclable ("Y") but have an empty woStaffName; it is raised in
	 * initListView and read in onActivityResult.
	 */
	private int flagCount = 0;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_recycle_info_activity);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("设备列表", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		position = bundle.getInt("position");
		// woInfo supplies the work order number and sharding id that every deviceRecyclingInit
		// request is keyed on.
		wo = (Wo) bundle.getSerializable("woInfo");
		woNbr = wo.getWoNbr();
		shardingId = wo.getShardingId();

		initView();
		// True shows the progress dialog; reloads from onActivityResult pass true as well.
		initDataThread(true);
		registerListener();
	}

	private void initView() {
		lv_device_list = (ListView) findViewById(R.id.lv_device_list);
	}

	private void initDataThread(boolean isShowProcessDialog) {
		String methodName = "deviceRecyclingInit";
		String serviceName = "deviceRecyclingHandlerService";
		JSONObject requestJson = new JSONObject();
		if (!"".equals(woNbr) && !"".equals(shardingId)) {
			requestJson.put("toNbr", woNbr);
			requestJson.put("shardingId", shardingId);
		} else {
			Toast.makeText(DeviceRecycleInfoActivity.this, "入参不能为空",
					Toast.LENGTH_SHORT).show();
		}
		// The fourth argument matches the public method initListView, which takes the response
		// string.
		Communication communication = new Communication(requestJson,
				serviceName, methodName, "initListView",
				DeviceRecycleInfoActivity.this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	/**
	 * Appends one item per deviceList entry to mlist and then rebinds the adapter, so callers
	 * clear mlist before a reload to avoid duplicates.
	 */
	public void initListView(String result) {
		resultFromNet = result;
		JSONObject resultJson = JSONObject.parseObject(result);
		Log.e("TAG", "resultJson" + resultJson);
		if (resultJson != null) {
			jsonArray = resultJson.getJSONArray("deviceList");
		}

		// A missing or empty deviceList still reaches setData, which binds whatever mlist
		// currently holds.
		if (jsonArray != null && jsonArray.size() > 0) {
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				DeviceRecycleInfoData deviceRecycleInfoData = new DeviceRecycleInfoData();
				deviceRecycleInfoData.setSoExtPrptyId(jsonObject
						.getString("soExtPrptyId"));
				deviceRecycleInfoData.setExtObjId(jsonObject
						.getString("extObjId"));
				deviceRecycleInfoData.setObjType(jsonObject
						.getString("objType"));
				deviceRecycleInfoData.setExtObjName(jsonObject
						.getString("extObjName"));
				deviceRecycleInfoData.setIsRecycling(jsonObject
						.getString("isRecycling"));
				deviceRecycleInfoData.setMacInfo(jsonObject
						.getString("macInfo"));
				deviceRecycleInfoData.setFailReasonId(jsonObject
						.getString("failReasonId"));
				deviceRecycleInfoData.setFailReasonName(jsonObject
						.getString("failReasonName"));
				deviceRecycleInfoData.setWoStaffId(jsonObject
						.getString("woStaffId"));
				deviceRecycleInfoData.setWoStaffName(jsonObject
						.getString("woStaffName"));
				deviceRecycleInfoData
						.setRemarks(jsonObject.getString("remarks"));
				deviceRecycleInfoData.setIsRecycled(jsonObject
						.getString("isRecycled"));

				// Example: three entries flagged Y/"", Y/"Li" and N/"" raise flagCount by one,
				// since only the first is recyclable with no staff name.
				if (jsonObject.getString("isRecycling").equals("Y")
						&& jsonObject.getString("woStaffName").equals("")) {
					flagCount++;
				}
				mlist.add(deviceRecycleInfoData);
			}
		}

		setData();
	}

	private void setData() {
		// A new adapter is built on each call, wrapping the shared mlist.
		ListAdapter adapter = new ListAdapter(DeviceRecycleInfoActivity.this,
				mlist);
		lv_device_list.setAdapter(adapter);
	}

	protected void registerListener() {
		lv_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Rows whose isRecycling is anything other than "Y" only show a toast.
				if (!mlist.get(position).getIsRecycling().equals("Y")) {
					Toast.makeText(DeviceRecycleInfoActivity.this, "当前设备不可回收",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(DeviceRecycleInfoActivity.this,
							TerminalRecycleActivity.class);
					DeviceRecycleInfoData deviceRecycleInfoData = mlist
							.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("woNbr", woNbr);
					bundle.putString("shardingId", shardingId);
					bundle.putString("resultFromNet", resultFromNet);
					bundle.putSerializable("deviceRecycleInfoData",
							deviceRecycleInfoData);
					bundle.putBoolean("fromChangeDevice", false);
					intent.putExtras(bundle);
					// Request code 1 is the only one that onActivityResult acts on.
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	/**
	 * 带有返回值的跳转处理方法
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// With flagCount 0 the screen returns at once. With exactly one pending device, the
		// woStaffName sent back decides between reloading and returning. With two or more it
		// always reloads.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (flagCount == 0) {
					Intent intent = new Intent();
					intent.putExtra("position", position);
					setResult(RESULT_OK, intent);
					finish();
					flagCount = 0;
				} else {
					// 只有一个待回收设备时，根据回传的woStaffName决定刷新列表或返回上一级界面
					if (flagCount == 1) {
						// A non-empty woStaffName from the recycle screen leads to a refetch, and
						// an empty one ends this screen with RESULT_OK.
						if (!data.getStringExtra("woStaffName").equals("")) {
							mlist.clear();
							setData();
							initDataThread(true);
							flagCount = 0;
						} else {
							Intent intent = new Intent();
							intent.putExtra("position", position);
							setResult(RESULT_OK, intent);
							finish();
						}
					} else {// 有多个待回收设备时刷新列表
						// Clearing first and binding the empty list blanks the view until the new
						// response fills mlist again.
						mlist.clear();
						setData();
						initDataThread(true);
						flagCount = 0;
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public class ListAdapter extends BaseAdapter {
		private Context mContext;
		private List<DeviceRecycleInfoData> list = new ArrayList<DeviceRecycleInfoData>();
		private LayoutInflater mLayoutInflater;

		/**
		 * Keeps a reference to the caller's list rather than a copy, so it reads mlist directly.
		 */
		public ListAdapter(Context context, List list) {
			this.mLayoutInflater = LayoutInflater.from(context);
			mContext = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A recycled row view keeps its ViewHolder in the tag, which avoids a fresh
			// findViewById on every bind.
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = mLayoutInflater.inflate(
						R.layout.device_recycle_info_listview_item, null);
				holder.textView = (TextView) view
						.findViewById(R.id.tv_listview_item_device);
				holder.tv_listview_item_yesorno_recycle = (TextView) view
						.findViewById(R.id.tv_listview_item_yesorno_recycle);
				holder.iv_arrows = (ImageView) view
						.findViewById(R.id.iv_arrows);
				holder.rl_root = (RelativeLayout) view
						.findViewById(R.id.rl_root);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.textView.setText(list.get(i).getExtObjName());
			// Recyclable rows show the arrow, and their label notes a prior recycle when a staff
			// name is present. All other rows say not recyclable and hide the arrow.
			if (list.get(i).getIsRecycling().equals("Y")) {
				if (!list.get(i).getWoStaffName().equals("")) {
					holder.tv_listview_item_yesorno_recycle.setText("可回收（已进行过回收）");
				} else {
					holder.tv_listview_item_yesorno_recycle.setText("可回收");
				}
				holder.iv_arrows.setVisibility(View.VISIBLE);
			} else {
				holder.tv_listview_item_yesorno_recycle.setText("不可回收");
				holder.iv_arrows.setVisibility(View.GONE);
			}
			return view;
		}

		class ViewHolder {
			public TextView textView;
			public ImageView iv_arrows;
			public TextView tv_listview_item_yesorno_recycle; // 可回收/不可回收
			public RelativeLayout rl_root;
		}
	}
}
