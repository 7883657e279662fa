/*
 * Tab bar kept in step with a ViewPager. setViewPager builds one RadioButton per adapter page,
 * labelled with the page title; checking a button jumps to its page. As the pager's page change
 * listener, it checks the matching button and forwards every page event to one outside listener.
 * After each setViewPager, the current page is also reported once to that listener on a later
 * layout.
 */
package com.talrivex.mos.wo.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 底部tab栏：每页一个按钮（文字取adapter的页标题），点按钮切换页面，页面切换时选中对应按钮，
 * 并通知外部的OnPageChangeListener
 */
public class GradualRadioGroup extends RadioGroup implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    // 页面建好后（下一次布局）把当前页作为选中页通知一次
    private boolean mSelectPending;

    public GradualRadioGroup(Context context) {
        this(context, null);
    }

    public GradualRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Removing first keeps repeated calls from registering twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // The listener is cleared during the rebuild so clearCheck and the initial check do not
        // move the pager.
        setOnCheckedChangeListener(null);
        clearCheck();
        removeAllViews();
        // The adapter must already be set; its count and titles decide the buttons.
        PagerAdapter adapter = viewPager.getAdapter();
        ColorStateList textColor = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{Color.parseColor("#1E6FD9"), Color.GRAY});
        for (int i = 0; i < adapter.getCount(); i++) {
            RadioButton tab = new RadioButton(getContext());
            // Each button's id is its page index plus one: page 2 is id 3, and checkedId 3 selects
            // page 2 again.
            tab.setId(i + 1);
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(textColor);
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        check(viewPager.getCurrentItem() + 1);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // false switches pages without the smooth scroll.
                mViewPager.setCurrentItem(checkedId - 1, false);
            }
        });
        mSelectPending = true;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reports once per setViewPager; if no listener has been set yet, the report waits for a
        // later layout.
        if (mSelectPending && mListener != null) {
            mSelectPending = false;
            mListener.onPageSelected(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Skipping an already checked button avoids a redundant checked-change call back into the
        // pager.
        if (getCheckedRadioButtonId() != position + 1) {
            check(position + 1);
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
