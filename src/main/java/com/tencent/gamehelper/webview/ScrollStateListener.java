/*
 * Sets the left and right scroll arrows beside the horizontal account list once scrolling stops.
 * Each item counts as 90 dp. When all items fit on screen, both arrows are hidden. Otherwise the
 * first and last visible positions decide which ends still have hidden items. Each case shows the
 * arrow toward more items and makes the other INVISIBLE, so the layout keeps its space.
 */
package com.tencent.gamehelper.webview;

import android.view.View;

import com.meetme.android.horizontallistview.HorizontalListView.OnScrollStateChangedListener;

import com.tencent.gamehelper.utils.DensityUtils;

/*
 * Updates the left and right indicators when the horizontal list becomes idle
 *
 */
class ScrollStateListener implements OnScrollStateChangedListener {
    final WebViewFragment fragment;

    ScrollStateListener(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onScrollStateChanged(OnScrollStateChangedListener.ScrollState newState)
    {

        if (newState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
            int itemWidth = DensityUtils.dp2px(fragment.getActivity(), 90);
            int screenWidth = fragment.getActivity().getResources().getDisplayMetrics().widthPixels;
            // With a 2.0 density, an item is 180 px; 5 items (900 px) fit a 1080 px screen and
            // hide both arrows, while 7 items (1260 px) take the branch below.
            if (itemWidth * fragment.accountAdapter.getCount() <= screenWidth) {
                fragment.leftImage.setVisibility(View.GONE);
                fragment.rightImage.setVisibility(View.GONE);
            }
            else {
                fragment.rightImage.setVisibility(View.VISIBLE);
                int firstPosition = fragment.horizontalList.getFirstVisiblePosition();
                int lastPosition = fragment.horizontalList.getLastVisiblePosition();
                int count = fragment.accountAdapter.getCount();
                // Last item visible and first item scrolled away: only the left side has more to
                // show.
                if ((lastPosition == count - 1) && (firstPosition != 0)) {
                    fragment.leftImage.setVisibility(View.VISIBLE);
                    fragment.rightImage.setVisibility(View.INVISIBLE);
                }
                else if ((lastPosition != count - 1) && (firstPosition == 0)) {
                    fragment.leftImage.setVisibility(View.INVISIBLE);
                    fragment.rightImage.setVisibility(View.VISIBLE);
                }
                else if ((lastPosition != count - 1) && (firstPosition != 0)) {
                    fragment.leftImage.setVisibility(View.VISIBLE);
                    fragment.rightImage.setVisibility(View.VISIBLE);
                }
                else if ((lastPosition == count - 1) && (firstPosition == 0)) {
                    // Both end items are at least partly visible; a positive current X offset
                    // shows the left arrow, otherwise the right one.
                    if (fragment.horizontalList.getCurrentX() > 0) {
                        fragment.leftImage.setVisibility(View.VISIBLE);
                        fragment.rightImage.setVisibility(View.INVISIBLE);
                    }
                    else {
                        fragment.leftImage.setVisibility(View.INVISIBLE);
                        fragment.rightImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
