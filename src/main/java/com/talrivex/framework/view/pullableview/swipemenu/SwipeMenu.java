package com.talrivex.framework.view.pullableview.swipemenu;

/**
 * 侧滑菜单，由 SwipeMenuCreator 填充
 */
public class SwipeMenu {
}
