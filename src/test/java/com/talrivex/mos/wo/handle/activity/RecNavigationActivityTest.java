/*
 * Opens the resource navigation screen the way a caller outside the app would, with a Bundle
 * holding the user's position and address, a serialized Wo, and the resource's position, address,
 * code and ODB code. The first test reads the open drawer and the customer texts, the two pop
 * views inside mapView and the titles of the map's overlays, and then recentres with the location
 * button. The second test checks that navigation gives a toast while nothing handles a baidumap:
 * link. Once the package manager has an activity with such a filter, the same button starts an
 * intent with a driving direction URI.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.mos.wo.handle.view.MultiDirectionSlidingDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecNavigationActivityTest extends MosTestCase {

	/** A resource to navigate to, as a caller outside this app describes it. */
	private static RecNavigationActivity open() throws Exception {
		Wo wo = new Wo();
		wo.setCustName("王五");
		wo.setContactInfo("13800000000");
		wo.setExtSoNbr("20000000001");
		wo.setBusinessName("宽带新装");
		// bookTime is stored as epoch millis of a local-time parse; the screen is expected to
		// format it back as 预约时间：2024-05-06 09:30:00.
		wo.setBookTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 09:30:00").getTime());
		Bundle bundle = new Bundle();
		bundle.putString("mylatitude", "34.2");
		bundle.putString("mylongtitude", "108.9");
		bundle.putString("myaddress", "长安路");
		bundle.putSerializable("woInfo", wo);
		bundle.putString("reslatitude", "34.218");
		bundle.putString("reslongtitude", "108.9");
		bundle.putString("resNavigationAddr", "分光器A");
		bundle.putString("resNavigationCode", "FGQ-01");
		bundle.putString("resNavigationOdbCode", "ODB-7");
		// The intent names its target by package and class name only, as an outside caller would.
		Intent intent = new Intent().setClassName("com.talrivex.mos.wo", RecNavigationActivity.class.getName());
		RecNavigationActivity screen = Robolectric.buildActivity(RecNavigationActivity.class, intent.putExtras(bundle))
				.setup().get();
		// Idling the main looper runs the work the screen posted during setup before the tests
		// read it.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBothPointsTheRouteAndCentresOnMe() throws Exception {
		RecNavigationActivity screen = open();

		assertTrue(((MultiDirectionSlidingDrawer) screen.findViewById(R.id.res_navigation_drawer)).isOpened());
		assertEquals("王五", text(screen.getWindow().getDecorView(), R.id.res_tv_cust_name));
		// The external number and the business name are shown separated by four spaces.
		assertEquals("20000000001    宽带新装", text(screen.getWindow().getDecorView(), R.id.res_tv_businessName));
		assertEquals("预约时间：2024-05-06 09:30:00", text(screen.getWindow().getDecorView(), R.id.res_tv_wo_arrange));
		assertEquals("分光器端子编码   ODB-7", text(screen.getWindow().getDecorView(), R.id.res_tv_cust_odb_code));
		List<String> pops = new ArrayList<String>();
		// Each child of mapView is read as a pop with a title and a content text; two are
		// expected, the user's place first.
		for (int i = 0; i < screen.mapView.getChildCount(); i++) {
			View pop = screen.mapView.getChildAt(i);
			pops.add(text(pop, R.id.tv_title) + ":" + text(pop, R.id.tv_content));
		}
		assertEquals("[当前位置:长安路, 分光器地址:分光器A]", pops.toString());
		List<String> markers = new ArrayList<String>();
		// Every overlay is cast to Marker; four are expected, the two points and then the route's
		// start and end.
		for (Overlay overlay : screen.baiduMap.getOverlays()) {
			markers.add(((Marker) overlay).getTitle());
		}
		assertEquals("[当前位置, 分光器地址, 起点, 终点]", markers.toString());

		screen.findViewById(R.id.iv_location).performClick();
		assertEquals(34.2, screen.baiduMap.getMapStatus().target.latitude, 0);
		// The location button centres on mylatitude 34.2 at zoom 17, compared with delta 0, so the
		// values must be exact.
		assertEquals(17, screen.baiduMap.getMapStatus().zoom, 0);
	}

	@Test
	public void navigationHandsTheTripToAMapAppOrSaysThereIsNone() throws Exception {
		RecNavigationActivity screen = open();
		screen.findViewById(R.id.iv_navigation).performClick();
		assertEquals("未安装百度地图，无法导航", ShadowToast.getTextOfLatestToast());
		// With no handler installed, the button starts no activity at all.
		assertNull(shadowOf(screen).getNextStartedActivity());

		ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Navigate");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(maps);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("baidumap");
		// An activity with ACTION_VIEW, CATEGORY_DEFAULT and the baidumap scheme now resolves, so
		// the second press can hand the trip over.
		packages.addIntentFilterForActivity(maps, filter);
		screen.findViewById(R.id.iv_navigation).performClick();
		String trip = shadowOf(screen).getNextStartedActivity().getDataString();
		// The origin is the user's 34.2,108.9 and the destination the resource's 34.218,108.9; the
		// trailing & means more parameters follow.
		assertTrue(trip, trip.startsWith("baidumap://map/direction?origin=34.2,108.9&destination=34.218,108.9&"));
		assertTrue(trip, trip.contains("mode=driving"));
	}
}
