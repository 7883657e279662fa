package com.talrivex.framework.view.pullableview;

/**
 * The two checks are independent, so a view may allow pulling down, pulling up, both or neither.
 */
public interface Pullable {
	/**
	 * 判断是否下拉，如果不需要下拉功能可以直接写false judge is drop-down, does not need can write
	 * directly false
	 * 
	 * @return true如果可以下拉否则返回false Returns true, if it can drop down otherwise
	 */
	boolean canPullDown();

	/**
	 * 判断是否上拉加载更多，如果不需要上拉功能可以直接写false judge drop-down load more, if does not need
	 * can pull up function directly write false
	 * 
	 * @return true如果可以上拉否则返回false Returns true, if it can pull up otherwise
	 */
	boolean canPullUp();

}
