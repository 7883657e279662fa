/*
 * Lets the user return a work order as failed: pick a fail reason, add remarks and confirm.
 * onCreateView inflates the view once, reads the Wo from the arguments, looks up the views,
 * requests the reason list from woFailHandlerService.init and registers the click handlers.
 * Reasons fill failResonList as id/name maps. Choosing one in a CustomDialog stores its id, and
 * the confirm button posts that id with the remarks to woFailHandlerService.execute. On resultCode
 * "0" it flags the home list for refresh, returns RESULT_OK and finishes the host activity.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 退单失败fragment
 * 
 */
public class WoSgsBackOrderFailFragment extends Fragment {

	private Wo wo;
	private TextView woNbrLabel;
	private TextView failReasonItem;
	private TextView selectImg;
	private Button okBtn;
	private EditLabelText remarkLabel;
	private String woType;
	/**
	 * Starts empty and is filled only by the init response; until then the reason pickers show a
	 * toast instead of a dialog.
	 */
	private ArrayList<HashMap<String, String>> failResonList = new ArrayList<HashMap<String, String>>();
	/**
	 * Null until a reason is picked; confirming requires it to be non-blank.
	 */
	private String failResonId;
	private SharedPreferences sharedPreferences;

	public static WoSgsBackOrderFailFragment newInstance(Wo wo) {
		WoSgsBackOrderFailFragment fragment = new WoSgsBackOrderFailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("woInfo", wo);
		fragment.setArguments(bundle);
		return fragment;
	}

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assigned on every call, before the cached-view check, so woSuccessListener always has
		// preferences to write to.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (view == null) {
			view = inflater.inflate(R.layout.wo_sgs_back_order_fail_fragment, container, false);
			Bundle b = getArguments();
			wo = (Wo) b.getSerializable("woInfo");

			initView();
			initDataThread();
			registerListener();

		} else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		return view;
	}

	private void initView() {

		// Sets woType from the order's act type name; a name matching none of the four leaves
		// woType null.
		if ("装".equals(wo.getActTypeName())) {
			woType = "mos_wo_normal";
		} else if ("修".equals(wo.getActTypeName())) {
			woType = "mos_wo_fault;";
		} else if ("拆".equals(wo.getActTypeName())) {
			woType = "mos_wo_remove";
		} else if ("堪".equals(wo.getActTypeName())) {
			woType = "wo_handle";
		}

		failReasonItem = (TextView) view.findViewById(R.id.sgs_fail_reson_item);
		selectImg = (TextView) view.findViewById(R.id.batch_over_time_cause_arrow);
		remarkLabel = (EditLabelText) view.findViewById(R.id.sgs_remark_text);
		okBtn = (Button) view.findViewById(R.id.sgs_ok_btn);
	}

	/**
	 * 获取失败原因
	 */
	private void initDataThread() {
		String methodName = "init";
		String serverName = "woFailHandlerService";
		JSONObject paraJson = new JSONObject();

		// The service takes an array of order objects; here it holds one, e.g. [{"woNbr":"W1"}].
		JSONArray woNbrs = new JSONArray();
		JSONObject woNbrJson = new JSONObject();
		woNbrJson.put("woNbr", wo.getWoNbr());
		woNbrs.add(woNbrJson);
		paraJson.put("woNbrs", woNbrs);
		paraJson.put("soCat", wo.getSoCat());
		paraJson.put("workAreaId", wo.getWorkAreaId());
		paraJson.put("retType", "1");
		paraJson.put("shardingId", wo.getShardingId());
		paraJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));

		Communication communication = new Communication(paraJson, serverName, methodName, requestListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			JSONObject resultJson = JSONObject.parseObject(result);
			// An unparseable or empty reply returns silently and leaves the reason list empty.
			if (resultJson == null) {
				return;
			}
			JSONArray failReasonJsonArray = resultJson.getJSONArray("failReasonList");
			for (int i = 0; i < failReasonJsonArray.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject failReasonjson = failReasonJsonArray.getJSONObject(i);
				// Maps "value" to "id" and "label" to "name"; "name" is the key the CustomDialog
				// is told to display. For example, {"value":"3","label":"X"} becomes {id=3,
				// name=X}.
				map.put("id", failReasonjson.getString("value"));
				map.put("name", failReasonjson.getString("label"));

				// Reasons are appended, so the list holds every reason from every init response
				// this instance receives.
				failResonList.add(map);
			}
		}
	};

	private void registerListener() {
		// 事件 选择失败原因
		selectImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (failResonList == null || failResonList.size() <= 0) {
					Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
					selectImg.setVisibility(View.VISIBLE);
				} else {
					new CustomDialog(getActivity(), failResonList, "请选择失败原因", "name", new CustomDialog.OnCustomDialogListener() {
						public void back(HashMap<String, String> value) {
							// A picked item with no name leaves failResonId and the label
							// unchanged and keeps the arrow visible.
							if (value.get("name") != null) {
								failReasonItem.setText(value.get("name"));
								failResonId = value.get("id");
								selectImg.setVisibility(View.GONE);
							} else {
								selectImg.setVisibility(View.VISIBLE);
							}
						}
					}).showDialog();
				}
			}
		});

		// Same picker as the arrow, so tapping either the reason text or the arrow opens it.
		failReasonItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (failResonList == null || failResonList.size() <= 0) {
					Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
					selectImg.setVisibility(View.VISIBLE);
				} else {
					new CustomDialog(getActivity(), failResonList, "请选择失败原因", "name", new CustomDialog.OnCustomDialogListener() {
						public void back(HashMap<String, String> value) {
							if (value.get("name") != null) {
								failReasonItem.setText(value.get("name"));
								failResonId = value.get("id");
								selectImg.setVisibility(View.GONE);
							} else {
								selectImg.setVisibility(View.VISIBLE);
							}
						}
					}).showDialog();
				}
			}
		});
		// 事件 确认
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks the request until a reason id has been picked; the remarks may be empty.
				if (StringUtil.isBlank(failResonId)) {
					Toast.makeText(getActivity(), "请填写失败原因", Toast.LENGTH_SHORT).show();
				} else {
					woFailReturn();
				}
			}
		});
	}

	private void woFailReturn() {
		String methodName = "execute";
		String serverName = "woFailHandlerService";
		JSONObject paraJson = new JSONObject();
		paraJson.put("woNbr", wo.getWoNbr());
		paraJson.put("failReasonId", failResonId);
		paraJson.put("soCat", wo.getSoCat());
		paraJson.put("returnType", "1");
		// Remarks are read from the label at the moment of confirming.
		paraJson.put("remarks", remarkLabel.getValue());
		paraJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
		paraJson.put("shardingId", wo.getShardingId());

		Communication communication = new Communication(paraJson, serverName, methodName, woSuccessListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	private RequestListener woSuccessListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			JSONObject jsonObject = JSON.parseObject(result);
			if (jsonObject == null) {
				return;
			}
			String resultCode = jsonObject.getString("resultCode");
			// Only resultCode "0" counts as success; any other code shows a toast and leaves the
			// screen open.
			if ("0".equals(resultCode)) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The needReFreshHome flag is written to the default SharedPreferences with a
				// synchronous commit before the activity finishes.
				editor.putBoolean("needReFreshHome", true);
				editor.commit();
				Intent intent = new Intent();
				intent.putExtra("wolist", "yes");
				// The caller receives RESULT_OK with the extra "wolist" set to "yes".
				getActivity().setResult(getActivity().RESULT_OK, intent);
				Toast.makeText(getActivity(), "退单成功", Toast.LENGTH_SHORT).show();
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), "退单失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
