/*
 * Lists fault reasons grouped by the first letter of each reason's spelling, with a letter header
 * above the first row of each group and the reason's id and name on every row. The constructor
 * copies each spelling into an array that getView and getPositionForSection read, while names and
 * ids come from the original list, so both must stay in the same order. A header is shown only
 * when a row's first letter differs from the row before it, so the list has to be sorted by
 * spelling for each letter to appear once.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.FaultReasonSVO;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	/**
	 * Index-aligned with faultReasonList and built once in the constructor, so the count stays
	 * fixed even if the list changes later.
	 */
	private String[] mNicks;
	private List<FaultReasonSVO> faultReasonList = new ArrayList<FaultReasonSVO>();

	/**
	 * The initialized empty list is replaced by the argument; a null list throws at size().
	 */
	public ContactAdapter(Context context, List<FaultReasonSVO> list) {
		mContext = context;
		this.faultReasonList = list;
		mNicks = new String[faultReasonList.size()];
		// 故障原因拼音数组
		for (int i = 0; i < faultReasonList.size(); i++) {
			mNicks[i] = faultReasonList.get(i).faultReasonSpell;
		}

	}

	@Override
	public int getCount() {
		return mNicks.length;
	}

	@Override
	public Object getItem(int position) {
		return mNicks[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String nickName = mNicks[position];
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fault_reason_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.faultReasonCatalog = (TextView) convertView
					.findViewById(R.id.fault_reason_item_catalog);
			viewHolder.faultReasonId = (TextView) convertView
					.findViewById(R.id.fault_reason_id);
			viewHolder.faultReasonName = (TextView) convertView
					.findViewById(R.id.fault_reason_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each spelling must be non-empty, or substring(0, 1) throws
		// StringIndexOutOfBoundsException.
		final String catalog = nickName.substring(0, 1);// 取拼音的首字母作为索引

		if (position == 0) {// 第一个item总是显示索引字母
			viewHolder.faultReasonCatalog.setVisibility(View.VISIBLE);
			viewHolder.faultReasonCatalog.setText(catalog);
		} else {
			// For spellings "an", "ao", "bi", row 1 hides its header because it matches "a", and
			// row 2 shows "b". The header keeps the original case.
			final String lastCatalog = mNicks[position - 1].substring(0, 1);// 取上一项的首字母
			if (catalog.equals(lastCatalog)) {
				viewHolder.faultReasonCatalog.setVisibility(View.GONE);// 与上一项首字母相同，则不显示索引字母
			} else {
				viewHolder.faultReasonCatalog.setVisibility(View.VISIBLE);
				viewHolder.faultReasonCatalog.setText(catalog);// 首次出现的首字母，需要设置索引字母
			}
		}
		viewHolder.faultReasonName.setText(faultReasonList.get(position)
				.faultReasonName);
		viewHolder.faultReasonId.setText(faultReasonList.get(position)
				.faultReasonId);

		return convertView;
	}

	static class ViewHolder {
		TextView faultReasonCatalog;// 索引
		TextView faultReasonId;
		TextView faultReasonName;
	}

	@Override
	public int getPositionForSection(int section) {
		// 返回首字母与section相同的第一项的位置
		for (int i = 0; i < mNicks.length; i++) {
			final String l = mNicks[i].substring(0, 1);// 得到拼音的第一个字
			char firstChar = l.toUpperCase().charAt(0);// 把首字母转换为大写字母
			if (firstChar == section) {// 与section进行比较
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
