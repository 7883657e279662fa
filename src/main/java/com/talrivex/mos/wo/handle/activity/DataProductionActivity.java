/*
 * Displays the data-production steps for one order. It reads extSoNbr from the extras, posts it to
 * `broadbandSpeedService.panelStyleQuery`, and fills a ListView from the reply. `dataList` is
 * shared state: the adapter created in `initView` wraps this same list object, and the request
 * callback appends parsed `StepBean` rows to it and then notifies that adapter.
 */
package com.talrivex.mos.wo.handle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.adapter.DataStepAdapter;
import com.talrivex.mos.wo.handle.models.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据制作页面
 */
public class DataProductionActivity extends BaseActivity {

	private TitleBarView titlrBar;
	private ListView myListView;

	private String extSoNbr;

	/**
	 * Created at declaration so the adapter and the callback always refer to one list object.
	 */
	private List<StepBean> dataList = new ArrayList<StepBean>();
	private DataStepAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_production);

		titlrBar = (TitleBarView) findViewById(R.id.title1);
		titlrBar.setTitleBar("数据制作", View.VISIBLE, View.GONE, View.GONE, false);
		titlrBar.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		titlrBar.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Bundle bundle = getIntent().getExtras();
		// `extSoNbr` is the only input; it is sent as the sole field of the query body.
		extSoNbr = bundle.getString("extSoNbr");

		loadDataThread();
		initView();
		registerListener();
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initView() {
		myListView = (ListView) findViewById(R.id.data_listview);
		// The adapter holds `dataList` itself, so rows appended later appear after
		// `notifyDataSetChanged`.
		adapter = new DataStepAdapter(this, dataList);
		myListView.setAdapter(adapter);
	}

	/**
	 * 注册事件监听器
	 */
	@Override
	protected void registerListener() {

	}

	/**
	 * 获取数据制作信息
	 */
	private void loadDataThread() {
		String methodName = "panelStyleQuery";
		String serviceName = "broadbandSpeedService";

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("extSoNbr", extSoNbr);
		Communication communication = new Communication(jsonObject, serviceName, methodName, requestListener, this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * 网络请求回调
	 */
	private RequestListener requestListener = new RequestListener() {

		@Override
		public void onComplete(String result) {
			// A null or empty reply leaves the list untouched and skips the refresh.
			if (!TextUtils.isEmpty(result)) {
				JSONObject resultJson = JSONObject.parseObject(result);

				JSONArray respDataJson = resultJson.getJSONArray("respData");
				// Only the first element of respData is used; a missing or empty respData yields
				// no rows. For example, respData [{stepList:[a,b]}] appends two `StepBean`s.
				JSONObject stepObjectJson = (respDataJson == null || respDataJson.isEmpty()) ? null : (JSONObject) respDataJson.get(0);
				JSONArray dataListJson = stepObjectJson == null ? null : stepObjectJson.getJSONArray("stepList");
				// The null check sits in the loop condition, so a missing stepList simply ends the
				// loop at once.
				for (int i = 0; dataListJson != null && i < dataListJson.size(); i++) {
					JSONObject dataListItem = dataListJson.getJSONObject(i);
					StepBean bean = StepBean.parse(dataListItem);
					// Rows are appended without clearing, so a second reply would add its steps
					// after the first.
					dataList.add(bean);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
}
