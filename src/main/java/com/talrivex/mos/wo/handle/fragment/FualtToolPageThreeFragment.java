/*
 * Shows a JSON array of arrays as a vertical column of label-value rows. onCreateView reads
 * "value" from the arguments, walks each inner array in order and passes the first entry of each
 * object to addRow, which inflates a LabelText and appends it to detail_layout. The view is built
 * once, cached in a field, and detached from its old parent on later calls. loadData is gated by
 * isPrepared, which becomes true after all rows are added.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;

/**
 * 将嵌套JSON数组中的每一项以标签-值的形式逐行展示
 *
 */
public class FualtToolPageThreeFragment extends ViewPagerItemFragment {
    /**
     * Null until the first onCreateView; after that it holds the built column and is reused.
     */
    private View view;// 主页面的view
    private boolean isCommunication;// 标记联网        
    private String value;
    private String pageId;
    private boolean isPrepared;//标志着是否已经将view初始化完毕
    private int position;
    private LinearLayout linearLayout;


    /**
     * The empty constructor lets the framework recreate the fragment; its data comes only from the
     * arguments Bundle.
     */
    public FualtToolPageThreeFragment() {
    }

    /**
     * Puts value, pageId and position in the arguments; only "value" is read back.
     */
    public static FualtToolPageThreeFragment newInstance(String value,String pageId,int position) {
        FualtToolPageThreeFragment pageThreeFragment = new FualtToolPageThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("pageId",pageId);
        bundle.putString("value", value);
        pageThreeFragment.setArguments(bundle);
        return pageThreeFragment;

    }
    public static FualtToolPageThreeFragment newInstance(String value) {
    	FualtToolPageThreeFragment pageThreeFragment = new FualtToolPageThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        pageThreeFragment.setArguments(bundle);
        return pageThreeFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * 避免每次都重新创建view
         */
        if (view == null) {
        	Bundle mBundle = getArguments();
        	// Requires arguments from newInstance; with none, mBundle is null and this line
        	// throws.
        	value = mBundle.getString("value");
            view = inflater.inflate(R.layout.fragment_wo_detail_page_other, container, false);
            linearLayout=(LinearLayout)view.findViewById(R.id.detail_layout);
            
            // Expected shape is e.g. [[{"a":"1"},{"b":"2"}],[{"c":"3"}]], which yields three rows
            // in that order.
            JSONArray content=JSON.parseArray(value);
            for (int i = 0; i < content.size(); i++) {
            	JSONArray rows = content.getJSONArray(i);
            	
                for (int k = 0; k < rows.size(); k++) {
                	// There is no empty-object check here, so every object must have at least one
                	// entry; next() on an empty key set throws. Only the first entry of each
                	// object is shown.
                	JSONObject json = rows.getJSONObject(k);
                	String key=json.keySet().iterator().next().toString();
                    String value=json.getString(key);
                    // Passes the outer index, so all rows from the same inner array share one
                    // index value.
                    addRow(key, value, i);
				}
           }
            isPrepared = true;
            loadData();
        } else {
            // A cached view still attached to its previous container is removed first, since a
            // View can have only one parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    protected void loadData() {
        // Returns unless isPrepared, the inherited isVisible and isCommunication are all true.
        if (!isPrepared || !isVisible || !isCommunication) {
            return;
        } else {
            

        }
    }
    private void addRow(String key,String value ,int index) {
		// Inflated with a null parent and appended at the end of linearLayout, so rows appear in
		// the order they are added.
		LabelText labelText = (LabelText) getActivity().getLayoutInflater()
				.inflate(R.layout.label_text_layout, null);
		labelText.setDefaultStyle();
		labelText.setTextIsSelectable(false);
		if (index % 2 == 1) {
		}

		labelText.setLabel(key);
		labelText.setValue(value);
		labelText.setLabelTextSize(14);
		labelText.setValueTextSize(14);
		linearLayout.addView(labelText);
		
	}

	
}
