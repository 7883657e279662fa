package com.talrivex.framework.view.pullableview.swipemenu;

/**
 * SwipeMenuCreator register to {@link SwipeMenu}, call addMenuItem to add menu
 */
public interface SwipeMenuCreator {
    /**
     * Fill the supplied menu in place; the method returns nothing to the caller.
     */
    void create(SwipeMenu menu);
}
