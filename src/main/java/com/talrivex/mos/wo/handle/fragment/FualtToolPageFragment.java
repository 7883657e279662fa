/*
 * Shows one pager page of label/value rows parsed from a JSON array string passed under "value" in
 * the arguments. onCreateView builds and caches the view on its first call; later calls reuse the
 * cached view instead of parsing again. loadData is the lazy-load hook, called once the rows exist
 * and isPrepared is set. It returns at once unless the page is prepared, the inherited isVisible
 * flag is set and isCommunication is true.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Iterator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.WoDetailTabTitle;

public class FualtToolPageFragment extends ViewPagerItemFragment {

	/**
	 * 滑动 view
	 */
	private View view;
	/**
	 * 通信故障 布局文件
	 */
	private LinearLayout linearLayout;
	private int position;
	private String pageId;
	private String value;
	private WoDetailTabTitle woDetailTabTitle;
	/**
	 * 标志位，标志已经初始化完成。
	 */
	private boolean isPrepared;

	/**
	 * 是否通信故障
	 */
	private boolean isCommunication;

	/**
	 * Both factories put their inputs into the arguments Bundle so that they survive recreation of
	 * the fragment; this class reads only "value".
	 */
	public static FualtToolPageFragment newInstance(String value, String pageId,
			int position) {

		FualtToolPageFragment fragment = new FualtToolPageFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("pageId", pageId);
		args.putString("value", value);
		fragment.setArguments(args);
		return fragment;
	}

	public static FualtToolPageFragment newInstance(String value) {

		FualtToolPageFragment fragment = new FualtToolPageFragment();
		Bundle args = new Bundle();
		args.putString("value", value);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent;
		// The view field outlives onCreateView, so rows are built only once. On a later call the
		// cached view is removed from its old parent before being returned, because a view can
		// have only one parent.
		if (view == null) {
			value = getArguments().getString("value");
			view = inflater.inflate(R.layout.fragment_wo_detail_page_other,
					container, false);
			linearLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
			JSONArray array = JSON.parseArray(value);
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				// Empty objects are skipped because iterator.next() would throw
				// NoSuchElementException on an empty key set.
				if (object.size() != 0) {
					// 每个对象只取第一个键作为标签
					Iterator iterator = object.keySet().iterator();
					String parentString = iterator.next().toString();

					// This local value shadows the field holding the whole JSON string.
					String value = object.getString(parentString);
					addRow(parentString, value, i);
				}
			}
			isPrepared = true;
			loadData();
		} else {
			parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	protected void loadData() {
		if (!isPrepared || !isVisible || !isCommunication) {
			return;
		} else {
			// 数据加载，如果只在第一次加载，再定义一个boolean变量判断，如果第一次变为false，就直接加载
			// 如果需要每次都加载，就不写了
		}

	}

	/**
	 * Inflates a LabelText with no parent and appends it to linearLayout. It relies on
	 * getActivity() being non-null, which is the case while onCreateView runs.
	 */
	private void addRow(String head, String value, int jishu) {
		LabelText tvDetail = (LabelText) getActivity().getLayoutInflater()
				.inflate(R.layout.label_text_layout, null);
		tvDetail.setDefaultStyle();
		tvDetail.setTextIsSelectable(false);
		if (jishu % 2 == 1) {
		}
		tvDetail.setLabel(head);
		tvDetail.setValue(value);
		tvDetail.setLabelTextSize(14);
		tvDetail.setValueTextSize(14);
		linearLayout.addView(tvDetail);

	}

}
