/*
 * Shows a flat JSON array of objects as a vertical column of label-value rows. onCreateView reads
 * "value" from the arguments, skips empty objects, and passes the first entry of each remaining
 * object to addRow. addRow inflates a LabelText and appends it to detail_layout. The view is built
 * once, cached in a field, and detached from its old parent when it is returned again. loadData is
 * gated by isPrepared, which becomes true after all rows are added.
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
 * 将JSON数组中的每一项以标签-值的形式逐行展示
 *
 */
public class FualtToolPageTwoFragment extends ViewPagerItemFragment {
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
    public FualtToolPageTwoFragment() {
    }

    /**
     * Puts value, pageId and position in the arguments; only "value" is read back.
     */
    public static FualtToolPageTwoFragment newInstance(String value,String pageId,int position) {
        FualtToolPageTwoFragment pageTwoFragment = new FualtToolPageTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("pageId",pageId);
        bundle.putString("value", value);
        pageTwoFragment.setArguments(bundle);
        return pageTwoFragment;

    }
    public static FualtToolPageTwoFragment newInstance(String value) {
        FualtToolPageTwoFragment pageTwoFragment = new FualtToolPageTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        pageTwoFragment.setArguments(bundle);
        return pageTwoFragment;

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
            
            // Expected shape is e.g. [{"a":"1"},{},{"b":"2"}], which yields two rows. The empty
            // object is skipped, but its index still counts, so the rows receive indexes 0 and 2.
            JSONArray content=JSON.parseArray(value);
            for (int i = 0; i < content.size(); i++) {
            	JSONObject jsonObject = content.getJSONObject(i);
            	if(jsonObject.size()==0) {
            		continue;
            	}
                // Only the first entry of each object becomes a row; any further entries are not
                // shown.
                String key=jsonObject.keySet().iterator().next().toString();
                String value=jsonObject.getString(key);
                addRow(key, value,i);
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
		// Inflated with a null parent and appended at the end of linearLayout, so rows keep the
		// array's order. Label and value both get text size 14.
		LabelText labelText = (LabelText) getActivity().getLayoutInflater()
				.inflate(R.layout.label_text_layout, null);
		labelText.setDefaultStyle();
		labelText.setTextIsSelectable(false);
		if(index%2==1) {
		}
		labelText.setLabel(key);
		labelText.setValue(value);
		labelText.setLabelTextSize(14);
		labelText.setValueTextSize(14);
		linearLayout.addView(labelText);
		
	}

	
}
