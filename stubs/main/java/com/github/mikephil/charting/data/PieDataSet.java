package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library (com.github.mikephil.charting): the slices' values and colours.
 */
public class PieDataSet {

	private final List<Entry> entries;
	private final String label;
	private List<Integer> colors = new ArrayList<Integer>();
	private float sliceSpace;
	private float selectionShift;

	public PieDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void setSliceSpace(float sliceSpace) {
		this.sliceSpace = sliceSpace;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** The colour of the slice at index i; the colours repeat when there are fewer */
	public int getColor(int i) {
		return colors.isEmpty() ? 0xff888888 : colors.get(i % colors.size());
	}

	public void setSelectionShift(float selectionShift) {
		this.selectionShift = selectionShift;
	}
}
