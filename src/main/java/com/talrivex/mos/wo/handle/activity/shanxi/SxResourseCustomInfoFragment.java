/*
 * Customer info tab of the resource result pager. newInstance stores acc_nbr, the tab position and
 * the customer JSON string as fragment arguments. On the first onCreateView call the fragment
 * reads those arguments, parses the JSON, inflates the layout, picks a background from the
 * position and fills five labels. The inflated view is kept in a field, so later onCreateView
 * calls return that same view instead of building it again.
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

import java.util.HashMap;

public class SxResourseCustomInfoFragment extends ViewPagerItemFragment {
	
	/**
	 * Root view cached across onCreateView calls. While it is non-null, the arguments are not read
	 * again and the labels are not refilled.
	 */
	private View view;
    
    private LabelText cunNameText;
    private LabelText cusTypeText;
    private LabelText productStdText;
    private LabelText installAddressText;
    private LabelText resourcesCoverAddressText;
    
    
    private String acc_nbr;
    private int position;
    
    private HashMap<String, Object> cusMap;
    private JSONObject customs;
    private String cuslist;
    
	/**
	 * The values travel in the arguments Bundle rather than through constructor parameters, so
	 * they are still present when Android recreates the fragment.
	 */
	public static SxResourseCustomInfoFragment newInstance(String acc_nbr,
			int position, String cuslist) {
		SxResourseCustomInfoFragment fragmentFirst = new SxResourseCustomInfoFragment();
		Bundle args = new Bundle();
		args.putString("acc_nbr", acc_nbr);
		args.putString("cuslist", cuslist);
        args.putInt("position", position);
        fragmentFirst.setArguments(args);
		return fragmentFirst;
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
			if (mBundle != null) {
				acc_nbr = mBundle.getString("acc_nbr");
				cuslist = mBundle.getString("cuslist");
				position = mBundle.getInt("position");
				// The customer string is parsed once, on first creation. fillUi reads the
				// resulting object.
				customs = JSON.parseObject(cuslist);
			}
			
			view = inflater.inflate(R.layout.sx_resource_custom, container, false);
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

			// A view can have only one parent. Detaching the cached view from its old container
			// lets the pager attach it again without Android rejecting it.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		
		}
		return view;
	}

	/**
	 * The layout ids, not the field names, decide which key each label shows. productStdText shows
	 * install_addr, installAddressText shows res_over_addr and resourcesCoverAddressText shows
	 * prod_pty.
	 */
	private void fillUi(View view){
		cunNameText=(LabelText) view.findViewById(R.id.cust_name);
		cusTypeText=(LabelText) view.findViewById(R.id.cust_type);
		productStdText=(LabelText) view.findViewById(R.id.install_addr);
		installAddressText=(LabelText) view.findViewById(R.id.res_over_addr);
		resourcesCoverAddressText=(LabelText) view.findViewById(R.id.prod_pty);

        // A missing key, or a JSON null, leaves that label at its layout default.
        if (customs.get("cust_name") != null) {
            cunNameText.setValue(customs.get("cust_name").toString());
        }
        if (customs.get("cust_type") != null) {
            cusTypeText.setValue(customs.get("cust_type").toString());
        }
        if (customs.get("install_addr") != null) {
            productStdText.setValue(customs.get("install_addr").toString());
        }
        if (customs.get("res_over_addr") != null) {
            installAddressText.setValue(customs.get("res_over_addr").toString());
        }
        if (customs.get("prod_pty") != null) {
            resourcesCoverAddressText.setValue(customs.get("prod_pty").toString());
        }
		
	}
	
	/**
	 * There is nothing to fetch here, because the tab is filled entirely from its arguments.
	 */
	@Override
	protected void loadData() {
		
	}

}
