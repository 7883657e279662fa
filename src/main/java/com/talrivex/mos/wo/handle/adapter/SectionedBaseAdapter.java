/*
 * Flattens sections into one list in which each section contributes a header row followed by its
 * items. The list-level position methods are final and map a flat position through locate to a
 * section and an in-section index. Subclasses supply only per-section counts, items and views.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先一行组头，再是组内各项；子类只按（组, 组内位置）提供数据和视图
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int HEADER = 0;
	private static final int ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// The +1 counts each section's header row.
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int[] at = locate(position);
		// Header rows have no item: getItem gives null and getItemId gives 0.
		return at[1] < 0 ? null : getItem(at[0], at[1]);
	}

	@Override
	public final long getItemId(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? 0 : getItemId(at[0], at[1]);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
				: getItemView(at[0], at[1], convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep header and item views in separate recycling pools, so convertView
		// always matches the row kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? HEADER : ITEM;
	}

	/** 列表位置 → {组, 组内位置}，组头的组内位置为 -1 */
	private int[] locate(int position) {
		int section = 0;
		// Example with section sizes [2,3]: position 4 is above 2, so it drops by 3 to 1 in
		// section 1. Since 1 ≤ 3, the result is {1, 0}, the first item of section 1; position 3
		// gives {1, -1}, its header.
		while (position > getCountForSection(section)) {
			position -= getCountForSection(section) + 1;
			section++;
		}
		return new int[]{section, position - 1};
	}
}
