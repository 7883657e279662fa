/*
 * Returns one cached fragment per tab position, creating it on the first request and reusing that
 * same instance afterwards.
 */
package com.talrivex.mos.wo.common.fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建Fragment的工厂类
 */
public class FragmentFactoryMis {
    private static Map<Integer, BaseFragMis> fragMap = new HashMap<>();

    public static BaseFragMis createFragment(int pos) {
        BaseFragMis frag = fragMap.get(pos);
        // Positions 0 to 3 map to fixed fragment classes. Any other position stores and returns
        // null and repeats this on every later call.
        if (frag == null) {
            switch (pos) {
                case 0:
                    frag = new HomePagerFrag();
                    break;
                case 1:
                    frag = new OtherFunctionFrag();
                    break;
                case 2:
                    frag = new MyFrag(); // 个人界面
                    break;
                case 3:
                    frag = new SettingsFragmentMis();
                    break;
                default:
                    break;
            }
            fragMap.put(pos, frag);
        }
        return frag;
    }
}
