package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library (com.github.mikephil.charting): one value of a data set, at
 * the index of its label.
 */
public class Entry {

	private final float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
