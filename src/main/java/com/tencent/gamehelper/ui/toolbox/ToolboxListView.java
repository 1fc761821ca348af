/*
 * List view that shows toolbox cards two rows high and lets a vertical swipe expand it to four
 * rows and back. bindHeader must run after an adapter is set: it resets the gesture flags, sizes
 * the view to two rows through computeContentHeight and scrolls to the top. dispatchTouchEvent
 * turns swipes past a threshold into animateExpand or animateCollapse and swallows every event
 * while isAnimating is set. ToolboxListAnimatorListener clears that flag and applies the final
 * height after a collapse. Row heights come from the cardCount map the caller supplies.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ToolboxListView extends ListView {

	/**
	 * Minimum vertical travel, 20dp in pixels, before a swipe can expand or collapse.
	 */
	private int swipeThreshold;
	private BaseInterpolator interpolator;
	/**
	 * Target height of the latest animation; the animator listener reads it after a collapse.
	 */
	int endHeight;
	private int startHeight;
	/**
	 * Y of the touch-down; each move's drag distance is measured from it.
	 */
	private int touchStartY;
	/**
	 * Set when a gesture starts an animation, so the same gesture cannot start another; cleared on
	 * the next touch-down.
	 */
	private boolean gestureLocked = false;
	/**
	 * True from the start of an expand or collapse until the listener's onAnimationEnd.
	 */
	boolean isAnimating = false;
	/**
	 * Whether the animated arrow hint is shown; the listener hides it when an animation starts.
	 */
	boolean arrowFlushVisible;
	View containerView;
	View headerView;

	// 展开状态下存在上推手势，等待listview滚动到顶部
	private boolean pendingOverScroll = false;
	// 当前展开状态下listview已向上滚动
	private boolean overScrollReached = false;
	/**
	 * Adapter view types are 0-based, so type 0 maps to TYPE_GRID and 1 to TYPE_SINGLE; both also
	 * key cardCount.
	 */
	public static final Integer TYPE_GRID = Integer.valueOf(1);
	public static final Integer TYPE_SINGLE = Integer.valueOf(2);

	/**
	 * Maps a view type to a list whose element at index 1 is one row's pixel height; a missing
	 * type counts as height 0.
	 */
	private Map cardCount = new HashMap();
	/**
	 * True while showing two rows; bindHeader resets it to true.
	 */
	boolean headerCollapsed = true;

	private Point touchDownPoint;

	private ListAdapter itemAdapter;
	private Animator.AnimatorListener animatorListener = new ToolboxListAnimatorListener(this);

	/**
	 * Sum of all card rows, overwritten by every computeContentHeight call; expanding and the
	 * arrow hint need more than 2.
	 */
	private int totalRows;

	public ToolboxListView(Context context, AttributeSet attr) {
		super(context, attr);
		swipeThreshold = DensityUtils.dpToPx(context, 20);
		interpolator = new AccelerateDecelerateInterpolator();
	}

	private void resetState() {
		headerCollapsed = true;
		pendingOverScroll = false;
		overScrollReached = false;
		isAnimating = false;
		gestureLocked = false;
		totalRows = 0;
	}

	/**
	 * Uses the adapter already set on the list; with none, only the flags, map and header change
	 * and the height stays as it was.
	 */
	public void bindHeader(View view, Map cardCount) {
		resetState();
		itemAdapter = getAdapter();
		this.cardCount = cardCount;
		containerView = view;
		headerView = containerView.findViewById(R.id.tgt_id_toolbox_header);
		headerView.setVisibility(View.VISIBLE);
		if (itemAdapter != null) {
			// 按折叠状态的行数计算listview高度
			int totalCount = computeContentHeight(2);
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			layoutParams.height = totalCount;
			findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
			setLayoutParams(layoutParams);
			requestLayout();
			// 保证列表总是滚动到起始位置可见
			scrollToFirstItem();
			updateArrowFlush();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// 当前存在上推手势并且listview已经滚动到顶部
		if (pendingOverScroll && getChildAt(0).getTop() == 0) {
			pendingOverScroll = false;
			overScrollReached = true;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Stays true whenever the event is swallowed, either during an animation or when a
		// vertical move is used by the swipe logic instead of the list.
		boolean handled = true;
		// swallow all touch events while an animation is in progress
		if (!isAnimating) {
			switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// A new gesture clears the lock and the top-reached flag so it may animate
					// again.
					gestureLocked = false;
					overScrollReached = false;
					touchStartY = (int) event.getY();
					touchDownPoint = new Point((int) event.getX(), (int) event.getY());
					handled = super.dispatchTouchEvent(event);
					break;
				case MotionEvent.ACTION_MOVE:
					Point touchMovePoint = new Point((int) event.getX(), (int) event.getY());
					// Moves with more horizontal than vertical travel go straight to the list.
					boolean isVerticalSwipe = isVerticalSwipe(touchMovePoint, touchDownPoint);
					if (!isVerticalSwipe) {
						handled = super.dispatchTouchEvent(event);
						break;
					} else {
						// With two rows or fewer there is nothing to expand, so vertical moves are
						// consumed without scrolling the list.
						if (totalRows > 2) {
							int yOfFirstItem = getChildAt(0).getTop();
							// Finger moved down past the threshold, e.g. threshold 40px, down at
							// y=100, move at y=150 gives 50 > 40.
							if ((int) event.getY() - touchStartY > swipeThreshold) {
								if (!isAnimating && !gestureLocked && !headerCollapsed) {
									// Collapse only when the first child is flush with the top;
									// otherwise the drag scrolls the list.
									if (yOfFirstItem == 0) {
										// animate collapse
										if (pendingOverScroll && yOfFirstItem == 0) {
											pendingOverScroll = false;
											overScrollReached = true;
											break;
										} else if (!overScrollReached) {
											isAnimating = true;
											gestureLocked = true;
											headerCollapsed = true;
											animateCollapse();
										}
									} else {
										handled = super.dispatchTouchEvent(event);
										break;
									}
								}
							}
							// Finger moved up past the threshold: expand when collapsed.
							if ((int) event.getY() - touchStartY < -swipeThreshold) {
								if (!isAnimating && !gestureLocked && headerCollapsed) {
									isAnimating = true;
									gestureLocked = true;
									headerCollapsed = false;
									animateExpand();
								}
								// Not taken in the same event that started an expand, since
								// isAnimating is then true; when already expanded, the list
								// scrolls and onOverScrolled watches for the top.
								if (!isAnimating && !gestureLocked && !headerCollapsed) {
									pendingOverScroll = true;
									handled = super.dispatchTouchEvent(event);
									break;
								}
							}
						}
					}
					// Vertical moves that started an animation or met no case end here with
					// handled still true.
					break;
				case MotionEvent.ACTION_UP:
					handled = super.dispatchTouchEvent(event);
					break;
				default:
					handled = super.dispatchTouchEvent(event);
			}
		}
		return handled;
	}

	/**
	 * Sets the four-row height at once, offsets the list and header by the height difference, and
	 * animates both back to 0 over 300ms, e.g. two rows 200px and four rows 400px give an offset
	 * of 200 easing to 0.
	 */
	public void animateExpand() {
		startHeight = computeContentHeight(2);
		endHeight = computeContentHeight(4);
		int translation = endHeight - startHeight;

		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.height = endHeight;
		requestLayout();
		// offset listview and header
		ViewHelper.setTranslationY(this, translation);
		ViewHelper.setTranslationY(headerView, translation);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.addListener(animatorListener);
		animatorSet.playTogether(ObjectAnimator.ofFloat(this, "translationY", translation, 0f),
			ObjectAnimator.ofFloat(headerView, "translationY", translation, 0f));
		animatorSet.setInterpolator(interpolator);
		animatorSet.setDuration(300L).start();
	}

	/**
	 * Here startHeight is the four-row size and endHeight the two-row size. The listener shrinks
	 * the height to endHeight once the slide ends.
	 */
	public void animateCollapse() {
		startHeight = computeContentHeight(4);
		endHeight = computeContentHeight(2);
		// E.g. four rows 400px and two rows 200px give a 200px slide; the listener then sets
		// height 200 and both translations to 0.
		int translation = startHeight - endHeight;
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.addListener(animatorListener);
		animatorSet.playTogether(ObjectAnimator.ofFloat(this, "translationY", 0f, translation),
			ObjectAnimator.ofFloat(headerView, "translationY", 0f, translation));
		animatorSet.setInterpolator(interpolator);
		animatorSet.setDuration(300L).start();
	}

	/**
	 * The arrow only shows when more than two rows exist; its background must be an
	 * AnimationDrawable for the cast.
	 */
	private void updateArrowFlush() {
		View arrowFlush = containerView.findViewById(R.id.arrow_flush);
		if (totalRows > 2) {
			arrowFlushVisible = true;
			arrowFlush.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) arrowFlush.getBackground();
			animationDrawable.start();
		} else {
			arrowFlushVisible = false;
			arrowFlush.setVisibility(View.GONE);
		}
	}

	private void scrollToFirstItem() {
		// Posted rather than run now, so the selection happens after the layout requested in
		// bindHeader.
		getHandler().post(new ToolboxScrollToHeaderTask(this));
	}

	/**
	 * Builds a (type, rows) pair per card and stores their sum in totalRows, then fills rowNum
	 * rows from the top, counting how many are single cards. Height is gridHeight times grid rows
	 * plus singleHeight times single rows. E.g. rowNum 2, a single card then a 3-row grid: rows
	 * 1+2 (clamped) = 3, clamped to 2, singles 1, giving gridHeight×1 + singleHeight×1.
	 */
	public int computeContentHeight(int rowNum) {
		List result = new ArrayList();
		List cardCountList = new ArrayList();
		int totalRows = 0;
		for (int index = 0; index < itemAdapter.getCount(); index++) {
			// 获得每个view的类型
			int viewType = itemAdapter.getItemViewType(index) + 1;
			if (viewType == TYPE_GRID) {
				// Each grid card is built anew through getView only to read its item count.
				GridView gridView = (GridView) itemAdapter.getView(index, null, this);
				// 累加每个grid所占的行数
				int curCount = countGridRows(gridView);
				totalRows += curCount;
				result.add(Arrays.asList(new Integer[] { viewType, curCount }));
			} else if (viewType == TYPE_SINGLE) {
				totalRows += 1;
				result.add(Arrays.asList(new Integer[] { viewType, 1 }));
			}
		}
		this.totalRows = totalRows;
		int singleViewCount = 0;
		int currentRows = 0;

		for (Iterator iterator = result.iterator(); iterator.hasNext();) {
			List resultItem = (List) iterator.next();
			int itemRows = ((Integer) resultItem.get(1)).intValue();

			int viewType = ((Integer) resultItem.get(0)).intValue();

			if (itemRows != 0) {
				// A card with rowNum or more rows counts as exactly rowNum.
				if (itemRows <= 0 || itemRows >= rowNum) {
					itemRows = rowNum;
				}
				currentRows += itemRows;
				// 计算single类型的个数
				if (viewType == TYPE_SINGLE) {
					singleViewCount += itemRows;
				}
				if (currentRows >= rowNum)
					break;
			}

		}

		if (currentRows >= rowNum) {
			currentRows = rowNum;
		}

		// Singles are part of currentRows, so after both clamps the grid row count currentRows
		// minus singleViewCount is never negative.
		if (singleViewCount >= rowNum) {
			singleViewCount = rowNum;
		}
		Integer gridHeight = cardCount.containsKey(TYPE_GRID) ? (Integer) ((List) cardCount
			.get(TYPE_GRID)).get(1) : Integer.valueOf(0);
		Integer singleHeight = cardCount.containsKey(TYPE_SINGLE) ? (Integer) ((List) cardCount
			.get(TYPE_SINGLE)).get(1) : Integer.valueOf(0);
		// 用当前View可以显示的行数进行计算
		return (gridHeight.intValue() * (currentRows - singleViewCount))
			+ (singleHeight.intValue() * singleViewCount);
	}

	private int countGridRows(GridView view) {
		// 每行共有几列
		int colNum = containerView.getResources().getInteger(R.integer.my_grid_columns);
		// 向上取整，例如5/2=2+1，4/2=2+0
		return (int) Math.ceil(view.getCount() * 1.0 / colNum);
	}

	/**
	 * Vertical when y travel exceeds x travel; a tie counts as horizontal.
	 */
	private boolean isVerticalSwipe(Point endPoint, Point startPoint) {
		return (Math.abs(endPoint.y - startPoint.y) > Math.abs(endPoint.x - startPoint.x));
	}

}
