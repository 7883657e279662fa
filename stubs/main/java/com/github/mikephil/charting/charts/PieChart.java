/*
 * Draws everything in onDraw from the stored fields: the slices, an optional white hole, the
 * centre text and a coloured list of labels beside the pie. The rotation flag, percent flag,
 * transparent-circle radius, description and legend settings are stored but never read here,
 * whereas the library uses them for touch rotation, percentage labels, a translucent ring,
 * description text and legend layout.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * Stand-in for the chart library (com.github.mikephil.charting): a view that keeps the data it is
 * given and draws one slice per entry, in the data set's colours, from the rotation angle, with
 * the hole and the centre text when asked; the labels are listed beside it.
 */
public class PieChart extends View {

	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PieData data;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private String description = "";
	private String centerText = "";
	private boolean drawCenterText;
	private boolean drawHole = true;
	private float rotationAngle = 270f;
	private boolean rotationEnabled = true;
	private boolean usePercentValues;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	/** Hole radius in percent of the pie's radius */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setCenterText(String text) {
		centerText = text;
		invalidate();
	}

	/** No animation here: the chart is drawn at once */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		PieDataSet set = data.getDataSet();
		List<Entry> entries = set.getEntries();
		float total = 0;
		for (Entry entry : entries) {
			total += entry.getVal();
		}
		float size = Math.min(getWidth() * 0.6f, getHeight());
		RectF box = new RectF(0, (getHeight() - size) / 2, size, (getHeight() + size) / 2);
		paint.setStyle(Paint.Style.FILL);
		float angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = total > 0 ? 360f * entries.get(i).getVal() / total : 0;
			paint.setColor(set.getColor(i));
			canvas.drawArc(box, angle, sweep, true, paint);
			angle += sweep;
		}
		if (drawHole) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(box.centerX(), box.centerY(), size / 2 * holeRadius / 100f, paint);
		}
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(size / 10);
		if (drawCenterText && centerText != null) {
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(centerText, box.centerX(), box.centerY() + paint.getTextSize() / 3, paint);
		}
		paint.setTextAlign(Paint.Align.LEFT);
		List<String> labels = data.getXVals();
		for (int i = 0; i < labels.size(); i++) {
			float y = box.top + paint.getTextSize() * (i + 1) * 1.5f;
			paint.setColor(set.getColor(i));
			canvas.drawRect(size + 8, y - paint.getTextSize(), size + 8 + paint.getTextSize(), y, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(labels.get(i), size + 16 + paint.getTextSize(), y, paint);
		}
	}
}
