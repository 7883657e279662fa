/*
 * Shows one ViewPager page with a month summary and a week summary, each giving three counts and
 * two percentages derived from them. newInstance stores the position, data string and report flag
 * as arguments, and onCreateView reads them once, inflates and caches the root view, and then
 * calls initView before initPage. That order matters because initPage writes to the title labels
 * that initView looks up. The counts come from a two-row list: index 1 feeds the month rows and
 * index 0 the week rows. Tapping a count opens ReportDetailListActivity with the flag, the period
 * and the count type, and the static getList and getMap turn JSON text into lists of maps.
 */
package com.talrivex.mos.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.report.R;
import com.talrivex.mos.report.ReportDetailListActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewStatementFragment extends ViewPagerItemFragment {
    /**
     * Root view, inflated once and returned on later onCreateView calls so the page keeps what was
     * filled in.
     */
    private View view;
    private String result;
    /**
     * Compared with "mend" in initView and initPage to choose which titles to show, and forwarded
     * in every detail Intent.
     */
    private String reportflag;
    private int position;
    private TextView mendText, mendNumText;
    private TextView mendweekText, mendNumWeekText;
    private String woNbr;

    /**
     * Rows of string counts keyed zsJsl, zsCsl and zsZjl; index 0 feeds the week rows and index 1
     * the month rows, so it must hold at least two rows when initPage runs.
     */
    private List<Map<String, Object>> listmap;

    public ListViewStatementFragment() {

    }

    /**
     * Packs the three values into an arguments Bundle, which Android restores when it recreates
     * the fragment, so onCreateView reads them through getArguments rather than from fields.
     */
    public static ListViewStatementFragment newInstance(int position, String result, String reportflag) {
        ListViewStatementFragment f = new ListViewStatementFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("position", position);
        bdl.putString("dataInfo", result);
        bdl.putString("reportflag", reportflag);
        f.setArguments(bdl);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call builds the page; later calls, such as when the pager asks for this
        // page's view again, return the cached view.
        if (view == null) {
            Bundle mBundle = getArguments();
            result = mBundle.getString("dataInfo");
            reportflag = mBundle.getString("reportflag");
            position = mBundle.getInt("position");
            view = inflater.inflate(R.layout.activity_report_listtable, container, false);
            // Alternates backgrounds by page parity: position 4 gives 0 and the first drawable,
            // and position 3 gives 1 and the second. A negative odd position gives -1 in Java, so
            // neither background is set.
            if (position % 2 == 0) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
            } else if (position % 2 == 1) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
            }
            // Must run before initPage, which writes to the label fields that initView assigns.
            initView();
            // Fills in fixed sample rows; with these, the month rows show 200, 180 and 20, and the
            // week rows show 300, 190 and 100.
            if (listmap == null) {
                listmap = new ArrayList<Map<String, Object>>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("zsJsl", "190");
                map.put("zsCsl", "100");
                map.put("zsZjl", "300");

                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("zsJsl", "180");
                map1.put("zsCsl", "20");
                map1.put("zsZjl", "200");

                listmap.add(map);
                listmap.add(map1);
                initPage(view, listmap);
            }
        } else {
            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the cached view is detached before the container adds it
            // again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    //实例化页面部件
    public void initView() {
        // Looks up the month and week titles and their count captions in the inflated view, so
        // view must already be set.
        mendText = (TextView) view.findViewById(R.id.report_query_order_number_content);
        mendNumText = (TextView) view.findViewById(R.id.report_query_order_number_content0);
        mendweekText = (TextView) view.findViewById(R.id.week_report_query_order_number_content);
        mendNumWeekText = (TextView) view.findViewById(R.id.week_report_query_order_number_content0);
        // initPage later writes these same mend titles again and sets the other titles when the
        // flag differs.
        if ("mend".equals(reportflag)) {
            mendText.setText("月修机报表");
            mendNumText.setText("修机量");
            mendweekText.setText("周修机报表");
            mendNumWeekText.setText("修机量");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Nothing is loaded here, because the page is filled entirely inside onCreateView.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Finds the ten count and percentage labels, attaches a click handler to each of the six count
     * labels, and then writes the counts from listmap along with two percentages per period. Each
     * tapped count opens the detail list for its own series: the zsZjl label sends reportType zjl,
     * the zsJsl label sends jsl, and the zsCsl label sends csl.
     */
    private void initPage(View funcNavPage1, List<Map<String, Object>> listmap) {
        TextView MonthNumSetText = (TextView) funcNavPage1.findViewById(R.id.report_query_order_number_content1);
        TextView MonthNumTimeText = (TextView) funcNavPage1.findViewById(R.id.report_query_order_number_content_ontime2);
        TextView MonthNumTimeProText = (TextView) funcNavPage1.findViewById(R.id.report_query_order_number_content_right);
        TextView MonthNumoverText = (TextView) funcNavPage1.findViewById(R.id.report_query_order_number_content3);
        TextView MonthNumoverProText = (TextView) funcNavPage1.findViewById(R.id.report_query_order_number_content_right1);
        TextView weekNumSetText = (TextView) funcNavPage1.findViewById(R.id.week_report_query_order_number_content1);
        TextView weekNumTimeText = (TextView) funcNavPage1.findViewById(R.id.week_report_query_order_number_content_ontime1);
        TextView weekNumTimeProText = (TextView) funcNavPage1.findViewById(R.id.week_report_query_order_number_content_right);
        TextView weekNumoverText = (TextView) funcNavPage1.findViewById(R.id.week_report_query_order_number_content3);
        TextView weekNumoverProText = (TextView) funcNavPage1.findViewById(R.id.week_report_query_order_number_content_right1);

        // All six handlers build the same explicit Intent and differ only in the timeflag and
        // reportType extras.
        MonthNumSetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("reportflag", reportflag);
                intent.putExtra("timeflag", "month");
                intent.putExtra("reportType", "zjl");
                intent.setClass(getActivity(), ReportDetailListActivity.class);
                startActivity(intent);
            }
        });
        MonthNumTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("reportflag", reportflag);
                intent.putExtra("timeflag", "month");
                intent.putExtra("reportType", "jsl");
                intent.setClass(getActivity(), ReportDetailListActivity.class);
                startActivity(intent);
            }
        });
        MonthNumoverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("reportflag", reportflag);
                intent.putExtra("timeflag", "month");
                intent.putExtra("reportType", "csl");
                intent.setClass(getActivity(), ReportDetailListActivity.class);
                startActivity(intent);
            }
        });

        weekNumSetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("reportflag", reportflag);
                intent.putExtra("timeflag", "week");
                intent.putExtra("reportType", "zjl");
                intent.setClass(getActivity(), ReportDetailListActivity.class);
                startActivity(intent);
            }
        });
        weekNumTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("reportflag", reportflag);
                intent.putExtra("timeflag", "week");
                intent.putExtra("reportType", "jsl");
                intent.setClass(getActivity(), ReportDetailListActivity.class);
                startActivity(intent);
            }
        });
        weekNumoverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("reportflag", reportflag);
                intent.putExtra("timeflag", "week");
                intent.putExtra("reportType", "csl");
                intent.setClass(getActivity(), ReportDetailListActivity.class);
                startActivity(intent);
            }
        });

        // Both branches fill the same labels from the same keys and differ only in the title and
        // caption texts.
        if ("mend".equals(reportflag)) {
            mendText.setText("月修机报表");
            mendNumText.setText("修机量");

            // get(1) throws IndexOutOfBoundsException if listmap has fewer than two rows, and a
            // missing key makes toString throw NullPointerException.
            MonthNumSetText.setText(listmap.get(1).get("zsZjl").toString());

            MonthNumTimeText.setText(listmap.get(1).get("zsJsl").toString());

            // Compares the trimmed total with "0" to avoid dividing by zero; when the total is
            // zero, the percentage label is cleared instead.
            if (!"0".equals(listmap.get(1).get("zsZjl").toString().trim())) {
                // The cast applies to the numerator, so the division runs in float: the sample
                // month row gives 180 / 200 = 0.9 rather than the 0 of integer division. parseInt
                // throws NumberFormatException on text that is not a plain integer, including text
                // with surrounding spaces.
                float zsjsl = (float) Integer.parseInt(listmap.get(1).get("zsJsl").toString()) / Integer.parseInt(listmap.get(1).get("zsZjl").toString());
                // The "%" suffix multiplies by 100. Lowering the maximum fraction digits to 0 also
                // lowers the pattern's minimum of 1, so 0.9 prints as "90%" with no decimal point.
                String parten = "#.0%";
                DecimalFormat decimal = new DecimalFormat(parten);
                decimal.setMaximumFractionDigits(0);
                // HALF_UP rounds 0.625 to "63%", where the default HALF_EVEN would give "62%".
                decimal.setRoundingMode(RoundingMode.HALF_UP);
                String str = decimal.format(zsjsl);
                MonthNumTimeProText.setText(str);
            } else {
                MonthNumTimeProText.setText("");
            }

            MonthNumoverText.setText(listmap.get(1).get("zsCsl").toString());

            if (!"0".equals(listmap.get(1).get("zsZjl").toString().trim())) {
                // Same ratio for the zsCsl count: the sample month row gives 20 / 200 = 0.1, shown
                // as "10%".
                float zsjsl = (float) Integer.parseInt(listmap.get(1).get("zsCsl").toString()) / Integer.parseInt(listmap.get(1).get("zsZjl").toString());
                String parten = "#.0%";
                DecimalFormat decimal = new DecimalFormat(parten);
                decimal.setMaximumFractionDigits(0);
                decimal.setRoundingMode(RoundingMode.HALF_UP);
                String str = decimal.format(zsjsl);
                MonthNumoverProText.setText(str);
            } else {
                MonthNumoverProText.setText("");
            }

            mendweekText.setText("周修机报表");
            mendNumWeekText.setText("修机量");

            // The week rows read index 0, and the sample gives 300, 190 and 100.
            weekNumSetText.setText(listmap.get(0).get("zsZjl").toString());

            weekNumTimeText.setText(listmap.get(0).get("zsJsl").toString());
            if (!"0".equals(listmap.get(0).get("zsZjl").toString().trim())) {
                // The sample week row gives 190 / 300 = 0.6333, which rounds to "63%".
                float zsjsl = (float) Integer.parseInt(listmap.get(0).get("zsJsl").toString()) / Integer.parseInt(listmap.get(0).get("zsZjl").toString());
                String parten = "#.0%";
                DecimalFormat decimal = new DecimalFormat(parten);
                decimal.setMaximumFractionDigits(0);
                decimal.setRoundingMode(RoundingMode.HALF_UP);
                String str = decimal.format(zsjsl);
                weekNumTimeProText.setText(str);
            } else {
                weekNumTimeProText.setText("");
            }

            weekNumoverText.setText(listmap.get(0).get("zsCsl").toString());

            if (!"0".equals(listmap.get(0).get("zsZjl").toString().trim())) {
                // The sample week row gives 100 / 300 = 0.3333, which formats as "33%".
                float zsjsl = (float) Integer.parseInt(listmap.get(0).get("zsCsl").toString()) / Integer.parseInt(listmap.get(0).get("zsZjl").toString());
                String parten = "#.0%";
                DecimalFormat decimal = new DecimalFormat(parten);
                decimal.setMaximumFractionDigits(0);
                decimal.setRoundingMode(RoundingMode.HALF_UP);
                String str = decimal.format(zsjsl);
                weekNumoverProText.setText(str);
            } else {
                weekNumoverProText.setText("");
            }

        } else {
            // Any flag other than "mend", including null, lands here and shows the second set of
            // title and caption texts.
            mendText.setText("月装机报表");
            mendNumText.setText("装机量");

            MonthNumSetText.setText(listmap.get(1).get("zsZjl").toString());

            MonthNumTimeText.setText(listmap.get(1).get("zsJsl").toString());

            if (!"0".equals(listmap.get(1).get("zsZjl").toString().trim())) {
                float zsjsl = (float) Integer.parseInt(listmap.get(1).get("zsJsl").toString()) / Integer.parseInt(listmap.get(1).get("zsZjl").toString());
                String parten = "#.0%";
                DecimalFormat decimal = new DecimalFormat(parten);
                decimal.setMaximumFractionDigits(0);
                decimal.setRoundingMode(RoundingMode.HALF_UP);
                String str = decimal.format(zsjsl);
                MonthNumTimeProText.setText(str);
            } else {
                MonthNumTimeProText.setText("");
            }

            MonthNumoverText.setText(listmap.get(1).get("zsCsl").toString());

            if (!"0".equals(listmap.get(1).get("zsZjl").toString().trim())) {
                float zsjsl = (float) Integer.parseInt(listmap.get(1).get("zsCsl").toString()) / Integer.parseInt(listmap.get(1).get("zsZjl").toString());
                String parten = "#.0%";
                DecimalFormat decimal = new DecimalFormat(parten);
                decimal.setMaximumFractionDigits(0);
                decimal.setRoundingMode(RoundingMode.HALF_UP);
                String str = decimal.format(zsjsl);
                MonthNumoverProText.setText(str);
            } else {
                MonthNumoverProText.setText("");
            }

            mendweekText.setText("周装机报表");
            mendNumWeekText.setText("装机量");

            weekNumSetText.setText(listmap.get(0).get("zsZjl").toString());

            weekNumTimeText.setText(listmap.get(0).get("zsJsl").toString());
            if (!"0".equals(listmap.get(0).get("zsZjl").toString().trim())) {
                float zsjsl = (float) Integer.parseInt(listmap.get(0).get("zsJsl").toString()) / Integer.parseInt(listmap.get(0).get("zsZjl").toString());
                String parten = "#.0%";
                DecimalFormat decimal = new DecimalFormat(parten);
                decimal.setMaximumFractionDigits(0);
                decimal.setRoundingMode(RoundingMode.HALF_UP);
                String str = decimal.format(zsjsl);
                weekNumTimeProText.setText(str);
            } else {
                weekNumTimeProText.setText("");
            }

            weekNumoverText.setText(listmap.get(0).get("zsCsl").toString());

            if (!"0".equals(listmap.get(0).get("zsZjl").toString().trim())) {
                float zsjsl = (float) Integer.parseInt(listmap.get(0).get("zsCsl").toString()) / Integer.parseInt(listmap.get(0).get("zsZjl").toString());
                String parten = "#.0%";
                DecimalFormat decimal = new DecimalFormat(parten);
                decimal.setMaximumFractionDigits(0);
                decimal.setRoundingMode(RoundingMode.HALF_UP);
                String str = decimal.format(zsjsl);
                weekNumoverProText.setText(str);
            } else {
                weekNumoverProText.setText("");
            }
        }
    }

    /**
     * Parses a JSON array of objects into a list of maps through getMap. The list is created only
     * after the array parses, so a malformed string returns null. An element that is not an object
     * stops the loop, and the rows converted so far are returned. Exceptions are caught and
     * printed, not thrown.
     */
    public static List<Map<String, Object>> getList(String jsonString) {
        List<Map<String, Object>> list = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            JSONObject jsonObject;
            list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                // Each object is written back to text and parsed again by getMap.
                list.add(getMap(jsonObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies the top-level keys of a JSON object into a HashMap and keeps the values as org.json
     * returns them. Nested objects and arrays stay JSONObject and JSONArray instances, and JSON
     * null stays JSONObject.NULL. Returns null when the text does not parse.
     */
    public static Map<String, Object> getMap(String jsonString) {

        JSONObject jsonObject;
        Map<String, Object> valueMap = null;
        try {
            jsonObject = new JSONObject(jsonString);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            valueMap = null;
        }
        return valueMap;

    }


}
