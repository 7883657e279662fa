/*
 * Renders one ViewPager page holding two pie charts, one monthly and one weekly, each splitting a
 * count into a timely share and an overdue share. onCreateView inflates the layout once and caches
 * it, then runs initView to look up the charts. Unless the flag is "mend", it fills listmap with
 * two fixed rows, where row 1 holds the month counts and row 0 the week counts. initPage then
 * turns each row into label text and rounded percentages, which pass through getPieData and then
 * showChart. getList and getMap convert JSON array or object text into lists of maps.
 */
package com.talrivex.mos.fragement;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.report.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PieChartStatementFragment extends ViewPagerItemFragment{
	/**
	 * Both charts are looked up in initView, which must run before initPage or the "mend" branch
	 * touches them.
	 */
	private PieChart monthChart,weekhChart;
	/**
	 * Static, so every instance shares it; each initPage call overwrites it twice, first with the
	 * month rows and then with the week rows.
	 */
	static List<Doors> list;
	/**
	 * Cached so later onCreateView calls return the same view instead of inflating a new one.
	 */
	private View view;
	private String result;
	/**
	 * Index 1 holds the month counts and index 0 the week counts; each map stores zsJsl, zsCsl and
	 * zsZjl as strings.
	 */
	private List<Map<String, Object>> listmap;
	private String reportflag;
	private int position;
	/**
	 * Packs the page position, the data text under "dataInfo" and the report flag into the
	 * arguments that onCreateView reads back.
	 */
	public static PieChartStatementFragment newInstance(int position, String result, String reportflag) {
		PieChartStatementFragment fragment = new PieChartStatementFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("dataInfo", result);
		bundle.putString("reportflag", reportflag);
		fragment.setArguments(bundle);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected void loadData() {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Only the first call reads the arguments and inflates; later calls just detach the cached
		// view from its old parent.
		if (view == null) {
			Bundle mBundle = getArguments();
			result  = mBundle.getString("dataInfo");
			reportflag = mBundle.getString("reportflag");
			position  = mBundle.getInt("position");
			view = inflater.inflate(R.layout.activity_report_roundtab, container, false);
			//背景色交替变化
			if(position%2==0){
				view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
			}else if(position%2==1){
				view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
			}
			initView();
			// Any flag other than "mend", null included, draws the charts; "mend" hides both
			// charts, and INVISIBLE keeps the space they take up.
			if(!"mend".equals(reportflag)){
				listmap = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("zsJsl", "100");
				map.put("zsCsl", "260");
				map.put("zsZjl", "20");

				Map<String, Object> map2 = new HashMap<String, Object>();
				map2.put("zsJsl", "100");
				map2.put("zsCsl", "200");
				map2.put("zsZjl", "200");

				listmap.add(map);
				listmap.add(map2);

				initPage(view);

			}else{
				monthChart.setVisibility(View.INVISIBLE);
				weekhChart.setVisibility(View.INVISIBLE);
			}

		} else {
			// 如果多次加载到同一个父容器中，则消除这种效果
			ViewGroup parent = (ViewGroup) view.getParent();
			// A view can have only one parent, so adding the cached view to a new container
			// without this step would throw IllegalStateException.
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	private void initView() {
		monthChart = (PieChart) view.findViewById(R.id.spread_pie_chart_month);
		weekhChart = (PieChart) view.findViewById(R.id.spread_pie_chart);
	}

	private void initPage(View funcNavPage1){

		list = getData("month");

		final String jsl = listmap.get(1).get("zsJsl").toString();
		final String csl = listmap.get(1).get("zsCsl").toString();

		TextView month_setup_report_text1 = (TextView)funcNavPage1.findViewById(R.id.month_setup_report_text1);
		TextView month_setup_report_text2 = (TextView)funcNavPage1.findViewById(R.id.month_setup_report_text2);

		month_setup_report_text1.setText("及时量：" + jsl);
		month_setup_report_text2.setText("超时量：" + csl);

		int timelyCountMonth = 0;
		int overCountMonth = 0;
		// Blank strings count as zero, but non-numeric text makes parseInt throw
		// NumberFormatException.
		if (!StringUtil.isBlank(jsl)){
			timelyCountMonth = Integer.parseInt(jsl);
		}
		if(!StringUtil.isBlank(csl)){
			overCountMonth = Integer.parseInt(csl);
		}
		// If both counts are zero the total is 0, and the float divisions below give NaN rather
		// than throwing.
		int totalMonth = timelyCountMonth + overCountMonth;
		float timelyAccountMonth = (float)timelyCountMonth / totalMonth;
		float overAccountMonth = (float)overCountMonth / totalMonth;

		// Shares are rounded to two decimals as percentages; the month row with 100 and 200 gives
		// 100/300 = 0.3333, Math.round(3333.3) = 3333, 3333/100f = 33.33, and the overdue share is
		// 66.67.
		PieData pieDataMonth  = getPieData(2, 100,Math.round(timelyAccountMonth*10000)/100f,Math.round(overAccountMonth*10000)/100f);
		showChart(monthChart, pieDataMonth,"month");



		list = getData("week");

		final String jslWeek = listmap.get(0).get("zsJsl").toString();
		final String cslWeek = listmap.get(0).get("zsCsl").toString();

		TextView week_setup_report_text3 = (TextView)funcNavPage1.findViewById(R.id.week_setup_report_text3);
		TextView week_setup_report_text4 = (TextView)funcNavPage1.findViewById(R.id.week_setup_report_text4);

		week_setup_report_text3.setText("及时量：" + jslWeek);
		week_setup_report_text4.setText("超时量："+cslWeek);

		int timelyCountWeek = 0;
		int overCountWeek = 0;
		if (!StringUtil.isBlank(jslWeek)){
			timelyCountWeek = Integer.parseInt(jslWeek);
		}
		if(!StringUtil.isBlank(cslWeek)){
			overCountWeek = Integer.parseInt(cslWeek);
		}
		int totalWeek = timelyCountWeek + overCountWeek;
		float timelyAccountWeek = (float)timelyCountWeek / totalWeek;
		float overAccountWeek = (float)overCountWeek / totalWeek;
		// The week row with 100 and 260 gives a total of 360, so the timely share is 0.2778 and
		// shows as 27.78, while the overdue share is 0.7222 and shows as 72.22.
		PieData pieDataWeek  = getPieData(2, 100,Math.round(timelyAccountWeek*10000)/100f,Math.round(overAccountWeek*10000)/100f);
		showChart(weekhChart, pieDataWeek,"week");

		// The returned data is not kept, and no chart receives it.
		getPieData(2, 100,timelyAccountMonth,overAccountMonth);

	}

	/**
	 * 生成PIeData
	 * @param count  分的块数
	 * @param range  百分比大小
	 */
	private PieData getPieData(int count, float range,float quarter1,float quarter2) {

		// Label order matters: index 0 is the timely label and index 1 the overdue label, matching
		// the entry indices and the order of the colors.
		ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容

		xValues.add("及时量");
		xValues.add("超时量");



		ArrayList<Entry> yValues = new ArrayList<Entry>();  //yVals用来表示封装每个饼块的实际数据

		// 饼图数据



		yValues.add(new Entry(quarter1, 0));
		// The second argument ties each value to the label at that index in xValues.
		yValues.add(new Entry(quarter2, 1));

		/**
		 * 将每个饼形图部分分别构造成一个entry对象，
		 * 其中 yValues用来表示每个部分的值， 0-1用来表示每个部分对应的标签，
		 * 即对应于xValues中的每个项
		 */
		PieDataSet pieDataSet = new PieDataSet(yValues, "");  //yVals用来表示封装每个饼块的实际数据
		pieDataSet.setSliceSpace(0f);  //设置个饼状图之间的距离

		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Colors are applied in entry order, so the first color goes to the timely slice and the
		// second to the overdue slice.
		colors.add(Color.rgb(114, 188, 223));
		colors.add(Color.rgb(205, 205, 205));


		pieDataSet.setColors(colors);

		// 饼图Item点击后变化的大小
		final float scale = getResources().getDisplayMetrics().densityDpi;
		// Converts 5 dp to pixels, since densityDpi/160 is the density factor; on a 320 dpi screen
		// the shift is 5 * 2 = 10 px.
		float selectionShift  = 5  * (scale / 160f);
		pieDataSet.setSelectionShift(selectionShift);  //设置饼块所偏离的距离

		return new PieData(xValues, pieDataSet);
	}

	/**
	 * 生成饼图
	 * @param pieChart
	 * @param pieData
	 */
	private void showChart(PieChart pieChart, PieData pieData,String flag) {
		// 饼图内部白色圆半径
		pieChart.setHoleRadius(60f);

		//饼形图最中心有个空白的缺省实心圆半径
		pieChart.setTransparentCircleRadius(64f);

		//不显示图表描述
		pieChart.setDescription("");

		// 饼图中部文字
		pieChart.setDrawCenterText(true);

		// 绘制饼状图中间的空心部分
		pieChart.setDrawHoleEnabled(true);

		//设置饼状图第一条扇形开始的位置（单位为度）
		pieChart.setRotationAngle(90);

		//该属性设置为true时， 饼状图中的扇形可以滑动转动
		pieChart.setRotationEnabled(true);

		// 设置这个属性为true时， pieData中的每项的值为百分比（即绘制的扇形上的数值），
		// 默认为false表示为每部分的实际数值
		pieChart.setUsePercentValues(true);

		// A null flag would throw here; any value other than "month" gets the weekly center title.
		if(flag.equals("month")){
			pieChart.setCenterText("月报表");
		}else{
			pieChart.setCenterText("周报表");
		}

		/**
		 * pieDataSet构造好了以后， 可以用pieData来定制一些百分比值可见， 颜色等属性,
		 * 设置完成后，调用PieChart.setData(PieData)将参数设置给饼状图
		 */

		pieChart.setData(pieData);

		/**
		 * 设置标签的样式
		 * 标签的位置（左侧、右侧、上方等），标签的形状（正方形、圆）
		 * 标签的间距等等属性，
		 *
		 * 标签的位置，可以有以下几个取值, 分别对应于组件左侧，左侧但相对于左侧有些偏移,
		 * 右侧， 右侧但是相对于右侧有所偏移，组件上方，但相对于组件上方有所偏移,
		 * 组件下方， 组件下方但是相对于组件下方有所偏移
		 * enum LegendPosition {LEFT_OF_CHART, LEFT_OF_CHART_CENTER, RIGHT_OF_CHART,
		 * RIGHT_OF_CHART_CENTER, ABOVE_CHART_LEFT, BELOW_CHART_LEFT, ABOVE_CHART_RIGHT, BELOW_CHART_RIGHT};
		 */
		Legend mLegend = pieChart.getLegend();

		//设置标签的位置相对于饼状图的位置
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);

		// 设置标签之间的间距
		mLegend.setXEntrySpace(7f);
		mLegend.setYEntrySpace(5f);
		// Started after setData, so both axes animate the new slices over 1000 ms each.
		pieChart.animateXY(1000, 1000);  //设置动画
	}

	/**
	 * If the text is not a JSON array, the method returns null. If an element is not an object,
	 * the exception is caught and the rows built so far are returned.
	 */
	public static List<Map<String,Object>> getList(String jsonString){
		List<Map<String,Object>> list = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			list = new ArrayList<Map<String,Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Each element is turned back into text and reparsed by getMap, which returns null
				// for bad input, so the list may contain null entries.
				list.add(getMap(jsonObject.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Copies only the top-level keys; nested values stay as JSONObject or JSONArray, and JSON
	 * nulls stay as JSONObject.NULL. Returns null when the text does not parse.
	 */
	public static Map<String, Object> getMap(String jsonString) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			Map<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jsonObject.get(key);
				valueMap.put(key, value);
			}
			return valueMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * "month" reads row 1 and any other flag reads row 0; unlike initPage, blank or non-numeric
	 * counts throw here instead of counting as zero.
	 */
	public List<Doors> getData(String flag){
		List<Doors> l=new ArrayList<Doors>();
		Doors d=new Doors();
		if("month".equals(flag)){
			d.setDoor("及时量");

			d.setTotal(Integer.parseInt(listmap.get(1).get("zsJsl").toString()));
			Doors d2=new Doors();
			d2.setDoor("超时量");

			d2.setTotal(Integer.parseInt(listmap.get(1).get("zsCsl").toString()));
			l.add(d);
			l.add(d2);
		}else{
			d.setDoor("及时量");

			d.setTotal(Integer.parseInt(listmap.get(0).get("zsJsl").toString()));
			Doors d1=new Doors();
			d1.setDoor("超时量");

			d1.setTotal(Integer.parseInt(listmap.get(0).get("zsCsl").toString()));

			l.add(d);
			l.add(d1);
		}

		return l;
	}

	/**
	 * Static nested class, so instances hold no reference to the fragment.
	 */
	static class Doors {
		/**
		 * Holds the slice label; total holds the parsed count, widened to double.
		 */
		String door;
		double total;

		public String getDoor() {
			return door;
		}

		public void setDoor(String door) {
			this.door = door;
		}

		public double getTotal() {
			return total;
		}

		public void setTotal(double total) {
			this.total = total;
		}

	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	}

	@Override
	public void onDetach(){
		super.onDetach();
	}
}
