/*
 * When RoleSwitchPopup's horizontal role list stops scrolling, shows or hides its left and right
 * arrows. It estimates the content width as 90dp per adapter item and compares it with the screen
 * width in pixels. If everything fits, both arrows are removed; otherwise the first and last
 * visible positions decide which arrows show. RoleSwitchPopup.setupPopup installs a new instance
 * each time it runs.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.utils.DensityUtils;

class ScrollStateListener implements HorizontalListView.OnScrollStateChangedListener{
    final RoleSwitchPopup popup;

    ScrollStateListener(RoleSwitchPopup popup){
        this.popup = popup;
    }

    // Shows the left/right arrows depending on which roles are scrolled out of view
    @Override
    public void onScrollStateChanged(com.meetme.android.horizontallistview.HorizontalListView.OnScrollStateChangedListener.ScrollState state) {
        if (state == com.meetme.android.horizontallistview.HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE){
            // For example, if dp2px gives 270 and the screen is 1080 pixels wide, 4 items total
            // exactly 1080 and both arrows go, while 5 items (1350) take the else branch.
            int lastItemWidth = DensityUtils.dp2px(popup.context, 90);
            int screenWidth = popup.context.getResources().getDisplayMetrics().widthPixels;
            int totalWidth = lastItemWidth * popup.roleAdapter.getCount();
            // GONE takes the arrows out of the layout when nothing overflows. INVISIBLE in the
            // cases below keeps their space, so the list does not shift while scrolling.
            if (totalWidth <= screenWidth){
                popup.leftArrow.setVisibility(View.GONE);
                popup.rightArrow.setVisibility(View.GONE);
            }else {
                popup.rightArrow.setVisibility(View.VISIBLE);
                int firstVisible = popup.roleListView.getFirstVisiblePosition();
                int lastVisible = popup.roleListView.getLastVisiblePosition();
                int count = popup.roleAdapter.getCount();
                // The four cases below cover every pair of whether the last item is visible and
                // whether the first is: end reached shows only left, start shows only right,
                // middle shows both.
                if (lastVisible == count - 1 && firstVisible != 0){
                    popup.leftArrow.setVisibility(View.VISIBLE);
                    popup.rightArrow.setVisibility(View.INVISIBLE);
                }else if (lastVisible != count - 1 && firstVisible == 0){
                    popup.leftArrow.setVisibility(View.INVISIBLE);
                    popup.rightArrow.setVisibility(View.VISIBLE);
                }else if (lastVisible != count - 1 && firstVisible != 0){
                    popup.leftArrow.setVisibility(View.VISIBLE);
                    popup.rightArrow.setVisibility(View.VISIBLE);
                }else if (lastVisible == count - 1 && firstVisible == 0){
                    // Both ends are visible even though the width estimate exceeds the screen. A
                    // positive scroll offset is then treated as the end, otherwise as the start.
                    long cruuentX = popup.roleListView.getCurrentX();
                    if (cruuentX > 0){
                        popup.leftArrow.setVisibility(View.VISIBLE);
                        popup.rightArrow.setVisibility(View.INVISIBLE);
                    }else {
                        popup.leftArrow.setVisibility(View.INVISIBLE);
                        popup.rightArrow.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

}
