/*
 * Shows a column of button names from WoHandleScreenMVO items, one TextView per row, and reports
 * taps to an optional OnItemClickListener. Each row carries its position as its tag. A single
 * listener built in init reads that tag, records it through setSelectedPosition (which refreshes
 * the list), then calls the registered listener. The highlighted row is the one at selectPosition,
 * which only setSelectPosition changes; taps update selectedPos instead. Highlighting uses the
 * drawables given to the four-argument constructor, or two color resources otherwise.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.WoHandleScreenMVO;

import java.util.List;

public class WoHandleScreenLeftAdapter extends BaseAdapter {

	/**
	 * 布局文件传入的参数
	 */
	private Context context;
	private List<WoHandleScreenMVO> dataList;
	/**
	 * The index getView draws as highlighted; it starts at 0, so the first row is highlighted
	 * until setSelectPosition changes it.
	 */
	private int selectPosition = 0;
	private float textSize;

	// 标注当前选择的Item值
	private int selectedPos = -1;
	// 选择项的内容
	private String selectedText = "";

	// 初始的未被点击的背景
	private int normalDrawbleId;
	// 选择后的背景
	private Drawable selectedDrawble = null;

	/**
	 * Leaves selectedDrawble null and normalDrawbleId at 0, so getView takes the color-resource
	 * branch for every row.
	 */
	public WoHandleScreenLeftAdapter(Context context,
			List<WoHandleScreenMVO> dataList) {
		this.context = context;
		this.dataList = dataList;
		// 进行文件的初始化
		init();
	}

	/**
	 * @param context
	 * @param dataList
	 * @param selectedBgDrawbleId
	 *            点击后的背景ID
	 * @param normalDrawbleId
	 *            默认的背景ID
	 */
	public WoHandleScreenLeftAdapter(Context context,
			List<WoHandleScreenMVO> dataList, int selectedBgDrawbleId,
			int normalDrawbleId) {
		this.context = context;
		this.dataList = dataList;
		this.normalDrawbleId = normalDrawbleId;
		// Only the selected drawable is loaded here, once; the normal one is looked up by id each
		// time getView draws an unselected row.
		this.selectedDrawble = context.getResources().getDrawable(
				selectedBgDrawbleId);
		// 初始化文件
		init();
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	private void init() {
		// 子项中的每一个条目的点击事件
		onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// The tag is the Integer position set in getView, so this listener works only on
				// views that getView has tagged.
				selectedPos = (Integer) v.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
			}
		};
	}

	/**
	 * 设置选择项
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		// A null list or a position past the end is ignored and leaves the selection unchanged; a
		// negative position passes this check and makes dataList.get throw.
		if (dataList == null || position >= dataList.size()) {
			return;
		}
		selectedPos = position;
		selectedText = dataList.get(position).getBtnName();
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		// Returns -1 when the list is null, when the stored index is past the end (for example
		// after the list shrank), or before any tap, because selectedPos starts at -1.
		return dataList == null || selectedPos >= dataList.size() ? -1
				: selectedPos;
	}

	public int getCount() {

		return dataList.size();
	}

	public Object getItem(int position) {

		return dataList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	// 点击事件
	private View.OnClickListener onClickListener;

	/**
	 * 每一项的背景根据是否为当前选中位置来设置
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		WoHandleScreenMVO bean = dataList.get(position);
		String name = bean.getBtnName();
		TextView textView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wo_list_parent_screen_item, null);
		}
		// 获得这个Item,设置位置标记和点击事件
		textView = (TextView) convertView;
		textView.setTag(position);
		textView.setText(name);

		if (selectedDrawble != null) {
			if (position == selectPosition) {
				textView.setBackgroundDrawable(selectedDrawble);
			} else {
				textView.setBackgroundDrawable(context.getResources()
						.getDrawable(normalDrawbleId));
			}
		} else if (position == selectPosition) {
			textView.setBackgroundColor(context.getResources().getColor(
					R.color.wo_handle_screen_right_bg));
		} else {
			textView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		// The same listener instance serves every row; the position tag set above tells it which
		// row was tapped.
		textView.setOnClickListener(onClickListener);
		return textView;
	}

	/**
	 * 处理条目点击事件的接口
	 * 
	 */
	public interface OnItemClickListener {
		/**
		 * Called with the tapped row view and its position, after the adapter has recorded the
		 * position and requested a refresh.
		 */
		void onItemClick(View v, int position);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}

}
