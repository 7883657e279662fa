/*
 * Maps tab positions 0 to 2 to the home, other-function and settings fragments, creating each one
 * on the first request and keeping it in a static map, so later calls for the same position return
 * the same instance.
 */
package com.talrivex.mos.wo.my.fragment;

import com.talrivex.mos.wo.common.fragment.BaseFragMis;
import com.talrivex.mos.wo.common.fragment.OtherFunctionFrag;
import com.talrivex.mos.wo.common.fragment.SettingsFragmentMis;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：创建fragment
 */
public class MyFragmentFactory { 

    
    private static Map<Integer,BaseFragMis> fragMap = new HashMap<Integer, BaseFragMis>();
    
    // 根据位置创建不同的Fragment
    public static BaseFragMis createFragment(int pos) {
        BaseFragMis frag = fragMap.get(pos);
        if (frag == null) {
            switch (pos) {
                case 0:
                    frag = new MyHomePagerFrag();
                    break;
                case 1:
                    frag = new OtherFunctionFrag();
                    break;
                case 2:
                    frag = new SettingsFragmentMis();
                    break;
            }
            // Any other position stores and returns null.
            fragMap.put(pos, frag);
        }
        return frag;
    }

}
