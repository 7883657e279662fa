/*
 * Number info tab of the resource result pager, built the same way as the customer tab.
 * newInstance stores acc_nbr, the position and the number JSON string as arguments. The first
 * onCreateView call parses that string and fills three labels from the keys l_line_nbr, p_line_nbr
 * and s_line_nbr. Later calls return the cached view after detaching it from its old parent.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;

/**
 * 资源信息查询 号码信息
 */
public class SxResourseNumInforFragment extends ViewPagerItemFragment {

    /**
     * Cached root view. Once it is set, the arguments are not parsed again.
     */
    private View view;
    
    private LabelText portinfoPSTNPortText;    
    private LabelText portinfoMDFDeviceNameText;  
    private LabelText portinfoMDFRowTerminalText;
  
    private String acc_nbr;
    private int position;
    private String numlist;
    
    /**
     * NumMap holds the raw numlist argument, and Nums holds its parsed JSON object, which fillUi
     * reads.
     */
    private String NumMap;
    private JSONObject Nums;
    
    public static SxResourseNumInforFragment newInstance(String acc_nbr,
			int position,String numlist) {
    	SxResourseNumInforFragment fragmentThird = new SxResourseNumInforFragment();
		Bundle args = new Bundle();
		args.putString("acc_nbr", acc_nbr);
		args.putString("numlist", numlist);
        args.putInt("position", position);
		fragmentThird.setArguments(args);
		return fragmentThird;
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		if (null == view) {
			Bundle mBundle = getArguments();
			if(mBundle != null){
				acc_nbr = mBundle.getString("acc_nbr");
				position = mBundle.getInt("position");
				NumMap=mBundle.getString("numlist");
				// Parsing happens only on first creation, inside the null check on the arguments.
				Nums=JSON.parseObject(NumMap);
			}	
			view = inflater.inflate(R.layout.sx_resource_num, container,
                    false);
			// 按页签位置设置不同背景
            if (position % 4 == 0) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
            } else if (position % 4 == 1) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
            } else if (position % 4 == 2) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
            } else if (position % 4 == 3) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_five_bg);
            }
			fillUi(view);
		} else {

			// Removing the cached view from its previous parent lets the pager add it again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		}
		return view;

	}
	
	  /**
	   * Each label is looked up by the id named after its JSON key, so the label shows the value
	   * of that same key.
	   */
	  private void fillUi(View view){
		  
		    portinfoPSTNPortText=(LabelText) view.findViewById(R.id.l_line_nbr);
	        portinfoMDFDeviceNameText=(LabelText) view.findViewById(R.id.p_line_nbr);           
	        portinfoMDFRowTerminalText=(LabelText) view.findViewById(R.id.s_line_nbr);
	        
	        // Absent or null keys leave the label as the layout defines it.
	        if(Nums.get("l_line_nbr")!=null){
	        	portinfoPSTNPortText.setValue(Nums.get("l_line_nbr").toString());
	        }
	        if(Nums.get("p_line_nbr")!=null){
	        	portinfoMDFDeviceNameText.setValue(Nums.get("p_line_nbr").toString());
	        }
	        if(Nums.get("s_line_nbr")!=null){
	        	portinfoMDFRowTerminalText.setValue(Nums.get("s_line_nbr").toString());
	        }

	  }

	/**
	 * There is no remote load, because every value comes from the arguments.
	 */
	@Override
	protected void loadData() {
		
	}

   
}
