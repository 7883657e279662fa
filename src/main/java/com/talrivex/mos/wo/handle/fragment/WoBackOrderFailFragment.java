/*
 * Lets a user return a work order as failed. On first view creation it fetches the failure reasons
 * for the order, and a selection dialog lists them; OK submits the chosen reason and remark. When
 * the chosen reason name starts with "无资源", a community field appears: typing into it opens a
 * picker activity whose result fills addrId and addrName, while the query button and
 * pull-to-refresh page matching addresses into the list. A successful submit sets needReFreshHome
 * in the default preferences, sets RESULT_OK with a "wolist" extra on the host activity and
 * finishes it.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.CustomDialog;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.WoBackOrderFailCpnActivity;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WoBackOrderFailFragment extends Fragment{
	
	/**
	 * Values stored in mRefreshMode by the refresh listener to record which gesture triggered the
	 * last address query.
	 */
	public static final int PULL_DOWN_TO_REFRESH = 0;
	
	public static final int PULL_UP_TO_LOAD_MORE = 1;
	
	/** The request code for the community picker activity */
	private static final int REQUEST_COMMUNITY = 0;
	
	/**
	 * Cached root view, reused across onCreateView calls so that argument reading, the reason
	 * request and listener setup run only on the first call.
	 */
	private View view;
	private TextView failReasonItem;
	private TextView selectImg;
	private EditLabelText remarkLabel;
	private EditText cpnTv;
	private LinearLayout cpnLayout;
	private Button cpnBtn;
	private PullableListView listView;
	private Button okBtn;

	private PullToRefreshLayout refreshLayout;
	private CpnListAdapter adapter;
	private TextView woNbrLabel;
	private SharedPreferences sharedPreferences;
	private Wo wo;
	private String woType;
	private String failResonId;
	private String cpnName;
	private String addrId;
	private String addrName;
	/**
	 * True while the selected reason starts with "无资源"; it makes okBtn demand a community picked
	 * from the picker.
	 */
	private boolean isNoRes;
	private int mRefreshMode = 0;
	/**
	 * One-based page sent by queryAddrCpn. It is reset to 1 for a new query or pull-down and
	 * incremented on load-more; the reply handler treats 1 as the start of a fresh list.
	 */
	private int pageNo = 1;
	private int pageSize = 15;
	/**
	 * Rows shown by CpnListAdapter: replaced when page 1 arrives and appended to for later pages.
	 */
	private List<JSONObject> cpnLists = new ArrayList<JSONObject>();
	private JSONArray arrayLists;
	/**
	 * When false, the next text change skips opening the picker and sets the flag back to true. It
	 * is cleared before each setText done by code, so only typing launches the picker.
	 */
	private boolean isSearch = true;
	
	/**
	 * The arguments are read back in onCreateView; wo must not be null because initView and the
	 * requests dereference it.
	 */
	public static WoBackOrderFailFragment newInstance(Wo wo, String cpnName){
		Bundle bundle = new Bundle();
		bundle.putSerializable("woInfo", wo);
		bundle.putString("cpnName", cpnName);
		WoBackOrderFailFragment fragment = new WoBackOrderFailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A view can have only one parent, so a reused view is detached from its old container
		// before being returned, or adding it again would throw IllegalStateException.
		if(view == null){
			view = inflater.inflate(R.layout.wo_back_order_fail_fragment, container, false);
			wo = (Wo) getArguments().getSerializable("woInfo");
			cpnName = getArguments().getString("cpnName", "");
			
			// initView must run before registerListener, since the listeners are attached to the
			// views it looks up.
			initView();
			initDataThread();
			registerListener();
		}else{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	
	private void initView(){
		// Maps the activity type name to woType; when no branch matches, woType stays null.
		if ("装".equals(wo.getActTypeName())) {
			woType = "mos_wo_normal";
		} else if ("修".equals(wo.getActTypeName())) {
			woType = "mos_wo_fault;";
		} else if ("拆".equals(wo.getActTypeName())) {
			woType = "mos_wo_remove";
		} else if ("堪".equals(wo.getActTypeName())) {
			woType = "wo_handle";
		}
		failReasonItem = (TextView) view.findViewById(R.id.fail_reson_item);
		selectImg = (TextView) view.findViewById(R.id.batch_over_time_cause_arrow);
		remarkLabel = (EditLabelText) view.findViewById(R.id.remark_text);
		remarkLabel.setValueTextSize(16);
		cpnLayout = (LinearLayout) view.findViewById(R.id.batch_order_success_cpn);
		cpnTv = (EditText)view.findViewById(R.id.cpn_text);
		cpnBtn = (Button)view.findViewById(R.id.cpn_query);
		listView = (PullableListView) view.findViewById(R.id.list_view);
		refreshLayout = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
		okBtn = (Button) view.findViewById(R.id.ok_btn);
	}
	
	private void registerListener() {
		selectImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// failResonList is filled asynchronously by requestListener, so a tap before that
				// reply arrives, or after an empty reply, only shows a toast.
				if (failResonList != null && failResonList.size() > 0) {
					new CustomDialog(getActivity(), failResonList, "请选择失败原因", "name", new CustomDialog.OnCustomDialogListener() {
								@Override
								public void back(HashMap<String, String> value) {
									if (value.get("name") != null) {
										// Entering no-resource mode prefills the field with
										// cpnName. isSearch is cleared first, so the text change
										// caused by this prefill is absorbed instead of launching
										// the picker.
										if(value.get("name").startsWith("无资源")){
											cpnLayout.setVisibility(View.VISIBLE);
											cpnTv.setFocusable(true);
											cpnTv.requestFocus();
											isSearch = false;
											cpnTv.setText(cpnName);
											cpnTv.setSelection(cpnName.length());
											isNoRes = true;
										}else{
											cpnLayout.setVisibility(View.GONE);
											cpnTv.setText("");
											isNoRes = false;
										}
										failReasonItem.setText(value.get("name"));
										failResonId = value.get("id");
										selectImg.setVisibility(View.GONE);
									} else {
										selectImg.setVisibility(View.VISIBLE);
									}
								}
							}).showDialog();
				} else {
					Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
					selectImg.setVisibility(View.VISIBLE);
				}
			}
		});
		// Same dialog and handling as the arrow, so tapping either the arrow or the reason text
		// opens the selection.
		failReasonItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (failResonList != null && failResonList.size() > 0) {
					new CustomDialog(getActivity(), failResonList, "请选择失败原因", "name", new CustomDialog.OnCustomDialogListener() {
								@Override
								public void back(HashMap<String, String> value) {
									if (value.get("name") != null) {
										if(value.get("name").startsWith("无资源")){
											cpnLayout.setVisibility(View.VISIBLE);
											cpnTv.setFocusable(true);
											cpnTv.requestFocus();
											isSearch = false;
											cpnTv.setText(cpnName);
											cpnTv.setSelection(cpnName.length());
											isNoRes = true;
										}else{
											isNoRes = false;
											cpnTv.setText("");
											cpnLayout.setVisibility(View.GONE);
										}
										failReasonItem.setText(value.get("name"));
										failResonId = value.get("id");
										selectImg.setVisibility(View.GONE);
									} else {
										selectImg.setVisibility(View.VISIBLE);
									}
								}
							}).showDialog();
				} else {
					Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
					selectImg.setVisibility(View.VISIBLE);
				}
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: cpnName "Garden", field "Garden" submits villageName "Garden" with
				// villageId null. A different text in no-resource mode needs a picker id, and the
				// picked name must still match the field; otherwise a toast is shown and nothing
				// is sent.
				if (cpnName != null && cpnName.equals(cpnTv.getText().toString().trim())) {
					addrName = cpnName;
					addrId = null;
				} else {
					if (isNoRes && (addrId == null || "".equals(addrId))) {
						Toast.makeText(getActivity(), "请选择小区", Toast.LENGTH_SHORT).show();
						return;
					} else {
						if (isNoRes && !addrName.equals(cpnTv.getText().toString().trim())) {
							Toast.makeText(getActivity(), "请选择正确的小区", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// The community checks come first, so their toasts take precedence over the
				// missing-reason toast.
				if (StringUtil.isBlank(failResonId)) {
					Toast.makeText(getActivity(), "请填写失败原因", Toast.LENGTH_SHORT).show();
				} else {
					woFailReturn();
				}
			}
		});
		cpnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(StringUtil.isBlank(cpnTv.getText().toString().trim())){
					Toast.makeText(getActivity(), "请输入小区名称", Toast.LENGTH_SHORT).show();
				} else {
					// Resetting to page 1 makes the reply replace the list rather than append to
					// it.
					pageNo = 1;
					queryAddrCpn();
				}
			}
		});
		cpnTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Example: typing "a" does nothing; reaching "ab" launches the picker with key
				// "ab", and each later change that leaves two or more trimmed characters launches
				// it again.
				if (editable.toString().trim().length() >= 2 && isSearch) {
					Intent intent = new Intent(getActivity(),WoBackOrderFailCpnActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("key", cpnTv.getText().toString().trim());
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_COMMUNITY);
				} else {
					isSearch = true;
				}
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-down restarts at page 1 and re-enables load-more; load-more asks for the
				// next page.
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;
				refreshLayout.setCanLoadMore(true);
				queryAddrCpn();
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				pageNo += 1;
				queryAddrCpn();
			}
		});
	}
	
	/**
	 * Builds the address query: fixed type "1" and level "6", the field text as the name,
	 * localNetId and areaId from the cache, and the current page info. No progress dialog is
	 * shown.
	 */
	private void queryAddrCpn() {
		String methodName = "init";
		String serverName = "queryAddrCpnService";
		JSONObject paraJson = new JSONObject();
		paraJson.put("type", "1");
		paraJson.put("level", "6");
		paraJson.put("name", cpnTv.getText().toString().trim());
		JSONObject staffJson = new JSONObject();
		staffJson.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId"));
		staffJson.put("areaId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "areaId"));
		paraJson.put("staffInfo", staffJson);
		JSONObject pageJson = new JSONObject();
		pageJson.put("pageNo", pageNo);
		pageJson.put("pageSize", pageSize);
		paraJson.put("pageInfo", pageJson);
		Communication communication = new Communication(paraJson, serverName,methodName, queryAddrListener,getActivity());
		communication.setShowProcessDialog(false);
		communication.getPostHttpContent();
	}

	private RequestListener queryAddrListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			// An empty reply is ignored and leaves the list as it was.
			if (result == null || "".equals(result)) {
				return;
			}
			
			if(pageNo == 1){
				cpnLists = new ArrayList<JSONObject>();
			}
			Message msg = new Message();
			JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("result");
			// Key "0" means success; any other key routes the "value" text to the handler as a
			// toast.
			if ("0".equals(jsonObject.getString("key"))) {
				arrayLists = jsonObject.getJSONArray("addrList");
				for(int i=0;i<arrayLists.size();i++){
					cpnLists.add(arrayLists.getJSONObject(i));
				}
				listView.setVisibility(View.VISIBLE);
				if (adapter == null) {
					adapter = new CpnListAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// Example: pageCount "3" with pageNo 3 disables load-more; with pageNo 2 it stays
				// enabled.
				if (Integer.valueOf(jsonObject.getJSONObject("pageInfo").getString("pageCount")) <= pageNo) {
					refreshLayout.setCanLoadMore(false);
				} else {
					refreshLayout.setCanLoadMore(true);
				}
			}else{
				// The text is kept in a field and read by handleMessage when the message is
				// processed.
				message = jsonObject.getString("value");
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked community sets both name and id and shows the name with the cursor at its end;
		// isSearch is cleared so this setText does not relaunch the picker.
		if (resultCode == FragmentActivity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_COMMUNITY:
				isSearch = false;
				addrName = data.getStringExtra("addrName");
				addrId = data.getStringExtra("addrId");
				cpnTv.setText(addrName);
				cpnTv.setSelection(addrName.length());
				break;
			default:
				break;
			}
		} else if (resultCode == FragmentActivity.RESULT_CANCELED) {
			// On cancel only the name is taken back, so addrId keeps whatever value it had before.
			switch (requestCode) {
			case REQUEST_COMMUNITY:
				isSearch = false;
				addrName = data.getStringExtra("addrName");
				cpnTv.setText(addrName);
				cpnTv.setSelection(addrName.length());
				break;
			default:
				break;
			}

		}
	}
	
	
	/**
	 * Each entry maps "id" to the reason's "value" and "name" to its "label"; CustomDialog
	 * displays the "name" key.
	 */
	private ArrayList<HashMap<String, String>> failResonList = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Asks the service's "init" method for the reasons of this single work order, with a progress
	 * dialog.
	 */
	private void initDataThread() {
		String methodName = "init";
		String serverName = "woFailHandlerService";
		JSONObject paraJson = new JSONObject();
		JSONArray woNbrs = new JSONArray();
		JSONObject woNbrJson = new JSONObject();
		woNbrJson.put("woNbr", wo.getWoNbr());
		woNbrs.add(woNbrJson);
		paraJson.put("woNbrs", woNbrs);
		paraJson.put("soCat", wo.getSoCat());
		paraJson.put("workAreaId", wo.getWorkAreaId());
		paraJson.put("retType", "1");
		paraJson.put("shardingId", wo.getShardingId());
		Communication communication = new Communication(paraJson, serverName,
				methodName, requestListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			// A missing reply or a reply without "failReasonList" returns early, so the reason
			// list stays empty.
			JSONObject resultJson = JSONObject.parseObject(result);
			JSONArray failReasonJsonArray = resultJson == null ? null : resultJson.getJSONArray("failReasonList");
			if (failReasonJsonArray == null) {
				return;
			}
			for (int i = 0; i < failReasonJsonArray.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject failReasonjson = failReasonJsonArray.getJSONObject(i);
				map.put("id", failReasonjson.getString("value"));
				map.put("name", failReasonjson.getString("label"));
				failResonList.add(map);
			}
		}
	};

	/**
	 * Submits the fail return. villageId and villageName come from the picker. When the text was
	 * left unchanged, villageName is cpnName and villageId is null.
	 */
	private void woFailReturn() {
		// Calls "execute" on the same service that supplied the reasons, passing the reason id,
		// remark, cached staffId and the community values.
		String methodName = "execute";
		String serverName = "woFailHandlerService";
		JSONObject paraJson = new JSONObject();
		paraJson.put("woNbr", wo.getWoNbr());
		paraJson.put("failReasonId", failResonId);
		paraJson.put("soCat", wo.getSoCat());
		paraJson.put("returnType", "1");
		paraJson.put("remarks", remarkLabel.getValue());
		paraJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
		paraJson.put("shardingId", wo.getShardingId());
		// addrId is null when the field kept cpnName; outside no-resource mode both values hold
		// whatever was last set.
		paraJson.put("villageId", addrId);
		paraJson.put("villageName", addrName);
		Communication communication = new Communication(paraJson, serverName,
				methodName, woSuccessListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	private RequestListener woSuccessListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			JSONObject jsonObject = JSON.parseObject(result);
			String resultCode = jsonObject.getString("resultCode");
			String resultMessage = "";
			if(jsonObject.containsKey("resultInfo")){
				resultMessage = jsonObject.getString("resultInfo");
			}
			// resultCode "0" means success; any other code shows resultInfo, or an empty toast if
			// it is absent.
			if ("0".equals(resultCode)) {
				SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
				editor.putBoolean("needReFreshHome", true);// 存入boolean类型的数据
				editor.commit();// 提交修改
				Intent intent = new Intent();  
				intent.putExtra("wolist","yes");
				FragmentActivity activity = getActivity();
				activity.setResult(FragmentActivity.RESULT_OK, intent);
				Toast.makeText(getActivity(), "退单成功", Toast.LENGTH_SHORT).show();
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Backs the address list with cpnLists, showing each row's "addrName"; row views are recycled
	 * through a ViewHolder stored as the view tag.
	 */
	class CpnListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return cpnLists.size();
		}
		@Override
		public Object getItem(int position) {
			return cpnLists.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are only stable until cpnLists changes.
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// A new row is inflated only when no recycled view is supplied.
			if(view==null){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.fail_back_query_cpn_item, null);
				viewHolder = new ViewHolder();
				viewHolder.addrName = (TextView)view.findViewById(R.id.tv_addr_name);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)view.getTag();
			}
			viewHolder.addrName.setText(cpnLists.get(position).getString("addrName"));
			return view;
		}
	}
	
	class ViewHolder{
		TextView addrName;
	}
	
	private String message;
	/**
	 * For what 1 it shows the stored message as a toast; other codes are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		@SuppressLint("ParserError")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	
}
