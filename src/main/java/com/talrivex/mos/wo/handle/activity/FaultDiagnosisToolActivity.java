/*
 * Looks up installation and maintenance diagnosis tabs for a number that the user types or scans.
 * A pull-down picks one of three search kinds, which sets selectPosition and decides whether the
 * scan button shows. The scan button starts BarCodeCaptureActivity, and onActivityResult copies
 * its result into the search box. The query button sends the box text and the search kind to the
 * server, and initViewData turns the reply into tab titles and per-slot value strings. Those are
 * held in fields that the inner pager adapter reads when it builds one fragment per tab.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.viewpagerindicator.TabPageIndicator;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;
import com.talrivex.mos.wo.handle.fragment.FualtToolPageFragment;
import com.talrivex.mos.wo.handle.fragment.FualtToolPageOneFragment;
import com.talrivex.mos.wo.handle.fragment.FualtToolPageThreeFragment;
import com.talrivex.mos.wo.handle.fragment.FualtToolPageTwoFragment;
import com.talrivex.mos.wo.handle.models.FaultToolTabTitle;
import com.talrivex.mos.wo.handle.view.PullDownMenu;

import java.util.ArrayList;

/**
 * Fileuame FaultDiagnosisToolActivity.java
 *@description 装维助手
 */
public class FaultDiagnosisToolActivity extends BaseFragmentActivity {

    /**
     * Holds the inner TabPageIndicatorAdapter, which keeps the same list object as
     * faultToolTabTitleList, so clearing or filling that field list changes what the pager shows
     * once it is notified.
     */
    private FragmentStatePagerAdapter adapter;
    private TabPageIndicator indicator;
    private EditText scanEdit;
    private ViewPager pager;
    private ImageButton scanBtn;
    private ImageButton faultToolBtn;
    private PullDownMenu scanSpinner;
    private TitleBarView title;

    /**
     * Spinner labels in the order that selectPosition encodes: indexes 0, 1 and 2 for the three
     * entries added in initView.
     */
    private ArrayList<String> list;
    /**
     * Search kind sent as "type". It starts at 0 to match the spinner's initial text, which is the
     * first label.
     */
    private int selectPosition = 0;
    /**
     * Tab list shared with the adapter. It is cleared before each query and refilled from the
     * reply, one entry per array element.
     */
    private ArrayList<FaultToolTabTitle> faultToolTabTitleList = new ArrayList<FaultToolTabTitle>();
    private FaultToolTabTitle faultToolTabTitle;

