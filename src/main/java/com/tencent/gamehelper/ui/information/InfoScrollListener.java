package com.tencent.gamehelper.ui.information;

import android.widget.AbsListView;

import com.tencent.gamehelper.util.NetworkUtil;

class InfoScrollListener implements AbsListView.OnScrollListener {
    final InformationFragment fragment;

    InfoScrollListener(InformationFragment paramInformationFragment) {
        this.fragment = paramInformationFragment;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        if (paramAbsListView.getLastVisiblePosition() < -1 + paramAbsListView.getCount()
                || ((0 < fragment.items.size()) && (fragment.noMoreData))
                || (fragment.swipeRefresh.isRefreshing()))
            return;
        if (fragment.isLoading)
            return;
        if ((fragment.noDataYet) && (fragment.cacheEnabled)) {
            fragment.loadCachedItems();
            return;
        }
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.page = (1 + fragment.page);
            fragment.isLoading = true;
            fragment.requestPage(fragment.page);
            fragment.loadingFooter.setVisibility(0);
            return;
        }
        fragment.showToast("网络不可用，请检查网络");
        fragment.noMoreData = true;
    }
}
