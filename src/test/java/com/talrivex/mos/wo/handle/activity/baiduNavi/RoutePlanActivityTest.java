/*
 * Checks the driving, walking and bus plan screens that the grab-order map screens open.
 * planIntent puts both positions as latitude and longitude maps under the navigation screen's
 * keys, along with the city. Each screen must show its own title and toast the route's distance
 * and time. With no positions, it shows only the location message.
 */
package com.talrivex.mos.wo.handle.activity.baiduNavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.RecNavigationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class RoutePlanActivityTest extends MosTestCase {

	/** The order lies 0.018 degrees north of me: 2.0 km. */
	private static final LatLng ME = new LatLng(34.2, 108.9);
	/**
	 * Same longitude, latitude 0.018 degrees higher: 0.018 × about 111 km per degree ≈ 2.0 km, the
	 * distance the toasts must contain.
	 */
	private static final LatLng WO = new LatLng(34.218, 108.9);

	/** The intent that the grab-order map screens build for a plan screen. */
	private static Intent planIntent(Class<?> screen, boolean withPositions) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
		// When false, only the city is sent, which is the missing-position case.
		if (withPositions) {
			in.putExtra(RecNavigationActivity.KEY_MYPOS, position(ME));
			in.putExtra(RecNavigationActivity.KEY_WOPOS, position(WO));
		}
		in.putExtra(RecNavigationActivity.KEY_CITY, "西安");
		return in;
	}

	private static HashMap<String, Double> position(LatLng pos) {
		HashMap<String, Double> map = new HashMap<String, Double>();
		map.put(RecNavigationActivity.KEY_POS_LATITUDE, pos.latitude);
		map.put(RecNavigationActivity.KEY_POS_LONGITUDE, pos.longitude);
		return map;
	}

	@Test
	public void eachPlanScreenShowsTheRouteItGets() {
		Object[][] screens = { { DrivingPlanActivity.class, "驾车路线" }, { WalkingPlanActivity.class, "步行路线" },
				{ BusPlanActivity.class, "公交路线" } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Class<BaseMapActivity> type = (Class<BaseMapActivity>) screen[0];
			BaseMapActivity plan = Robolectric.buildActivity(type, planIntent(type, true)).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals(screen[1], ((TextView) plan.findViewById(R.id.titlebar_text)).getText().toString());
			String toast = ShadowToast.getTextOfLatestToast().toString();
			// The toast text is passed as the failure message, so a mismatch shows what was
			// actually shown.
			assertTrue(toast, toast.contains("路线距离：") && toast.contains("2.0km用时："));
		}
	}

	@Test
	public void aMissingPositionGetsTheMessageAndNoSearch() {
		Robolectric.buildActivity(DrivingPlanActivity.class, planIntent(DrivingPlanActivity.class, false)).setup();
		shadowOf(Looper.getMainLooper()).idle();

		// the message alone: no route was searched
		assertEquals("无法获取当前位置！", ShadowToast.getTextOfLatestToast());
		// A count of exactly one proves no route toast followed the message.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
