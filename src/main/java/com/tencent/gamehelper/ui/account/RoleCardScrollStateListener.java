/*
 * Shows or hides the left and right scroll arrows of the role card strip once the horizontal list
 * stops scrolling. The choice depends on whether all cards fit on screen and on which cards are
 * visible.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.utils.DensityUtils;

class RoleCardScrollStateListener implements HorizontalListView.OnScrollStateChangedListener {

    final RoleCardFragment fragment;

    RoleCardScrollStateListener(final RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(final HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
        // Arrows are updated only once scrolling stops. INVISIBLE keeps an arrow's space.
        if (scrollState == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
            final int width = DensityUtils.dpToPx(this.fragment.getActivity(), 90);
            final int screenWidth = this.fragment.getActivity().getResources().getDisplayMetrics().widthPixels;
            // Each card is counted as 90 dp wide. For example, at 3 px per dp, 4 cards need 1080
            // px, so on a 1080 px wide screen both arrows are hidden.
            if (width * this.fragment.accountAdapter.getCount() <= screenWidth) {
                this.fragment.leftImage.setVisibility(View.GONE);
                this.fragment.rightImage.setVisibility(View.GONE);
            } else {
                // The right arrow is shown by default. The four branches below cover every
                // combination of first and last visibility, and each sets both arrows again.
                this.fragment.rightImage.setVisibility(View.VISIBLE);
                final int firstVisibleItem = this.fragment.accountListView.getFirstVisiblePosition();
                final int lastVisibleItem = this.fragment.accountListView.getLastVisiblePosition();
                int count = this.fragment.accountAdapter.getCount();
                // Last card visible but not the first: only the left arrow is needed.
                if (lastVisibleItem == count - 1 && firstVisibleItem != 0) {
                    this.fragment.leftImage.setVisibility(View.VISIBLE);
                    this.fragment.rightImage.setVisibility(View.INVISIBLE);
                } else if (lastVisibleItem != count - 1 && firstVisibleItem == 0) {
                    // Reached when the first card is visible and the last is not, so only the
                    // right arrow shows.
                    this.fragment.leftImage.setVisibility(View.INVISIBLE);
                    this.fragment.rightImage.setVisibility(View.VISIBLE);
                } else if (lastVisibleItem != count - 1 && firstVisibleItem != 0) {
                    // Neither end is visible, so both arrows show.
                    this.fragment.leftImage.setVisibility(View.VISIBLE);
                    this.fragment.rightImage.setVisibility(View.VISIBLE);
                } else if (lastVisibleItem == --count && firstVisibleItem == 0) {
                    // A positive getCurrentX means the strip has moved from its start, so only the
                    // left arrow shows; at 0 only the right arrow shows.
                    if (this.fragment.accountListView.getCurrentX() > 0) {
                        this.fragment.leftImage.setVisibility(View.VISIBLE);
                        this.fragment.rightImage.setVisibility(View.INVISIBLE);
                    } else {
                        this.fragment.leftImage.setVisibility(View.INVISIBLE);
                        this.fragment.rightImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
