package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library (com.github.mikephil.charting): the slice labels with their
 * data set.
 */
public class PieData {

	private final List<String> xVals;
	private final PieDataSet dataSet;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}
}
