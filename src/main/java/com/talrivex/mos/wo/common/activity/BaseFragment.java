/*
 * Base fragment whose whole view is a single centered TextView built in code, showing the string a
 * subclass returns from initContent.
 */
package com.talrivex.mos.wo.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 简单Fragment基类：界面显示initContent()返回的文字
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView content = new TextView(getActivity());
        content.setGravity(Gravity.CENTER);
        content.setText(initContent());
        return content;
    }

    /**
     * Called on every view creation, so the text is read again whenever the view is rebuilt.
     */
    public abstract String initContent();
}
