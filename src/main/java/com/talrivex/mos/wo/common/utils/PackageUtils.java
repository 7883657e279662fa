/*
 * Asks the package manager whether any activity answers an intent with the given action and
 * optional category.
 */
package com.talrivex.mos.wo.common.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.talrivex.framework.cache.MosApp;

/**
 * 应用内界面查询
 */
public class PackageUtils {

	/** 是否有界面响应该 action（category 为空时只按 action 查） */
	public static boolean isActivityRegiste(String action, String category) {
		Intent intent = new Intent(action);
		if (!TextUtils.isEmpty(category)) {
			intent.addCategory(category);
		}
		// resolveActivity returns null when nothing matches; only activities declaring the default
		// category are considered.
		return intent.resolveActivity(MosApp.getInstance().getPackageManager()) != null;
	}
}
