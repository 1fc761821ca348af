/*
 * Updates the left and right scroll arrows of the RoleSwitchPopup role strip each time scrolling
 * comes to rest. It reads the adapter, list view and icons straight from the popup, so those
 * fields must be set before any scroll ends.
 */
package com.tencent.gamehelper.ui.main;

import android.view.View;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.utils.DensityUtils;

class ArrowVisibilityListener implements HorizontalListView.OnScrollStateChangedListener
{
    final RoleSwitchPopup host;

    ArrowVisibilityListener(RoleSwitchPopup popup)
    {
        host = popup;
    }

    public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState)
    {
        if (scrollState == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE)
        {
            // Each item is taken as 90 dp wide. For example, 4 roles at density 2 take 4 × 180 =
            // 720 px, which fits a 1080 px screen, so both arrows are removed with GONE.
            int itemWidth = DensityUtils.dpToPx(host.context, 90);
            int screenWidth = host.context.getResources().getDisplayMetrics().widthPixels;
            // all items fit on screen: no arrows needed
            if (itemWidth * host.roleAdapter.getCount() <= screenWidth)
            {
                host.leftIcon.setVisibility(View.GONE);
                host.rightIcon.setVisibility(View.GONE);
            } else
            {
                // Set before the branches below, which may override it. INVISIBLE hides an arrow
                // but keeps its layout space.
                host.rightIcon.setVisibility(View.VISIBLE);
                int firstVisible = host.roleListView.getFirstVisiblePosition();
                int lastVisible = host.roleListView.getLastVisiblePosition();
                int count = host.roleAdapter.getCount();
                if (lastVisible == count - 1 && firstVisible != 0)
                {
                    host.leftIcon.setVisibility(View.VISIBLE);
                    host.rightIcon.setVisibility(View.INVISIBLE);
                } else
                if (lastVisible != count - 1 && firstVisible == 0)
                {
                    host.leftIcon.setVisibility(View.INVISIBLE);
                    host.rightIcon.setVisibility(View.VISIBLE);
                } else
                if (lastVisible != count - 1 && firstVisible != 0)
                {
                    host.leftIcon.setVisibility(View.VISIBLE);
                    host.rightIcon.setVisibility(View.VISIBLE);
                } else
                if (lastVisible == count - 1 && firstVisible == 0)
                {
                    // Both ends are at least partly visible, yet the strip is wider than the
                    // screen, so the scroll offset decides. Any offset past 0 means the strip has
                    // moved right, so only the left arrow shows.
                    if (host.roleListView.getCurrentX() > 0)
                    {
                        host.leftIcon.setVisibility(View.VISIBLE);
                        host.rightIcon.setVisibility(View.INVISIBLE);
                    } else
                    {
                        host.leftIcon.setVisibility(View.INVISIBLE);
                        host.rightIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
