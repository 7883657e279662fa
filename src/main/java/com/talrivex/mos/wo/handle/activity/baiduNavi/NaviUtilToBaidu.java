package com.talrivex.mos.wo.handle.activity.baiduNavi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

/**
 * 调起百度地图客户端导航
 */
public class NaviUtilToBaidu {

	/**
	 * 从from到to导航（百度经纬度）；mode为driving、walking或transit；from为空时从当前位置出发。
	 * 没有能导航的地图应用时提示用户。
	 */
	public static void BeginNavigation(Context context, LatLng from, LatLng to, String city, String mode) {
		StringBuilder uri = new StringBuilder("baidumap://map/direction?");
		if (from != null) {
			// Without a start point the URI has no origin. The trailing '&' joins it to
			// destination, e.g. "origin=34.2,108.9&destination=…".
			uri.append("origin=").append(from.latitude).append(',').append(from.longitude).append('&');
		}
		uri.append("destination=").append(to.latitude).append(',').append(to.longitude)
				.append("&coord_type=bd09ll&mode=").append(mode)
				.append("&src=").append(context.getPackageName());
		if (city != null) {
			// The city goes into the region parameter URL-encoded, since it may contain Chinese
			// characters.
			uri.append("&region=").append(Uri.encode(city));
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
		// resolveActivity returns null when no installed app can handle the URI; the check comes
		// first because startActivity would throw in that case.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			Toast.makeText(context, "未安装百度地图，无法导航", Toast.LENGTH_SHORT).show();
			return;
		}
		context.startActivity(intent);
	}
}
