/*
 * Adds a right-swipe action menu to each row of a ListView: on the first touch of a row it builds
 * one TextView per menu entry behind the row's display container, a rightward drag moves that
 * container with the finger, and releasing beyond one menu width slides it open by the width of
 * all the menus. Shared fields link the steps. temp_position, set on each touch down, is the
 * position handed to every callback. old_mDownView remembers the open row, so that touching
 * another row first closes it. moptionsDisplay and stagged_position decide whether row clicks or
 * menu taps are passed on. Resetting a row animates it back and removes its menu views again.
 */
package com.talrivex.mos.wo.handle.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.framework.cache.MosApp;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表滑动
 * */
public class WoHandleListViewSwipeGesture implements View.OnTouchListener{
	private ListView mListView;
	private VelocityTracker mVelocityTracker;
    TouchCallbacks tcallbacks;

    /**
     * 
     * @return 工单类型
     */
	public int getWoType() {
		return woType;
	}

	public void setWoType(int woType) {
		this.woType = woType;
	}
	/**
	 * 工单类型
	 */
	private int woType;
	private int mSlop;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;
	private long mAnimationTime;
	private ViewGroup mDownView_parent,mDownView,old_mDownView;
	private float mDownX;
	private boolean mSwiping;
	private int menuWidth,menuHeight;
	private int mViewWidth = 1;
	private int stagged_position,opened_position,temp_position;
	private boolean mPaused;
	private int mDownPosition;
	

	private List<Map<String, String>> menuList = new ArrayList<Map<String,String>>(); 
	/**
	 * 
	 * @param listView
	 * listview列表
	 * @param Callbacks
	 * 列表回调 
	 * @param menuList
	 * 菜单列表
	 */
	public WoHandleListViewSwipeGesture(ListView listView,
			TouchCallbacks Callbacks, List<Map<String, String>> menuList) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		mSlop = vc.getScaledTouchSlop();
		// The system touch slop read above is replaced by a fixed 120 pixels, so a swipe only
		// starts after 120 px of horizontal travel.
		mSlop = 120;
		// The minimum fling speed is sixteen times the system value, so only fast flicks take the
		// velocity branch on release.
		mMinFlingVelocity =  vc.getScaledMinimumFlingVelocity()*16;
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		
		mListView = listView;
		tcallbacks = Callbacks;
		this.menuList = menuList;
		
