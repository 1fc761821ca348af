/*
 * Loads the next page of InformationFragment items when a scroll ends with the last item visible,
 * or loads cached items if nothing has arrived yet.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;
import android.widget.AbsListView;

import com.tencent.gamehelper.util.NetworkUtil;

class InfoScrollListener implements AbsListView.OnScrollListener {
    final InformationFragment fragment;

    InfoScrollListener(InformationFragment informationFragment) {
        this.fragment = informationFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing happens unless the last item is visible; for example, 20 items need last visible
        // position 19. A non-empty list with no more data, or a refresh in progress, also stops
        // here.
        if (view.getLastVisiblePosition() < -1 + view.getCount()
                || ((0 < fragment.items.size()) && (fragment.noMoreData))
                || (fragment.swipeRefresh.isRefreshing()))
            return;
        if (fragment.isLoading)
            return;
        // Before any data arrives, and with the cache enabled, cached items are loaded instead of
        // a network page.
        if ((fragment.noDataYet) && (fragment.cacheEnabled)) {
            fragment.loadCachedItems();
            return;
        }
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            // The page is advanced before the request, and isLoading blocks repeats until the
            // request callback clears it.
            fragment.page = (1 + fragment.page);
            fragment.isLoading = true;
            fragment.requestPage(fragment.page);
            fragment.loadingFooter.setVisibility(View.VISIBLE);
            return;
        }
        // Offline, a toast is shown and noMoreData is set, so once items exist later scrolls stop
        // at the first check.
        fragment.showToast("网络不可用，请检查网络");
        fragment.noMoreData = true;
    }
}