    /**
     * The "value" strings from reply entries 0, 1, 2 and 3. They go to the fragments for page
     * codes "1", "2", "3" and any other code. Each is reset to empty before a query, so a shorter
     * reply leaves the missing slots empty.
     */
    private String oneValuestr;
    private String twoValuestr;
    private String threeValuestr;
    private String Valuestr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_tool_pager);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("装维助手", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // initView must run first, because registerListener attaches to the views it looks up and
        // reads the label list it fills.
        initView();
        registerListener();
    }

    @Override
    protected void initView() {
        scanSpinner = (PullDownMenu) findViewById(R.id.faultscan_spinne);
        scanEdit = (EditText) findViewById(R.id.faultsearch_edt);
        scanBtn = (ImageButton) findViewById(R.id.fault_tool_scan);
        faultToolBtn = (ImageButton) findViewById(R.id.faulttool_btn);
        list = new ArrayList<String>();
        list.add("业务号码");
        list.add("MAC/SN");
        list.add("尾纤标号");
        // The default text is the first label, which corresponds to selectPosition's starting
        // value of 0.
        scanSpinner.setData("业务号码", list);

        indicator = (TabPageIndicator) findViewById(R.id.fault_tool_indicator);
        pager = (ViewPager) findViewById(R.id.fault_tool_pager);
        // The adapter starts with the empty shared list, so no pages exist until a reply arrives.
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),faultToolTabTitleList);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    @Override
    protected void registerListener() {
        scanSpinner.tvPullDown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The spinner text is compared with each label, and a match sets selectPosition to
                // that label's index. Index 0 hides the scan button, while indexes 1 and 2 show
                // it. Text that matches no label leaves both selectPosition and the button as they
                // were.
                String serachTypeTxt = scanSpinner.tvPullDown.getText().toString().trim();
                if (serachTypeTxt.equals(list.get(0))) {
                    selectPosition = 0;
                    scanBtn.setVisibility(View.INVISIBLE);
                }
                if (serachTypeTxt.equals(list.get(1))) {
                    selectPosition = 1;
                    scanBtn.setVisibility(View.VISIBLE);
                }
                if (serachTypeTxt.equals(list.get(2))) {
                    selectPosition = 2;
                    scanBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in = new Intent();
                in.setClass(FaultDiagnosisToolActivity.this, BarCodeCaptureActivity.class);
                // Request code 0 is the one onActivityResult handles to fill the search box.
                FaultDiagnosisToolActivity.this.startActivityForResult(in, 0);
            }
        });
        faultToolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进行装维信息请求;
                if ("".equals(scanEdit.getText().toString())) {
                    // Only an exactly empty box is refused. Text made only of spaces passes this
                    // check and is sent as it is.
                    Toast.makeText(getApplication(), "请输入业务号码/mac/sn/尾纤标号", Toast.LENGTH_SHORT).show();
                } else {
                    initTabTitleThread();
                }
            }
        });
    }

    /**
     * 获取Tab标题;
     */
    private void initTabTitleThread() {
        // Resets the slot values and empties the shared tab list, then notifies the adapter, so
        // pages from the previous query disappear before the new reply arrives.
        oneValuestr = "";
        twoValuestr = "";
        threeValuestr = "";
        Valuestr = "";
        faultToolTabTitleList.clear();
        adapter.notifyDataSetChanged();

        String serviceName = "faultDiagnosisToolService";
        String methodName = "TabTitleContent";
        JSONObject requestJson = new JSONObject();
        // The box text is sent under both keys, together with the search kind index and the local
        // network id read from the SharedPreferences cache.
        requestJson.put("broadbandAccount", scanEdit.getText().toString());
        requestJson.put("dataValue", scanEdit.getText().toString());
        requestJson.put("type", selectPosition);
        String localNetId = CacheProcess.getCacheValueInSharedPreferences(this, "localNetId");
        requestJson.put("localNetId", localNetId);
        requestJson.toString();
        // The fourth argument is the name of the public handler initViewData below, so both must
        // keep the same name.
        Communication communication = new Communication(requestJson, serviceName, methodName, "initViewData", this);
        // 该请求显示出进度条
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    private String oneValue;
    private String twoValue;
    private String threeValue;
    private String Value;

    /**
     * Reads "jsonTabArray". Indexes 0 to 3 are read only when present, and a missing key is
     * treated as an empty array.
     */
    public void initViewData(String resultJsonStr) {
        //将获取的json数据转化为json对象;
        JSONObject resultJson = JSON.parseObject(resultJsonStr);
        //获取tab标题的json数据;
        JSONArray woDetailTabTitleJson = resultJson.getJSONArray("jsonTabArray");
        if (woDetailTabTitleJson == null) {
            woDetailTabTitleJson = new JSONArray();
        }
        // Each of the first four entries is turned into text and parsed again only to read its
        // "value". Entry i feeds the slot string at the same position, whatever that entry's page
        // code is. For a three-element reply, Valuestr keeps the empty string set before the
        // request.
        if (woDetailTabTitleJson.size() > 0) {
            oneValue = woDetailTabTitleJson.get(0).toString();
            oneValuestr = JSON.parseObject(oneValue).getString("value");
        }
        if (woDetailTabTitleJson.size() > 1) {
            twoValue = woDetailTabTitleJson.get(1).toString();
            twoValuestr = JSON.parseObject(twoValue).getString("value");
        }
        if (woDetailTabTitleJson.size() > 2) {
            threeValue = woDetailTabTitleJson.get(2).toString();
            threeValuestr = JSON.parseObject(threeValue).getString("value");
        }
        if (woDetailTabTitleJson.size() > 3) {
            Value = woDetailTabTitleJson.get(3).toString();
            Valuestr = JSON.parseObject(Value).getString("value");
        }
        // Every entry becomes a tab in array order, including any entry beyond the fourth.
        for (int i = 0; i < woDetailTabTitleJson.size(); i++) {
            //将每条json数据组装成FaultToolTabTitle对象;
            faultToolTabTitle = FaultToolTabTitle.parse(woDetailTabTitleJson.getJSONObject(i));
            //将Fault_tool_Tab_title存放到list集合中;
            faultToolTabTitleList.add(faultToolTabTitle);
        }
        // The adapter is set again and the indicator is rebound, so the pager rebuilds its pages
        // from the refilled list and starts at the first tab.
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, from the scan button, is handled. A null intent or an empty
        // "result" leaves the box unchanged.
        switch (requestCode) {
            case 0:  //扫码
                if (data != null) {
                    String sn =  data.getStringExtra("result");
                    if (!TextUtils.isEmpty(sn)) {
                        scanEdit.setText(sn);
                    }
                }
                break;
        }
    }

    /**
     * Builds pages from the shared tab list. The count and titles come from that list, and the
     * fragment class comes from each entry's page code.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
        private ArrayList<FaultToolTabTitle> faultToolTabTitleList;

        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<FaultToolTabTitle> faultToolTabTitleList) {
            super(fm);
            this.faultToolTabTitleList = faultToolTabTitleList;
        }

        @Override
        public Fragment getItem(int position) {
            // Worked case: a reply whose first element has page code "3" produces a page-three
            // fragment at position 0 carrying threeValuestr. That string is the value of element
            // 2, or empty if there is no element 2. Any code other than "1" to "3", including
            // null, gets the generic fragment with Valuestr.
            String pageId = faultToolTabTitleList.get(position).getPageCode();
            if ("1".equals(pageId)) { //第一页
                return FualtToolPageOneFragment.newInstance(oneValuestr,pageId,position);
            } else if ("2".equals(pageId)) {
                return FualtToolPageTwoFragment.newInstance(twoValuestr,pageId,position);
            } else if ("3".equals(pageId)) {
                return FualtToolPageThreeFragment.newInstance(threeValuestr,pageId,position);
            } else {
                return FualtToolPageFragment.newInstance(Valuestr,pageId,position);
            }
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it drops to zero right after
            // initTabTitleThread clears it.
            return faultToolTabTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return faultToolTabTitleList.get(position).getPageName();
        }
    }
}