		// Row clicks are forwarded only while no menu is open, and they use the header-adjusted
		// temp_position rather than the adapter position given here.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (!moptionsDisplay) {
					tcallbacks.OnClickListView(temp_position);
				}
			}
		});
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// mViewWidth starts at 1, so widths are measured on the first touch and measured again
		// while the list still reports a width below 2. With a width of 1080 and three menu
		// entries, menuWidth = 1080 / 4 = 270.
		if (mViewWidth < 2) {
			mViewWidth = mListView.getWidth();
			menuWidth = mViewWidth / (menuList.size()+1);
		}

		switch (event.getActionMasked()) {
		
		case MotionEvent.ACTION_DOWN:
		
			Rect rect = new Rect();
			int childCount = mListView.getChildCount();
			int[] listViewCoords = new int[2];
			mListView.getLocationOnScreen(listViewCoords);
			// Raw screen coordinates are made relative to the list so they can be compared with
			// each child's hit rectangle.
			int x = (int) event.getRawX() - listViewCoords[0];
			int y = (int) event.getRawY() - listViewCoords[1];
		
			for (int i = 0; i < childCount; i++) {

				ViewGroup child = (ViewGroup) mListView.getChildAt(i); // 得到点击的Item
				child.getHitRect(rect);
				if (rect.contains(x, y)) {
					mDownView_parent = child;
					mDownView =  (ViewGroup) child.findViewById(R.id.list_view_display_container);
					// A row with a single child has no menu views yet (ResetListItem brings a row
					// back to that state), so its menus are built at the row's current height.
					if (mDownView_parent.getChildCount() == 1) {
						menuHeight = mDownView_parent.getHeight();
						SetLayoutforMenu();
					}
					// Touching a different row while one is open closes the old row and ends the
					// event here without starting velocity tracking, so this touch cannot swipe
					// the new row.
					if (old_mDownView != null ) {
						if(mDownView != old_mDownView){
							ResetListItem(old_mDownView);
							old_mDownView = null;
							return false;
						}
					}
					break;
				}
			}
			if (mDownView != null) {
				mDownX = event.getRawX();
				mDownPosition = mListView.getPositionForView(mDownView);
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(event);
			} else {
				mDownView = null;
			}

			// pointToPosition works in list-relative coordinates, and header rows are subtracted
			// so callbacks receive an index into the adapter's data.
			temp_position =  mListView.pointToPosition((int) event.getX(), (int) event.getY());
			int headerCount = mListView.getHeaderViewsCount();
			if (headerCount > 0) {
				temp_position = temp_position - headerCount;
			}
			// The down event is passed on so the list keeps its normal press and click handling,
			// and returning true keeps the rest of the gesture coming here.
			view.onTouchEvent(event);
			return true;

		case MotionEvent.ACTION_UP:
			if (mVelocityTracker != null) {
				// 计算移动的距离
				float deltaX = event.getRawX() - mDownX;
				mVelocityTracker.addMovement(event);
				// 计算速度
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocityX = mVelocityTracker.getXVelocity();// 左右方向的移动速度
				float absVelocityX = Math.abs(velocityX);
				float absVelocityY = Math.abs(mVelocityTracker.getYVelocity()); // 上下方向的移动速度
				boolean dismiss = false;
				boolean dismissRight = false;
				// 移动距离超过菜单宽度时视为滑动
				if (Math.abs(deltaX) > menuWidth) {
					dismiss = true;
					if (deltaX < 0) {
						dismissRight = true;
					} else {
						dismissRight = false;
					}
				} // 否则根据横向速度判断是否为快速滑动
				else if (mMinFlingVelocity <= absVelocityX
						&& absVelocityX <= mMaxFlingVelocity && absVelocityY < absVelocityX) {
					if ((velocityX < 0) == (deltaX < 0)) {
						dismiss = true;
					} else {
						dismiss = false;
					}
					if (mVelocityTracker.getXVelocity() > 0) {
						dismissRight = true;
					} else {
						dismissRight = false;
					}
				}
				// A fling shorter than menuWidth always resets the row: either the fling sets
				// dismissRight to true for rightward velocity, or deltaX fails the menuWidth test.
				if (deltaX > 0 && dismiss) {// 向右滑动
					 mListView.setDrawSelectorOnTop(false);
					if (dismiss && !dismissRight
							&& deltaX >= menuWidth) {
						FullSwipeTrigger();
					} else if(deltaX <= menuWidth){
						ResetListItem(mDownView);
					} else {
						ResetListItem(mDownView);
					}

				} else {
					ResetListItem(mDownView);
				}

				clearTracking();

			}
			break;

		case MotionEvent.ACTION_MOVE:
			float deltaX = event.getRawX() - mDownX;
			// Leftward movement is ignored and not tracked, so rows can only be swiped to the
			// right.
			if (mVelocityTracker == null || deltaX < 0) {
				break;
			}
			mVelocityTracker.addMovement(event);

			// Once past the slop, the list's parents are told not to intercept, and the list gets
			// a cancel event so it drops its pressed state and pending click.
			if (Math.abs(deltaX) > mSlop){
				mSwiping = true;
				mListView.requestDisallowInterceptTouchEvent(true);
				MotionEvent cancelEvent = MotionEvent.obtain(event);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL
						| (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
						mListView.onTouchEvent(cancelEvent);
						cancelEvent.recycle();
			}

			if (mSwiping && deltaX > 0) {
				// The container follows the finger only up to menuWidth, and beyond that it stays
				// at the last position set.
				if (deltaX < menuWidth) {
					mDownView.setTranslationX(deltaX);
				}
				break;
			}
			if (mSwiping) {
				ResetListItem(mDownView);
			}

			break;

		// A cancelled gesture closes the row and clears tracking just as a short release does.
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				ResetListItem(mDownView);
				clearTracking();
			}
			break;
		}
		return false;
	}

	/** Ends the gesture: the tracker is released and the touched row forgotten */
	private void clearTracking() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
		mDownX = 0;
		mDownView = null;
		mDownPosition = ListView.INVALID_POSITION;
		mSwiping = false;
	}
	
	/**
	 * Each menu entry's "image" value is looked up as a drawable name in the app package, and its
	 * "id" value is parsed as the view id. If the name is not found, getIdentifier returns 0, and
	 * a non-numeric id throws NumberFormatException. Each view is added at index i, so the display
	 * container stays the last child. Each view gets touchClass as its listener, and its
	 * background level is set from woType.
	 */
	private void SetLayoutforMenu() {
		Resources res =MosApp.getInstance().getResources();
		for (int i = 0; i < menuList.size(); i++) {
			String imgName = menuList.get(i).get("image");
			Drawable menuImage = res.getDrawable(res.getIdentifier(imgName, "drawable", MosApp.getInstance().getPackageName()));
			menuImage.setBounds(0, 0, menuImage.getMinimumWidth(), menuImage.getMinimumHeight());// 获取图片左右上下的绑定信息
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 创建View的相对布局
			if (i == 0) {
				param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT); // 第一个菜单靠父布局左边
			} else {
				// This anchors to the view added in the previous iteration, which sits at index i
				// - 1.
				param1.addRule(RelativeLayout.RIGHT_OF, mDownView_parent.getChildAt(i - 1).getId());
			}
			TextView my_TextView = new TextView(MosApp.getInstance());
			my_TextView.setId(Integer.parseInt(menuList.get(i).get("id")));
			my_TextView.setLayoutParams(param1);
			my_TextView.setWidth(menuWidth);
			my_TextView.setPadding(0, menuHeight/4, 0, 0);
			my_TextView.setHeight(menuHeight);
			my_TextView.setBackgroundResource(R.drawable.wo_list_swipe_gesture_bg);
			my_TextView.getBackground().setLevel(getWoType());
			my_TextView.setCompoundDrawablesWithIntrinsicBounds(null, menuImage, null, null);
			my_TextView.setOnTouchListener(new touchClass());

			mDownView_parent.addView(my_TextView,i);
		}
	}
	
	/**
	 * Set to true only when the open animation ends and to false when a reset animation ends.
	 */
	public boolean moptionsDisplay = false;
	/**
	 * Positions are cleared immediately, but the menu views are removed only when the animation
	 * ends. All children except the last, the display container, are removed, so the menus are
	 * rebuilt on the next touch.
	 */
	private void ResetListItem(final View tempView) {
		tempView.animate().translationX(0).alpha(1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						ViewGroup parent = (ViewGroup) tempView.getParent();
						if (parent != null) {
							int count = parent.getChildCount()-1;
							for (int i = 0; i < count; i++ ) {
								parent.removeViewAt(0);
							}
						}
						moptionsDisplay = false;
					}
				});
		stagged_position = -1;
		opened_position  = -1;
		if (tempView == old_mDownView) {
			old_mDownView = null;
		}
	}

	private void FullSwipeTrigger() {
		old_mDownView = mDownView;
		// With three entries of 270 px, the container slides 810 px, which uncovers every menu
		// view.
		int fullSwipeWidth = menuWidth * menuList.size();
		mDownView.animate().translationX(fullSwipeWidth).setDuration(300)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						moptionsDisplay = true;
						stagged_position = temp_position;
					}

					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
					}
				});
	}
	
	/**
	 * 
	 * 列表项点击及菜单点击回调
	 */
	public interface TouchCallbacks {
		/**
		 * One callback is for a plain row click and four are for menu taps, and each receives the
		 * header-adjusted position.
		 */
		void OnClickListView(int position);
		void Menu1ListView(int position);
		void Menu2ListView(int position);
		void Menu3ListView(int position);
		void Menu4ListView(int position);
	}

	/**
	 * Reacts only to touch down on a menu of the row that is currently open and only while menus
	 * are shown. It dispatches on the menu view's id and consumes the touch only when that id
	 * matches one of the cases.
	 */
	class touchClass implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean result = false;
			int action = event.getActionMasked();
			// The menu view's parent is the row, so this gives the row's header-adjusted position
			// for comparison with stagged_position.
			opened_position = mListView.getPositionForView((View) v.getParent());
			int headerCount = mListView.getHeaderViewsCount();
			if (headerCount > 0){
				opened_position = opened_position - headerCount;
			}

			switch (action) {
			case MotionEvent.ACTION_DOWN:

				result = false;

				if (opened_position != stagged_position || !moptionsDisplay) {
					result = false;
					break;
				}

				switch (v.getId()) {
				case 111111:		
					tcallbacks.Menu1ListView(temp_position);
					result = true;
					break;
					
				case 222222:
					tcallbacks.Menu2ListView(temp_position);
					result = true;
					break;
				case 333333:
					tcallbacks.Menu3ListView(temp_position);
					result = true;
					break;
				case 444444:
					tcallbacks.Menu4ListView(temp_position);
					result = true;
					break;
				}
				break;				
			}
			return result;
		}
	}
}
