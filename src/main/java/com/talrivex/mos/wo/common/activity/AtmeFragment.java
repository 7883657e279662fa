/*
 * Fragment whose whole content is the fixed text for the @-me page.
 */
package com.talrivex.mos.wo.common.activity;

public class AtmeFragment extends BaseFragment {
	  @Override
	    public String initContent() {
	        return "这是@我界面";
	    }
}
