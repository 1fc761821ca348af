/*
 * Draws a vertical picker wheel. Adapter views are stacked in an off-screen vertical LinearLayout,
 * which onDraw shifts so the current item sits at the view's middle, then a center highlight and
 * top and bottom gradient shadows are painted over it. Motion is held as a pixel offset,
 * scrollingOffset, measured from the position where currentItem is centered; scrollByPixels
 * converts each whole item height of that offset into a change of currentItem. Item views come
 * from the adapter and are reused through WheelRecycler. Several fields are package-visible, so
 * other classes in this package can read and change them.
 */
package com.tencent.gamehelper.feedback;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Numeric wheel view.
 *
 */
public class WheelView extends View {
	
	// Colors
	private Drawable centerDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	/**
	 * These gradient stops run from the edge toward the center. They are read only when
	 * prepareDrawables first creates the shadows, so calling setShadowColors after the first
	 * measure changes nothing on screen.
	 */
	private int[] shadowColors = new int[] {
			 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
	
	// Scrolling
	WheelScroller scroller;
	boolean isScrollingPerformed;
	/**
	 * A positive offset moves the items down, because paintItems adds it to the canvas
	 * translation.
	 */
	int scrollingOffset;
	
	// Items
	private int currentItem = 0;
	private WheelViewAdapter adapter;
	/**
	 * Used for the desired height and, before any child exists, to estimate the item height from
	 * the view height.
	 */
	private int visibleItems = 5;
	/**
	 * 0 means unknown. It is set from the first child's measured height in measureHeight or from
	 * its laid-out height in getItemHeight, and is never reset to 0.
	 */
	private int itemHeight = 0;

	private int backgroundRes = R.drawable.wheel_bg;
	private int centerRes = R.drawable.wheel_val;
	
	private boolean drawShadows = true;
	
	// Layouts
	private LinearLayout itemsLayout;
	/**
	 * Adapter index shown by child 0 of itemsLayout; child k shows item firstItem + k.
	 */
	private int firstItem;
	/**
	 * When true, item indexes wrap around the item count in both directions.
	 */
	boolean cyclic = false;
	
	private WheelRecycler recycler = new WheelRecycler(this);

	// Listeners
	private List changedListeners = new LinkedList();
	private List scrollListeners = new LinkedList();
	private List itemListeners = new LinkedList();
	WheelScrollListener scrollListener = new WheelScrollListenerImpl(this);
	private DataSetObserver dataObserver = new WheelDataObserver(this);

    /**
     * Constructor
     */
	public WheelView(Context context) {
		super(context);
		initScroller(context);
	}
	
	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}
	
	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}
	
	/**
	 * Initializes class data
	 */
	private void initScroller(Context context) {
		// Field initializers run before any constructor body, so scrollListener is already set
		// when the scroller receives it.
		scroller = new WheelScroller(getContext(), scrollListener);
	}

	/**
	 * Sets count of visible items
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
	}
	
	/**
	 * Gets view adapter
	 */
	public WheelViewAdapter getAdapter() {
		return adapter;
	}
		
	/**
	 * Sets view adapter
	 */
	public void setAdapter(WheelViewAdapter adapter) {
		// The old adapter stops notifying this view before the new one is registered, and the full
		// clear drops cached views that the old adapter built.
		if (this.adapter != null) {
			this.adapter.unregisterObserver(dataObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerObserver(dataObserver);
		}
		rebuildItems(true);
	}
	
	/**
	 * Adds wheel changing listener
	 */
	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}
	
	/**
	 * Notifies changing listeners
	 */
	protected void notifyChangedListeners(int oldValue, int newValue) {
		for (Iterator it = changedListeners.iterator(); it.hasNext();) {
			((OnWheelChangedListener) it.next()).onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Adds wheel scrolling listener
	 */
	public void addScrollListener(OnWheelScrollListener listener) {
		scrollListeners.add(listener);
	}
	
	/**
	 * Notifies listeners about starting scrolling
	 */
	protected void notifyScrollingStarted() {
		for (Iterator it = scrollListeners.iterator(); it.hasNext();) {
			((OnWheelScrollListener) it.next()).onScrollingStarted(this);
		}
	}
	
	/**
	 * Notifies listeners about ending scrolling
	 */
	protected void notifyScrollingFinished() {
		for (Iterator it = scrollListeners.iterator(); it.hasNext();) {
			((OnWheelScrollListener) it.next()).onScrollingFinished(this);
		}
	}

    protected void notifyItemSelected(int currentItem) {
        for (Iterator iterator = itemListeners.iterator(); iterator.hasNext();){
            ((OnWheelItemListener) iterator.next()).onItemSelected(this,currentItem);
        }
    }

	/**
	 * Gets current value
	 */
	public int getCurrentItem() {
		return currentItem;
	}
	
	/**
	 * Sets the current item. Does nothing when index is wrong.
	 *
	 * @param index the item index	
	 * @param animated the animation flag
	 */
	public void setCurrentItem(int index, boolean animated) {
		// With 10 items on a cyclic wheel, index -3 becomes 7 and index 23 becomes 3. On a
		// non-cyclic wheel, an out-of-range index is ignored.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return; // throw?
		}
		
		int itemCount = adapter.getItemsCount();
		if (index < 0 || index >= itemCount) {
			if (cyclic) {
				while (index < 0) {
					index += itemCount;
				}
				index %= itemCount;
			} else{
				return; // throw?
			}
		}
		if (index != currentItem) {
			if (animated) {
				// Scrolls the shorter way round a cyclic wheel. Going from item 1 to item 9 of 10,
				// itemsToScroll is 8 but scroll is 10 + 1 - 9 = 2, so the wheel moves -2 items
				// instead.
				int itemsToScroll = index - currentItem;
				if (cyclic) {
					int scroll = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);
					if (scroll < Math.abs(itemsToScroll)) {
						itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
					}
				}
				smoothScrollTo(itemsToScroll, 0);
			}else {
                // Without animation, the offset is dropped so the new item sits exactly centered;
                // listeners then receive the old and new index, and a redraw is requested.
                scrollingOffset = 0;

				int old = currentItem;
				currentItem = index;
				
				notifyChangedListeners(old, currentItem);
			
				invalidate();
			}
		}
	}
	
	/**
	 * Sets the current item w/o animation. Does nothing when index is wrong.
	 *
	 * @param item the item index	
	 */
	public void setCurrentItemWithoutAnimation(int item){
		setCurrentItem(item, false);
	}
	
	/**
	 * Tests if wheel is cyclic. That means before the 1st item there is shown the last one
	 */
	public boolean isCyclic() {
		return cyclic;
	}
	
	/**
	 * Set the shadow gradient colors
	 */
	public void setShadowColors(int start, int middle, int end) {
		shadowColors = new int[] { start, middle, end };
	}

	public void setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
		// Applied immediately; prepareDrawables applies it again on every measure.
		setBackgroundResource(this.backgroundRes);
	}

	public void setCenterRes(int centerRes) {
		this.centerRes = centerRes;
		// Replaces the cached drawable, which prepareDrawables would otherwise keep because it
		// only loads one while the field is null.
		centerDrawable = getContext().getResources().getDrawable(this.centerRes);
	}
	
	/**
	 * Rebuilds wheel items if necessary. Caches all unused items.
	 */
	public void rebuildItems(boolean clear) {
		// A clear drops every cached view and the offset. Otherwise the current children are
		// handed to the recycler with a default ItemsRange, and the next draw rebuilds the layout.
		if (clear) {
			recycler.clearAll();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			scrollingOffset = 0;
		} else if(itemsLayout != null) {
			// cache items
			recycler.recycleItems(itemsLayout, firstItem, new ItemsRange());
		}
				
		invalidate();
	}

	/**
	 * Prepares the drawables and the background.
	 */
	
	private void prepareDrawables() {
		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(centerRes);
		}
		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		}
		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
		}
		setBackgroundResource(backgroundRes);
	}
	
	/**
	 * Calculates desired height for layout
	 */

	private int measureHeight(LinearLayout layout) {
		// The first child's measured height becomes itemHeight. With 5 visible items of 40 px, the
		// desired height is 200 px, raised to the suggested minimum if that is larger.
		if (layout != null && layout.getChildAt(0) != null) {
			itemHeight = layout.getChildAt(0).getMeasuredHeight();
		}

		int desired = itemHeight * visibleItems ;
		
		return Math.max(desired, getSuggestedMinimumHeight());
	}
	
	private int getItemHeight()
	{
		if(itemHeight != 0)
			return itemHeight;
		
		if(itemsLayout != null && itemsLayout.getChildAt(0) != null)
		{
			itemHeight = itemsLayout.getChildAt(0).getHeight();
			return itemHeight;
		}
		
		// This fallback is not cached. With a 200 px view and 5 visible items it gives 40 px; it
		// gives 0 while the view has no height, and getItemsRange checks for that.
		return getHeight() / visibleItems;
	}
	
	/**
	 * Calculates desired width for layout
	 */
	private int measureWidth(int widthSize, int mode) {
		// First measures the items with no width limit to learn their natural width, adds 20 px of
		// margin, and clamps to an AT_MOST limit. It then measures them again at exactly width -
		// 20. Example: a natural width of 180 gives 200, and an AT_MOST limit of 150 cuts that to
		// 150, so items are measured at 130. The 20 px matches the 10 px shift in paintItems and
		// the width - 20 in layoutItems.
		int width = widthSize;
		
		prepareDrawables();
		itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		if (mode != MeasureSpec.EXACTLY) {
			width = itemsLayout.getMeasuredWidth()+20;
			width = Math.max(width, getSuggestedMinimumWidth());

			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
			}
		}
		
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width-20, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		return width;
	}

	/**
	 * Measures the wheel's size
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		int height;
		
		// prepareItems reads the adapter without a null check and creates itemsLayout, so an
		// adapter must be set before the first measure, and measureWidth depends on this call
		// running first.
		prepareItems();
		
		//measure and set width
		width = measureWidth(width, widthMode);
		
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		}else{
			//measure and set height
			height = measureHeight(itemsLayout);

			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
	}
	
	/**
	 * Sets layouts width and height
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// itemsLayout already exists here because onMeasure runs before layout.
		layoutItems(r -l, b-t);
	}
	
	/**
	 * Sets layouts width and height
	 */
	private void layoutItems(int width, int height) {
		itemsLayout.layout(0, 0, width-20, height);
	}

	/**
	 * Draws the wheel
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// draw items
		if (adapter != null && adapter.getItemsCount() > 0) {
			// The visible range is recomputed on every draw, so scrolling only needs to change
			// scrollingOffset and call invalidate.
			this.rebuildLayout();
			this.paintItems(canvas);
			this.paintCenter(canvas);
		}
		if (drawShadows) {
			this.paintShadows(canvas);
		}
	}

	/**
	 * Draws shadows on top and bottom of control
	 */
	private void paintShadows(Canvas canvas) {
		// Each shadow covers one and a half items; with 40 px items that is 60 px at the top and
		// 60 px at the bottom. The shadow drawables are created in prepareDrawables during
		// measure.
		int height = (int) (1.5 * getItemHeight());

		topShadow.setBounds(0, 0, getWidth(), height);
		topShadow.draw(canvas);
		
		bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}
	
	/**
	 * Draws items
	 */
	private void paintItems(Canvas canvas) {
		canvas.save();

		// top is the position inside itemsLayout that puts currentItem's child at the view's
		// middle. Example: with 40 px items, a 200 px view, currentItem 5 and firstItem 2, top =
		// 3*40 + (40-200)/2 = 40. Child 3 then spans 80 to 120, centered on 100. The x shift of 10
		// centers the items column, which is 20 px narrower than the view.
		int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
		canvas.translate(10, - top + scrollingOffset);

        itemsLayout.draw(canvas);

		canvas.restore();
	}
	
	private void paintCenter(Canvas canvas)
	{
		// The band reaches 1.2 times half an item height above and below the center: 40 px items
		// give 24 px on each side, a 48 px band.
		int itemHeightDouble = (int)(getItemHeight() /2 * 1.2);
		int backWidth = getWidth();
		int sectionCenter = getHeight() / 2;
		
		centerDrawable.setBounds(0, sectionCenter-itemHeightDouble, backWidth, sectionCenter + itemHeightDouble);
		centerDrawable.draw(canvas);
	}
	
	/**
	 * Scrolls the wheel
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// When the view is disabled or has no adapter, the event is consumed without any effect.
		if(!isEnabled() || getAdapter() == null) {
			return true;
		}
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				if (getParent() != null) {
					// Stops a scrolling parent from taking over the vertical drag once movement
					// starts.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
                // On release while the view is pulled more than 100 px past either end (the first
                // item dragged down or the last item dragged up), the scroller is stopped,
                // onJustify is called, and the event is consumed without reaching the scroller.
                if((currentItem <= 0 && scrollingOffset > 100 )||currentItem >= getAdapter().getItemsCount() - 1 && scrollingOffset < -100)
                {
                    scroller.stopScrolling();
                    scrollListener.onJustify();
                    scrollingOffset = 0;
                    return true;
                }
                scrollingOffset = 0;
                if(!isScrollingPerformed)
                {
                    // With no scroll in progress, a tap selects the item under the finger. The
                    // distance from the center is pushed half an item away from zero before
                    // dividing. With 40 px items in a 200 px view, a tap at y 150 gives 50 + 20 =
                    // 70, and 70 / 40 = 1 item below the current one; a tap at y 110 gives 30 / 40
                    // = 0, so nothing is selected. Only item listeners are told; currentItem does
                    // not change.
                    int distance = (int) event.getY() - getHeight() / 2;
                    if (distance > 0) {
                        distance += getItemHeight() / 2;
                    } else {
                        distance -= getItemHeight() / 2;
                    }
                    int items = distance / getItemHeight();
                    if (items != 0 && isItemIndexValid(currentItem + items)) {
                        notifyItemSelected(currentItem + items);
                    }
                }
                break;
			default:
				break;
		}

        // Overscroll past an end by more than 100 px keeps the event from the scroller here too;
        // otherwise the scroller decides the result.
        if((currentItem <= 0 && scrollingOffset > 100 )||currentItem >= getAdapter().getItemsCount() - 1 && scrollingOffset < -100)
            result = true;
        else
            result = scroller.onTouchEvent(event);
		
		return result;
	}
	
	/**
	 * Scrolls the wheel
	 */
	 final void scrollByPixels(int delta) {
		scrollingOffset += delta;
		
		int itemHeight = getItemHeight();
		// Example, non-cyclic with 10 items of 40 px, currentItem 5, offset reaching 70: count 1
		// and pos 4. The remainder of 30 exceeds half an item, so the next branches make count 2
		// and pos 3, and the offset left over is 70 - 80 = -10.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		// remainders up to half an item height are ignored
		int remainder = scrollingOffset % itemHeight;
		if (Math.abs(remainder) <= itemHeight / 2) {
			remainder = 0;
		}
		if (cyclic && adapter.getItemsCount() > 0) {
			if(remainder > 0){           //尽量往下滚动
				count++;
				pos --;
			} else if (remainder < 0) {
				count --;
				pos ++;
			}
			// fix position by rotating
			while (pos < 0) {
				pos += adapter.getItemsCount();
			}
			pos %= adapter.getItemsCount();
		} else {
			// At a non-cyclic end, pos is held at the first or last item and count is set to the
			// items actually moved, so the rest of the offset remains as overscroll.
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= adapter.getItemsCount()) {
				count = currentItem - adapter.getItemsCount() + 1;
				pos = adapter.getItemsCount() - 1;
			}else if(pos > 0 && remainder > 0){          //尽量往下滚动
				count++;
				pos--;
			}else if(pos < adapter.getItemsCount()-1 && remainder < 0){
				count--;
				pos++;
			}
		}
		
		// setCurrentItem without animation zeroes scrollingOffset, so the offset is saved first
		// and then reduced by the whole items consumed.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}
		
		// update offset
		scrollingOffset = offset - count * itemHeight;
		// An offset larger than the view height is reduced modulo the height and then raised by
		// one height. A height of zero or less instead resets the offset and logs it.
		if (scrollingOffset > getHeight()) {
			if(getHeight() <= 0){
				scrollingOffset = 0;
				Logger.logVerbose("getHeight <= 0","getHeight <= 0"+getHeight());
				
			}else{
				scrollingOffset = scrollingOffset % getHeight() + getHeight();
			}
		}
	}
	
	/**
	 * Smooth scrolling to position
	 * @param item items to scroll
	 * @param time scrolling duration
	 */
	public void smoothScrollTo(int item, int time) {
		// The pixel distance to the target is counted from the current offset: two items of 40 px
		// with an offset of 10 gives 70. setCurrentItem passes a time of 0.
		int distance = item * getItemHeight() - scrollingOffset;
		scroller.scroll(distance, time);
	}
	
	/**
	 * Calculates range for wheel items
	 * @return the items range
	 */
	private ItemsRange getItemsRange() {
		// Returns null when no item height is known yet.
		if (getItemHeight() == 0) {
			return null;
		}
		
		// Starting from currentItem alone, one item is added above and one below until the items
		// cover the view. 40 px items in a 200 px view give counts 1, 3, 5 and first = currentItem
		// - 2. A nonzero offset adds one item on the side being revealed, and each whole item
		// height of offset moves first and widens count.
		int first = currentItem;
		int count = 1;
		
		while (getItemHeight() * count < getHeight()){
			first--;
			count += 2;
		}
		if(scrollingOffset != 0){
			if (scrollingOffset > 0) {
				first--;
			} 
			count++;
			
			int delItemCount = scrollingOffset / getItemHeight();
			first -= delItemCount;
			
			count = count + Math.abs(delItemCount) ;
		}
		return new ItemsRange(first, count);
	}

	/**
	 * Rebuilds wheel items if necessary. Creates the layout containing items.
	 */
	private boolean updateItemsRange() {
		// Hands the current children to the recycler, which returns the new first index. While the
		// old block overlaps the range, views are inserted at the top down to the range start;
		// otherwise firstItem jumps to the range start. Views are then appended until the child
		// count reaches the range count. The returned flag, computed before adding, tells
		// rebuildLayout whether to measure again.
		ItemsRange itemsRange = getItemsRange();
		boolean isChanged = false;
		// recycle items
		if (itemsLayout != null) {
			int first = recycler.recycleItems(itemsLayout, firstItem, itemsRange);
			isChanged = (firstItem != first);
			firstItem = first;
		} else {
			// first scrolling attempt
			createItemsLayout();
			isChanged = true;
		}
		if (!isChanged) {
			isChanged = (firstItem != itemsRange.getFirst()) || (itemsLayout.getChildCount() != itemsRange.getCount());
		}
		
		if (firstItem > itemsRange.getFirst() && firstItem <= itemsRange.getLast()) {
			for (int i = firstItem - 1; i >= itemsRange.getFirst(); i--) {
				if (!addItem(i, true)) {
					break;
				}
				firstItem = i;
			}
		} else {
			firstItem = itemsRange.getFirst();
		}
		
		int first = firstItem;
		for (int i = itemsLayout.getChildCount(); i < itemsRange.getCount(); i++) {
			// While the layout is still empty, slots that produce no view are skipped by advancing
			// first, so firstItem stays the index of child 0.
			if (!addItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
				first++;
			}
		}
		firstItem = first;

		return isChanged;
	}
	
	/**
	 * Rebuilds wheel items if necessary.
	 */
	private void rebuildLayout() {
		boolean updated = updateItemsRange();
		if (updated) {
			int width = getWidth();
			
			// Measures the items at exactly the current width and lays them out again.
			measureWidth(width, MeasureSpec.EXACTLY);
			layoutItems(width, getHeight());
		}
	}
	
	/**
	 * Creates items layout
	 */
	private void createItemsLayout() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}

	/**
	 * Prepares wheel items if necessary.
	 */
	private void prepareItems() {
		// Runs on every measure: recycles the current children, then inserts every adapter item at
		// the top from last to first, so the layout holds all items in order. firstItem ends at
		// the lowest index that produced a view, and measureWidth then sees the widest item.
		if (itemsLayout != null) {
			recycler.recycleItems(itemsLayout, firstItem, new ItemsRange());
		} else {
			createItemsLayout();
		}
		
		int start = adapter.getItemsCount() - 1;
		for (int i = start; i >= 0; i--) {
			boolean added = addItem(i, true);
			if (added) {
				firstItem = i;
			}
		}
	}

	/**
	 * Adds item to top or bottom
	 */
	private boolean addItem(int index, boolean first) {
		// Returns false and adds nothing when no view is produced.
		View item = getItemView(index);
		if (item != null) {
			if (first) {
				itemsLayout.addView(item, 0);
			} else {
				itemsLayout.addView(item);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Tests if item index is valid
	 */
	private boolean isItemIndexValid(int index) {
		// A cyclic wheel accepts any index, because getItemView wraps it.
		return adapter != null &&  adapter.getItemsCount() > 0 && 
			   (cyclic || index >= 0 && index < adapter.getItemsCount());
	}

	/**
	 * Returns view for specified item
	 * @param index item index
	 */
	private View getItemView(int index) {
		if (adapter != null &&  adapter.getItemsCount() != 0) {
			int count = adapter.getItemsCount();
			
			if (isItemIndexValid(index)) {
				// Wraps a cyclic index: -3 with 10 items becomes 7. An index outside the range on
				// a non-cyclic wheel instead asks the adapter to fill a recycled empty view.
				while (index < 0) {
					index += count;
	 			}
				index %= count;
				
				return adapter.getItemView(index, recycler.getItem(), itemsLayout);
		    } else {		
               return	 adapter.createItemView(recycler.getEmptyItem(),itemsLayout);
		   }
		}
        else {
			return null;
		    }
	}
}
