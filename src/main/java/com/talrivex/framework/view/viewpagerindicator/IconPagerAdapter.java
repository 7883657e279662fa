package com.talrivex.framework.view.viewpagerindicator;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Bounds the index for getIconResId: valid values run from 0 to getCount() - 1.
     */
    int getCount();

}
