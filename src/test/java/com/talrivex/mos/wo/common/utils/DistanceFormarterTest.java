/*
 * Checks DistanceFormarter's texts. Distances show metres up to and including 1000, then
 * kilometres to one decimal (1234 gives 1.2km), and a fractional metre value keeps two decimals
 * (12.5 gives 12.50m). Times show 60 as seconds, 125 as 2 minutes with the 5 seconds dropped, and
 * 3725 as 1 hour 2 minutes.
 */
package com.talrivex.mos.wo.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The distance text the grab-order list shows beside each order. */
@RunWith(RobolectricTestRunner.class)
public class DistanceFormarterTest {

	@Test
	public void metresUpToOneKilometreThenKilometres() {
		assertEquals("1000m", DistanceFormarter.formaterDistanceSize(1000));
		assertEquals("1.2km", DistanceFormarter.formaterDistanceSize(1234));
		assertEquals("12.50m", DistanceFormarter.formaterDistanceSize(12.5d));
		assertEquals("1.2km", DistanceFormarter.formaterDistanceSize(1234.567d));
	}

	@Test
	public void secondsMinutesHours() {
		assertEquals("60秒", DistanceFormarter.timeFormeter(60));
		assertEquals("2分钟", DistanceFormarter.timeFormeter(125));
		assertEquals("1小时2分钟", DistanceFormarter.timeFormeter(3725));
	}
}
